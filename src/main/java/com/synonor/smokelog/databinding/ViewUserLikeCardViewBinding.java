/*
 * Inflates the user-like card layout and binds its image view and username text view, together
 * with the root card, into final fields. Both inflate overloads end in bind. bind looks up the two
 * views by id in order and throws, naming the first one that is missing.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Instances exist only via bind, so both public fields are non-null.
 */
public final class ViewUserLikeCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SimpleDraweeView userLikesCardViewImageView;

  @NonNull
  public final TextView userLikesCardViewUsername;

  private ViewUserLikeCardViewBinding(@NonNull CardView rootView,
      @NonNull SimpleDraweeView userLikesCardViewImageView,
      @NonNull TextView userLikesCardViewUsername) {
    this.rootView = rootView;
    this.userLikesCardViewImageView = userLikesCardViewImageView;
    this.userLikesCardViewUsername = userLikesCardViewUsername;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserLikeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserLikeCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card itself. Attachment, when asked for,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_user_like_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserLikeCardViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out of the block and skips the return, so id still names that view. For
    // example, with the image present but the username missing, id ends as
    // R.id.user_likes_card_view_username.
    missingId: {
      id = R.id.user_likes_card_view_image_view;
      SimpleDraweeView userLikesCardViewImageView = rootView.findViewById(id);
      if (userLikesCardViewImageView == null) {
        break missingId;
      }

      id = R.id.user_likes_card_view_username;
      TextView userLikesCardViewUsername = rootView.findViewById(id);
      if (userLikesCardViewUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CardView.
      return new ViewUserLikeCardViewBinding((CardView) rootView, userLikesCardViewImageView,
          userLikesCardViewUsername);
    }
    // The message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
