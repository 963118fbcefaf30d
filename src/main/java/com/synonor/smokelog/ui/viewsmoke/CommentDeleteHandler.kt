package com.synonor.smokelog.ui.viewsmoke

import android.widget.Toast
import com.synonor.smokelog.R

/**
 * Position is captured when the delete starts and must still match the adapter when this runs.
 */
class CommentDeleteHandler(
        private val activity: ViewSmokeActivity,
        private val position: Int
) : (Boolean) -> Unit {
    override fun invoke(deleted: Boolean) {
        if (deleted) {
            activity.commentsRecyclerViewAdapter.removeComment(position)
            // Re-checked after removal, since the last comment may be gone.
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
