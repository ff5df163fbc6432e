/*
 * Binds the delivery-note layout to typed references to its partner autocomplete field and its
 * start-date input. inflate loads the layout and passes the root to bind, which looks both views
 * up and keeps them with the root in an immutable object. That object is read through getRoot and
 * the public fields.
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

import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentDeliveryNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AutoCompleteTextView partner;

  @NonNull
  public final TextInputEditText startDate;

  private FragmentDeliveryNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView partner, @NonNull TextInputEditText startDate) {
    this.rootView = rootView;
    this.partner = partner;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliveryNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeliveryNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent; a parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_delivery_note, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeliveryNoteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // partner is tried before startDate, so when both are missing the exception names partner.
    missingId: {
      id = R.id.partner;
      AutoCompleteTextView partner = ViewBindings.findChildViewById(rootView, id);
      if (partner == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextInputEditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentDeliveryNoteBinding((ConstraintLayout) rootView, partner, startDate);
    }
    // Reached only by a break; id holds the failing lookup's id, and getResourceName turns it into
    // the full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
