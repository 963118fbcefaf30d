package com.synonor.smokelog.ui.viewsmoke

import com.synonor.smokelog.utils.comments.models.Comment

/**
 * Invoked with an adapter position and a comment; the position is handed on to
 * DeleteCommentCallback.
 */
class CommentDeleteHandler(val activity: ViewSmokeActivity) : (Int, Comment) -> Unit {
    override fun invoke(position: Int, comment: Comment) {
        activity.commentService.deleteComment(activity.firestoreDb, comment.id,
            DeleteCommentCallback(this, position)
        )
    }
}
