/*
 * Opens a date picker preset to today's year, month and day when the date field is touched. The
 * chosen date goes to HandleInputChangesDatePickerListener, built with this listener.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.DatePickerDialog
import android.view.MotionEvent
import android.view.View

import java.util.Calendar

// opens a date picker when the date field is tapped
internal class DateEditTouchListener(val activity: AddSmokeActivity) : View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
        // Only the finger lift opens the picker and returns true to consume the event. Down and
        // move events return false, so they are not consumed.
        if (event.action == MotionEvent.ACTION_UP) {
            // Get Current Date
            val mcurrentDate = Calendar.getInstance()
            val mYear = mcurrentDate.get(Calendar.YEAR)
            val mMonth = mcurrentDate.get(Calendar.MONTH)
            val mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH)

            val mDatePicker = DatePickerDialog(activity, HandleInputChangesDatePickerListener(this), mYear, mMonth, mDay)

            mDatePicker.show()

            return true
        }
        return false
    }
}
