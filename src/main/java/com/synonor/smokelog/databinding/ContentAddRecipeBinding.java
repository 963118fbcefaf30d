/*
 * Binds the add-recipe form layout, whose root is a NestedScrollView, to 23 typed view fields.
 * Those fields cover three Buttons, three ImageButtons, three RecyclerViews, five
 * TextInputLayouts, seven TextInputEditTexts, a LinearLayout and a ProgressBar. inflate creates
 * the view tree from the content_add_recipe layout and passes its root to bind. bind can also be
 * called directly on an existing tree. It looks up each id in turn and builds the binding only
 * when every lookup returns a view. No state is shared between bindings; each one only points into
 * the view tree it was given.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

/**
 * Every public field is set once in the constructor and is never null afterwards, so callers can
 * use them without checking.
 */
public final class ContentAddRecipeBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The root scrolls the whole form, so callers that add this view
   * somewhere get the scrolling container, not any inner layout.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button addRecipeImageButton;

  @NonNull
  public final Button bottomDeleteRecipeButton;

  @NonNull
  public final Button bottomSaveDraftRecipeButton;

  @NonNull
  public final RecyclerView ingredientsListRecyclerView;

  @NonNull
  public final RecyclerView instructionsListRecyclerView;

  /**
   * Each entry field has its own TextInputLayout field, and they are separate references. Text is
   * read and written on the edit text, while the layout is a different object that wraps it.
   */
  @NonNull
  public final TextInputEditText newIngredientEditText;

  @NonNull
  public final TextInputLayout newIngredientEditTextLayout;

  @NonNull
  public final ImageButton newIngredientSaveButton;

  @NonNull
  public final TextInputEditText newInstructionEditText;

  @NonNull
  public final TextInputLayout newInstructionEditTextLayout;

  @NonNull
  public final ImageButton newInstructionSaveButton;

  @NonNull
  public final ImageButton recipeCategoryAddPresetButton;

  @NonNull
  public final TextInputEditText recipeCategoryEditText;

  @NonNull
  public final TextInputLayout recipeCategoryEditTextLayout;

  @NonNull
  public final TextInputEditText recipeDescriptionEditText;

  @NonNull
  public final TextInputLayout recipeDescriptionEditTextLayout;

  @NonNull
  public final LinearLayout recipeImagesLayout;

  @NonNull
  public final ProgressBar recipeImagesProgressBar;

  @NonNull
  public final RecyclerView recipeImagesRecyclerView;

  @NonNull
  public final TextInputEditText recipeNotesEditText;

  @NonNull
  public final TextInputLayout recipeNotesEditTextLayout;

  /**
   * Related link and title are bound only as edit texts; no TextInputLayout field exists for
   * either, so any wrapper around them cannot be reached through this binding.
   */
  @NonNull
  public final TextInputEditText recipeRelatedLinkEditText;

  @NonNull
  public final TextInputEditText recipeTitleEditText;

  /**
   * Private, with arguments in the same order bind looks them up. That order is ascending by id
   * name, so a new view has to go into that same position in the signature, the assignments and
   * the call in bind.
   */
  private ContentAddRecipeBinding(@NonNull NestedScrollView rootView,
      @NonNull Button addRecipeImageButton, @NonNull Button bottomDeleteRecipeButton,
      @NonNull Button bottomSaveDraftRecipeButton,
      @NonNull RecyclerView ingredientsListRecyclerView,
      @NonNull RecyclerView instructionsListRecyclerView,
      @NonNull TextInputEditText newIngredientEditText,
      @NonNull TextInputLayout newIngredientEditTextLayout,
      @NonNull ImageButton newIngredientSaveButton,
      @NonNull TextInputEditText newInstructionEditText,
      @NonNull TextInputLayout newInstructionEditTextLayout,
      @NonNull ImageButton newInstructionSaveButton,
      @NonNull ImageButton recipeCategoryAddPresetButton,
      @NonNull TextInputEditText recipeCategoryEditText,
      @NonNull TextInputLayout recipeCategoryEditTextLayout,
      @NonNull TextInputEditText recipeDescriptionEditText,
      @NonNull TextInputLayout recipeDescriptionEditTextLayout,
      @NonNull LinearLayout recipeImagesLayout, @NonNull ProgressBar recipeImagesProgressBar,
      @NonNull RecyclerView recipeImagesRecyclerView,
      @NonNull TextInputEditText recipeNotesEditText,
      @NonNull TextInputLayout recipeNotesEditTextLayout,
      @NonNull TextInputEditText recipeRelatedLinkEditText,
      @NonNull TextInputEditText recipeTitleEditText) {
    this.rootView = rootView;
    this.addRecipeImageButton = addRecipeImageButton;
    this.bottomDeleteRecipeButton = bottomDeleteRecipeButton;
    this.bottomSaveDraftRecipeButton = bottomSaveDraftRecipeButton;
    this.ingredientsListRecyclerView = ingredientsListRecyclerView;
    this.instructionsListRecyclerView = instructionsListRecyclerView;
    this.newIngredientEditText = newIngredientEditText;
    this.newIngredientEditTextLayout = newIngredientEditTextLayout;
    this.newIngredientSaveButton = newIngredientSaveButton;
    this.newInstructionEditText = newInstructionEditText;
    this.newInstructionEditTextLayout = newInstructionEditTextLayout;
    this.newInstructionSaveButton = newInstructionSaveButton;
    this.recipeCategoryAddPresetButton = recipeCategoryAddPresetButton;
    this.recipeCategoryEditText = recipeCategoryEditText;
    this.recipeCategoryEditTextLayout = recipeCategoryEditTextLayout;
    this.recipeDescriptionEditText = recipeDescriptionEditText;
    this.recipeDescriptionEditTextLayout = recipeDescriptionEditTextLayout;
    this.recipeImagesLayout = recipeImagesLayout;
    this.recipeImagesProgressBar = recipeImagesProgressBar;
    this.recipeImagesRecyclerView = recipeImagesRecyclerView;
    this.recipeNotesEditText = recipeNotesEditText;
    this.recipeNotesEditTextLayout = recipeNotesEditTextLayout;
    this.recipeRelatedLinkEditText = recipeRelatedLinkEditText;
    this.recipeTitleEditText = recipeTitleEditText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's own layout attributes then produce no LayoutParams until
   * the caller adds it to a container.
   */
  @NonNull
  public static ContentAddRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when a parent is given. The parent still shapes the root's
    // LayoutParams, but the inflater returns the NestedScrollView itself rather than the parent,
    // and bind's cast needs exactly that.
    View root = inflater.inflate(R.layout.content_add_recipe, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 23 ids in ascending order of id name and stops at the first that is absent. For
   * example, if both recipe_title_edit_text and recipe_category_add_preset_button are missing, the
   * exception names recipe_category_add_preset_button. Both the recipe_category prefix and the
   * add_preset part sort before the title, so that lookup runs first.
   */
  @NonNull
  public static ContentAddRecipeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.add_recipe_image_button;
      Button addRecipeImageButton = rootView.findViewById(id);
      if (addRecipeImageButton == null) {
        break missingId;
      }

      id = R.id.bottom_delete_recipe_button;
      Button bottomDeleteRecipeButton = rootView.findViewById(id);
      if (bottomDeleteRecipeButton == null) {
        break missingId;
      }

      id = R.id.bottom_save_draft_recipe_button;
      Button bottomSaveDraftRecipeButton = rootView.findViewById(id);
      if (bottomSaveDraftRecipeButton == null) {
        break missingId;
      }

      id = R.id.ingredients_list_recycler_view;
      RecyclerView ingredientsListRecyclerView = rootView.findViewById(id);
      if (ingredientsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.instructions_list_recycler_view;
      RecyclerView instructionsListRecyclerView = rootView.findViewById(id);
      if (instructionsListRecyclerView == null) {
        break missingId;
      }

      // The ingredient and instruction entry rows each take three lookups: edit text, layout, save
      // button. All three must be present for any binding to be returned.
      id = R.id.new_ingredient_edit_text;
      TextInputEditText newIngredientEditText = rootView.findViewById(id);
      if (newIngredientEditText == null) {
        break missingId;
      }

      id = R.id.new_ingredient_edit_text_layout;
      TextInputLayout newIngredientEditTextLayout = rootView.findViewById(id);
      if (newIngredientEditTextLayout == null) {
        break missingId;
      }

      id = R.id.new_ingredient_save_button;
      ImageButton newIngredientSaveButton = rootView.findViewById(id);
      if (newIngredientSaveButton == null) {
        break missingId;
      }

      id = R.id.new_instruction_edit_text;
      TextInputEditText newInstructionEditText = rootView.findViewById(id);
      if (newInstructionEditText == null) {
        break missingId;
      }

      id = R.id.new_instruction_edit_text_layout;
      TextInputLayout newInstructionEditTextLayout = rootView.findViewById(id);
      if (newInstructionEditTextLayout == null) {
        break missingId;
      }

      id = R.id.new_instruction_save_button;
      ImageButton newInstructionSaveButton = rootView.findViewById(id);
      if (newInstructionSaveButton == null) {
        break missingId;
      }

      id = R.id.recipe_category_add_preset_button;
      ImageButton recipeCategoryAddPresetButton = rootView.findViewById(id);
      if (recipeCategoryAddPresetButton == null) {
        break missingId;
      }

      id = R.id.recipe_category_edit_text;
      TextInputEditText recipeCategoryEditText = rootView.findViewById(id);
      if (recipeCategoryEditText == null) {
        break missingId;
      }

      id = R.id.recipe_category_edit_text_layout;
      TextInputLayout recipeCategoryEditTextLayout = rootView.findViewById(id);
      if (recipeCategoryEditTextLayout == null) {
        break missingId;
      }

      id = R.id.recipe_description_edit_text;
      TextInputEditText recipeDescriptionEditText = rootView.findViewById(id);
      if (recipeDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.recipe_description_edit_text_layout;
      TextInputLayout recipeDescriptionEditTextLayout = rootView.findViewById(id);
      if (recipeDescriptionEditTextLayout == null) {
        break missingId;
      }

      // Needs a LinearLayout here, a ProgressBar next and a RecyclerView after that. A view of
      // another class under one of these ids throws ClassCastException at the assignment, not the
      // missing-id exception.
      id = R.id.recipe_images_layout;
      LinearLayout recipeImagesLayout = rootView.findViewById(id);
      if (recipeImagesLayout == null) {
        break missingId;
      }

      id = R.id.recipe_images_progress_bar;
      ProgressBar recipeImagesProgressBar = rootView.findViewById(id);
      if (recipeImagesProgressBar == null) {
        break missingId;
      }

      id = R.id.recipe_images_recycler_view;
      RecyclerView recipeImagesRecyclerView = rootView.findViewById(id);
      if (recipeImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.recipe_notes_edit_text;
      TextInputEditText recipeNotesEditText = rootView.findViewById(id);
      if (recipeNotesEditText == null) {
        break missingId;
      }

      id = R.id.recipe_notes_edit_text_layout;
      TextInputLayout recipeNotesEditTextLayout = rootView.findViewById(id);
      if (recipeNotesEditTextLayout == null) {
        break missingId;
      }

      id = R.id.recipe_related_link_edit_text;
      TextInputEditText recipeRelatedLinkEditText = rootView.findViewById(id);
      if (recipeRelatedLinkEditText == null) {
        break missingId;
      }

      id = R.id.recipe_title_edit_text;
      TextInputEditText recipeTitleEditText = rootView.findViewById(id);
      if (recipeTitleEditText == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after every child lookup has passed. A layout
      // whose top element is some other class throws ClassCastException here, even though all of
      // its children were found.
      return new ContentAddRecipeBinding((NestedScrollView) rootView, addRecipeImageButton,
          bottomDeleteRecipeButton, bottomSaveDraftRecipeButton, ingredientsListRecyclerView,
          instructionsListRecyclerView, newIngredientEditText, newIngredientEditTextLayout,
          newIngredientSaveButton, newInstructionEditText, newInstructionEditTextLayout,
          newInstructionSaveButton, recipeCategoryAddPresetButton, recipeCategoryEditText,
          recipeCategoryEditTextLayout, recipeDescriptionEditText, recipeDescriptionEditTextLayout,
          recipeImagesLayout, recipeImagesProgressBar, recipeImagesRecyclerView,
          recipeNotesEditText, recipeNotesEditTextLayout, recipeRelatedLinkEditText,
          recipeTitleEditText);
    }
    // This line is reached only through a break, with id left at the failed lookup. For example, a
    // layout without the title field throws with "com.synonor.smokelog:id/recipe_title_edit_text".
    // Each TextInputLayout and its TextInputEditText have separate ids and separate checks, so
    // renaming either one breaks binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
