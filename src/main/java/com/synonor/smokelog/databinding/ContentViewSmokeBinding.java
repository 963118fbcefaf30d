/*
 * Wraps the view tree inflated from R.layout.content_view_smoke in one object whose public final
 * fields point straight at its widgets, so callers do not repeat findViewById. Control runs from
 * inflate to bind to the private constructor. inflate builds the tree and can attach it to a
 * parent. bind looks up each required id under the root in a fixed alphabetical order, and the
 * constructor stores what it finds. The first lookup that returns null stops bind, which then
 * throws a NullPointerException naming that id, so no instance with a missing view is ever built.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

/**
 * Instances are fixed holders: every view field is final and set once by the private constructor,
 * and only bind calls that constructor after each lookup has succeeded. Holding a binding keeps
 * the whole inflated tree reachable through rootView and the fields. Nothing here sets text,
 * visibility, listeners or adapters, so every widget starts in the state the layout declares.
 */
public final class ContentViewSmokeBinding implements ViewBinding {
  /**
   * Private, unlike the widget fields, and read through getRoot. Its NestedScrollView type comes
   * from the cast in bind, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain View, so a view of any class under R.id.add_comment_separator satisfies the
   * lookup; only its presence is checked.
   */
  @NonNull
  public final View addCommentSeparator;

  /**
   * Must be a TextInputEditText or a subclass. A view of another class under this id passes the
   * null check but fails with ClassCastException at the typed assignment in bind.
   */
  @NonNull
  public final TextInputEditText addCommentToSmokeEditText;

  /**
   * Held separately from the edit text above and looked up by its own id, so the layout must
   * define both ids even if one view sits inside the other.
   */
  @NonNull
  public final TextInputLayout addCommentToSmokeEditTextLayout;

  @NonNull
  public final ImageButton addCommentToSmokeEditTextSendBtn;

  /**
   * Like every ProgressBar field here, it keeps the visibility the layout gives it, because bind
   * changes no view state.
   */
  @NonNull
  public final ProgressBar addCommentToSmokeSavingProgressBar;

  @NonNull
  public final ConstraintLayout addCommentToSmokeViewLayout;

  @NonNull
  public final TextView addCommentToSmokeViewNoUsernameTextView;

  /**
   * A SimpleDraweeView from the Fresco image library; bind only finds it and sets no image on it.
   */
  @NonNull
  public final SimpleDraweeView addCommentToSmokeViewProfileImage;

  /**
   * One of two AdView fields. This one comes from R.id.bottom_view_smoke_banner_ad and the other
   * from R.id.view_smoke_banner_ad, so the layout must hold both. Binding makes no ad request on
   * either.
   */
  @NonNull
  public final AdView bottomViewSmokeBannerAd;

  /**
   * Checked on its own id, separately from the ad view it is named after; the ad being present
   * does not satisfy this lookup.
   */
  @NonNull
  public final RelativeLayout bottomViewSmokeBannerAdLayout;

  /**
   * bind sets no adapter on this or any other RecyclerView field, so each list shows nothing until
   * a caller supplies one.
   */
  @NonNull
  public final RecyclerView commentsViewSmokeRecyclerView;

  @NonNull
  public final RelativeLayout commentsViewSmokeRecyclerViewWrapper;

  @NonNull
  public final TextView dateViewTextView;

  /**
   * No click listener is registered on this button or on any other view during binding; that
   * wiring belongs to whoever holds the binding.
   */
  @NonNull
  public final Button deleteSmokeButtonViewSmoke;

  @NonNull
  public final TextView eventsHeaderText;

  /**
   * The favorite image, its progress bar and its click layout come from three distinct ids.
   * Binding touches none of their visibilities, so all three start as the layout declares.
   */
  @NonNull
  public final ImageView favoriteSmokeBtnImageView;

  @NonNull
  public final ProgressBar favoriteSmokeBtnImageViewProgressBar;

  @NonNull
  public final ConstraintLayout favoriteSmokeClickLayout;

  @NonNull
  public final TextView fuelSourceViewTextView;

  @NonNull
  public final LinearLayout fuelViewLayout;

  @NonNull
  public final Button goToCommentsSmokeViewBtn;

  @NonNull
  public final TextView humidityViewTextView;

  @NonNull
  public final RelativeLayout improvementsViewLayout;

  @NonNull
  public final TextView improvementsViewTextView;

  /**
   * This field and isPublicSmokeViewSmoke come from two distinct ids. bind never chooses between
   * them, so both exist and keep their layout visibility.
   */
  @NonNull
  public final TextView isNotPublicSmokeViewSmoke;

  @NonNull
  public final TextView isPublicSmokeViewSmoke;

  @NonNull
  public final ConstraintLayout likeSmokeViewClickLayout;

  @NonNull
  public final RelativeLayout liveSmokeTagView;

  @NonNull
  public final ImageView liveSmokeTagViewCircle;

  /**
   * Its id, live_smokes_title, is plural while the two fields before it use live_smoke_tag_view.
   * Each field name follows its id exactly, so renames must stay in step with the layout.
   */
  @NonNull
  public final TextView liveSmokesTitle;

  @NonNull
  public final ProgressBar loadingCommentsInSmokeViewProgressBar;

  @NonNull
  public final ProgressBar loadingRecipesProgressBar;

