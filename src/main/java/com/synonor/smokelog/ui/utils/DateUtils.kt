/*
 * Turns dates and calendars into display strings. It builds hour-and-minute labels for the gap
 * between two dates, locale short dates, and a 12-hour clock time assembled by hand. The time and
 * date-time helpers first wrap a Date through dateToCalendar, then hand it to
 * getFormattedTimeFromCalendar.
 */
package com.synonor.smokelog.ui.utils

import android.content.Context

import com.synonor.smokelog.R

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

class DateUtils {

    /**
     * Returns "-" when either date is null or the end is not after the start. Example: a diff of
     * 5,430,000 ms gives 5430 s, which is 1 h and 30 min; leftover seconds are dropped by integer
     * division.
     */
    fun getInProgressSmokeTimeLabel(context: Context, startDate: Date?, endDate: Date?): String {
        if (startDate != null && endDate != null) {
            val diff: Long = endDate.getTime() - startDate.getTime()
            if (diff > 0) {
                val seconds = diff / 1000
                val hours = seconds / 3600
                val remainingMinutes = (seconds % 3600) / 60

                return context.getString(
                    R.string.in_progress_smoke_time_label,
                    hours.toInt().toString(),
                    remainingMinutes.toInt().toString()
                )
            }
        }
        return "-"
    }

    /**
     * Uses the same arithmetic as the in-progress label, but the English text is built inline
     * instead of coming from a string resource.
     */
    fun getTimeSinceLastSmokeEventLabel(lastEventDate: Date?, endDate: Date?): String {
        if (lastEventDate != null && endDate != null) {
            val diff: Long = endDate.getTime() - lastEventDate.getTime()
            if (diff > 0) {
                val seconds = diff / 1000
                val hours = seconds / 3600
                val remainingMinutes = (seconds % 3600) / 60

                return "Time since last event: ${hours.toInt()}h ${remainingMinutes.toInt()}m"
            }
        }
        return "-"
    }

    fun getShortTimeFromMillis(millis: Float): String {
        // The float is truncated toward zero by toLong before it becomes a Date.
        return getFormattedTimeFromCalendar(dateToCalendar(Date(millis.toLong())))
    }

    /**
     * A null date gives an empty string here, where the elapsed-time labels give "-".
     */
    fun getFormattedShortDate(date: Date?): String {
        if (date == null) {
            return ""
        }
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date)
    }

    fun getFormattedShortDateFromCalendar(cal: Calendar): String {
        return getFormattedShortDate(cal.time)
    }

    fun getFormattedShortDateTimeFromDate(date: Date): String {
        return getFormattedShortDateTimeFromCalendar(dateToCalendar(date))
    }

    fun getFormattedShortDateTimeFromCalendar(cal: Calendar): String {
        // The date part follows the locale's short format, while the time part always uses the
        // fixed 12-hour format below; a single space joins them.
        return DateFormat.getDateInstance(DateFormat.SHORT).format(cal.time) + " " + getFormattedTimeFromCalendar(
            cal
        )
    }

    /**
     * Maps the 24-hour field so that 0 becomes 12am, 12 becomes 12pm and 13 becomes 1pm. For
     * example, 13:05 gives "01:05pm", with the suffix placed right after the minutes and no space.
     */
    fun getFormattedTimeFromCalendar(cal: Calendar): String {
        var hours = cal.get(Calendar.HOUR_OF_DAY)
        val minutes = cal.get(Calendar.MINUTE)
        var timePeriod: String? = "am"
        if (hours >= 12) {
            if (hours != 12) {
                hours -= 12
            }
            timePeriod = "pm"
        } else if (hours == 0) {
            hours = 12
        }
        return String.format("%02d:%02d" + timePeriod, hours, minutes)
    }

    fun dateToCalendar(date: Date): Calendar {
        // The calendar uses the default time zone, so the hour fields follow the device's zone.
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }
}
