/*
 * Shows an email-entry dialog for password reset and hands a validated address to the caller's
 * callback. showDialog builds the dialog from a custom layout, shows it, then finds its field and
 * buttons and attaches their listeners. The cancel button, back and an outside tap all close it
 * without calling back.
 */
package com.synonor.smokelog.ui.auth

import android.app.Activity
import android.app.AlertDialog
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.synonor.smokelog.R

class ForgotPasswordDialog(private val activity: Activity) {
    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var sendBtn: Button
    private lateinit var cancelBtn: Button
    private lateinit var emailEditText: EditText
    fun getActivity(): Activity {
        return activity
    }

    fun showDialog(callback: (Boolean, String) -> Unit) {
        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        builder.setView(inflater.inflate(R.layout.forgot_password_dialog_layout, null))
            .setCancelable(true)
        dialog = builder.create()
        // The views are looked up only after show() because the dialog's content view is created
        // then.
        dialog.show()

        emailEditText = dialog.findViewById(R.id.forgot_password_edit_text)
        cancelBtn = dialog.findViewById(R.id.forgot_email_cancel_button)
        sendBtn = dialog.findViewById(R.id.forgot_email_send_button)

        cancelBtn.setOnClickListener { hideDialog() }
        // Send calls back with true and the typed text, then closes the dialog; invalid input
        // keeps it open and shows a toast. This class never calls the callback with false.
        sendBtn.setOnClickListener {
            if (emailEditText.text.toString().isNotEmpty() && isEmailAddressValid(emailEditText.text.toString())) {
                callback(true, emailEditText.text.toString())
                dialog.cancel()
            } else {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.enter_valid_email_adress),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun hideDialog(): Unit {
        dialog.cancel()
    }


    private fun isEmailAddressValid(emailAddress: String): Boolean {
        return !emailAddress.isBlank() && emailAddress.contains('@') && Patterns.EMAIL_ADDRESS.matcher(
            emailAddress
        ).matches()
    }
}
