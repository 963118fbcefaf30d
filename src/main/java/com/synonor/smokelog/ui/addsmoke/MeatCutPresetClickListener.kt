/*
 * Opens the preset picker on the meat cut list. PresetMeatCutCallback, given this listener,
 * handles the picked entry.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

internal class MeatCutPresetClickListener(val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presetFillDialog.openDialog(PresetFillType.MEAT_CUTS, activity.smokePresets, PresetMeatCutCallback(this))
    }
}
