/*
 * Wraps the item_vehicle_inspection_question layout: a LinearLayout root holding a question
 * TextView and an EditText for the answer, exposed as final fields. Either inflate overload
 * inflates the layout and hands the root to bind. bind can also wrap a root that was inflated
 * elsewhere. It resolves both children once, so later code reads the fields with no further
 * lookups.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemVehicleInspectionQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView question;

  @NonNull
  public final EditText questionValue;

  private ItemVehicleInspectionQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView question, @NonNull EditText questionValue) {
    this.rootView = rootView;
    this.question = question;
    this.questionValue = questionValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no parent-derived layout parameters and stays detached.
   */
  @NonNull
  public static ItemVehicleInspectionQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only shapes the root's layout parameters
   * and the explicit addView does any attaching; attachToParent true with a null parent fails at
   * addView.
   */
  @NonNull
  public static ItemVehicleInspectionQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vehicle_inspection_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleInspectionQuestionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are looked up in field order. The first one not found leaves id holding its
    // resource id and skips the return, so the exception below names exactly that view.
    missingId: {
      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.questionValue;
      EditText questionValue = ViewBindings.findChildViewById(rootView, id);
      if (questionValue == null) {
        break missingId;
      }

      return new ItemVehicleInspectionQuestionBinding((LinearLayout) rootView, question,
          questionValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
