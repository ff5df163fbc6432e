/*
 * Binds the seven views of the fragment_orders_in_out layout to typed fields: a floating action
 * button, four AutoCompleteTextViews and two TextInputEditTexts. A caller can use inflate, which
 * creates the layout and passes its root to bind, or can call bind on an existing root. bind
 * resolves each view by ID in a fixed order and throws at the first one that is missing. It builds
 * the binding only when every lookup has succeeded.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentOrdersInOutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton add;

  @NonNull
  public final AutoCompleteTextView customerValue;

  @NonNull
  public final TextInputEditText orderDate;

  @NonNull
  public final TextInputEditText orderNote2;

  @NonNull
  public final AutoCompleteTextView orderTitleValue;

  @NonNull
  public final AutoCompleteTextView ticketValue;

  @NonNull
  public final AutoCompleteTextView warehouseValue;

  /**
   * Private, so bindings are built only by bind after all seven views are non-null; the argument
   * order must match that call.
   */
  private FragmentOrdersInOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton add, @NonNull AutoCompleteTextView customerValue,
      @NonNull TextInputEditText orderDate, @NonNull TextInputEditText orderNote2,
      @NonNull AutoCompleteTextView orderTitleValue, @NonNull AutoCompleteTextView ticketValue,
      @NonNull AutoCompleteTextView warehouseValue) {
    this.rootView = rootView;
    this.add = add;
    this.customerValue = customerValue;
    this.orderDate = orderDate;
    this.orderNote2 = orderNote2;
    this.orderTitleValue = orderTitleValue;
    this.ticketValue = ticketValue;
    this.warehouseValue = warehouseValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersInOutBinding inflate(@NonNull LayoutInflater inflater) {
    // Omits a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersInOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so that inflate returns the layout root; the parent, if any, only
    // shapes the layout params, and addView below attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_orders_in_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersInOutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.add;
      FloatingActionButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.customerValue;
      AutoCompleteTextView customerValue = ViewBindings.findChildViewById(rootView, id);
      if (customerValue == null) {
        break missingId;
      }

      id = R.id.orderDate;
      TextInputEditText orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.orderNote2;
      TextInputEditText orderNote2 = ViewBindings.findChildViewById(rootView, id);
      if (orderNote2 == null) {
        break missingId;
      }

      id = R.id.orderTitleValue;
      AutoCompleteTextView orderTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (orderTitleValue == null) {
        break missingId;
      }

      id = R.id.ticketValue;
      AutoCompleteTextView ticketValue = ViewBindings.findChildViewById(rootView, id);
      if (ticketValue == null) {
        break missingId;
      }

      id = R.id.warehouseValue;
      AutoCompleteTextView warehouseValue = ViewBindings.findChildViewById(rootView, id);
      if (warehouseValue == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentOrdersInOutBinding((ConstraintLayout) rootView, add, customerValue,
          orderDate, orderNote2, orderTitleValue, ticketValue, warehouseValue);
    }
    // Resolves the failing ID to its resource name for the message and throws
    // Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException, so a layout that lacks a
    // required view fails as soon as it is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
