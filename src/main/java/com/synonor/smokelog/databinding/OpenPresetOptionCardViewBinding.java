/*
 * Gives typed access to the open_preset_option_card_view, a CardView that holds an option's text
 * and a delete button. Both inflate overloads end in bind, which finds the two children by ID and
 * builds the binding only when both exist.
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

import com.synonor.smokelog.R;

public final class OpenPresetOptionCardViewBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton deletePresetOptionButton;

  @NonNull
  public final TextView presetFillOptionTextView;

  private OpenPresetOptionCardViewBinding(@NonNull CardView rootView,
      @NonNull ImageButton deletePresetOptionButton, @NonNull TextView presetFillOptionTextView) {
    this.rootView = rootView;
    this.deletePresetOptionButton = deletePresetOptionButton;
    this.presetFillOptionTextView = presetFillOptionTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenPresetOptionCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the card comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenPresetOptionCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the card, not the parent.
    View root = inflater.inflate(R.layout.open_preset_option_card_view, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenPresetOptionCardViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // If the delete button is missing, the text view is never looked up, and the exception names
    // the button.
    missingId: {
      id = R.id.delete_preset_option_button;
      ImageButton deletePresetOptionButton = rootView.findViewById(id);
      if (deletePresetOptionButton == null) {
        break missingId;
      }

      id = R.id.preset_fill_option_text_view;
      TextView presetFillOptionTextView = rootView.findViewById(id);
      if (presetFillOptionTextView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a CardView throws
      // ClassCastException.
      return new OpenPresetOptionCardViewBinding((CardView) rootView, deletePresetOptionButton,
          presetFillOptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
