/*
 * Shows a list of smoke summaries as cards in a RecyclerView. Each bind fills in the name, short
 * date, smoke time and rating right away. It then turns the image path into a download URL through
 * Firebase Storage, which Fresco loads. The holder's image view tag records which path the row is
 * waiting for, so callbacks that arrive after the holder is recycled are ignored. Tapping a card
 * opens ViewSmokeActivity with the smoke's id, name and image path.
 */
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
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeCardViewModel
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity

/**
 * smokeList is read both on bind and on each tap, so after it is replaced the adapter has to be
 * told the rows changed. Otherwise a tap can open a different smoke than the card shows.
 */
class PublicSmokeCardViewModelAdapter(val storageReference: StorageReference, val context: Context, var smokeList: List<SmokeCardViewModel>) : RecyclerView.Adapter<PublicSmokeCardViewModelAdapter.AdapterViewHolder>() {

    private lateinit var dateUtils: DateUtils

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.smoke_layout_card_view, parent, false)
        // RecyclerView always creates a holder before binding one, so the lateinit field is set
        // before any bind reads it. Each new holder replaces the shared instance.
        dateUtils = DateUtils()
        return AdapterViewHolder(view)
    }


    override fun getItemCount() = smokeList.size

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokeList[position], position)
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setCardViewData(smoke: SmokeCardViewModel, position: Int) {

            val smokeImagePath = smoke.imagePath

            // Holders are recycled, so this clears the previous row's picture before the new
            // download finishes, and tags the view with the path it waits for, so a lookup that
            // ends after the holder was bound to another smoke is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageDrawable(null)
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag = smokeImagePath

            itemView.findViewById<LinearLayout>(R.id.smoke_layout_linear_layout).setBackgroundResource(R.drawable.card_view_gradient)

            val isPublicLabel = itemView.findViewById<TextView>(R.id.is_public_smoke_label)
            isPublicLabel.visibility = View.INVISIBLE

            val smokeDateTextView = itemView.findViewById<TextView>(R.id.smoke_date_smoke_card_view)
            smokeDateTextView.setTextColor(ContextCompat.getColor(context, R.color.offWhite))
            // The non-null assertion throws for a smoke that has no date.
            smokeDateTextView.text = dateUtils.getFormattedShortDate(smoke.date!!)

            if (!smokeImagePath.isNullOrEmpty()) {
                val smokeImageRef = storageReference.child(smokeImagePath)
                smokeImageRef.downloadUrl.addOnSuccessListener {
                    // For example, a holder bound to path A and then rebound to path B now has tag
                    // B. When A's URL arrives, the tags differ, so A's image is dropped.
                    if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag != smokeImagePath) return@addOnSuccessListener
                    // Fresco decodes the image at about 100 by 100 pixels rather than at full
                    // size.
                    val imageRequest: ImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(it.toString()))
                            .setResizeOptions(ResizeOptions(100, 100))
                            .build()
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageRequest(imageRequest)
                    showImage()
                }.addOnFailureListener {
                    if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag != smokeImagePath) return@addOnFailureListener
                    // A failed URL lookup shows the same placeholder as a smoke with no image
                    // path.
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                    showImage()
                }
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                showImage()
            }

            val smokeName = itemView.findViewById<TextView>(R.id.smoke_name_smoke_card_view)
            smokeName.text = smoke.name

            val smokeTime = itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view)
            // Null and -1 both mean the value is unset. For example, hours 2 and minutes -1 give
            // "Smoke time: 2h", and both unset give "Smoke time: 0h 0m".
            when {
                smoke.hoursSmokeTime != null && smoke.hoursSmokeTime != -1
                        && smoke.minutesSmokeTime != null && smoke.minutesSmokeTime != -1 -> {
                    smokeTime.text = "Smoke time: ${smoke.hoursSmokeTime}h ${smoke.minutesSmokeTime}m"
                }
                smoke.hoursSmokeTime != null && smoke.hoursSmokeTime != -1 -> {
                    smokeTime.text = "Smoke time: ${smoke.hoursSmokeTime}h"
                }
                smoke.minutesSmokeTime != null && smoke.minutesSmokeTime != -1 -> {
                    smokeTime.text = "Smoke time: ${smoke.minutesSmokeTime}m"
                }
                else -> smokeTime.text = "Smoke time: 0h 0m"
            }

            // A null or negative rating shows no stars.
            if (smoke.rating != null && smoke.rating!! >= 0) {
                itemView.findViewById<RatingBar>(R.id.smoke_rating_bar).rating = smoke.rating!!.toFloat()
            } else {
                itemView.findViewById<RatingBar>(R.id.smoke_rating_bar).rating = 0f
            }

            itemView.setOnClickListener {
                // The position is read when the card is tapped, not captured at bind time, so it
                // follows the row if it moved after binding.
                val smokeToDisplay = smokeList[adapterPosition]

                // context must be an Activity, because it is cast to one after the start call to
                // apply the slide transition.
                val intent = Intent(context, ViewSmokeActivity::class.java)
                intent.putExtra("public_smoke_view", true)
                intent.putExtra("smoke_id", smokeToDisplay.id)
                intent.putExtra("smoke_name", smokeToDisplay.name)
                intent.putExtra("smoke_image_path", smokeToDisplay.imagePath)
                intent.putExtra("public_smoke_view_from_notification", true)
                context.startActivity(intent)

                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

        }

        fun showImage() {
            // Handler() uses the calling thread's looper. Here that is the main thread, since this
            // is called from bind and from Task listeners registered without an executor. After
            // 100 ms the progress bar is hidden and the image is shown. The timer is not
            // cancelled, so it still runs if the holder has been rebound in the meantime.
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.smoke_image_card_view_progress).visibility = View.GONE
            }, 100)
        }

    }

}
