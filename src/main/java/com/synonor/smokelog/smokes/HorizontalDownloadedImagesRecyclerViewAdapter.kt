/*
 * Shows a horizontal row of image paths as thumbnails, and tapping one opens a full-screen viewer
 * over the whole list at that position. When isDeletable is true, each item also has a delete
 * button that asks for confirmation and then passes the item's position to handleImageDelete. The
 * isDeletable flag picks the layout in onCreateViewHolder, the listeners in the holder's init
 * block and the view id in setCardViewData, so all three must agree. The delete button never
 * changes the list itself; whoever sets handleImageDelete must call removeImagePath.
 */
package com.synonor.smokelog.smokes

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.ui.utils.DeleteImageConfirmationDialog
import com.stfalcon.frescoimageviewer.ImageViewer

class HorizontalDownloadedImagesRecyclerViewAdapter(val storageReference: StorageReference,
                                                    val context: Context,
                                                    var downloadedImagePaths: MutableList<String>,
                                                    var isDeletable: Boolean) :
    RecyclerView.Adapter<HorizontalDownloadedImagesRecyclerViewAdapter.AdapterViewHolder>() {

    /**
     * Left null, a confirmed delete does nothing; it receives the adapter position read when the
     * dialog reports back.
     */
    var handleImageDelete: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // The flag is read once per created holder, so holders made before a change to isDeletable
        // keep their old layout and listeners.
        val layoutFile = if (isDeletable) {
            R.layout.deletable_horizontal_image_view_layout
        } else {
            R.layout.horizontal_image_view_layout
        }
        val view = LayoutInflater.from(context).inflate(layoutFile, parent, false)
        return AdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return downloadedImagePaths.size
    }

    fun addImagePath(imagePath: String) {
        downloadedImagePaths.add(imagePath)
        // The new item is always last, e.g. a list of size 3 after the add notifies position 2.
        notifyItemInserted(downloadedImagePaths.size - 1)
    }

    fun removeImagePath(index: Int) {
        // removeAt throws IndexOutOfBoundsException for an index outside 0 until size, before any
        // notification is sent.
        downloadedImagePaths.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(downloadedImagePaths[position])
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            if (isDeletable) {
                itemView.findViewById<SimpleDraweeView>(R.id.horizontalImageViewImage).setOnClickListener {
                    // The viewer gets the whole path list, and adapterPosition is read at tap
                    // time, so it reflects inserts and removals made after binding.
                    ImageViewer.Builder(context, downloadedImagePaths)
                        .setStartPosition(adapterPosition).show()
                }

                itemView.findViewById<ImageView>(R.id.deleteOtherImageButton)
                    .setOnClickListener {
                        // Throws ClassCastException on tap if the adapter was built with a
                        // non-Activity context.
                        val context = context as Activity
                        val deleteImageConfirmationDialog = DeleteImageConfirmationDialog(context)
                        deleteImageConfirmationDialog.show {
                            // the dialog reports 2 when the deletion is confirmed
                            if (it == 2) {
                                handleImageDelete?.invoke(adapterPosition)
                            }
                        }
                    }
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.view_horizontal_image_view_image).setOnClickListener {
                    ImageViewer.Builder(context, downloadedImagePaths)
                        .setStartPosition(adapterPosition).show()
                }
            }
        }

        fun setCardViewData(downloadedImageUrl: String?) {
            // Null or empty paths show the placeholder mipmap instead of issuing an image request.
            if (downloadedImageUrl.isNullOrEmpty()) {
                if (isDeletable) {
                    itemView.findViewById<SimpleDraweeView>(R.id.horizontalImageViewImage).setImageResource(
                        R.mipmap.default_empty_image)
                    showDeletableImage()
                } else {
                    itemView.findViewById<SimpleDraweeView>(R.id.view_horizontal_image_view_image).setImageResource(R.mipmap.default_empty_image)
                    showNonDeletableImage()
                }
            } else {
                val downloadUri = Uri.parse(downloadedImageUrl)
                if (isDeletable) {
                    // The 100 by 100 resize makes the pipeline decode a downsampled thumbnail
                    // rather than the full image.
                    val imageRequest = ImageRequestBuilder.newBuilderWithSource(downloadUri)
                        .setResizeOptions(ResizeOptions(100, 100)).build()
                    itemView.findViewById<SimpleDraweeView>(R.id.horizontalImageViewImage).setImageRequest(imageRequest)
                    showDeletableImage()
                } else {
                    val imageRequest = ImageRequestBuilder.newBuilderWithSource(downloadUri)
                        .setResizeOptions(ResizeOptions(100, 100)).build()
                    itemView.findViewById<SimpleDraweeView>(R.id.view_horizontal_image_view_image).setImageRequest(imageRequest)
                    showNonDeletableImage()
                }
            }
        }

        private fun showDeletableImage() {
            // Visibility is set 500 ms later on the current thread's looper, and the post runs
            // even if the holder has since been rebound.
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.horizontalImageViewImage).visibility = View.VISIBLE
            }, 500L)
        }

        private fun showNonDeletableImage() {
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.view_horizontal_image_view_image).visibility = View.VISIBLE
            }, 500L)
        }
    }
}
