/*
 * Gives typed access to the views of the content_add_smoke layout, so callers need no findViewById
 * calls of their own. inflate builds the layout, optionally attaches it to a parent, and passes
 * its root to bind. bind looks up every required view by resource id and stops at the first one
 * that is absent. It then hands all found views to the private constructor, which stores them in
 * final fields. Once built, an instance only holds references to views that stay owned by the
 * inflated hierarchy, and getRoot returns the scrolling root that bind received.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private.
 * Each field is final and is set once, so a binding never points at a different view later; if the
 * layout is inflated again, a new binding must be created for the new views.
 */
public final class ContentAddSmokeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is what the ViewBinding interface
   * requires. Its static type comes from the cast in bind, so the root tag of the layout must be a
   * NestedScrollView or bind fails with a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field holds the view that bind found under the resource id with the same name in
   * snake case, for example add_main_image_button for this one. All fields are marked non-null
   * because bind throws before construction if any lookup comes back empty.
   */
  @NonNull
  public final Button addMainImageButton;

  @NonNull
  public final Button addOtherImageButton;

  @NonNull
  public final Button addRecipeToSmokeBtn;

  /**
   * Typed as the mobile ads AdView. This class only finds the view; it calls nothing on it, so ad
   * requests and listeners are up to the caller.
   */
  @NonNull
  public final AdView addSmokeBannerAd;

  @NonNull
  public final Button addSmokeEndEventToLogButton;

  @NonNull
  public final Button addSmokeEventToLogButton;

  /**
   * A plain LinearLayout reference. bind finds it by id like the rest, but does not use it as the
   * search root; every lookup starts from the NestedScrollView.
   */
  @NonNull
  public final LinearLayout addSmokeFullPageLayout;

  @NonNull
  public final Button addSmokeStartEventToLogButton;

  @NonNull
  public final AdView bottomAddSmokeBannerAd;

  /**
   * The layout and the AdView in bottomAddSmokeBannerAd are found separately from the root. bind
   * does not check that one is nested in the other, only that both ids exist somewhere under the
   * root.
   */
  @NonNull
  public final RelativeLayout bottomAddSmokeBannerAdLayout;

  @NonNull
  public final Button bottomDeleteSmokeButton;

  @NonNull
  public final Button bottomSaveDraftSmokeButton;

  @NonNull
  public final Button bottomSaveSmokeButton;

  /**
   * The cook and rest hour and minute values are held in separate TextInputEditText fields. The
   * binding parses nothing, so turning their text into numbers, and handling empty text, falls to
   * the caller.
   */
  @NonNull
  public final TextInputEditText cookHoursEditText;

  @NonNull
  public final TextInputEditText cookMinutesEditText;

  @NonNull
  public final TextInputEditText datePickerEditText;

  @NonNull
  public final LinearLayout eventsLayout;

  @NonNull
  public final TextInputEditText humidityEditText;

  @NonNull
  public final TextInputEditText improvementsEditText;

  /**
   * Each field whose name ends in AddPresetButton is an ImageButton, and is found independently of
   * the edit text and input layout whose name it shares. Swapping one of these views for a plain
   * Button in the layout would make bind throw a ClassCastException.
   */
  @NonNull
  public final ImageButton meatCutAddPresetButton;

  @NonNull
  public final TextInputEditText meatCutEditText;

  /**
   * The TextInputLayout fields are separate lookups from their edit texts, so code that sets
   * errors or hints on the layout and reads text from the edit text uses two different references.
   */
  @NonNull
  public final TextInputLayout meatCutTextInputLayout;

  @NonNull
  public final TextInputEditText meatPriceEditText;

  @NonNull
  public final TextInputLayout meatPriceEditTextInputLayout;

  @NonNull
  public final TextInputEditText meatPurchasedAtEditText;

  @NonNull
  public final TextInputLayout meatPurchasedAtTextInputLayout;

  @NonNull
  public final TextInputEditText meatQualityEditText;

  @NonNull
  public final TextInputLayout meatQualityEditTextInputLayout;

  @NonNull
  public final TextView meatTempChartTitleAddView;

  @NonNull
  public final ImageButton meatTempFullScreenBtn;

  /**
   * A line chart view from the charting library, bound with no data, axes or styling. All chart
   * setup happens outside this class.
   */
  @NonNull
  public final LineChart meatTempLineChartAddView;

  /**
   * Found by its own id, apart from the chart and the full-screen button, so code that shows or
   * hides the whole chart area through this layout does not need the inner references.
   */
  @NonNull
  public final RelativeLayout meatTempLineChartLayoutAddView;

  @NonNull
  public final ImageButton meatTypeAddPresetButton;

  @NonNull
  public final TextInputEditText meatTypeEditText;

  @NonNull
  public final TextInputLayout meatTypeTextInputLayout;

  @NonNull
  public final TextInputEditText meatWeightEditText;

  @NonNull
  public final TextInputLayout meatWeightEditTextInputLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  /**
   * noEventsTextView and noRecipesUsedTextView are ordinary TextViews. Nothing here sets their
   * visibility, so whatever state the layout XML gives them is what the caller first sees.
   */
  @NonNull
  public final TextView noEventsTextView;

  @NonNull
  public final TextView noRecipesUsedTextView;

  @NonNull
  public final TextInputEditText notesEditText;

  /**
   * The layout, progress bar and list for other images are three independent lookups, so callers
   * can toggle each one without going through the others.
   */
  @NonNull
  public final LinearLayout otherImagesLayout;

  @NonNull
  public final ProgressBar otherImagesProgressBar;

  /**
   * None of the three RecyclerView fields has an adapter or layout manager set here. A
   * RecyclerView without a layout manager does not lay out its items, so callers must attach both
   * before data shows.
   */
  @NonNull
  public final RecyclerView otherImagesRecyclerView;

  /**
   * Declared as the platform android.widget.Switch, not a Material or AppCompat switch, so the
   * view in the layout must be that class or a subclass of it.
   */
  @NonNull
  public final Switch publicSmokesSwitch;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * The loading indicator for the recipes list is independent of recipesUsedRecyclerView. Showing
   * or hiding either one never affects the other through this binding.
   */
  @NonNull
  public final ProgressBar recipesInSmokeLoadingProgressBar;

  @NonNull
  public final RecyclerView recipesUsedRecyclerView;

  @NonNull
  public final TextInputEditText restHoursEditText;

  @NonNull
  public final TextInputEditText restMinutesEditText;

  @NonNull
  public final ImageButton rubMarinadeSeasoningsAddPresetButton;

  @NonNull
  public final TextInputEditText rubMarinadeSeasoningsBrineEditText;

  @NonNull
  public final TextInputLayout rubMarinadeSeasoningsBrineInputLayout;

  @NonNull
  public final LinearLayout smokeEventTableHeaderLayout;

  /**
   * The field keeps the lowercase spelling of its id, smoke_events_recyclerview. Renaming the id
   * in the layout would rename this field and break every caller that uses it.
   */
  @NonNull
  public final RecyclerView smokeEventsRecyclerview;

  @NonNull
  public final TextInputEditText smokerEditText;

  @NonNull
  public final ImageButton smokerSetupAddPresetButton;

  @NonNull
  public final TextInputEditText smokerSetupEditText;

  @NonNull
  public final TextInputLayout smokerSetupEditTextInputLayout;

  @NonNull
  public final ImageButton smokerUsedAddPresetButton;

  @NonNull
  public final TextInputLayout smokerUsedTextInputLayout;

  @NonNull
  public final TextInputEditText tempEditText;

  /**
   * Bound like every other view and required by bind. Removing it from the layout would make bind
   * throw, even for callers that never use it.
   */
  @NonNull
  public final TextView upgradeToTrackRecipesTextView;

  @NonNull
  public final TextInputEditText windSpeedEditText;

  @NonNull
  public final ImageButton woodAcquiredFromAddPresetButton;

  @NonNull
  public final TextInputEditText woodAcquiredFromEditText;

  @NonNull
  public final TextInputLayout woodAcquiredFromTextInputLayout;

  @NonNull
  public final ImageButton woodAddPresetButton;

  @NonNull
  public final TextInputEditText woodEditText;

  /**
   * The last field in alphabetical order. Any view added to the layout with an id gets a field in
   * the same place, a constructor parameter and a lookup in bind.
   */
  @NonNull
  public final TextInputLayout woodTextInputLayout;

  /**
   * Called only from bind, with arguments in exactly the order of the parameters. Many
   * neighbouring parameters share a type, such as the run of Buttons or of TextInputEditTexts, so
   * two swapped arguments would still compile and leave two fields pointing at each other's views.
   */
  private ContentAddSmokeBinding(@NonNull NestedScrollView rootView,
      @NonNull Button addMainImageButton, @NonNull Button addOtherImageButton,
      @NonNull Button addRecipeToSmokeBtn, @NonNull AdView addSmokeBannerAd,
      @NonNull Button addSmokeEndEventToLogButton, @NonNull Button addSmokeEventToLogButton,
      @NonNull LinearLayout addSmokeFullPageLayout, @NonNull Button addSmokeStartEventToLogButton,
      @NonNull AdView bottomAddSmokeBannerAd, @NonNull RelativeLayout bottomAddSmokeBannerAdLayout,
      @NonNull Button bottomDeleteSmokeButton, @NonNull Button bottomSaveDraftSmokeButton,
      @NonNull Button bottomSaveSmokeButton, @NonNull TextInputEditText cookHoursEditText,
      @NonNull TextInputEditText cookMinutesEditText, @NonNull TextInputEditText datePickerEditText,
      @NonNull LinearLayout eventsLayout, @NonNull TextInputEditText humidityEditText,
      @NonNull TextInputEditText improvementsEditText,
      @NonNull ImageButton meatCutAddPresetButton, @NonNull TextInputEditText meatCutEditText,
      @NonNull TextInputLayout meatCutTextInputLayout,
      @NonNull TextInputEditText meatPriceEditText,
      @NonNull TextInputLayout meatPriceEditTextInputLayout,
      @NonNull TextInputEditText meatPurchasedAtEditText,
      @NonNull TextInputLayout meatPurchasedAtTextInputLayout,
      @NonNull TextInputEditText meatQualityEditText,
      @NonNull TextInputLayout meatQualityEditTextInputLayout,
      @NonNull TextView meatTempChartTitleAddView, @NonNull ImageButton meatTempFullScreenBtn,
      @NonNull LineChart meatTempLineChartAddView,
      @NonNull RelativeLayout meatTempLineChartLayoutAddView,
      @NonNull ImageButton meatTypeAddPresetButton, @NonNull TextInputEditText meatTypeEditText,
      @NonNull TextInputLayout meatTypeTextInputLayout,
      @NonNull TextInputEditText meatWeightEditText,
      @NonNull TextInputLayout meatWeightEditTextInputLayout,
      @NonNull TextInputEditText nameEditText, @NonNull TextView noEventsTextView,
      @NonNull TextView noRecipesUsedTextView, @NonNull TextInputEditText notesEditText,
      @NonNull LinearLayout otherImagesLayout, @NonNull ProgressBar otherImagesProgressBar,
      @NonNull RecyclerView otherImagesRecyclerView, @NonNull Switch publicSmokesSwitch,
      @NonNull RatingBar ratingBar, @NonNull ProgressBar recipesInSmokeLoadingProgressBar,
      @NonNull RecyclerView recipesUsedRecyclerView, @NonNull TextInputEditText restHoursEditText,
      @NonNull TextInputEditText restMinutesEditText,
      @NonNull ImageButton rubMarinadeSeasoningsAddPresetButton,
      @NonNull TextInputEditText rubMarinadeSeasoningsBrineEditText,
      @NonNull TextInputLayout rubMarinadeSeasoningsBrineInputLayout,
      @NonNull LinearLayout smokeEventTableHeaderLayout,
      @NonNull RecyclerView smokeEventsRecyclerview, @NonNull TextInputEditText smokerEditText,
      @NonNull ImageButton smokerSetupAddPresetButton,
      @NonNull TextInputEditText smokerSetupEditText,
      @NonNull TextInputLayout smokerSetupEditTextInputLayout,
      @NonNull ImageButton smokerUsedAddPresetButton,
      @NonNull TextInputLayout smokerUsedTextInputLayout, @NonNull TextInputEditText tempEditText,
      @NonNull TextView upgradeToTrackRecipesTextView,
      @NonNull TextInputEditText windSpeedEditText,
      @NonNull ImageButton woodAcquiredFromAddPresetButton,
      @NonNull TextInputEditText woodAcquiredFromEditText,
      @NonNull TextInputLayout woodAcquiredFromTextInputLayout,
      @NonNull ImageButton woodAddPresetButton, @NonNull TextInputEditText woodEditText,
      @NonNull TextInputLayout woodTextInputLayout) {
    // Plain reference assignments. The views are not copied, so changes made through a field show
    // up at once in the live hierarchy.
    this.rootView = rootView;
    this.addMainImageButton = addMainImageButton;
    this.addOtherImageButton = addOtherImageButton;
    this.addRecipeToSmokeBtn = addRecipeToSmokeBtn;
    this.addSmokeBannerAd = addSmokeBannerAd;
    this.addSmokeEndEventToLogButton = addSmokeEndEventToLogButton;
    this.addSmokeEventToLogButton = addSmokeEventToLogButton;
    this.addSmokeFullPageLayout = addSmokeFullPageLayout;
    this.addSmokeStartEventToLogButton = addSmokeStartEventToLogButton;
    this.bottomAddSmokeBannerAd = bottomAddSmokeBannerAd;
    this.bottomAddSmokeBannerAdLayout = bottomAddSmokeBannerAdLayout;
    this.bottomDeleteSmokeButton = bottomDeleteSmokeButton;
    this.bottomSaveDraftSmokeButton = bottomSaveDraftSmokeButton;
    this.bottomSaveSmokeButton = bottomSaveSmokeButton;
    this.cookHoursEditText = cookHoursEditText;
    this.cookMinutesEditText = cookMinutesEditText;
    this.datePickerEditText = datePickerEditText;
    this.eventsLayout = eventsLayout;
    this.humidityEditText = humidityEditText;
    this.improvementsEditText = improvementsEditText;
    this.meatCutAddPresetButton = meatCutAddPresetButton;
    this.meatCutEditText = meatCutEditText;
    this.meatCutTextInputLayout = meatCutTextInputLayout;
    this.meatPriceEditText = meatPriceEditText;
    this.meatPriceEditTextInputLayout = meatPriceEditTextInputLayout;
    this.meatPurchasedAtEditText = meatPurchasedAtEditText;
    this.meatPurchasedAtTextInputLayout = meatPurchasedAtTextInputLayout;
    this.meatQualityEditText = meatQualityEditText;
    this.meatQualityEditTextInputLayout = meatQualityEditTextInputLayout;
    this.meatTempChartTitleAddView = meatTempChartTitleAddView;
    this.meatTempFullScreenBtn = meatTempFullScreenBtn;
    this.meatTempLineChartAddView = meatTempLineChartAddView;
    this.meatTempLineChartLayoutAddView = meatTempLineChartLayoutAddView;
    this.meatTypeAddPresetButton = meatTypeAddPresetButton;
    this.meatTypeEditText = meatTypeEditText;
    this.meatTypeTextInputLayout = meatTypeTextInputLayout;
    this.meatWeightEditText = meatWeightEditText;
    this.meatWeightEditTextInputLayout = meatWeightEditTextInputLayout;
    this.nameEditText = nameEditText;
    this.noEventsTextView = noEventsTextView;
    this.noRecipesUsedTextView = noRecipesUsedTextView;
    this.notesEditText = notesEditText;
    this.otherImagesLayout = otherImagesLayout;
    this.otherImagesProgressBar = otherImagesProgressBar;
    this.otherImagesRecyclerView = otherImagesRecyclerView;
    this.publicSmokesSwitch = publicSmokesSwitch;
    this.ratingBar = ratingBar;
    this.recipesInSmokeLoadingProgressBar = recipesInSmokeLoadingProgressBar;
    this.recipesUsedRecyclerView = recipesUsedRecyclerView;
    this.restHoursEditText = restHoursEditText;
    this.restMinutesEditText = restMinutesEditText;
    this.rubMarinadeSeasoningsAddPresetButton = rubMarinadeSeasoningsAddPresetButton;
    this.rubMarinadeSeasoningsBrineEditText = rubMarinadeSeasoningsBrineEditText;
    this.rubMarinadeSeasoningsBrineInputLayout = rubMarinadeSeasoningsBrineInputLayout;
    this.smokeEventTableHeaderLayout = smokeEventTableHeaderLayout;
    this.smokeEventsRecyclerview = smokeEventsRecyclerview;
    this.smokerEditText = smokerEditText;
    this.smokerSetupAddPresetButton = smokerSetupAddPresetButton;
    this.smokerSetupEditText = smokerSetupEditText;
    this.smokerSetupEditTextInputLayout = smokerSetupEditTextInputLayout;
    this.smokerUsedAddPresetButton = smokerUsedAddPresetButton;
    this.smokerUsedTextInputLayout = smokerUsedTextInputLayout;
    this.tempEditText = tempEditText;
    this.upgradeToTrackRecipesTextView = upgradeToTrackRecipesTextView;
    this.windSpeedEditText = windSpeedEditText;
    this.woodAcquiredFromAddPresetButton = woodAcquiredFromAddPresetButton;
    this.woodAcquiredFromEditText = woodAcquiredFromEditText;
    this.woodAcquiredFromTextInputLayout = woodAcquiredFromTextInputLayout;
    this.woodAddPresetButton = woodAddPresetButton;
    this.woodEditText = woodEditText;
    this.woodTextInputLayout = woodTextInputLayout;
  }

  /**
   * Meets the ViewBinding contract with the covariant NestedScrollView type, so callers can use
   * scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same view object that bind received, which is the object inflate created or that
    // the caller passed to bind.
    return rootView;
  }

  /**
   * Passing a null parent means LayoutInflater builds no LayoutParams for the root, so the layout_
   * attributes on the root tag have no effect until some parent assigns params when the view is
   * added.
   */
  @NonNull
  public static ContentAddSmokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the root gets LayoutParams built from that parent's type. With
   * attachToParent true, the parent must be non-null, because it receives addView.
   */
  @NonNull
  public static ContentAddSmokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout root itself and
    // not the parent. The parent is used only to build layout params. bind needs the true root,
    // since it casts it to NestedScrollView.
    View root = inflater.inflate(R.layout.content_add_smoke, parent, false);
    // Attaching is done by hand after inflation, so the view is added to the end of the parent's
    // children. The effect matches inflating with attachToRoot true, while still returning the
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built after any attachment, so by the time the caller gets it the views are
    // already in the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a NestedScrollView and that contains every required id,
   * for example a root that a fragment inflated itself. Each failed lookup makes it throw rather
   * than return a partial binding.
   */
  @NonNull
  public static ContentAddSmokeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of this block to the exception below.
    int id;
    // The labelled block lets each null check jump straight to the exception with id still holding
    // the id that was not found. Only the fall-through at the end of the block returns a binding;
    // every break reaches the throw.
    missingId: {
      // Lookups run in alphabetical order of resource name, so when several views are missing, the
      // message names the alphabetically first one. id is overwritten on each step, so after the
      // block it only matters on a break.
      id = R.id.add_main_image_button;
      // findViewById checks the root itself and then its descendants and returns the first match.
      // With a duplicate id in the layout, the binding gets whichever view that search reaches
      // first. The generic result is cast on assignment, so a view of the wrong class throws
      // ClassCastException here instead of taking the missing-id path.
      Button addMainImageButton = rootView.findViewById(id);
      if (addMainImageButton == null) {
        break missingId;
      }

      id = R.id.add_other_image_button;
      Button addOtherImageButton = rootView.findViewById(id);
      if (addOtherImageButton == null) {
        break missingId;
      }

      id = R.id.add_recipe_to_smoke_btn;
      Button addRecipeToSmokeBtn = rootView.findViewById(id);
      if (addRecipeToSmokeBtn == null) {
        break missingId;
      }

      // Banner ad lookups sit in alphabetical sequence among the buttons; being an AdView gives
      // them no special handling or ordering.
      id = R.id.add_smoke_banner_ad;
      AdView addSmokeBannerAd = rootView.findViewById(id);
      if (addSmokeBannerAd == null) {
        break missingId;
      }

      id = R.id.add_smoke_end_event_to_log_button;
      Button addSmokeEndEventToLogButton = rootView.findViewById(id);
      if (addSmokeEndEventToLogButton == null) {
        break missingId;
      }

      id = R.id.add_smoke_event_to_log_button;
      Button addSmokeEventToLogButton = rootView.findViewById(id);
      if (addSmokeEventToLogButton == null) {
        break missingId;
      }

      id = R.id.add_smoke_full_page_layout;
      LinearLayout addSmokeFullPageLayout = rootView.findViewById(id);
      if (addSmokeFullPageLayout == null) {
        break missingId;
      }

      id = R.id.add_smoke_start_event_to_log_button;
      Button addSmokeStartEventToLogButton = rootView.findViewById(id);
      if (addSmokeStartEventToLogButton == null) {
        break missingId;
      }

      // The bottom banner, its layout and the three bottom buttons that follow are looked up from
      // the root as usual, not from bottomAddSmokeBannerAdLayout.
      id = R.id.bottom_add_smoke_banner_ad;
      AdView bottomAddSmokeBannerAd = rootView.findViewById(id);
      if (bottomAddSmokeBannerAd == null) {
        break missingId;
      }

      id = R.id.bottom_add_smoke_banner_ad_layout;
      RelativeLayout bottomAddSmokeBannerAdLayout = rootView.findViewById(id);
      if (bottomAddSmokeBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.bottom_delete_smoke_button;
      Button bottomDeleteSmokeButton = rootView.findViewById(id);
      if (bottomDeleteSmokeButton == null) {
        break missingId;
      }

      id = R.id.bottom_save_draft_smoke_button;
      Button bottomSaveDraftSmokeButton = rootView.findViewById(id);
      if (bottomSaveDraftSmokeButton == null) {
        break missingId;
      }

      id = R.id.bottom_save_smoke_button;
      Button bottomSaveSmokeButton = rootView.findViewById(id);
      if (bottomSaveSmokeButton == null) {
        break missingId;
      }

      // Hours are looked up before minutes only because of alphabetical order. Nothing here
      // depends on the order of the lookups, other than which id the error names.
      id = R.id.cook_hours_edit_text;
      TextInputEditText cookHoursEditText = rootView.findViewById(id);
      if (cookHoursEditText == null) {
        break missingId;
      }

      id = R.id.cook_minutes_edit_text;
      TextInputEditText cookMinutesEditText = rootView.findViewById(id);
      if (cookMinutesEditText == null) {
        break missingId;
      }

      id = R.id.date_picker_edit_text;
      TextInputEditText datePickerEditText = rootView.findViewById(id);
      if (datePickerEditText == null) {
        break missingId;
      }

      id = R.id.events_layout;
      LinearLayout eventsLayout = rootView.findViewById(id);
      if (eventsLayout == null) {
        break missingId;
      }

      id = R.id.humidity_edit_text;
      TextInputEditText humidityEditText = rootView.findViewById(id);
      if (humidityEditText == null) {
        break missingId;
      }

      id = R.id.improvements_edit_text;
      TextInputEditText improvementsEditText = rootView.findViewById(id);
      if (improvementsEditText == null) {
        break missingId;
      }

      // For each of these field groups the order is add_preset_button, then edit_text, then
      // text_input_layout, because that is their alphabetical order. A missing preset button is
      // therefore reported before a missing edit text.
      id = R.id.meat_cut_add_preset_button;
      ImageButton meatCutAddPresetButton = rootView.findViewById(id);
      if (meatCutAddPresetButton == null) {
        break missingId;
      }

      id = R.id.meat_cut_edit_text;
      TextInputEditText meatCutEditText = rootView.findViewById(id);
      if (meatCutEditText == null) {
        break missingId;
      }

      id = R.id.meat_cut_text_input_layout;
      TextInputLayout meatCutTextInputLayout = rootView.findViewById(id);
      if (meatCutTextInputLayout == null) {
        break missingId;
      }

      id = R.id.meat_price_edit_text;
      TextInputEditText meatPriceEditText = rootView.findViewById(id);
      if (meatPriceEditText == null) {
        break missingId;
      }

      id = R.id.meat_price_edit_text_input_layout;
      TextInputLayout meatPriceEditTextInputLayout = rootView.findViewById(id);
      if (meatPriceEditTextInputLayout == null) {
        break missingId;
      }

      id = R.id.meat_purchased_at_edit_text;
      TextInputEditText meatPurchasedAtEditText = rootView.findViewById(id);
      if (meatPurchasedAtEditText == null) {
        break missingId;
      }

      id = R.id.meat_purchased_at_text_input_layout;
      TextInputLayout meatPurchasedAtTextInputLayout = rootView.findViewById(id);
      if (meatPurchasedAtTextInputLayout == null) {
        break missingId;
      }

      id = R.id.meat_quality_edit_text;
      TextInputEditText meatQualityEditText = rootView.findViewById(id);
      if (meatQualityEditText == null) {
        break missingId;
      }

      id = R.id.meat_quality_edit_text_input_layout;
      TextInputLayout meatQualityEditTextInputLayout = rootView.findViewById(id);
      if (meatQualityEditTextInputLayout == null) {
        break missingId;
      }

      // The chart title, full-screen button, chart and chart layout are four independent lookups.
      // A missing chart view stops bind just as a missing title would.
      id = R.id.meat_temp_chart_title_add_view;
      TextView meatTempChartTitleAddView = rootView.findViewById(id);
      if (meatTempChartTitleAddView == null) {
        break missingId;
      }

      id = R.id.meat_temp_full_screen_btn;
      ImageButton meatTempFullScreenBtn = rootView.findViewById(id);
      if (meatTempFullScreenBtn == null) {
        break missingId;
      }

      id = R.id.meat_temp_line_chart_add_view;
      // The cast on this assignment needs the view in the layout to be the charting library's
      // LineChart or a subclass.
      LineChart meatTempLineChartAddView = rootView.findViewById(id);
      if (meatTempLineChartAddView == null) {
        break missingId;
      }

      id = R.id.meat_temp_line_chart_layout_add_view;
      RelativeLayout meatTempLineChartLayoutAddView = rootView.findViewById(id);
      if (meatTempLineChartLayoutAddView == null) {
        break missingId;
      }

      id = R.id.meat_type_add_preset_button;
      ImageButton meatTypeAddPresetButton = rootView.findViewById(id);
      if (meatTypeAddPresetButton == null) {
        break missingId;
      }

      id = R.id.meat_type_edit_text;
      TextInputEditText meatTypeEditText = rootView.findViewById(id);
      if (meatTypeEditText == null) {
        break missingId;
      }

      id = R.id.meat_type_text_input_layout;
      TextInputLayout meatTypeTextInputLayout = rootView.findViewById(id);
      if (meatTypeTextInputLayout == null) {
        break missingId;
      }

      id = R.id.meat_weight_edit_text;
      TextInputEditText meatWeightEditText = rootView.findViewById(id);
      if (meatWeightEditText == null) {
        break missingId;
      }

      id = R.id.meat_weight_edit_text_input_layout;
      TextInputLayout meatWeightEditTextInputLayout = rootView.findViewById(id);
      if (meatWeightEditTextInputLayout == null) {
        break missingId;
      }

      // From here the lookups continue the same pattern. Every id in this block is required, with
      // no optional views and no fallbacks.
      id = R.id.name_edit_text;
      TextInputEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.no_events_text_view;
      TextView noEventsTextView = rootView.findViewById(id);
      if (noEventsTextView == null) {
        break missingId;
      }

      id = R.id.no_recipes_used_text_view;
      TextView noRecipesUsedTextView = rootView.findViewById(id);
      if (noRecipesUsedTextView == null) {
        break missingId;
      }

      id = R.id.notes_edit_text;
      TextInputEditText notesEditText = rootView.findViewById(id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.other_images_layout;
      LinearLayout otherImagesLayout = rootView.findViewById(id);
      if (otherImagesLayout == null) {
        break missingId;
      }

      id = R.id.other_images_progress_bar;
      ProgressBar otherImagesProgressBar = rootView.findViewById(id);
      if (otherImagesProgressBar == null) {
        break missingId;
      }

      id = R.id.other_images_recycler_view;
      RecyclerView otherImagesRecyclerView = rootView.findViewById(id);
      if (otherImagesRecyclerView == null) {
        break missingId;
      }

      // The cast needs android.widget.Switch or a subclass. A SwitchCompat, for example, does not
      // extend it and would throw.
      id = R.id.public_smokes_switch;
      Switch publicSmokesSwitch = rootView.findViewById(id);
      if (publicSmokesSwitch == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recipes_in_smoke_loading_progress_bar;
      ProgressBar recipesInSmokeLoadingProgressBar = rootView.findViewById(id);
      if (recipesInSmokeLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.recipes_used_recycler_view;
      RecyclerView recipesUsedRecyclerView = rootView.findViewById(id);
      if (recipesUsedRecyclerView == null) {
        break missingId;
      }

      id = R.id.rest_hours_edit_text;
      TextInputEditText restHoursEditText = rootView.findViewById(id);
      if (restHoursEditText == null) {
        break missingId;
      }

      id = R.id.rest_minutes_edit_text;
      TextInputEditText restMinutesEditText = rootView.findViewById(id);
      if (restMinutesEditText == null) {
        break missingId;
      }

      id = R.id.rub_marinade_seasonings_add_preset_button;
      ImageButton rubMarinadeSeasoningsAddPresetButton = rootView.findViewById(id);
      if (rubMarinadeSeasoningsAddPresetButton == null) {
        break missingId;
      }

      id = R.id.rub_marinade_seasonings_brine_edit_text;
      TextInputEditText rubMarinadeSeasoningsBrineEditText = rootView.findViewById(id);
      if (rubMarinadeSeasoningsBrineEditText == null) {
        break missingId;
      }

      id = R.id.rub_marinade_seasonings_brine_input_layout;
      TextInputLayout rubMarinadeSeasoningsBrineInputLayout = rootView.findViewById(id);
      if (rubMarinadeSeasoningsBrineInputLayout == null) {
        break missingId;
      }

      id = R.id.smoke_event_table_header_layout;
      LinearLayout smokeEventTableHeaderLayout = rootView.findViewById(id);
      if (smokeEventTableHeaderLayout == null) {
        break missingId;
      }

      // The id keeps the single-word recyclerview spelling. Looking up a recycler_view form of the
      // id would not find this view.
      id = R.id.smoke_events_recyclerview;
      RecyclerView smokeEventsRecyclerview = rootView.findViewById(id);
      if (smokeEventsRecyclerview == null) {
        break missingId;
      }

      id = R.id.smoker_edit_text;
      TextInputEditText smokerEditText = rootView.findViewById(id);
      if (smokerEditText == null) {
        break missingId;
      }

      id = R.id.smoker_setup_add_preset_button;
      ImageButton smokerSetupAddPresetButton = rootView.findViewById(id);
      if (smokerSetupAddPresetButton == null) {
        break missingId;
      }

      id = R.id.smoker_setup_edit_text;
      TextInputEditText smokerSetupEditText = rootView.findViewById(id);
      if (smokerSetupEditText == null) {
        break missingId;
      }

      id = R.id.smoker_setup_edit_text_input_layout;
      TextInputLayout smokerSetupEditTextInputLayout = rootView.findViewById(id);
      if (smokerSetupEditTextInputLayout == null) {
        break missingId;
      }

      id = R.id.smoker_used_add_preset_button;
      ImageButton smokerUsedAddPresetButton = rootView.findViewById(id);
      if (smokerUsedAddPresetButton == null) {
        break missingId;
      }

      // This layout is looked up by its own id, smoker_used_text_input_layout, while the edit text
      // bound just before it comes from smoker_edit_text. The two ids do not share a prefix, so
      // renaming one does not rename the other.
      id = R.id.smoker_used_text_input_layout;
      TextInputLayout smokerUsedTextInputLayout = rootView.findViewById(id);
      if (smokerUsedTextInputLayout == null) {
        break missingId;
      }

      id = R.id.temp_edit_text;
      TextInputEditText tempEditText = rootView.findViewById(id);
      if (tempEditText == null) {
        break missingId;
      }

      id = R.id.upgrade_to_track_recipes_text_view;
      TextView upgradeToTrackRecipesTextView = rootView.findViewById(id);
      if (upgradeToTrackRecipesTextView == null) {
        break missingId;
      }

      id = R.id.wind_speed_edit_text;
      TextInputEditText windSpeedEditText = rootView.findViewById(id);
      if (windSpeedEditText == null) {
        break missingId;
      }

      id = R.id.wood_acquired_from_add_preset_button;
      ImageButton woodAcquiredFromAddPresetButton = rootView.findViewById(id);
      if (woodAcquiredFromAddPresetButton == null) {
        break missingId;
      }

      id = R.id.wood_acquired_from_edit_text;
      TextInputEditText woodAcquiredFromEditText = rootView.findViewById(id);
      if (woodAcquiredFromEditText == null) {
        break missingId;
      }

      id = R.id.wood_acquired_from_text_input_layout;
      TextInputLayout woodAcquiredFromTextInputLayout = rootView.findViewById(id);
      if (woodAcquiredFromTextInputLayout == null) {
        break missingId;
      }

      id = R.id.wood_add_preset_button;
      ImageButton woodAddPresetButton = rootView.findViewById(id);
      if (woodAddPresetButton == null) {
        break missingId;
      }

      id = R.id.wood_edit_text;
      TextInputEditText woodEditText = rootView.findViewById(id);
      if (woodEditText == null) {
        break missingId;
      }

      // The last required lookup. Reaching the return below means all the views were found and
      // each one matched its declared type.
      id = R.id.wood_text_input_layout;
      TextInputLayout woodTextInputLayout = rootView.findViewById(id);
      if (woodTextInputLayout == null) {
        break missingId;
      }

      // The root cast can only succeed when the layout's top tag is a NestedScrollView. The
      // argument list must follow the constructor's parameter order exactly.
      return new ContentAddSmokeBinding((NestedScrollView) rootView, addMainImageButton,
          addOtherImageButton, addRecipeToSmokeBtn, addSmokeBannerAd, addSmokeEndEventToLogButton,
          addSmokeEventToLogButton, addSmokeFullPageLayout, addSmokeStartEventToLogButton,
          bottomAddSmokeBannerAd, bottomAddSmokeBannerAdLayout, bottomDeleteSmokeButton,
          bottomSaveDraftSmokeButton, bottomSaveSmokeButton, cookHoursEditText, cookMinutesEditText,
          datePickerEditText, eventsLayout, humidityEditText, improvementsEditText,
          meatCutAddPresetButton, meatCutEditText, meatCutTextInputLayout, meatPriceEditText,
          meatPriceEditTextInputLayout, meatPurchasedAtEditText, meatPurchasedAtTextInputLayout,
          meatQualityEditText, meatQualityEditTextInputLayout, meatTempChartTitleAddView,
          meatTempFullScreenBtn, meatTempLineChartAddView, meatTempLineChartLayoutAddView,
          meatTypeAddPresetButton, meatTypeEditText, meatTypeTextInputLayout, meatWeightEditText,
          meatWeightEditTextInputLayout, nameEditText, noEventsTextView, noRecipesUsedTextView,
          notesEditText, otherImagesLayout, otherImagesProgressBar, otherImagesRecyclerView,
          publicSmokesSwitch, ratingBar, recipesInSmokeLoadingProgressBar, recipesUsedRecyclerView,
          restHoursEditText, restMinutesEditText, rubMarinadeSeasoningsAddPresetButton,
          rubMarinadeSeasoningsBrineEditText, rubMarinadeSeasoningsBrineInputLayout,
          smokeEventTableHeaderLayout, smokeEventsRecyclerview, smokerEditText,
          smokerSetupAddPresetButton, smokerSetupEditText, smokerSetupEditTextInputLayout,
          smokerUsedAddPresetButton, smokerUsedTextInputLayout, tempEditText,
          upgradeToTrackRecipesTextView, windSpeedEditText, woodAcquiredFromAddPresetButton,
          woodAcquiredFromEditText, woodAcquiredFromTextInputLayout, woodAddPresetButton,
          woodEditText, woodTextInputLayout);
    }
    // Reached only by a break, with id set to the first absent view. getResourceName turns the
    // numeric id into its package:type/entry form, so the message names a readable id and not a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the readable id name, so a layout missing any
    // required view fails at bind time and not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
