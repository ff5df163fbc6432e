/*
 * Binds the nine child views of the fragment_edit_wagon_shipment layout to typed fields: a
 * MaterialButton, two EditTexts, a RecyclerView, two Spinners, two ImageViews and a LinearLayout.
 * inflate builds the layout and forwards the root to bind, and callers can also call bind on a
 * root they inflated themselves. bind looks up the views by ID one after another and stops at the
 * first one that is missing. On that path it throws with that view's resource name, so a partly
 * built binding is never returned.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.brilatia.morders.R;

public final class FragmentEditWagonShipmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final EditText comments;

  @NonNull
  public final RecyclerView documentsList;

  @NonNull
  public final Spinner ironworksValue;

  @NonNull
  public final Spinner materialType;

  @NonNull
  public final EditText wagonId;

  @NonNull
  public final ImageView wagonIdValid;

  @NonNull
  public final ImageView wagonIdWrong;

  @NonNull
  public final LinearLayout wagonLay;

  /**
   * Private and called only from bind once all nine views are known to be non-null; the argument
   * order must stay in step with that call.
   */
  private FragmentEditWagonShipmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull EditText comments,
      @NonNull RecyclerView documentsList, @NonNull Spinner ironworksValue,
      @NonNull Spinner materialType, @NonNull EditText wagonId, @NonNull ImageView wagonIdValid,
      @NonNull ImageView wagonIdWrong, @NonNull LinearLayout wagonLay) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.comments = comments;
    this.documentsList = documentsList;
    this.ironworksValue = ironworksValue;
    this.materialType = materialType;
    this.wagonId = wagonId;
    this.wagonIdValid = wagonIdValid;
    this.wagonIdWrong = wagonIdWrong;
    this.wagonLay = wagonLay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWagonShipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes no parent, so the root is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWagonShipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned view is the layout root; when attachToParent is
    // true, addView below attaches it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_wagon_shipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWagonShipmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = ViewBindings.findChildViewById(rootView, id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.documentsList;
      RecyclerView documentsList = ViewBindings.findChildViewById(rootView, id);
      if (documentsList == null) {
        break missingId;
      }

      id = R.id.ironworksValue;
      Spinner ironworksValue = ViewBindings.findChildViewById(rootView, id);
      if (ironworksValue == null) {
        break missingId;
      }

      id = R.id.materialType;
      Spinner materialType = ViewBindings.findChildViewById(rootView, id);
      if (materialType == null) {
        break missingId;
      }

      id = R.id.wagonId;
      EditText wagonId = ViewBindings.findChildViewById(rootView, id);
      if (wagonId == null) {
        break missingId;
      }

      id = R.id.wagonIdValid;
      ImageView wagonIdValid = ViewBindings.findChildViewById(rootView, id);
      if (wagonIdValid == null) {
        break missingId;
      }

      id = R.id.wagonIdWrong;
      ImageView wagonIdWrong = ViewBindings.findChildViewById(rootView, id);
      if (wagonIdWrong == null) {
        break missingId;
      }

      id = R.id.wagonLay;
      LinearLayout wagonLay = ViewBindings.findChildViewById(rootView, id);
      if (wagonLay == null) {
        break missingId;
      }

      // Reached only after all nine lookups have succeeded; the root is cast to ConstraintLayout,
      // which throws ClassCastException for a root of any other type.
      return new FragmentEditWagonShipmentBinding((ConstraintLayout) rootView, btnSave, comments,
          documentsList, ironworksValue, materialType, wagonId, wagonIdValid, wagonIdWrong,
          wagonLay);
    }
    // The exception message carries the readable resource name rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
