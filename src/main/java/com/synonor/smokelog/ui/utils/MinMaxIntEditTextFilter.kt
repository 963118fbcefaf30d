/*
 * Rejects edits to a text field that would make its text an integer outside the two bounds.
 */
package com.synonor.smokelog.ui.utils

import android.text.InputFilter
import android.text.Spanned

class MinMaxIntEditTextFilter(val maxValue: Int, val minValue: Int) :
    InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        try {
            // Appends the new text to the current text. With bounds 0 and 100, "9" plus "5" gives
            // 95, which is kept. "9" plus "55" gives 955.
            val input = (dest.toString() + source).toInt()

            if (isInRange(minValue, maxValue, input)) return null
        } catch (nfe: NumberFormatException) {
        }

        // Both out-of-range values and unparsable text, such as a lone "-", end here. Returning
        // empty text drops what was typed.
        return ""
    }

    // Bounds may be given in either order
    private fun isInRange(firstBound: Int, secondBound: Int, value: Int): Boolean {
        return if (secondBound > firstBound) value in firstBound..secondBound else value in secondBound..firstBound
    }
}
