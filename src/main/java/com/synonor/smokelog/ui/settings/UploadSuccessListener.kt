/*
 * When the profile photo upload succeeds, stores its storage path on the activity and saves the
 * user profile with it, keeping the current username and ad-free flag. The loading dialog is
 * hidden only in the save's callback.
 */
package com.synonor.smokelog.ui.settings

import android.util.Log

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.LoadingDialog

/**
 * Upload photo success listener callback
 *
 */
class UploadSuccessListener(private val activity: SettingsActivity, private val imagePath: String, private val localLoadingDialog: LoadingDialog) : OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot?) {
        Log.d("UPLOADING_IMAGE", "Successful profile photo upload")
        // This is set before the save call, which reads profilePhotoImagePath back from the
        // activity.
        activity.profilePhotoImagePath = imagePath
        activity.createOrUpdateUserProfile(activity.getString(R.string.loading_ad_free), activity.userProfileEditing.publicUsername, activity.userProfileEditing.adFreePremium, activity.profilePhotoImagePath, callback = {
            localLoadingDialog.hideDialog()
        })
    }
}
