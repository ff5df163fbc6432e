/*
 * Gives typed access to the nav_header layout: a LinearLayout root plus five TextView fields and
 * one SwitchCompat. Both inflate overloads inflate the layout and then call bind, and bind can
 * also be used on a root inflated elsewhere. The single-argument inflate passes no parent, so the
 * root gets no parent layout parameters. An instance only keeps these references and holds no
 * other state.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyId;

  @NonNull
  public final TextView lastSync;

  @NonNull
  public final TextView logedInAs;

  @NonNull
  public final SwitchCompat testSwitch;

  @NonNull
  public final TextView truckId;

  @NonNull
  public final TextView versionNumber;

  /**
   * Private, so every instance passes through bind, which has already checked that none of the six
   * child references is null.
   */
  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView companyId,
      @NonNull TextView lastSync, @NonNull TextView logedInAs, @NonNull SwitchCompat testSwitch,
      @NonNull TextView truckId, @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.companyId = companyId;
    this.lastSync = lastSync;
    this.logedInAs = logedInAs;
    this.testSwitch = testSwitch;
    this.truckId = truckId;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is honoured by a separate addView after inflating rather than by the inflater
   * itself. The parent still supplies the root's layout parameters, and a true flag with a null
   * parent throws at addView.
   */
  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order companyId, lastSync, logedInAs, testSwitch, truckId, versionNumber.
    // If truckId is absent, the four earlier finds succeed, id still holds R.id.truckId, and the
    // break jumps to the throw below, which reports that name.
    missingId: {
      id = R.id.companyId;
      TextView companyId = ViewBindings.findChildViewById(rootView, id);
      if (companyId == null) {
        break missingId;
      }

      id = R.id.lastSync;
      TextView lastSync = ViewBindings.findChildViewById(rootView, id);
      if (lastSync == null) {
        break missingId;
      }

      id = R.id.logedInAs;
      TextView logedInAs = ViewBindings.findChildViewById(rootView, id);
      if (logedInAs == null) {
        break missingId;
      }

      id = R.id.testSwitch;
      SwitchCompat testSwitch = ViewBindings.findChildViewById(rootView, id);
      if (testSwitch == null) {
        break missingId;
      }

      id = R.id.truckId;
      TextView truckId = ViewBindings.findChildViewById(rootView, id);
      if (truckId == null) {
        break missingId;
      }

      id = R.id.versionNumber;
      TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a differently typed root fails here
      // with ClassCastException.
      return new NavHeaderBinding((LinearLayout) rootView, companyId, lastSync, logedInAs,
          testSwitch, truckId, versionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
