/*
 * Gives typed access to the forgot-password dialog layout. Its LinearLayout root holds cancel and
 * send buttons and a text field. inflate creates the tree and calls bind. bind resolves the three
 * views by id and returns a binding holding them in public final fields. If any view is missing,
 * it throws an exception naming that id rather than return a partly filled binding.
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

public final class ForgotPasswordDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button forgotEmailCancelButton;

  @NonNull
  public final Button forgotEmailSendButton;

  @NonNull
  public final TextInputEditText forgotPasswordEditText;

  private ForgotPasswordDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button forgotEmailCancelButton, @NonNull Button forgotEmailSendButton,
      @NonNull TextInputEditText forgotPasswordEditText) {
    this.rootView = rootView;
    this.forgotEmailCancelButton = forgotEmailCancelButton;
    this.forgotEmailSendButton = forgotEmailSendButton;
    this.forgotPasswordEditText = forgotPasswordEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The parent only provides layout params, and
    // addView attaches afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.forgot_password_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordDialogLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Checks run in the order cancel button, send button, text field, stopping at the first one
    // not found.
    missingId: {
      id = R.id.forgot_email_cancel_button;
      Button forgotEmailCancelButton = rootView.findViewById(id);
      if (forgotEmailCancelButton == null) {
        break missingId;
      }

      id = R.id.forgot_email_send_button;
      Button forgotEmailSendButton = rootView.findViewById(id);
      if (forgotEmailSendButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_edit_text;
      TextInputEditText forgotPasswordEditText = rootView.findViewById(id);
      if (forgotPasswordEditText == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root. A child view would throw
      // ClassCastException.
      return new ForgotPasswordDialogLayoutBinding((LinearLayout) rootView,
          forgotEmailCancelButton, forgotEmailSendButton, forgotPasswordEditText);
    }
    // Example: if both buttons are found but the text field is not, id is
    // R.id.forgot_password_edit_text, and the message ends with its package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
