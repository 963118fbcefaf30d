/*
 * Opens the wood fuel preset picker, and code 1 replaces the wood field with the picked entry. Any
 * code other than -1 closes the picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class WoodPresetClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.presetFillDialog.openDialog(PresetFillType.WOOD_FUEL_SOURCES, activity.smokePresets) { input, code ->
            if (code == 1) {
                activity.woodEditText.setText(input)
            }

            if (code != -1) {
                activity.presetFillDialog.closeDialog()
            }
        }
    }
}
