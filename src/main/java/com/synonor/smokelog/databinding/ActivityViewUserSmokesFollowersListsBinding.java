/*
 * Wraps a ConstraintLayout root holding a list RecyclerView, a RelativeLayout container and a
 * banner AdView inside it. inflate creates the layout and hands it to bind. bind looks up the
 * three ids in order, and the holder is built only when each one resolves, so its fields are never
 * null.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.synonor.smokelog.R;

public final class ActivityViewUserSmokesFollowersListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView publicListViewRecyclerView;

  @NonNull
  public final RelativeLayout userSmokesFollowersAdLayout;

  @NonNull
  public final AdView userSmokesFollowersBannerAd;

  private ActivityViewUserSmokesFollowersListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView publicListViewRecyclerView,
      @NonNull RelativeLayout userSmokesFollowersAdLayout,
      @NonNull AdView userSmokesFollowersBannerAd) {
    this.rootView = rootView;
    this.publicListViewRecyclerView = publicListViewRecyclerView;
    this.userSmokesFollowersAdLayout = userSmokesFollowersAdLayout;
    this.userSmokesFollowersBannerAd = userSmokesFollowersBannerAd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewUserSmokesFollowersListsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewUserSmokesFollowersListsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A supplied parent only lends layout params, and addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.activity_view_user_smokes_followers_lists, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewUserSmokesFollowersListsBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // The first failed lookup ends the block. For example, a layout missing the banner ad but
    // holding the list and container reaches the error path with id set to
    // R.id.user_smokes_followers_banner_ad.
    missingId: {
      id = R.id.public_list_view_RecyclerView;
      RecyclerView publicListViewRecyclerView = rootView.findViewById(id);
      if (publicListViewRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_smokes_followers_ad_layout;
      RelativeLayout userSmokesFollowersAdLayout = rootView.findViewById(id);
      if (userSmokesFollowersAdLayout == null) {
        break missingId;
      }

      id = R.id.user_smokes_followers_banner_ad;
      AdView userSmokesFollowersBannerAd = rootView.findViewById(id);
      if (userSmokesFollowersBannerAd == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityViewUserSmokesFollowersListsBinding((ConstraintLayout) rootView,
          publicListViewRecyclerView, userSmokesFollowersAdLayout, userSmokesFollowersBannerAd);
    }
    // Resolves the failing id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
