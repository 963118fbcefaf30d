/*
 * Finishes an add-comment save. On success it appends the returned comment, clears the input and
 * rechecks whether the comments list should show; on failure it shows a toast. Either way it
 * restores the input controls.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.synonor.smokelog.R
import com.synonor.smokelog.utils.comments.models.Comment

class CommentSaveCallback(private val listener: AddCommentClickListener) : (Boolean, Comment) -> Unit {
    override fun invoke(success: Boolean, comment: Comment) {
        if (success) {
            listener.activity.commentsRecyclerViewAdapter.addComment(comment)

            listener.activity.findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).setText("")
            // Called after the comment is added and the text is cleared.
            listener.activity.checkCommentsLengthToDisplayOrNot()
        } else {
            Toast.makeText(listener.activity, "Error saving comment. Please try again.",
                Toast.LENGTH_LONG).show()
        }

        // This runs on both outcomes, so the user can type and send again; the send button returns
        // and the progress bar is hidden.
        listener.activity.findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).isEnabled = true
        listener.activity.findViewById<ImageButton>(R.id.add_comment_to_smoke_edit_text_send_btn).visibility = View.VISIBLE
        listener.activity.findViewById<ProgressBar>(R.id.add_comment_to_smoke_saving_progress_bar).visibility = View.GONE
    }
}
