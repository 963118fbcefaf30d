/*
 * Wraps the likes screen's CoordinatorLayout root and its one required toolbar. inflate creates
 * the layout and passes it to bind, which builds the holder only if the toolbar id resolves and
 * otherwise throws naming that id.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class ActivityViewUserLikesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar viewUserLikesToolbar;

  private ActivityViewUserLikesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Toolbar viewUserLikesToolbar) {
    this.rootView = rootView;
    this.viewUserLikesToolbar = viewUserLikesToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewUserLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewUserLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done explicitly after
    // inflation.
    View root = inflater.inflate(R.layout.activity_view_user_likes, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewUserLikesBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // With one lookup, the error path can only name the toolbar id.
    missingId: {
      id = R.id.view_user_likes_toolbar;
      Toolbar viewUserLikesToolbar = rootView.findViewById(id);
      if (viewUserLikesToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityViewUserLikesBinding((CoordinatorLayout) rootView, viewUserLikesToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
