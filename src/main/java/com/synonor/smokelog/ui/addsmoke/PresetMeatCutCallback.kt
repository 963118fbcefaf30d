/*
 * Applies a preset dialog choice to the meat cut field.
 */
package com.synonor.smokelog.ui.addsmoke

import kotlin.jvm.internal.Lambda

internal class PresetMeatCutCallback(private val outer: MeatCutPresetClickListener) : Lambda<Unit>(2), Function2<String?, Int?, Unit> {
    override fun invoke(option: String?, result: Int?) {
        if (result == 1) {
            outer.activity.meatCutEditText.setText(option)
        }
        // Only result 1 fills the field; null or any value other than -1 closes the dialog.
        if (result != -1) {
            outer.activity.presetFillDialog.closeDialog()
        }
    }
}
