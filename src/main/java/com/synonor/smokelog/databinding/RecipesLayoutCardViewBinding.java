/*
 * Gives typed access to the recipes_layout_card_view, a CardView that shows a recipe's image,
 * title, category and date. bind finds four children by ID and uses the root itself as
 * smokeEventCardView. Both inflate overloads end in bind, and a binding is built only when all
 * four lookups succeed.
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

public final class RecipesLayoutCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView recipeCategoryText;

  @NonNull
  public final TextView recipeDateTextView;

  @NonNull
  public final SimpleDraweeView recipeImageView;

  @NonNull
  public final TextView recipeTitle;

  /**
   * Refers to the same CardView as rootView, not to a separate child.
   */
  @NonNull
  public final CardView smokeEventCardView;

  private RecipesLayoutCardViewBinding(@NonNull CardView rootView,
      @NonNull TextView recipeCategoryText, @NonNull TextView recipeDateTextView,
      @NonNull SimpleDraweeView recipeImageView, @NonNull TextView recipeTitle,
      @NonNull CardView smokeEventCardView) {
    this.rootView = rootView;
    this.recipeCategoryText = recipeCategoryText;
    this.recipeDateTextView = recipeDateTextView;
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
  public static RecipesLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipesLayoutCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the card rather than the parent.
    View root = inflater.inflate(R.layout.recipes_layout_card_view, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipesLayoutCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.recipe_category_text;
      TextView recipeCategoryText = rootView.findViewById(id);
      if (recipeCategoryText == null) {
        break missingId;
      }

      id = R.id.recipe_date_text_view;
      TextView recipeDateTextView = rootView.findViewById(id);
      if (recipeDateTextView == null) {
        break missingId;
      }

      // recipe_image_view and recipe_title are the same R.id constants used by
      // RecipesInSmokeLayoutCardViewBinding; each binding looks them up only inside its own root,
      // so the two layouts do not clash.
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

      // Taken from the root without a lookup, so it cannot be reported as missing; a root that is
      // not a CardView throws ClassCastException here.
      CardView smokeEventCardView = (CardView) rootView;

      // The root is passed as both rootView and smokeEventCardView, so getRoot and this field
      // return one object.
      return new RecipesLayoutCardViewBinding((CardView) rootView, recipeCategoryText,
          recipeDateTextView, recipeImageView, recipeTitle, smokeEventCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
