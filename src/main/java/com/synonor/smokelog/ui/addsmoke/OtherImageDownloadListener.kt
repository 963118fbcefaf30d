/*
 * Success callback for one of several image downloads that share a result list and a counter. Each
 * writes its URI at its own index, and whichever success completes the count sets up the
 * other-images list and hides its progress bar.
 */
package com.synonor.smokelog.ui.addsmoke

import android.net.Uri
import android.view.View
import android.widget.ProgressBar

import com.google.android.gms.tasks.OnSuccessListener
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter

import kotlin.jvm.internal.Ref

internal class OtherImageDownloadListener(
    private val index: Int,
    private val activity: AddSmokeActivity,
    private val downloadedImages: MutableList<String>,
    private val requestsCompleted: Ref.IntRef,
    private val requestsToMake: Int
) : OnSuccessListener<Uri> {
    /**
     * The write replaces an existing slot, so downloadedImages must already hold an entry at
     * index.
     */
    override fun onSuccess(uri: Uri) {
        // image successfully downloaded
        downloadedImages[index] = uri.toString()
        // With requestsToMake 3, only the third success reaches equality, so setup runs once.
        requestsCompleted.element++
        if (requestsCompleted.element == requestsToMake) {
            // we have all the images, we can setup the adapter
            activity.otherImagesRecyclerViewAdapter =
                HorizontalDownloadedImagesRecyclerViewAdapter(activity.storageReference, activity, downloadedImages, true)
            activity.otherImagesRecyclerView.adapter = activity.otherImagesRecyclerViewAdapter
            activity.otherImagesRecyclerView.visibility = View.VISIBLE

            activity.attachImageDeleteHandler()

            activity.setupAddOtherImageBtn()

            val otherImagesProgressBar =
                activity.findViewById<ProgressBar>(R.id.other_images_progress_bar)
            otherImagesProgressBar.visibility = View.GONE
        }
    }

}
