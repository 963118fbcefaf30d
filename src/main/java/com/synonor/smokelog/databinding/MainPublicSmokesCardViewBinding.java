/*
 * Gives typed access to the views of the main_public_smokes_card_view layout, a CardView card that
 * shows one public smoke with its images, text, rating, like count and thumbs-up controls. Both
 * inflate overloads end in bind, and so does code that passes in a view it already inflated. bind
 * finds each child by ID and hands all of them to the private constructor. A binding is built only
 * when all eleven children are found, so every public field is non-null for as long as the object
 * exists.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Holds plain references to views that live in the inflated tree, so the binding should not be
 * kept longer than that tree is in use.
 */
public final class MainPublicSmokesCardViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to CardView so callers
   * need no cast.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Each public view field is found once in bind and never reassigned, so a reference read from it
   * stays valid as long as the card's tree is in use.
   */
  @NonNull
  public final ConstraintLayout likePublicSmokeClickLayout;

  @NonNull
  public final SimpleDraweeView mainPublicProfilePhotoImageView;

  @NonNull
  public final TextView numberOfLikeTextView;

  @NonNull
  public final TextView smokeDateMainPublicSmokeCardView;

  @NonNull
  public final SimpleDraweeView smokeImageMainPublicSmokeCardView;

  @NonNull
  public final TextView smokeNameMainPublicSmokeCardView;

  @NonNull
  public final RatingBar smokeRatingBarMainPublicSmokeCardView;

  @NonNull
  public final ImageView thumbsUpImageViewButton;

  @NonNull
  public final ProgressBar thumbsUpLoadingProgressBar;

  @NonNull
  public final View usernameDividerMainPublicSmokeCardView;

  @NonNull
  public final TextView usernameMainPublicSmokeCardView;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor itself stores the references without any checks.
   */
  private MainPublicSmokesCardViewBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout likePublicSmokeClickLayout,
      @NonNull SimpleDraweeView mainPublicProfilePhotoImageView,
      @NonNull TextView numberOfLikeTextView, @NonNull TextView smokeDateMainPublicSmokeCardView,
      @NonNull SimpleDraweeView smokeImageMainPublicSmokeCardView,
      @NonNull TextView smokeNameMainPublicSmokeCardView,
      @NonNull RatingBar smokeRatingBarMainPublicSmokeCardView,
      @NonNull ImageView thumbsUpImageViewButton, @NonNull ProgressBar thumbsUpLoadingProgressBar,
      @NonNull View usernameDividerMainPublicSmokeCardView,
      @NonNull TextView usernameMainPublicSmokeCardView) {
    this.rootView = rootView;
    this.likePublicSmokeClickLayout = likePublicSmokeClickLayout;
    this.mainPublicProfilePhotoImageView = mainPublicProfilePhotoImageView;
    this.numberOfLikeTextView = numberOfLikeTextView;
    this.smokeDateMainPublicSmokeCardView = smokeDateMainPublicSmokeCardView;
    this.smokeImageMainPublicSmokeCardView = smokeImageMainPublicSmokeCardView;
    this.smokeNameMainPublicSmokeCardView = smokeNameMainPublicSmokeCardView;
    this.smokeRatingBarMainPublicSmokeCardView = smokeRatingBarMainPublicSmokeCardView;
    this.thumbsUpImageViewButton = thumbsUpImageViewButton;
    this.thumbsUpLoadingProgressBar = thumbsUpLoadingProgressBar;
    this.usernameDividerMainPublicSmokeCardView = usernameDividerMainPublicSmokeCardView;
    this.usernameMainPublicSmokeCardView = usernameMainPublicSmokeCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPublicSmokesCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPublicSmokesCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams match its type, and attaching is always false
    // here, because inflate with true returns the parent instead of the card and bind needs the
    // card.
    View root = inflater.inflate(R.layout.main_public_smokes_card_view, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView;
    // otherwise the card is added after any children the parent already has.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the card is attached, so a missing child still throws even though the card
    // is already in the parent.
    return bind(root);
  }

  @NonNull
  public static MainPublicSmokesCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // The label shares the name missingId with the String declared after the block; Java keeps
    // labels and variables in separate namespaces, so both compile.
    missingId: {
      // Lookups run in this order, so when several views are missing, only the first one in this
      // order is named.
      id = R.id.like_public_smoke_click_layout;
      ConstraintLayout likePublicSmokeClickLayout = rootView.findViewById(id);
      if (likePublicSmokeClickLayout == null) {
        break missingId;
      }

      id = R.id.main_public_profile_photo_image_view;
      SimpleDraweeView mainPublicProfilePhotoImageView = rootView.findViewById(id);
      if (mainPublicProfilePhotoImageView == null) {
        break missingId;
      }

      id = R.id.number_of_like_text_view;
      TextView numberOfLikeTextView = rootView.findViewById(id);
      if (numberOfLikeTextView == null) {
        break missingId;
      }

      id = R.id.smoke_date_main_public_smoke_card_view;
      TextView smokeDateMainPublicSmokeCardView = rootView.findViewById(id);
      if (smokeDateMainPublicSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_image_main_public_smoke_card_view;
      SimpleDraweeView smokeImageMainPublicSmokeCardView = rootView.findViewById(id);
      if (smokeImageMainPublicSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_name_main_public_smoke_card_view;
      TextView smokeNameMainPublicSmokeCardView = rootView.findViewById(id);
      if (smokeNameMainPublicSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_rating_bar_main_public_smoke_card_view;
      RatingBar smokeRatingBarMainPublicSmokeCardView = rootView.findViewById(id);
      if (smokeRatingBarMainPublicSmokeCardView == null) {
        break missingId;
      }

      id = R.id.thumbs_up_image_view_button;
      ImageView thumbsUpImageViewButton = rootView.findViewById(id);
      if (thumbsUpImageViewButton == null) {
        break missingId;
      }

      id = R.id.thumbs_up_loading_progress_bar;
      ProgressBar thumbsUpLoadingProgressBar = rootView.findViewById(id);
      if (thumbsUpLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.username_divider_main_public_smoke_card_view;
      View usernameDividerMainPublicSmokeCardView = rootView.findViewById(id);
      if (usernameDividerMainPublicSmokeCardView == null) {
        break missingId;
      }

      id = R.id.username_main_public_smoke_card_view;
      TextView usernameMainPublicSmokeCardView = rootView.findViewById(id);
      if (usernameMainPublicSmokeCardView == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a root that is not a CardView
      // and also lacks a child reports the missing ID, not a ClassCastException.
      return new MainPublicSmokesCardViewBinding((CardView) rootView, likePublicSmokeClickLayout,
          mainPublicProfilePhotoImageView, numberOfLikeTextView, smokeDateMainPublicSmokeCardView,
          smokeImageMainPublicSmokeCardView, smokeNameMainPublicSmokeCardView,
          smokeRatingBarMainPublicSmokeCardView, thumbsUpImageViewButton,
          thumbsUpLoadingProgressBar, usernameDividerMainPublicSmokeCardView,
          usernameMainPublicSmokeCardView);
    }
    // Reached only through a break, so id holds the ID that failed. getResourceName gives the
    // package-qualified name, such as "com.synonor.smokelog:id/number_of_like_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null to keep its @NonNull contract, so a caller that wants
    // to survive a bad layout must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
