/*
 * Forwards the smoke-delete success flag unchanged to the activity's handleDeleteSmokeResponse.
 */
package com.synonor.smokelog.ui.viewsmoke

class DeleteSmokeResponseHandler(
        private val activity: ViewSmokeActivity
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        activity.handleDeleteSmokeResponse(success)
    }
}
