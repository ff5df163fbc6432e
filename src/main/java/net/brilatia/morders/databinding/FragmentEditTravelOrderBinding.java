/*
 * Binds the views of the fragment_edit_travel_order layout to typed, non-null fields so callers
 * can use them without their own ID lookups. A caller can call one of the inflate overloads, which
 * builds the layout and passes the new root to bind. A caller can also call bind directly on a
 * root that was inflated elsewhere. bind looks up each required view by ID and calls the private
 * constructor only after every lookup has succeeded. The binding then holds only final references,
 * and libAddCostsLay refers to the same ConstraintLayout object as the root.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentEditTravelOrderBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final Spinner coDriver;

  @NonNull
  public final TextInputEditText desc;

  @NonNull
  public final TextInputEditText endDate;

  @NonNull
  public final TextInputEditText endKm;

  @NonNull
  public final TextView endLatLngValue;

  @NonNull
  public final TextInputEditText endPlace;

  @NonNull
  public final ProgressBar endProgressPlace;

  @NonNull
  public final ImageView gpsFixEnd;

  @NonNull
  public final ImageView gpsFixStart;

  /**
   * Refers to the same object as rootView, because bind assigns the cast root here instead of
   * looking up a child view.
   */
  @NonNull
  public final ConstraintLayout libAddCostsLay;

  @NonNull
  public final ProgressBar progressPlace;

  @NonNull
  public final TextInputEditText startDate;

  @NonNull
  public final TextInputEditText startKm;

  @NonNull
  public final TextView startLatLngValue;

  @NonNull
  public final TextInputEditText startPlace;

  /**
   * Private, so instances come only from bind, after every view has been checked for null; the
   * argument order must match the single call at the end of bind.
   */
  private FragmentEditTravelOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton add, @NonNull Spinner coDriver,
      @NonNull TextInputEditText desc, @NonNull TextInputEditText endDate,
      @NonNull TextInputEditText endKm, @NonNull TextView endLatLngValue,
      @NonNull TextInputEditText endPlace, @NonNull ProgressBar endProgressPlace,
      @NonNull ImageView gpsFixEnd, @NonNull ImageView gpsFixStart,
      @NonNull ConstraintLayout libAddCostsLay, @NonNull ProgressBar progressPlace,
      @NonNull TextInputEditText startDate, @NonNull TextInputEditText startKm,
      @NonNull TextView startLatLngValue, @NonNull TextInputEditText startPlace) {
    this.rootView = rootView;
    this.add = add;
    this.coDriver = coDriver;
    this.desc = desc;
    this.endDate = endDate;
    this.endKm = endKm;
    this.endLatLngValue = endLatLngValue;
    this.endPlace = endPlace;
    this.endProgressPlace = endProgressPlace;
    this.gpsFixEnd = gpsFixEnd;
    this.gpsFixStart = gpsFixStart;
    this.libAddCostsLay = libAddCostsLay;
    this.progressPlace = progressPlace;
    this.startDate = startDate;
    this.startKm = startKm;
    this.startLatLngValue = startLatLngValue;
    this.startPlace = startPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTravelOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTravelOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching, so the parent only supplies layout params and
    // inflate returns the layout's own root rather than the parent; the attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_edit_travel_order, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTravelOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.coDriver;
      Spinner coDriver = ViewBindings.findChildViewById(rootView, id);
      if (coDriver == null) {
        break missingId;
      }

      id = R.id.desc;
      TextInputEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.endDate;
      TextInputEditText endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endKm;
      TextInputEditText endKm = ViewBindings.findChildViewById(rootView, id);
      if (endKm == null) {
        break missingId;
      }

      id = R.id.endLatLngValue;
      TextView endLatLngValue = ViewBindings.findChildViewById(rootView, id);
      if (endLatLngValue == null) {
        break missingId;
      }

      id = R.id.endPlace;
      TextInputEditText endPlace = ViewBindings.findChildViewById(rootView, id);
      if (endPlace == null) {
        break missingId;
      }

      id = R.id.endProgressPlace;
      ProgressBar endProgressPlace = ViewBindings.findChildViewById(rootView, id);
      if (endProgressPlace == null) {
        break missingId;
      }

      id = R.id.gpsFixEnd;
      ImageView gpsFixEnd = ViewBindings.findChildViewById(rootView, id);
      if (gpsFixEnd == null) {
        break missingId;
      }

      id = R.id.gpsFixStart;
      ImageView gpsFixStart = ViewBindings.findChildViewById(rootView, id);
      if (gpsFixStart == null) {
        break missingId;
      }

      // This view is not looked up by ID, so this step has no missing-view check; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout libAddCostsLay = (ConstraintLayout) rootView;

      id = R.id.progressPlace;
      ProgressBar progressPlace = ViewBindings.findChildViewById(rootView, id);
      if (progressPlace == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputEditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startKm;
      TextInputEditText startKm = ViewBindings.findChildViewById(rootView, id);
      if (startKm == null) {
        break missingId;
      }

      id = R.id.startLatLngValue;
      TextView startLatLngValue = ViewBindings.findChildViewById(rootView, id);
      if (startLatLngValue == null) {
        break missingId;
      }

      id = R.id.startPlace;
      TextInputEditText startPlace = ViewBindings.findChildViewById(rootView, id);
      if (startPlace == null) {
        break missingId;
      }

      // Reached only when all fifteen ID lookups have returned non-null views.
      return new FragmentEditTravelOrderBinding((ConstraintLayout) rootView, add, coDriver, desc,
          endDate, endKm, endLatLngValue, endPlace, endProgressPlace, gpsFixEnd, gpsFixStart,
          libAddCostsLay, progressPlace, startDate, startKm, startLatLngValue, startPlace);
    }
    // Turns the numeric ID that failed into its resource name for the message; getResourceName
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException whose message carries the
    // resource name, not as a checked exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
