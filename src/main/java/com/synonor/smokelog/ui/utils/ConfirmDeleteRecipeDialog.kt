/*
 * Asks the user to confirm deleting a recipe and reports the choice through clickActionItem: 1 for
 * OK, and DialogInterface.BUTTON_NEGATIVE (-2) for Cancel. No cancel listener is set, so closing
 * it with Back or an outside tap calls nothing.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.synonor.smokelog.R

class ConfirmDeleteRecipeDialog(val activity: Activity) {

    fun show(clickActionItem: (Int) -> Unit) {
        val dialog = AlertDialog.Builder(activity).create()
        dialog.setTitle(activity.getText(R.string.delete_recipe))
        dialog.setMessage((activity.getText(R.string.confirm_delete_recipe_label)))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok_label)
        ) { _, _ ->
            clickActionItem(1)
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_label)
        ) { _, _ ->
            clickActionItem(DialogInterface.BUTTON_NEGATIVE)
        }

        dialog.show()
    }

}
