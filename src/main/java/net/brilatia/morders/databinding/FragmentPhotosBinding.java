/*
 * Binds the fragment_photos layout to typed view references: inflate builds the tree and hands it
 * to bind, which looks up add, noPhotos and photosList below the root and returns an instance
 * holding them, or throws if any is absent.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brilatia.morders.R;

public final class FragmentPhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final ImageView noPhotos;

  @NonNull
  public final RecyclerView photosList;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private FragmentPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton add, @NonNull ImageView noPhotos,
      @NonNull RecyclerView photosList) {
    this.rootView = rootView;
    this.add = add;
    this.noPhotos = noPhotos;
    this.photosList = photosList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, not parent, while
    // parent still supplies layout params. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      // id is set before each lookup so that, after a break, it names the view that was not found.
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.noPhotos;
      ImageView noPhotos = ViewBindings.findChildViewById(rootView, id);
      if (noPhotos == null) {
        break missingId;
      }

      id = R.id.photosList;
      RecyclerView photosList = ViewBindings.findChildViewById(rootView, id);
      if (photosList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPhotosBinding((ConstraintLayout) rootView, add, noPhotos, photosList);
    }
    // Runs only after a break. For example, a missing noPhotos gives a message ending in
    // id/noPhotos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
