/*
 * Asks the user to confirm finishing a smoke, with the positive button labelled from finish_label.
 * Pressing it calls clickActionItem(1), and Cancel calls it with DialogInterface.BUTTON_NEGATIVE
 * (-2). Closing it by Back or an outside tap reports nothing, as no cancel listener is set.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class ConfirmFinishSmokeDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getText(R.string.confirm_finish_smoke_dialog_title))
        dialog.setMessage((activity.getText(R.string.confirm_finish_smoke_dialog_message)))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.finish_label)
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
