/*
 * Takes the cropped image URI, decodes it to a bitmap, resizes it and passes the bytes on to
 * upload as the profile photo, with a loading dialog covering the work. A null result does
 * nothing. The dialog is handed to the upload call, and this callback hides it only when resizing
 * returns no data.
 */
package com.synonor.smokelog.ui.settings

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.BackgroundResizePhotoCallback
import com.synonor.smokelog.ui.utils.LoadingDialog

import java.util.UUID

/**
 * Crop activity result callback
 *
 */
class CropResultCallback(private val activity: SettingsActivity) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        result?.let { uri ->
            val localLoadingDialog = LoadingDialog(activity)
            val loadingMessage = activity.getString(R.string.uploading_image)
            localLoadingDialog.showDialog(loadingMessage, null)

            // Each upload gets a fresh random name under the user's folder,
            // images/<userId>/<uuid>, so it does not reuse an older path.
            val imagePath = "images/" + activity.currentUserId + "/" + UUID.randomUUID()
            // ImageDecoder exists from API 28 (P), and older versions use the MediaStore call.
            val bitmap: Bitmap = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(activity.contentResolver, uri))
            } else{
                MediaStore.Images.Media.getBitmap(activity.contentResolver, uri)
            }

            val resizedPhotoCallback: (ByteArray?) -> Unit = { data ->
                data?.let {
                    activity.uploadProfilePhotoAndSaveUserProfile(imagePath, it, localLoadingDialog)
                } ?: run {
                    FirebaseCrashlytics.getInstance().log("Failed to resize profile photo")
                    Toast.makeText(activity, "Failed to resize profile photo. Please try again.", Toast.LENGTH_SHORT).show()
                    localLoadingDialog.hideDialog()
                }
            }

            BackgroundResizePhotoCallback(activity.firebaseAnalytics, bitmap, resizedPhotoCallback).execute()

            // The preview shows the local image at once, before the upload finishes.
            activity.profilePhotoImageView.setImageURI(uri)
        }
    }
}
