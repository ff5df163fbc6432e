/*
 * Binds the dispatch-order editing layout to typed references. inflate loads the layout and passes
 * its root to bind, which fetches twelve child views: the all-ok checkbox, the loading text views,
 * the note, comment and weight inputs, the sender container, and the shipper and vehicle
 * autocomplete fields. It keeps them with the root in one immutable object. Views are read through
 * the public final fields and the root through getRoot.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentEditDispatchOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allOk;

  @NonNull
  public final TextView loadingAddress;

  @NonNull
  public final TextView loadingPost;

  @NonNull
  public final TextView loadingTelephone;

  @NonNull
  public final TextView loadingTitle;

  @NonNull
  public final TextInputEditText orderComment;

  /**
   * orderNote is an editable TextInputEditText, while orderNote5 below is a separate id bound to a
   * plain TextView; the two are not interchangeable.
   */
  @NonNull
  public final TextInputEditText orderNote;

  @NonNull
  public final TextView orderNote5;

  /**
   * A LinearLayout container with no text of its own, unlike weightValue and the other input
   * fields.
   */
  @NonNull
  public final LinearLayout senderValue;

  @NonNull
  public final AutoCompleteTextView shipperTitle;

  @NonNull
  public final AutoCompleteTextView vehicleTitle;

  @NonNull
  public final TextInputEditText weightValue;

  /**
   * Private, so bind is the only way to build one, and each argument comes from a lookup that has
   * already succeeded.
   */
  private FragmentEditDispatchOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allOk, @NonNull TextView loadingAddress, @NonNull TextView loadingPost,
      @NonNull TextView loadingTelephone, @NonNull TextView loadingTitle,
      @NonNull TextInputEditText orderComment, @NonNull TextInputEditText orderNote,
      @NonNull TextView orderNote5, @NonNull LinearLayout senderValue,
      @NonNull AutoCompleteTextView shipperTitle, @NonNull AutoCompleteTextView vehicleTitle,
      @NonNull TextInputEditText weightValue) {
    this.rootView = rootView;
    this.allOk = allOk;
    this.loadingAddress = loadingAddress;
    this.loadingPost = loadingPost;
    this.loadingTelephone = loadingTelephone;
    this.loadingTitle = loadingTitle;
    this.orderComment = orderComment;
    this.orderNote = orderNote;
    this.orderNote5 = orderNote5;
    this.senderValue = senderValue;
    this.shipperTitle = shipperTitle;
    this.vehicleTitle = vehicleTitle;
    this.weightValue = weightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDispatchOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDispatchOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent; a parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_dispatch_order, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDispatchOrderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // Lookups run in field-name order from allOk to weightValue, so if both loadingPost and
    // weightValue are missing, only loadingPost is reported.
    missingId: {
      id = R.id.allOk;
      CheckBox allOk = ViewBindings.findChildViewById(rootView, id);
      if (allOk == null) {
        break missingId;
      }

      id = R.id.loadingAddress;
      TextView loadingAddress = ViewBindings.findChildViewById(rootView, id);
      if (loadingAddress == null) {
        break missingId;
      }

      id = R.id.loadingPost;
      TextView loadingPost = ViewBindings.findChildViewById(rootView, id);
      if (loadingPost == null) {
        break missingId;
      }

      id = R.id.loadingTelephone;
      TextView loadingTelephone = ViewBindings.findChildViewById(rootView, id);
      if (loadingTelephone == null) {
        break missingId;
      }

      id = R.id.loadingTitle;
      TextView loadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingTitle == null) {
        break missingId;
      }

      id = R.id.orderComment;
      TextInputEditText orderComment = ViewBindings.findChildViewById(rootView, id);
      if (orderComment == null) {
        break missingId;
      }

      id = R.id.orderNote;
      TextInputEditText orderNote = ViewBindings.findChildViewById(rootView, id);
      if (orderNote == null) {
        break missingId;
      }

      id = R.id.orderNote5;
      TextView orderNote5 = ViewBindings.findChildViewById(rootView, id);
      if (orderNote5 == null) {
        break missingId;
      }

      id = R.id.senderValue;
      LinearLayout senderValue = ViewBindings.findChildViewById(rootView, id);
      if (senderValue == null) {
        break missingId;
      }

      id = R.id.shipperTitle;
      // The generic result is cast to the declared type, so a view with this id that is not an
      // AutoCompleteTextView throws ClassCastException here instead of the missing-view message.
      AutoCompleteTextView shipperTitle = ViewBindings.findChildViewById(rootView, id);
      if (shipperTitle == null) {
        break missingId;
      }

      id = R.id.vehicleTitle;
      AutoCompleteTextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      id = R.id.weightValue;
      TextInputEditText weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentEditDispatchOrderBinding((ConstraintLayout) rootView, allOk, loadingAddress,
          loadingPost, loadingTelephone, loadingTitle, orderComment, orderNote, orderNote5,
          senderValue, shipperTitle, vehicleTitle, weightValue);
    }
    // Reached only by a break, with id holding the failed lookup; a missing weight field yields a
    // message ending in package:id/weightValue form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
