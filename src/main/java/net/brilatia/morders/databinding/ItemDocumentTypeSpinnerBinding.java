/*
 * Binds the document type spinner item layout, a ConstraintLayout root with an icon ImageView and
 * a label TextView. Both inflate overloads create the view tree and pass it to bind. bind looks up
 * the icon and then the label, and it returns a binding only when both are found. Otherwise it
 * throws a NullPointerException whose message carries the resource name of the id that failed
 * first.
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

public final class ItemDocumentTypeSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDropDownMenuIcon;

  @NonNull
  public final TextView txtDropDownLabel;

  private ItemDocumentTypeSpinnerBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemDocumentTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentTypeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not done by the inflater; when attachToParent is true, addView adds the root,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_document_type_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentTypeSpinnerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgDropDownMenuIcon;
      // If the icon is missing, bind stops here and the label is never looked up.
      ImageView imgDropDownMenuIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDropDownMenuIcon == null) {
        break missingId;
      }

      id = R.id.txtDropDownLabel;
      TextView txtDropDownLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDropDownLabel == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new ItemDocumentTypeSpinnerBinding((ConstraintLayout) rootView, imgDropDownMenuIcon,
          txtDropDownLabel);
    }
    // Resolves the int id saved before the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
