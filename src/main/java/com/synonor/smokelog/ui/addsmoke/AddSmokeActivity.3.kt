package com.synonor.smokelog.ui.addsmoke

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.utils.ConfirmFinishSmokeDialog
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.LoadingDialog
import java.util.Calendar
import java.util.Date

/**
 * Screen for creating or editing a smoke. A smoke is saved either as a draft or as finished.
 */
class AddSmokeActivity : AppCompatActivity() {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var storageReference: StorageReference

    private lateinit var loadingDialog: LoadingDialog

    private lateinit var recipeService: RecipeService

    private lateinit var nameEditText: EditText
    private lateinit var dateEditText: EditText
    private lateinit var publicSmokeSwitch: Switch
    private lateinit var tempEditText: EditText
    private lateinit var humidityEditText: EditText
    private lateinit var windSpeedEditText: EditText
    private lateinit var meatTypeEditText: EditText
    private lateinit var meatCutEditText: EditText
    private lateinit var meatPurchasedFromEditText: EditText
    private lateinit var meatQualityGradeEditText: EditText
    private lateinit var meatWeightEditText: EditText
    private lateinit var meatPriceEditText: EditText
    private lateinit var smokerSetupEditText: EditText
    private lateinit var preparationsEditText: EditText
    private lateinit var smokerEditText: EditText
    private lateinit var woodEditText: EditText
    private lateinit var woodAcquiredFromEditText: EditText
    private lateinit var cookHoursEditText: EditText
    private lateinit var cookMinutesEditText: EditText
    private lateinit var restHoursEditText: EditText
    private lateinit var restMinutesEditText: EditText
    private lateinit var notesEditText: EditText
    private lateinit var improvementsEditText: EditText
    private lateinit var ratingBar: RatingBar
    private lateinit var deleteSmokeButton: Button

    private lateinit var selectedDate: Date

    private var recipesOnSmoke: MutableList<Recipe> = mutableListOf()

    private var finishingSmokeLoading = false
    private var loadingSmokeSave = false
    private var bitmapImageCompressing = false

    private var isSaveDraftEvent = false
    private var isEdit = false

    private var smokeEvents: MutableList<SmokeEvent> = mutableListOf()
    private var otherImagesList: MutableList<String> = mutableListOf()

