/*
 * Wraps the smoke screen's CoordinatorLayout root with final references to its app bar, edit
 * button, toolbar, header image and collapsing toolbar layout. Either inflate overload creates the
 * layout and hands its root to bind. bind checks the five ids in a fixed order and fails on the
 * first one it cannot find, so the holder exists only when every view does.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synonor.smokelog.R;

public final class ActivityViewSmokeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton editSmokeFabButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SimpleDraweeView viewSmokeCollapsibleToolbarImage;

  @NonNull
  public final CollapsingToolbarLayout viewSmokeCollapsingToolbarLayout;

  private ActivityViewSmokeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton editSmokeFabButton,
      @NonNull Toolbar toolbar, @NonNull SimpleDraweeView viewSmokeCollapsibleToolbarImage,
      @NonNull CollapsingToolbarLayout viewSmokeCollapsingToolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.editSmokeFabButton = editSmokeFabButton;
    this.toolbar = toolbar;
    this.viewSmokeCollapsibleToolbarImage = viewSmokeCollapsibleToolbarImage;
    this.viewSmokeCollapsingToolbarLayout = viewSmokeCollapsingToolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewSmokeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewSmokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate. The parent only provides layout params here, and addView
    // below does the attaching when requested.
    View root = inflater.inflate(R.layout.activity_view_smoke, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewSmokeBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // The lookup order sets which missing view gets reported. If both the toolbar and the header
    // image are absent, only R.id.toolbar is named, because it is checked first.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.edit_smoke_fab_button;
      FloatingActionButton editSmokeFabButton = rootView.findViewById(id);
      if (editSmokeFabButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_smoke_collapsible_toolbar_image;
      SimpleDraweeView viewSmokeCollapsibleToolbarImage = rootView.findViewById(id);
      if (viewSmokeCollapsibleToolbarImage == null) {
        break missingId;
      }

      id = R.id.view_smoke_collapsing_toolbar_layout;
      CollapsingToolbarLayout viewSmokeCollapsingToolbarLayout = rootView.findViewById(id);
      if (viewSmokeCollapsingToolbarLayout == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new ActivityViewSmokeBinding((CoordinatorLayout) rootView, appBar, editSmokeFabButton,
          toolbar, viewSmokeCollapsibleToolbarImage, viewSmokeCollapsingToolbarLayout);
    }
    // getResourceName turns the failing id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
