/*
 * Gives typed access to the views of one inflated dialog layout. `inflate` turns the layout
 * resource into a view tree and passes its root to `bind`. `bind` looks up four child views by ID
 * and hands them, with the root, to the private constructor. The resulting object holds only final
 * references and keeps no other state. If any of the four IDs is absent, `bind` throws instead of
 * returning.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.synonor.smokelog.R;

public final class SearchSmokeDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button searchCancelButton;

  @NonNull
  public final Button searchResetButton;

  @NonNull
  public final Button searchSearchButton;

  @NonNull
  public final TextInputEditText searchTermEditText;

  /**
   * Private, so `bind` is the only path to an instance, and every field it stores has already
   * passed a null check there.
   */
  private SearchSmokeDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button searchCancelButton, @NonNull Button searchResetButton,
      @NonNull Button searchSearchButton, @NonNull TextInputEditText searchTermEditText) {
    this.rootView = rootView;
    this.searchCancelButton = searchCancelButton;
    this.searchResetButton = searchResetButton;
    this.searchSearchButton = searchSearchButton;
    this.searchTermEditText = searchTermEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSmokeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true `attachToParent` needs a non-null parent, because the root is added to it directly
   * after inflation.
   */
  @NonNull
  public static SearchSmokeDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets a non-null parent build layout params
    // for the root, without attaching it yet.
    View root = inflater.inflate(R.layout.search_smoke_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSmokeDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.search_cancel_button;
      Button searchCancelButton = rootView.findViewById(id);
      if (searchCancelButton == null) {
        break missingId;
      }

      id = R.id.search_reset_button;
      Button searchResetButton = rootView.findViewById(id);
      if (searchResetButton == null) {
        break missingId;
      }

      id = R.id.search_search_button;
      Button searchSearchButton = rootView.findViewById(id);
      if (searchSearchButton == null) {
        break missingId;
      }

      id = R.id.search_term_edit_text;
      TextInputEditText searchTermEditText = rootView.findViewById(id);
      if (searchTermEditText == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a `LinearLayout`; any other root type
      // fails here with ClassCastException.
      return new SearchSmokeDialogLayoutBinding((LinearLayout) rootView, searchCancelButton,
          searchResetButton, searchSearchButton, searchTermEditText);
    }
    // Reached only through a break. If search_reset_button is absent, the cancel lookup succeeds,
    // the reset lookup breaks with `id` holding R.id.search_reset_button, and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
