/*
 * Sends an edited comment to the comment service, passing a result handler that remembers the
 * comment's list position.
 */
package com.synonor.smokelog.ui.viewsmoke

import com.synonor.smokelog.utils.comments.models.Comment

class CommentEditHandler(val activity: ViewSmokeActivity) : (Int, Comment) -> Unit {
    override fun invoke(position: Int, updatedComment: Comment) {
        activity.commentService.updateComment(activity.firestoreDb, updatedComment,
            CommentEditResultHandler(this, position)
        )
    }
}
