/*
 * Holds typed references to the views of the fragment_edit_quality_order layout: a checkbox, text
 * labels, text inputs and two auto-complete fields. inflate builds the tree and passes its root to
 * bind, which looks up each child by id in order and either builds the binding or throws naming
 * the first missing id. All references are fixed at construction and belong to one view tree.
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

public final class FragmentEditQualityOrderBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout, so a root of
   * another class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and non-null after construction, since the constructor is called
   * only once all lookups succeed.
   */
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

  @NonNull
  public final TextInputEditText orderNote;

  @NonNull
  public final TextView orderNote5;

  @NonNull
  public final LinearLayout senderValue;

  /**
   * The two AutoCompleteTextView fields are plain framework views, not Material inputs, so
   * suggestions come from whatever adapter a caller attaches.
   */
  @NonNull
  public final AutoCompleteTextView shipperTitle;

  @NonNull
  public final AutoCompleteTextView vehicleTitle;

  @NonNull
  public final TextInputEditText weightValue;

  private FragmentEditQualityOrderBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentEditQualityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditQualityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params come from it; attaching
    // happens next only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_quality_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditQualityOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is set before its lookup, so a break leaves id naming the view that was missing;
    // only the first missing view is reported.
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

      // Reached only when all twelve child views were found, so no argument is null.
      return new FragmentEditQualityOrderBinding((ConstraintLayout) rootView, allOk, loadingAddress,
          loadingPost, loadingTelephone, loadingTitle, orderComment, orderNote, orderNote5,
          senderValue, shipperTitle, vehicleTitle, weightValue);
    }
    // getResourceName gives a name such as package:id/orderNote, so the message names the missing
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
