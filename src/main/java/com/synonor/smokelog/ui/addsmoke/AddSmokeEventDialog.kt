/*
 * Shows a form dialog that cannot be dismissed by tapping away, used to create or edit a
 * SmokeEvent. It fills the form from the given event and writes the user's input back into that
 * same object on save. Each show call first builds the dialog and looks up its views, then binds
 * the listeners, so the views must exist before bindBtnClicks runs. Date and time come from two
 * separate pickers into two Calendar fields, which are merged into one Date only when saving
 * passes validation. The start and end switches are checked against flags from the caller and
 * against each other, and the finished event goes to a callback with a list index.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Switch
import android.widget.TimePicker
import android.widget.Toast
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.utils.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * One instance can be shown more than once; its lateinit fields keep the values from the previous
 * show until they are reassigned.
 */
class AddSmokeEventDialog(val activity: Activity) {


    /**
     * Selects which branch of bindSmokeEventDetails fills the date and time fields.
     */
    private var isEdit: Boolean = false

    private lateinit var editingSmokeEvent: SmokeEvent

    /**
     * Set only by showDialog; showEditDialog passes its own parameters straight to bindBtnClicks,
     * and the switch listeners read those parameters rather than these fields.
     */
    private var canBeSmokeStart: Boolean = false
    private var canBeSmokeEnd: Boolean = false

    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog

    private lateinit var dateEditText: EditText
    private lateinit var timeEditText: EditText
    private lateinit var meatTempEditText: EditText
    private lateinit var cookerTempEditText: EditText
    private lateinit var weatherTempEditText: EditText
    private lateinit var actionsEditText: EditText

    private lateinit var smokeStartSwitch: Switch
    private lateinit var smokeEndSwitch: Switch

    private lateinit var cancelBtn: Button
    private lateinit var saveBtn: Button

    /**
     * Only the year, month and day of selectedDate and the hour and minute of selectedTime reach
     * the saved Date; Save refuses to finish while either one is uninitialized.
     */
    private lateinit var selectedDate: Calendar
    private lateinit var selectedTime: Calendar

    fun showDialog(
        smokeEvent: SmokeEvent,
        canSetSmokeStart: Boolean,
        canSetSmokeEnd: Boolean,
        callback: (smokeEvent: SmokeEvent, index: Int) -> Unit) {
        isEdit = false
        canBeSmokeStart = canSetSmokeStart
        canBeSmokeEnd = canSetSmokeEnd
        buildAndShowDialog(smokeEvent)
        // Passes -1 as the index, so the callback receives -1 for an event created here.
        bindBtnClicks(-1, callback, canBeSmokeStart, canBeSmokeEnd)
    }

    fun showEditDialog(
        smokeEvent: SmokeEvent,
        canBeSmokeStart: Boolean,
        canBeSmokeEnd: Boolean,
        index: Int,
        callback: (smokeEvent: SmokeEvent, index: Int) -> Unit) {
        isEdit = true
        buildAndShowDialog(smokeEvent)
        // The index is handed back unchanged with the edited event so the caller can find the
        // entry to replace.
        bindBtnClicks(index, callback, canBeSmokeStart, canBeSmokeEnd)
    }

    private fun buildAndShowDialog(
        smokeEvent: SmokeEvent
    ) {
        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        // Because it is not cancelable, the back button and outside taps do nothing; the dialog
        // closes only through Cancel or a successful Save.
        builder.setView(inflater.inflate(R.layout.add_smoke_event_dialog_layout, null)).setCancelable(false)
        dialog = builder.create()
        dialog.show()

        // Views are looked up after show(), once the dialog has installed the inflated layout.
        dateEditText = dialog.findViewById(R.id.smoke_event_date_edit_text)
        timeEditText = dialog.findViewById(R.id.smoke_event_time_edit_text)
        meatTempEditText = dialog.findViewById(R.id.smoke_event_meat_temperature_edit_text)
        cookerTempEditText = dialog.findViewById(R.id.smoke_event_cooker_temperature_edit_text)
        weatherTempEditText = dialog.findViewById(R.id.smoke_event_weather_temperature_edit_text)
        actionsEditText = dialog.findViewById(R.id.smoke_event_actions_edit_text)

        smokeStartSwitch = dialog.findViewById(R.id.start_smoke_switch)
        smokeEndSwitch = dialog.findViewById(R.id.end_smoke_switch)

        cancelBtn = dialog.findViewById(R.id.smoke_event_cancel_button)
        saveBtn = dialog.findViewById(R.id.smoke_event_save_button)

        // Keeps a reference to the caller's object rather than a copy, so Save changes the
        // caller's event in place.
        editingSmokeEvent = smokeEvent

        bindSmokeEventDetails(editingSmokeEvent)
    }

    private fun hideDialog() {
        dialog.cancel()
    }

