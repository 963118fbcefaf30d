/*
 * Handles the loaded profile of the current user by storing it on the activity and showing either
 * the add-comment form or a no-username notice. The form's avatar is the default image or one
 * downloaded from storage through ProfileImageSuccessListener and ProfileImageFailureListener.
 * Comments are fetched last, whichever branch ran.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import android.widget.TextView

class CommentsOnSmokeUserCallback(val activity: ViewSmokeActivity) : (Boolean, UserProfile) -> Unit {
    override fun invoke(success: Boolean, userProfile: UserProfile) {
        // The success flag is not checked, so the profile is stored whatever it reports.
        activity.currentUserProfile = userProfile

        // Commenting needs a public username
        if(activity.currentUserProfile.publicUsername.isNullOrEmpty()){
            activity.findViewById<ConstraintLayout>(R.id.add_comment_to_smoke_view_layout).visibility = View.GONE
            activity.findViewById<TextView>(R.id.add_comment_to_smoke_view_no_username_text_view).visibility = View.VISIBLE
        } else{
            activity.findViewById<ConstraintLayout>(R.id.add_comment_to_smoke_view_layout).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.add_comment_to_smoke_view_no_username_text_view).visibility = View.GONE
            // A null or empty image path uses the bundled default avatar and makes no storage
            // request.
            if (activity.currentUserProfile.userProfileImagePath.isNullOrEmpty()) {
                activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image)
                    .setActualImageResource(R.mipmap.default_avatar)
                activity.showImage(activity.findViewById<SimpleDraweeView>(R.id.add_comment_to_smoke_view_profile_image))
            } else {
                // The !! relies on the null-or-empty check above, and both listeners reach the
                // activity through this callback.
                activity.storageReference.child(activity.currentUserProfile.userProfileImagePath!!)
                    .downloadUrl
                    .addOnSuccessListener(ProfileImageSuccessListener(this))
                    .addOnFailureListener(ProfileImageFailureListener(this))
            }
        }

        activity.fetchCommentsOnSmoke()
    }
}
