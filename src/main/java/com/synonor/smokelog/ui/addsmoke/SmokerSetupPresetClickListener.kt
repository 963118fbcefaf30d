/*
 * Opens the smoker setup preset picker, and code 1 appends the picked entry to the setup text. Any
 * code but -1 closes the picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class SmokerSetupPresetClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.presetFillDialog.openDialog(PresetFillType.SMOKER_SETUP, activity.smokePresets) { input, code ->
            if (code == 1) {
                val currentText = activity.smokerSetupEditText.text.toString()
                // Entries are joined by a blank line: an empty field plus Offset gives Offset,
                // while Kettle gives Kettle, a blank line, then Offset.
                var newText = if (currentText.isNullOrEmpty()) currentText else currentText + "\n\n"
                newText += input
                activity.smokerSetupEditText.setText(newText)
            }

            if (code != -1) {
                activity.presetFillDialog.closeDialog()
            }
        }
    }
}
