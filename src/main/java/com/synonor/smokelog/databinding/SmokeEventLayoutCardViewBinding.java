/*
 * Binds one inflated card layout, whose top element must be a `CardView`, to an object with a
 * final, typed field for each of 16 child views. `inflate` creates the tree from the layout
 * resource and passes its root to `bind`. `bind` walks the IDs in a fixed order and builds the
 * object only when every lookup succeeds. The first missing ID aborts binding with an exception
 * naming it, so a returned instance never has a null field. A caller can also run `bind` directly
 * on a root it inflated earlier, and a new object is created on each call.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Keeps no state beyond the view references, so discarding an instance does not affect the views
 * it refers to.
 */
public final class SmokeEventLayoutCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button addImageToSmokeEventBtn;

  /**
   * Declared as `ImageView`, so the layout may use `ImageView` or a subclass such as `ImageButton`
   * under this ID.
   */
  @NonNull
  public final ImageView deleteImageFromSmokeEventBtn;

  @NonNull
  public final ConstraintLayout imageDetailsWrapper;

  /**
   * Typed as plain View, so any widget class is accepted under this ID.
   */
  @NonNull
  public final View smokeEventActionDivider;

  @NonNull
  public final LinearLayout smokeEventActionLayout;

  @NonNull
  public final TextView smokeEventActionsTextView;

  @NonNull
  public final LinearLayout smokeEventCardLayout;

  @NonNull
  public final TextView smokeEventCookerTempTextView;

  @NonNull
  public final TextView smokeEventDateTextView;

  @NonNull
  public final ProgressBar smokeEventImageProgressSpinner;

  /**
   * The assignment in `bind` casts the lookup result to this Fresco type, so another widget class
   * here throws ClassCastException.
   */
  @NonNull
  public final SimpleDraweeView smokeEventImageView;

  @NonNull
  public final TextView smokeEventMeatTempTextView;

  @NonNull
  public final TextView smokeEventWeatherTempTextView;

  /**
   * Typed as plain View, like `smokeEventActionDivider`, so only its presence is checked.
   */
  @NonNull
  public final View smokeStartEndActionDivider;

  @NonNull
  public final ConstraintLayout smokeStartEndActionsLayout;

  @NonNull
  public final TextView smokeStartEndActionsTextView;

  /**
   * Reached only from `bind`. Argument order must mirror the parameters, because many share a type
   * (five TextView-to-TextView pairs, for instance) and a swap would still compile.
   */
  private SmokeEventLayoutCardViewBinding(@NonNull CardView rootView,
      @NonNull Button addImageToSmokeEventBtn, @NonNull ImageView deleteImageFromSmokeEventBtn,
      @NonNull ConstraintLayout imageDetailsWrapper, @NonNull View smokeEventActionDivider,
      @NonNull LinearLayout smokeEventActionLayout, @NonNull TextView smokeEventActionsTextView,
      @NonNull LinearLayout smokeEventCardLayout, @NonNull TextView smokeEventCookerTempTextView,
      @NonNull TextView smokeEventDateTextView,
      @NonNull ProgressBar smokeEventImageProgressSpinner, @NonNull SimpleDraweeView smokeEventImageView,
      @NonNull TextView smokeEventMeatTempTextView, @NonNull TextView smokeEventWeatherTempTextView,
      @NonNull View smokeStartEndActionDivider,
      @NonNull ConstraintLayout smokeStartEndActionsLayout,
      @NonNull TextView smokeStartEndActionsTextView) {
    this.rootView = rootView;
    this.addImageToSmokeEventBtn = addImageToSmokeEventBtn;
    this.deleteImageFromSmokeEventBtn = deleteImageFromSmokeEventBtn;
    this.imageDetailsWrapper = imageDetailsWrapper;
    this.smokeEventActionDivider = smokeEventActionDivider;
    this.smokeEventActionLayout = smokeEventActionLayout;
    this.smokeEventActionsTextView = smokeEventActionsTextView;
    this.smokeEventCardLayout = smokeEventCardLayout;
    this.smokeEventCookerTempTextView = smokeEventCookerTempTextView;
    this.smokeEventDateTextView = smokeEventDateTextView;
    this.smokeEventImageProgressSpinner = smokeEventImageProgressSpinner;
    this.smokeEventImageView = smokeEventImageView;
    this.smokeEventMeatTempTextView = smokeEventMeatTempTextView;
    this.smokeEventWeatherTempTextView = smokeEventWeatherTempTextView;
    this.smokeStartEndActionDivider = smokeStartEndActionDivider;
    this.smokeStartEndActionsLayout = smokeStartEndActionsLayout;
    this.smokeStartEndActionsTextView = smokeStartEndActionsTextView;
  }

  /**
   * Returns `CardView` instead of View, so callers can adjust card properties on the root without
   * casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params come from the layout alone, and the caller must add
   * the root to a container later.
   */
  @NonNull
  public static SmokeEventLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true `attachToParent` requires a non-null parent, because the root is added to it directly.
   */
  @NonNull
  public static SmokeEventLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the card itself, while a non-null parent still
    // supplies matching layout params.
    View root = inflater.inflate(R.layout.smoke_event_layout_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does not inflate; it only resolves IDs under `rootView`, so repeated calls on one tree produce
   * separate objects that reference the same views.
   */
  @NonNull
  public static SmokeEventLayoutCardViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Each failed lookup leaves this block through a labeled break, skipping the constructor and
    // landing on the error path with `id` set.
    missingId: {
      // `findViewById` searches `rootView` and its descendants, so an ID sitting on the root
      // itself would also match.
      id = R.id.add_image_to_smoke_event_btn;
      Button addImageToSmokeEventBtn = rootView.findViewById(id);
      if (addImageToSmokeEventBtn == null) {
        break missingId;
      }

      id = R.id.delete_image_from_smoke_event_btn;
      ImageView deleteImageFromSmokeEventBtn = rootView.findViewById(id);
      if (deleteImageFromSmokeEventBtn == null) {
        break missingId;
      }

      id = R.id.image_details_wrapper;
      ConstraintLayout imageDetailsWrapper = rootView.findViewById(id);
      if (imageDetailsWrapper == null) {
        break missingId;
      }

      id = R.id.smoke_event_action_divider;
      View smokeEventActionDivider = rootView.findViewById(id);
      if (smokeEventActionDivider == null) {
        break missingId;
      }

      id = R.id.smoke_event_action_layout;
      LinearLayout smokeEventActionLayout = rootView.findViewById(id);
      if (smokeEventActionLayout == null) {
        break missingId;
      }

      id = R.id.smoke_event_actions_text_view;
      TextView smokeEventActionsTextView = rootView.findViewById(id);
      if (smokeEventActionsTextView == null) {
        break missingId;
      }

      id = R.id.smoke_event_card_layout;
      LinearLayout smokeEventCardLayout = rootView.findViewById(id);
      if (smokeEventCardLayout == null) {
        break missingId;
      }

      id = R.id.smoke_event_cooker_temp_text_view;
      TextView smokeEventCookerTempTextView = rootView.findViewById(id);
      if (smokeEventCookerTempTextView == null) {
        break missingId;
      }

      id = R.id.smoke_event_date_text_view;
      TextView smokeEventDateTextView = rootView.findViewById(id);
      if (smokeEventDateTextView == null) {
        break missingId;
      }

      id = R.id.smoke_event_image_progress_spinner;
      ProgressBar smokeEventImageProgressSpinner = rootView.findViewById(id);
      if (smokeEventImageProgressSpinner == null) {
        break missingId;
      }

      // Assigning the generic result to `SimpleDraweeView` inserts a cast, so a wrong widget class
      // fails here with ClassCastException instead of the missing-view exception.
      id = R.id.smoke_event_image_view;
      SimpleDraweeView smokeEventImageView = rootView.findViewById(id);
      if (smokeEventImageView == null) {
        break missingId;
      }

      id = R.id.smoke_event_meat_temp_text_view;
      TextView smokeEventMeatTempTextView = rootView.findViewById(id);
      if (smokeEventMeatTempTextView == null) {
        break missingId;
      }

      id = R.id.smoke_event_weather_temp_text_view;
      TextView smokeEventWeatherTempTextView = rootView.findViewById(id);
      if (smokeEventWeatherTempTextView == null) {
        break missingId;
      }

      id = R.id.smoke_start_end_action_divider;
      View smokeStartEndActionDivider = rootView.findViewById(id);
      if (smokeStartEndActionDivider == null) {
        break missingId;
      }

      id = R.id.smoke_start_end_actions_layout;
      ConstraintLayout smokeStartEndActionsLayout = rootView.findViewById(id);
      if (smokeStartEndActionsLayout == null) {
        break missingId;
      }

      id = R.id.smoke_start_end_actions_text_view;
      TextView smokeStartEndActionsTextView = rootView.findViewById(id);
      if (smokeStartEndActionsTextView == null) {
        break missingId;
      }

      // Reached only after all 16 lookups return non-null. The cast throws ClassCastException if
      // the root is not a `CardView`.
      return new SmokeEventLayoutCardViewBinding((CardView) rootView, addImageToSmokeEventBtn,
          deleteImageFromSmokeEventBtn, imageDetailsWrapper, smokeEventActionDivider,
          smokeEventActionLayout, smokeEventActionsTextView, smokeEventCardLayout,
          smokeEventCookerTempTextView, smokeEventDateTextView, smokeEventImageProgressSpinner,
          smokeEventImageView, smokeEventMeatTempTextView, smokeEventWeatherTempTextView,
          smokeStartEndActionDivider, smokeStartEndActionsLayout, smokeStartEndActionsTextView);
    }
    // For example, if only image_details_wrapper is missing, the first two lookups pass, the third
    // breaks with `id` set to it, and `getResourceName` names that entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
