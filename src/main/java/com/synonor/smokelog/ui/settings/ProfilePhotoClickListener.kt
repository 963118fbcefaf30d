/*
 * Handles taps on the settings screen's profile photo, doing nothing until the profile has loaded.
 * With no stored image path it opens the crop launcher at once. Otherwise a dialog callback, on
 * status 1, deletes the stored image, saves the profile with an empty path, restores the default
 * avatar and only then opens the crop launcher. A loading dialog stays up from deletion until the
 * save finishes or deletion fails.
 */
package com.synonor.smokelog.ui.settings

import android.view.View
import android.widget.Toast

import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.utils.UploadNewProfilePhotoDialog

/**
 * Edit profile photo click listener
 */

class ProfilePhotoClickListener(private val activity: SettingsActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        if(activity.userProfileLoaded){
            // An empty path means no photo is stored, so there is nothing to delete first.
            if(activity.profilePhotoImagePath.isEmpty()){
                activity.cropActivityResultLauncher.launch(null)
            } else {
                val uploadNewProfilePhotoDialog = UploadNewProfilePhotoDialog(activity)

                // Only status 1 starts deletion; any other status leaves the photo and profile
                // unchanged.
                val positiveBtnCallback: (Int) -> Unit = { status ->
                    if(status == 1){
                        val localLoadingDialog = LoadingDialog(activity)
                        val loadingMessage = activity.getString(R.string.loading_ad_free)
                        localLoadingDialog.showDialog(loadingMessage, null)

                        activity.profileService.deleteImageFromPath(
                            activity.firebaseStorage,
                            activity.profilePhotoImagePath
                        ) { deleteImageTaskSuccess ->
                            if (deleteImageTaskSuccess) {
                                // The path is cleared before saving so the updated profile no
                                // longer points at the deleted file.
                                activity.userProfileEditing.userProfileImagePath = ""

                                activity.createOrUpdateUserProfile(
                                    activity.getString(R.string.loading_ad_free),
                                    activity.userProfileEditing.publicUsername,
                                    activity.userProfileEditing.adFreePremium,
                                    activity.userProfileEditing.userProfileImagePath
                                ) {
                                    activity.profilePhotoImageView.setActualImageResource(R.mipmap.default_avatar)
                                    localLoadingDialog.hideDialog()
                                    activity.cropActivityResultLauncher.launch(null)
                                }
                            } else {
                                // When deletion fails, the stored path and the profile are left as
                                // they were.
                                Toast.makeText(activity, "Failed to delete profile photo. Please try again.", Toast.LENGTH_SHORT).show()
                                localLoadingDialog.hideDialog()
                            }
                        }
                    }
                }

                uploadNewProfilePhotoDialog.show(positiveBtnCallback)
            }
        }
    }
}
