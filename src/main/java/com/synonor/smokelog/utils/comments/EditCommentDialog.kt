/*
 * Shows a custom-layout dialog that lets the user write or edit a comment. showDialog inflates the
 * layout, shows the dialog, then finds its views and wires the two buttons. Cancel reports (false,
 * ""). Save reports (true, text) only when the text is non-empty.
 */
package com.synonor.smokelog.utils.comments

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.synonor.smokelog.R

class EditCommentDialog(val activity: Activity) {

    /**
     * These are assigned only inside showDialog, so each call replaces them with the newest
     * dialog's views.
     */
    private lateinit var commentEditText: EditText
    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var saveButton: Button
    private lateinit var cancelBtn: Button

    fun showDialog(currentComment: String, callback: (Boolean, String) -> Unit) {

        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.edit_comment_dialog_layout, null)
        // Because the dialog is not cancelable, back and outside touches do nothing, and the two
        // buttons are the only way out.
        builder.setView(dialogView)
            .setCancelable(false)

        dialog = builder.create()
        dialog.show()

        // The views are looked up only after show(), once the dialog has installed its custom
        // layout.
        commentEditText = dialog.findViewById(R.id.edit_comment_dialog_edit_text)
        cancelBtn = dialog.findViewById(R.id.edit_comment_dialog_cancel_button)
        saveButton = dialog.findViewById(R.id.edit_comment_dialog_save_button)

        // An empty currentComment leaves the field blank for a new comment. Anything else prefills
        // it for editing.
        if (currentComment.isNotEmpty()) commentEditText.setText(currentComment)
        commentEditText.requestFocus()

        cancelBtn.setOnClickListener {
            hideDialog()
            callback(false, "")
        }
        saveButton.setOnClickListener {
            val commentText = commentEditText.text.toString()
            // Empty input keeps the dialog open and shows a toast. Whitespace such as "  " still
            // counts as a comment, since the text is not trimmed.
            if (commentText.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.cannot_be_empty), Toast.LENGTH_SHORT).show()
            } else {
                hideDialog()
                callback(true, commentText)
            }
        }
    }

    private fun hideDialog() {
        dialog.cancel()
    }
}
