/*
 * Binds the delivery note item layout, a LinearLayout root with twelve named children: nine
 * TextViews and three nested LinearLayouts. inflate creates the tree and passes it to bind, which
 * looks up the twelve children one at a time in a fixed order. The private constructor runs only
 * once every lookup has succeeded, so a returned binding has all twelve fields set. If any lookup
 * fails, bind throws a NullPointerException carrying the resource name of that first failed id,
 * and no later ids are checked.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemDeliveryNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView additionalNote;

  /**
   * Kept apart from the additionalNote TextView, so the surrounding container and the text inside
   * it can be reached through separate references.
   */
  @NonNull
  public final LinearLayout additionalNoteLay;

  /**
   * Holds the container around levelValue, found under its own id, level_lay.
   */
  @NonNull
  public final LinearLayout levelLay;

  @NonNull
  public final TextView levelValue;

  @NonNull
  public final TextView productId;

  @NonNull
  public final TextView shipmentCount;

  @NonNull
  public final TextView shipmentCountEmValue;

  @NonNull
  public final TextView shipmentDescription;

  /**
   * A LinearLayout container, not a text view, even though the other shipment fields next to it
   * are TextViews.
   */
  @NonNull
  public final LinearLayout shipmentListDescValueC1Lay;

  @NonNull
  public final TextView shipmentNote;

  @NonNull
  public final TextView shipmentPackaging;

  @NonNull
  public final TextView shipmentTitle;

  private ItemDeliveryNoteBinding(@NonNull LinearLayout rootView,
      @NonNull TextView additionalNote, @NonNull LinearLayout additionalNoteLay,
      @NonNull LinearLayout levelLay, @NonNull TextView levelValue, @NonNull TextView productId,
      @NonNull TextView shipmentCount, @NonNull TextView shipmentCountEmValue,
      @NonNull TextView shipmentDescription, @NonNull LinearLayout shipmentListDescValueC1Lay,
      @NonNull TextView shipmentNote, @NonNull TextView shipmentPackaging,
      @NonNull TextView shipmentTitle) {
    this.rootView = rootView;
    this.additionalNote = additionalNote;
    this.additionalNoteLay = additionalNoteLay;
    this.levelLay = levelLay;
    this.levelValue = levelValue;
    this.productId = productId;
    this.shipmentCount = shipmentCount;
    this.shipmentCountEmValue = shipmentCountEmValue;
    this.shipmentDescription = shipmentDescription;
    this.shipmentListDescValueC1Lay = shipmentListDescValueC1Lay;
    this.shipmentNote = shipmentNote;
    this.shipmentPackaging = shipmentPackaging;
    this.shipmentTitle = shipmentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeliveryNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeliveryNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only gives the root its layout parameters at this step; addView below
    // performs the attach and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_delivery_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeliveryNoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Resource ids keep their layout spelling while the fields use camelCase, so the id differs
      // from the field name for additional_note, additional_note_lay, level_lay, level_value and
      // shipment_note. Renaming an id in the layout means changing it here too.
      id = R.id.additional_note;
      TextView additionalNote = ViewBindings.findChildViewById(rootView, id);
      if (additionalNote == null) {
        break missingId;
      }

      id = R.id.additional_note_lay;
      LinearLayout additionalNoteLay = ViewBindings.findChildViewById(rootView, id);
      if (additionalNoteLay == null) {
        break missingId;
      }

      id = R.id.level_lay;
      LinearLayout levelLay = ViewBindings.findChildViewById(rootView, id);
      if (levelLay == null) {
        break missingId;
      }

      id = R.id.level_value;
      TextView levelValue = ViewBindings.findChildViewById(rootView, id);
      if (levelValue == null) {
        break missingId;
      }

      id = R.id.productId;
      TextView productId = ViewBindings.findChildViewById(rootView, id);
      if (productId == null) {
        break missingId;
      }

      id = R.id.shipmentCount;
      TextView shipmentCount = ViewBindings.findChildViewById(rootView, id);
      if (shipmentCount == null) {
        break missingId;
      }

      id = R.id.shipmentCountEmValue;
      TextView shipmentCountEmValue = ViewBindings.findChildViewById(rootView, id);
      if (shipmentCountEmValue == null) {
        break missingId;
      }

      id = R.id.shipmentDescription;
      TextView shipmentDescription = ViewBindings.findChildViewById(rootView, id);
      if (shipmentDescription == null) {
        break missingId;
      }

      id = R.id.shipmentListDescValueC1Lay;
      LinearLayout shipmentListDescValueC1Lay = ViewBindings.findChildViewById(rootView, id);
      if (shipmentListDescValueC1Lay == null) {
        break missingId;
      }

      // The ids are checked in this order; with the first nine found and shipment_note absent, the
      // message names shipment_note. A missing shipmentTitle is reported only when all eleven
      // earlier views exist.
      id = R.id.shipment_note;
      TextView shipmentNote = ViewBindings.findChildViewById(rootView, id);
      if (shipmentNote == null) {
        break missingId;
      }

      id = R.id.shipmentPackaging;
      TextView shipmentPackaging = ViewBindings.findChildViewById(rootView, id);
      if (shipmentPackaging == null) {
        break missingId;
      }

      id = R.id.shipmentTitle;
      TextView shipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; since many of them share the type
      // TextView, swapping two still compiles but binds a view to the wrong field.
      return new ItemDeliveryNoteBinding((LinearLayout) rootView, additionalNote,
          additionalNoteLay, levelLay, levelValue, productId, shipmentCount, shipmentCountEmValue,
          shipmentDescription, shipmentListDescValueC1Lay, shipmentNote, shipmentPackaging,
          shipmentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
