/*
 * Opens the system chooser with a mailto intent addressed to the support contact, letting the user
 * pick an email app.
 */
package com.synonor.smokelog.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri

class SettingsService() {
    fun openEmailSendIntent(context: Context) {
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
            "mailto","support@app-contact.example", null))
        context.startActivity(Intent.createChooser(emailIntent, "Choose an email client:"))
    }
}
