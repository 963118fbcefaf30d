/*
 * Shows a three-button dialog asking whether to delete or edit a comment. It reports the chosen
 * action as an integer code through one callback.
 */
package com.synonor.smokelog.utils.comments

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class EditOrDeleteCommentDialog(val activity: Activity) {

    // Action codes passed to clickActionItem: 2 = delete, 1 = edit, -1 = cancel
    fun show(clickActionItem: (actionType: Int) -> Unit) {

        // Back or an outside touch closes the dialog without calling clickActionItem.
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(activity.getText(R.string.edit_or_delete_image))
        alertDialog.setMessage(activity.getText(R.string.confirm_edit_or_delete_comment_label))
        // Delete is on the positive button and edit is on the negative one, so the button
        // constants do not map to the actions by their usual meaning.
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.delete_label))
        { _, _ -> clickActionItem(2) }
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.edit_label))
        { _, _ -> clickActionItem(1) }
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.cancel))
        { _, _ -> clickActionItem(-1) }
        alertDialog.show()
    }
}
