/*
 * Warns before changing a smoke that is already finished. OK calls clickActionItem(1) and Cancel
 * calls it with DialogInterface.BUTTON_NEGATIVE (-2). Because no cancel listener is set, leaving
 * by Back or an outside tap gives the caller no answer at all.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class ConfirmEditFinishedSmokeDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getText(R.string.edit_finished_smoke_title))
        dialog.setMessage((activity.getText(R.string.edit_finished_smoke_message)))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok_label)
        ) { _, _ ->
            clickActionItem(1)
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label)
        ) { _, _ ->
            clickActionItem(DialogInterface.BUTTON_NEGATIVE)
        }

        dialog.show()
    }

}
