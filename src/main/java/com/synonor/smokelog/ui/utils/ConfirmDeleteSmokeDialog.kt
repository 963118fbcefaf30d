/*
 * Asks the user to confirm deleting a smoke and reports the answer through clickActionItem, using
 * the same codes as the other confirm dialogs here, but it also answers when the dialog is
 * cancelled.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class ConfirmDeleteSmokeDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getText(R.string.delete_smoke))
        dialog.setMessage((activity.getText(R.string.confirm_delete_smoke_label)))
        // Callers must compare against 1 for OK, since BUTTON_POSITIVE is -1. Cancel gives -2, and
        // so does Back or an outside tap.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok_label)
        ) { _, _ ->
            clickActionItem(1)
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label)
        ) { _, _ ->
            clickActionItem(DialogInterface.BUTTON_NEGATIVE)
        }
        // Button clicks dismiss the dialog rather than cancel it, so this listener does not fire a
        // second time after OK or Cancel.
        dialog.setOnCancelListener {
            clickActionItem(DialogInterface.BUTTON_NEGATIVE)
        }

        dialog.show()
    }

}
