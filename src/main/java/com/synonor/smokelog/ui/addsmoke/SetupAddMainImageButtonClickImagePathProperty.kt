/*
 * Bound, mutable property reference to the given activity's editSmokeImagePath; get reads the
 * field and set writes through.
 */
package com.synonor.smokelog.ui.addsmoke

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SetupAddMainImageButtonClickImagePathProperty(receiver: AddSmokeActivity) :
    MutablePropertyReference0Impl(receiver, AddSmokeActivity::class.java, "editSmokeImagePath", "getEditSmokeImagePath()Ljava/lang/String;", 0) {
    override fun get() = (receiver as AddSmokeActivity).editSmokeImagePath
    /**
     * A null value fails the String cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).editSmokeImagePath = value as String
    }
}
