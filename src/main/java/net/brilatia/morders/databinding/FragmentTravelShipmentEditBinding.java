/*
 * Binds the fragment_travel_shipment_edit layout to typed references for its text inputs,
 * spinners, radio buttons, table rows, plain View entries, text views, progress bar, image and
 * buttons. inflate creates the tree and hands it to bind, which resolves every child id in a fixed
 * order and constructs an instance only when all of them are present. The first absent id ends the
 * lookup with an exception naming it. An instance holds nothing but these final references and the
 * root, so all reading and changing of the views is left to the code that holds it.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentTravelShipmentEditBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * TextInputEditText fields carry the EditText API, so their content is read through getText()
   * rather than through this class.
   */
  @NonNull
  public final TextInputEditText billNumber;

  /**
   * Bound as a plain View, so only View methods such as setVisibility are available without a
   * cast. The same holds for every other field typed View here.
   */
  @NonNull
  public final View billNumberLine;

  /**
   * TableRow fields refer to whole rows, so setVisibility on one shows or hides everything inside
   * that row.
   */
  @NonNull
  public final TableRow billNumberRow;

  /**
   * cancelBtn and saveBtn are typed MaterialButton while negativeButton and positiveButton are
   * plain Button. Only the first two therefore require the layout to declare a MaterialButton, or
   * a subclass, under their ids.
   */
  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextInputEditText comments;

  @NonNull
  public final View commentsLine;

  @NonNull
  public final TextInputEditText costKm;

  @NonNull
  public final View costLine;

  @NonNull
  public final View costPaymentLine;

  @NonNull
  public final TextInputEditText costTitle;

  @NonNull
  public final TextInputEditText costValue;

  /**
   * Spinner fields are returned as found; bind attaches no adapter or listener to them.
   */
  @NonNull
  public final Spinner costsPaymentMethod;

  @NonNull
  public final Spinner costsPaymentPartner;

  @NonNull
  public final TableRow costsPaymentPartnerRow;

  @NonNull
  public final TableRow costsValueRow;

  @NonNull
  public final TextInputEditText countCost;

  @NonNull
  public final TableRow countCostsRow;

  @NonNull
  public final View countLine;

  @NonNull
  public final View countryLine;

  @NonNull
  public final Spinner countryOfCosts;

  @NonNull
  public final TableRow countryOfCostsRow;

  @NonNull
  public final View dateLine;

  @NonNull
  public final TextInputEditText dateOfCost;

  /**
   * fuelFull and fuelPart are looked up on their own, and bind does not check that they sit inside
   * fuelStatusGroup.
   */
  @NonNull
  public final RadioButton fuelFull;

  @NonNull
  public final View fuelKmLine;

  @NonNull
  public final TableRow fuelKmRow;

  @NonNull
  public final RadioButton fuelPart;

  @NonNull
  public final RadioGroup fuelStatusGroup;

  /**
   * Typed ImageView. bind sets no drawable, so the image shown is whatever the layout declares.
   */
  @NonNull
  public final ImageView gpsFix;

  /**
   * Bound as TextView, so any TextView subclass in the layout satisfies it. Its text is not set
   * here.
   */
  @NonNull
  public final TextView latLngValue;

  /**
   * Despite the Row suffix, this field and missingDataDecimalAlertRow are typed TextView. The
   * views under their ids must therefore be a TextView or a subclass, not a row container.
   */
  @NonNull
  public final TextView missingDataAlertRow;

  @NonNull
  public final TextView missingDataDecimalAlertRow;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final TableRow noteRow;

  @NonNull
  public final TableRow paymentTypeRow;

  @NonNull
  public final View placeLine;

  @NonNull
  public final TextInputEditText placeOfCosts;

  @NonNull
  public final Button positiveButton;

  /**
   * bind leaves this ProgressBar's visibility and progress exactly as the layout defined them.
   */
  @NonNull
  public final ProgressBar progressPlace;

  @NonNull
  public final MaterialButton saveBtn;

  @NonNull
  public final View valueLine;

  /**
   * Private and called only from bind after every lookup succeeded, so no field of an instance is
   * null. Arguments are positional and many share a type (View, TableRow, TextInputEditText), so
   * reordering two of the same type would still compile while binding the wrong views.
   */
  private FragmentTravelShipmentEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText billNumber, @NonNull View billNumberLine,
      @NonNull TableRow billNumberRow, @NonNull MaterialButton cancelBtn,
      @NonNull TextInputEditText comments, @NonNull View commentsLine,
      @NonNull TextInputEditText costKm, @NonNull View costLine, @NonNull View costPaymentLine,
      @NonNull TextInputEditText costTitle, @NonNull TextInputEditText costValue,
      @NonNull Spinner costsPaymentMethod, @NonNull Spinner costsPaymentPartner,
      @NonNull TableRow costsPaymentPartnerRow, @NonNull TableRow costsValueRow,
      @NonNull TextInputEditText countCost, @NonNull TableRow countCostsRow,
      @NonNull View countLine, @NonNull View countryLine, @NonNull Spinner countryOfCosts,
      @NonNull TableRow countryOfCostsRow, @NonNull View dateLine,
      @NonNull TextInputEditText dateOfCost, @NonNull RadioButton fuelFull,
      @NonNull View fuelKmLine, @NonNull TableRow fuelKmRow, @NonNull RadioButton fuelPart,
      @NonNull RadioGroup fuelStatusGroup, @NonNull ImageView gpsFix, @NonNull TextView latLngValue,
      @NonNull TextView missingDataAlertRow, @NonNull TextView missingDataDecimalAlertRow,
      @NonNull Button negativeButton, @NonNull TableRow noteRow, @NonNull TableRow paymentTypeRow,
      @NonNull View placeLine, @NonNull TextInputEditText placeOfCosts,
      @NonNull Button positiveButton, @NonNull ProgressBar progressPlace,
      @NonNull MaterialButton saveBtn, @NonNull View valueLine) {
    this.rootView = rootView;
    this.billNumber = billNumber;
    this.billNumberLine = billNumberLine;
    this.billNumberRow = billNumberRow;
    this.cancelBtn = cancelBtn;
    this.comments = comments;
    this.commentsLine = commentsLine;
    this.costKm = costKm;
    this.costLine = costLine;
    this.costPaymentLine = costPaymentLine;
    this.costTitle = costTitle;
    this.costValue = costValue;
    this.costsPaymentMethod = costsPaymentMethod;
    this.costsPaymentPartner = costsPaymentPartner;
    this.costsPaymentPartnerRow = costsPaymentPartnerRow;
    this.costsValueRow = costsValueRow;
    this.countCost = countCost;
    this.countCostsRow = countCostsRow;
    this.countLine = countLine;
    this.countryLine = countryLine;
    this.countryOfCosts = countryOfCosts;
    this.countryOfCostsRow = countryOfCostsRow;
    this.dateLine = dateLine;
    this.dateOfCost = dateOfCost;
    this.fuelFull = fuelFull;
    this.fuelKmLine = fuelKmLine;
    this.fuelKmRow = fuelKmRow;
    this.fuelPart = fuelPart;
    this.fuelStatusGroup = fuelStatusGroup;
    this.gpsFix = gpsFix;
    this.latLngValue = latLngValue;
    this.missingDataAlertRow = missingDataAlertRow;
    this.missingDataDecimalAlertRow = missingDataDecimalAlertRow;
    this.negativeButton = negativeButton;
    this.noteRow = noteRow;
    this.paymentTypeRow = paymentTypeRow;
    this.placeLine = placeLine;
    this.placeOfCosts = placeOfCosts;
    this.positiveButton = positiveButton;
    this.progressPlace = progressPlace;
    this.saveBtn = saveBtn;
    this.valueLine = valueLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very object bind received, already typed as ConstraintLayout by the cast in
    // bind.
    return rootView;
  }

  @NonNull
  public static FragmentTravelShipmentEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into layout params until
    // the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTravelShipmentEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root rather than parent,
    // which is what bind must receive. parent still supplies layout params, and attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_travel_shipment_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTravelShipmentEditBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the missing view.
    int id;
    // Each break jumps past the return to the error path below the block, so that path runs only
    // when a lookup has failed.
    missingId: {
      id = R.id.billNumber;
      // findChildViewById searches the views below rootView, not rootView itself. Its generic
      // result is cast to the declared type, so a view of another class under this id throws
      // ClassCastException here instead of returning null.
      TextInputEditText billNumber = ViewBindings.findChildViewById(rootView, id);
      if (billNumber == null) {
        break missingId;
      }

      // Snake_case entry names map to camelCase fields, for example bill_number_line to
      // billNumberLine. The error message uses the entry name.
      id = R.id.bill_number_line;
      View billNumberLine = ViewBindings.findChildViewById(rootView, id);
      if (billNumberLine == null) {
        break missingId;
      }

      id = R.id.bill_number_row;
      TableRow billNumberRow = ViewBindings.findChildViewById(rootView, id);
      if (billNumberRow == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      // Lookups run strictly in this order. If comments is the first absent view, the four lookups
      // before it pass, id stays R.id.comments, and the message ends in id/comments.
      id = R.id.comments;
      TextInputEditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.comments_line;
      View commentsLine = ViewBindings.findChildViewById(rootView, id);
      if (commentsLine == null) {
        break missingId;
      }

      id = R.id.costKm;
      TextInputEditText costKm = ViewBindings.findChildViewById(rootView, id);
      if (costKm == null) {
        break missingId;
      }

      id = R.id.cost_line;
      View costLine = ViewBindings.findChildViewById(rootView, id);
      if (costLine == null) {
        break missingId;
      }

      id = R.id.cost_payment_line;
      View costPaymentLine = ViewBindings.findChildViewById(rootView, id);
      if (costPaymentLine == null) {
        break missingId;
      }

      id = R.id.costTitle;
      TextInputEditText costTitle = ViewBindings.findChildViewById(rootView, id);
      if (costTitle == null) {
        break missingId;
      }

      id = R.id.costValue;
      TextInputEditText costValue = ViewBindings.findChildViewById(rootView, id);
      if (costValue == null) {
        break missingId;
      }

      // Once a lookup fails the rest are skipped, so one exception reports only the first absent
      // view even if several are missing.
      id = R.id.costsPaymentMethod;
      Spinner costsPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (costsPaymentMethod == null) {
        break missingId;
      }

      id = R.id.costs_payment_partner;
      Spinner costsPaymentPartner = ViewBindings.findChildViewById(rootView, id);
      if (costsPaymentPartner == null) {
        break missingId;
      }

      id = R.id.costs_payment_partner_row;
      TableRow costsPaymentPartnerRow = ViewBindings.findChildViewById(rootView, id);
      if (costsPaymentPartnerRow == null) {
        break missingId;
      }

      id = R.id.costs_value_row;
      TableRow costsValueRow = ViewBindings.findChildViewById(rootView, id);
      if (costsValueRow == null) {
        break missingId;
      }

      id = R.id.countCost;
      TextInputEditText countCost = ViewBindings.findChildViewById(rootView, id);
      if (countCost == null) {
        break missingId;
      }

      id = R.id.count_costs_row;
      TableRow countCostsRow = ViewBindings.findChildViewById(rootView, id);
      if (countCostsRow == null) {
        break missingId;
      }

      id = R.id.count_line;
      View countLine = ViewBindings.findChildViewById(rootView, id);
      if (countLine == null) {
        break missingId;
      }

      id = R.id.country_line;
      View countryLine = ViewBindings.findChildViewById(rootView, id);
      if (countryLine == null) {
        break missingId;
      }

      // The field type decides the check: this id must resolve to a Spinner, while country_line
      // only needs to be some View.
      id = R.id.countryOfCosts;
      Spinner countryOfCosts = ViewBindings.findChildViewById(rootView, id);
      if (countryOfCosts == null) {
        break missingId;
      }

      id = R.id.country_of_costs_row;
      TableRow countryOfCostsRow = ViewBindings.findChildViewById(rootView, id);
      if (countryOfCostsRow == null) {
        break missingId;
      }

      id = R.id.date_line;
      View dateLine = ViewBindings.findChildViewById(rootView, id);
      if (dateLine == null) {
        break missingId;
      }

      id = R.id.dateOfCost;
      TextInputEditText dateOfCost = ViewBindings.findChildViewById(rootView, id);
      if (dateOfCost == null) {
        break missingId;
      }

      id = R.id.fuel_full;
      RadioButton fuelFull = ViewBindings.findChildViewById(rootView, id);
      if (fuelFull == null) {
        break missingId;
      }

      id = R.id.fuel_km_line;
      View fuelKmLine = ViewBindings.findChildViewById(rootView, id);
      if (fuelKmLine == null) {
        break missingId;
      }

      id = R.id.fuel_km_row;
      TableRow fuelKmRow = ViewBindings.findChildViewById(rootView, id);
      if (fuelKmRow == null) {
        break missingId;
      }

      id = R.id.fuel_part;
      RadioButton fuelPart = ViewBindings.findChildViewById(rootView, id);
      if (fuelPart == null) {
        break missingId;
      }

      id = R.id.fuelStatusGroup;
      RadioGroup fuelStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (fuelStatusGroup == null) {
        break missingId;
      }

      id = R.id.gpsFix;
      ImageView gpsFix = ViewBindings.findChildViewById(rootView, id);
      if (gpsFix == null) {
        break missingId;
      }

      id = R.id.latLngValue;
      TextView latLngValue = ViewBindings.findChildViewById(rootView, id);
      if (latLngValue == null) {
        break missingId;
      }

      id = R.id.missing_data_alert_row;
      TextView missingDataAlertRow = ViewBindings.findChildViewById(rootView, id);
      if (missingDataAlertRow == null) {
        break missingId;
      }

      id = R.id.missing_data_decimal_alert_row;
      TextView missingDataDecimalAlertRow = ViewBindings.findChildViewById(rootView, id);
      if (missingDataDecimalAlertRow == null) {
        break missingId;
      }

      // A plain Button field also accepts a MaterialButton or any other Button subclass in the
      // layout.
      id = R.id.negative_button;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.note_row;
      TableRow noteRow = ViewBindings.findChildViewById(rootView, id);
      if (noteRow == null) {
        break missingId;
      }

      id = R.id.payment_type_row;
      TableRow paymentTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeRow == null) {
        break missingId;
      }

      id = R.id.place_line;
      View placeLine = ViewBindings.findChildViewById(rootView, id);
      if (placeLine == null) {
        break missingId;
      }

      id = R.id.placeOfCosts;
      TextInputEditText placeOfCosts = ViewBindings.findChildViewById(rootView, id);
      if (placeOfCosts == null) {
        break missingId;
      }

      id = R.id.positive_button;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // The entry progressPlace is already camelCase, so the field name and the reported name
      // match here, unlike place_line a few lookups earlier.
      id = R.id.progressPlace;
      ProgressBar progressPlace = ViewBindings.findChildViewById(rootView, id);
      if (progressPlace == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      MaterialButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.value_line;
      View valueLine = ViewBindings.findChildViewById(rootView, id);
      if (valueLine == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup has passed. A root other than
      // ConstraintLayout then throws ClassCastException instead of the missing-view exception.
      return new FragmentTravelShipmentEditBinding((ConstraintLayout) rootView, billNumber,
          billNumberLine, billNumberRow, cancelBtn, comments, commentsLine, costKm, costLine,
          costPaymentLine, costTitle, costValue, costsPaymentMethod, costsPaymentPartner,
          costsPaymentPartnerRow, costsValueRow, countCost, countCostsRow, countLine, countryLine,
          countryOfCosts, countryOfCostsRow, dateLine, dateOfCost, fuelFull, fuelKmLine, fuelKmRow,
          fuelPart, fuelStatusGroup, gpsFix, latLngValue, missingDataAlertRow,
          missingDataDecimalAlertRow, negativeButton, noteRow, paymentTypeRow, placeLine,
          placeOfCosts, positiveButton, progressPlace, saveBtn, valueLine);
    }
    // getResourceName gives the package-qualified name, so a missing costKm yields a message
    // ending in id/costKm.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the only record of which view was missing; the exception carries no separate
    // id field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
