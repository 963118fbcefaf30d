/*
 * Runs after a Firebase Storage upload succeeds. It asks for the uploaded file's download URL,
 * then updates the activity's image list and autosave state and saves the draft. A failed URL
 * lookup shows an error toast instead. The loading dialog is hidden on both paths.
 */
package com.synonor.smokelog.ui.addsmoke

import android.net.Uri
import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.LoadingDialog

internal class UploadSmokeListImageListener(
    val activity: AddSmokeActivity,
    val imagePath: String,
    val loadingDialog: LoadingDialog
) : OnSuccessListener<UploadTask.TaskSnapshot> {

    override fun onSuccess(snapshot: UploadTask.TaskSnapshot?) {
        // Uses the same path the upload wrote to, so the download URL matches the stored file.
        val storageRef = activity.storageReference.child(imagePath)
        storageRef.downloadUrl.addOnSuccessListener(object : OnSuccessListener<Uri> {
            override fun onSuccess(uri: Uri) {
                // The adapter gets the full download URL, but otherImagesList stores the storage
                // path, so the two lists hold different strings for the same image.
                activity.otherImagesRecyclerViewAdapter.addImagePath(uri.toString())
                activity.otherImagesList.add(imagePath)
                activity.savingDraftProgressBar.visibility = View.INVISIBLE
                activity.autosaveLoading = false
                // Saves the draft with the new image and stays on the screen.
                activity.saveDraftSmoke(exitActivity = false)
                loadingDialog.hideDialog()
            }
        })
            .addOnFailureListener(object : OnFailureListener {
                // On failure the progress bar and autosaveLoading keep their current values, and
                // only the dialog is hidden.
                override fun onFailure(e: Exception) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.error_uploading_image),
                        Toast.LENGTH_LONG
                    )
                        .show()
                    loadingDialog.hideDialog()
                }
            })
    }
}
