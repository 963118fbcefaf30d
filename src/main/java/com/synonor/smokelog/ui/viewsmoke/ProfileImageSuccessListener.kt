/*
 * Loads the fetched download URL into the add-comment avatar as an image request, then asks the
 * activity to reveal that view.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.net.Uri
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.tasks.OnSuccessListener
import com.synonor.smokelog.R

class ProfileImageSuccessListener(private val owner: CommentsOnSmokeUserCallback) : OnSuccessListener<Uri> {
    override fun onSuccess(uri: Uri) {
        val request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(uri.toString()))
            .build()

        owner.activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image)
            .setImageRequest(request)
        owner.activity.showImage(owner.activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image))
    }
}
