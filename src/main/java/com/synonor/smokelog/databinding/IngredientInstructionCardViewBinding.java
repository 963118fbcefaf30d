/*
 * Binds the ingredient_instruction_card_view layout, a CardView root with two ConstraintLayout
 * containers, a TextView, an EditText and two ImageButtons, so callers use typed fields instead of
 * id lookups. Both inflate methods end in bind, which finds the six children in a fixed order and
 * throws NullPointerException naming the first missing id. The object holds only these final
 * references and the root, so which of the views are shown, edited or clicked is left entirely to
 * the code that uses it.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.synonor.smokelog.R;

public final class IngredientInstructionCardViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton deleteIngredientInstructionButton;

  /**
   * The view under editing_ingredient_instruction_edit_text must be an EditText or a subclass; the
   * unchecked findViewById result is cast when bind assigns it, and a plain TextView there throws
   * ClassCastException.
   */
  @NonNull
  public final EditText editingIngredientInstructionEditText;

  @NonNull
  public final ConstraintLayout editingViewForIngredientInstruction;

  @NonNull
  public final TextView ingredientInstructionTextView;

  @NonNull
  public final ConstraintLayout regularViewForIngredientInstruction;

  @NonNull
  public final ImageButton saveEditingIngredientInstructionButton;

  /**
   * Private, so instances come only from bind, which passes the six views in the same order as its
   * lookups.
   */
  private IngredientInstructionCardViewBinding(@NonNull CardView rootView,
      @NonNull ImageButton deleteIngredientInstructionButton,
      @NonNull EditText editingIngredientInstructionEditText,
      @NonNull ConstraintLayout editingViewForIngredientInstruction,
      @NonNull TextView ingredientInstructionTextView,
      @NonNull ConstraintLayout regularViewForIngredientInstruction,
      @NonNull ImageButton saveEditingIngredientInstructionButton) {
    this.rootView = rootView;
    this.deleteIngredientInstructionButton = deleteIngredientInstructionButton;
    this.editingIngredientInstructionEditText = editingIngredientInstructionEditText;
    this.editingViewForIngredientInstruction = editingViewForIngredientInstruction;
    this.ingredientInstructionTextView = ingredientInstructionTextView;
    this.regularViewForIngredientInstruction = regularViewForIngredientInstruction;
    this.saveEditingIngredientInstructionButton = saveEditingIngredientInstructionButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientInstructionCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientInstructionCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the CardView root itself; with attachToParent true it is
    // added to parent before bind, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.ingredient_instruction_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientInstructionCardViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Each id is set before its lookup, so on the first null the break leaves id naming that view;
    // with the edit text absent, for example, the message ends in
    // ":id/editing_ingredient_instruction_edit_text" even though
    // delete_ingredient_instruction_button was already found.
    missingId: {
      id = R.id.delete_ingredient_instruction_button;
      ImageButton deleteIngredientInstructionButton = rootView.findViewById(id);
      if (deleteIngredientInstructionButton == null) {
        break missingId;
      }

      id = R.id.editing_ingredient_instruction_edit_text;
      EditText editingIngredientInstructionEditText = rootView.findViewById(id);
      if (editingIngredientInstructionEditText == null) {
        break missingId;
      }

      id = R.id.editing_view_for_ingredient_instruction;
      ConstraintLayout editingViewForIngredientInstruction = rootView.findViewById(id);
      if (editingViewForIngredientInstruction == null) {
        break missingId;
      }

      id = R.id.ingredient_instruction_text_view;
      TextView ingredientInstructionTextView = rootView.findViewById(id);
      if (ingredientInstructionTextView == null) {
        break missingId;
      }

      id = R.id.regular_view_for_ingredient_instruction;
      ConstraintLayout regularViewForIngredientInstruction = rootView.findViewById(id);
      if (regularViewForIngredientInstruction == null) {
        break missingId;
      }

      id = R.id.save_editing_ingredient_instruction_button;
      ImageButton saveEditingIngredientInstructionButton = rootView.findViewById(id);
      if (saveEditingIngredientInstructionButton == null) {
        break missingId;
      }

      // Only reached once all six views were found; the CardView cast of the root is checked here,
      // so a wrong root class fails after the child lookups.
      return new IngredientInstructionCardViewBinding((CardView) rootView,
          deleteIngredientInstructionButton, editingIngredientInstructionEditText,
          editingViewForIngredientInstruction, ingredientInstructionTextView,
          regularViewForIngredientInstruction, saveEditingIngredientInstructionButton);
    }
    // Builds the message from the resource name of the failed id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
