/*
 * Binds the live public smokes screen: a NestedScrollView root holding an empty-state
 * LinearLayout, a banner AdView inside a RelativeLayout, a ProgressBar and a RecyclerView. Callers
 * either inflate the content_live_public_smokes layout, which passes straight to bind, or call
 * bind on a tree they already have. bind finds all five views by id before it constructs the
 * binding, so no field of a returned instance is ever null.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.synonor.smokelog.R;

public final class ContentLivePublicSmokesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout emptyLivePublicSmokesLayout;

  /**
   * Holds the AdView and its surrounding RelativeLayout as two separate references found by two
   * separate ids, so the layout must give both views an id.
   */
  @NonNull
  public final AdView livePublicSmokesBannerAd;

  @NonNull
  public final RelativeLayout livePublicSmokesBannerAdLayout;

  @NonNull
  public final ProgressBar mainLivePublicSmokesProgressBar;

  @NonNull
  public final RecyclerView mainLivePublicSmokesRecyclerView;

  /**
   * Private. Its only caller is bind, after all five lookups have returned non-null views.
   */
  private ContentLivePublicSmokesBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout emptyLivePublicSmokesLayout, @NonNull AdView livePublicSmokesBannerAd,
      @NonNull RelativeLayout livePublicSmokesBannerAdLayout,
      @NonNull ProgressBar mainLivePublicSmokesProgressBar,
      @NonNull RecyclerView mainLivePublicSmokesRecyclerView) {
    this.rootView = rootView;
    this.emptyLivePublicSmokesLayout = emptyLivePublicSmokesLayout;
    this.livePublicSmokesBannerAd = livePublicSmokesBannerAd;
    this.livePublicSmokesBannerAdLayout = livePublicSmokesBannerAdLayout;
    this.mainLivePublicSmokesProgressBar = mainLivePublicSmokesProgressBar;
    this.mainLivePublicSmokesRecyclerView = mainLivePublicSmokesRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLivePublicSmokesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLivePublicSmokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's LayoutParams here. When attachToParent is true,
    // the root is added by hand afterwards, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.content_live_public_smokes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in ascending order of id name, and the first one that returns null ends the
   * search. For example, if both the empty-state layout and the recycler view are missing, only
   * empty_live_public_smokes_layout is named.
   */
  @NonNull
  public static ContentLivePublicSmokesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.empty_live_public_smokes_layout;
      LinearLayout emptyLivePublicSmokesLayout = rootView.findViewById(id);
      if (emptyLivePublicSmokesLayout == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_banner_ad;
      AdView livePublicSmokesBannerAd = rootView.findViewById(id);
      if (livePublicSmokesBannerAd == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_banner_ad_layout;
      RelativeLayout livePublicSmokesBannerAdLayout = rootView.findViewById(id);
      if (livePublicSmokesBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.main_live_public_smokes_progress_bar;
      ProgressBar mainLivePublicSmokesProgressBar = rootView.findViewById(id);
      if (mainLivePublicSmokesProgressBar == null) {
        break missingId;
      }

      id = R.id.main_live_public_smokes_recycler_view;
      RecyclerView mainLivePublicSmokesRecyclerView = rootView.findViewById(id);
      if (mainLivePublicSmokesRecyclerView == null) {
        break missingId;
      }

      // The cast to NestedScrollView comes only after all five children are found. If the root has
      // a different class, this throws ClassCastException.
      return new ContentLivePublicSmokesBinding((NestedScrollView) rootView,
          emptyLivePublicSmokesLayout, livePublicSmokesBannerAd, livePublicSmokesBannerAdLayout,
          mainLivePublicSmokesProgressBar, mainLivePublicSmokesRecyclerView);
    }
    // id still holds the failed lookup. For example,
    // "com.synonor.smokelog:id/main_live_public_smokes_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
