package com.synonor.smokelog.smokes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeCardViewModel
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity

/**
 * This class is responsible for creating the adapter for the smoke card view, this takes
 * a list of information and places it inside the view that is passed to it.
 *
 * @params StorageReference from firebase this is passed to create a reference to the images used
 *          in the smoke card view.
 * @params context this is passed to create the adapter.
 * @params list that is expecting a list of smoke card view model.
 */
class SmokeCardViewModelAdapter(val storageReference: StorageReference, val context: Context,
                                var smokeList: ArrayList<SmokeCardViewModel>)
    : RecyclerView.Adapter<SmokeCardViewModelAdapter.AdapterViewHolder>() {

    private lateinit var dateUtils: DateUtils

    /**
     * This override creates a new inflated view and ensures that the card view is generated for each
     * item inside the list from the parameter of this class.
     *
     * @params parent
     * @params viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.smoke_layout_card_view, parent, false)
        // Binding uses dateUtils, so a holder must be created before any bind; RecyclerView always
        // creates one before binding it.
        dateUtils = DateUtils()
        return AdapterViewHolder(view)
    }

    /**
     * This override informs the adapter of the size of the list that it needs to generate the layout
     * for.
     */
    override fun getItemCount(): Int {
        return smokeList.size
    }

    /**
     * This override returns the default item id of the adapter.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * This removes the item that matches the position of the card view.
     *
     * @params position - this is the position of the card view that will be deleted.
     */
    fun removeItem(position: Int) {
        // An out-of-range position throws IndexOutOfBoundsException.
        smokeList.removeAt(position)
    }

    /**
     * This replaces the list that backs the cards.
     */
    fun updateList(list: ArrayList<SmokeCardViewModel>) {
        // The passed list becomes the backing list itself, so later changes to it show up in the
        // adapter.
        smokeList = list
    }

    /**
     * This method adds to the end of the existing list with a new list.
     */
    fun addToList(list: ArrayList<SmokeCardViewModel>) {
        val currentSize = smokeList.size
        smokeList.addAll(list)

        // currentSize is read before addAll so it marks where the new rows start; with 10 cards
        // and 5 added, rows 10 to 14 are reported as inserted.
        notifyItemRangeInserted(currentSize, list.size)
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    fun getItemList() : ArrayList<SmokeCardViewModel> {
        return smokeList
    }

    /**
     * This bind method is responsible with generating the information that appears inside the
     * inflated view, it also generates the navigation that takes the user to the view smoke activity.
     *
     * @param holder
     * @param position
     */
    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokeList[position], position)
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Set Variables
        fun setCardViewData(smoke: SmokeCardViewModel, position: Int) {
            // The image is cleared first so a reused card does not show the previous item's
            // picture while this one loads.
            val imagePath = smoke.imagePath
            // Image
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                    .setImageDrawable(null)

            // Background Color
            if (smoke.isPublic != null && smoke.isPublic == true) {
                itemView.findViewById<LinearLayout>(R.id.smoke_layout_linear_layout)
                        .setBackgroundResource(R.drawable.is_public_card_view_gradient)
                itemView.findViewById<TextView>(R.id.is_public_smoke_label).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.smoke_layout_linear_layout)
                        .setBackgroundResource(R.drawable.card_view_gradient)
                // INVISIBLE rather than GONE keeps the label's space, so cards keep the same
                // layout either way.
                itemView.findViewById<TextView>(R.id.is_public_smoke_label).visibility = View.INVISIBLE
            }

            itemView.findViewById<TextView>(R.id.smoke_date_smoke_card_view)
                    .setTextColor(ContextCompat.getColor(context, R.color.offWhite))

            // The date is required: a null date throws here.
            itemView.findViewById<TextView>(R.id.smoke_date_smoke_card_view)
                    .text = dateUtils.getFormattedShortDate(smoke.date!!)

            // A null or empty path never queries storage and shows the default image straight
            // away. The image view is tagged with the path it waits for, so a lookup that ends
            // after the holder was bound to another smoke is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag = imagePath
            if (!imagePath.isNullOrEmpty()) {
                val imageRef = storageReference.child(imagePath)

                // The download URL arrives asynchronously; the request decodes the picture at 100
                // by 100 to keep the thumbnail small.
                imageRef.downloadUrl
                        .addOnSuccessListener { downloadURL ->
                            if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag != imagePath) return@addOnSuccessListener
                            val imageRequest = ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(downloadURL.toString()))
                                    .setResizeOptions(ResizeOptions(100, 100)).build()
                            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                                    .setImageRequest(imageRequest)
                            showImage()
                        }
                        .addOnFailureListener { _ ->
                            if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag != imagePath) return@addOnFailureListener
                            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                                    .setImageResource(R.mipmap.default_empty_image)
                            showImage()
                        }
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                        .setImageResource(R.mipmap.default_empty_image)
                showImage()
            }

            itemView.findViewById<TextView>(R.id.smoke_name_smoke_card_view)
                    .text = smoke.name

            // Smoke Time
            when {
                // Checked in this order. For example, 2 hours and no minutes gives "Smoke time:
                // 2h", and neither value gives "0h 0m".
                smoke.hoursSmokeTime != null && smoke.minutesSmokeTime != null -> itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view)
                        .text = "Smoke time: ${smoke.hoursSmokeTime}h ${smoke.minutesSmokeTime}m"
                smoke.hoursSmokeTime != null -> itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view)
                        .text = "Smoke time: ${smoke.hoursSmokeTime}h"
                smoke.minutesSmokeTime != null -> itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view)
                        .text = "Smoke time: ${smoke.minutesSmokeTime}m"
                else -> itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view)
                        .text = "Smoke time: 0h 0m"
            }

            // A null or negative rating shows no stars.
            if (smoke.rating != null && smoke.rating!! >= 0) {
                itemView.findViewById<RatingBar>(R.id.smoke_rating_bar)
                        .rating = smoke.rating!!.toFloat()
            } else {
                itemView.findViewById<RatingBar>(R.id.smoke_rating_bar).rating = 0f
            }

            itemView.setOnClickListener {
                val intent = Intent(context, ViewSmokeActivity::class.java)
                // These extra keys are the ones ViewSmokeActivity is given; the image path may be
                // null or empty.
                intent.putExtra("smoke_id", smoke.id)
                intent.putExtra("smoke_image_path", imagePath)
                intent.putExtra("smoke_name", smoke.name)
                intent.putExtra("transition_from_main_in_prog", true)
                intent.putExtra("transition_from_main_in_prog", true)
                // The context must be an Activity, as the transition call below casts it.
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        /**
         * After a 100 ms delay, swaps the progress bar for the image; Handler() uses the looper of
         * the calling thread.
         */
        fun showImage() {
            Handler().postDelayed( {
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                        .visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.smoke_image_card_view_progress)
                        .visibility = View.GONE
            }, 100)
        }
    }
}
