/*
 * Wraps the add-recipe dialog's LinearLayout root with final references to eight views: a cancel
 * button, two message text views, a progress bar, a search button, a search text field with its
 * layout, and a results RecyclerView. The inflate overloads create the layout and hand the root to
 * bind. bind resolves each id in a fixed sequence and builds the holder only when all eight are
 * present. Callers therefore get non-null fields, or an exception naming the first absent view.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

public final class AddRecipeToSmokeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addRecipeToSmokeCancelButton;

  @NonNull
  public final TextView noRecipesAvailableDialogTextView;

  @NonNull
  public final TextView noRecipesFoundDialogTextView;

  @NonNull
  public final ProgressBar recipesLoadingDialogProgressBar;

  @NonNull
  public final ImageButton searchRecipeDialogButton;

  @NonNull
  public final TextInputEditText searchRecipeDialogEditText;

  @NonNull
  public final TextInputLayout searchRecipeDialogEditTextLayout;

  @NonNull
  public final RecyclerView searchRecipesListDialogRecyclerView;

  private AddRecipeToSmokeDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button addRecipeToSmokeCancelButton,
      @NonNull TextView noRecipesAvailableDialogTextView,
      @NonNull TextView noRecipesFoundDialogTextView,
      @NonNull ProgressBar recipesLoadingDialogProgressBar,
      @NonNull ImageButton searchRecipeDialogButton,
      @NonNull TextInputEditText searchRecipeDialogEditText,
      @NonNull TextInputLayout searchRecipeDialogEditTextLayout,
      @NonNull RecyclerView searchRecipesListDialogRecyclerView) {
    this.rootView = rootView;
    this.addRecipeToSmokeCancelButton = addRecipeToSmokeCancelButton;
    this.noRecipesAvailableDialogTextView = noRecipesAvailableDialogTextView;
    this.noRecipesFoundDialogTextView = noRecipesFoundDialogTextView;
    this.recipesLoadingDialogProgressBar = recipesLoadingDialogProgressBar;
    this.searchRecipeDialogButton = searchRecipeDialogButton;
    this.searchRecipeDialogEditText = searchRecipeDialogEditText;
    this.searchRecipeDialogEditTextLayout = searchRecipeDialogEditTextLayout;
    this.searchRecipesListDialogRecyclerView = searchRecipesListDialogRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRecipeToSmokeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddRecipeToSmokeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A given parent only supplies layout params, and addView below
    // attaches the root when attachToParent is true.
    View root = inflater.inflate(R.layout.add_recipe_to_smoke_dialog_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRecipeToSmokeDialogLayoutBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // Views are checked in the order shown, and the first miss stops the sequence. For example, if
    // the search text field is missing, the first five views are found, id is left at
    // R.id.search_recipe_dialog_edit_text, and the field layout and RecyclerView are never checked
    // even if they are also absent.
    missingId: {
      id = R.id.add_recipe_to_smoke_cancel_button;
      Button addRecipeToSmokeCancelButton = rootView.findViewById(id);
      if (addRecipeToSmokeCancelButton == null) {
        break missingId;
      }

      id = R.id.no_recipes_available_dialog_text_view;
      TextView noRecipesAvailableDialogTextView = rootView.findViewById(id);
      if (noRecipesAvailableDialogTextView == null) {
        break missingId;
      }

      id = R.id.no_recipes_found_dialog_text_view;
      TextView noRecipesFoundDialogTextView = rootView.findViewById(id);
      if (noRecipesFoundDialogTextView == null) {
        break missingId;
      }

      id = R.id.recipes_loading_dialog_progress_bar;
      ProgressBar recipesLoadingDialogProgressBar = rootView.findViewById(id);
      if (recipesLoadingDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.search_recipe_dialog_button;
      ImageButton searchRecipeDialogButton = rootView.findViewById(id);
      if (searchRecipeDialogButton == null) {
        break missingId;
      }

      id = R.id.search_recipe_dialog_edit_text;
      TextInputEditText searchRecipeDialogEditText = rootView.findViewById(id);
      // The text field and the layout that wraps it are separate lookups, and either one missing
      // fails the bind independently.
      if (searchRecipeDialogEditText == null) {
        break missingId;
      }

      id = R.id.search_recipe_dialog_edit_text_layout;
      TextInputLayout searchRecipeDialogEditTextLayout = rootView.findViewById(id);
      if (searchRecipeDialogEditTextLayout == null) {
        break missingId;
      }

      id = R.id.search_recipes_list_dialog_recycler_view;
      RecyclerView searchRecipesListDialogRecyclerView = rootView.findViewById(id);
      if (searchRecipesListDialogRecyclerView == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException.
      return new AddRecipeToSmokeDialogLayoutBinding((LinearLayout) rootView,
          addRecipeToSmokeCancelButton, noRecipesAvailableDialogTextView,
          noRecipesFoundDialogTextView, recipesLoadingDialogProgressBar, searchRecipeDialogButton,
          searchRecipeDialogEditText, searchRecipeDialogEditTextLayout,
          searchRecipesListDialogRecyclerView);
    }
    // getResourceName resolves whichever id failed, giving a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
