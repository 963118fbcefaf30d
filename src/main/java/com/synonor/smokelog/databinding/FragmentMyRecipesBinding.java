/*
 * Gives typed access to the fourteen views of the my-recipes fragment layout under a
 * ConstraintLayout root. That root includes a floating action button, two nested
 * ConstraintLayouts, a progress bar, a RecyclerView, a NestedScrollView, several LinearLayouts,
 * image views, text views and a button. inflate builds the tree from R.layout.fragment_my_recipes
 * and hands the root to bind. bind resolves each view by id in a fixed sequence and stores them in
 * public final fields. It either returns a binding with all fourteen fields set or throws with the
 * name of the first missing id. The binding holds no other state, and each call returns a new
 * instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.synonor.smokelog.R;

public final class FragmentMyRecipesBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ConstraintLayout. It is a separate view from the nested
   * completedRecipesLayout and filterRecipesLayout, which are also ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addRecipeFab;

  @NonNull
  public final ConstraintLayout completedRecipesLayout;

  @NonNull
  public final ProgressBar completedRecipesLoadingProgressBar;

  @NonNull
  public final RecyclerView completedRecipesRecyclerView;

  @NonNull
  public final ConstraintLayout filterRecipesLayout;

  @NonNull
  public final ImageView liveIconSymbolRecipes;

  @NonNull
  public final LinearLayout livePublicSmokesButtonRecipes;

  @NonNull
  public final TextView liveSmokesTitleRecipes;

  @NonNull
  public final LinearLayout noCompletedRecipesLayout;

  @NonNull
  public final LinearLayout premiumFeatureInfoLayout;

  @NonNull
  public final ImageView publicRecipesMenuButton;

  @NonNull
  public final NestedScrollView recipesScrollView;

  @NonNull
  public final Button settingsButtonBtn;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matches the lookup order in bind and the field order below, so inserting a
   * view means keeping all three in step.
   */
  private FragmentMyRecipesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addRecipeFab,
      @NonNull ConstraintLayout completedRecipesLayout,
      @NonNull ProgressBar completedRecipesLoadingProgressBar,
      @NonNull RecyclerView completedRecipesRecyclerView,
      @NonNull ConstraintLayout filterRecipesLayout, @NonNull ImageView liveIconSymbolRecipes,
      @NonNull LinearLayout livePublicSmokesButtonRecipes, @NonNull TextView liveSmokesTitleRecipes,
      @NonNull LinearLayout noCompletedRecipesLayout,
      @NonNull LinearLayout premiumFeatureInfoLayout, @NonNull ImageView publicRecipesMenuButton,
      @NonNull NestedScrollView recipesScrollView, @NonNull Button settingsButtonBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.addRecipeFab = addRecipeFab;
    this.completedRecipesLayout = completedRecipesLayout;
    this.completedRecipesLoadingProgressBar = completedRecipesLoadingProgressBar;
    this.completedRecipesRecyclerView = completedRecipesRecyclerView;
    this.filterRecipesLayout = filterRecipesLayout;
    this.liveIconSymbolRecipes = liveIconSymbolRecipes;
    this.livePublicSmokesButtonRecipes = livePublicSmokesButtonRecipes;
    this.liveSmokesTitleRecipes = liveSmokesTitleRecipes;
    this.noCompletedRecipesLayout = noCompletedRecipesLayout;
    this.premiumFeatureInfoLayout = premiumFeatureInfoLayout;
    this.publicRecipesMenuButton = publicRecipesMenuButton;
    this.recipesScrollView = recipesScrollView;
    this.settingsButtonBtn = settingsButtonBtn;
    this.title = title;
  }

  /**
   * The return type narrows View to ConstraintLayout, so callers get the root's concrete type
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRecipesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with a parent, the inflater is never asked to attach, so the parent only determines
    // layout params. When attachToParent is true, addView attaches the root, and a null parent
    // would fail at that call.
    View root = inflater.inflate(R.layout.fragment_my_recipes, parent, false);
    if (attachToParent) {
      // Attaching after inflation, rather than through the inflater, keeps root pointing at the
      // layout's own root view, not the parent. That is what bind needs for its cast.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRecipesBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // All fourteen lookups share one labelled block. Each sets id, calls findViewById and breaks
    // on null, so the code after the block runs only when some view was not found.
    missingId: {
      id = R.id.add_recipe_fab;
      // findViewById matches the root itself as well as its descendants, so every id must be
      // unique within this layout, or the first match is returned.
      FloatingActionButton addRecipeFab = rootView.findViewById(id);
      if (addRecipeFab == null) {
        break missingId;
      }

      id = R.id.completed_recipes_layout;
      ConstraintLayout completedRecipesLayout = rootView.findViewById(id);
      if (completedRecipesLayout == null) {
        break missingId;
      }

      id = R.id.completed_recipes_loading_progress_bar;
      ProgressBar completedRecipesLoadingProgressBar = rootView.findViewById(id);
      if (completedRecipesLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.completed_recipes_recycler_view;
      RecyclerView completedRecipesRecyclerView = rootView.findViewById(id);
      if (completedRecipesRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_recipes_layout;
      ConstraintLayout filterRecipesLayout = rootView.findViewById(id);
      if (filterRecipesLayout == null) {
        break missingId;
      }

      id = R.id.live_icon_symbol_recipes;
      ImageView liveIconSymbolRecipes = rootView.findViewById(id);
      if (liveIconSymbolRecipes == null) {
        break missingId;
      }

      id = R.id.live_public_smokes_button_recipes;
      LinearLayout livePublicSmokesButtonRecipes = rootView.findViewById(id);
      if (livePublicSmokesButtonRecipes == null) {
        break missingId;
      }

      id = R.id.live_smokes_title_recipes;
      TextView liveSmokesTitleRecipes = rootView.findViewById(id);
      if (liveSmokesTitleRecipes == null) {
        break missingId;
      }

      id = R.id.no_completed_recipes_layout;
      LinearLayout noCompletedRecipesLayout = rootView.findViewById(id);
      if (noCompletedRecipesLayout == null) {
        break missingId;
      }

      id = R.id.premium_feature_info_layout;
      LinearLayout premiumFeatureInfoLayout = rootView.findViewById(id);
      if (premiumFeatureInfoLayout == null) {
        break missingId;
      }

      id = R.id.public_recipes_menu_button;
      ImageView publicRecipesMenuButton = rootView.findViewById(id);
      if (publicRecipesMenuButton == null) {
        break missingId;
      }

      id = R.id.recipes_scroll_view;
      NestedScrollView recipesScrollView = rootView.findViewById(id);
      if (recipesScrollView == null) {
        break missingId;
      }

      id = R.id.settings_button_btn;
      Button settingsButtonBtn = rootView.findViewById(id);
      if (settingsButtonBtn == null) {
        break missingId;
      }

      // The generic id title is looked up like the others. If it is absent, the error names the
      // title entry even though every earlier view was found.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast needs rootView to be this
      // layout's ConstraintLayout root, not a descendant such as completedRecipesLayout, even
      // though that view is also a ConstraintLayout.
      return new FragmentMyRecipesBinding((ConstraintLayout) rootView, addRecipeFab,
          completedRecipesLayout, completedRecipesLoadingProgressBar, completedRecipesRecyclerView,
          filterRecipesLayout, liveIconSymbolRecipes, livePublicSmokesButtonRecipes,
          liveSmokesTitleRecipes, noCompletedRecipesLayout, premiumFeatureInfoLayout,
          publicRecipesMenuButton, recipesScrollView, settingsButtonBtn, title);
    }
    // Example: if the first twelve views resolve and settingsButtonBtn does not, id is
    // R.id.settings_button_btn. The message then reads "Missing required view with ID: " followed
    // by that id in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
