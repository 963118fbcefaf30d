/*
 * Builds and shows a three-button dialog for one smoke event and passes the tapped button constant
 * with the event index to the caller's callback.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class EditOrDeleteSmokeEventAlertDialog(val activity: Activity) {

    /**
     * Every button, Cancel included, calls clickActionItem with its AlertDialog button constant
     * and indexOfEvent, so the caller tells the actions apart by that constant.
     */
    fun show(indexOfEvent: Int, clickActionItem: (Int, Int) -> (Unit)) {
        val dialog: AlertDialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getText(R.string.add_or_delete_smoke_event))
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            activity.getString(R.string.edit_label)
        ) { _, _ ->
            clickActionItem(AlertDialog.BUTTON_POSITIVE, indexOfEvent)
        }
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            activity.getString(R.string.delete_label)
        ) { _, _ ->
            clickActionItem(AlertDialog.BUTTON_NEGATIVE, indexOfEvent)
        }

        dialog.setButton(
            AlertDialog.BUTTON_NEUTRAL,
            activity.getString(R.string.cancel_label)
        ) { _, _ ->
            clickActionItem(AlertDialog.BUTTON_NEUTRAL, indexOfEvent)
        }
        // The buttons are attached to the dialog made by create(), so they must all be set before
        // this call displays it.
        dialog.show()
    }
}
