/*
 * Binds the views of the activity_cropper layout to typed final fields. inflate builds the layout
 * detached, optionally adds it to a parent, then hands the root to bind. bind looks up each
 * required child by ID and either returns a binding with every field filled or throws naming the
 * first ID it could not find. The root ConstraintLayout is exposed twice, through getRoot and
 * through cropRootView.
 */
package net.galbedex.documentscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;

import net.galbedex.documentscanner.R;
import net.galbedex.documentscanner.presentation.PaperRectangle;

/**
 * Instances come only from bind, through the private constructor, so every field is non-null once
 * an instance exists.
 */
public final class ActivityCropperBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind passes the same object as cropRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeCropPreview;

  @NonNull
  public final ImageButton closeResultPreview;

  @NonNull
  public final ImageButton confirmCropPreview;

  @NonNull
  public final ImageButton confirmCropResult;

  @NonNull
  public final PaperRectangle cropHud;

  @NonNull
  public final PhotoView cropPreview;

  @NonNull
  public final PhotoView cropResultPreview;

  @NonNull
  public final ConstraintLayout cropResultWrap;

  @NonNull
  public final ConstraintLayout cropRootView;

  @NonNull
  public final ConstraintLayout cropWrap;

  private ActivityCropperBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeCropPreview, @NonNull ImageButton closeResultPreview,
      @NonNull ImageButton confirmCropPreview, @NonNull ImageButton confirmCropResult,
      @NonNull PaperRectangle cropHud, @NonNull PhotoView cropPreview,
      @NonNull PhotoView cropResultPreview, @NonNull ConstraintLayout cropResultWrap,
      @NonNull ConstraintLayout cropRootView, @NonNull ConstraintLayout cropWrap) {
    this.rootView = rootView;
    this.closeCropPreview = closeCropPreview;
    this.closeResultPreview = closeResultPreview;
    this.confirmCropPreview = confirmCropPreview;
    this.confirmCropResult = confirmCropResult;
    this.cropHud = cropHud;
    this.cropPreview = cropPreview;
    this.cropResultPreview = cropResultPreview;
    this.cropResultWrap = cropResultWrap;
    this.cropRootView = cropRootView;
    this.cropWrap = cropWrap;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropperBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_* attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_cropper, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropperBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break the error names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block to the throw below; only a run where every lookup
    // succeeds reaches the return.
    missingId: {
      id = R.id.closeCropPreview;
      // findViewById searches rootView and its descendants; a view with this ID but another class
      // throws ClassCastException here instead of the missing-view error.
      ImageButton closeCropPreview = (ImageButton) rootView.findViewById(id);
      if (closeCropPreview == null) {
        break missingId;
      }

      id = R.id.closeResultPreview;
      ImageButton closeResultPreview = (ImageButton) rootView.findViewById(id);
      if (closeResultPreview == null) {
        break missingId;
      }

      id = R.id.confirmCropPreview;
      ImageButton confirmCropPreview = (ImageButton) rootView.findViewById(id);
      if (confirmCropPreview == null) {
        break missingId;
      }

      id = R.id.confirmCropResult;
      ImageButton confirmCropResult = (ImageButton) rootView.findViewById(id);
      if (confirmCropResult == null) {
        break missingId;
      }

      id = R.id.cropHud;
      PaperRectangle cropHud = (PaperRectangle) rootView.findViewById(id);
      if (cropHud == null) {
        break missingId;
      }

      id = R.id.cropPreview;
      PhotoView cropPreview = (PhotoView) rootView.findViewById(id);
      if (cropPreview == null) {
        break missingId;
      }

      id = R.id.cropResultPreview;
      PhotoView cropResultPreview = (PhotoView) rootView.findViewById(id);
      if (cropResultPreview == null) {
        break missingId;
      }

      id = R.id.cropResultWrap;
      ConstraintLayout cropResultWrap = (ConstraintLayout) rootView.findViewById(id);
      if (cropResultWrap == null) {
        break missingId;
      }

      // The root itself is cropRootView, so there is no lookup or null check; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout cropRootView = (ConstraintLayout) rootView;

      id = R.id.cropWrap;
      ConstraintLayout cropWrap = (ConstraintLayout) rootView.findViewById(id);
      if (cropWrap == null) {
        break missingId;
      }

      // The first argument and cropRootView are the same object, cast twice.
      return new ActivityCropperBinding((ConstraintLayout) rootView, closeCropPreview,
          closeResultPreview, confirmCropPreview, confirmCropResult, cropHud, cropPreview,
          cropResultPreview, cropResultWrap, cropRootView, cropWrap);
    }
    // getResourceName returns "package:type/entry", e.g.
    // "net.galbedex.documentscanner:id/cropWrap" when the cropWrap lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