  @NonNull
  public final TextView meatCutViewTextView;

  @NonNull
  public final TextView meatPriceViewTextView;

  @NonNull
  public final TextView meatPurchasedFromViewTextView;

  @NonNull
  public final TextView meatQualityGradeViewTextView;

  @NonNull
  public final TextView meatTempChartTitle;

  @NonNull
  public final ImageButton meatTempFullScreenBtnViewSmoke;

  /**
   * A LineChart from the MPAndroidChart library. It is found by the same typed lookup as the
   * platform widgets and receives no data here.
   */
  @NonNull
  public final LineChart meatTempLineChart;

  @NonNull
  public final RelativeLayout meatTempLineChartLayout;

  @NonNull
  public final TextView meatTypeTextView;

  @NonNull
  public final TextView meatWeightViewTextView;

  @NonNull
  public final RelativeLayout noCommentsSmokeViewLayout;

  @NonNull
  public final TextView noRecipesUsedViewSmokeTextView;

  @NonNull
  public final TextView noSmokeEventsTextView;

  @NonNull
  public final RelativeLayout notesViewLayout;

  @NonNull
  public final TextView notesViewTextView;

  /**
   * Unlike the other fields, its id is written in camelCase as R.id.numberOfLikesOnSmokeTextView,
   * and the field name copies it unchanged.
   */
  @NonNull
  public final TextView numberOfLikesOnSmokeTextView;

  @NonNull
  public final ProgressBar otherImagesSmokeViewProgressBar;

  @NonNull
  public final RelativeLayout preparationsViewLayout;

  @NonNull
  public final TextView preparationsViewTextView;

  @NonNull
  public final RelativeLayout publicProfilePhotoLayout;

  @NonNull
  public final ConstraintLayout publicSmokeViewSocialComponent;

  /**
   * One of four RecyclerView fields (comments, recipes, events, other images). Each is bound from
   * its own id and starts without an adapter.
   */
  @NonNull
  public final RecyclerView recipesViewSmokeRecyclerView;

  @NonNull
  public final TextView restTimeViewTextView;

  @NonNull
  public final RelativeLayout smokeEventsViewLayout;

  @NonNull
  public final LinearLayout smokeRestTimeViewLayout;

  @NonNull
  public final TextView smokeTimeViewTextView;

  @NonNull
  public final RelativeLayout smokeViewCommentsLayout;

  @NonNull
  public final RelativeLayout smokerSetupViewLayout;

  @NonNull
  public final TextView smokerSetupViewTextView;

  @NonNull
  public final RelativeLayout smokerUsedViewLayout;

  @NonNull
  public final TextView smokerUsedViewTextView;

  @NonNull
  public final TextView tempViewTextView;

  @NonNull
  public final ImageView thumbsUpLikesImageViewButton;

  @NonNull
  public final ProgressBar thumbsUpLoadingViewSmokeProgressBar;

  @NonNull
  public final TextView upgradeToTrackRecipesTextView;

  @NonNull
  public final AdView viewSmokeBannerAd;

  @NonNull
  public final LinearLayout viewSmokeEventTableHeaderLayout;

  /**
   * The lowercase v in Recyclerview mirrors the id view_smoke_events_recyclerview. The other
   * recycler fields end in RecyclerView because their ids spell recycler_view.
   */
  @NonNull
  public final RecyclerView viewSmokeEventsRecyclerview;

  @NonNull
  public final LinearLayout viewSmokeOtherImagesLayout;

  @NonNull
  public final RecyclerView viewSmokeOtherImagesRecyclerView;

  /**
   * The second SimpleDraweeView field, bound from R.id.view_smoke_profile_photo_image_view. It is
   * distinct from addCommentToSmokeViewProfileImage even though both hold profile images by name.
   */
  @NonNull
  public final SimpleDraweeView viewSmokeProfilePhotoImageView;

  /**
   * The rating stays at whatever value the layout sets, since bind writes nothing to the bar.
   */
  @NonNull
  public final RatingBar viewSmokeRatingBar;

  @NonNull
  public final RelativeLayout viewSmokeRatingBarLayout;

  @NonNull
  public final TextView windSpeedViewTextView;

  @NonNull
  public final TextView woodAcquiredFromViewTextView;

  /**
   * Last in the lookup order. If this is the only absent view, every other lookup has already
   * succeeded before bind throws.
   */
  @NonNull
  public final CardView woodViewLayout;

