/*
 * Binds the five views of the fragment_edit_wagon_order layout to typed fields: a floating button,
 * an EditText, a RecyclerView, an AutoCompleteTextView and a Spinner. A caller can get a binding
 * through inflate, which hands the new root to bind, or by calling bind on a root inflated
 * elsewhere. bind checks each view by ID in a fixed order and throws a NullPointerException naming
 * the first one that is missing. A binding is created only when all five views have been found.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brilatia.morders.R;

public final class FragmentEditWagonOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addWagon;

  @NonNull
  public final EditText dateOfInsert;

  @NonNull
  public final RecyclerView shipmentsList;

  @NonNull
  public final AutoCompleteTextView trainStation;

  @NonNull
  public final Spinner trainStationPorts;

  /**
   * Private, so a binding exists only after bind has found all five views; the argument order
   * matches the call at the end of bind.
   */
  private FragmentEditWagonOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addWagon, @NonNull EditText dateOfInsert,
      @NonNull RecyclerView shipmentsList, @NonNull AutoCompleteTextView trainStation,
      @NonNull Spinner trainStationPorts) {
    this.rootView = rootView;
    this.addWagon = addWagon;
    this.dateOfInsert = dateOfInsert;
    this.shipmentsList = shipmentsList;
    this.trainStation = trainStation;
    this.trainStationPorts = trainStationPorts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWagonOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller is responsible for adding getRoot to a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWagonOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself; the parent, if given,
    // only shapes the layout params until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_edit_wagon_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWagonOrderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.addWagon;
      FloatingActionButton addWagon = ViewBindings.findChildViewById(rootView, id);
      if (addWagon == null) {
        break missingId;
      }

      id = R.id.dateOfInsert;
      EditText dateOfInsert = ViewBindings.findChildViewById(rootView, id);
      if (dateOfInsert == null) {
        break missingId;
      }

      id = R.id.shipmentsList;
      RecyclerView shipmentsList = ViewBindings.findChildViewById(rootView, id);
      if (shipmentsList == null) {
        break missingId;
      }

      id = R.id.trainStation;
      AutoCompleteTextView trainStation = ViewBindings.findChildViewById(rootView, id);
      if (trainStation == null) {
        break missingId;
      }

      id = R.id.trainStationPorts;
      Spinner trainStationPorts = ViewBindings.findChildViewById(rootView, id);
      if (trainStationPorts == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast to ConstraintLayout throws
      // ClassCastException if the layout root is another type.
      return new FragmentEditWagonOrderBinding((ConstraintLayout) rootView, addWagon, dateOfInsert,
          shipmentsList, trainStation, trainStationPorts);
    }
    // Converts the ID that failed into its resource name; this throws Resources.NotFoundException
    // if the ID is not defined in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
