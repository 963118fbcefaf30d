/*
 * Shows a dialog offering to delete or edit an image. It reports the choice as a number: 2 for
 * delete, which sits on the positive button, and 1 for edit, which sits on the negative button.
 * Closing the dialog without pressing a button calls nothing.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class EditOrDeleteImageDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(activity.getText(R.string.edit_or_delete_image))
        alertDialog.setMessage(activity.getText(R.string.confirm_edit_or_delete_label))

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.delete_label)) { _, _ ->
            clickActionItem(2)
        }

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.edit_label)) { _, _ ->
            clickActionItem(1)
        }

        alertDialog.show()
    }
}
