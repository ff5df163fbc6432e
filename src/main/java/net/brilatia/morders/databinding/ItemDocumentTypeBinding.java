/*
 * Binds the document type item layout, a ConstraintLayout root with an ImageView and a TextView
 * label, into typed fields. The inflate overloads produce the tree and delegate to bind. bind
 * checks the image id before the label id, returning the binding when both exist and otherwise
 * throwing with the resource name of the first missing one.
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

public final class ItemDocumentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView documentTypeImg;

  @NonNull
  public final TextView documentTypeLbl;

  private ItemDocumentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView documentTypeImg, @NonNull TextView documentTypeLbl) {
    this.rootView = rootView;
    this.documentTypeImg = documentTypeImg;
    this.documentTypeLbl = documentTypeLbl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching is done by addView, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_document_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.documentTypeImg;
      // When neither view exists, documentTypeImg is reported, because it is looked up first.
      ImageView documentTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeImg == null) {
        break missingId;
      }

      id = R.id.documentTypeLbl;
      TextView documentTypeLbl = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeLbl == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemDocumentTypeBinding((ConstraintLayout) rootView, documentTypeImg,
          documentTypeLbl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
