/*
 * When the avatar's download URL cannot be fetched, this falls back to the default avatar and
 * reveals the view, just like the empty-path branch in CommentsOnSmokeUserCallback.
 */
package com.synonor.smokelog.ui.viewsmoke

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.tasks.OnFailureListener
import com.synonor.smokelog.R

class ProfileImageFailureListener(private val owner: CommentsOnSmokeUserCallback) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        owner.activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image)
            .setActualImageResource(R.mipmap.default_avatar)
        owner.activity.showImage(owner.activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image))
    }
}
