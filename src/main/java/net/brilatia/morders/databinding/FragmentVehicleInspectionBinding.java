/*
 * Binds the vehicle inspection layout, a LinearLayout root that contains a nested LinearLayout and
 * a Spinner. inflate builds the view tree and hands it to bind, which finds both children by id,
 * casts the root, and returns the binding. If either child is absent, bind throws a
 * NullPointerException naming the first id it could not find.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class FragmentVehicleInspectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a LinearLayout container, so callers can add or remove child views inside it through
   * this reference.
   */
  @NonNull
  public final LinearLayout questionsContent;

  @NonNull
  public final Spinner vehicleValue;

  private FragmentVehicleInspectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout questionsContent, @NonNull Spinner vehicleValue) {
    this.rootView = rootView;
    this.questionsContent = questionsContent;
    this.vehicleValue = vehicleValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters; attaching is done afterwards by
    // addView, which requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_vehicle_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleInspectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.questionsContent;
      // questionsContent is checked before vehicleValue, so a layout lacking both reports
      // questionsContent.
      LinearLayout questionsContent = ViewBindings.findChildViewById(rootView, id);
      if (questionsContent == null) {
        break missingId;
      }

      id = R.id.vehicleValue;
      Spinner vehicleValue = ViewBindings.findChildViewById(rootView, id);
      if (vehicleValue == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws.
      return new FragmentVehicleInspectionBinding((LinearLayout) rootView, questionsContent,
          vehicleValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
