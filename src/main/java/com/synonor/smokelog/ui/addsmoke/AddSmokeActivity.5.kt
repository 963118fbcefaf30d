package com.synonor.smokelog.ui.addsmoke

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.SmokeEvent
import java.util.Calendar

/**
 * Screen for editing a draft smoke. It shows the extra images held in storage, the list of smoke
 * events with buttons to log a general, start or end event, and the meat temperature chart.
 */
class AddSmokeActivity : AppCompatActivity() {

    internal var otherImagesList: MutableList<String> = mutableListOf()
    private var smokeEvents: MutableList<SmokeEvent> = mutableListOf()
    private val IMAGES_LIST_REQ_CODE: Int

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var storageReference: StorageReference
    internal lateinit var smokeService: SmokeService

    private lateinit var otherImagesRecyclerView: RecyclerView
    private lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter

    private lateinit var smokeEventTableLayout: LinearLayout

    private lateinit var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager
    private lateinit var smokeEventsRecyclerView: RecyclerView
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter

    private lateinit var addSmokeEventToLogBtn: Button
    private lateinit var addSmokeStartEventToLogBtn: Button
    private lateinit var addSmokeEndEventToLogBtn: Button

    private lateinit var meatTempLineChartLayout: RelativeLayout
    private lateinit var meatTempLineChart: LineChart

