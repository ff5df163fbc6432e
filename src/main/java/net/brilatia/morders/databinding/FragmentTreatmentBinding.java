/*
 * Wraps the treatment form layout, a LinearLayoutCompat root holding four TextInputEditText
 * fields, so that callers reach those fields as typed members instead of looking each one up by
 * id. Both inflate overloads end in bind, and bind is the only caller of the private constructor.
 * bind finds each child by id and either returns a binding with all four fields set or throws,
 * naming the first view it could not find.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.brilatia.morders.R;

public final class FragmentTreatmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText anamneza;

  @NonNull
  public final TextInputEditText desc;

  @NonNull
  public final TextInputEditText diagnose;

  @NonNull
  public final TextInputEditText instructions;

  private FragmentTreatmentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText anamneza, @NonNull TextInputEditText desc,
      @NonNull TextInputEditText diagnose, @NonNull TextInputEditText instructions) {
    this.rootView = rootView;
    this.anamneza = anamneza;
    this.desc = desc;
    this.diagnose = diagnose;
    this.instructions = instructions;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTreatmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while a non-null parent still
    // supplies layout parameters for it; attaching is done by addView below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_treatment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTreatmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.anamneza;
      // Lookups run in this fixed order, so if both desc and diagnose are absent, the exception
      // names desc, the first one checked.
      TextInputEditText anamneza = ViewBindings.findChildViewById(rootView, id);
      if (anamneza == null) {
        break missingId;
      }

      id = R.id.desc;
      TextInputEditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.diagnose;
      TextInputEditText diagnose = ViewBindings.findChildViewById(rootView, id);
      if (diagnose == null) {
        break missingId;
      }

      id = R.id.instructions;
      TextInputEditText instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayoutCompat; any other root type fails
      // here with a ClassCastException even after all four children were found.
      return new FragmentTreatmentBinding((LinearLayoutCompat) rootView, anamneza, desc, diagnose,
          instructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
