/*
 * Holds typed references to the text and image views of the item_travel_shipment layout so callers
 * can fill one entry without searching again. Both inflate overloads build the tree and pass its
 * root to bind. bind looks up four required views by id in field order and throws
 * NullPointerException naming the first one missing. Once all are found, it wraps the root, cast
 * to ConstraintLayout.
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

public final class ItemTravelShipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView billNumber;

  @NonNull
  public final ImageView shipTypeImg;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private ItemTravelShipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView billNumber, @NonNull ImageView shipTypeImg, @NonNull TextView title,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.billNumber = billNumber;
    this.shipTypeImg = shipTypeImg;
    this.title = title;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTravelShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTravelShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the layout root, not parent. parent only lends
    // layout params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_travel_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTravelShipmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the missing view's id and
    // skips the rest. A view with the right id but another class throws ClassCastException on
    // assignment instead.
    missingId: {
      id = R.id.billNumber;
      TextView billNumber = ViewBindings.findChildViewById(rootView, id);
      if (billNumber == null) {
        break missingId;
      }

      id = R.id.shipTypeImg;
      ImageView shipTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (shipTypeImg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemTravelShipmentBinding((ConstraintLayout) rootView, billNumber, shipTypeImg,
          title, value);
    }
    // Turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
