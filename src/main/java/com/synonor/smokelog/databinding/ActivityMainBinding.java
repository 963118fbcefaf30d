/*
 * Binds the views of the main screen layout, R.layout.activity_main, to typed public fields so
 * callers can reach its buttons, lists, progress bars, texts and banner ad without their own
 * lookups. Both inflate methods end in bind, and bind can also wrap a tree inflated elsewhere.
 * bind checks every required child in a fixed order, stops at the first one findViewById cannot
 * find and throws a NullPointerException naming it, so a binding object never holds a null field.
 * When all the children are found, the private constructor stores them with the root, which must
 * be a ConstraintLayout.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synonor.smokelog.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private so callers go through getRoot, which returns this same
   * object.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once in the constructor, so a binding stays tied to the
   * tree it was made from. Binding a new tree needs a new bind call.
   */
  @NonNull public final FloatingActionButton addSmokeFab;

  @NonNull public final TextView avgPerMonth;

  @NonNull public final TextView avgPerMonthCount;

  @NonNull public final ImageButton clearSearchTermButton;

  @NonNull public final RelativeLayout completedSmokesLayout;

  /**
   * The progress bars, wrappers and recycler views are plain lookups too. Nothing here sets
   * visibility, adapters or text, so each view keeps the state the layout gave it until a caller
   * changes it.
   */
  @NonNull public final ProgressBar completedSmokesProgressBar;

  @NonNull public final TextView completedSmokesText;

  @NonNull public final LinearLayout currentSearchTermLayout;

  @NonNull public final RelativeLayout inProgressRecyclerViewWrapper;

  @NonNull public final ProgressBar inProgressSmokesProgressBar;

  @NonNull public final RecyclerView inProgressSmokesRecyclerView;

  @NonNull public final RelativeLayout inProgressSmokesWrapper;

  @NonNull public final ImageView liveIconSymbol;

  @NonNull public final LinearLayout livePublicSmokesButton;

  @NonNull public final TextView liveSmokesTitle;

  /**
   * Typed as the Google Mobile Ads AdView, so the view under main_activity_banner_ad must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull public final AdView mainActivityBannerAd;

  @NonNull public final RelativeLayout mainActivityBannerAdLayout;

  @NonNull public final TextView noInProgressSmokesTextView;

  @NonNull public final ImageView noSmokesIcon;

  @NonNull public final TextView noSmokesTextView;

  @NonNull public final RelativeLayout onTheSmokerLayout;

  @NonNull public final TextView onTheSmokerText;

  @NonNull public final ImageView publicSmokesButtonImage;

  @NonNull public final FloatingActionButton searchSmokesFab;

  @NonNull public final TextView searchTermCurrentTextView;

  @NonNull public final ImageView settingsButtonImage;

  @NonNull public final TextView smokeTime;

  @NonNull public final TextView smokeTimeCount;

  @NonNull public final RecyclerView smokesRecyclerView;

  /**
   * Distinct from the two RecyclerView fields. bind finds each view by id anywhere under the root,
   * so this field says nothing about which views sit inside it.
   */
  @NonNull public final NestedScrollView smokesScrollView;

  @NonNull public final FloatingActionButton sortSmokesFab;

  @NonNull public final Button startSmokeButton;

  /**
   * A nested ConstraintLayout found by id, separate from the root ConstraintLayout held in
   * rootView.
   */
  @NonNull public final ConstraintLayout statsLayout;

  /**
   * Bound from R.id.title. As with every lookup here, if more than one view in the tree carries
   * that id, findViewById returns just one of them.
   */
  @NonNull public final TextView title;

  @NonNull public final TextView totalCooksCount;

  @NonNull public final TextView totalSmokes;

  /**
   * Private, so the only way in is bind, which ensures every argument is non-null before this
   * runs. The argument order must match the call in bind exactly: many neighbouring parameters
   * share a type, such as TextView, so a swap would still compile.
   */
  private ActivityMainBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addSmokeFab,
      @NonNull TextView avgPerMonth,
      @NonNull TextView avgPerMonthCount,
      @NonNull ImageButton clearSearchTermButton,
      @NonNull RelativeLayout completedSmokesLayout,
      @NonNull ProgressBar completedSmokesProgressBar,
      @NonNull TextView completedSmokesText,
      @NonNull LinearLayout currentSearchTermLayout,
      @NonNull RelativeLayout inProgressRecyclerViewWrapper,
      @NonNull ProgressBar inProgressSmokesProgressBar,
      @NonNull RecyclerView inProgressSmokesRecyclerView,
      @NonNull RelativeLayout inProgressSmokesWrapper,
      @NonNull ImageView liveIconSymbol,
      @NonNull LinearLayout livePublicSmokesButton,
      @NonNull TextView liveSmokesTitle,
      @NonNull AdView mainActivityBannerAd,
      @NonNull RelativeLayout mainActivityBannerAdLayout,
      @NonNull TextView noInProgressSmokesTextView,
      @NonNull ImageView noSmokesIcon,
      @NonNull TextView noSmokesTextView,
      @NonNull RelativeLayout onTheSmokerLayout,
      @NonNull TextView onTheSmokerText,
      @NonNull ImageView publicSmokesButtonImage,
      @NonNull FloatingActionButton searchSmokesFab,
      @NonNull TextView searchTermCurrentTextView,
      @NonNull ImageView settingsButtonImage,
      @NonNull TextView smokeTime,
      @NonNull TextView smokeTimeCount,
      @NonNull RecyclerView smokesRecyclerView,
      @NonNull NestedScrollView smokesScrollView,
      @NonNull FloatingActionButton sortSmokesFab,
      @NonNull Button startSmokeButton,
      @NonNull ConstraintLayout statsLayout,
      @NonNull TextView title,
      @NonNull TextView totalCooksCount,
      @NonNull TextView totalSmokes) {
    // Plain field copies with no checks. The @NonNull markers on the parameters are annotations
    // only, and bind is what enforces them.
    this.rootView = rootView;
    this.addSmokeFab = addSmokeFab;
    this.avgPerMonth = avgPerMonth;
    this.avgPerMonthCount = avgPerMonthCount;
    this.clearSearchTermButton = clearSearchTermButton;
    this.completedSmokesLayout = completedSmokesLayout;
    this.completedSmokesProgressBar = completedSmokesProgressBar;
    this.completedSmokesText = completedSmokesText;
    this.currentSearchTermLayout = currentSearchTermLayout;
    this.inProgressRecyclerViewWrapper = inProgressRecyclerViewWrapper;
    this.inProgressSmokesProgressBar = inProgressSmokesProgressBar;
    this.inProgressSmokesRecyclerView = inProgressSmokesRecyclerView;
    this.inProgressSmokesWrapper = inProgressSmokesWrapper;
    this.liveIconSymbol = liveIconSymbol;
    this.livePublicSmokesButton = livePublicSmokesButton;
    this.liveSmokesTitle = liveSmokesTitle;
    this.mainActivityBannerAd = mainActivityBannerAd;
    this.mainActivityBannerAdLayout = mainActivityBannerAdLayout;
    this.noInProgressSmokesTextView = noInProgressSmokesTextView;
    this.noSmokesIcon = noSmokesIcon;
    this.noSmokesTextView = noSmokesTextView;
    this.onTheSmokerLayout = onTheSmokerLayout;
    this.onTheSmokerText = onTheSmokerText;
    this.publicSmokesButtonImage = publicSmokesButtonImage;
    this.searchSmokesFab = searchSmokesFab;
    this.searchTermCurrentTextView = searchTermCurrentTextView;
    this.settingsButtonImage = settingsButtonImage;
    this.smokeTime = smokeTime;
    this.smokeTimeCount = smokeTimeCount;
    this.smokesRecyclerView = smokesRecyclerView;
    this.smokesScrollView = smokesScrollView;
    this.sortSmokesFab = sortSmokesFab;
    this.startSmokeButton = startSmokeButton;
    this.statsLayout = statsLayout;
    this.title = title;
    this.totalCooksCount = totalCooksCount;
    this.totalSmokes = totalSmokes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the root is attached below only when asked.
    // Passing parent still lets it choose layout params that fit that parent. A true
    // attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup are split so that a tree built by any other route goes through the same
    // checks in bind.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Labelled block: each lookup either falls through to the next one or breaks out to the throw
    // after the block. The return inside is reached only when every view exists.
    missingId: {
      // Lookups run in alphabetical order of id, and that order decides which id is reported when
      // several are missing. With both add_smoke_fab and total_smokes absent, only add_smoke_fab
      // is named.
      id = R.id.add_smoke_fab;
      // findViewById takes its return type from the variable. If the view under this id is of
      // another class, the assignment throws ClassCastException rather than reaching the null
      // check.
      FloatingActionButton addSmokeFab = rootView.findViewById(id);
      if (addSmokeFab == null) {
        break missingId;
      }

      id = R.id.avg_per_month;
      TextView avgPerMonth = rootView.findViewById(id);
      if (avgPerMonth == null) {
        break missingId;
      }

      id = R.id.avg_per_month_count;
      TextView avgPerMonthCount = rootView.findViewById(id);
      if (avgPerMonthCount == null) {
        break missingId;
      }

      id = R.id.clear_search_term_button;
      ImageButton clearSearchTermButton = rootView.findViewById(id);
      if (clearSearchTermButton == null) {
        break missingId;
      }

      id = R.id.completed_smokes_layout;
      RelativeLayout completedSmokesLayout = rootView.findViewById(id);
      if (completedSmokesLayout == null) {
        break missingId;
      }

      id = R.id.completed_smokes_progress_bar;
      ProgressBar completedSmokesProgressBar = rootView.findViewById(id);
      if (completedSmokesProgressBar == null) {
        break missingId;
      }

      id = R.id.completed_smokes_text;
      TextView completedSmokesText = rootView.findViewById(id);
      if (completedSmokesText == null) {
        break missingId;
      }

      id = R.id.current_search_term_layout;
      LinearLayout currentSearchTermLayout = rootView.findViewById(id);
      if (currentSearchTermLayout == null) {
        break missingId;
      }

      id = R.id.in_progress_recycler_view_wrapper;
      RelativeLayout inProgressRecyclerViewWrapper = rootView.findViewById(id);
      if (inProgressRecyclerViewWrapper == null) {
        break missingId;
      }

      id = R.id.in_progress_smokes_progress_bar;
      ProgressBar inProgressSmokesProgressBar = rootView.findViewById(id);
      if (inProgressSmokesProgressBar == null) {
        break missingId;
      }

      id = R.id.in_progress_smokes_recycler_view;
      RecyclerView inProgressSmokesRecyclerView = rootView.findViewById(id);
      if (inProgressSmokesRecyclerView == null) {
        break missingId;
      }

      id = R.id.in_progress_smokes_wrapper;
      RelativeLayout inProgressSmokesWrapper = rootView.findViewById(id);
      if (inProgressSmokesWrapper == null) {
        break missingId;
      }

      id = R.id.live_icon_symbol;
      ImageView liveIconSymbol = rootView.findViewById(id);
      if (liveIconSymbol == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_button;
      LinearLayout livePublicSmokesButton = rootView.findViewById(id);
      if (livePublicSmokesButton == null) {
        break missingId;
      }

      id = R.id.live_smokes_title;
      TextView liveSmokesTitle = rootView.findViewById(id);
      if (liveSmokesTitle == null) {
        break missingId;
      }

      // The banner ad view is required like any other, so a layout without main_activity_banner_ad
      // fails here at bind time rather than when the field is first used.
      id = R.id.main_activity_banner_ad;
      AdView mainActivityBannerAd = rootView.findViewById(id);
      if (mainActivityBannerAd == null) {
        break missingId;
      }

      id = R.id.main_activity_banner_ad_layout;
      RelativeLayout mainActivityBannerAdLayout = rootView.findViewById(id);
      if (mainActivityBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.no_in_progress_smokes_text_view;
      TextView noInProgressSmokesTextView = rootView.findViewById(id);
      if (noInProgressSmokesTextView == null) {
        break missingId;
      }

      id = R.id.no_smokes_icon;
      ImageView noSmokesIcon = rootView.findViewById(id);
      if (noSmokesIcon == null) {
        break missingId;
      }

      id = R.id.no_smokes_text_view;
      TextView noSmokesTextView = rootView.findViewById(id);
      if (noSmokesTextView == null) {
        break missingId;
      }

      id = R.id.on_the_smoker_layout;
      RelativeLayout onTheSmokerLayout = rootView.findViewById(id);
      if (onTheSmokerLayout == null) {
        break missingId;
      }

      id = R.id.on_the_smoker_text;
      TextView onTheSmokerText = rootView.findViewById(id);
      if (onTheSmokerText == null) {
        break missingId;
      }

      id = R.id.public_smokes_button_image;
      ImageView publicSmokesButtonImage = rootView.findViewById(id);
      if (publicSmokesButtonImage == null) {
        break missingId;
      }

      id = R.id.search_smokes_fab;
      FloatingActionButton searchSmokesFab = rootView.findViewById(id);
      if (searchSmokesFab == null) {
        break missingId;
      }

      id = R.id.search_term_current_text_view;
      TextView searchTermCurrentTextView = rootView.findViewById(id);
      if (searchTermCurrentTextView == null) {
        break missingId;
      }

      id = R.id.settings_button_image;
      ImageView settingsButtonImage = rootView.findViewById(id);
      if (settingsButtonImage == null) {
        break missingId;
      }

      id = R.id.smoke_time;
      TextView smokeTime = rootView.findViewById(id);
      if (smokeTime == null) {
        break missingId;
      }

      id = R.id.smoke_time_count;
      TextView smokeTimeCount = rootView.findViewById(id);
      if (smokeTimeCount == null) {
        break missingId;
      }

      id = R.id.smokes_recycler_view;
      RecyclerView smokesRecyclerView = rootView.findViewById(id);
      if (smokesRecyclerView == null) {
        break missingId;
      }

      id = R.id.smokes_scroll_view;
      NestedScrollView smokesScrollView = rootView.findViewById(id);
      if (smokesScrollView == null) {
        break missingId;
      }

      id = R.id.sort_smokes_fab;
      FloatingActionButton sortSmokesFab = rootView.findViewById(id);
      if (sortSmokesFab == null) {
        break missingId;
      }

      id = R.id.start_smoke_button;
      Button startSmokeButton = rootView.findViewById(id);
      if (startSmokeButton == null) {
        break missingId;
      }

      id = R.id.stats_layout;
      ConstraintLayout statsLayout = rootView.findViewById(id);
      if (statsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_cooks_count;
      TextView totalCooksCount = rootView.findViewById(id);
      if (totalCooksCount == null) {
        break missingId;
      }

      // Last lookup; once it passes, every argument the constructor needs is known to be non-null.
      id = R.id.total_smokes;
      TextView totalSmokes = rootView.findViewById(id);
      if (totalSmokes == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is also the order of the lookups
      // above. The root cast throws ClassCastException if the root is not a ConstraintLayout, even
      // after every child was found.
      return new ActivityMainBinding((ConstraintLayout) rootView, addSmokeFab, avgPerMonth,
          avgPerMonthCount, clearSearchTermButton, completedSmokesLayout, completedSmokesProgressBar,
          completedSmokesText, currentSearchTermLayout, inProgressRecyclerViewWrapper,
          inProgressSmokesProgressBar, inProgressSmokesRecyclerView, inProgressSmokesWrapper,
          liveIconSymbol, livePublicSmokesButton, liveSmokesTitle, mainActivityBannerAd,
          mainActivityBannerAdLayout, noInProgressSmokesTextView, noSmokesIcon, noSmokesTextView,
          onTheSmokerLayout, onTheSmokerText, publicSmokesButtonImage, searchSmokesFab,
          searchTermCurrentTextView, settingsButtonImage, smokeTime, smokeTimeCount,
          smokesRecyclerView, smokesScrollView, sortSmokesFab, startSmokeButton, statsLayout, title,
          totalCooksCount, totalSmokes);
    }
    // After a break, id holds the id that failed. getResourceName turns it into a name ending in,
    // for example, ":id/smoke_time", so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need not catch it, and it passes straight out of both inflate methods
    // as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
