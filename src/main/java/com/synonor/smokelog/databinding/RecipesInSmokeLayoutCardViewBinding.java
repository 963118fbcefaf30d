/*
 * Gives typed access to the recipes_in_smoke_layout_card_view, a CardView that shows a recipe's
 * image, title and date with a button to delete it. bind finds four children by ID and takes the
 * fifth view, smokeEventCardView, from the root itself. Both inflate overloads end in bind, and a
 * binding is built only when all four lookups succeed.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synonor.smokelog.R;

public final class RecipesInSmokeLayoutCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addRecipeDateTextView;

  @NonNull
  public final ImageButton deleteRecipeFromSmokeBtn;

  @NonNull
  public final SimpleDraweeView recipeImageView;

  @NonNull
  public final TextView recipeTitle;

  /**
   * Holds the same object as rootView, so changes made through this field and through getRoot
   * affect one view.
   */
  @NonNull
  public final CardView smokeEventCardView;

  private RecipesInSmokeLayoutCardViewBinding(@NonNull CardView rootView,
      @NonNull TextView addRecipeDateTextView, @NonNull ImageButton deleteRecipeFromSmokeBtn,
      @NonNull SimpleDraweeView recipeImageView, @NonNull TextView recipeTitle,
      @NonNull CardView smokeEventCardView) {
    this.rootView = rootView;
    this.addRecipeDateTextView = addRecipeDateTextView;
    this.deleteRecipeFromSmokeBtn = deleteRecipeFromSmokeBtn;
    this.recipeImageView = recipeImageView;
    this.recipeTitle = recipeTitle;
    this.smokeEventCardView = smokeEventCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipesInSmokeLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipesInSmokeLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the card, not the parent.
    View root = inflater.inflate(R.layout.recipes_in_smoke_layout_card_view, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipesInSmokeLayoutCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this order, so only the first missing view is named.
      id = R.id.add_recipe_date_text_view;
      TextView addRecipeDateTextView = rootView.findViewById(id);
      if (addRecipeDateTextView == null) {
        break missingId;
      }

      id = R.id.delete_recipe_from_smoke_btn;
      ImageButton deleteRecipeFromSmokeBtn = rootView.findViewById(id);
      if (deleteRecipeFromSmokeBtn == null) {
        break missingId;
      }

      id = R.id.recipe_image_view;
      SimpleDraweeView recipeImageView = rootView.findViewById(id);
      if (recipeImageView == null) {
        break missingId;
      }

      id = R.id.recipe_title;
      TextView recipeTitle = rootView.findViewById(id);
      if (recipeTitle == null) {
        break missingId;
      }

      // No lookup is needed here because this view is the root itself, so it cannot be missing;
      // the cast still throws ClassCastException if the root is not a CardView.
      CardView smokeEventCardView = (CardView) rootView;

      // The root is passed twice, once as rootView and once as smokeEventCardView, so both fields
      // refer to one CardView.
      return new RecipesInSmokeLayoutCardViewBinding((CardView) rootView, addRecipeDateTextView,
          deleteRecipeFromSmokeBtn, recipeImageView, recipeTitle, smokeEventCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