  private ContentViewSmokeBinding(@NonNull NestedScrollView rootView,
      @NonNull View addCommentSeparator, @NonNull TextInputEditText addCommentToSmokeEditText,
      @NonNull TextInputLayout addCommentToSmokeEditTextLayout,
      @NonNull ImageButton addCommentToSmokeEditTextSendBtn,
      @NonNull ProgressBar addCommentToSmokeSavingProgressBar,
      @NonNull ConstraintLayout addCommentToSmokeViewLayout,
      @NonNull TextView addCommentToSmokeViewNoUsernameTextView,
      @NonNull SimpleDraweeView addCommentToSmokeViewProfileImage,
      @NonNull AdView bottomViewSmokeBannerAd, @NonNull RelativeLayout bottomViewSmokeBannerAdLayout,
      @NonNull RecyclerView commentsViewSmokeRecyclerView,
      @NonNull RelativeLayout commentsViewSmokeRecyclerViewWrapper, @NonNull TextView dateViewTextView,
      @NonNull Button deleteSmokeButtonViewSmoke, @NonNull TextView eventsHeaderText,
      @NonNull ImageView favoriteSmokeBtnImageView,
      @NonNull ProgressBar favoriteSmokeBtnImageViewProgressBar,
      @NonNull ConstraintLayout favoriteSmokeClickLayout,
      @NonNull TextView fuelSourceViewTextView, @NonNull LinearLayout fuelViewLayout,
      @NonNull Button goToCommentsSmokeViewBtn, @NonNull TextView humidityViewTextView,
      @NonNull RelativeLayout improvementsViewLayout, @NonNull TextView improvementsViewTextView,
      @NonNull TextView isNotPublicSmokeViewSmoke, @NonNull TextView isPublicSmokeViewSmoke,
      @NonNull ConstraintLayout likeSmokeViewClickLayout,
      @NonNull RelativeLayout liveSmokeTagView, @NonNull ImageView liveSmokeTagViewCircle,
      @NonNull TextView liveSmokesTitle, @NonNull ProgressBar loadingCommentsInSmokeViewProgressBar,
      @NonNull ProgressBar loadingRecipesProgressBar, @NonNull TextView meatCutViewTextView,
      @NonNull TextView meatPriceViewTextView, @NonNull TextView meatPurchasedFromViewTextView,
      @NonNull TextView meatQualityGradeViewTextView, @NonNull TextView meatTempChartTitle,
      @NonNull ImageButton meatTempFullScreenBtnViewSmoke, @NonNull LineChart meatTempLineChart,
      @NonNull RelativeLayout meatTempLineChartLayout, @NonNull TextView meatTypeTextView,
      @NonNull TextView meatWeightViewTextView,
      @NonNull RelativeLayout noCommentsSmokeViewLayout,
      @NonNull TextView noRecipesUsedViewSmokeTextView, @NonNull TextView noSmokeEventsTextView,
      @NonNull RelativeLayout notesViewLayout, @NonNull TextView notesViewTextView,
      @NonNull TextView numberOfLikesOnSmokeTextView,
      @NonNull ProgressBar otherImagesSmokeViewProgressBar,
      @NonNull RelativeLayout preparationsViewLayout,
      @NonNull TextView preparationsViewTextView, @NonNull RelativeLayout publicProfilePhotoLayout,
      @NonNull ConstraintLayout publicSmokeViewSocialComponent,
      @NonNull RecyclerView recipesViewSmokeRecyclerView, @NonNull TextView restTimeViewTextView,
      @NonNull RelativeLayout smokeEventsViewLayout,
      @NonNull LinearLayout smokeRestTimeViewLayout, @NonNull TextView smokeTimeViewTextView,
      @NonNull RelativeLayout smokeViewCommentsLayout,
      @NonNull RelativeLayout smokerSetupViewLayout,
      @NonNull TextView smokerSetupViewTextView, @NonNull RelativeLayout smokerUsedViewLayout,
      @NonNull TextView smokerUsedViewTextView, @NonNull TextView tempViewTextView,
      @NonNull ImageView thumbsUpLikesImageViewButton,
      @NonNull ProgressBar thumbsUpLoadingViewSmokeProgressBar,
      @NonNull TextView upgradeToTrackRecipesTextView, @NonNull AdView viewSmokeBannerAd,
      @NonNull LinearLayout viewSmokeEventTableHeaderLayout,
      @NonNull RecyclerView viewSmokeEventsRecyclerview,
      @NonNull LinearLayout viewSmokeOtherImagesLayout,
      @NonNull RecyclerView viewSmokeOtherImagesRecyclerView,
      @NonNull SimpleDraweeView viewSmokeProfilePhotoImageView,
      @NonNull RatingBar viewSmokeRatingBar, @NonNull RelativeLayout viewSmokeRatingBarLayout,
      @NonNull TextView windSpeedViewTextView, @NonNull TextView woodAcquiredFromViewTextView,
      @NonNull CardView woodViewLayout) {
    // Plain reference stores with no checks or copies, so the fields point at the live views
    // inside the inflated tree and any change made through them shows on screen.
    this.rootView = rootView;
    this.addCommentSeparator = addCommentSeparator;
    this.addCommentToSmokeEditText = addCommentToSmokeEditText;
    this.addCommentToSmokeEditTextLayout = addCommentToSmokeEditTextLayout;
    this.addCommentToSmokeEditTextSendBtn = addCommentToSmokeEditTextSendBtn;
    this.addCommentToSmokeSavingProgressBar = addCommentToSmokeSavingProgressBar;
    this.addCommentToSmokeViewLayout = addCommentToSmokeViewLayout;
    this.addCommentToSmokeViewNoUsernameTextView = addCommentToSmokeViewNoUsernameTextView;
    this.addCommentToSmokeViewProfileImage = addCommentToSmokeViewProfileImage;
    this.bottomViewSmokeBannerAd = bottomViewSmokeBannerAd;
    this.bottomViewSmokeBannerAdLayout = bottomViewSmokeBannerAdLayout;
    this.commentsViewSmokeRecyclerView = commentsViewSmokeRecyclerView;
    this.commentsViewSmokeRecyclerViewWrapper = commentsViewSmokeRecyclerViewWrapper;
    this.dateViewTextView = dateViewTextView;
    this.deleteSmokeButtonViewSmoke = deleteSmokeButtonViewSmoke;
    this.eventsHeaderText = eventsHeaderText;
    this.favoriteSmokeBtnImageView = favoriteSmokeBtnImageView;
    this.favoriteSmokeBtnImageViewProgressBar = favoriteSmokeBtnImageViewProgressBar;
    this.favoriteSmokeClickLayout = favoriteSmokeClickLayout;
    this.fuelSourceViewTextView = fuelSourceViewTextView;
    this.fuelViewLayout = fuelViewLayout;
    this.goToCommentsSmokeViewBtn = goToCommentsSmokeViewBtn;
    this.humidityViewTextView = humidityViewTextView;
    this.improvementsViewLayout = improvementsViewLayout;
    this.improvementsViewTextView = improvementsViewTextView;
    this.isNotPublicSmokeViewSmoke = isNotPublicSmokeViewSmoke;
    this.isPublicSmokeViewSmoke = isPublicSmokeViewSmoke;
    this.likeSmokeViewClickLayout = likeSmokeViewClickLayout;
    this.liveSmokeTagView = liveSmokeTagView;
    this.liveSmokeTagViewCircle = liveSmokeTagViewCircle;
    this.liveSmokesTitle = liveSmokesTitle;
    this.loadingCommentsInSmokeViewProgressBar = loadingCommentsInSmokeViewProgressBar;
    this.loadingRecipesProgressBar = loadingRecipesProgressBar;
    this.meatCutViewTextView = meatCutViewTextView;
    this.meatPriceViewTextView = meatPriceViewTextView;
    this.meatPurchasedFromViewTextView = meatPurchasedFromViewTextView;
    this.meatQualityGradeViewTextView = meatQualityGradeViewTextView;
    this.meatTempChartTitle = meatTempChartTitle;
    this.meatTempFullScreenBtnViewSmoke = meatTempFullScreenBtnViewSmoke;
    this.meatTempLineChart = meatTempLineChart;
    this.meatTempLineChartLayout = meatTempLineChartLayout;
    this.meatTypeTextView = meatTypeTextView;
    this.meatWeightViewTextView = meatWeightViewTextView;
    this.noCommentsSmokeViewLayout = noCommentsSmokeViewLayout;
    this.noRecipesUsedViewSmokeTextView = noRecipesUsedViewSmokeTextView;
    this.noSmokeEventsTextView = noSmokeEventsTextView;
    this.notesViewLayout = notesViewLayout;
    this.notesViewTextView = notesViewTextView;
    this.numberOfLikesOnSmokeTextView = numberOfLikesOnSmokeTextView;
    this.otherImagesSmokeViewProgressBar = otherImagesSmokeViewProgressBar;
    this.preparationsViewLayout = preparationsViewLayout;
    this.preparationsViewTextView = preparationsViewTextView;
    this.publicProfilePhotoLayout = publicProfilePhotoLayout;
    this.publicSmokeViewSocialComponent = publicSmokeViewSocialComponent;
    this.recipesViewSmokeRecyclerView = recipesViewSmokeRecyclerView;
    this.restTimeViewTextView = restTimeViewTextView;
    this.smokeEventsViewLayout = smokeEventsViewLayout;
    this.smokeRestTimeViewLayout = smokeRestTimeViewLayout;
    this.smokeTimeViewTextView = smokeTimeViewTextView;
    this.smokeViewCommentsLayout = smokeViewCommentsLayout;
    this.smokerSetupViewLayout = smokerSetupViewLayout;
    this.smokerSetupViewTextView = smokerSetupViewTextView;
    this.smokerUsedViewLayout = smokerUsedViewLayout;
    this.smokerUsedViewTextView = smokerUsedViewTextView;
    this.tempViewTextView = tempViewTextView;
    this.thumbsUpLikesImageViewButton = thumbsUpLikesImageViewButton;
    this.thumbsUpLoadingViewSmokeProgressBar = thumbsUpLoadingViewSmokeProgressBar;
    this.upgradeToTrackRecipesTextView = upgradeToTrackRecipesTextView;
    this.viewSmokeBannerAd = viewSmokeBannerAd;
    this.viewSmokeEventTableHeaderLayout = viewSmokeEventTableHeaderLayout;
    this.viewSmokeEventsRecyclerview = viewSmokeEventsRecyclerview;
    this.viewSmokeOtherImagesLayout = viewSmokeOtherImagesLayout;
    this.viewSmokeOtherImagesRecyclerView = viewSmokeOtherImagesRecyclerView;
    this.viewSmokeProfilePhotoImageView = viewSmokeProfilePhotoImageView;
    this.viewSmokeRatingBar = viewSmokeRatingBar;
    this.viewSmokeRatingBarLayout = viewSmokeRatingBarLayout;
    this.windSpeedViewTextView = windSpeedViewTextView;
    this.woodAcquiredFromViewTextView = woodAcquiredFromViewTextView;
    this.woodViewLayout = woodViewLayout;
  }

