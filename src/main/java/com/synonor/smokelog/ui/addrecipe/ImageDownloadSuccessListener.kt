/*
 * Handles one successful download-URL lookup in a batch. It stores the URL in its slot and bumps a
 * counter shared by the batch. When the count reaches the expected total, it sets up the
 * activity's image list, shows it, wires the delete and add-image handlers, and hides the progress
 * bar.
 */
package com.synonor.smokelog.ui.addrecipe

import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnSuccessListener
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import kotlin.jvm.internal.Ref

class ImageDownloadSuccessListener(
    private val index: Int,
    private val activity: AddRecipeActivity,
    private val downloadedImages: MutableList<String>,
    private val requestsCompleted: Ref.IntRef,
    private val requestsToMake: Int
) :
    OnSuccessListener<Uri> {
    override fun onSuccess(downloadUri: Uri) {
        // Writing by index keeps the images in request order, not completion order; the list must
        // already hold an entry at this index.
        downloadedImages[index] = downloadUri.toString()


        // With 3 requests, the third success brings the shared count to 3 and runs the setup
        // below.
        requestsCompleted.element++
        if (requestsCompleted.element == requestsToMake) {
            // all download urls resolved, show the images
            activity.imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                activity.storageReference,
                activity,
                downloadedImages,
                true
            )
            activity.imagesRecyclerView.adapter = activity.imagesRecyclerViewAdapter
            activity.imagesRecyclerView.visibility = View.VISIBLE

            activity.attachImageDeleteHandler()
            activity.setupAddImageBtn()

            val progressBar = activity.findViewById<ProgressBar>(R.id.recipe_images_progress_bar)
            progressBar.visibility = View.GONE
        }
    }
}
