/*
 * Adapts the activity to a (SmokeEvent, Int) function that passes each edited event and its list
 * position to editSmokeEventToListCallback.
 */
package com.synonor.smokelog.ui.addsmoke

import com.synonor.smokelog.smokes.model.SmokeEvent

internal class SmokeEventEditCallback(private val activity: AddSmokeActivity) :
    (SmokeEvent, Int) -> Unit {
    override fun invoke(smokeEvent: SmokeEvent, position: Int) {
        activity.editSmokeEventToListCallback(smokeEvent, position)
    }
}
