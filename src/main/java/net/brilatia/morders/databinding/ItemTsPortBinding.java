/*
 * Holds typed references to the image and label views of the item_ts_port layout so callers can
 * fill one entry without searching again. Both inflate overloads build the tree and pass its root
 * to bind. bind looks up the two required views by id and throws NullPointerException naming the
 * first one missing.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemTsPortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDropDownMenuIcon;

  @NonNull
  public final TextView txtDropDownLabel;

  private ItemTsPortBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDropDownMenuIcon, @NonNull TextView txtDropDownLabel) {
    this.rootView = rootView;
    this.imgDropDownMenuIcon = imgDropDownMenuIcon;
    this.txtDropDownLabel = txtDropDownLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTsPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTsPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root, not parent. parent must be
    // non-null if attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_ts_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTsPortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, id still holds imgDropDownMenuIcon's id at the break, so the
      // message names only that one.
      id = R.id.imgDropDownMenuIcon;
      ImageView imgDropDownMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDropDownMenuIcon == null) {
        break missingId;
      }

      id = R.id.txtDropDownLabel;
      TextView txtDropDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDropDownLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemTsPortBinding((ConstraintLayout) rootView, imgDropDownMenuIcon,
          txtDropDownLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
