/*
 * Stores the loaded profile on the activity and shows its public username. When a picture path
 * exists, it hides the picture view while the storage download URL is fetched, and
 * ProfilePictureUriListener or ProfilePictureFailureListener then fills and shows it.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.synonor.smokelog.auth.model.UserProfile

class UserProfileLoadedHandler(private val activity: ViewSmokeActivity) : (Boolean, UserProfile) -> Unit {
    override fun invoke(loaded: Boolean, userProfile: UserProfile) {
        activity.publicViewPublicUserProfile = userProfile
        activity.isPublicSmokeTextView.text = userProfile.publicUsername
        activity.isPublicSmokeTextView.visibility = VISIBLE

        if (!userProfile.userProfileImagePath.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the view's space in the layout while the picture
            // loads.
            activity.userProfilePictureImageView.visibility = INVISIBLE
            val storageRef = activity.storageReference
                    .child(userProfile.userProfileImagePath!!)

            storageRef.downloadUrl
                    .addOnSuccessListener(ProfilePictureUriListener(activity))
                    .addOnFailureListener(ProfilePictureFailureListener(activity))
        }
    }
}
