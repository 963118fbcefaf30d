/*
 * When the profile picture's download URL can't be fetched, this logs the exception, puts the
 * default avatar in the profile image view and asks the activity to show it.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import com.synonor.smokelog.R

class ProfilePictureFailureListener(
        private val activity: ViewSmokeActivity
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.e("LOADING IMAGE", "Failed to load image into user profile. $exception")
        activity.userProfilePictureImageView
                .setActualImageResource(R.mipmap.default_avatar)
        activity.showImage(activity.userProfilePictureImageView)
    }
}