  /**
   * Narrows ViewBinding's View return type to NestedScrollView through a covariant override, so
   * callers get scroll-view methods without casting. The same object is returned on every call.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. With no parent, LayoutInflater builds
   * no layout params from the root's layout_ attributes, and the returned root is attached nowhere
   * until the caller adds it.
   */
  @NonNull
  public static ContentViewSmokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets LayoutInflater create layout params for the root that suit the parent's
   * type, even though attachment happens separately below. When attachToParent is true, parent
   * must be non-null, because addView is called on it.
   */
  @NonNull
  public static ContentViewSmokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. bind needs that root to cast it to NestedScrollView and to search under it.
    View root = inflater.inflate(R.layout.content_view_smoke, parent, false);
    if (attachToParent) {
      // addView with no index puts the root after the parent's existing children and uses the
      // layout params set during inflation.
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing, the exception is thrown
    // while the root is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts the root of a tree inflated from the matching layout, whether it came from inflate
   * here or from elsewhere. Each lookup searches rootView and its descendants, and the method
   * either returns a fully filled instance or throws, never null. A root that is not a
   * NestedScrollView passes every lookup and then fails the cast when the instance is built.
   */
  @NonNull
  public static ContentViewSmokeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the lookup
    // that failed, which the code after the block turns into the error message.
    int id;
    // A labeled block used as a single failure exit: each break skips the remaining lookups and
    // the return and lands on the throw. The lookups run in alphabetical field order, so if both
    // date_view_text_view and wood_view_layout are absent, date_view_text_view is found missing
    // first and is the id reported.
    missingId: {
      id = R.id.add_comment_separator;
      // Declared as View, so any class passes; only a null result, meaning no view in the tree has
      // this id, counts as missing.
      View addCommentSeparator = rootView.findViewById(id);
      if (addCommentSeparator == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_edit_text;
      // findViewById is generic, so the result is cast to the local's declared type. A view with
      // this id but the wrong class throws ClassCastException here instead of taking the null
      // branch, and that exception carries no id-based message.
      TextInputEditText addCommentToSmokeEditText = rootView.findViewById(id);
      if (addCommentToSmokeEditText == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_edit_text_layout;
      TextInputLayout addCommentToSmokeEditTextLayout = rootView.findViewById(id);
      if (addCommentToSmokeEditTextLayout == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_edit_text_send_btn;
      ImageButton addCommentToSmokeEditTextSendBtn = rootView.findViewById(id);
      if (addCommentToSmokeEditTextSendBtn == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_saving_progress_bar;
      ProgressBar addCommentToSmokeSavingProgressBar = rootView.findViewById(id);
      if (addCommentToSmokeSavingProgressBar == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_view_layout;
      ConstraintLayout addCommentToSmokeViewLayout = rootView.findViewById(id);
      if (addCommentToSmokeViewLayout == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_view_no_username_text_view;
      TextView addCommentToSmokeViewNoUsernameTextView = rootView.findViewById(id);
      if (addCommentToSmokeViewNoUsernameTextView == null) {
        break missingId;
      }

      id = R.id.add_comment_to_smoke_view_profile_image;
      SimpleDraweeView addCommentToSmokeViewProfileImage = rootView.findViewById(id);
      if (addCommentToSmokeViewProfileImage == null) {
        break missingId;
      }

      id = R.id.bottom_view_smoke_banner_ad;
      // Finding the AdView only confirms it exists; binding makes no ad request.
      AdView bottomViewSmokeBannerAd = rootView.findViewById(id);
      if (bottomViewSmokeBannerAd == null) {
        break missingId;
      }

      id = R.id.bottom_view_smoke_banner_ad_layout;
      RelativeLayout bottomViewSmokeBannerAdLayout = rootView.findViewById(id);
      if (bottomViewSmokeBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.comments_view_smoke_recycler_view;
      RecyclerView commentsViewSmokeRecyclerView = rootView.findViewById(id);
      if (commentsViewSmokeRecyclerView == null) {
        break missingId;
      }

      id = R.id.comments_view_smoke_recycler_view_wrapper;
      RelativeLayout commentsViewSmokeRecyclerViewWrapper = rootView.findViewById(id);
      if (commentsViewSmokeRecyclerViewWrapper == null) {
        break missingId;
      }

      id = R.id.date_view_text_view;
      TextView dateViewTextView = rootView.findViewById(id);
      if (dateViewTextView == null) {
        break missingId;
      }

      id = R.id.delete_smoke_button_view_smoke;
      Button deleteSmokeButtonViewSmoke = rootView.findViewById(id);
      if (deleteSmokeButtonViewSmoke == null) {
        break missingId;
      }

      id = R.id.events_header_text;
      TextView eventsHeaderText = rootView.findViewById(id);
      if (eventsHeaderText == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_btn_image_view;
      ImageView favoriteSmokeBtnImageView = rootView.findViewById(id);
      if (favoriteSmokeBtnImageView == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_btn_image_view_progress_bar;
      ProgressBar favoriteSmokeBtnImageViewProgressBar = rootView.findViewById(id);
      if (favoriteSmokeBtnImageViewProgressBar == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_click_layout;
      ConstraintLayout favoriteSmokeClickLayout = rootView.findViewById(id);
      if (favoriteSmokeClickLayout == null) {
        break missingId;
      }

      id = R.id.fuel_source_view_text_view;
      TextView fuelSourceViewTextView = rootView.findViewById(id);
      if (fuelSourceViewTextView == null) {
        break missingId;
      }

      id = R.id.fuel_view_layout;
      LinearLayout fuelViewLayout = rootView.findViewById(id);
      if (fuelViewLayout == null) {
        break missingId;
      }

      id = R.id.go_to_comments_smoke_view_btn;
      Button goToCommentsSmokeViewBtn = rootView.findViewById(id);
      if (goToCommentsSmokeViewBtn == null) {
        break missingId;
      }

      id = R.id.humidity_view_text_view;
      TextView humidityViewTextView = rootView.findViewById(id);
      if (humidityViewTextView == null) {
        break missingId;
      }

      id = R.id.improvements_view_layout;
      RelativeLayout improvementsViewLayout = rootView.findViewById(id);
      if (improvementsViewLayout == null) {
        break missingId;
      }

      id = R.id.improvements_view_text_view;
      TextView improvementsViewTextView = rootView.findViewById(id);
      if (improvementsViewTextView == null) {
        break missingId;
      }

      id = R.id.is_not_public_smoke_view_smoke;
      TextView isNotPublicSmokeViewSmoke = rootView.findViewById(id);
      if (isNotPublicSmokeViewSmoke == null) {
        break missingId;
      }

      id = R.id.is_public_smoke_view_smoke;
      TextView isPublicSmokeViewSmoke = rootView.findViewById(id);
      if (isPublicSmokeViewSmoke == null) {
        break missingId;
      }

      id = R.id.like_smoke_view_click_layout;
      ConstraintLayout likeSmokeViewClickLayout = rootView.findViewById(id);
      if (likeSmokeViewClickLayout == null) {
        break missingId;
      }

      id = R.id.live_smoke_tag_view;
      RelativeLayout liveSmokeTagView = rootView.findViewById(id);
      if (liveSmokeTagView == null) {
        break missingId;
      }

      id = R.id.live_smoke_tag_view_circle;
      ImageView liveSmokeTagViewCircle = rootView.findViewById(id);
      if (liveSmokeTagViewCircle == null) {
        break missingId;
      }

      id = R.id.live_smokes_title;
      TextView liveSmokesTitle = rootView.findViewById(id);
      if (liveSmokesTitle == null) {
        break missingId;
      }

      id = R.id.loading_comments_in_smoke_view_progress_bar;
      ProgressBar loadingCommentsInSmokeViewProgressBar = rootView.findViewById(id);
      if (loadingCommentsInSmokeViewProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_recipes_progress_bar;
      ProgressBar loadingRecipesProgressBar = rootView.findViewById(id);
      if (loadingRecipesProgressBar == null) {
        break missingId;
      }

      id = R.id.meat_cut_view_text_view;
      TextView meatCutViewTextView = rootView.findViewById(id);
      if (meatCutViewTextView == null) {
        break missingId;
      }

      id = R.id.meat_price_view_text_view;
      TextView meatPriceViewTextView = rootView.findViewById(id);
      if (meatPriceViewTextView == null) {
        break missingId;
      }

      id = R.id.meat_purchased_from_view_text_view;
      TextView meatPurchasedFromViewTextView = rootView.findViewById(id);
      if (meatPurchasedFromViewTextView == null) {
        break missingId;
      }

      id = R.id.meat_quality_grade_view_text_view;
      TextView meatQualityGradeViewTextView = rootView.findViewById(id);
      if (meatQualityGradeViewTextView == null) {
        break missingId;
      }

      id = R.id.meat_temp_chart_title;
      TextView meatTempChartTitle = rootView.findViewById(id);
      if (meatTempChartTitle == null) {
        break missingId;
      }

      id = R.id.meat_temp_full_screen_btn_view_smoke;
      ImageButton meatTempFullScreenBtnViewSmoke = rootView.findViewById(id);
      if (meatTempFullScreenBtnViewSmoke == null) {
        break missingId;
      }

      id = R.id.meat_temp_line_chart;
      // LineChart is a library view class, and the same typed lookup applies: the element under
      // this id must be a LineChart or a subclass, or the assignment throws ClassCastException.
      LineChart meatTempLineChart = rootView.findViewById(id);
      if (meatTempLineChart == null) {
        break missingId;
      }

      id = R.id.meat_temp_line_chart_layout;
      RelativeLayout meatTempLineChartLayout = rootView.findViewById(id);
      if (meatTempLineChartLayout == null) {
        break missingId;
      }

      id = R.id.meat_type_text_view;
      TextView meatTypeTextView = rootView.findViewById(id);
      if (meatTypeTextView == null) {
        break missingId;
      }

      id = R.id.meat_weight_view_text_view;
      TextView meatWeightViewTextView = rootView.findViewById(id);
      if (meatWeightViewTextView == null) {
        break missingId;
      }

      id = R.id.no_comments_smoke_view_layout;
      RelativeLayout noCommentsSmokeViewLayout = rootView.findViewById(id);
      if (noCommentsSmokeViewLayout == null) {
        break missingId;
      }

      id = R.id.no_recipes_used_view_smoke_text_view;
      TextView noRecipesUsedViewSmokeTextView = rootView.findViewById(id);
      if (noRecipesUsedViewSmokeTextView == null) {
        break missingId;
      }

      id = R.id.no_smoke_events_text_view;
      TextView noSmokeEventsTextView = rootView.findViewById(id);
      if (noSmokeEventsTextView == null) {
        break missingId;
      }

      id = R.id.notes_view_layout;
      RelativeLayout notesViewLayout = rootView.findViewById(id);
      if (notesViewLayout == null) {
        break missingId;
      }

      id = R.id.notes_view_text_view;
      TextView notesViewTextView = rootView.findViewById(id);
      if (notesViewTextView == null) {
        break missingId;
      }

      id = R.id.numberOfLikesOnSmokeTextView;
      // R.id.numberOfLikesOnSmokeTextView must exist as a resource for this line to compile. If
      // that id exists only in some other layout, the lookup returns null at run time and bind
      // throws with this id's name.
      TextView numberOfLikesOnSmokeTextView = rootView.findViewById(id);
      if (numberOfLikesOnSmokeTextView == null) {
        break missingId;
      }

      id = R.id.other_images_smoke_view_progress_bar;
      ProgressBar otherImagesSmokeViewProgressBar = rootView.findViewById(id);
      if (otherImagesSmokeViewProgressBar == null) {
        break missingId;
      }

      id = R.id.preparations_view_layout;
      RelativeLayout preparationsViewLayout = rootView.findViewById(id);
      if (preparationsViewLayout == null) {
        break missingId;
      }

      id = R.id.preparations_view_text_view;
      TextView preparationsViewTextView = rootView.findViewById(id);
      if (preparationsViewTextView == null) {
        break missingId;
      }

      id = R.id.public_profile_photo_layout;
      RelativeLayout publicProfilePhotoLayout = rootView.findViewById(id);
      if (publicProfilePhotoLayout == null) {
        break missingId;
      }

      id = R.id.public_smoke_view_social_component;
      ConstraintLayout publicSmokeViewSocialComponent = rootView.findViewById(id);
      if (publicSmokeViewSocialComponent == null) {
        break missingId;
      }

      id = R.id.recipes_view_smoke_recycler_view;
      RecyclerView recipesViewSmokeRecyclerView = rootView.findViewById(id);
      if (recipesViewSmokeRecyclerView == null) {
        break missingId;
      }

      id = R.id.rest_time_view_text_view;
      TextView restTimeViewTextView = rootView.findViewById(id);
      if (restTimeViewTextView == null) {
        break missingId;
      }

      id = R.id.smoke_events_view_layout;
      RelativeLayout smokeEventsViewLayout = rootView.findViewById(id);
      if (smokeEventsViewLayout == null) {
        break missingId;
      }

      id = R.id.smoke_rest_time_view_layout;
      LinearLayout smokeRestTimeViewLayout = rootView.findViewById(id);
      if (smokeRestTimeViewLayout == null) {
        break missingId;
      }

      id = R.id.smoke_time_view_text_view;
      TextView smokeTimeViewTextView = rootView.findViewById(id);
      if (smokeTimeViewTextView == null) {
        break missingId;
      }

      id = R.id.smoke_view_comments_layout;
      RelativeLayout smokeViewCommentsLayout = rootView.findViewById(id);
      if (smokeViewCommentsLayout == null) {
        break missingId;
      }

      id = R.id.smoker_setup_view_layout;
      RelativeLayout smokerSetupViewLayout = rootView.findViewById(id);
      if (smokerSetupViewLayout == null) {
        break missingId;
      }

      id = R.id.smoker_setup_view_text_view;
      TextView smokerSetupViewTextView = rootView.findViewById(id);
      if (smokerSetupViewTextView == null) {
        break missingId;
      }

      id = R.id.smoker_used_view_layout;
      RelativeLayout smokerUsedViewLayout = rootView.findViewById(id);
      if (smokerUsedViewLayout == null) {
        break missingId;
      }

      id = R.id.smoker_used_view_text_view;
      TextView smokerUsedViewTextView = rootView.findViewById(id);
      if (smokerUsedViewTextView == null) {
        break missingId;
      }

      id = R.id.temp_view_text_view;
      TextView tempViewTextView = rootView.findViewById(id);
      if (tempViewTextView == null) {
        break missingId;
      }

      id = R.id.thumbs_up_likes_image_view_button;
      ImageView thumbsUpLikesImageViewButton = rootView.findViewById(id);
      if (thumbsUpLikesImageViewButton == null) {
        break missingId;
      }

      id = R.id.thumbs_up_loading_view_smoke_progress_bar;
      ProgressBar thumbsUpLoadingViewSmokeProgressBar = rootView.findViewById(id);
      if (thumbsUpLoadingViewSmokeProgressBar == null) {
        break missingId;
      }

      id = R.id.upgrade_to_track_recipes_text_view;
      TextView upgradeToTrackRecipesTextView = rootView.findViewById(id);
      if (upgradeToTrackRecipesTextView == null) {
        break missingId;
      }

      id = R.id.view_smoke_banner_ad;
      AdView viewSmokeBannerAd = rootView.findViewById(id);
      if (viewSmokeBannerAd == null) {
        break missingId;
      }

      id = R.id.view_smoke_event_table_header_layout;
      LinearLayout viewSmokeEventTableHeaderLayout = rootView.findViewById(id);
      if (viewSmokeEventTableHeaderLayout == null) {
        break missingId;
      }

      id = R.id.view_smoke_events_recyclerview;
      RecyclerView viewSmokeEventsRecyclerview = rootView.findViewById(id);
      if (viewSmokeEventsRecyclerview == null) {
        break missingId;
      }

      id = R.id.view_smoke_other_images_layout;
      LinearLayout viewSmokeOtherImagesLayout = rootView.findViewById(id);
      if (viewSmokeOtherImagesLayout == null) {
        break missingId;
      }

      id = R.id.view_smoke_other_images_recycler_view;
      RecyclerView viewSmokeOtherImagesRecyclerView = rootView.findViewById(id);
      if (viewSmokeOtherImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_smoke_profile_photo_image_view;
      SimpleDraweeView viewSmokeProfilePhotoImageView = rootView.findViewById(id);
      if (viewSmokeProfilePhotoImageView == null) {
        break missingId;
      }

      id = R.id.view_smoke_rating_bar;
      RatingBar viewSmokeRatingBar = rootView.findViewById(id);
      if (viewSmokeRatingBar == null) {
        break missingId;
      }

      id = R.id.view_smoke_rating_bar_layout;
      RelativeLayout viewSmokeRatingBarLayout = rootView.findViewById(id);
      if (viewSmokeRatingBarLayout == null) {
        break missingId;
      }

      id = R.id.wind_speed_view_text_view;
      TextView windSpeedViewTextView = rootView.findViewById(id);
      if (windSpeedViewTextView == null) {
        break missingId;
      }

      id = R.id.wood_acquired_from_view_text_view;
      TextView woodAcquiredFromViewTextView = rootView.findViewById(id);
      if (woodAcquiredFromViewTextView == null) {
        break missingId;
      }

      id = R.id.wood_view_layout;
      // The final lookup; getting past it means every required id was found under the root.
      CardView woodViewLayout = rootView.findViewById(id);
      if (woodViewLayout == null) {
        break missingId;
      }

      // The cast of rootView is the last check, since the searches above accept a root of any View
      // class. A root of another class fails here with ClassCastException after every lookup has
      // succeeded. Arguments follow the constructor's parameter order exactly.
      return new ContentViewSmokeBinding((NestedScrollView) rootView, addCommentSeparator,
          addCommentToSmokeEditText, addCommentToSmokeEditTextLayout, addCommentToSmokeEditTextSendBtn,
          addCommentToSmokeSavingProgressBar, addCommentToSmokeViewLayout,
          addCommentToSmokeViewNoUsernameTextView, addCommentToSmokeViewProfileImage,
          bottomViewSmokeBannerAd, bottomViewSmokeBannerAdLayout, commentsViewSmokeRecyclerView,
          commentsViewSmokeRecyclerViewWrapper, dateViewTextView, deleteSmokeButtonViewSmoke,
          eventsHeaderText, favoriteSmokeBtnImageView, favoriteSmokeBtnImageViewProgressBar,
          favoriteSmokeClickLayout, fuelSourceViewTextView, fuelViewLayout, goToCommentsSmokeViewBtn,
          humidityViewTextView, improvementsViewLayout, improvementsViewTextView,
          isNotPublicSmokeViewSmoke, isPublicSmokeViewSmoke, likeSmokeViewClickLayout,
          liveSmokeTagView, liveSmokeTagViewCircle, liveSmokesTitle,
          loadingCommentsInSmokeViewProgressBar, loadingRecipesProgressBar, meatCutViewTextView,
          meatPriceViewTextView, meatPurchasedFromViewTextView, meatQualityGradeViewTextView,
          meatTempChartTitle, meatTempFullScreenBtnViewSmoke, meatTempLineChart,
          meatTempLineChartLayout, meatTypeTextView, meatWeightViewTextView, noCommentsSmokeViewLayout,
          noRecipesUsedViewSmokeTextView, noSmokeEventsTextView, notesViewLayout, notesViewTextView,
          numberOfLikesOnSmokeTextView, otherImagesSmokeViewProgressBar, preparationsViewLayout,
          preparationsViewTextView, publicProfilePhotoLayout, publicSmokeViewSocialComponent,
          recipesViewSmokeRecyclerView, restTimeViewTextView, smokeEventsViewLayout,
          smokeRestTimeViewLayout, smokeTimeViewTextView, smokeViewCommentsLayout,
          smokerSetupViewLayout, smokerSetupViewTextView, smokerUsedViewLayout,
          smokerUsedViewTextView, tempViewTextView, thumbsUpLikesImageViewButton,
          thumbsUpLoadingViewSmokeProgressBar, upgradeToTrackRecipesTextView, viewSmokeBannerAd,
          viewSmokeEventTableHeaderLayout, viewSmokeEventsRecyclerview, viewSmokeOtherImagesLayout,
          viewSmokeOtherImagesRecyclerView, viewSmokeProfilePhotoImageView, viewSmokeRatingBar,
          viewSmokeRatingBarLayout, windSpeedViewTextView, woodAcquiredFromViewTextView, woodViewLayout);
    }
    // This turns the failing id into its full resource name, so the message points at the layout
    // entry. For example: "Missing required view with ID: com.synonor.smokelog:id/wood_view_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers of inflate and bind
    // never receive a partly bound object. The local String and the block label can both be named
    // missingId because Java keeps labels in a separate namespace from variables.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
