/*
 * Asks the user to confirm registering the given email, trimmed for display only, and reports the
 * choice through the callback: true from the positive button, false from the negative one.
 */
package com.synonor.smokelog.ui.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class AccountRegisterConfirmationDialog(val activity: Activity) {
    fun show(email: String, callback: (Boolean) -> Unit) {
        val alertDialog: AlertDialog =
            AlertDialog.Builder(activity).create()
        alertDialog.setTitle(activity.getText(R.string.register_account))
        alertDialog.setMessage(activity.getString(R.string.are_you_sure_register, email.trim()))
        // Non-cancelable, so back or an outside tap cannot close the dialog without a yes or no
        // answer reaching the callback.
        alertDialog.setCancelable(false)

        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes_label)
        ) { _, _ ->  callback(true) }

        alertDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no_label)
        ) { _, _ -> callback(false) }



        alertDialog.show()
    }
}
