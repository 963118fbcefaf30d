/*
 * Acts on the edit-or-delete dialog choice for the main image: 1 reopens the gallery picker, 2
 * removes the image, and other values do nothing.
 */
package com.synonor.smokelog.ui.addsmoke

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

import com.synonor.smokelog.R

import kotlin.jvm.internal.Lambda

internal class SetupAddMainImageButtonEditOrDeleteCallback(private val outer: SetupAddMainImageButtonClickListener) : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(option: Int) {
        if (option == 1) {
            val photoPickerIntent =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            outer.activity.startActivityForResult(photoPickerIntent, outer.activity.MAIN_IMAGE_REQ_CODE)
        } else if (option == 2) {
            // delete
            outer.activity.editSmokeImagePath = ""
            // The path is cleared to empty rather than null, which the click listener also treats
            // as no image; the draft is saved before the toolbar is reset.
            outer.activity.saveDraftSmoke(false)
            outer.activity.toolbarImage.setImageURI(
                Uri.parse(
                    ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + outer.activity.resources.getResourcePackageName(R.mipmap.firesmoketwo) + '/'
                            + outer.activity.resources.getResourceTypeName(R.mipmap.firesmoketwo) + '/'
                            + outer.activity.resources.getResourceEntryName(R.mipmap.firesmoketwo)
                )
            )
            outer.activity.showToolbarImage()
        }
    }
}
