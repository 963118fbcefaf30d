package com.synonor.smokelog.ui.addsmoke

import java.util.Date

import kotlin.jvm.internal.MutablePropertyReference0Impl

// property reference to the creation date, used when building the smoke object to save
internal class BuildSmokeFromFieldsDateProperty(receiver: AddSmokeActivity) : MutablePropertyReference0Impl(receiver, AddSmokeActivity::class.java, "smokeDateCreated", "getSmokeDateCreated()Ljava/util/Date;", 0) {
    override fun get() = (receiver as AddSmokeActivity).smokeDateCreated

    /**
     * Null clears the activity's date; a value that is not a Date fails the cast with
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).smokeDateCreated = value as Date
    }
}
