/*
 * Binds the views of the live public smokes layout into one object, so callers reach them as typed
 * fields instead of repeated lookups. Both inflate methods inflate
 * R.layout.activity_live_public_smokes and then call bind, and bind can also wrap a view tree that
 * already exists. bind looks up each required child by id and throws a NullPointerException naming
 * the first one it cannot find. Otherwise it hands every found view to the private constructor.
 * The root must be a CoordinatorLayout, and getRoot returns that same root.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.synonor.smokelog.R;

public final class ActivityLivePublicSmokesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the exact object passed to bind.
   */
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final AppBarLayout appBar;

  @NonNull public final SimpleDraweeView livePublicSmokesCollapsibleToolbarImage;

  @NonNull public final CollapsingToolbarLayout livePublicSmokesCollapsingToolbarLayout;

  @NonNull public final TextView livePublicSmokesDescription;

  @NonNull public final Toolbar liveToolbar;

  private ActivityLivePublicSmokesBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar,
      @NonNull SimpleDraweeView livePublicSmokesCollapsibleToolbarImage,
      @NonNull CollapsingToolbarLayout livePublicSmokesCollapsingToolbarLayout,
      @NonNull TextView livePublicSmokesDescription,
      @NonNull Toolbar liveToolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.livePublicSmokesCollapsibleToolbarImage = livePublicSmokesCollapsibleToolbarImage;
    this.livePublicSmokesCollapsingToolbarLayout = livePublicSmokesCollapsingToolbarLayout;
    this.livePublicSmokesDescription = livePublicSmokesDescription;
    this.liveToolbar = liveToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLivePublicSmokesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root is attached nowhere and gets
    // no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePublicSmokesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params that suit that parent
    // without attaching the root; attaching is then done by hand below. When attachToParent is
    // true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_live_public_smokes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLivePublicSmokesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_collapsible_toolbar_image;
      SimpleDraweeView livePublicSmokesCollapsibleToolbarImage = rootView.findViewById(id);
      if (livePublicSmokesCollapsibleToolbarImage == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_collapsing_toolbar_layout;
      CollapsingToolbarLayout livePublicSmokesCollapsingToolbarLayout = rootView.findViewById(id);
      if (livePublicSmokesCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_description;
      TextView livePublicSmokesDescription = rootView.findViewById(id);
      if (livePublicSmokesDescription == null) {
        break missingId;
      }

      id = R.id.live_toolbar;
      Toolbar liveToolbar = rootView.findViewById(id);
      if (liveToolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree is not a CoordinatorLayout,
      // even when every child was found.
      return new ActivityLivePublicSmokesBinding((CoordinatorLayout) rootView, appBar,
          livePublicSmokesCollapsibleToolbarImage, livePublicSmokesCollapsingToolbarLayout,
          livePublicSmokesDescription, liveToolbar);
    }
    // After a break, id still holds the last id tried, which is the missing one. A missing
    // live_toolbar gives a message ending in ":id/live_toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
