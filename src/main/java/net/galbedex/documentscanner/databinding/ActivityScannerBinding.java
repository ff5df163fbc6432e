/*
 * Binds the views of the activity_scanner layout to typed final fields. inflate builds the layout
 * detached, optionally attaches it to a parent, and passes the root to bind. bind checks each
 * required child ID in turn and throws with the resource name of the first one absent. The root
 * ConstraintLayout is held in both rootView_ and rootView.
 */
package net.galbedex.documentscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import net.galbedex.documentscanner.R;
import net.galbedex.documentscanner.presentation.PaperRectangle;

public final class ActivityScannerBinding implements ViewBinding {
  /**
   * Backs getRoot; the trailing underscore keeps it apart from the public rootView field, and bind
   * sets both to the same view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageButton closeScanner;

  @NonNull
  public final ImageButton flashToggle;

  @NonNull
  public final PaperRectangle hud;

  @NonNull
  public final ImageView opencvPreview;

  @NonNull
  public final ProgressBar progress;

  /**
   * The root layout itself rather than a child found by ID; the same object as rootView_.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton shutter;

  @NonNull
  public final PreviewView viewFinder;

  private ActivityScannerBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageButton closeScanner, @NonNull ImageButton flashToggle,
      @NonNull PaperRectangle hud, @NonNull ImageView opencvPreview, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout rootView, @NonNull ImageButton shutter,
      @NonNull PreviewView viewFinder) {
    this.rootView_ = rootView_;
    this.closeScanner = closeScanner;
    this.flashToggle = flashToggle;
    this.hud = hud;
    this.opencvPreview = opencvPreview;
    this.progress = progress;
    this.rootView = rootView;
    this.shutter = shutter;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes have no parent to resolve
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, which bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up, so the throw after a break reports the view that was missing.
    int id;
    // A null from any lookup breaks to the throw; the return is reached only when all seven child
    // lookups succeed.
    missingId: {
      id = R.id.closeScanner;
      ImageButton closeScanner = (ImageButton) rootView.findViewById(id);
      if (closeScanner == null) {
        break missingId;
      }

      id = R.id.flashToggle;
      ImageButton flashToggle = (ImageButton) rootView.findViewById(id);
      if (flashToggle == null) {
        break missingId;
      }

      id = R.id.hud;
      PaperRectangle hud = (PaperRectangle) rootView.findViewById(id);
      if (hud == null) {
        break missingId;
      }

      // The resource ID is opencv_preview while the field is opencvPreview; only the ID must match
      // the layout.
      id = R.id.opencv_preview;
      ImageView opencvPreview = (ImageView) rootView.findViewById(id);
      if (opencvPreview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // A cast with no null check; a root of another type throws ClassCastException rather than
      // the missing-view error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.shutter;
      ImageButton shutter = (ImageButton) rootView.findViewById(id);
      if (shutter == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = (PreviewView) rootView.findViewById(id);
      if (viewFinder == null) {
        break missingId;
      }

      return new ActivityScannerBinding((ConstraintLayout) rootView, closeScanner, flashToggle, hud,
          opencvPreview, progress, root, shutter, viewFinder);
    }
    // getResourceName gives the "package:type/entry" form, e.g.
    // "net.galbedex.documentscanner:id/shutter" when the shutter lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
