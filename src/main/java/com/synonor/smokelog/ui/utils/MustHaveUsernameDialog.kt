/*
 * Shows a two-button alert and reports the tapped button to the caller as an integer code.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class MustHaveUsernameDialog(val activity: Activity) {


    fun show(title: String, subtitle: String, clickActionItem: (Int) -> Unit) {
        var alertDialog: AlertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(title)
        alertDialog.setMessage(subtitle)

        // An OK tap sends 0 to the callback.
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            activity.getString(R.string.ok_label)
        ) { dialog, which ->
            clickActionItem(0)
        }

        // A go-to-settings tap sends -1. The caller tells the two buttons apart by this code.
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            activity.getString(R.string.go_to_settings)
        ) { dialog, which ->
            clickActionItem(-1)
        }

        alertDialog.show()
    }

}
