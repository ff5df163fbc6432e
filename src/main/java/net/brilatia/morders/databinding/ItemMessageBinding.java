/*
 * Holds typed references to the views of the item_message layout so callers can fill them without
 * searching the tree again. Both inflate overloads build the tree and pass its root to bind. bind
 * looks up six required descendants by id and throws NullPointerException naming the first one
 * missing. The constructor runs only after all lookups succeed, so every public field is non-null
 * for the object's life.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemMessageBinding implements ViewBinding {
  /**
   * Reached only through getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView dateReceived;

  @NonNull
  public final LinearLayout fromLay;

  @NonNull
  public final TextView fromTitle;

  @NonNull
  public final LinearLayout senderPic;

  @NonNull
  public final TextView senderPicValue;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
                             @NonNull TextView dateReceived, @NonNull LinearLayout fromLay,
                             @NonNull TextView fromTitle, @NonNull LinearLayout senderPic,
                             @NonNull TextView senderPicValue) {
    this.rootView = rootView;
    this.content = content;
    this.dateReceived = dateReceived;
    this.fromLay = fromLay;
    this.fromTitle = fromTitle;
    this.senderPic = senderPic;
    this.senderPicValue = senderPicValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root rather than parent, which
    // only lends layout params. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the missing view's id and
    // skips the remaining lookups.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dateReceived;
      TextView dateReceived = ViewBindings.findChildViewById(rootView, id);
      if (dateReceived == null) {
        break missingId;
      }

      id = R.id.fromLay;
      LinearLayout fromLay = ViewBindings.findChildViewById(rootView, id);
      if (fromLay == null) {
        break missingId;
      }

      id = R.id.fromTitle;
      TextView fromTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.senderPic;
      LinearLayout senderPic = ViewBindings.findChildViewById(rootView, id);
      if (senderPic == null) {
        break missingId;
      }

      id = R.id.senderPicValue;
      TextView senderPicValue = ViewBindings.findChildViewById(rootView, id);
      if (senderPicValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemMessageBinding((ConstraintLayout) rootView, content, dateReceived, fromLay,
          fromTitle, senderPic, senderPicValue);
    }
    // Converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
