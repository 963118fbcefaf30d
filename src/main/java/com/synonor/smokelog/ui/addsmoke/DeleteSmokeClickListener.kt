/*
 * On confirmation code 1, deletes the smoke with editSmokeId for the signed-in user and hands the
 * result to handleDeleteSmokeResponse. Any other code does nothing.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View
import com.synonor.smokelog.ui.utils.ConfirmDeleteSmokeDialog

class DeleteSmokeClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        ConfirmDeleteSmokeDialog(activity).show { code ->
            if (code == 1) {
                activity.smokeService.deleteSmoke(activity.firestoreDb, activity.editSmokeId, activity.firebaseAuth.currentUser!!.uid, activity::handleDeleteSmokeResponse)
            }
        }
    }
}
