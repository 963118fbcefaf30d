/*
 * Each click builds a new confirmation dialog and hands its answer to DeleteConfirmationHandler.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import com.synonor.smokelog.ui.utils.ConfirmDeleteSmokeDialog

class DeleteSmokeClickListener(private val activity: ViewSmokeActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        ConfirmDeleteSmokeDialog(activity).show(DeleteConfirmationHandler(activity))
    }
}
