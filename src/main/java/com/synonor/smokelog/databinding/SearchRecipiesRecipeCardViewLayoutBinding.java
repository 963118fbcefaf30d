/*
 * Gives typed access to the search_recipies_recipe_card_view_layout, a CardView holding a recipe's
 * title and description text. Both inflate overloads end in bind, which finds the two children by
 * ID and builds the binding only when both exist.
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

import com.synonor.smokelog.R;

public final class SearchRecipiesRecipeCardViewLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionRecipeSearch;

  @NonNull
  public final TextView titleRecipeSearch;

  private SearchRecipiesRecipeCardViewLayoutBinding(@NonNull CardView rootView,
      @NonNull TextView descriptionRecipeSearch, @NonNull TextView titleRecipeSearch) {
    this.rootView = rootView;
    this.descriptionRecipeSearch = descriptionRecipeSearch;
    this.titleRecipeSearch = titleRecipeSearch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchRecipiesRecipeCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchRecipiesRecipeCardViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the card; the parent only sets the
    // LayoutParams type.
    View root = inflater.inflate(R.layout.search_recipies_recipe_card_view_layout, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchRecipiesRecipeCardViewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // If the description view is missing, the title is never looked up, and the exception names
    // the description.
    missingId: {
      id = R.id.description_recipe_search;
      TextView descriptionRecipeSearch = rootView.findViewById(id);
      if (descriptionRecipeSearch == null) {
        break missingId;
      }

      id = R.id.title_recipe_search;
      TextView titleRecipeSearch = rootView.findViewById(id);
      if (titleRecipeSearch == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a CardView throws
      // ClassCastException.
      return new SearchRecipiesRecipeCardViewLayoutBinding((CardView) rootView,
          descriptionRecipeSearch, titleRecipeSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the failing ID by its full resource name, so the missing view can be
    // found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
