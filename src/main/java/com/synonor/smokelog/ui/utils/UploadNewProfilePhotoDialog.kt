/*
 * Shows a yes/cancel confirmation dialog for uploading a new profile photo and reports the tapped
 * button to the caller's callback as an Int code.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

import com.synonor.smokelog.R

class UploadNewProfilePhotoDialog(val activity: Activity) {
    fun show(clickActionItem: (Int) -> Unit) {
        val alertDialog = AlertDialog.Builder(activity).create()
        //title
        alertDialog.setTitle(activity.getText(R.string.upload_new_profile_photo))
        //message
        alertDialog.setMessage(activity.getText(R.string.confirm_new_profile_photo_label))
        //buttons
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            activity.getString(R.string.yes_label)
        ) { _, _ ->
            clickActionItem(1)
        }
        // Yes passes the literal 1, not BUTTON_POSITIVE, while Cancel passes
        // DialogInterface.BUTTON_NEGATIVE, so callers must check against those two values.
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            activity.getString(R.string.cancel_label)
        ) { _, _ ->
            clickActionItem(DialogInterface.BUTTON_NEGATIVE)
        }
        // Closing the dialog with back or an outside tap fires neither button listener, so the
        // callback is not called.
        alertDialog.show()
    }
}
