/*
 * Opens the preset picker for where wood was acquired, and code 1 replaces that field with the
 * picked entry. Any code other than -1 closes the picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class WoodAcquiredFromPresetClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.presetFillDialog.openDialog(PresetFillType.WOOD_FUEL_ACQUIRED_FROM, activity.smokePresets) { input, code ->
            if (code == 1) {
                activity.woodAcquiredFromEditText.setText(input)
            }

            if (code != -1) {
                activity.presetFillDialog.closeDialog()
            }
        }
    }
}
