/*
 * Opens the preset picker on the meat type list. PresetMeatTypeCallback, given this listener,
 * handles the picked entry.
 */
package com.synonor.smokelog.ui.addsmoke

import android.view.View

internal class MeatTypePresetClickListener(val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presetFillDialog.openDialog(PresetFillType.MEAT_TYPES, activity.smokePresets, PresetMeatTypeCallback(this))
    }
}
