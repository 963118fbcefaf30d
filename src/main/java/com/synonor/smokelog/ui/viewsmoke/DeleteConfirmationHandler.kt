/*
 * Acts on the delete dialog's answer: only choice 1, with a current smoke that has an id, deletes
 * that smoke for the signed-in user and passes the result to DeleteSmokeResponseHandler.
 */
package com.synonor.smokelog.ui.viewsmoke

class DeleteConfirmationHandler(
        private val activity: ViewSmokeActivity
) : (Int) -> Unit {
    override fun invoke(which: Int) {
        // User confirmed delete
        if (which == 1 && activity.currentSmoke != null) {
            activity.currentSmoke!!.id?.let {
                activity.smokeService.deleteSmoke(
                        activity.firestoreDb,
                        it,
                        activity.firebaseAuth.currentUser!!.uid,
                        DeleteSmokeResponseHandler(activity)
                )
            }
        }
    }
}
