/*
 * Holds typed references to the views of the item_photo layout so callers can fill one entry
 * without searching the tree again. Both inflate overloads build the tree and pass its root to
 * bind. bind casts the root to CardView, then looks up three required descendants by id and throws
 * NullPointerException naming the first one missing.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, not a descendant, so bind casts it instead of searching; getRoot returns the
   * same object.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView photoName;

  @NonNull
  public final TextView photoTitle;

  private ItemPhotoBinding(@NonNull CardView rootView, @NonNull CardView contentCard,
                           @NonNull ImageView photo, @NonNull TextView photoName,
                           @NonNull TextView photoTitle) {
    this.rootView = rootView;
    this.contentCard = contentCard;
    this.photo = photo;
    this.photoName = photoName;
    this.photoTitle = photoTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root, not parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CardView throws ClassCastException even if
      // photo, photoName and photoTitle are all present.
      CardView contentCard = (CardView) rootView;

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photoName;
      TextView photoName = ViewBindings.findChildViewById(rootView, id);
      if (photoName == null) {
        break missingId;
      }

      id = R.id.photoTitle;
      TextView photoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTitle == null) {
        break missingId;
      }

      return new ItemPhotoBinding((CardView) rootView, contentCard, photo, photoName, photoTitle);
    }
    // Reached only by a break, with id still holding the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
