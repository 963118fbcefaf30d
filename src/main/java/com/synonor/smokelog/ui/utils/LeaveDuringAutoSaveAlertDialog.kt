/*
 * Shows a confirmation dialog about leaving and reports the choice through a callback.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class LeaveDuringAutoSaveAlertDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        AlertDialog.Builder(activity).create().apply {
            setTitle(activity.getText(R.string.exit_question))
            setMessage(activity.getText(R.string.exit_confirmation_message))
            // OK passes 1 to the callback, while cancel passes AlertDialog.BUTTON_NEGATIVE, so
            // callers must compare against these two values.
            setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok_label)) { _, _ ->
                clickActionItem(1)
            }
            setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label)) { _, _ ->
                clickActionItem(AlertDialog.BUTTON_NEGATIVE)
            }
            show()
        }
    }
}
