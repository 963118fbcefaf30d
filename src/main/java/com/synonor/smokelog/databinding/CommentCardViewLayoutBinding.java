/*
 * Wraps an inflated comment card layout and gives typed access to its ConstraintLayout root and
 * ten child views. There are two ways in: inflate, which inflates the comment card layout and can
 * attach it to a parent, or bind, for a view tree the caller already holds. Both paths end in
 * bind, which finds every view by id before it calls the private constructor. So any instance that
 * exists has every field set. Instances share no state with one another.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

/**
 * Holds view references and nothing else, and none of them can be reassigned, so each binding
 * stays tied to the one view tree it was built from.
 */
public final class CommentCardViewLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commentCardIsOriginalPosterTextView;

  @NonNull
  public final TextView commentCardViewCommentText;

  @NonNull
  public final TextView commentCardViewDateCreatedTextView;

  @NonNull
  public final SimpleDraweeView commentCardViewProfileImage;

  @NonNull
  public final TextView commentCardViewUserNameTextView;

  @NonNull
  public final View commentDividerCommentCardView;

  @NonNull
  public final ConstraintLayout likeCommentCardViewLayout;

  @NonNull
  public final TextView numberOfLikesOnCommentCardViewTextView;

  @NonNull
  public final ImageView thumbsUpOnCommentCardViewImageView;

  @NonNull
  public final ProgressBar thumbsUpOnCommentLoadingCardViewProgressBar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument. The
   * constructor does no checks of its own.
   */
  private CommentCardViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commentCardIsOriginalPosterTextView,
      @NonNull TextView commentCardViewCommentText, @NonNull TextView commentCardViewDateCreatedTextView,
      @NonNull SimpleDraweeView commentCardViewProfileImage,
      @NonNull TextView commentCardViewUserNameTextView, @NonNull View commentDividerCommentCardView,
      @NonNull ConstraintLayout likeCommentCardViewLayout,
      @NonNull TextView numberOfLikesOnCommentCardViewTextView,
      @NonNull ImageView thumbsUpOnCommentCardViewImageView,
      @NonNull ProgressBar thumbsUpOnCommentLoadingCardViewProgressBar) {
    this.rootView = rootView;
    this.commentCardIsOriginalPosterTextView = commentCardIsOriginalPosterTextView;
    this.commentCardViewCommentText = commentCardViewCommentText;
    this.commentCardViewDateCreatedTextView = commentCardViewDateCreatedTextView;
    this.commentCardViewProfileImage = commentCardViewProfileImage;
    this.commentCardViewUserNameTextView = commentCardViewUserNameTextView;
    this.commentDividerCommentCardView = commentDividerCommentCardView;
    this.likeCommentCardViewLayout = likeCommentCardViewLayout;
    this.numberOfLikesOnCommentCardViewTextView = numberOfLikesOnCommentCardViewTextView;
    this.thumbsUpOnCommentCardViewImageView = thumbsUpOnCommentCardViewImageView;
    this.thumbsUpOnCommentLoadingCardViewProgressBar = thumbsUpOnCommentLoadingCardViewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then builds no LayoutParams from the root element's
   * layout attributes, so those attributes apply only once the caller adds the view to a parent.
   */
  @NonNull
  public static CommentCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attach set to false, so the inflater can build LayoutParams for the
    // root that suit the parent without adding it. Attaching is done by hand afterwards, so bind
    // always receives the card's own root; inflating with attach set to true would return the
    // parent instead.
    View root = inflater.inflate(R.layout.comment_card_view_layout, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the views up in ascending order of id name, so when several are missing, only the first
   * in that order is named. For example, if both the divider and the user name view are missing,
   * the message names comment_card_view_user_name_text_view, because it is checked first.
   */
  @NonNull
  public static CommentCardViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.comment_card_is_original_poster_text_view;
      TextView commentCardIsOriginalPosterTextView = rootView.findViewById(id);
      if (commentCardIsOriginalPosterTextView == null) {
        break missingId;
      }

      id = R.id.comment_card_view_comment_text;
      TextView commentCardViewCommentText = rootView.findViewById(id);
      if (commentCardViewCommentText == null) {
        break missingId;
      }

      id = R.id.comment_card_view_date_created_text_view;
      TextView commentCardViewDateCreatedTextView = rootView.findViewById(id);
      if (commentCardViewDateCreatedTextView == null) {
        break missingId;
      }

      id = R.id.comment_card_view_profile_image;
      SimpleDraweeView commentCardViewProfileImage = rootView.findViewById(id);
      if (commentCardViewProfileImage == null) {
        break missingId;
      }

      id = R.id.comment_card_view_user_name_text_view;
      TextView commentCardViewUserNameTextView = rootView.findViewById(id);
      if (commentCardViewUserNameTextView == null) {
        break missingId;
      }

      id = R.id.comment_divider_comment_card_view;
      View commentDividerCommentCardView = rootView.findViewById(id);
      if (commentDividerCommentCardView == null) {
        break missingId;
      }

      id = R.id.like_comment_card_view_layout;
      ConstraintLayout likeCommentCardViewLayout = rootView.findViewById(id);
      if (likeCommentCardViewLayout == null) {
        break missingId;
      }

      id = R.id.number_of_likes_on_comment_card_view_text_view;
      TextView numberOfLikesOnCommentCardViewTextView = rootView.findViewById(id);
      if (numberOfLikesOnCommentCardViewTextView == null) {
        break missingId;
      }

      // Each lookup's result is cast to the declared field type. If a view with the right id has
      // the wrong class, such as an ImageView where a ProgressBar is expected, the call throws
      // ClassCastException instead of reaching the missing-id message.
      id = R.id.thumbs_up_on_comment_card_view_image_view;
      ImageView thumbsUpOnCommentCardViewImageView = rootView.findViewById(id);
      if (thumbsUpOnCommentCardViewImageView == null) {
        break missingId;
      }

      id = R.id.thumbs_up_on_comment_loading_card_view_progress_bar;
      ProgressBar thumbsUpOnCommentLoadingCardViewProgressBar = rootView.findViewById(id);
      if (thumbsUpOnCommentLoadingCardViewProgressBar == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new CommentCardViewLayoutBinding((ConstraintLayout) rootView,
          commentCardIsOriginalPosterTextView, commentCardViewCommentText,
          commentCardViewDateCreatedTextView, commentCardViewProfileImage,
          commentCardViewUserNameTextView, commentDividerCommentCardView,
          likeCommentCardViewLayout, numberOfLikesOnCommentCardViewTextView,
          thumbsUpOnCommentCardViewImageView, thumbsUpOnCommentLoadingCardViewProgressBar);
    }
    // This line is reached only through a break, and id still holds the lookup that returned null.
    // For example, a layout without the divider throws with
    // "com.synonor.smokelog:id/comment_divider_comment_card_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
