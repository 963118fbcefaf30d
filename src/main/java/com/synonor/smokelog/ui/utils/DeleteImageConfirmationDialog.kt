/*
 * Shows a yes/cancel dialog asking to confirm deleting an image. It reports the choice to the
 * callback as a number: 2 for yes and 1 for cancel. Closing the dialog without pressing a button
 * calls nothing.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class DeleteImageConfirmationDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(activity.getText(R.string.delete_image))
        alertDialog.setMessage(activity.getText(R.string.confirm_delete_image_label))

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.yes_label)) { _, _ ->
            clickActionItem(2)
        }

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label)) { _, _ ->
            clickActionItem(1)
        }

        alertDialog.show()
    }
}