    private fun bindSmokeEventDetails(smokeEvent: SmokeEvent?) {
        /*
        * Check if include date and time in event
        * If existing smoke event use that, if new use selected date and time
        * */
        if (isEdit && smokeEvent?.dateTime != null) {
            // When editing, both calendars come from the stored dateTime, so the form shows the
            // event's saved date and time.
            selectedDate = DateUtils().dateToCalendar(smokeEvent.dateTime!!)
            dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate.time))
            selectedTime = DateUtils().dateToCalendar(smokeEvent.dateTime!!)
            timeEditText.setText(DateUtils().getFormattedTimeFromCalendar(selectedTime))
        } else {
            // A new event that already has a dateTime takes its date from that value, but its time
            // from the current clock. For example, a stored 09:15 opened at 14:40 shows 14:40.
            if (editingSmokeEvent.dateTime != null) {
                selectedDate = Calendar.getInstance()
                selectedDate.time = editingSmokeEvent.dateTime
                dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate.time))
                selectedTime = Calendar.getInstance()
                timeEditText.setText(DateUtils().getFormattedTimeFromCalendar(selectedTime))
            } else {
                // With no dateTime, selectedDate is not assigned here, so the date field stays
                // empty and Save fails until a date is picked. An earlier show on the same
                // instance may still have left it set.
                selectedTime = Calendar.getInstance()
                timeEditText.setText(DateUtils().getFormattedTimeFromCalendar(selectedTime))
            }
        }

        // Determine if user has provided Temperatures
        if (editingSmokeEvent.meatTemperature != null)
            // Treats -1.0 the same as null: the field is left blank instead of showing the value.
            if (editingSmokeEvent.meatTemperature != -1.0)
                meatTempEditText.setText(editingSmokeEvent.meatTemperature.toString())

        if (editingSmokeEvent.cookerTemperature != null)
            if (editingSmokeEvent.cookerTemperature != -1.0)
                cookerTempEditText.setText(editingSmokeEvent.cookerTemperature.toString())

            if (editingSmokeEvent.weatherTemperature != null)
                if (editingSmokeEvent.weatherTemperature != -1.0)
                weatherTempEditText.setText(editingSmokeEvent.weatherTemperature.toString())

        if (editingSmokeEvent.actions.isNullOrEmpty().not()) {
            // Blank or null actions leave the field empty.
            actionsEditText.setText(editingSmokeEvent.actions.toString())
        }
        // Comparing with true makes a null flag show as unchecked.
        smokeStartSwitch.isChecked = editingSmokeEvent.smokeStart == true
        smokeEndSwitch.isChecked = editingSmokeEvent.smokeEnd == true
    }

    private fun bindBtnClicks(
        index: Int,
        callback: (smokeEvent: SmokeEvent, index: Int) -> Unit,
        canBeSmokeStart: Boolean,
        canBeSmokeEnd: Boolean
    ) {
        // Bind click to date and show picker for user to select date if date incorrect
        dateEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent): Boolean {
                // Reacts only to ACTION_UP, so a single tap opens exactly one picker.
                if (event.action == MotionEvent.ACTION_UP) {
                    val calendar: Calendar = Calendar.getInstance()
                    var year = calendar.get(Calendar.YEAR)
                    var month = calendar.get(Calendar.MONTH)
                    var day = calendar.get(Calendar.DATE)

                    // Opens the picker at the previously chosen date if there is one, otherwise at
                    // today.
                    if (this@AddSmokeEventDialog::selectedDate.isInitialized) {
                        year = selectedDate.get(Calendar.YEAR)
                        month = selectedDate.get(Calendar.MONTH)
                        day = selectedDate.get(Calendar.DATE)
                    }

                    val datePickerDialog = DatePickerDialog(
                        activity,
                        object : DatePickerDialog.OnDateSetListener {
                            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                                val newDate = Calendar.getInstance()
                                // The time of day is zeroed here; hour and minute are added later
                                // from selectedTime in getDateTimeFromSelections.
                                newDate.set(year, month, dayOfMonth, 0, 0, 0)
                                dateEditText.setText(DateUtils().getFormattedShortDateFromCalendar(newDate))
                                selectedDate = newDate
                                // Clears the "cannot be empty" error that Save may have set.
                                dateEditText.error = null
                            }
                        },
                        year,
                        month,
                        day
                    )
                    datePickerDialog.show()
                    // Returning true marks the release as handled; other touch actions return
                    // false so the EditText still receives them.
                    return true
                }
                return false
            }
        })

        // Bind click to time and show picker for user to select a time if time is incorrect
        timeEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    val calendar: Calendar = Calendar.getInstance()
                    var hour = calendar.get(Calendar.HOUR_OF_DAY)
                    var minute = calendar.get(Calendar.MINUTE)

                    // Opens the picker at the previously chosen time, otherwise at the current
                    // time.
                    if (this@AddSmokeEventDialog::selectedTime.isInitialized) {
                        hour = selectedTime.get(Calendar.HOUR_OF_DAY)
                        minute = selectedTime.get(Calendar.MINUTE)
                    }

                    // The final false argument makes the picker use 12-hour mode.
                    val timePickerDialog = TimePickerDialog(activity,
                        object : TimePickerDialog.OnTimeSetListener {
                            override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                                val newTime = Calendar.getInstance()
                                // The date part comes from the calendar created when the picker
                                // opened, which is today; only hour and minute are read when
                                // saving, so this date is not used.
                                newTime.set(
                                    calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DATE))
                                newTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
                                newTime.set(Calendar.MINUTE, minute)
                                selectedTime = newTime
                                timeEditText.setText(DateUtils().getFormattedTimeFromCalendar(newTime))
                            }
                        },
                        hour, minute, false)
                    timePickerDialog.show()
                    return true
                }
                return false
            }
        })

        // Check the value changed and if selected is not allowed toast to inform user and reset switch back to false.
        // We check both switches in case the user tries to select both start and end
        smokeStartSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked && !canBeSmokeStart) {
                Toast.makeText(activity, activity.getString(R.string.already_has_smoke_start_event), Toast.LENGTH_LONG).show()
                // Resetting the switch fires this listener again with isChecked false, which
                // matches neither branch, so it does not loop.
                smokeStartSwitch.isChecked = false
            } else if (isChecked && smokeEndSwitch.isChecked) {
                // Start and end are mutually exclusive, so start is refused while end is checked.
                Toast.makeText(activity, activity.getString(R.string.end_smoke_already_checked), Toast.LENGTH_LONG).show()
                smokeStartSwitch.isChecked = false
            }
        }

        // Check the value changed and if selected is not allowed toast to inform user and reset switch back to false.
        // We check both switches in case the user tries to select both start and end
        smokeEndSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked && !canBeSmokeEnd) {
                Toast.makeText(activity, activity.getString(R.string.already_has_smoke_end_event), Toast.LENGTH_LONG).show()
                smokeEndSwitch.isChecked = false
            } else if (isChecked && smokeStartSwitch.isChecked) {
                // The mirror check: end is refused while start is checked.
                Toast.makeText(activity, activity.getString(R.string.start_smoke_already_checked), Toast.LENGTH_LONG).show()
                smokeEndSwitch.isChecked = false
            }
        }

        // Hide the dialog if the button is clicked
        cancelBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                hideDialog()
            }

        })

        // On button click check all required fields are present and if they are not then show error and dont hide dialog and return object.
        saveBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var fieldsAreMissing = false
                // Covers the case where the pickers never set a value even though the text fields
                // might not be blank.
                if (!this@AddSmokeEventDialog::selectedDate.isInitialized || !this@AddSmokeEventDialog::selectedTime.isInitialized) {
                    fieldsAreMissing = true
                }

                if (dateEditText.text.toString().isBlank()) {
                    dateEditText.error = activity.getString(R.string.cannot_be_empty)
                    fieldsAreMissing = true
                } else dateEditText.error = null

                if (timeEditText.text.toString().isBlank()) {
                    timeEditText.error = activity.getString(R.string.cannot_be_empty)
                    fieldsAreMissing = true
                } else timeEditText.error = null

                // A blank field, or one that is not a number (such as "-" or "."), is stored as null, not -1.0.
                editingSmokeEvent.meatTemperature = if (meatTempEditText.text.toString().isBlank()) null else meatTempEditText.text.toString().toDoubleOrNull()
                editingSmokeEvent.cookerTemperature = if (cookerTempEditText.text.toString().isBlank()) null else cookerTempEditText.text.toString().toDoubleOrNull()
                editingSmokeEvent.weatherTemperature = if (weatherTempEditText.text.toString().isBlank()) null else weatherTempEditText.text.toString().toDoubleOrNull()
                // Generates an id only when none exists, so an edited event keeps its original id.
                if (editingSmokeEvent.id.isNullOrBlank()) {
                    editingSmokeEvent.id = UUID.randomUUID().toString()
                }
                // These values are written before the validation result is checked. When fields
                // are missing, the caller's object already holds the typed values while the dialog
                // stays open.
                editingSmokeEvent.actions = actionsEditText.text.toString()
                editingSmokeEvent.smokeStart = smokeStartSwitch.isChecked
                editingSmokeEvent.smokeEnd = smokeEndSwitch.isChecked

                if (!fieldsAreMissing) {
                    // dateTime is assigned only after validation passes. The dialog is closed
                    // before the callback runs, so the callback sees it already dismissed.
                    editingSmokeEvent.dateTime = getDateTimeFromSelections()
                    hideDialog()
                    callback.invoke(editingSmokeEvent, index)
                }
            }
        })
    }

    /*
        User has selected a date from the dialog seperately from time.
        To simplify logic and calendar facts we combine these before they are set on the object.
    */
    private fun getDateTimeFromSelections(): Date {
        // Copies the clock time onto the chosen date and zeroes seconds and milliseconds, changing
        // selectedDate in place. For example, a date at 00:00:00 with a time of 14:37:22 gives
        // that date at 14:37:00.000.
        selectedDate.set(Calendar.HOUR_OF_DAY, selectedTime.get(Calendar.HOUR_OF_DAY))
        selectedDate.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE))
        selectedDate.set(Calendar.SECOND, 0)
        selectedDate.set(Calendar.MILLISECOND, 0)
        return selectedDate.time
    }
}
