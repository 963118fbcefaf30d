/*
 * Opens the preset picker on the recipe category list, and a picked entry fills the category field
 * when the callback reports code 1. The picker closes on any code except -1, which leaves it open.
 */
package com.synonor.smokelog.ui.addrecipe

import android.view.View
import com.synonor.smokelog.ui.addsmoke.PresetFillType

class CategoryAddPresetClickListener(private val activity: AddRecipeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.presetFillDialog.openDialog(
            PresetFillType.RECIPE_CATEGORY,
            activity.smokePresets,
            fun(item: String?, itemIndex: Int?) {
                if (itemIndex == 1) {
                    activity.categoryEditText.setText(item)
                }
                if (itemIndex != -1) {
                    activity.presetFillDialog.closeDialog()
                }
            }
        )
    }
}
