/*
 * Gives typed access to the views of a favourite-smoke card layout with a ConstraintLayout root.
 * That root holds two SimpleDraweeView images and three TextViews: a date, a title and a profile
 * name. inflate builds the layout and passes the root to bind. bind resolves all five children by
 * id and returns a binding only when every one exists, holding them in public final fields.
 * Otherwise it throws with the missing id's resource name, so a binding never carries a null view.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

public final class FavoriteSmokeCardViewLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout, which is the layout's root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favoriteSmokeSmokeDate;

  @NonNull
  public final SimpleDraweeView favoriteSmokeSmokeImage;

  @NonNull
  public final TextView favoriteSmokeSmokeTitle;

  @NonNull
  public final SimpleDraweeView favoriteSmokeUserProfileImage;

  @NonNull
  public final TextView favoriteSmokeUserProfileName;

  private FavoriteSmokeCardViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favoriteSmokeSmokeDate,
      @NonNull SimpleDraweeView favoriteSmokeSmokeImage,
      @NonNull TextView favoriteSmokeSmokeTitle,
      @NonNull SimpleDraweeView favoriteSmokeUserProfileImage,
      @NonNull TextView favoriteSmokeUserProfileName) {
    this.rootView = rootView;
    this.favoriteSmokeSmokeDate = favoriteSmokeSmokeDate;
    this.favoriteSmokeSmokeImage = favoriteSmokeSmokeImage;
    this.favoriteSmokeSmokeTitle = favoriteSmokeSmokeTitle;
    this.favoriteSmokeUserProfileImage = favoriteSmokeUserProfileImage;
    this.favoriteSmokeUserProfileName = favoriteSmokeUserProfileName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavoriteSmokeCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteSmokeCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching. When a parent is given, it supplies layout
    // params only, and addView then attaches the root. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.favorite_smoke_card_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteSmokeCardViewLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The five lookups are checked in the order date, smoke image, title, profile image, profile
    // name. The break fires on the first null, and lookups after it are skipped.
    missingId: {
      id = R.id.favorite_smoke_smoke_date;
      TextView favoriteSmokeSmokeDate = rootView.findViewById(id);
      if (favoriteSmokeSmokeDate == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_smoke_image;
      SimpleDraweeView favoriteSmokeSmokeImage = rootView.findViewById(id);
      if (favoriteSmokeSmokeImage == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_smoke_title;
      TextView favoriteSmokeSmokeTitle = rootView.findViewById(id);
      if (favoriteSmokeSmokeTitle == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_user_profile_image;
      SimpleDraweeView favoriteSmokeUserProfileImage = rootView.findViewById(id);
      if (favoriteSmokeUserProfileImage == null) {
        break missingId;
      }

      id = R.id.favorite_smoke_user_profile_name;
      TextView favoriteSmokeUserProfileName = rootView.findViewById(id);
      if (favoriteSmokeUserProfileName == null) {
        break missingId;
      }

      // rootView must itself be the ConstraintLayout root; binding any other view type throws
      // ClassCastException at this cast.
      return new FavoriteSmokeCardViewLayoutBinding((ConstraintLayout) rootView,
          favoriteSmokeSmokeDate, favoriteSmokeSmokeImage, favoriteSmokeSmokeTitle,
          favoriteSmokeUserProfileImage, favoriteSmokeUserProfileName);
    }
    // Example: if the date and smoke image resolve but the title does not, id is
    // R.id.favorite_smoke_smoke_title. getResourceName converts it to its package:id/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
