package com.synonor.smokelog.ui.addsmoke

import android.widget.Button

import kotlin.jvm.internal.MutablePropertyReference0Impl

// property reference to the main image button, used when handling the image picker response
internal class HandleImagePickerMainImageButtonProperty(receiver: AddSmokeActivity) : MutablePropertyReference0Impl(receiver, AddSmokeActivity::class.java, "mainImageButton", "getMainImageButton()Landroid/widget/Button;", 0) {
    override fun get() = (receiver as AddSmokeActivity).mainImageButton

    /**
     * Null is accepted to clear the button; anything other than a Button fails the cast with
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).mainImageButton = value as Button
    }
}
