/*
 * Inflates the smoke card layout and resolves its views into final public fields, so callers reach
 * each view without repeated lookups. Both inflate overloads end in bind, which can also be called
 * alone on a view inflated elsewhere. bind looks up fourteen child views by id in a fixed order,
 * then either builds the binding through the private constructor or throws, naming the first id it
 * could not find. The root itself is cast to CardView and exposed twice: through getRoot and as
 * the smokeEventCardView field.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Instances are only created by bind after every lookup succeeded, so each public field is
 * non-null once a binding exists.
 */
public final class SmokeLayoutCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button addEventToInProgressSmokeButton;

  @NonNull
  public final ImageView inProgressLiveIconSymbol;

  @NonNull
  public final LinearLayout inProgressSmokeActionButtons;

  @NonNull
  public final LinearLayout isLivePublicSmokeLabel;

  @NonNull
  public final TextView isPublicSmokeLabel;

  @NonNull
  public final TextView liveSmokesTitle;

  @NonNull
  public final TextView smokeDateSmokeCardView;

  @NonNull
  public final TextView smokeDraftTextView;

  /**
   * Not found by id: bind assigns the root view itself, so this field and getRoot() return the
   * same card.
   */
  @NonNull
  public final CardView smokeEventCardView;

  @NonNull
  public final ProgressBar smokeImageCardViewProgress;

  @NonNull
  public final SimpleDraweeView smokeImageSmokeCardView;

  @NonNull
  public final LinearLayout smokeLayoutLinearLayout;

  @NonNull
  public final TextView smokeNameSmokeCardView;

  @NonNull
  public final RatingBar smokeRatingBar;

  @NonNull
  public final TextView smokeTimeSmokeCardView;

  /**
   * Only stores references, since all null checks have already happened in bind before this is
   * reached.
   */
  private SmokeLayoutCardViewBinding(@NonNull CardView rootView,
      @NonNull Button addEventToInProgressSmokeButton, @NonNull ImageView inProgressLiveIconSymbol,
      @NonNull LinearLayout inProgressSmokeActionButtons,
      @NonNull LinearLayout isLivePublicSmokeLabel, @NonNull TextView isPublicSmokeLabel,
      @NonNull TextView liveSmokesTitle, @NonNull TextView smokeDateSmokeCardView,
      @NonNull TextView smokeDraftTextView, @NonNull CardView smokeEventCardView,
      @NonNull ProgressBar smokeImageCardViewProgress,
      @NonNull SimpleDraweeView smokeImageSmokeCardView,
      @NonNull LinearLayout smokeLayoutLinearLayout, @NonNull TextView smokeNameSmokeCardView,
      @NonNull RatingBar smokeRatingBar, @NonNull TextView smokeTimeSmokeCardView) {
    this.rootView = rootView;
    this.addEventToInProgressSmokeButton = addEventToInProgressSmokeButton;
    this.inProgressLiveIconSymbol = inProgressLiveIconSymbol;
    this.inProgressSmokeActionButtons = inProgressSmokeActionButtons;
    this.isLivePublicSmokeLabel = isLivePublicSmokeLabel;
    this.isPublicSmokeLabel = isPublicSmokeLabel;
    this.liveSmokesTitle = liveSmokesTitle;
    this.smokeDateSmokeCardView = smokeDateSmokeCardView;
    this.smokeDraftTextView = smokeDraftTextView;
    this.smokeEventCardView = smokeEventCardView;
    this.smokeImageCardViewProgress = smokeImageCardViewProgress;
    this.smokeImageSmokeCardView = smokeImageSmokeCardView;
    this.smokeLayoutLinearLayout = smokeLayoutLinearLayout;
    this.smokeNameSmokeCardView = smokeNameSmokeCardView;
    this.smokeRatingBar = smokeRatingBar;
    this.smokeTimeSmokeCardView = smokeTimeSmokeCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmokeLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and the card
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmokeLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the card itself rather than the
    // parent. A non-null parent still lets the inflater generate layout params for the card.
    View root = inflater.inflate(R.layout.smoke_layout_card_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmokeLayoutCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of this block, skipping the return and falling through to the throw
    // with id still holding that lookup's id. For example, if only smoke_rating_bar is absent, the
    // first twelve lookups succeed, id is set to R.id.smoke_rating_bar, and the error names that
    // view.
    missingId: {
      id = R.id.add_event_to_in_progress_smoke_button;
      Button addEventToInProgressSmokeButton = rootView.findViewById(id);
      if (addEventToInProgressSmokeButton == null) {
        break missingId;
      }

      id = R.id.in_progress_live_icon_symbol;
      ImageView inProgressLiveIconSymbol = rootView.findViewById(id);
      if (inProgressLiveIconSymbol == null) {
        break missingId;
      }

      id = R.id.in_progress_smoke_action_buttons;
      LinearLayout inProgressSmokeActionButtons = rootView.findViewById(id);
      if (inProgressSmokeActionButtons == null) {
        break missingId;
      }

      id = R.id.is_live_public_smoke_label;
      LinearLayout isLivePublicSmokeLabel = rootView.findViewById(id);
      if (isLivePublicSmokeLabel == null) {
        break missingId;
      }

      id = R.id.is_public_smoke_label;
      TextView isPublicSmokeLabel = rootView.findViewById(id);
      if (isPublicSmokeLabel == null) {
        break missingId;
      }

      id = R.id.live_smokes_title;
      TextView liveSmokesTitle = rootView.findViewById(id);
      if (liveSmokesTitle == null) {
        break missingId;
      }

      id = R.id.smoke_date_smoke_card_view;
      TextView smokeDateSmokeCardView = rootView.findViewById(id);
      if (smokeDateSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_draft_text_view;
      TextView smokeDraftTextView = rootView.findViewById(id);
      if (smokeDraftTextView == null) {
        break missingId;
      }

      // No lookup here: the root is this view. The cast throws ClassCastException if the layout
      // root is not a CardView.
      CardView smokeEventCardView = (CardView) rootView;

      id = R.id.smoke_image_card_view_progress;
      ProgressBar smokeImageCardViewProgress = rootView.findViewById(id);
      if (smokeImageCardViewProgress == null) {
        break missingId;
      }

      id = R.id.smoke_image_smoke_card_view;
      SimpleDraweeView smokeImageSmokeCardView = rootView.findViewById(id);
      if (smokeImageSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_layout_linear_layout;
      LinearLayout smokeLayoutLinearLayout = rootView.findViewById(id);
      if (smokeLayoutLinearLayout == null) {
        break missingId;
      }

      id = R.id.smoke_name_smoke_card_view;
      TextView smokeNameSmokeCardView = rootView.findViewById(id);
      if (smokeNameSmokeCardView == null) {
        break missingId;
      }

      id = R.id.smoke_rating_bar;
      RatingBar smokeRatingBar = rootView.findViewById(id);
      if (smokeRatingBar == null) {
        break missingId;
      }

      id = R.id.smoke_time_smoke_card_view;
      TextView smokeTimeSmokeCardView = rootView.findViewById(id);
      if (smokeTimeSmokeCardView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new SmokeLayoutCardViewBinding((CardView) rootView, addEventToInProgressSmokeButton,
          inProgressLiveIconSymbol, inProgressSmokeActionButtons, isLivePublicSmokeLabel,
          isPublicSmokeLabel, liveSmokesTitle, smokeDateSmokeCardView, smokeDraftTextView,
          smokeEventCardView, smokeImageCardViewProgress, smokeImageSmokeCardView,
          smokeLayoutLinearLayout, smokeNameSmokeCardView, smokeRatingBar, smokeTimeSmokeCardView);
    }
    // getResourceName gives the full package:type/entry form of the id recorded by the last lookup
    // attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning means callers never receive a partly bound card.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
