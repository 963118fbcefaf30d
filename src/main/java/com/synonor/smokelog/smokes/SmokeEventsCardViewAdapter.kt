/*
 * Shows a list of smoke events as cards in a RecyclerView, keeps the list sorted by event time,
 * and fills each card with its date, temperatures, actions, start or end marker and an optional
 * stored image. Each bind turns the image's storage path into a download URL and loads a
 * downsampled copy, with a spinner shown until a short delay after the load starts. The view
 * holder handles card clicks, image picks, full-screen viewing and image deletion itself, and
 * passes edit, delete and delete-image choices back to the owner through the two callback
 * properties. The add, replace and image methods change the list and make the matching notify
 * call; editing smokeEvents directly skips that call.
 */
package com.synonor.smokelog.smokes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.addsmoke.EditOrDeleteSmokeEventAlertDialog
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.DeleteImageConfirmationDialog
import com.synonor.smokelog.ui.utils.UtilService
import com.stfalcon.frescoimageviewer.ImageViewer

/**
 * The list passed in is sorted in place, so the caller's own list is reordered too. isEditable
 * controls the edit dialog, image picking and the delete button; isPublicSmokeView and
 * tempUnitOnSmoke are only passed on to temperature formatting.
 */
class SmokeEventsCardViewAdapter(
    val context: Context,
    val storageReference: StorageReference,
    var smokeEvents: MutableList<SmokeEvent>,
    var isEditable: Boolean,
    var isPublicSmokeView: Boolean,
    var tempUnitOnSmoke: String?
) : RecyclerView.Adapter<SmokeEventsCardViewAdapter.AdapterViewHolder>() {
    /**
     * Set together with dateUtils and smokeService in onCreateViewHolder; binding reads all three,
     * which works because RecyclerView creates a holder before it binds one.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Called with the tapped event, the action the edit-or-delete dialog reports and the event's
     * index; while it is null, a selection is dropped.
     */
    var handleDialogSelection: ((SmokeEvent, Int, Int) -> Unit)? = null
    /**
     * Receives the position of the card whose image deletion was confirmed; the path stays on the
     * event until removeImagePathFromEvent is called.
     */
    var handleImageDelete: ((Int) -> Unit)? = null

    private lateinit var dateUtils: DateUtils
    private lateinit var smokeService: SmokeService

    /**
     * Read-only view over the same list, so it reflects every later sort and change, and follows
     * smokeEvents if that property is reassigned.
     */
    val itemList: List<SmokeEvent>
        get() = smokeEvents

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // Sorting here as well as in addItem and replaceItem means that positions bound after the
        // first holder is created already follow time order, even when the list was handed in
        // unsorted.
        if (smokeEvents.size > 1) {
            smokeEvents.sortBy { it.dateTime }
        }
        val v =
            LayoutInflater.from(context).inflate(R.layout.smoke_event_layout_card_view, parent, false)
        // Each new holder creates fresh helpers that overwrite the shared fields, so all holders
        // use whichever were made last.
        dateUtils = DateUtils()
        smokeService = SmokeService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return AdapterViewHolder(v)
    }

    override fun getItemCount(): Int {
        return smokeEvents.size
    }

    /**
     * The new event is appended and the list re-sorted by dateTime, so it lands in its time slot
     * rather than at the end; sortBy is stable, so events with equal times keep their order.
     */
    fun addItem(smokeEvent: SmokeEvent) {
        this.smokeEvents.add(smokeEvent)
        if (smokeEvents.size > 1) {
            smokeEvents.sortBy { it.dateTime }
        }
        // A full refresh is used because the sort can move any item, so no single changed position
        // is known.
        this.notifyDataSetChanged()
    }

    /**
     * eventIndex must be a current position in the sorted list; only that card is rebound, and
     * there is no re-sort because the time does not change.
     */
    fun updateImageOnSmokeEvent(eventIndex: Int, imagePath: String) {
        this.smokeEvents[eventIndex].imagePath = imagePath
        this.notifyItemChanged(eventIndex)
    }

    /**
     * With the path null, the rebind hides the image view and the delete button and, on an
     * editable card, shows the add-image button again.
     */
    fun removeImagePathFromEvent(eventIndex: Int) {
        this.smokeEvents[eventIndex].imagePath = null
        this.notifyItemChanged(eventIndex)
    }

    /**
     * index is the position before sorting. Example: with times 10:00, 11:00, 12:00, replacing
     * index 0 with an event at 11:30 gives 11:00, 11:30, 12:00, so the new event ends up at index
     * 1.
     */
    fun replaceItem(smokeEvent: SmokeEvent, index: Int) {
        this.smokeEvents[index] = smokeEvent
        if (smokeEvents.size > 1) {
            smokeEvents.sortBy { it.dateTime }
        }
        this.notifyDataSetChanged()
    }

    /**
     * The event is looked up by index when the dialog answers, so the index must still be valid in
     * the current list.
     */
    fun handleEditOrDeleteDialogAction(action: Int, indexOfSmokeEvent: Int) {
        handleDialogSelection?.invoke(smokeEvents[indexOfSmokeEvent], action, indexOfSmokeEvent)
    }

    override fun onBindViewHolder(holder: AdapterViewHolder, position: Int) {
        holder.setCardViewData(smokeEvents[position], position)
    }

    /**
     * Listeners are attached once per holder in init and read adapterPosition at click time, so a
     * recycled holder acts on the event it currently shows.
     */
    inner class AdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // isEditable is checked on each click, so changing it alters behaviour without a
            // rebind; the dialog gets the current position and returns it with the chosen action.
            itemView.setOnClickListener {
                if (isEditable) {
                    EditOrDeleteSmokeEventAlertDialog(this@SmokeEventsCardViewAdapter.context as Activity).show(adapterPosition) { action, indexOfSmokeEvent ->
                        handleEditOrDeleteDialogAction(action, indexOfSmokeEvent)
                    }
                }
            }
            // The card's position is used as the picker's request code, so the activity's result
            // arrives tagged with that position.
            itemView.findViewById<Button>(R.id.add_image_to_smoke_event_btn).setOnClickListener {
                if (isEditable) {
                    val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    (this@SmokeEventsCardViewAdapter.context as Activity).startActivityForResult(pickPhoto, adapterPosition)
                }
            }
            // Viewing works even on cards that are not editable; the download URL is fetched again
            // on every tap, and nothing opens if the lookup fails.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).setOnClickListener {
                val imagePath = this@SmokeEventsCardViewAdapter.smokeEvents[adapterPosition].imagePath
                if (imagePath != null) {
                    val imageReference = storageReference.child(imagePath)
                    imageReference.downloadUrl.addOnSuccessListener { uri ->
                        ImageViewer.Builder(this@SmokeEventsCardViewAdapter.context, arrayOf(uri.toString())).show()
                    }
                }
            }
            // The position is forwarded only when the confirmation dialog reports action 2; any
            // other action is ignored.
            itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).setOnClickListener {
                DeleteImageConfirmationDialog(this@SmokeEventsCardViewAdapter.context as Activity)
                    .show { action ->
                        if (action == 2) {
                            handleImageDelete?.invoke(adapterPosition)
                        }
                    }
            }
        }
        /**
         * Sets every part of the card on each bind, because a recycled holder still carries the
         * visibilities, texts and backgrounds of the event it showed before. Later blocks override
         * earlier ones: the editable and path checks near the end decide the image parts, together
         * with the delayed showImageView after a download.
         */
        fun setCardViewData(smokeEvent: SmokeEvent, position: Int) {
            val imagePath = smokeEvent.imagePath
            // A null or empty path skips the download entirely, and the spinner stays in whatever
            // state the layout or an earlier bind left it. The image view is tagged with the path
            // it waits for, so a lookup that ends after the holder was bound to another event is
            // dropped.
            itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).tag = imagePath
            if (!imagePath.isNullOrEmpty()) {
                // The spinner shows first and is hidden later, either by showImageView on success
                // or by the failure listener.
                itemView.findViewById<ProgressBar>(R.id.smoke_event_image_progress_spinner).visibility =
                    View.VISIBLE

                val imageReference = storageReference.child(imagePath)

                // Firebase task listeners added without an executor run on the main thread, so the
                // views can be changed directly here.
                imageReference.downloadUrl.addOnSuccessListener { uri ->
                    if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).tag != imagePath) return@addOnSuccessListener
                    // Fresco is asked to decode the image downsampled to about 100 by 100 pixels,
                    // so a thumbnail in the scrolling list does not hold a full-size bitmap.
                    val imageRequest: ImageRequest = ImageRequestBuilder
                        .newBuilderWithSource(
                            Uri.parse(
                                uri.toString()
                            )
                        )
                        .setResizeOptions(
                            ResizeOptions(
                                100,
                                100
                            )
                        )
                        .build()
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view)
                        .setImageRequest(imageRequest)
                    // Visibility changes are left to showImageView, so the spinner stays up
                    // briefly after the request is set.
                    showImageView()
                }.addOnFailureListener {
                    // On failure the image, the delete button and the spinner are all hidden, and
                    // the card shows no thumbnail; the add-image button is not shown here.
                    if (itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).tag != imagePath) return@addOnFailureListener
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                        View.GONE
                    itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).visibility =
                        View.GONE
                    itemView.findViewById<ProgressBar>(R.id.smoke_event_image_progress_spinner).visibility =
                        View.GONE
                }
            }


            // Each event must have a dateTime; a null one makes this line throw.
            itemView.findViewById<TextView>(R.id.smoke_event_date_text_view).text =
                dateUtils.getFormattedShortDateTimeFromDate(smokeEvent.dateTime!!)

            // Null and -1.0 both mean no reading and show a dash. A reading is truncated to an Int
            // before formatting, so 225.7 is passed as 225; getTemperatureDisplayValue chooses the
            // unit from the public-view flag, the smoke's unit and the preferences.
            if (smokeEvent.meatTemperature != null && smokeEvent.meatTemperature != -1.0) {
                itemView.findViewById<TextView>(R.id.smoke_event_meat_temp_text_view).text =
                    smokeService.getTemperatureDisplayValue(isPublicSmokeView, tempUnitOnSmoke, sharedPreferences, smokeEvent.meatTemperature!!.toInt())
            } else {
                itemView.findViewById<TextView>(R.id.smoke_event_meat_temp_text_view).text =
                    "-"
            }

            // Same rule as the meat temperature: null or -1.0 shows a dash.
            if (smokeEvent.cookerTemperature != null && smokeEvent.cookerTemperature != -1.0) {
                itemView.findViewById<TextView>(R.id.smoke_event_cooker_temp_text_view).text =
                    smokeService.getTemperatureDisplayValue(isPublicSmokeView, tempUnitOnSmoke, sharedPreferences, smokeEvent.cookerTemperature!!.toInt())
            } else {
                itemView.findViewById<TextView>(R.id.smoke_event_cooker_temp_text_view).text =
                    "-"
            }

            // Same rule again for the weather reading.
            if (smokeEvent.weatherTemperature != null && smokeEvent.weatherTemperature != -1.0) {
                itemView.findViewById<TextView>(R.id.smoke_event_weather_temp_text_view).text =
                    smokeService.getTemperatureDisplayValue(isPublicSmokeView, tempUnitOnSmoke, sharedPreferences, smokeEvent.weatherTemperature!!.toInt())
            } else {
                itemView.findViewById<TextView>(R.id.smoke_event_weather_temp_text_view).text =
                    "-"
            }

            // Null or empty actions hide both the actions row and its divider, so no empty row is
            // shown.
            if (smokeEvent.actions.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(R.id.smoke_event_action_layout).visibility =
                    View.GONE
                itemView.findViewById<View>(R.id.smoke_event_action_divider).visibility =
                    View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.smoke_event_action_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<View>(R.id.smoke_event_action_divider).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.smoke_event_actions_text_view).text =
                    smokeEvent.actions
            }
            // smokeStart is checked first, so it wins when smokeEnd is also true; each marker sets
            // its own label and its own card background color.
            if (smokeEvent.smokeStart == true) {
                itemView.findViewById<View>(R.id.smoke_start_end_action_divider).visibility =
                    View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.smoke_start_end_actions_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.smoke_start_end_actions_text_view).text =
                    context.getString(R.string.smoke_start)
                itemView.findViewById<LinearLayout>(R.id.smoke_event_card_layout)
                    .setBackgroundResource(R.color.smokeEventStartBackground)
            } else if (smokeEvent.smokeEnd == true) {
                itemView.findViewById<View>(R.id.smoke_start_end_action_divider).visibility =
                    View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.smoke_start_end_actions_layout).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.smoke_start_end_actions_text_view).text =
                    context.getString(R.string.smoke_end)
                itemView.findViewById<LinearLayout>(R.id.smoke_event_card_layout)
                    .setBackgroundResource(R.color.smokeEventEndBackground)
            } else if (!imagePath.isNullOrEmpty() || isEditable) {
                itemView.findViewById<View>(R.id.smoke_start_end_action_divider).visibility =
                    View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.smoke_start_end_actions_layout).visibility =
                    View.VISIBLE
                // The text is cleared because a recycled holder may still show a start or end
                // label.
                itemView.findViewById<TextView>(R.id.smoke_start_end_actions_text_view).text = ""
                itemView.findViewById<LinearLayout>(R.id.smoke_event_card_layout)
                    .setBackgroundResource(R.color.colorPrimaryVeryCloseDark)
            } else {
                itemView.findViewById<View>(R.id.smoke_start_end_action_divider).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.smoke_start_end_actions_layout).visibility =
                    View.GONE
                itemView.findViewById<LinearLayout>(R.id.smoke_event_card_layout)
                    .setBackgroundResource(R.color.colorPrimaryVeryCloseDark)
            }
            // An editable card shows either the add-image button (no path) or the image at 196 dp
            // wide; a read-only card never shows the add button and uses a width of 230 dp.
            if (isEditable) {
                if (imagePath.isNullOrEmpty()) {
                    itemView.findViewById<Button>(R.id.add_image_to_smoke_event_btn).visibility =
                        View.VISIBLE
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                        View.GONE
                    itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).visibility =
                        View.GONE
                    // Resource id 0 removes the wrapper's background.
                    itemView.findViewById<ConstraintLayout>(R.id.image_details_wrapper)
                        .setBackgroundResource(0)
                } else {
                    itemView.findViewById<Button>(R.id.add_image_to_smoke_event_btn).visibility =
                        View.GONE
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                        View.VISIBLE
                    // The width is changed in place on the existing params object.
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).layoutParams.width =
                        UtilService().dpToPx(196).toInt()
                    itemView.findViewById<ConstraintLayout>(R.id.image_details_wrapper)
                        .setBackgroundResource(R.color.colorPrimaryDarkDark)
                }
            } else {
                itemView.findViewById<Button>(R.id.add_image_to_smoke_event_btn).visibility =
                    View.GONE
                if (imagePath.isNullOrEmpty()) {
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                        View.GONE
                    itemView.findViewById<ConstraintLayout>(R.id.image_details_wrapper).visibility =
                        View.GONE
                } else {
                    // A read-only card hides the whole image wrapper when there is no image and
                    // shows it when there is one.
                    itemView.findViewById<ConstraintLayout>(R.id.image_details_wrapper).visibility =
                        View.VISIBLE
                    val imageViewParams =
                        itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).layoutParams
                    imageViewParams.width = UtilService().dpToPx(230).toInt()
                    // Assigning the params back makes the view request a new layout with the 230
                    // dp width.
                    itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).layoutParams =
                        imageViewParams

                    itemView.findViewById<ConstraintLayout>(R.id.image_details_wrapper)
                        .setBackgroundResource(R.color.colorPrimaryDarkDark)

                }
            }
            // Final pass for both modes: without a path the image and the delete button are
            // hidden; with a path the add button is hidden, and on a read-only card the delete
            // button is hidden too, which showImageView also leaves hidden.
            if (imagePath.isNullOrEmpty()) {
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                    View.GONE
                itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).visibility =
                    View.GONE
            } else {
                itemView.findViewById<Button>(R.id.add_image_to_smoke_event_btn).visibility =
                    View.GONE
                if (!isEditable) {
                    itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).visibility =
                        View.GONE
                }
            }
        }

        /**
         * Called from the download success listener; after 500 ms it swaps the spinner for the
         * image and shows the delete button, but only on editable cards.
         */
        fun showImageView() {
            // Handler() binds to the looper of the calling thread, which is the main thread here
            // because the success listener runs there.
            Handler().postDelayed({
                itemView.findViewById<ProgressBar>(R.id.smoke_event_image_progress_spinner).visibility =
                    View.GONE
                itemView.findViewById<SimpleDraweeView>(R.id.smoke_event_image_view).visibility =
                    View.VISIBLE
                if (isEditable) {
                    itemView.findViewById<ImageView>(R.id.delete_image_from_smoke_event_btn).visibility =
                        View.VISIBLE
                }
            }, 500)

        }

    }
}
