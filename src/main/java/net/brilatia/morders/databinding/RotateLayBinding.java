/*
 * Binds the rotate_lay layout, whose root is itself an ImageView with no looked-up children, so
 * the binding holds only that root. inflate creates the view and passes it to bind, which just
 * checks and casts it.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.brilatia.morders.R;

public final class RotateLayBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private RotateLayBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static RotateLayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RotateLayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rotate_lay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups are needed. The explicit check reports a null argument as
   * NullPointerException, and a root that is not an ImageView fails the cast with
   * ClassCastException.
   */
  @NonNull
  public static RotateLayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RotateLayBinding((ImageView) rootView);
  }
}
