/*
 * Handles the edit button. An in-progress smoke opens the editor at once; otherwise a confirmation
 * dialog decides through ConfirmEditCallback.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import com.synonor.smokelog.ui.utils.ConfirmEditFinishedSmokeDialog

class EditFabClickListener(val activity: ViewSmokeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // A finished smoke is only edited after confirmation
        if (activity.currentSmoke.inProgress!!) {
            activity.navigateToAddSmokeActivity()
        } else {
            ConfirmEditFinishedSmokeDialog(activity).show(ConfirmEditCallback(this))
        }
    }
}
