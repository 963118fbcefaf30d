/*
 * Opens the smoke editor only when the confirmation dialog reports result 1.
 */
package com.synonor.smokelog.ui.viewsmoke

class ConfirmEditCallback(private val owner: EditFabClickListener) : (Int) -> Unit {
    override fun invoke(result: Int) {
        if (result == 1) {
            owner.activity.navigateToAddSmokeActivity()
        }
    }
}
