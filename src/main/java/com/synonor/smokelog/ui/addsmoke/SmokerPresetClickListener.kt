/*
 * Opens the smoker preset picker, and code 1 replaces the smoker field with the picked entry. Any
 * code other than -1 closes the picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class SmokerPresetClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.presetFillDialog.openDialog(PresetFillType.SMOKERS, activity.smokePresets) { input, code ->
            if (code == 1) {
                activity.smokerEditText.setText(input)
            }

            if (code != -1) {
                activity.presetFillDialog.closeDialog()
            }
        }
    }
}
