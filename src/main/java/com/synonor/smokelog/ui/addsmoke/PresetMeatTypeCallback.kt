/*
 * Copies a chosen preset into the meat type field.
 */
package com.synonor.smokelog.ui.addsmoke

import kotlin.jvm.internal.Lambda

internal class PresetMeatTypeCallback(private val outer: MeatTypePresetClickListener) : Lambda<Unit>(2), Function2<String?, Int?, Unit> {
    override fun invoke(option: String?, result: Int?) {
        if (result == 1) {
            outer.activity.meatTypeEditText.setText(option)
        }
        // A null result also closes the dialog, since null != -1; only 1 sets the text.
        if (result != -1) {
            outer.activity.presetFillDialog.closeDialog()
        }
    }
}
