/*
 * Binds the fragment_signature layout to typed references for its reset button, name field and
 * SignaturePad. inflate produces the tree and passes it to bind, which finds each child by id in a
 * fixed order and either builds an instance or throws, naming the first id it could not find.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.brilatia.morders.R;

public final class FragmentSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton resetBtn;

  @NonNull
  public final EditText signatureName;

  @NonNull
  public final SignaturePad signatureView;

  /**
   * Private, so instances come only from bind and each one holds three non-null views.
   */
  private FragmentSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton resetBtn, @NonNull EditText signatureName,
      @NonNull SignaturePad signatureView) {
    this.rootView = rootView;
    this.resetBtn = resetBtn;
    this.signatureName = signatureName;
    this.signatureView = signatureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root rather than parent.
    // The optional addView attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource entry reset_btn maps to the field resetBtn. If it is missing, the error
      // reports it as reset_btn, not by the field name.
      id = R.id.reset_btn;
      FloatingActionButton resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.signatureName;
      EditText signatureName = ViewBindings.findChildViewById(rootView, id);
      if (signatureName == null) {
        break missingId;
      }

      id = R.id.signatureView;
      // The found view must be a SignaturePad. A view of another class under this id makes the
      // typed assignment throw ClassCastException.
      SignaturePad signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      return new FragmentSignatureBinding((ConstraintLayout) rootView, resetBtn, signatureName,
          signatureView);
    }
    // Only reached through a break. For example, a missing signatureName makes the message end in
    // id/signatureName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
