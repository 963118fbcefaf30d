/*
 * Shows an alert with a single OK button and makes any links in its message tappable.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.synonor.smokelog.R

class OkTitleTextDialog(val activity: Activity) {

    fun show(title: String, message: String, clickActionItem: (Int) -> Unit) {
        var alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)

        // OK sits on the negative slot and sends 0 to the callback.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.ok_label)) { _, _ ->
            clickActionItem(0)
        }
        alertDialog.show()
        // This lookup must follow show(), since the alert's message view does not exist before
        // then.
        val messageView = alertDialog.findViewById(android.R.id.message) as TextView
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.setLinksClickable(true)
    }
}
