/*
 * Gives typed access to the open_preset_fill_dialog_layout, a LinearLayout that holds a title, an
 * info text, a list of options, and a text field with a button for saving a new option. Both
 * inflate overloads end in bind, which finds all six children by ID before calling the private
 * constructor. Because of that, a binding never exists with any of its views missing.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.synonor.smokelog.R;

public final class OpenPresetFillDialogLayoutBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText newPresetOptionEditText;

  @NonNull
  public final TextInputLayout newPresetOptionToSaveLayout;

  @NonNull
  public final TextView presetFillDialogTitle;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView, so nothing is listed until
   * the caller sets both.
   */
  @NonNull
  public final RecyclerView presetFillOptionsRecyclerView;

  @NonNull
  public final TextView presetOptionInfoTextView;

  @NonNull
  public final ImageButton saveNewPresetButton;

  /**
   * Private so that instances come only from bind, which has already found every argument.
   */
  private OpenPresetFillDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText newPresetOptionEditText,
      @NonNull TextInputLayout newPresetOptionToSaveLayout,
      @NonNull TextView presetFillDialogTitle,
      @NonNull RecyclerView presetFillOptionsRecyclerView,
      @NonNull TextView presetOptionInfoTextView, @NonNull ImageButton saveNewPresetButton) {
    this.rootView = rootView;
    this.newPresetOptionEditText = newPresetOptionEditText;
    this.newPresetOptionToSaveLayout = newPresetOptionToSaveLayout;
    this.presetFillDialogTitle = presetFillDialogTitle;
    this.presetFillOptionsRecyclerView = presetFillOptionsRecyclerView;
    this.presetOptionInfoTextView = presetOptionInfoTextView;
    this.saveNewPresetButton = saveNewPresetButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenPresetFillDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped and the view comes back detached,
    // which is the usual case when a dialog sets its own content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenPresetFillDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so that inflate returns the LinearLayout itself; the parent is
    // used only to build matching LayoutParams.
    View root = inflater.inflate(R.layout.open_preset_fill_dialog_layout, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenPresetFillDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    // Lookups run in this order, so when several views are missing, only the first one in this
    // order is named in the exception.
    missingId: {
      id = R.id.new_preset_option_editText;
      TextInputEditText newPresetOptionEditText = rootView.findViewById(id);
      if (newPresetOptionEditText == null) {
        break missingId;
      }

      id = R.id.new_preset_option_to_save_layout;
      TextInputLayout newPresetOptionToSaveLayout = rootView.findViewById(id);
      if (newPresetOptionToSaveLayout == null) {
        break missingId;
      }

      id = R.id.preset_fill_dialog_title;
      TextView presetFillDialogTitle = rootView.findViewById(id);
      if (presetFillDialogTitle == null) {
        break missingId;
      }

      id = R.id.preset_fill_options_recycler_view;
      RecyclerView presetFillOptionsRecyclerView = rootView.findViewById(id);
      if (presetFillOptionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.preset_option_info_text_view;
      TextView presetOptionInfoTextView = rootView.findViewById(id);
      if (presetOptionInfoTextView == null) {
        break missingId;
      }

      id = R.id.save_new_preset_button;
      ImageButton saveNewPresetButton = rootView.findViewById(id);
      if (saveNewPresetButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed; any other root type
      // throws ClassCastException.
      return new OpenPresetFillDialogLayoutBinding((LinearLayout) rootView,
          newPresetOptionEditText, newPresetOptionToSaveLayout, presetFillDialogTitle,
          presetFillOptionsRecyclerView, presetOptionInfoTextView, saveNewPresetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the ID that failed, so a layout edit that
    // removes or renames a view shows up at bind time rather than later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
