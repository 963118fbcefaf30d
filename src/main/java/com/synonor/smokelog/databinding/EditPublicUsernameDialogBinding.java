/*
 * Gives typed access to the eight views of the public-username dialog layout, whose root is a
 * ScrollView. The views include a text field, availability progress and status indicators, an
 * availability label, a live icon with its title, and cancel and save buttons. inflate creates the
 * view tree and delegates to bind. bind resolves every view by id in a fixed order and stores them
 * in public final fields. Callers can use all fields without null checks, because bind throws
 * rather than return a partial binding. The binding keeps no other state; each inflate or bind
 * call produces a new, independent instance.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.synonor.smokelog.R;

public final class EditPublicUsernameDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ScrollView rather than
   * plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView availableTextView;

  @NonNull
  public final ImageView liveIconSymbol;

  @NonNull
  public final TextView liveSmokesTitle;

  @NonNull
  public final ProgressBar usernameAvailabilityProgressBar;

  @NonNull
  public final ImageView usernameAvailabilityStatusImageView;

  @NonNull
  public final Button usernameCancelButton;

  @NonNull
  public final TextInputEditText usernameDialogEditText;

  @NonNull
  public final Button usernameSaveButton;

  private EditPublicUsernameDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextView availableTextView, @NonNull ImageView liveIconSymbol,
      @NonNull TextView liveSmokesTitle, @NonNull ProgressBar usernameAvailabilityProgressBar,
      @NonNull ImageView usernameAvailabilityStatusImageView, @NonNull Button usernameCancelButton,
      @NonNull TextInputEditText usernameDialogEditText, @NonNull Button usernameSaveButton) {
    this.rootView = rootView;
    this.availableTextView = availableTextView;
    this.liveIconSymbol = liveIconSymbol;
    this.liveSmokesTitle = liveSmokesTitle;
    this.usernameAvailabilityProgressBar = usernameAvailabilityProgressBar;
    this.usernameAvailabilityStatusImageView = usernameAvailabilityStatusImageView;
    this.usernameCancelButton = usernameCancelButton;
    this.usernameDialogEditText = usernameDialogEditText;
    this.usernameSaveButton = usernameSaveButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPublicUsernameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPublicUsernameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater, so the parent here only shapes layout params.
    // Attaching is done by the explicit addView call, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.edit_public_username_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPublicUsernameDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before calling findViewById. When a lookup returns null, the break
    // leaves id naming exactly the view that failed.
    missingId: {
      id = R.id.available_text_view;
      TextView availableTextView = rootView.findViewById(id);
      if (availableTextView == null) {
        break missingId;
      }

      id = R.id.live_icon_symbol;
      ImageView liveIconSymbol = rootView.findViewById(id);
      if (liveIconSymbol == null) {
        break missingId;
      }

      id = R.id.live_smokes_title;
      TextView liveSmokesTitle = rootView.findViewById(id);
      if (liveSmokesTitle == null) {
        break missingId;
      }

      // Lookup order matters only for the error: if both the progress bar and the save button were
      // absent, the message would name the progress bar, because it is checked first.
      id = R.id.username_availability_progress_bar;
      ProgressBar usernameAvailabilityProgressBar = rootView.findViewById(id);
      if (usernameAvailabilityProgressBar == null) {
        break missingId;
      }

      id = R.id.username_availability_status_image_view;
      ImageView usernameAvailabilityStatusImageView = rootView.findViewById(id);
      if (usernameAvailabilityStatusImageView == null) {
        break missingId;
      }

      id = R.id.username_cancel_button;
      Button usernameCancelButton = rootView.findViewById(id);
      if (usernameCancelButton == null) {
        break missingId;
      }

      id = R.id.username_dialog_edit_text;
      TextInputEditText usernameDialogEditText = rootView.findViewById(id);
      if (usernameDialogEditText == null) {
        break missingId;
      }

      id = R.id.username_save_button;
      Button usernameSaveButton = rootView.findViewById(id);
      if (usernameSaveButton == null) {
        break missingId;
      }

      // The cast needs rootView to be the ScrollView root of this layout. Passing a descendant,
      // even one that contains all eight views, throws ClassCastException.
      return new EditPublicUsernameDialogBinding((ScrollView) rootView, availableTextView,
          liveIconSymbol, liveSmokesTitle, usernameAvailabilityProgressBar,
          usernameAvailabilityStatusImageView, usernameCancelButton, usernameDialogEditText,
          usernameSaveButton);
    }
    // Example: with the first six views present and usernameDialogEditText absent, id is
    // R.id.username_dialog_edit_text when the break happens. The thrown message ends with that
    // id's name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
