/*
 * Collects download URLs for a smoke's extra images, with one listener per image and a list and
 * counter shared by all of them. The success that completes the count builds the horizontal
 * adapter and swaps the spinner for the list.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnSuccessListener
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import kotlin.jvm.internal.Ref

class OtherImagesSuccessListener(private val index: Int,
                                 private val activity: ViewSmokeActivity,
                                 private val downloadedImages: MutableList<String>,
                                 private val requestsCompleted: Ref.IntRef,
                                 private val requestsToMake: Int) : OnSuccessListener<Uri> {
    override fun onSuccess(result: Uri) {
        // Writing by index keeps images in request order whatever order the URLs arrive in, so the
        // list must already hold requestsToMake slots.
        downloadedImages[index] = result.toString()

        // The shared IntRef lets every listener count into one total. With 3 images, the third
        // success makes it 3 and triggers the display.
        requestsCompleted.element += 1

        // Show the images once every download URL has been resolved
        if (requestsCompleted.element == requestsToMake) {
            activity.otherImagesRecyclerViewAdapter =
                HorizontalDownloadedImagesRecyclerViewAdapter(
                    activity.storageReference,
                    activity,
                    downloadedImages,
                    false
                )
            activity.viewSmokeOtherImagesRecyclerView.adapter = activity.otherImagesRecyclerViewAdapter
            activity.viewSmokeOtherImagesRecyclerView.visibility = View.VISIBLE
            activity.findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility = View.GONE
        }

    }

}
