/*
 * Wraps the activity as a two-argument function that forwards each SmokeEvent and index to its
 * addSmokeEventToListCallback. The activity is the reference's receiver and is cast back on each
 * call.
 */
package com.synonor.smokelog.ui.addsmoke

import com.synonor.smokelog.smokes.model.SmokeEvent
import kotlin.jvm.internal.FunctionReference

class SmokeStartLogCallback(activity: AddSmokeActivity): FunctionReference(2, activity, AddSmokeActivity::class.java, "addSmokeEventToListCallback", "addSmokeEventToListCallback(Lcom/synonor/smokelog/smokes/model/SmokeEvent;I)V", 0), Function2<SmokeEvent, Int, Any?> {
    override fun invoke(smokeEvent: SmokeEvent, index: Int) {
        (this.receiver as AddSmokeActivity).addSmokeEventToListCallback(smokeEvent, index)
    }
}
