/*
 * Binds the fragment_edit_shipment_in_out layout, whose root is its only referenced view; inflate
 * builds the tree, optionally attaches it, and bind wraps the root.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.brilatia.morders.R;

public final class FragmentEditShipmentInOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentEditShipmentInOutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditShipmentInOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditShipmentInOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_shipment_in_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditShipmentInOutBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation bind does before wrapping the
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with a ClassCastException.
    return new FragmentEditShipmentInOutBinding((ConstraintLayout) rootView);
  }
}
