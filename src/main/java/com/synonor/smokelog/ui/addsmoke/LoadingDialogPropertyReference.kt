/*
 * Wraps an AddSmokeActivity's loadingDialog property as a bound mutable property reference, so
 * reflective get and set reach that activity's field.
 */
package com.synonor.smokelog.ui.addsmoke

import com.synonor.smokelog.ui.utils.LoadingDialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class LoadingDialogPropertyReference(activity: AddSmokeActivity): MutablePropertyReference0(activity) {
    override fun get() = (receiver as AddSmokeActivity).loadingDialog
    /**
     * The cast throws on null or non-LoadingDialog values, so only a real dialog can be stored.
     */
    override fun set(value: Any?) {
        (receiver as AddSmokeActivity).loadingDialog = value as LoadingDialog
    }

    override val name: String get() {
        return "loadingDialog"
    }

    override fun getSignature(): String {
        return "getLoadingDialog()Lcom/synonor/smokelog/ui/utils/LoadingDialog;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(AddSmokeActivity::class.java)
    }
}
