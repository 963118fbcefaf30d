/*
 * Given the profile picture's download URL, this builds an image request that decodes the picture
 * resized to 100 by 100 pixels. It loads that request into the profile image view, then asks the
 * activity to show the view.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.net.Uri
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.tasks.OnSuccessListener

class ProfilePictureUriListener(
        private val activity: ViewSmokeActivity
) : OnSuccessListener<Uri> {
    override fun onSuccess(uri: Uri) {
        val imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(uri.toString()))
                .setResizeOptions(ResizeOptions(100, 100))
                .build()
        activity.userProfilePictureImageView.setImageRequest(imageRequest)
        activity.showImage(activity.userProfilePictureImageView)
    }
}
