/*
 * Shows a modal, non-cancelable progress dialog from a custom layout and later dismisses it. Each
 * showDialog call builds a fresh Dialog, so hideDialog only closes the one shown most recently.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView

import com.synonor.smokelog.R

class LoadingDialog(val activity: Activity) {

    private lateinit var loadingTitleTextView: TextView
    private lateinit var loadingSubtitleTextView: TextView
    private lateinit var dialog: Dialog

    fun showDialog(title: String, subtitle: String?) {
        // The back button and outside taps cannot close it, so the caller must call hideDialog.
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.loading_dialog_layout)
        dialog.show()

        loadingTitleTextView = dialog.findViewById(R.id.loading_title)
        loadingTitleTextView.text = title
        loadingSubtitleTextView = dialog.findViewById(R.id.loading_subtitle)

        // A null, empty or whitespace-only subtitle hides its view entirely, so it takes up no
        // space.
        if (!subtitle.isNullOrBlank()) {
            loadingSubtitleTextView.visibility = View.VISIBLE
            loadingSubtitleTextView.text = subtitle
        } else {
            loadingSubtitleTextView.visibility = View.GONE
        }
    }

    fun hideDialog() {
        // Calling this before any showDialog, or twice in a row, does nothing. Any exception
        // thrown by dismiss is ignored.
        if (this::dialog.isInitialized) {
            if (dialog.isShowing) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {

                }
            }
        }
    }

}