    private fun setupOtherImagesListViewAdapter() {
        if (otherImagesList.isNotEmpty()) {
            var imageDownloadCounter = 0
            val imageDownloadNum = otherImagesList.size
            // Pre-sized with nulls so each download URL is written at the same index as its path
            // in otherImagesList, whatever order the requests finish in. That keeps an adapter
            // index valid for both lists.
            val downloadedImagePaths: MutableList<String?> = arrayOfNulls<String?>(otherImagesList.size).toMutableList()
            otherImagesList.forEachIndexed { i, imagePath ->
                storageReference.child(imagePath).downloadUrl.addOnSuccessListener { uri ->
                    downloadedImagePaths[i] = uri.toString()
                    imageDownloadCounter += 1

                    // the adapter is built only once every download request has finished
                    if (imageDownloadCounter == imageDownloadNum) {
                        otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                                storageReference,
                                this@AddSmokeActivity,
                                downloadedImagePaths as MutableList<String>,
                                true
                        )

                        otherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                        otherImagesRecyclerView.visibility = View.VISIBLE
                        attachImageDeleteHandler()
                        setupAddOtherImageBtn()
                        findViewById<ProgressBar>(R.id.other_images_progress_bar).visibility = View.GONE
                    }
                }.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // Failures count toward the total as well, so the list and add button
                        // still appear once every request has answered. Otherwise one failed
                        // request would leave the progress bar showing.
                        imageDownloadCounter += 1

                        if (imageDownloadCounter == imageDownloadNum) {
                            otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                                    storageReference,
                                    this@AddSmokeActivity,
                                    downloadedImagePaths as MutableList<String>,
                                    true
                            )

                            otherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                            otherImagesRecyclerView.visibility = View.VISIBLE
                            attachImageDeleteHandler()
                            setupAddOtherImageBtn()
                            findViewById<ProgressBar>(R.id.other_images_progress_bar).visibility = View.GONE
                        }
                    }
                })
            }
        } else {
            // With no images there is nothing to wait for, so the empty adapter is attached at
            // once and the add button is still offered.
            otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                    storageReference,
                    this@AddSmokeActivity,
                    mutableListOf(),
                    true
            )

            otherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
            otherImagesRecyclerView.visibility = View.VISIBLE
            setupAddOtherImageBtn()
            attachImageDeleteHandler()
            findViewById<ProgressBar>(R.id.other_images_progress_bar).visibility = View.GONE
        }
    }

    /**
     * One index is removed from both the adapter and otherImagesList, so the two must stay in the
     * same order.
     */
    internal fun attachImageDeleteHandler() {
        otherImagesRecyclerViewAdapter.setHandleImageDelete { index ->
            val imagePathToRemove = otherImagesList[index]
            otherImagesRecyclerViewAdapter.removeImagePath(index)
            otherImagesList.removeAt(index)
            // The draft is saved without the path before the stored file is deleted.
            saveDraftSmoke(false)

            smokeService.deleteImageFromPath(firebaseStorage, imagePathToRemove)
        }
    }

    /**
     * This is only called once the image adapter exists, so a picked image always has a list to
     * join. The result comes back under IMAGES_LIST_REQ_CODE.
     */
    internal fun setupAddOtherImageBtn() {
        findViewById<Button>(R.id.add_other_image_button).visibility = View.VISIBLE

        findViewById<Button>(R.id.add_other_image_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGES_LIST_REQ_CODE)
        }
    }

    private fun setupSmokeEventViews() {
        smokeEventsRecyclerView = findViewById(R.id.smoke_events_recyclerview)
        smokeEventTableLayout = findViewById(R.id.smoke_event_table_header_layout)

        // Show either the table header or the "no events" text, never both.
        if (smokeEvents.size > 0) {
            smokeEventTableLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_events_text_view).visibility = View.GONE
        } else {
            smokeEventTableLayout.visibility = View.GONE
            findViewById<TextView>(R.id.no_events_text_view).visibility = View.VISIBLE
        }

        smokeEventsRecyclerViewLayoutManager = LinearLayoutManager(this@AddSmokeActivity)

        // Falls back to fahrenheit when no unit has been chosen.
        val temperatureUnit = sharedPreferences.getString("temperature_unit", "fahrenheit")
        smokeEventsRecyclerViewAdapter = SmokeEventsCardViewAdapter(
                this@AddSmokeActivity,
                storageReference,
                smokeEvents,
                true,
                isNewSmoke = false,
                temperatureUnit
        )

        smokeEventsRecyclerView.layoutManager = smokeEventsRecyclerViewLayoutManager
        smokeEventsRecyclerView.adapter = smokeEventsRecyclerViewAdapter

        addSmokeEventToLogBtn = findViewById(R.id.add_smoke_event_to_log_button)
        addSmokeEventToLogBtn.setOnClickListener {
            val newLogDate = Calendar.getInstance().time
            // A placeholder event stamped with the current time that is neither start nor end. The
            // dialog fills in the rest.
            val dummySmokeEvent = SmokeEvent(
                    null,
                    newLogDate,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isSmokeStart = false,
                    isSmokeEnd = false
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeEventLogCallback = SmokeEventLogCallback(this@AddSmokeActivity)
            // Checked against the current list so the dialog offers start or end only where the
            // service allows them.
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeEventLogCallback)
        }

        addSmokeStartEventToLogBtn = findViewById(R.id.add_smoke_start_event_to_log_button)
        // At most one start event is offered through this button. INVISIBLE rather than GONE keeps
        // the button row's layout unchanged.
        if (smokeService.getSmokeStartEvent(smokeEvents) != null) {
            addSmokeStartEventToLogBtn.visibility = View.INVISIBLE
        }
        addSmokeStartEventToLogBtn.setOnClickListener {
            val newLogDate = Calendar.getInstance().time
            // Marked as a start event up front, so the start callback receives it already flagged.
            val dummySmokeEvent = SmokeEvent(
                    null,
                    newLogDate,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isSmokeStart = true,
                    isSmokeEnd = false
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeStartEventLogCallback = SmokeStartLogCallback(this@AddSmokeActivity)
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeStartEventLogCallback)
        }

        addSmokeEndEventToLogBtn = findViewById(R.id.add_smoke_end_event_to_log_button)
        // As with start, the end button is hidden once an end event exists.
        if (smokeService.getSmokeEndEvent(smokeEvents) != null) {
            addSmokeEndEventToLogBtn.visibility = View.INVISIBLE
        }
        addSmokeEndEventToLogBtn.setOnClickListener {
            val newLogDate = Calendar.getInstance().time
            val dummySmokeEvent = SmokeEvent(
                    null,
                    newLogDate,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isSmokeStart = false,
                    isSmokeEnd = true
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeEndEventLogCallback = SmokeEndLogCallback(this@AddSmokeActivity)
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeEndEventLogCallback)
        }

        // Negative deletes the event and positive opens it for editing. Any other button is
        // ignored.
        smokeEventsRecyclerViewAdapter.setHandleDialogSelection { smokeEvent: SmokeEvent, selection: Int, index: Int ->
            when (selection) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    deleteSmokeEventToListCallback(index)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
                    val canBeSmokeStartEvent = smokeService.canBeSmokeStartEvent(smokeEvents, smokeEvent)
                    val canBeSmokeEndEvent = smokeService.canBeSmokeEndEvent(smokeEvents, smokeEvent)
                    // The index is passed so the edit callback replaces the event in place.
                    addSmokeEventDialog.showEditDialog(smokeEvent, canBeSmokeStartEvent, canBeSmokeEndEvent, index, SmokeEventEditCallback(this))
                }
            }
        }

        // Only the event's image is removed, not the event itself. Storage is touched only if the
        // event had an image path.
        smokeEventsRecyclerViewAdapter.setHandleImageDelete { index ->
            val imagePathToRemove = smokeEvents[index].imagePath
            smokeEventsRecyclerViewAdapter.removeImagePathFromEvent(index)
            saveDraftSmoke(false)
            if (imagePathToRemove != null) {
                smokeService.deleteImageFromPath(firebaseStorage, imagePathToRemove)
            }
        }

        meatTempLineChartLayout = findViewById(R.id.meat_temp_line_chart_layout_add_view)
        meatTempLineChart = findViewById(R.id.meat_temp_line_chart_add_view)
        // The chart is drawn from the events as loaded, and only if their temperatures call for
        // it.
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEvents)
    }

}
