/*
 * Turns each chart value into a short time string by passing it, read as milliseconds, to a new
 * DateUtils.
 */
package com.synonor.smokelog.ui.viewsmoke

import com.github.mikephil.charting.formatter.ValueFormatter
import com.synonor.smokelog.ui.utils.DateUtils

class CustomDateValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return DateUtils().getShortTimeFromMillis(value)
    }

}
