// Stand-in for Android-Image-Cropper's com.theartofdev.edmodo.cropper.CropImage: builds the intent
// for CropImageActivity (this package) and reads the cropped image's Uri back from its result.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri

object CropImage {
    internal const val EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X"
    internal const val EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y"
    internal const val EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity() = ActivityBuilder()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActivityResult(data: Intent?): ActivityResult? =
        data?.getParcelableExtra<Uri>(EXTRA_RESULT_URI)?.let { ActivityResult(it) }

    class ActivityBuilder internal constructor() {
        private var aspectRatioX = 0
        private var aspectRatioY = 0

        fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int): ActivityBuilder = apply {
            this.aspectRatioX = aspectRatioX
            this.aspectRatioY = aspectRatioY
        }

        fun getIntent(context: Context): Intent = Intent(context, CropImageActivity::class.java)
            .putExtra(EXTRA_ASPECT_RATIO_X, aspectRatioX)
            .putExtra(EXTRA_ASPECT_RATIO_Y, aspectRatioY)
    }

    /**
     * This stub's result carries only the cropped Uri, unlike the library's ActivityResult, which
     * also reports an error and whether cropping succeeded.
     */
    class ActivityResult internal constructor(val uri: Uri?)
}
