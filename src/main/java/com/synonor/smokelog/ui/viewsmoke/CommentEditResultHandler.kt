/*
 * Applies the outcome of a comment update: on success it replaces the adapter entry at the
 * remembered position, and on failure it shows a long toast.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.widget.Toast
import com.synonor.smokelog.R
import com.synonor.smokelog.utils.comments.models.Comment

class CommentEditResultHandler(private val handler: CommentEditHandler, private val position: Int) : (Boolean, Comment) -> Unit {
    override fun invoke(success: Boolean, comment: Comment) {
        if (success) {
            // The position was captured when the edit started, so the list must not have reordered
            // since then.
            handler.activity.commentsRecyclerViewAdapter.updateComment(position, comment)
        } else {
            Toast.makeText(handler.activity, handler.activity.getString(R.string.failed_to_update_comment), Toast.LENGTH_LONG).show()
        }
    }
}
