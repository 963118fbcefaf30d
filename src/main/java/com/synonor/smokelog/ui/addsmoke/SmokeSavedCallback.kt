/*
 * Forwards the error flag and the possibly null saved Smoke to the activity's saveSmokeCallback.
 * The activity is kept as the function reference's receiver and cast back to AddSmokeActivity on
 * every call.
 */
package com.synonor.smokelog.ui.addsmoke

import com.synonor.smokelog.smokes.model.Smoke

import kotlin.jvm.internal.FunctionReference

// function reference to the activity's saveSmokeCallback
internal class SmokeSavedCallback(receiver: AddSmokeActivity) : FunctionReference(2, receiver, AddSmokeActivity::class.java, "saveSmokeCallback", "saveSmokeCallback(ZLcom/synonor/smokelog/smokes/model/Smoke;)V", 0),
    Function2<Boolean, Smoke?, Any?> {
    override fun invoke(hasErrors: Boolean, smoke: Smoke?) {
        (this.receiver as AddSmokeActivity).saveSmokeCallback(hasErrors, smoke)
    }
}
