/*
 * Wraps the smoke-event dialog's LinearLayout root with final references to its ten views: two
 * switches, six text input fields and two buttons. Both inflate overloads create the layout and
 * pass the root to bind. bind resolves every id in a fixed sequence and constructs the holder only
 * when all ten resolve. A partly matching layout therefore yields an exception naming the earliest
 * missing view, never a holder with null fields.
 */
package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.synonor.smokelog.R;

public final class AddSmokeEventDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch endSmokeSwitch;

  @NonNull
  public final TextInputEditText smokeEventActionsEditText;

  @NonNull
  public final Button smokeEventCancelButton;

  @NonNull
  public final TextInputEditText smokeEventCookerTemperatureEditText;

  @NonNull
  public final TextInputEditText smokeEventDateEditText;

  @NonNull
  public final TextInputEditText smokeEventMeatTemperatureEditText;

  @NonNull
  public final Button smokeEventSaveButton;

  @NonNull
  public final TextInputEditText smokeEventTimeEditText;

  @NonNull
  public final TextInputEditText smokeEventWeatherTemperatureEditText;

  @NonNull
  public final Switch startSmokeSwitch;

  private AddSmokeEventDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Switch endSmokeSwitch, @NonNull TextInputEditText smokeEventActionsEditText,
      @NonNull Button smokeEventCancelButton,
      @NonNull TextInputEditText smokeEventCookerTemperatureEditText,
      @NonNull TextInputEditText smokeEventDateEditText,
      @NonNull TextInputEditText smokeEventMeatTemperatureEditText,
      @NonNull Button smokeEventSaveButton, @NonNull TextInputEditText smokeEventTimeEditText,
      @NonNull TextInputEditText smokeEventWeatherTemperatureEditText,
      @NonNull Switch startSmokeSwitch) {
    this.rootView = rootView;
    this.endSmokeSwitch = endSmokeSwitch;
    this.smokeEventActionsEditText = smokeEventActionsEditText;
    this.smokeEventCancelButton = smokeEventCancelButton;
    this.smokeEventCookerTemperatureEditText = smokeEventCookerTemperatureEditText;
    this.smokeEventDateEditText = smokeEventDateEditText;
    this.smokeEventMeatTemperatureEditText = smokeEventMeatTemperatureEditText;
    this.smokeEventSaveButton = smokeEventSaveButton;
    this.smokeEventTimeEditText = smokeEventTimeEditText;
    this.smokeEventWeatherTemperatureEditText = smokeEventWeatherTemperatureEditText;
    this.startSmokeSwitch = startSmokeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSmokeEventDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSmokeEventDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent, when present, only lends layout params,
    // and attaching follows below.
    View root = inflater.inflate(R.layout.add_smoke_event_dialog_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSmokeEventDialogLayoutBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // The checks run in the order written, and the first failure ends them. For example, if both
    // the date field and the start switch are missing, the error names
    // R.id.smoke_event_date_edit_text, because it is fifth in line and the start switch is checked
    // last.
    missingId: {
      id = R.id.end_smoke_switch;
      Switch endSmokeSwitch = rootView.findViewById(id);
      if (endSmokeSwitch == null) {
        break missingId;
      }

      id = R.id.smoke_event_actions_edit_text;
      TextInputEditText smokeEventActionsEditText = rootView.findViewById(id);
      if (smokeEventActionsEditText == null) {
        break missingId;
      }

      id = R.id.smoke_event_cancel_button;
      Button smokeEventCancelButton = rootView.findViewById(id);
      if (smokeEventCancelButton == null) {
        break missingId;
      }

      id = R.id.smoke_event_cooker_temperature_edit_text;
      // The text fields share one type, so a mix-up in the layout ids is not caught here; only a
      // missing id fails.
      TextInputEditText smokeEventCookerTemperatureEditText = rootView.findViewById(id);
      if (smokeEventCookerTemperatureEditText == null) {
        break missingId;
      }

      id = R.id.smoke_event_date_edit_text;
      TextInputEditText smokeEventDateEditText = rootView.findViewById(id);
      if (smokeEventDateEditText == null) {
        break missingId;
      }

      id = R.id.smoke_event_meat_temperature_edit_text;
      TextInputEditText smokeEventMeatTemperatureEditText = rootView.findViewById(id);
      if (smokeEventMeatTemperatureEditText == null) {
        break missingId;
      }

      id = R.id.smoke_event_save_button;
      Button smokeEventSaveButton = rootView.findViewById(id);
      if (smokeEventSaveButton == null) {
        break missingId;
      }

      id = R.id.smoke_event_time_edit_text;
      TextInputEditText smokeEventTimeEditText = rootView.findViewById(id);
      if (smokeEventTimeEditText == null) {
        break missingId;
      }

      id = R.id.smoke_event_weather_temperature_edit_text;
      TextInputEditText smokeEventWeatherTemperatureEditText = rootView.findViewById(id);
      if (smokeEventWeatherTemperatureEditText == null) {
        break missingId;
      }

      id = R.id.start_smoke_switch;
      Switch startSmokeSwitch = rootView.findViewById(id);
      if (startSmokeSwitch == null) {
        break missingId;
      }

      // Constructor arguments follow the parameter order, not the lookup order; swapping two
      // same-typed fields here would compile without error.
      return new AddSmokeEventDialogLayoutBinding((LinearLayout) rootView, endSmokeSwitch,
          smokeEventActionsEditText, smokeEventCancelButton, smokeEventCookerTemperatureEditText,
          smokeEventDateEditText, smokeEventMeatTemperatureEditText, smokeEventSaveButton,
          smokeEventTimeEditText, smokeEventWeatherTemperatureEditText, startSmokeSwitch);
    }
    // Resolves the failing id to its resource name, which the exception then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
