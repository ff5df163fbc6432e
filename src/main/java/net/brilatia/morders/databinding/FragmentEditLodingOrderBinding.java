/*
 * Holds typed references to the views of the fragment_edit_loding_order layout so callers can
 * reach its inputs, labels and buttons without looking them up again. inflate builds the view tree
 * from that layout, adds it to a parent if asked, and hands the root to bind. bind finds each
 * required child by id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. Every reference is fixed at construction, so one instance points at one
 * view tree; inflating again yields a new instance over new views.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.brilatia.morders.R;

public final class FragmentEditLodingOrderBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it, and it is what a
   * fragment would hand back as its content view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and non-null once construction ends, because bind reaches the
   * constructor only after every lookup has returned a view.
   */
  @NonNull
  public final TextInputLayout cmdNumberHolder;

  @NonNull
  public final TextInputEditText cmrNumber;

  @NonNull
  public final TextInputEditText countValue;

  @NonNull
  public final TextInputLayout countValueHolder;

  @NonNull
  public final TextInputEditText depthValue;

  @NonNull
  public final TextInputLayout depthValueHolder;

  @NonNull
  public final TextInputEditText heightValue;

  @NonNull
  public final TextInputLayout heightValueHolder;

  @NonNull
  public final TextInputEditText ldmValue;

  @NonNull
  public final TextInputLayout ldmValueHolder;

  @NonNull
  public final TextView loadingAddress;

  @NonNull
  public final TextInputEditText loadingKilometers;

  @NonNull
  public final TextView loadingPost;

  @NonNull
  public final TextView loadingTelephone;

  @NonNull
  public final TextView loadingTitle;

  @NonNull
  public final TextInputEditText nrPalletesValue;

  @NonNull
  public final TextInputLayout nrPalletesValueHolder;

  @NonNull
  public final TextView orderNote4;

  @NonNull
  public final TextView orderNote5;

  @NonNull
  public final TextView orderNote6;

  @NonNull
  public final MaterialButton orderStatusBtn;

  /**
   * These two are plain LinearLayout containers rather than input fields, so callers read or fill
   * their children rather than their text.
   */
  @NonNull
  public final LinearLayout receiverValue;

  @NonNull
  public final LinearLayout senderValue;

  /**
   * Both photo buttons come from the FloatingActionButton in com.github.clans.fab, not the
   * Material one; code that casts them or sets listeners must use that type.
   */
  @NonNull
  public final FloatingActionButton takeCmrPhoto;

  @NonNull
  public final FloatingActionButton takePhoto;

  @NonNull
  public final TextInputEditText unLoadingKilometers;

  @NonNull
  public final TextView unloadingAddress;

  @NonNull
  public final TextView unloadingPost;

  @NonNull
  public final TextView unloadingTelephone;

  @NonNull
  public final TextView unloadingTitle;

  @NonNull
  public final TextInputEditText weightValue;

  @NonNull
  public final TextInputLayout weightValueHolder;

  @NonNull
  public final TextInputEditText widthValue;

  @NonNull
  public final TextInputLayout widthValueHolder;

  /**
   * Private, so instances come only from bind; the arguments follow the field order, and adding a
   * view means keeping this list, the fields and the call in bind in step.
   */
  private FragmentEditLodingOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout cmdNumberHolder, @NonNull TextInputEditText cmrNumber,
      @NonNull TextInputEditText countValue, @NonNull TextInputLayout countValueHolder,
      @NonNull TextInputEditText depthValue, @NonNull TextInputLayout depthValueHolder,
      @NonNull TextInputEditText heightValue, @NonNull TextInputLayout heightValueHolder,
      @NonNull TextInputEditText ldmValue, @NonNull TextInputLayout ldmValueHolder,
      @NonNull TextView loadingAddress, @NonNull TextInputEditText loadingKilometers,
      @NonNull TextView loadingPost, @NonNull TextView loadingTelephone,
      @NonNull TextView loadingTitle, @NonNull TextInputEditText nrPalletesValue,
      @NonNull TextInputLayout nrPalletesValueHolder, @NonNull TextView orderNote4,
      @NonNull TextView orderNote5, @NonNull TextView orderNote6,
      @NonNull MaterialButton orderStatusBtn, @NonNull LinearLayout receiverValue,
      @NonNull LinearLayout senderValue, @NonNull FloatingActionButton takeCmrPhoto,
      @NonNull FloatingActionButton takePhoto,
      @NonNull TextInputEditText unLoadingKilometers, @NonNull TextView unloadingAddress,
      @NonNull TextView unloadingPost, @NonNull TextView unloadingTelephone,
      @NonNull TextView unloadingTitle, @NonNull TextInputEditText weightValue,
      @NonNull TextInputLayout weightValueHolder, @NonNull TextInputEditText widthValue,
      @NonNull TextInputLayout widthValueHolder) {
    this.rootView = rootView;
    this.cmdNumberHolder = cmdNumberHolder;
    this.cmrNumber = cmrNumber;
    this.countValue = countValue;
    this.countValueHolder = countValueHolder;
    this.depthValue = depthValue;
    this.depthValueHolder = depthValueHolder;
    this.heightValue = heightValue;
    this.heightValueHolder = heightValueHolder;
    this.ldmValue = ldmValue;
    this.ldmValueHolder = ldmValueHolder;
    this.loadingAddress = loadingAddress;
    this.loadingKilometers = loadingKilometers;
    this.loadingPost = loadingPost;
    this.loadingTelephone = loadingTelephone;
    this.loadingTitle = loadingTitle;
    this.nrPalletesValue = nrPalletesValue;
    this.nrPalletesValueHolder = nrPalletesValueHolder;
    this.orderNote4 = orderNote4;
    this.orderNote5 = orderNote5;
    this.orderNote6 = orderNote6;
    this.orderStatusBtn = orderStatusBtn;
    this.receiverValue = receiverValue;
    this.senderValue = senderValue;
    this.takeCmrPhoto = takeCmrPhoto;
    this.takePhoto = takePhoto;
    this.unLoadingKilometers = unLoadingKilometers;
    this.unloadingAddress = unloadingAddress;
    this.unloadingPost = unloadingPost;
    this.unloadingTelephone = unloadingTelephone;
    this.unloadingTitle = unloadingTitle;
    this.weightValue = weightValue;
    this.weightValueHolder = weightValueHolder;
    this.widthValue = widthValue;
    this.widthValueHolder = widthValueHolder;
  }

  /**
   * Returns the same root each time; it is never null because bind passes a non-null, cast view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentEditLodingOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLodingOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params from
    // it without adding the view; adding is done separately below.
    View root = inflater.inflate(R.layout.fragment_edit_loding_order, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so the returned object refers to views already in the
    // parent when one was given.
    return bind(root);
  }

  /**
   * Works on any root whose tree holds all the listed ids; a root that is not a ConstraintLayout
   * fails at the cast even when every child is found.
   */
  @NonNull
  public static FragmentEditLodingOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below while
    // keeping found views as locals for the constructor call.
    missingId: {
      // The id is stored before each lookup so that, on a break, it still holds the id that
      // failed; moving the assignment after the lookup would report the wrong view.
      id = R.id.cmdNumberHolder;
      // findChildViewById searches the views under the root and returns null when none has this
      // id; the result is typed by the local variable, so a view of another class with this id
      // fails with a ClassCastException here.
      TextInputLayout cmdNumberHolder = ViewBindings.findChildViewById(rootView, id);
      // Stops at the first missing view; later ids are not checked, so fixing one missing view may
      // reveal the next on the following run.
      if (cmdNumberHolder == null) {
        break missingId;
      }

      id = R.id.cmrNumber;
      TextInputEditText cmrNumber = ViewBindings.findChildViewById(rootView, id);
      if (cmrNumber == null) {
        break missingId;
      }

      id = R.id.countValue;
      TextInputEditText countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      id = R.id.countValueHolder;
      TextInputLayout countValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (countValueHolder == null) {
        break missingId;
      }

      id = R.id.depthValue;
      TextInputEditText depthValue = ViewBindings.findChildViewById(rootView, id);
      if (depthValue == null) {
        break missingId;
      }

      id = R.id.depthValueHolder;
      TextInputLayout depthValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (depthValueHolder == null) {
        break missingId;
      }

      id = R.id.heightValue;
      TextInputEditText heightValue = ViewBindings.findChildViewById(rootView, id);
      if (heightValue == null) {
        break missingId;
      }

      id = R.id.heightValueHolder;
      TextInputLayout heightValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (heightValueHolder == null) {
        break missingId;
      }

      id = R.id.ldmValue;
      TextInputEditText ldmValue = ViewBindings.findChildViewById(rootView, id);
      if (ldmValue == null) {
        break missingId;
      }

      id = R.id.ldmValueHolder;
      TextInputLayout ldmValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (ldmValueHolder == null) {
        break missingId;
      }

      id = R.id.loadingAddress;
      TextView loadingAddress = ViewBindings.findChildViewById(rootView, id);
      if (loadingAddress == null) {
        break missingId;
      }

      id = R.id.loadingKilometers;
      TextInputEditText loadingKilometers = ViewBindings.findChildViewById(rootView, id);
      if (loadingKilometers == null) {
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

      id = R.id.nrPalletesValue;
      TextInputEditText nrPalletesValue = ViewBindings.findChildViewById(rootView, id);
      if (nrPalletesValue == null) {
        break missingId;
      }

      id = R.id.nrPalletesValueHolder;
      TextInputLayout nrPalletesValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (nrPalletesValueHolder == null) {
        break missingId;
      }

      id = R.id.orderNote4;
      TextView orderNote4 = ViewBindings.findChildViewById(rootView, id);
      if (orderNote4 == null) {
        break missingId;
      }

      id = R.id.orderNote5;
      TextView orderNote5 = ViewBindings.findChildViewById(rootView, id);
      if (orderNote5 == null) {
        break missingId;
      }

      id = R.id.orderNote6;
      TextView orderNote6 = ViewBindings.findChildViewById(rootView, id);
      if (orderNote6 == null) {
        break missingId;
      }

      id = R.id.orderStatusBtn;
      MaterialButton orderStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusBtn == null) {
        break missingId;
      }

      id = R.id.receiverValue;
      LinearLayout receiverValue = ViewBindings.findChildViewById(rootView, id);
      if (receiverValue == null) {
        break missingId;
      }

      id = R.id.senderValue;
      LinearLayout senderValue = ViewBindings.findChildViewById(rootView, id);
      if (senderValue == null) {
        break missingId;
      }

      id = R.id.takeCmrPhoto;
      FloatingActionButton takeCmrPhoto = ViewBindings.findChildViewById(rootView, id);
      if (takeCmrPhoto == null) {
        break missingId;
      }

      id = R.id.takePhoto;
      FloatingActionButton takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.unLoadingKilometers;
      TextInputEditText unLoadingKilometers = ViewBindings.findChildViewById(rootView, id);
      if (unLoadingKilometers == null) {
        break missingId;
      }

      id = R.id.unloadingAddress;
      TextView unloadingAddress = ViewBindings.findChildViewById(rootView, id);
      if (unloadingAddress == null) {
        break missingId;
      }

      id = R.id.unloadingPost;
      TextView unloadingPost = ViewBindings.findChildViewById(rootView, id);
      if (unloadingPost == null) {
        break missingId;
      }

      id = R.id.unloadingTelephone;
      TextView unloadingTelephone = ViewBindings.findChildViewById(rootView, id);
      if (unloadingTelephone == null) {
        break missingId;
      }

      id = R.id.unloadingTitle;
      TextView unloadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (unloadingTitle == null) {
        break missingId;
      }

      id = R.id.weightValue;
      TextInputEditText weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      id = R.id.weightValueHolder;
      TextInputLayout weightValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (weightValueHolder == null) {
        break missingId;
      }

      id = R.id.widthValue;
      TextInputEditText widthValue = ViewBindings.findChildViewById(rootView, id);
      if (widthValue == null) {
        break missingId;
      }

      // Last of the lookups; passing this check means all thirty-four child views were found.
      id = R.id.widthValueHolder;
      TextInputLayout widthValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (widthValueHolder == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no null is ever passed to the
      // constructor.
      return new FragmentEditLodingOrderBinding((ConstraintLayout) rootView, cmdNumberHolder,
          cmrNumber, countValue, countValueHolder, depthValue, depthValueHolder, heightValue,
          heightValueHolder, ldmValue, ldmValueHolder, loadingAddress, loadingKilometers,
          loadingPost, loadingTelephone, loadingTitle, nrPalletesValue, nrPalletesValueHolder,
          orderNote4, orderNote5, orderNote6, orderStatusBtn, receiverValue, senderValue,
          takeCmrPhoto, takePhoto, unLoadingKilometers, unloadingAddress, unloadingPost,
          unloadingTelephone, unloadingTitle, weightValue, weightValueHolder, widthValue,
          widthValueHolder);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so a
    // missing countValue yields a message ending in ":id/countValue".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the view name; the layout and the lookups above
    // must list the same ids for this never to be reached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
