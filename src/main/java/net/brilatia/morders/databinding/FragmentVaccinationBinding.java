/*
 * Binds the vaccination layout, a ConstraintLayout root with four TextInputEditText fields and one
 * Spinner, into one object with typed references. Callers either inflate a fresh tree, which is
 * then passed to bind, or call bind on a view they already hold. bind looks up the five children
 * in declaration order and constructs the binding only when all five exist; otherwise it throws
 * with the resource name of the first one missing.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentVaccinationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dateOfNextVaccine;

  @NonNull
  public final TextInputEditText identValue;

  @NonNull
  public final TextInputEditText periodicValue;

  @NonNull
  public final TextInputEditText quantityValue;

  /**
   * The only field not typed as a text input, so the view under this id must be a Spinner; the
   * assignment in bind fails with a ClassCastException for any other view class.
   */
  @NonNull
  public final Spinner typeOfVaccine;

  private FragmentVaccinationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dateOfNextVaccine, @NonNull TextInputEditText identValue,
      @NonNull TextInputEditText periodicValue, @NonNull TextInputEditText quantityValue,
      @NonNull Spinner typeOfVaccine) {
    this.rootView = rootView;
    this.dateOfNextVaccine = dateOfNextVaccine;
    this.identValue = identValue;
    this.periodicValue = periodicValue;
    this.quantityValue = quantityValue;
    this.typeOfVaccine = typeOfVaccine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVaccinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVaccinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout parameters here; the actual attach happens
    // through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vaccination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVaccinationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is overwritten before each lookup, so when a break fires it still holds the id just
      // tried; with dateOfNextVaccine found and identValue absent, the message reports
      // identValue's resource name.
      id = R.id.dateOfNextVaccine;
      TextInputEditText dateOfNextVaccine = ViewBindings.findChildViewById(rootView, id);
      if (dateOfNextVaccine == null) {
        break missingId;
      }

      id = R.id.identValue;
      TextInputEditText identValue = ViewBindings.findChildViewById(rootView, id);
      if (identValue == null) {
        break missingId;
      }

      id = R.id.periodicValue;
      TextInputEditText periodicValue = ViewBindings.findChildViewById(rootView, id);
      if (periodicValue == null) {
        break missingId;
      }

      id = R.id.quantityValue;
      TextInputEditText quantityValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityValue == null) {
        break missingId;
      }

      id = R.id.typeOfVaccine;
      Spinner typeOfVaccine = ViewBindings.findChildViewById(rootView, id);
      if (typeOfVaccine == null) {
        break missingId;
      }

      return new FragmentVaccinationBinding((ConstraintLayout) rootView, dateOfNextVaccine,
          identValue, periodicValue, quantityValue, typeOfVaccine);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, making the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
