/*
 * Builds and shows a confirmation dialog for deleting a comment, and reports the user's choice to
 * the caller as an integer code through one callback.
 */
package com.synonor.smokelog.utils.comments

import android.app.Activity
import android.app.AlertDialog

import com.synonor.smokelog.R

class ConfirmDeleteCommentDialog(val activity: Activity) {

    // Action codes passed to clickActionItem: 1 = confirm, -2 = cancel
    fun show(clickActionItem: (actionType: Int) -> Unit) {

        // Closing the dialog with back or an outside touch calls no callback, because no cancel
        // listener is set and the dialog stays cancelable.
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.setTitle(activity.getText(R.string.delete_comment))
        alertDialog.setMessage(activity.getText(R.string.confirm_delete_comment_label))
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.ok_label))
        { _, _ -> clickActionItem(1) }
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label))
        { _, _ -> clickActionItem(-2) }
        alertDialog.show()
    }
}
