/*
 * Binds the fragment_travel_shipment_list layout to typed references for an add button, a
 * FloatingActionMenu and the travelShipmentsList RecyclerView. inflate builds the tree and passes
 * it to bind, which looks up the three children in that order. It returns an instance holding
 * them, or throws naming the first id not found.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brilatia.morders.R;

public final class FragmentTravelShipmentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  /**
   * FloatingActionMenu comes from a different library than the Material FloatingActionButton used
   * for add. The layout must use that library's class under this id, or the typed assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FloatingActionMenu materialDesignAndroidFloatingActionMenu;

  @NonNull
  public final RecyclerView travelShipmentsList;

  /**
   * Private, so only bind builds instances, and every view it passes in is non-null.
   */
  private FragmentTravelShipmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton add,
      @NonNull FloatingActionMenu materialDesignAndroidFloatingActionMenu,
      @NonNull RecyclerView travelShipmentsList) {
    this.rootView = rootView;
    this.add = add;
    this.materialDesignAndroidFloatingActionMenu = materialDesignAndroidFloatingActionMenu;
    this.travelShipmentsList = travelShipmentsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTravelShipmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTravelShipmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is this layout's root, not parent. Attaching
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_travel_shipment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTravelShipmentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The entry material_design_android_floating_action_menu maps to the field
      // materialDesignAndroidFloatingActionMenu. A missing one is reported by the entry name.
      id = R.id.material_design_android_floating_action_menu;
      FloatingActionMenu materialDesignAndroidFloatingActionMenu =
          ViewBindings.findChildViewById(rootView, id);
      if (materialDesignAndroidFloatingActionMenu == null) {
        break missingId;
      }

      id = R.id.travelShipmentsList;
      RecyclerView travelShipmentsList = ViewBindings.findChildViewById(rootView, id);
      if (travelShipmentsList == null) {
        break missingId;
      }

      // Casts the root; a layout root other than ConstraintLayout throws ClassCastException here.
      return new FragmentTravelShipmentListBinding((ConstraintLayout) rootView, add,
          materialDesignAndroidFloatingActionMenu, travelShipmentsList);
    }
    // Reached only through a break. For example, if travelShipmentsList alone is absent, the first
    // two lookups pass and the message ends in id/travelShipmentsList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
