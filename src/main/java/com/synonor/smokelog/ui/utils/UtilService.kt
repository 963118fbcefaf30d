package com.synonor.smokelog.ui.utils

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Small view helpers shared by several screens: dp to pixel conversion, FAB and scroll view
 * margins, and opening the soft keyboard on a text field.
 */
class UtilService {

    /**
     * Converts dp to pixels with the display density. The result keeps its fraction; callers
     * truncate it with toInt().
     */
    fun dpToPx(dp: Int): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * Start and top margins are reset to 0. Only the end and bottom margins take the given dp
     * values.
     */
    fun adjustFabMargins(view: View, endDp: Int, bottomDp: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            0,
            0,
            dpToPx(endDp).toInt(),
            dpToPx(bottomDp).toInt()
        )
        view.layoutParams = params
    }

    /**
     * This replaces all four margins. Left and right become 0, top becomes 50dp, and bottom
     * becomes 60dp to leave room for the banner.
     */
    fun setMarginBottom(view: View) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, dpToPx(50).toInt(), 0, dpToPx(60).toInt())
        view.layoutParams = params
    }

    /**
     * Focuses the field and asks the input method to show the keyboard for it, so the user can
     * type at once.
     */
    fun focusAndOpenSoftKeyboard(context: Context, editText: EditText) {
        editText.requestFocus()
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
