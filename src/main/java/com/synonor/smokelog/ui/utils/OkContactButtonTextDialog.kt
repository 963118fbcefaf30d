/*
 * Shows an alert with OK and contact buttons and makes links in its message tappable. Each tap
 * sends the callback an integer code.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.synonor.smokelog.R

class OkContactButtonTextDialog(val activity: Activity) {

    fun show(title: String, message: String, clickActionItem: (Int) -> Unit) {
        var alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(message)

        // OK is placed on the negative slot and sends 0.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.ok_label)) { _, _ ->
            clickActionItem(0)
        }

        // Contact is placed on the positive slot and sends 1.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.contact)) { _, _ ->
            clickActionItem(1)
        }

        alertDialog.show()

        // The platform message view is fetched only after show(), because the alert builds its
        // views when first shown. Adding LinkMovementMethod then lets links in the message respond
        // to taps.
        val messageView = alertDialog.findViewById(android.R.id.message) as TextView
        messageView.movementMethod = LinkMovementMethod.getInstance()
        messageView.setLinksClickable(true)
    }
}
