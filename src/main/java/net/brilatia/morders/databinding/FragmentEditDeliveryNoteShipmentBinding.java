/*
 * Binds the shipment-editing layout, whose root is a LinearLayout, to typed references. inflate
 * loads the layout and passes the root to bind, which fetches thirteen child views under it: table
 * rows, text fields, the date button, the save button and the take-back spinner. It stores them
 * with the root in one immutable object. Callers read the views through the public final fields
 * and the root through getRoot, and nothing changes after construction.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.brilatia.morders.R;

public final class FragmentEditDeliveryNoteShipmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are camelCase forms of the layout ids, which here mix snake_case and camelCase. So
   * this field holds R.id.date_used_to_row, and priceRow holds R.id.price_row.
   */
  @NonNull
  public final TableRow dateUsedToRow;

  @NonNull
  public final TableRow priceRow;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final Button selectDate;

  @NonNull
  public final EditText shipmentCount;

  @NonNull
  public final EditText shipmentDateUsedTo;

  @NonNull
  public final TextView shipmentId;

  @NonNull
  public final EditText shipmentLot;

  @NonNull
  public final TextView shipmentNote;

  @NonNull
  public final EditText shipmentPrice;

  @NonNull
  public final Spinner shipmentTakeBack;

  @NonNull
  public final TextView shipmentTitle;

  @NonNull
  public final TableRow takeAwayRow;

  /**
   * Private, so bind is the only way in, and it passes every reference only after its lookup has
   * succeeded.
   */
  private FragmentEditDeliveryNoteShipmentBinding(@NonNull LinearLayout rootView,
      @NonNull TableRow dateUsedToRow, @NonNull TableRow priceRow, @NonNull MaterialButton saveBtn,
      @NonNull Button selectDate, @NonNull EditText shipmentCount,
      @NonNull EditText shipmentDateUsedTo, @NonNull TextView shipmentId,
      @NonNull EditText shipmentLot, @NonNull TextView shipmentNote,
      @NonNull EditText shipmentPrice, @NonNull Spinner shipmentTakeBack,
      @NonNull TextView shipmentTitle, @NonNull TableRow takeAwayRow) {
    this.rootView = rootView;
    this.dateUsedToRow = dateUsedToRow;
    this.priceRow = priceRow;
    this.saveBtn = saveBtn;
    this.selectDate = selectDate;
    this.shipmentCount = shipmentCount;
    this.shipmentDateUsedTo = shipmentDateUsedTo;
    this.shipmentId = shipmentId;
    this.shipmentLot = shipmentLot;
    this.shipmentNote = shipmentNote;
    this.shipmentPrice = shipmentPrice;
    this.shipmentTakeBack = shipmentTakeBack;
    this.shipmentTitle = shipmentTitle;
    this.takeAwayRow = takeAwayRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDeliveryNoteShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDeliveryNoteShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than the parent; a parent, if
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_delivery_note_shipment, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDeliveryNoteShipmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Ids are tried in field-name order, so with both saveBtn and take_away_row missing, only
    // saveBtn is named in the exception.
    missingId: {
      id = R.id.date_used_to_row;
      TableRow dateUsedToRow = ViewBindings.findChildViewById(rootView, id);
      if (dateUsedToRow == null) {
        break missingId;
      }

      id = R.id.price_row;
      TableRow priceRow = ViewBindings.findChildViewById(rootView, id);
      if (priceRow == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.select_date;
      Button selectDate = ViewBindings.findChildViewById(rootView, id);
      if (selectDate == null) {
        break missingId;
      }

      id = R.id.shipmentCount;
      EditText shipmentCount = ViewBindings.findChildViewById(rootView, id);
      if (shipmentCount == null) {
        break missingId;
      }

      id = R.id.shipment_date_used_to;
      EditText shipmentDateUsedTo = ViewBindings.findChildViewById(rootView, id);
      if (shipmentDateUsedTo == null) {
        break missingId;
      }

      id = R.id.shipmentId;
      TextView shipmentId = ViewBindings.findChildViewById(rootView, id);
      if (shipmentId == null) {
        break missingId;
      }

      id = R.id.shipment_lot;
      EditText shipmentLot = ViewBindings.findChildViewById(rootView, id);
      if (shipmentLot == null) {
        break missingId;
      }

      id = R.id.shipmentNote;
      TextView shipmentNote = ViewBindings.findChildViewById(rootView, id);
      if (shipmentNote == null) {
        break missingId;
      }

      id = R.id.shipment_price;
      EditText shipmentPrice = ViewBindings.findChildViewById(rootView, id);
      if (shipmentPrice == null) {
        break missingId;
      }

      id = R.id.shipment_take_back;
      // The lookup's generic result is cast to the declared variable type. A view with this id
      // that is not a Spinner therefore throws ClassCastException here, rather than reaching the
      // missing-view message.
      Spinner shipmentTakeBack = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTakeBack == null) {
        break missingId;
      }

      id = R.id.shipmentTitle;
      TextView shipmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipmentTitle == null) {
        break missingId;
      }

      id = R.id.take_away_row;
      TableRow takeAwayRow = ViewBindings.findChildViewById(rootView, id);
      if (takeAwayRow == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentEditDeliveryNoteShipmentBinding((LinearLayout) rootView, dateUsedToRow,
          priceRow, saveBtn, selectDate, shipmentCount, shipmentDateUsedTo, shipmentId, shipmentLot,
          shipmentNote, shipmentPrice, shipmentTakeBack, shipmentTitle, takeAwayRow);
    }
    // Reached only by a break, with id holding the lookup that failed; getResourceName gives its
    // full name, for example package:id/shipment_lot for the lot field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
