/*
 * Binds the content_view_recipe layout: it holds a final reference to each of its 19 required
 * child views under a NestedScrollView root. Both inflate methods inflate the layout and hand the
 * tree to bind. bind looks each view up by ID in a fixed order and either builds the binding or
 * throws on the first ID that cannot be found. No view is optional, so a layout change that drops
 * one of these IDs fails at bind time rather than at first use.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class ContentViewRecipeBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field below is final and non-null once the constructor returns, because bind
   * passes only views it has found.
   */
  @NonNull
  public final TextView categoryRecipeTextView;

  @NonNull
  public final TextView dateRecipeTextView;

  @NonNull
  public final TextView descriptionRecipeTextView;

  @NonNull
  public final TextView ingredientsLabelRecipe;

  @NonNull
  public final LinearLayout ingredientsTitle;

  @NonNull
  public final TextView instructionLabelRecipe;

  @NonNull
  public final LinearLayout otherTitle;

  @NonNull
  public final TextView recipeExternalLinkTextView;

  @NonNull
  public final ProgressBar recipeImagesViewProgressBar;

  @NonNull
  public final TextView recipeIngredientsTextView;

  @NonNull
  public final TextView recipeInstructionsTextView;

  @NonNull
  public final RelativeLayout recipeLastUpdatedWrapper;

  @NonNull
  public final TextView recipeNotesTextView;

  @NonNull
  public final RelativeLayout viewRecipeDescriptionLayout;

  @NonNull
  public final LinearLayout viewRecipeImagesLayout;

  @NonNull
  public final RecyclerView viewRecipeImagesRecyclerView;

  @NonNull
  public final RelativeLayout viewRecipeIngredientsLayout;

  @NonNull
  public final RelativeLayout viewRecipeNotesLayout;

  @NonNull
  public final RelativeLayout viewRecipeOtherLayout;

  /**
   * Private, so bind is the sole caller. Most parameters are TextView, RelativeLayout or
   * LinearLayout, so an argument placed in the wrong position compiles and binds the wrong view;
   * keep the orders aligned.
   */
  private ContentViewRecipeBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView categoryRecipeTextView, @NonNull TextView dateRecipeTextView,
      @NonNull TextView descriptionRecipeTextView, @NonNull TextView ingredientsLabelRecipe,
      @NonNull LinearLayout ingredientsTitle, @NonNull TextView instructionLabelRecipe,
      @NonNull LinearLayout otherTitle, @NonNull TextView recipeExternalLinkTextView,
      @NonNull ProgressBar recipeImagesViewProgressBar,
      @NonNull TextView recipeIngredientsTextView, @NonNull TextView recipeInstructionsTextView,
      @NonNull RelativeLayout recipeLastUpdatedWrapper, @NonNull TextView recipeNotesTextView,
      @NonNull RelativeLayout viewRecipeDescriptionLayout,
      @NonNull LinearLayout viewRecipeImagesLayout,
      @NonNull RecyclerView viewRecipeImagesRecyclerView,
      @NonNull RelativeLayout viewRecipeIngredientsLayout,
      @NonNull RelativeLayout viewRecipeNotesLayout, @NonNull RelativeLayout viewRecipeOtherLayout) {
    this.rootView = rootView;
    this.categoryRecipeTextView = categoryRecipeTextView;
    this.dateRecipeTextView = dateRecipeTextView;
    this.descriptionRecipeTextView = descriptionRecipeTextView;
    this.ingredientsLabelRecipe = ingredientsLabelRecipe;
    this.ingredientsTitle = ingredientsTitle;
    this.instructionLabelRecipe = instructionLabelRecipe;
    this.otherTitle = otherTitle;
    this.recipeExternalLinkTextView = recipeExternalLinkTextView;
    this.recipeImagesViewProgressBar = recipeImagesViewProgressBar;
    this.recipeIngredientsTextView = recipeIngredientsTextView;
    this.recipeInstructionsTextView = recipeInstructionsTextView;
    this.recipeLastUpdatedWrapper = recipeLastUpdatedWrapper;
    this.recipeNotesTextView = recipeNotesTextView;
    this.viewRecipeDescriptionLayout = viewRecipeDescriptionLayout;
    this.viewRecipeImagesLayout = viewRecipeImagesLayout;
    this.viewRecipeImagesRecyclerView = viewRecipeImagesRecyclerView;
    this.viewRecipeIngredientsLayout = viewRecipeIngredientsLayout;
    this.viewRecipeNotesLayout = viewRecipeNotesLayout;
    this.viewRecipeOtherLayout = viewRecipeOtherLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentViewRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_ attributes unresolved until a caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentViewRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the inflated root rather than parent.
    // parent still supplies the LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.content_view_recipe, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers asking for attachment
    // must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so a missing view throws after parent already
    // contains the root.
    return bind(root);
  }

  @NonNull
  public static ContentViewRecipeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it survives a break and can name the missing view.
    int id;
    // A null lookup breaks to the throw after this block, and success returns from inside it, so
    // the throw is reached only when a view is missing.
    missingId: {
      // Setting id before each findViewById keeps it in step with the lookup that may fail.
      // Example: if only view_recipe_images_recycler_view were missing, the first 15 lookups pass,
      // the 16th breaks, and the last three are never searched.
      id = R.id.category_recipe_text_view;
      // The generic findViewById result is cast to TextView, so a different view class under this
      // ID throws ClassCastException instead of yielding null.
      TextView categoryRecipeTextView = rootView.findViewById(id);
      if (categoryRecipeTextView == null) {
        break missingId;
      }

      id = R.id.date_recipe_text_view;
      TextView dateRecipeTextView = rootView.findViewById(id);
      if (dateRecipeTextView == null) {
        break missingId;
      }

      id = R.id.description_recipe_text_view;
      TextView descriptionRecipeTextView = rootView.findViewById(id);
      if (descriptionRecipeTextView == null) {
        break missingId;
      }

      id = R.id.ingredients_label_recipe;
      TextView ingredientsLabelRecipe = rootView.findViewById(id);
      if (ingredientsLabelRecipe == null) {
        break missingId;
      }

      id = R.id.ingredients_title;
      LinearLayout ingredientsTitle = rootView.findViewById(id);
      if (ingredientsTitle == null) {
        break missingId;
      }

      id = R.id.instruction_label_recipe;
      TextView instructionLabelRecipe = rootView.findViewById(id);
      if (instructionLabelRecipe == null) {
        break missingId;
      }

      id = R.id.other_title;
      LinearLayout otherTitle = rootView.findViewById(id);
      if (otherTitle == null) {
        break missingId;
      }

      id = R.id.recipe_external_link_text_view;
      TextView recipeExternalLinkTextView = rootView.findViewById(id);
      if (recipeExternalLinkTextView == null) {
        break missingId;
      }

      id = R.id.recipe_images_view_progress_bar;
      ProgressBar recipeImagesViewProgressBar = rootView.findViewById(id);
      if (recipeImagesViewProgressBar == null) {
        break missingId;
      }

      id = R.id.recipe_ingredients_text_view;
      TextView recipeIngredientsTextView = rootView.findViewById(id);
      if (recipeIngredientsTextView == null) {
        break missingId;
      }

      id = R.id.recipe_instructions_text_view;
      TextView recipeInstructionsTextView = rootView.findViewById(id);
      if (recipeInstructionsTextView == null) {
        break missingId;
      }

      id = R.id.recipe_last_updated_wrapper;
      RelativeLayout recipeLastUpdatedWrapper = rootView.findViewById(id);
      if (recipeLastUpdatedWrapper == null) {
        break missingId;
      }

      id = R.id.recipe_notes_text_view;
      TextView recipeNotesTextView = rootView.findViewById(id);
      if (recipeNotesTextView == null) {
        break missingId;
      }

      id = R.id.view_recipe_description_layout;
      RelativeLayout viewRecipeDescriptionLayout = rootView.findViewById(id);
      if (viewRecipeDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.view_recipe_images_layout;
      LinearLayout viewRecipeImagesLayout = rootView.findViewById(id);
      if (viewRecipeImagesLayout == null) {
        break missingId;
      }

      id = R.id.view_recipe_images_recycler_view;
      RecyclerView viewRecipeImagesRecyclerView = rootView.findViewById(id);
      if (viewRecipeImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_recipe_ingredients_layout;
      RelativeLayout viewRecipeIngredientsLayout = rootView.findViewById(id);
      if (viewRecipeIngredientsLayout == null) {
        break missingId;
      }

      id = R.id.view_recipe_notes_layout;
      RelativeLayout viewRecipeNotesLayout = rootView.findViewById(id);
      if (viewRecipeNotesLayout == null) {
        break missingId;
      }

      id = R.id.view_recipe_other_layout;
      RelativeLayout viewRecipeOtherLayout = rootView.findViewById(id);
      if (viewRecipeOtherLayout == null) {
        break missingId;
      }

      // Reached only after all 19 lookups return non-null.
      return new ContentViewRecipeBinding((NestedScrollView) rootView, categoryRecipeTextView,
          dateRecipeTextView, descriptionRecipeTextView, ingredientsLabelRecipe, ingredientsTitle,
          instructionLabelRecipe, otherTitle, recipeExternalLinkTextView,
          recipeImagesViewProgressBar, recipeIngredientsTextView, recipeInstructionsTextView,
          recipeLastUpdatedWrapper, recipeNotesTextView, viewRecipeDescriptionLayout,
          viewRecipeImagesLayout, viewRecipeImagesRecyclerView, viewRecipeIngredientsLayout,
          viewRecipeNotesLayout, viewRecipeOtherLayout);
    }
    // For example, "Missing required view with ID: com.synonor.smokelog:id/view_recipe_other_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a null return keeps bind and both inflate methods true to
    // their @NonNull annotations.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
