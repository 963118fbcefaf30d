/*
 * Binds a list of smokes to fixed-height cards in a RecyclerView, each showing an image, title,
 * date, a time label and buttons for adding events. RecyclerView calls onCreateViewHolder, which
 * inflates the card and also creates the shared date helper, fade animation and service. It then
 * calls onBindViewHolder, which hands one smoke to the holder's setCardViewData. Images load from
 * Firebase Storage in the background and are revealed after a short delay through showImage.
 * Adding an event opens a dialog, inserts the event into the smoke's own event list, keeps that
 * list sorted by time and passes the smoke to addSmokeEventCallback.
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
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.utils.Utils
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.addsmoke.AddSmokeEventDialog
import com.synonor.smokelog.ui.utils.DateUtils
import java.util.Calendar

/**
 * The context must be an Activity, because the click handlers cast it to one to start a screen,
 * set its transition and open the event dialog.
 */
class InProgressSmokeCardViewModelAdapter(val storageReference: StorageReference,
                                          val context: Context,
                                          var smokeList: ArrayList<Smoke>,
                                          val deleteSmokeCallback: (smoke: Smoke, position: Int) -> Unit,
                                          val addSmokeEventCallback: (smoke: Smoke) -> Unit)
    : RecyclerView.Adapter<InProgressSmokeCardViewModelAdapter.AdapterViewHolder>() {

    /**
     * These three fields are set in onCreateViewHolder, so binding depends on at least one holder
     * having been created first; each new holder replaces them.
     */
    private lateinit var dateUtils: DateUtils
    private lateinit var myFadeInAnimation: Animation
    private lateinit var smokeSvc: SmokeService

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.smoke_layout_card_view, parent, false)
        dateUtils = DateUtils()
        myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_and_out)
        smokeSvc = SmokeService()
        return AdapterViewHolder(itemView)
    }

    /**
     * Counts the list currently held, so it follows any list passed to updateList.
     */
    override fun getItemCount() = smokeList.size

    /**
     * Only swaps the reference held by the adapter; nothing here tells the RecyclerView to redraw.
     */
    fun updateList(list: ArrayList<Smoke>) {
        smokeList = list
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change what the
     * adapter binds.
     */
    fun getList(): ArrayList<Smoke> {
        return smokeList
    }

    /**
     * Throws if position is outside the list; like updateList, it does not notify the RecyclerView
     * itself.
     */
    fun removeItem(position: Int) {
        smokeList.removeAt(position)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokeList[position], position)
    }

    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Sets every part of the card on each bind, because holders are reused and would otherwise
         * keep the previous smoke's state.
         */
        fun setCardViewData(smoke: Smoke, position: Int) {
            // Fixed card height of 160dp
            val cardView = itemView.findViewById<CardView>(R.id.smoke_event_card_view)
            // The 160dp height is turned into pixels for the current screen density with the
            // charting library's converter.
            cardView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(160F).toInt())

            val imagePath = smoke.imagePath
            val smokeName: String? = smoke.title

            // On this card the draft label is always shown and the rating bar is always hidden,
            // whatever the smoke holds.
            val draftLabelView = itemView.findViewById<TextView>(R.id.smoke_draft_text_view)
            draftLabelView.visibility = View.VISIBLE

            val ratingBar = itemView.findViewById<RatingBar>(R.id.smoke_rating_bar)
            ratingBar.visibility = View.GONE
            // A null or empty path skips the storage lookup and shows the default image straight
            // away. The image view is tagged with the path it waits for, so a lookup that ends
            // after the holder was bound to another smoke is dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).tag = imagePath
            if(!imagePath.isNullOrEmpty()) {
                val imgReferenceFile = storageReference.child(imagePath)
                val smokeImage = itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view)
                imgReferenceFile.downloadUrl.addOnSuccessListener { smokeUrl ->
                    if (smokeImage.tag != imagePath) return@addOnSuccessListener
                    val request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(smokeUrl.toString()))
                            .build()
                    smokeImage.setImageRequest(request)
                    showImage()
                }.addOnFailureListener {
                    if (smokeImage.tag != imagePath) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                    showImage()
                }

            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).setImageResource(R.mipmap.default_empty_image)
                showImage()
            }

            val smokeNameView = itemView.findViewById<TextView>(R.id.smoke_name_smoke_card_view)
            smokeNameView.text = smokeName

            // Both flags must be exactly true, so a null flag counts as false; only then does the
            // card get the live gradient, the label and the pulsing icon.
            if(smoke.isPublic == true && smoke.inProgress == true) {
                itemView.findViewById<LinearLayout>(R.id.smoke_layout_linear_layout).setBackgroundResource(R.drawable.live_public_card_view_gradient)
                itemView.findViewById<LinearLayout>(R.id.is_live_public_smoke_label).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.in_progress_live_icon_symbol).startAnimation(myFadeInAnimation)
            } else {
                // The else branch resets background, label and animation so that a recycled live
                // card does not stay styled as live.
                itemView.findViewById<LinearLayout>(R.id.smoke_layout_linear_layout).setBackgroundResource(R.drawable.card_view_gradient)
                itemView.findViewById<LinearLayout>(R.id.is_live_public_smoke_label).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.in_progress_live_icon_symbol).clearAnimation()
            }

            // The running-time label is used only for an in-progress smoke whose start event is
            // found and marked as a start.
            val smokeStart = smokeSvc.getSmokeStartEvent(smoke.events)
            if(smoke.inProgress == true && smokeStart != null && smokeStart.smokeStart == true) {
                val smokeTime = DateUtils().getInProgressSmokeTimeLabel(context, smokeStart.dateTime, Calendar.getInstance().time)
                // The second line measures time since the last event in the list, which is the
                // latest one because the add-event flow sorts events by dateTime.
                val timeLabel = smokeTime + "\n" + DateUtils().getTimeSinceLastSmokeEventLabel(smoke.events?.get(smoke.events!!.size-1)?.dateTime, Calendar.getInstance().time)
                itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view).text = timeLabel
            } else {
                // Without a live start, stored hours and minutes are shown. For example hours 2
                // and minutes null give "Smoke time: 2h", and both null give "Smoke time: 0h 0m".
                if (smoke.smokeTimeHours != null && smoke.smokeTimeMinutes != null) {
                    itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view).text = "Smoke time: ${smoke.smokeTimeHours}h ${smoke.smokeTimeMinutes}m"
                } else if (smoke.smokeTimeHours != null) {
                    itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view).text = "Smoke time: ${smoke.smokeTimeHours}h"
                } else if (smoke.smokeTimeMinutes != null) {
                    itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view).text = "Smoke time: ${smoke.smokeTimeMinutes}m"
                } else {
                    itemView.findViewById<TextView>(R.id.smoke_time_smoke_card_view).text = "Smoke time: 0h 0m"
                }
            }

            val smokeDateView = itemView.findViewById<TextView>(R.id.smoke_date_smoke_card_view)
            // A smoke with a null date throws here.
            smokeDateView.text = dateUtils.getFormattedShortDate(smoke.date!!)

            val rating = smoke.rating
            // Only a positive rating is written to the bar; a null, zero or negative rating leaves
            // it as it was.
            if(rating != null) {
                if (rating > 0) {
                    ratingBar.rating = rating.toFloat()
                }
            }
            itemView.setOnClickListener {
                // Opens the edit screen for this smoke, passing its id, image path and title, plus
                // a flag that it was opened from the in-progress list.
                val intent = Intent(context, AddSmokeActivity::class.java)
                intent.putExtra("smoke_id", smoke.id)
                intent.putExtra("smoke_image_path", imagePath)
                intent.putExtra("smoke_name", smoke.title)
                intent.putExtra("transition_from_main_in_prog", true)
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }

            itemView.findViewById<LinearLayout>(R.id.in_progress_smoke_action_buttons).visibility = View.VISIBLE
            itemView.findViewById<Button>(R.id.add_event_to_in_progress_smoke_button).setOnClickListener {
                val smokeSvc = SmokeService()
                // The new event is stamped with the current time, and the dialog is told whether
                // it may be marked as the smoke's start or end, based on the events already there.
                val event = SmokeEvent(null, Calendar.getInstance().time, null, null, null, null, null, false, false)
                AddSmokeEventDialog(context as Activity).showDialog(event, smokeSvc.canBeSmokeStartEvent(smoke.events, event), smokeSvc.canBeSmokeEndEvent(smoke.events, event)) { updatedSmokeEvent, index ->
                    smoke.events?.add(updatedSmokeEvent)
                    // Sorting keeps the last element the most recent event, which the time label
                    // above relies on.
                    if(smoke.events != null && smoke.events!!.size > 1) {
                        smoke.events!!.sortBy { smokeEvent ->  smokeEvent.dateTime }

                    }
                    // The whole smoke, with its updated events, goes to the caller, which handles
                    // saving or refreshing.
                    addSmokeEventCallback(smoke)
                }
            }
        }



        /**
         * Waits 500 ms on the current thread's looper before swapping the progress spinner for the
         * image, so the image has time to start drawing.
         */
        fun showImage() {
            Handler().postDelayed({
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_image_smoke_card_view).visibility = View.VISIBLE
                itemView.findViewById<ProgressBar>(R.id.smoke_image_card_view_progress).visibility = View.GONE
            }, 500)
        }
    }


}
