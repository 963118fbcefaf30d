/*
 * Opens the username editor once the user profile has loaded. On confirmation, saves the profile
 * with the new username, passes the current ad-free flag and photo path through, then logs an
 * analytics event.
 */
package com.synonor.smokelog.ui.settings

import android.os.Bundle
import android.view.View

import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.EditPublicUsernameDialog
import com.synonor.smokelog.ui.utils.FirebaseKeys

/*
Edit public username click listener
 */

class UsernameClickListener(private val activity: SettingsActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        if(activity.userProfileLoaded){
            // The view shows - when no username is set, and that placeholder becomes an empty
            // default so it is not offered as a name.
            val defaultUsername = if(activity.publicUsernameTextView.text.toString() == "-"){
                ""
            } else {
                activity.publicUsernameTextView.text.toString()
            }

            val editPublicUsernameDialog = EditPublicUsernameDialog(activity, activity.firestore, activity.profileService)

            editPublicUsernameDialog.showDialog(activity.currentUserId, defaultUsername, fun(shouldUpdateUsername: Boolean, newUsername: String) {
                // The dialog closes on every answer, and a false flag just dismisses it.
                editPublicUsernameDialog.hideDialog()
                if(shouldUpdateUsername) {
                    activity.createOrUpdateUserProfile(activity.getString(R.string.updating_username), newUsername, activity.userProfileEditing.adFreePremium, activity.profilePhotoImagePath, callback = {})
                    activity.firebaseAnalytics.logEvent(FirebaseKeys.UPDATED_USER_PROFILE.toString(), Bundle())
                }
            })
        }
    }
}
