/*
 * Turns a date picked in the dialog into the activity's date text and selectedDate, clears that
 * field's error, and saves the draft.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.DatePickerDialog
import android.widget.DatePicker

import java.util.Calendar

internal class HandleInputChangesDatePickerListener(private val outer: DateEditTouchListener) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Picker months are zero-based, so month 2, day 5 shows as "3/5/" plus the year.
        outer.activity.dateEditText.setText((month + 1).toString() + "/" + day + "/" + year)

        val calendar = Calendar.getInstance()
        calendar.set(year, month, day, 0, 0, 0)
        outer.activity.selectedDate = calendar.time
        outer.activity.dateEditText.error = null

        outer.activity.saveDraftSmoke(false)
    }
}
