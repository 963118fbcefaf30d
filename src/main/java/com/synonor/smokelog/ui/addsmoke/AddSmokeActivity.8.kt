package com.synonor.smokelog.ui.addsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.charts.MeatTempChart
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.utils.ReviewRequestService
import java.io.Serializable
import java.util.Date

/**
 * Screen for creating or editing a smoke. Edits to events trigger draft saves, and images are
 * uploaded to storage after the smoke itself is saved.
 */
class AddSmokeActivity : AppCompatActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    internal lateinit var storageReference: StorageReference
    internal lateinit var smokeService: SmokeService
    private lateinit var sharedPreferences : SharedPreferences
    private lateinit var smokeImageBytes: ByteArray
    private var smokeEvents: MutableList<SmokeEvent> = arrayListOf()

    internal var smokeDateCreated: Date? = null
    private lateinit var nameEditText: EditText
    private var smokeImageSelected = false
    private var imageChanged = false
    private var finishingSmokeLoading = false
    private lateinit var cookHoursEditText: EditText
    private lateinit var cookMinutesEditText: EditText
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter
    private lateinit var smokeEventTableLayout: LinearLayout
    private lateinit var meatTempLineChart: LineChart
    private lateinit var meatTempLineChartLayout: RelativeLayout
    internal lateinit var loadingDialog: LoadingDialog
    private lateinit var addSmokeStartEventToLogBtn : Button
    private lateinit var addSmokeEndEventToLogBtn : Button
    private lateinit var deleteSmokeButton: Button

    private var isEdit = false
    private var loadingSmokeSave = false
    internal var autosaveLoading = false
    internal lateinit var savingDraftProgressBar : ProgressBar
    internal var editSmokeId : String? = null
    internal var editSmokeImagePath : String? = null

    internal fun editSmokeEventToListCallback(smokeEvent: SmokeEvent, index: Int) {
        // The list is updated first so the buttons, cook time and chart below read the edited
        // event. The draft is saved last.
        smokeEventsRecyclerViewAdapter.replaceItem(smokeEvent, index)
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(FirebaseKeys.EDIT_SMOKE_EVENT.toString(), Bundle())
        updateSmokeTimeIfHasStartAndEndSmokeEvents()
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEventsRecyclerViewAdapter.itemList)
        saveDraftSmoke(false)
    }

    private fun deleteSmokeEventToListCallback(index: Int) {
        // Removing must happen before notifyItemRemoved so the adapter's count already matches. An
        // out of range index throws here.
        smokeEventsRecyclerViewAdapter.itemList.removeAt(index)
        smokeEventsRecyclerViewAdapter.notifyItemRemoved(index)
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE_EVENT.toString(), Bundle())

        saveDraftSmoke(false)

        // The event table is hidden once the last event is removed.
        if(smokeEventsRecyclerViewAdapter.itemList.isNotEmpty()) {
            smokeEventTableLayout.visibility = View.VISIBLE
        }
        else {
            smokeEventTableLayout.visibility = View.GONE
        }
        updateSmokeTimeIfHasStartAndEndSmokeEvents()
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEventsRecyclerViewAdapter.itemList)
    }

    //EFFECT: updates the state of this view's Smoke Start and Smoke End buttons
    private fun updateSmokeStartAndEndAddEventButtons() {
        //smoke is started
        if(smokeService.getSmokeStartEvent(smokeEvents) != null) {
            //updates view to not show add smoke button BUT still take up space regardless - invisible
            addSmokeStartEventToLogBtn.visibility = View.INVISIBLE
        }
        else {
            //updates view to show add smoke event to log button even if there was an original smoke event
            addSmokeStartEventToLogBtn.visibility = View.VISIBLE
        }
        //smoke is ended
        if(smokeService.getSmokeEndEvent(smokeEvents) != null) {
            //updates view to not show add smoke button BUT still take up space regardless - invisible
            addSmokeEndEventToLogBtn.visibility = View.INVISIBLE
        }
        else {
            //updates view to show add smoke event button even if there was an original smoke event
            addSmokeEndEventToLogBtn.visibility = View.VISIBLE
        }
    }

    //EFFECT: If settings are turned on to calculate the cook time from events and the smoke has start and end events,
    //  then it fills the cook time edittexts with the time between them
    private fun updateSmokeTimeIfHasStartAndEndSmokeEvents() {
        // A missing preference counts as on, so cook time is filled from events unless the user
        // turned it off.
        if(!sharedPreferences.getBoolean("calculate_cook_time_from_events", true)) {
            return
        }
        val smokeStartEvent = smokeService.getSmokeStartEvent(smokeEvents)
        val smokeEndEvent = smokeService.getSmokeEndEvent(smokeEvents)
        if(smokeStartEvent == null || smokeEndEvent == null || smokeStartEvent.dateTime == null || smokeEndEvent.dateTime == null)
            return
        //Time between the start and end events, shown in the cook time edittexts
        val smokeDurationMilliseconds = smokeEndEvent.dateTime!!.time - smokeStartEvent.dateTime!!.time
        // A zero or negative span (end at or before start) leaves the cook time fields unchanged.
        if(smokeDurationMilliseconds <= 0)
            return
        // Worked example: 9,000,000 ms is 9000 s, which gives 2 hours and (9000 % 3600) / 60 = 30
        // minutes. Leftover seconds are dropped, and hours are not capped at 24.
        val totalSeconds = smokeDurationMilliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        cookHoursEditText.setText(hours.toString())
        cookMinutesEditText.setText(minutes.toString())
    }

    //EFFECT: checks if smoke events have any temp data, and will update UI for showing a meat temp chart
    private fun checkSmokeEventTempsAndDrawChartIfNeeded(smokeEvents: List<SmokeEvent>) {
        // A chart needs more than one event with a meat or cooker temperature. Otherwise the chart
        // and its fullscreen button are hidden.
        if(MeatTempChart().hasMoreThanOneSmokeEventWithMeatTempOrCookerTemp(smokeEvents)) {
            //More than one of the smokeEvents has temp data
            meatTempLineChartLayout.visibility = View.VISIBLE

            //draw the line chart in the temperature unit from settings
            val tempUnitSetting = sharedPreferences.getString("temperature_unit", "fahrenheit")

            val meatTempChart = MeatTempChart()
            meatTempChart.drawChart(this, meatTempLineChart, smokeEvents, tempUnitSetting)

            // Show full-screen button and set its click listener
            val fullscreenButton = findViewById<ImageButton>(R.id.meat_temp_full_screen_btn)
            fullscreenButton.visibility = View.VISIBLE
            // Setting the listener again replaces the earlier one, so the button always opens the
            // list from this latest redraw.
            findViewById<ImageButton>(R.id.meat_temp_full_screen_btn).setOnClickListener {
                openFullscreenChartActivity(smokeEvents, tempUnitSetting)
            }
        }
        else {
            //There are not enough smoke event temps in this smoke for a chart
            meatTempLineChartLayout.visibility = View.GONE
            val fullscreenButton = findViewById<ImageButton>(R.id.meat_temp_full_screen_btn)
            fullscreenButton.visibility = View.GONE
        }
    }

    // EFFECT: Opens the chart in full-screen mode
    private fun openFullscreenChartActivity(smokeEvents: List<SmokeEvent>, tempUnitSetting: String?) {
        val intent = Intent(this, ChartViewFullScreenActivity::class.java)
        // The cast throws ClassCastException if the runtime list does not implement Serializable.
        intent.putExtra("smokeEvents", smokeEvents as Serializable)
        intent.putExtra("tempUnit", tempUnitSetting)
        intent.putExtra("smokeTitle", nameEditText.text.toString())
        startActivity(intent)
    }

    internal fun saveSmokeCallback(successfulSave: Boolean, smoke: Smoke) {
        if(!successfulSave) {
            Toast.makeText(applicationContext, getString(R.string.error_saving_smoke), Toast.LENGTH_LONG).show()
            loadingSmokeSave = false
            autosaveLoading = true
            loadingDialog.hideDialog()
        }
        else {
            //Smoke was saved successfully!
            isEdit = true
            editSmokeId = smoke.id.toString()
            editSmokeImagePath = smoke.imagePath.toString()
            // Throws if the saved smoke has no creation date.
            smokeDateCreated = smoke.dateCreated!!
            // The image now matches the saved copy, so it only needs uploading again after another
            // change.
            imageChanged = false

            loadingSmokeSave = false

            deleteSmokeButton.visibility = View.VISIBLE

            //send analytic of smoke save
            logAddSmokeAnalyticEvent()

            //checks if the add smoke activity was going to exit after a save
            if(finishingSmokeLoading) {
                loadingDialog.hideDialog()

                finishingSmokeLoading = false

                val reviewRequestService = ReviewRequestService(this, firebaseAnalytics)
                if (reviewRequestService.shouldShowReviewRequestDialog(smoke.inProgress)) {
                    // The screen closes whatever the review flow reports.
                    reviewRequestService.showReviewRequest { success ->
                        finishActivity();
                    }
                }
                else {
                    finishActivity()
                }
            }
            else {
                uploadSmokeMainImage(smoke.imagePath)
            }
        }
    }

    //EFFECT: Checks and uploads the main image of the smoke if needed
    private fun uploadSmokeMainImage(imagePath: String?) {
        //User has not selected an image to upload or there is no image path to upload to
        if(!smokeImageSelected || imagePath!!.isBlank()) {
            // No image was picked or the path is blank. The save ends here, so the progress
            // indicator and autosave flag are cleared.
            savingDraftProgressBar.visibility = View.INVISIBLE
            autosaveLoading = false
            return
        }
        //Creates a reference to the smoke where we want to store our image
        val storageRef = storageReference.child(imagePath!!)
        //Create upload task
        val uploadTask = storageRef.putBytes(smokeImageBytes)
        //Waits for upload task to complete and reports if it was successful or not
        uploadTask.addOnSuccessListener { taskSnapshot ->
            Log.d("UPLOADING_IMAGE", "SUCCESSFUL IMAGE UPLOAD")
            savingDraftProgressBar.visibility = View.INVISIBLE
            // The flag is cleared on both success and failure, so it never stays set after an
            // upload finishes.
            autosaveLoading = false
        }.addOnFailureListener { exception ->
            Log.e("UPLOADING_IMAGE", "FAILURE TO UPLOAD", exception)
            Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_LONG).show()
            savingDraftProgressBar.visibility = View.INVISIBLE
            autosaveLoading = false
        }
    }

    //EFFECT: Checks and uploads the smoke smoke list card image.
    private fun uploadSmokeListImage(path: String, imageByteArray: ByteArray, loadingDialog: LoadingDialog) {
        // An empty path skips the upload completely, so neither the dialog nor the progress bar is
        // touched here.
        if(path.isNotEmpty()) {
            //Creates a reference to the smoke where we want to store our image
            val storageRef = storageReference.child(path)
            //Create upload task
            val uploadTask = storageRef.putBytes(imageByteArray)
            //Waits for upload task to complete and reports if it was successful or not
            uploadTask.addOnSuccessListener { taskSnapshot ->
                savingDraftProgressBar.visibility = View.INVISIBLE
                autosaveLoading = false
                // The draft is saved again only after the upload succeeds, so a failed upload
                // leaves the saved draft unchanged.
                saveDraftSmoke(false)
                loadingDialog.hideDialog()
            }.addOnFailureListener { exception ->
                    Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_LONG).show()
                    savingDraftProgressBar.visibility = View.INVISIBLE
                    autosaveLoading = false
                    loadingDialog.hideDialog()
                }
        }
    }

    //EFFECT: Uploads an image for a smoke event
    private fun uploadSmokeEventImage(imagePath: String, imageByteArray: ByteArray, smokeEventPosition: Int, loadingDialog: LoadingDialog) {
        if(imagePath.isNotEmpty()) {
            //Creates a reference to the image where we want to store our image
            val storageRef = storageReference.child(imagePath)
            //Create upload task
            val uploadTask = storageRef.putBytes(imageByteArray)
            //Waits for upload task to complete and reports if it was successful or not
            uploadTask.addOnSuccessListener { taskSnapshot ->
                smokeEventsRecyclerViewAdapter.updateImageOnSmokeEvent(smokeEventPosition, imagePath)

                savingDraftProgressBar.visibility = View.INVISIBLE
                autosaveLoading = false
                saveDraftSmoke(false)
                loadingDialog.hideDialog()
            }.addOnFailureListener { exception ->
                Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_LONG).show()
                savingDraftProgressBar.visibility = View.INVISIBLE
                autosaveLoading = false
                loadingDialog.hideDialog()
            }
        }
    }
}
