/*
 * Binds the change-truck layout to typed view references. inflate loads the layout and hands its
 * root to bind, which finds the result text, filter input and list under it and keeps them with
 * the root in one immutable object. Callers read the root through getRoot and the child views
 * through the public final fields.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentChangeTruckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView resultTextView;

  @NonNull
  public final TextInputEditText truckFilterValue;

  @NonNull
  public final RecyclerView truckList;

  private FragmentChangeTruckBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView resultTextView, @NonNull TextInputEditText truckFilterValue,
      @NonNull RecyclerView truckList) {
    this.rootView = rootView;
    this.resultTextView = resultTextView;
    this.truckFilterValue = truckFilterValue;
    this.truckList = truckList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeTruckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeTruckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than the parent, so bind
    // receives the layout's own root; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_change_truck, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeTruckBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.resultTextView;
      TextView resultTextView = ViewBindings.findChildViewById(rootView, id);
      if (resultTextView == null) {
        break missingId;
      }

      id = R.id.truckFilterValue;
      TextInputEditText truckFilterValue = ViewBindings.findChildViewById(rootView, id);
      if (truckFilterValue == null) {
        break missingId;
      }

      id = R.id.truckList;
      RecyclerView truckList = ViewBindings.findChildViewById(rootView, id);
      if (truckList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentChangeTruckBinding((ConstraintLayout) rootView, resultTextView,
          truckFilterValue, truckList);
    }
    // Reached only by a break, with id still holding the lookup that failed; a missing list gives
    // a message ending in the package:id/truckList form of its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
