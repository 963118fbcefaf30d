/*
 * Holds direct references to the views of the content_public_smokes layout, so callers can reach
 * them without repeated lookups. Both inflate methods end in bind, and callers holding an already
 * inflated tree can call bind themselves. bind finds each of the 29 child views by ID and passes
 * them all to the private constructor. If any view is absent, bind stops at the first missing ID
 * in its fixed order and throws instead of returning a partial binding. The fields are final, so a
 * binding keeps pointing at the same views for its whole lifetime.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.google.android.gms.ads.AdView;
import com.synonor.smokelog.R;

public final class ContentPublicSmokesBinding implements ViewBinding {
  /**
   * Private and typed as the layout's top-level NestedScrollView; callers reach it only through
   * getRoot, which returns this narrower type rather than plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every public view field is set once by the constructor from bind, which never passes null, so
   * each field is non-null for the life of the binding.
   */
  @NonNull
  public final LinearLayout emptyPublicSmokesLayout;

  @NonNull
  public final ConstraintLayout featuredSmokeConstraintLayout;

  @NonNull
  public final TextView featuredSmokeDateTextView;

  @NonNull
  public final SimpleDraweeView featuredSmokeImageView;

  @NonNull
  public final ProgressBar featuredSmokeImageViewProgressBar;

  @NonNull
  public final CardView featuredSmokeLayoutWrapper;

  @NonNull
  public final ProgressBar featuredSmokeProgressBar;

  @NonNull
  public final RatingBar featuredSmokeRatingBarCardView;

  @NonNull
  public final TextView featuredSmokeText;

  @NonNull
  public final TextView featuredSmokeTimeTextView;

  @NonNull
  public final RelativeLayout featuredSmokeTitleLayout;

  @NonNull
  public final TextView featuredSmokeTitleTextView;

  @NonNull
  public final TextView featuredSmokeUsernameTextView;

  @NonNull
  public final ConstraintLayout featuredSmokeViewLayout;

  @NonNull
  public final ConstraintLayout likeFeaturedSmokeClickLayout;

  @NonNull
  public final Button loadMoreSmokesBtn;

  @NonNull
  public final RelativeLayout loadMoreSmokesBtnLayout;

  @NonNull
  public final ProgressBar mainPublicSmokesProgressBar;

  @NonNull
  public final RecyclerView mainPublicSmokesRecyclerView;

  @NonNull
  public final TextView noFeaturedSmokeLabel;

  @NonNull
  public final TextView numberOfLikeFeaturedTextView;

  @NonNull
  public final AdView publicSmokesBannerAd;

  @NonNull
  public final RelativeLayout publicSmokesBannerAdLayout;

  @NonNull
  public final TextView publicSmokesText;

  @NonNull
  public final RelativeLayout publicSmokesTitleLayout;

  @NonNull
  public final View smokeUserDivideLine;

  @NonNull
  public final ImageView thumbsUpFeaturedImageViewButton;

  @NonNull
  public final ProgressBar thumbsUpFeaturedLoadingProgressBar;

  @NonNull
  public final SimpleDraweeView userProfilePhotoImageView;

  /**
   * Private, so bind is the only entry point, and bind has already checked every argument. Many
   * parameters share a type, such as the many TextViews and ProgressBars, so swapping two of them
   * in bind's call would still compile and silently bind the wrong views. Keep the field,
   * parameter and argument orders in step when adding a view.
   */
  private ContentPublicSmokesBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout emptyPublicSmokesLayout,
      @NonNull ConstraintLayout featuredSmokeConstraintLayout,
      @NonNull TextView featuredSmokeDateTextView, @NonNull SimpleDraweeView featuredSmokeImageView,
      @NonNull ProgressBar featuredSmokeImageViewProgressBar,
      @NonNull CardView featuredSmokeLayoutWrapper, @NonNull ProgressBar featuredSmokeProgressBar,
      @NonNull RatingBar featuredSmokeRatingBarCardView, @NonNull TextView featuredSmokeText,
      @NonNull TextView featuredSmokeTimeTextView,
      @NonNull RelativeLayout featuredSmokeTitleLayout,
      @NonNull TextView featuredSmokeTitleTextView,
      @NonNull TextView featuredSmokeUsernameTextView,
      @NonNull ConstraintLayout featuredSmokeViewLayout,
      @NonNull ConstraintLayout likeFeaturedSmokeClickLayout, @NonNull Button loadMoreSmokesBtn,
      @NonNull RelativeLayout loadMoreSmokesBtnLayout,
      @NonNull ProgressBar mainPublicSmokesProgressBar,
      @NonNull RecyclerView mainPublicSmokesRecyclerView,
      @NonNull TextView noFeaturedSmokeLabel, @NonNull TextView numberOfLikeFeaturedTextView,
      @NonNull AdView publicSmokesBannerAd, @NonNull RelativeLayout publicSmokesBannerAdLayout,
      @NonNull TextView publicSmokesText, @NonNull RelativeLayout publicSmokesTitleLayout,
      @NonNull View smokeUserDivideLine, @NonNull ImageView thumbsUpFeaturedImageViewButton,
      @NonNull ProgressBar thumbsUpFeaturedLoadingProgressBar,
      @NonNull SimpleDraweeView userProfilePhotoImageView) {
    // Plain assignment with no checks; the non-null guarantee rests entirely on bind.
    this.rootView = rootView;
    this.emptyPublicSmokesLayout = emptyPublicSmokesLayout;
    this.featuredSmokeConstraintLayout = featuredSmokeConstraintLayout;
    this.featuredSmokeDateTextView = featuredSmokeDateTextView;
    this.featuredSmokeImageView = featuredSmokeImageView;
    this.featuredSmokeImageViewProgressBar = featuredSmokeImageViewProgressBar;
    this.featuredSmokeLayoutWrapper = featuredSmokeLayoutWrapper;
    this.featuredSmokeProgressBar = featuredSmokeProgressBar;
    this.featuredSmokeRatingBarCardView = featuredSmokeRatingBarCardView;
    this.featuredSmokeText = featuredSmokeText;
    this.featuredSmokeTimeTextView = featuredSmokeTimeTextView;
    this.featuredSmokeTitleLayout = featuredSmokeTitleLayout;
    this.featuredSmokeTitleTextView = featuredSmokeTitleTextView;
    this.featuredSmokeUsernameTextView = featuredSmokeUsernameTextView;
    this.featuredSmokeViewLayout = featuredSmokeViewLayout;
    this.likeFeaturedSmokeClickLayout = likeFeaturedSmokeClickLayout;
    this.loadMoreSmokesBtn = loadMoreSmokesBtn;
    this.loadMoreSmokesBtnLayout = loadMoreSmokesBtnLayout;
    this.mainPublicSmokesProgressBar = mainPublicSmokesProgressBar;
    this.mainPublicSmokesRecyclerView = mainPublicSmokesRecyclerView;
    this.noFeaturedSmokeLabel = noFeaturedSmokeLabel;
    this.numberOfLikeFeaturedTextView = numberOfLikeFeaturedTextView;
    this.publicSmokesBannerAd = publicSmokesBannerAd;
    this.publicSmokesBannerAdLayout = publicSmokesBannerAdLayout;
    this.publicSmokesText = publicSmokesText;
    this.publicSmokesTitleLayout = publicSmokesTitleLayout;
    this.smokeUserDivideLine = smokeUserDivideLine;
    this.thumbsUpFeaturedImageViewButton = thumbsUpFeaturedImageViewButton;
    this.thumbsUpFeaturedLoadingProgressBar = thumbsUpFeaturedLoadingProgressBar;
    this.userProfilePhotoImageView = userProfilePhotoImageView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPublicSmokesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_ attributes
    // against, so the root starts without layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentPublicSmokesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build the root's LayoutParams from its layout_
    // attributes. attachToRoot is always false here, so inflate returns the root itself, which
    // bind needs, rather than the parent. Attaching, when asked, is done by the explicit addView
    // below.
    View root = inflater.inflate(R.layout.content_public_smokes, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown even though
    // the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ContentPublicSmokesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // failed lookup and can be named in the error.
    int id;
    // The labeled block gives every failed lookup a single exit. Each null check breaks out to the
    // error code after the block, while full success returns from inside it, so the throw is
    // reached only when some view is missing.
    missingId: {
      // Each step assigns id before its lookup, so a break always leaves id naming the view just
      // searched. Example: if featured_smoke_date_text_view is absent, the first two lookups pass,
      // the third breaks with id set to that ID, and the remaining 26 views are never searched.
      id = R.id.empty_public_smokes_layout;
      // findViewById searches rootView and all its descendants; if two views share an ID, the
      // first match in depth-first order is the one bound.
      LinearLayout emptyPublicSmokesLayout = rootView.findViewById(id);
      if (emptyPublicSmokesLayout == null) {
        break missingId;
      }

      id = R.id.featured_smoke_constraint_layout;
      ConstraintLayout featuredSmokeConstraintLayout = rootView.findViewById(id);
      if (featuredSmokeConstraintLayout == null) {
        break missingId;
      }

      id = R.id.featured_smoke_date_text_view;
      TextView featuredSmokeDateTextView = rootView.findViewById(id);
      if (featuredSmokeDateTextView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_image_view;
      SimpleDraweeView featuredSmokeImageView = rootView.findViewById(id);
      if (featuredSmokeImageView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_image_view_progress_bar;
      ProgressBar featuredSmokeImageViewProgressBar = rootView.findViewById(id);
      if (featuredSmokeImageViewProgressBar == null) {
        break missingId;
      }

      id = R.id.featured_smoke_layout_wrapper;
      CardView featuredSmokeLayoutWrapper = rootView.findViewById(id);
      if (featuredSmokeLayoutWrapper == null) {
        break missingId;
      }

      id = R.id.featured_smoke_progress_bar;
      ProgressBar featuredSmokeProgressBar = rootView.findViewById(id);
      if (featuredSmokeProgressBar == null) {
        break missingId;
      }

      id = R.id.featured_smoke_rating_bar_card_view;
      RatingBar featuredSmokeRatingBarCardView = rootView.findViewById(id);
      if (featuredSmokeRatingBarCardView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_text;
      TextView featuredSmokeText = rootView.findViewById(id);
      if (featuredSmokeText == null) {
        break missingId;
      }

      id = R.id.featured_smoke_time_text_view;
      TextView featuredSmokeTimeTextView = rootView.findViewById(id);
      if (featuredSmokeTimeTextView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_title_layout;
      RelativeLayout featuredSmokeTitleLayout = rootView.findViewById(id);
      if (featuredSmokeTitleLayout == null) {
        break missingId;
      }

      id = R.id.featured_smoke_title_text_view;
      TextView featuredSmokeTitleTextView = rootView.findViewById(id);
      if (featuredSmokeTitleTextView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_username_text_view;
      TextView featuredSmokeUsernameTextView = rootView.findViewById(id);
      if (featuredSmokeUsernameTextView == null) {
        break missingId;
      }

      id = R.id.featured_smoke_view_layout;
      ConstraintLayout featuredSmokeViewLayout = rootView.findViewById(id);
      if (featuredSmokeViewLayout == null) {
        break missingId;
      }

      // This resource ID is camelCase while most others here are snake_case, so the R.id constant
      // must be written exactly as declared in the layout.
      id = R.id.likeFeaturedSmokeClickLayout;
      ConstraintLayout likeFeaturedSmokeClickLayout = rootView.findViewById(id);
      if (likeFeaturedSmokeClickLayout == null) {
        break missingId;
      }

      id = R.id.load_more_smokes_btn;
      Button loadMoreSmokesBtn = rootView.findViewById(id);
      if (loadMoreSmokesBtn == null) {
        break missingId;
      }

      id = R.id.load_more_smokes_btn_layout;
      RelativeLayout loadMoreSmokesBtnLayout = rootView.findViewById(id);
      if (loadMoreSmokesBtnLayout == null) {
        break missingId;
      }

      id = R.id.main_public_smokes_progress_bar;
      ProgressBar mainPublicSmokesProgressBar = rootView.findViewById(id);
      if (mainPublicSmokesProgressBar == null) {
        break missingId;
      }

      id = R.id.main_public_smokes_recycler_view;
      RecyclerView mainPublicSmokesRecyclerView = rootView.findViewById(id);
      if (mainPublicSmokesRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_featured_smoke_label;
      TextView noFeaturedSmokeLabel = rootView.findViewById(id);
      if (noFeaturedSmokeLabel == null) {
        break missingId;
      }

      id = R.id.numberOfLikeFeaturedTextView;
      TextView numberOfLikeFeaturedTextView = rootView.findViewById(id);
      if (numberOfLikeFeaturedTextView == null) {
        break missingId;
      }

      id = R.id.public_smokes_banner_ad;
      // findViewById's generic result is cast to the variable's type, so a view of some other
      // class under this ID fails with ClassCastException here rather than returning null.
      AdView publicSmokesBannerAd = rootView.findViewById(id);
      if (publicSmokesBannerAd == null) {
        break missingId;
      }

      id = R.id.public_smokes_banner_ad_layout;
      RelativeLayout publicSmokesBannerAdLayout = rootView.findViewById(id);
      if (publicSmokesBannerAdLayout == null) {
        break missingId;
      }

      id = R.id.public_smokes_text;
      TextView publicSmokesText = rootView.findViewById(id);
      if (publicSmokesText == null) {
        break missingId;
      }

      id = R.id.public_smokes_title_layout;
      RelativeLayout publicSmokesTitleLayout = rootView.findViewById(id);
      if (publicSmokesTitleLayout == null) {
        break missingId;
      }

      id = R.id.smoke_user_divide_line;
      // Typed as plain View, so a view of any class under this ID satisfies the lookup.
      View smokeUserDivideLine = rootView.findViewById(id);
      if (smokeUserDivideLine == null) {
        break missingId;
      }

      id = R.id.thumbsUpFeaturedImageViewButton;
      ImageView thumbsUpFeaturedImageViewButton = rootView.findViewById(id);
      if (thumbsUpFeaturedImageViewButton == null) {
        break missingId;
      }

      id = R.id.thumbsUpFeaturedLoadingProgressBar;
      ProgressBar thumbsUpFeaturedLoadingProgressBar = rootView.findViewById(id);
      if (thumbsUpFeaturedLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.user_profile_photo_image_view;
      SimpleDraweeView userProfilePhotoImageView = rootView.findViewById(id);
      if (userProfilePhotoImageView == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed; the cast here is the one place the root's own
      // type is checked.
      return new ContentPublicSmokesBinding((NestedScrollView) rootView, emptyPublicSmokesLayout,
          featuredSmokeConstraintLayout, featuredSmokeDateTextView, featuredSmokeImageView,
          featuredSmokeImageViewProgressBar, featuredSmokeLayoutWrapper, featuredSmokeProgressBar,
          featuredSmokeRatingBarCardView, featuredSmokeText, featuredSmokeTimeTextView,
          featuredSmokeTitleLayout, featuredSmokeTitleTextView, featuredSmokeUsernameTextView,
          featuredSmokeViewLayout, likeFeaturedSmokeClickLayout, loadMoreSmokesBtn,
          loadMoreSmokesBtnLayout, mainPublicSmokesProgressBar, mainPublicSmokesRecyclerView,
          noFeaturedSmokeLabel, numberOfLikeFeaturedTextView, publicSmokesBannerAd,
          publicSmokesBannerAdLayout, publicSmokesText, publicSmokesTitleLayout, smokeUserDivideLine,
          thumbsUpFeaturedImageViewButton, thumbsUpFeaturedLoadingProgressBar,
          userProfilePhotoImageView);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing featured
    // text view gives "Missing required view with ID: com.synonor.smokelog:id/featured_smoke_text".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract of bind and of both inflate methods, which never return
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
