package com.synonor.smokelog.ui.addsmoke

import kotlin.jvm.internal.MutablePropertyReference0Impl

// property reference to the image path, used when setting up the main image add/edit button
internal class SetupAddMainImageButtonImagePathProperty(receiver: AddSmokeActivity) :
    MutablePropertyReference0Impl(receiver, AddSmokeActivity::class.java, "editSmokeImagePath", "getEditSmokeImagePath()Ljava/lang/String;", 0) {
    /**
     * Get and set go straight to the activity's editSmokeImagePath. Null is accepted; a value that
     * is not a String fails the cast.
     */
    override fun get() = (receiver as AddSmokeActivity).editSmokeImagePath
    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).editSmokeImagePath = value as String
    }
}
