/*
 * Deletes a comment through the activity's comment service, then uses a callback that remembers
 * the list position. On success the callback removes that row from the adapter and rechecks
 * whether comments should show; on failure it shows a long toast.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.widget.Toast
import com.synonor.smokelog.R
import com.synonor.smokelog.utils.comments.models.Comment

class CommentDeleteHandler(val activity: ViewSmokeActivity) : (Int, Comment) -> Unit {
    override fun invoke(position: Int, comment: Comment) {
        activity.commentService.deleteComment(activity.firestoreDb, comment.id,
            DeleteCommentCallback(this, position)
        )
    }
}

class DeleteCommentCallback(
        handler: CommentDeleteHandler,
        private val position: Int
) : (Boolean) -> Unit {
    private val activity: ViewSmokeActivity = handler.activity

    override fun invoke(deleted: Boolean) {
        if (deleted) {
            // The row is removed before the length check so that the check sees the shortened
            // list.
            activity.commentsRecyclerViewAdapter.removeComment(position)
            activity.checkCommentsLengthToDisplayOrNot()
        } else {
            Toast.makeText(
                    activity,
                    activity.getString(R.string.failed_to_delete_comment),
                    Toast.LENGTH_LONG
            ).show()
        }
    }
}
