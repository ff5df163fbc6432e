/*
 * Binds the article item layout, a ConstraintLayout root holding a title TextView and an
 * ImageView, so that callers get both views as typed fields. Each inflate overload creates the
 * tree and delegates to bind. bind checks the two ids in order and builds the binding only if both
 * are present; otherwise it throws, naming the missing id.
 */
package net.brilatia.morders.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.brilatia.morders.R;

public final class ItemArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final ImageView documentTypeImg;

  private ItemArticleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView articleTitle,
      @NonNull ImageView documentTypeImg) {
    this.rootView = rootView;
    this.articleTitle = articleTitle;
    this.documentTypeImg = documentTypeImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is neither attached nor given a
    // container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true, the root is added by addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.articleTitle;
      // If both views are absent, articleTitle is reported, since it is checked first.
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.documentTypeImg;
      ImageView documentTypeImg = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeImg == null) {
        break missingId;
      }

      // Casting requires the root of the bound view to be a ConstraintLayout.
      return new ItemArticleBinding((ConstraintLayout) rootView, articleTitle, documentTypeImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
