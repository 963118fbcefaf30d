/*
 * Formats chart values to one decimal in the default locale plus the tempType suffix, e.g. 72.46
 * with "°F" gives "72.5°F".
 */
package com.synonor.smokelog.ui.viewsmoke

import com.github.mikephil.charting.formatter.ValueFormatter

class CustomTempValueFormatter(private val tempType: String) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val tempValue = "%.1f".format(value)
        return "$tempValue$tempType"
    }
}
