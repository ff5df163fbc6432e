/*
 * Holds typed references to the two text views of the item_shipment layout. Both inflate overloads
 * build the tree and pass its root to bind. bind looks up shipmentNote and then shipmentTitle by
 * id and throws NullPointerException naming the first one missing; otherwise it wraps the root,
 * cast to ConstraintLayout, with both views.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemShipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shipmentNote;

  @NonNull
  public final TextView shipmentTitle;

  private ItemShipmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView shipmentNote,
                              @NonNull TextView shipmentTitle) {
    this.rootView = rootView;
    this.shipmentNote = shipmentNote;
    this.shipmentTitle = shipmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root. parent only lends layout params
    // and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShipmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the exception below can name the missing view; if both are
      // absent it names shipmentNote.
      id = R.id.shipmentNote;
      TextView shipmentNote = ViewBindings.findChildViewById(rootView, id);
      if (shipmentNote == null) {
        break missingId;
      }

      id = R.id.shipmentTitle;
      TextView shipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemShipmentBinding((ConstraintLayout) rootView, shipmentNote, shipmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
