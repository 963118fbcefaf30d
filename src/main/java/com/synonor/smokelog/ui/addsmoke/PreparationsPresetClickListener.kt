/*
 * Opens the preparations preset picker, and code 1 appends the picked entry to the preparations
 * text. Any code but -1 closes the picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

class PreparationsPresetClickListener(private val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(p0: View?) {
        activity.presetFillDialog.openDialog(PresetFillType.PREPARATIONS, activity.smokePresets) { input, code ->
            if (code == 1) {
                val currentText = activity.preparationsEditText.text.toString()
                // A blank line separates entries: an empty field plus Brine gives Brine, while a
                // field holding Rub gives Rub, a blank line, then Brine.
                var newText = if (currentText.isNullOrEmpty()) currentText else currentText + "\n\n"
                newText += input
                activity.preparationsEditText.setText(newText)
            }

            if (code != -1) {
                activity.presetFillDialog.closeDialog()
            }
        }
    }
}
