/*
 * Holds typed references to the views of the item_order layout so callers can fill one entry
 * without searching the tree again. Both inflate overloads build the tree and hand its root to
 * bind. bind casts the root to CardView, then looks up 31 required descendants by id in field
 * order. It stops at the first one missing with a NullPointerException that names it. The
 * constructor runs only after every lookup succeeds, so all 32 public fields are non-null for the
 * object's life, and contentCard and getRoot refer to the same CardView.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as contentCard, since bind casts the one root view
   * for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout bussinesUnitRow;

  /**
   * The root itself rather than a descendant, which is why bind has no lookup or null check for
   * it.
   */
  @NonNull
  public final CardView contentCard;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LinearLayout dimensionRow;

  @NonNull
  public final TextView documentType;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout loadingOrderLay;

  /**
   * Paired with the id material_lay. Several fields here (orderCount, orderDescValue,
   * orderLoadPlace and others) are camelCase forms of snake_case ids, so search the layout by the
   * id used in bind, not by the field name.
   */
  @NonNull
  public final LinearLayout materialLay;

  @NonNull
  public final TextView orderBussinesUnit;

  @NonNull
  public final TextView orderCount;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final LinearLayout orderDateLay;

  @NonNull
  public final TextView orderDescValue;

  @NonNull
  public final TextView orderDimensionDataValue;

  @NonNull
  public final TextView orderLoadPlace;

  @NonNull
  public final TextView orderMaterial;

  @NonNull
  public final TextView orderMaterialEmLbl;

  @NonNull
  public final TextView orderNrPallets;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderStartPlace;

  @NonNull
  public final TextView orderStatus;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final TextView orderUnloadPlace;

  @NonNull
  public final TextView orderWeight;

  @NonNull
  public final TextView orderWeightEmLbl;

  @NonNull
  public final LinearLayout receiverLayout;

  @NonNull
  public final LinearLayout shipperLay;

  @NonNull
  public final TextView shipperTitle;

  @NonNull
  public final LinearLayout startPlaceLayout;

  @NonNull
  public final LinearLayout statusRow;

  @NonNull
  public final LinearLayout vehicleLay;

  @NonNull
  public final TextView vehicleTitle;

  /**
   * Parameters follow field order, and bind passes its arguments in the same order. Many share a
   * type (TextView or LinearLayout), so two swapped arguments still compile but bind a field to
   * the wrong view. Keep both lists in step when a view is added or removed.
   */
  private ItemOrderBinding(@NonNull CardView rootView, @NonNull LinearLayout bussinesUnitRow,
      @NonNull CardView contentCard, @NonNull LinearLayout countLayout,
      @NonNull LinearLayout dimensionRow, @NonNull TextView documentType,
      @NonNull LinearLayout loadingLayout, @NonNull LinearLayout loadingOrderLay,
      @NonNull LinearLayout materialLay, @NonNull TextView orderBussinesUnit,
      @NonNull TextView orderCount, @NonNull TextView orderDate,
      @NonNull LinearLayout orderDateLay, @NonNull TextView orderDescValue,
      @NonNull TextView orderDimensionDataValue, @NonNull TextView orderLoadPlace,
      @NonNull TextView orderMaterial, @NonNull TextView orderMaterialEmLbl,
      @NonNull TextView orderNrPallets, @NonNull TextView orderNumber,
      @NonNull TextView orderStartPlace, @NonNull TextView orderStatus,
      @NonNull TextView orderType, @NonNull TextView orderUnloadPlace,
      @NonNull TextView orderWeight, @NonNull TextView orderWeightEmLbl,
      @NonNull LinearLayout receiverLayout, @NonNull LinearLayout shipperLay,
      @NonNull TextView shipperTitle, @NonNull LinearLayout startPlaceLayout,
      @NonNull LinearLayout statusRow, @NonNull LinearLayout vehicleLay,
      @NonNull TextView vehicleTitle) {
    // The fields are final, so the set of views is fixed once bind returns; a different root needs
    // a new binding.
    this.rootView = rootView;
    this.bussinesUnitRow = bussinesUnitRow;
    this.contentCard = contentCard;
    this.countLayout = countLayout;
    this.dimensionRow = dimensionRow;
    this.documentType = documentType;
    this.loadingLayout = loadingLayout;
    this.loadingOrderLay = loadingOrderLay;
    this.materialLay = materialLay;
    this.orderBussinesUnit = orderBussinesUnit;
    this.orderCount = orderCount;
    this.orderDate = orderDate;
    this.orderDateLay = orderDateLay;
    this.orderDescValue = orderDescValue;
    this.orderDimensionDataValue = orderDimensionDataValue;
    this.orderLoadPlace = orderLoadPlace;
    this.orderMaterial = orderMaterial;
    this.orderMaterialEmLbl = orderMaterialEmLbl;
    this.orderNrPallets = orderNrPallets;
    this.orderNumber = orderNumber;
    this.orderStartPlace = orderStartPlace;
    this.orderStatus = orderStatus;
    this.orderType = orderType;
    this.orderUnloadPlace = orderUnloadPlace;
    this.orderWeight = orderWeight;
    this.orderWeightEmLbl = orderWeightEmLbl;
    this.receiverLayout = receiverLayout;
    this.shipperLay = shipperLay;
    this.shipperTitle = shipperTitle;
    this.startPlaceLayout = startPlaceLayout;
    this.statusRow = statusRow;
    this.vehicleLay = vehicleLay;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView given to bind, the same object as contentCard.
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from the root element's layout
    // attributes. The view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root, not parent; parent only
    // lends layout params. It is added afterwards when asked, and parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out leaves id holding the first missing
    // view's id, and later lookups never run. For example, if both order_weight and vehicleTitle
    // are absent, the message names only order_weight.
    missingId: {
      id = R.id.bussinesUnitRow;
      // The result is checked against the declared type on assignment. A view that has this id but
      // is not a LinearLayout throws ClassCastException rather than reaching the null check.
      LinearLayout bussinesUnitRow = ViewBindings.findChildViewById(rootView, id);
      if (bussinesUnitRow == null) {
        break missingId;
      }

      // Taken from the root instead of searched for. The cast runs only after bussinesUnitRow was
      // found. A non-CardView root that has bussinesUnitRow fails here with ClassCastException;
      // one without it fails first with the missing-id exception.
      CardView contentCard = (CardView) rootView;

      id = R.id.countLayout;
      LinearLayout countLayout = ViewBindings.findChildViewById(rootView, id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.dimensionRow;
      LinearLayout dimensionRow = ViewBindings.findChildViewById(rootView, id);
      if (dimensionRow == null) {
        break missingId;
      }

      id = R.id.documentType;
      TextView documentType = ViewBindings.findChildViewById(rootView, id);
      if (documentType == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingOrderLay;
      LinearLayout loadingOrderLay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOrderLay == null) {
        break missingId;
      }

      id = R.id.material_lay;
      LinearLayout materialLay = ViewBindings.findChildViewById(rootView, id);
      if (materialLay == null) {
        break missingId;
      }

      id = R.id.orderBussinesUnit;
      TextView orderBussinesUnit = ViewBindings.findChildViewById(rootView, id);
      if (orderBussinesUnit == null) {
        break missingId;
      }

      id = R.id.order_count;
      TextView orderCount = ViewBindings.findChildViewById(rootView, id);
      if (orderCount == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderDateLay;
      LinearLayout orderDateLay = ViewBindings.findChildViewById(rootView, id);
      if (orderDateLay == null) {
        break missingId;
      }

      id = R.id.order_desc_value;
      TextView orderDescValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDescValue == null) {
        break missingId;
      }

      id = R.id.orderDimensionDataValue;
      TextView orderDimensionDataValue = ViewBindings.findChildViewById(rootView, id);
      if (orderDimensionDataValue == null) {
        break missingId;
      }

      id = R.id.order_load_place;
      TextView orderLoadPlace = ViewBindings.findChildViewById(rootView, id);
      if (orderLoadPlace == null) {
        break missingId;
      }

      id = R.id.order_material;
      TextView orderMaterial = ViewBindings.findChildViewById(rootView, id);
      if (orderMaterial == null) {
        break missingId;
      }

      id = R.id.order_material_em_lbl;
      TextView orderMaterialEmLbl = ViewBindings.findChildViewById(rootView, id);
      if (orderMaterialEmLbl == null) {
        break missingId;
      }

      id = R.id.order_nr_pallets;
      TextView orderNrPallets = ViewBindings.findChildViewById(rootView, id);
      if (orderNrPallets == null) {
        break missingId;
      }

      id = R.id.orderNumber;
      TextView orderNumber = ViewBindings.findChildViewById(rootView, id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.orderStartPlace;
      TextView orderStartPlace = ViewBindings.findChildViewById(rootView, id);
      if (orderStartPlace == null) {
        break missingId;
      }

      id = R.id.orderStatus;
      TextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.order_unload_place;
      TextView orderUnloadPlace = ViewBindings.findChildViewById(rootView, id);
      if (orderUnloadPlace == null) {
        break missingId;
      }

      id = R.id.order_weight;
      TextView orderWeight = ViewBindings.findChildViewById(rootView, id);
      if (orderWeight == null) {
        break missingId;
      }

      id = R.id.order_weight_em_lbl;
      TextView orderWeightEmLbl = ViewBindings.findChildViewById(rootView, id);
      if (orderWeightEmLbl == null) {
        break missingId;
      }

      id = R.id.receiverLayout;
      LinearLayout receiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (receiverLayout == null) {
        break missingId;
      }

      id = R.id.shipperLay;
      LinearLayout shipperLay = ViewBindings.findChildViewById(rootView, id);
      if (shipperLay == null) {
        break missingId;
      }

      id = R.id.shipperTitle;
      TextView shipperTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipperTitle == null) {
        break missingId;
      }

      id = R.id.startPlaceLayout;
      LinearLayout startPlaceLayout = ViewBindings.findChildViewById(rootView, id);
      if (startPlaceLayout == null) {
        break missingId;
      }

      id = R.id.statusRow;
      LinearLayout statusRow = ViewBindings.findChildViewById(rootView, id);
      if (statusRow == null) {
        break missingId;
      }

      id = R.id.vehicleLay;
      LinearLayout vehicleLay = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLay == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 31 ids were found with the expected
      // types.
      id = R.id.vehicleTitle;
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView, so the first two arguments are the same CardView.
      return new ItemOrderBinding((CardView) rootView, bussinesUnitRow, contentCard, countLayout,
          dimensionRow, documentType, loadingLayout, loadingOrderLay, materialLay, orderBussinesUnit,
          orderCount, orderDate, orderDateLay, orderDescValue, orderDimensionDataValue,
          orderLoadPlace, orderMaterial, orderMaterialEmLbl, orderNrPallets, orderNumber,
          orderStartPlace, orderStatus, orderType, orderUnloadPlace, orderWeight, orderWeightEmLbl,
          receiverLayout, shipperLay, shipperTitle, startPlaceLayout, statusRow, vehicleLay,
          vehicleTitle);
    }
    // Reached only through a break, since the successful path returns inside the block.
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
