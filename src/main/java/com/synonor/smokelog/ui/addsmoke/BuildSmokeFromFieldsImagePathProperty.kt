package com.synonor.smokelog.ui.addsmoke

import kotlin.jvm.internal.MutablePropertyReference0Impl

// property reference to the image path, used when building the smoke object to save
internal class BuildSmokeFromFieldsImagePathProperty(receiver: AddSmokeActivity) :
    MutablePropertyReference0Impl(receiver, AddSmokeActivity::class.java, "editSmokeImagePath", "getEditSmokeImagePath()Ljava/lang/String;", 0) {
    /**
     * Reads through to the activity on every call, so a later change to editSmokeImagePath is
     * always seen.
     */
    override fun get() = (receiver as AddSmokeActivity).editSmokeImagePath

    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).editSmokeImagePath = value as String
    }
}
