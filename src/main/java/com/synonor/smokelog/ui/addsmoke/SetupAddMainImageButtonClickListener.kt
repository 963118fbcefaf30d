/*
 * Click handler for the main image button: with a non-empty image path it offers edit or delete in
 * a dialog; otherwise it opens the gallery picker.
 */
package com.synonor.smokelog.ui.addsmoke

import android.content.Intent
import android.provider.MediaStore
import android.view.View

import com.synonor.smokelog.ui.utils.EditOrDeleteImageDialog

internal class SetupAddMainImageButtonClickListener(val activity: AddSmokeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // if they already picked image
        if (activity.editSmokeImagePath != null && activity.editSmokeImagePath!!.isNotEmpty()) {
            // open to edit or delete image
            val mDialog = EditOrDeleteImageDialog(activity)
            // The callback gets this listener to reach the activity, and its option picks re-pick
            // or delete.
            mDialog.show(SetupAddMainImageButtonEditOrDeleteCallback(this))
        } else {
            val photoPickerIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The picker's result comes back to the activity tagged with MAIN_IMAGE_REQ_CODE.
            activity.startActivityForResult(
                photoPickerIntent,
                activity.MAIN_IMAGE_REQ_CODE
            )
        }
    }
}
