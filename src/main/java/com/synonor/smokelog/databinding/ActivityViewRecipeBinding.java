/*
 * Wraps the recipe screen's CoordinatorLayout root with final references to its app bar, edit
 * button, toolbar, header image and collapsing toolbar layout. Both inflate overloads build the
 * layout and pass its root to bind. bind resolves every child by id and builds the holder only
 * when all five are found, and it can also be called on a tree that is already inflated.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synonor.smokelog.R;

public final class ActivityViewRecipeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton editRecipeFabButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final SimpleDraweeView viewRecipeCollapsibleToolbarImage;

  @NonNull
  public final CollapsingToolbarLayout viewRecipeCollapsingToolbarLayout;

  private ActivityViewRecipeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FloatingActionButton editRecipeFabButton,
      @NonNull Toolbar toolbar, @NonNull SimpleDraweeView viewRecipeCollapsibleToolbarImage,
      @NonNull CollapsingToolbarLayout viewRecipeCollapsingToolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.editRecipeFabButton = editRecipeFabButton;
    this.toolbar = toolbar;
    this.viewRecipeCollapsibleToolbarImage = viewRecipeCollapsibleToolbarImage;
    this.viewRecipeCollapsingToolbarLayout = viewRecipeCollapsingToolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no layout params from a parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A parent, when given, only supplies layout params
    // for the root, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_view_recipe, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewRecipeBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // A null lookup breaks out of this block, which skips construction and leaves id holding the
    // view that failed. For example, if the toolbar is missing, id equals R.id.toolbar when the
    // error path runs.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.edit_recipe_fab_button;
      FloatingActionButton editRecipeFabButton = rootView.findViewById(id);
      if (editRecipeFabButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_recipe_collapsible_toolbar_image;
      SimpleDraweeView viewRecipeCollapsibleToolbarImage = rootView.findViewById(id);
      if (viewRecipeCollapsibleToolbarImage == null) {
        break missingId;
      }

      id = R.id.view_recipe_collapsing_toolbar_layout;
      CollapsingToolbarLayout viewRecipeCollapsingToolbarLayout = rootView.findViewById(id);
      if (viewRecipeCollapsingToolbarLayout == null) {
        break missingId;
      }

      // Assumes the layout root is a CoordinatorLayout; binding any other root type throws
      // ClassCastException.
      return new ActivityViewRecipeBinding((CoordinatorLayout) rootView, appBar,
          editRecipeFabButton, toolbar, viewRecipeCollapsibleToolbarImage,
          viewRecipeCollapsingToolbarLayout);
    }
    // Resolves the numeric id to its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
