/*
 * Wraps the fragment_my_smokes layout so callers reach each of its 37 named child views through a
 * typed field instead of repeated id lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or hand an already inflated root to bind directly.
 * bind resolves every id in a fixed order and builds the object only once all of them are found,
 * so a constructed instance never holds a missing view. The object keeps no state beyond these
 * final references and the root, which getRoot returns to whoever places the layout on screen.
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

public final class FragmentMySmokesBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and handed out only by getRoot; bind casts it to
   * ConstraintLayout, so a layout with a different root class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below holds the view bind found under the id of the same name and is final,
   * so it refers to that one view for the life of this object; the NonNull marks hold because bind
   * never constructs an instance while any lookup returned null.
   */
  @NonNull
  public final FloatingActionButton addSmokeFab;

  @NonNull
  public final TextView avgPerMonth;

  @NonNull
  public final TextView avgPerMonthCount;

  @NonNull
  public final ImageButton clearSearchTermButton;

  @NonNull
  public final RelativeLayout completedSmokesLayout;

  @NonNull
  public final ProgressBar completedSmokesProgressBar;

  @NonNull
  public final TextView completedSmokesText;

  @NonNull
  public final LinearLayout currentSearchTermLayout;

  @NonNull
  public final RelativeLayout inProgressRecyclerViewWrapper;

  @NonNull
  public final ProgressBar inProgressSmokesProgressBar;

  @NonNull
  public final RecyclerView inProgressSmokesRecyclerView;

  @NonNull
  public final RelativeLayout inProgressSmokesWrapper;

  @NonNull
  public final ImageView liveIconSymbol;

  @NonNull
  public final LinearLayout livePublicSmokesButton;

  @NonNull
  public final TextView liveSmokesTitle;

  @NonNull
  public final Button loadMoreCompletedSmokesBtn;

  /**
   * The declared type here is the ads library's banner view, so the view under
   * main_activity_banner_ad must be that class or a subclass; the generic findViewById result is
   * only checked when bind assigns it, where a mismatch throws ClassCastException.
   */
  @NonNull
  public final AdView mainActivityBannerAd;

  @NonNull
  public final RelativeLayout mainActivityViewBannerAdLayout;

  @NonNull
  public final TextView noInProgressSmokesTextView;

  @NonNull
  public final ImageView noSmokesIcon;

  @NonNull
  public final TextView noSmokesTextView;

  @NonNull
  public final RelativeLayout onTheSmokerLayout;

  @NonNull
  public final TextView onTheSmokerText;

  @NonNull
  public final ImageView publicSmokesMenuButton;

  @NonNull
  public final FloatingActionButton searchSmokesFab;

  @NonNull
  public final TextView searchTermCurrentTextView;

  @NonNull
  public final TextView smokeTime;

  @NonNull
  public final TextView smokeTimeCount;

  @NonNull
  public final RecyclerView smokesRecyclerView;

  @NonNull
  public final NestedScrollView smokesScrollView;

  @NonNull
  public final FloatingActionButton sortSmokesFab;

  @NonNull
  public final Button startSmokeButton;

  @NonNull
  public final ConstraintLayout statsLayout;

  @NonNull
  public final TextView title;

  /**
   * Declared as plain View, so any view class under top_nav_divider passes bind, and only members
   * of View are reachable through this field without a cast.
   */
  @NonNull
  public final View topNavDivider;

  @NonNull
  public final TextView totalCooksCount;

  @NonNull
  public final TextView totalSmokes;

  /**
   * Private, so bind is the only way to get an instance; it stores the references as given with no
   * lookup or check of its own, relying on bind to have found every one.
   */
  private FragmentMySmokesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addSmokeFab, @NonNull TextView avgPerMonth,
      @NonNull TextView avgPerMonthCount, @NonNull ImageButton clearSearchTermButton,
      @NonNull RelativeLayout completedSmokesLayout,
      @NonNull ProgressBar completedSmokesProgressBar, @NonNull TextView completedSmokesText,
      @NonNull LinearLayout currentSearchTermLayout,
      @NonNull RelativeLayout inProgressRecyclerViewWrapper,
      @NonNull ProgressBar inProgressSmokesProgressBar,
      @NonNull RecyclerView inProgressSmokesRecyclerView,
      @NonNull RelativeLayout inProgressSmokesWrapper, @NonNull ImageView liveIconSymbol,
      @NonNull LinearLayout livePublicSmokesButton, @NonNull TextView liveSmokesTitle,
      @NonNull Button loadMoreCompletedSmokesBtn, @NonNull AdView mainActivityBannerAd,
      @NonNull RelativeLayout mainActivityViewBannerAdLayout,
      @NonNull TextView noInProgressSmokesTextView, @NonNull ImageView noSmokesIcon,
      @NonNull TextView noSmokesTextView, @NonNull RelativeLayout onTheSmokerLayout,
      @NonNull TextView onTheSmokerText, @NonNull ImageView publicSmokesMenuButton,
      @NonNull FloatingActionButton searchSmokesFab, @NonNull TextView searchTermCurrentTextView,
      @NonNull TextView smokeTime, @NonNull TextView smokeTimeCount,
      @NonNull RecyclerView smokesRecyclerView, @NonNull NestedScrollView smokesScrollView,
      @NonNull FloatingActionButton sortSmokesFab, @NonNull Button startSmokeButton,
      @NonNull ConstraintLayout statsLayout, @NonNull TextView title, @NonNull View topNavDivider,
      @NonNull TextView totalCooksCount, @NonNull TextView totalSmokes) {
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
    this.loadMoreCompletedSmokesBtn = loadMoreCompletedSmokesBtn;
    this.mainActivityBannerAd = mainActivityBannerAd;
    this.mainActivityViewBannerAdLayout = mainActivityViewBannerAdLayout;
    this.noInProgressSmokesTextView = noInProgressSmokesTextView;
    this.noSmokesIcon = noSmokesIcon;
    this.noSmokesTextView = noSmokesTextView;
    this.onTheSmokerLayout = onTheSmokerLayout;
    this.onTheSmokerText = onTheSmokerText;
    this.publicSmokesMenuButton = publicSmokesMenuButton;
    this.searchSmokesFab = searchSmokesFab;
    this.searchTermCurrentTextView = searchTermCurrentTextView;
    this.smokeTime = smokeTime;
    this.smokeTimeCount = smokeTimeCount;
    this.smokesRecyclerView = smokesRecyclerView;
    this.smokesScrollView = smokesScrollView;
    this.sortSmokesFab = sortSmokesFab;
    this.startSmokeButton = startSmokeButton;
    this.statsLayout = statsLayout;
    this.title = title;
    this.topNavDivider = topNavDivider;
    this.totalCooksCount = totalCooksCount;
    this.totalSmokes = totalSmokes;
  }

  /**
   * Narrows the interface's View return to ConstraintLayout, giving back the exact object bind
   * received rather than any child field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root stays detached and, with no parent to build them
   * from, the layout_ attributes on the root element are not turned into layout params; the
   * three-argument form avoids this when the container is known.
   */
  @NonNull
  public static FragmentMySmokesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; attachToParent true with a null parent
   * throws NullPointerException at addView, after the layout has already been inflated.
   */
  @NonNull
  public static FragmentMySmokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root instead of
    // parent, which bind needs both for its id lookups and for the ConstraintLayout cast.
    View root = inflater.inflate(R.layout.fragment_my_smokes, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a lookup in bind then throws, root stays a child
      // of parent with no binding returned.
      parent.addView(root);
    }
    // bind searches the subtree of root, so the result does not depend on whether root was added
    // to parent.
    return bind(root);
  }

  /**
   * Accepts a view that was already inflated elsewhere; rootView must itself be a ConstraintLayout
   * and contain all 37 ids, or this throws before any binding exists.
   */
  @NonNull
  public static FragmentMySmokesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Because id is set before each lookup and not changed after a failed one, it still holds the
    // failed id when control reaches the code after the block; if avg_per_month were missing, id
    // would be R.id.avg_per_month there.
    missingId: {
      // Lookups run in field order and stop at the first miss, so with several views missing only
      // the earliest in this order is reported, and each later one is reported only after the
      // earlier ones exist.
      id = R.id.add_smoke_fab;
      // findViewById tests rootView itself and then searches its descendants depth first,
      // returning the first match, so if the layout reuses an id the field gets whichever view
      // that search reaches first.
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

      id = R.id.load_more_completed_smokes_btn;
      Button loadMoreCompletedSmokesBtn = rootView.findViewById(id);
      if (loadMoreCompletedSmokesBtn == null) {
        break missingId;
      }

      // Required like every other view here, so a layout that omits the banner view cannot be
      // bound at all; no field in this class is optional.
      id = R.id.main_activity_banner_ad;
      AdView mainActivityBannerAd = rootView.findViewById(id);
      if (mainActivityBannerAd == null) {
        break missingId;
      }

      id = R.id.main_activity_view_banner_ad_layout;
      RelativeLayout mainActivityViewBannerAdLayout = rootView.findViewById(id);
      if (mainActivityViewBannerAdLayout == null) {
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

      id = R.id.public_smokes_menu_button;
      ImageView publicSmokesMenuButton = rootView.findViewById(id);
      if (publicSmokesMenuButton == null) {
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

      id = R.id.top_nav_divider;
      View topNavDivider = rootView.findViewById(id);
      if (topNavDivider == null) {
        break missingId;
      }

      id = R.id.total_cooks_count;
      TextView totalCooksCount = rootView.findViewById(id);
      if (totalCooksCount == null) {
        break missingId;
      }

      id = R.id.total_smokes;
      TextView totalSmokes = rootView.findViewById(id);
      if (totalSmokes == null) {
        break missingId;
      }

      // Reached only when all 37 lookups succeeded; the root cast happens here, so a root of the
      // wrong class is reported as ClassCastException only after every child id was found.
      return new FragmentMySmokesBinding((ConstraintLayout) rootView, addSmokeFab, avgPerMonth,
          avgPerMonthCount, clearSearchTermButton, completedSmokesLayout,
          completedSmokesProgressBar, completedSmokesText, currentSearchTermLayout,
          inProgressRecyclerViewWrapper, inProgressSmokesProgressBar, inProgressSmokesRecyclerView,
          inProgressSmokesWrapper, liveIconSymbol, livePublicSmokesButton, liveSmokesTitle,
          loadMoreCompletedSmokesBtn, mainActivityBannerAd, mainActivityViewBannerAdLayout,
          noInProgressSmokesTextView, noSmokesIcon, noSmokesTextView, onTheSmokerLayout,
          onTheSmokerText, publicSmokesMenuButton, searchSmokesFab, searchTermCurrentTextView,
          smokeTime, smokeTimeCount, smokesRecyclerView, smokesScrollView, sortSmokesFab,
          startSmokeButton, statsLayout, title, topNavDivider, totalCooksCount, totalSmokes);
    }
    // Reached only through a break, with id naming the failed lookup; getResourceName returns the
    // package:type/entry form, so a missing add_smoke_fab gives a name ending in
    // ":id/add_smoke_fab".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as this exception rather than a null return, which is what lets
    // every field above be NonNull; the message is the fixed prefix followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
