/*
 * Binds the content_view_user_likes layout, whose root is a RelativeLayout holding a description
 * TextView and a RecyclerView. The inflate methods inflate the layout and pass it to bind, which
 * looks up both views and throws, naming the first missing ID, if either is absent.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class ContentViewUserLikesBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; the cast in bind fails if the bound root is any other
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewLikesDescriptionText;

  @NonNull
  public final RecyclerView viewUserLikesRecyclerView;

  private ContentViewUserLikesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView viewLikesDescriptionText,
      @NonNull RecyclerView viewUserLikesRecyclerView) {
    this.rootView = rootView;
    this.viewLikesDescriptionText = viewLikesDescriptionText;
    this.viewUserLikesRecyclerView = viewUserLikesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentViewUserLikesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentViewUserLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its LayoutParams apply while attachToRoot false keeps the root as the
    // return value; attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.content_view_user_likes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentViewUserLikesBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it naming the missing view; with only two
    // lookups, a missing recycler view means the description text was already found.
    missingId: {
      id = R.id.view_likes_description_text;
      TextView viewLikesDescriptionText = rootView.findViewById(id);
      if (viewLikesDescriptionText == null) {
        break missingId;
      }

      id = R.id.view_user_likes_recycler_view;
      RecyclerView viewUserLikesRecyclerView = rootView.findViewById(id);
      if (viewUserLikesRecyclerView == null) {
        break missingId;
      }

      return new ContentViewUserLikesBinding((RelativeLayout) rootView, viewLikesDescriptionText,
          viewUserLikesRecyclerView);
    }
    // Not reached on success, because the block above returns the binding once both views are
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
