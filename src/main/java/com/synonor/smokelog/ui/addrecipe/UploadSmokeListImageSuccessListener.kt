/*
 * After an image reaches storage, looks up its download URL, shows that URL in the image list,
 * records the storage path on the recipe and saves a draft. The URL is only for display, while the
 * recipe keeps imagePath. The loading dialog passed in is hidden whether the URL lookup succeeds
 * or fails.
 */
package com.synonor.smokelog.ui.addrecipe

import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.UploadTask
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.LoadingDialog

/**
 * Listener that completes the necessary steps after an image has been successfully uploaded to
 * firebase storage.
 */
class UploadSmokeListImageSuccessListener(
    private val activity: AddRecipeActivity,
    private val imagePath: String,
    private val loadingDialog: LoadingDialog
) :
    OnSuccessListener<UploadTask.TaskSnapshot> {
    override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
        // get a download url
        val storageRef = activity.storageReference.child(imagePath)
        // The URL lookup is a second async step, and the list, the recipe and the draft save
        // change only after it succeeds.
        storageRef.downloadUrl.addOnSuccessListener {
            // add to recycler view
            activity.imagesRecyclerViewAdapter.addImagePath(it.toString())

            // add to list of paths to be saved with recipe
            activity.editingRecipe.images!!.add(imagePath)

            if (activity.editingRecipe.images != null) {
                if (activity.editingRecipe.images!!.size > 0) {
                    activity.imagesRecyclerView.visibility = View.VISIBLE
                } else {
                    activity.imagesRecyclerView.visibility = View.GONE
                }
            } else {
                activity.imagesRecyclerView.visibility = View.GONE
            }

            // autosaveLoading is reset before the draft save runs.
            activity.autosaveLoading = false
            activity.saveDraftRecipe(exitActivity = false)

            loadingDialog.hideDialog()
        }.addOnFailureListener {
            // A failed lookup shows an error toast, and neither the list nor the recipe gets the
            // path.
            Toast.makeText(
                activity,
                activity.getString(R.string.error_uploading_image),
                Toast.LENGTH_LONG
            ).show()
            loadingDialog.hideDialog()

        }
    }
}
