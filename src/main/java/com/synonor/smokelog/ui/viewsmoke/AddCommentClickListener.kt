/*
 * Validates and sends a new comment. An empty field shows a toast; otherwise the form is locked
 * and the comment is saved, with the result going to CommentSaveCallback built with this listener.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.synonor.smokelog.R

class AddCommentClickListener(val activity: ViewSmokeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only an empty string is rejected, so a comment of spaces passes.
        if (activity.findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).text.toString().isEmpty()) {
            Toast.makeText(activity, "Comment cannot be empty!", Toast.LENGTH_LONG).show()
        } else {
            // Disabling the field and hiding the send button block a second send while the save
            // runs.
            activity.findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).isEnabled = false
            activity.findViewById<ImageButton>(R.id.add_comment_to_smoke_edit_text_send_btn).visibility = View.GONE
            activity.findViewById<ProgressBar>(R.id.add_comment_to_smoke_saving_progress_bar).visibility = View.VISIBLE

            activity.commentService.saveComment(activity.firestoreDb, activity.buildCommentToSave(), CommentSaveCallback(this))
        }
    }
}
