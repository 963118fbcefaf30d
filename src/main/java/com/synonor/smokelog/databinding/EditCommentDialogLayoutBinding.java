/*
 * Gives typed access to the views of the edit-comment dialog layout: a cancel button, a text field
 * and a save button under a LinearLayout root. Both inflate overloads build the tree and then call
 * bind. bind looks up the three views by id and, only if all are present, returns a binding that
 * holds them in public final fields. A missing view ends binding with an exception that names the
 * missing id, so callers never deal with null fields.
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

public final class EditCommentDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button editCommentDialogCancelButton;

  @NonNull
  public final TextInputEditText editCommentDialogEditText;

  @NonNull
  public final Button editCommentDialogSaveButton;

  private EditCommentDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button editCommentDialogCancelButton,
      @NonNull TextInputEditText editCommentDialogEditText,
      @NonNull Button editCommentDialogSaveButton) {
    this.rootView = rootView;
    this.editCommentDialogCancelButton = editCommentDialogCancelButton;
    this.editCommentDialogEditText = editCommentDialogEditText;
    this.editCommentDialogSaveButton = editCommentDialogSaveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCommentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it carries no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditCommentDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the parent is used only for layout params. When
    // attachToParent is true, addView attaches the root, and this requires a non-null parent.
    View root = inflater.inflate(R.layout.edit_comment_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditCommentDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The lookups run in a fixed order: cancel button, text field, save button. The first one
    // missing jumps past the return, and any later views are not checked.
    missingId: {
      id = R.id.edit_comment_dialog_cancel_button;
      Button editCommentDialogCancelButton = rootView.findViewById(id);
      if (editCommentDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.edit_comment_dialog_edit_text;
      TextInputEditText editCommentDialogEditText = rootView.findViewById(id);
      if (editCommentDialogEditText == null) {
        break missingId;
      }

      id = R.id.edit_comment_dialog_save_button;
      Button editCommentDialogSaveButton = rootView.findViewById(id);
      if (editCommentDialogSaveButton == null) {
        break missingId;
      }

      // rootView must be the LinearLayout root of this layout itself, not a child of it, or the
      // cast throws ClassCastException.
      return new EditCommentDialogLayoutBinding((LinearLayout) rootView,
          editCommentDialogCancelButton, editCommentDialogEditText, editCommentDialogSaveButton);
    }
    // Example: if the cancel button and text field resolve but the save button does not, id is
    // R.id.edit_comment_dialog_save_button. getResourceName then turns it into a package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
