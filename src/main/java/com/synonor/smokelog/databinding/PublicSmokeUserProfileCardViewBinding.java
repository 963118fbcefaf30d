/*
 * Gives typed access to the public_smoke_user_profile_card_view layout, whose root is a
 * ConstraintLayout rather than a CardView, holding a smoke's title, date, image and rating bar.
 * Both inflate overloads end in bind, which finds all four children by ID and builds the binding
 * only when every one exists.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

public final class PublicSmokeUserProfileCardViewBinding implements ViewBinding {
  /**
   * getRoot returns this ConstraintLayout, so code that expects a CardView from this layout would
   * fail to compile.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView publicSmokeSmokeDate;

  @NonNull
  public final SimpleDraweeView publicSmokeSmokeImage;

  @NonNull
  public final RatingBar publicSmokeSmokeRatingBar;

  @NonNull
  public final TextView publicSmokeSmokeTitle;

  private PublicSmokeUserProfileCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView publicSmokeSmokeDate, @NonNull SimpleDraweeView publicSmokeSmokeImage,
      @NonNull RatingBar publicSmokeSmokeRatingBar, @NonNull TextView publicSmokeSmokeTitle) {
    this.rootView = rootView;
    this.publicSmokeSmokeDate = publicSmokeSmokeDate;
    this.publicSmokeSmokeImage = publicSmokeSmokeImage;
    this.publicSmokeSmokeRatingBar = publicSmokeSmokeRatingBar;
    this.publicSmokeSmokeTitle = publicSmokeSmokeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicSmokeUserProfileCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicSmokeUserProfileCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the ConstraintLayout itself; the parent
    // only supplies the LayoutParams type.
    View root = inflater.inflate(R.layout.public_smoke_user_profile_card_view, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws even though the view may already be in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static PublicSmokeUserProfileCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups run date, image, rating bar, then title, so the first of these that is missing is
    // the one named.
    missingId: {
      id = R.id.public_smoke_smoke_date;
      TextView publicSmokeSmokeDate = rootView.findViewById(id);
      if (publicSmokeSmokeDate == null) {
        break missingId;
      }

      id = R.id.public_smoke_smoke_image;
      SimpleDraweeView publicSmokeSmokeImage = rootView.findViewById(id);
      if (publicSmokeSmokeImage == null) {
        break missingId;
      }

      id = R.id.public_smoke_smoke_rating_bar;
      RatingBar publicSmokeSmokeRatingBar = rootView.findViewById(id);
      if (publicSmokeSmokeRatingBar == null) {
        break missingId;
      }

      id = R.id.public_smoke_smoke_title;
      TextView publicSmokeSmokeTitle = rootView.findViewById(id);
      if (publicSmokeSmokeTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all four lookups succeed, and it throws
      // ClassCastException for any other root type.
      return new PublicSmokeUserProfileCardViewBinding((ConstraintLayout) rootView,
          publicSmokeSmokeDate, publicSmokeSmokeImage, publicSmokeSmokeRatingBar,
          publicSmokeSmokeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