    /**
     * The progress bar shows only while recipes are fetched. A null or empty id list skips the
     * fetch and shows the "no recipes" text at once.
     */
    private fun fetchRecipesInsideSmoke(smoke: Smoke) {
        if (!smoke.recipeIds.isNullOrEmpty()) {
            findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recipes_used_recycler_view).visibility = View.GONE
            findViewById<TextView>(R.id.no_recipes_used_text_view).visibility = View.GONE
            recipeService.fetchRecipesByIds(
                firestoreDb,
                smoke.recipeIds!!
            ) { success, recipes ->
                recipesOnSmoke = recipes
                // Setup runs before the response is handled, and runs even when the fetch failed.
                // This way the screen still becomes usable without its recipes.
                handleInitializationAfterDataFetched()
                handleRecipeDataResponse(success)
            }
        } else {
            findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recipes_used_recycler_view).visibility = View.GONE
            findViewById<TextView>(R.id.no_recipes_used_text_view).visibility = View.VISIBLE
            handleInitializationAfterDataFetched()
            handleRecipeDataResponse(true)
        }
    }

    /**
     * Wires the buttons and input listeners. When reached from fetchRecipesInsideSmoke, this
     * happens only after recipesOnSmoke holds the fetch result.
     */
    private fun handleInitializationAfterDataFetched() {
        setupSaveButtons()
        setupCollapsibleToolbar()
        setupAddMainImageButton()
        setupOtherImagesViews()
        setupSmokeEventViews()
        setupRecipesViews()
        handleInputChanges()
    }

    private fun initializeFilledInEditFields(smokeToEdit: Smoke) {
        nameEditText.setText(smokeToEdit.title)
        // The smoke being edited must have a date, or this throws.
        selectedDate = smokeToEdit.date!!
        Calendar.getInstance().time = selectedDate
        // Comparing as a string treats both a Boolean true and the text "true" as public. Null
        // counts as private.
        publicSmokeSwitch.isChecked = smokeToEdit.isPublic != null && smokeToEdit.isPublic.toString() == "true"

        dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate))

        // With an image path, the toolbar image is shown only after its download URL resolves.
        // Without one, it is shown straight away.
        if (smokeToEdit.imagePath != null && smokeToEdit.imagePath!!.isNotEmpty()) {
            val mainImageRef = storageReference.child(smokeToEdit.imagePath!!)
            mainImageRef.downloadUrl.addOnSuccessListener {
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(it.toString())).build()
                toolbarImage.setImageRequest(imageRequest)
                showToolbarImage()
            }
        } else {
            showToolbarImage()
        }

        smokeToEdit.otherImages?.let {
            this.otherImagesList = it
        }

        // Fractional readings are truncated for display, e.g. 72.6 shows as "72".
        smokeToEdit.weatherTemperature?.let {
            Log.e("WEATHER TEMP: ", it.toInt().toString())
            tempEditText.setText(it.toInt().toString())
        }
        smokeToEdit.weatherHumidity?.let { humidityEditText.setText(it.toInt().toString()) }
        smokeToEdit.weatherWindSpeed?.let { windSpeedEditText.setText(it.toInt().toString()) }

        meatTypeEditText.setText(smokeToEdit.meatType)
        smokeToEdit.meatCut?.let { meatCutEditText.setText(it) }
        smokeToEdit.meatPurchasedFrom?.let { meatPurchasedFromEditText.setText(it) }
        smokeToEdit.meatQualityGrade?.let { meatQualityGradeEditText.setText(it) }

        // Shown as a Double string, so a weight of 5 appears as "5.0".
        smokeToEdit.meatWeight?.let {
            if (it.toDouble().toString() != "null") {
                meatWeightEditText.setText(it.toDouble().toString())
            }
        }
        smokeToEdit.price?.let {
            if (it.toDouble().toString() != "null") {
                meatPriceEditText.setText(it.toDouble().toString())
            }
        }

        smokeToEdit.smokerSetup?.let { smokerSetupEditText.setText(it) }
        smokeToEdit.preparations?.let { preparationsEditText.setText(it) }

        smokeToEdit.smokerUsed?.let { smokerEditText.setText(it) }
        smokeToEdit.woodFuelSource?.let { woodEditText.setText(it) }
        smokeToEdit.woodAcquiredFrom?.let { woodAcquiredFromEditText.setText(it) }
        smokeToEdit.smokeTimeHours?.let {
            if (it.toString() != "null") {
                cookHoursEditText.setText(it.toString())
            }
        }
        smokeToEdit.smokeTimeMinutes?.let {
            if (it.toString() != "null") {
                cookMinutesEditText.setText(it.toString())
            }
        }

        // Rest time is truncated to whole numbers, unlike cook time, which is shown as stored.
        smokeToEdit.restTimeHours?.let {
            if (it.toInt().toString() != "null") {
                restHoursEditText.setText(it.toInt().toString())
            }
        }

        // toMutableList makes a new list, so edits on this screen don't change smokeToEdit.events.
        smokeToEdit.events?.let {
            smokeEvents = it.toMutableList()
        }

        smokeToEdit.restTimeMinutes?.let {
            if (it.toInt().toString() != "null") {
                restMinutesEditText.setText(it.toInt().toString())
            }
        }

        smokeToEdit.notes?.let { notesEditText.setText(it) }
        smokeToEdit.improvements?.let { improvementsEditText.setText(it) }
        // Only whole stars are restored, e.g. a rating of 3.5 shows as 3.
        smokeToEdit.rating?.let { ratingBar.rating = it.toInt().toFloat() }

    }

    private fun setupSaveButtons() {
        val fabFinishSmoke = findViewById<FloatingActionButton>(R.id.fab)
        val fabSaveDraftSmoke = findViewById<FloatingActionButton>(R.id.fab_save_draft)
        val buttonSaveVisibleFinishSmoke = findViewById<Button>(R.id.bottom_save_smoke_button)
        val buttonSaveVisibleDraftSmoke = findViewById<Button>(R.id.bottom_save_draft_smoke_button)
        // The FAB and the bottom button trigger the same actions, so either can be used.
        fabFinishSmoke.setOnClickListener { confirmFinishSmokeDialog() }
        fabSaveDraftSmoke.setOnClickListener { saveDraftSmoke(true) }
        buttonSaveVisibleFinishSmoke.setOnClickListener { confirmFinishSmokeDialog() }
        buttonSaveVisibleDraftSmoke.setOnClickListener { saveDraftSmoke(true) }

        deleteSmokeButton.setOnClickListener(DeleteSmokeClickListener(this))

        // Creates the dialog only once, so a second call keeps the dialog already in use.
        if (!::loadingDialog.isInitialized) {
            loadingDialog = LoadingDialog(this)
        }
    }

    /**
     * On success, logs the delete with type "button_edit" and closes the screen. On failure, the
     * screen stays open and a toast is shown.
     */
    fun handleDeleteSmokeResponse(successful: Boolean) {
        if (successful) {
            val bundle = Bundle()
            bundle.putString("delete_type", "button_edit")
            firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE.toString(), bundle)
            finishActivity()
        } else {
            Toast.makeText(
                this,
                this.getString(R.string.error_deleting_smoke),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun confirmFinishSmokeDialog() {
        // Taps are ignored while a save is in progress or an image is compressing. This stops a
        // second save from starting.
        if (!loadingSmokeSave && !bitmapImageCompressing) {
            val invalidItems = validateInputFormAndCheckIfHasErrors()
            // The result is true when the form has errors.
            if (!invalidItems) {
                val dialog = ConfirmFinishSmokeDialog(this)
                dialog.show { result ->
                    // 1 means the user confirmed finishing the smoke
                    if (result == 1) {
                        val smokeToSave = buildSmokeFromFields(isDraftSmoke = false)
                        // When no smoke could be built, nothing is saved and no flags are set, so
                        // the user can try again.
                        if (smokeToSave != null) {
                            // Set before the async save starts, so the guard above blocks repeat
                            // taps until the save completes.
                            loadingSmokeSave = true
                            finishingSmokeLoading = true
                            isSaveDraftEvent = false
                            loadingDialog.showDialog("Finishing...", null)
                            smokeService.saveSmokeForUser(
                                firestoreDb,
                                smokeToSave,
                                isEdit,
                                SmokeSavedCallback(this)
                            )
                        } else {
                            Log.d("FIRESTORE", "Smoke to save was null and couldn't save!")
                        }
                    }
                }
            } else {
                Log.d("FIRESTORE", "INVALID ITEMS AND NOT ready to save everything!")
                Toast.makeText(
                    applicationContext,
                    getString(R.string.fill_all_fields),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
