/*
 * Runs the form that creates or edits one smoke: views are bound, an existing smoke comes from the
 * intent or is fetched from Firestore by id, its recipes are fetched, and then the views are
 * wired. Debounced text edits, rating changes, event changes and picked main images each lead to
 * saveDraftSmoke, which builds a Smoke from the fields and hands it to SmokeService. Meanwhile
 * loadingSmokeSave and bitmapImageCompressing hold off a new save during a pending save or image
 * compression. The save callback keeps the returned id and image path so later saves update the
 * same record. Pictures are JPEG-compressed in AsyncTasks and stored under images/<uid>/<random
 * UUID>.
 */
@file:JvmName("AddSmokeActivityKt")

package com.synonor.smokelog.ui.addsmoke

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.jakewharton.rxbinding.widget.RxTextView
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.charts.MeatTempChart
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.utils.ConfirmFinishSmokeDialog
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.LeaveDuringAutoSaveAlertDialog
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.utils.ReviewRequestService
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import rx.android.schedulers.AndroidSchedulers

/**
 * Holds the state of one smoke entry: form fields, images, events, recipes and progress flags. All
 * the flags start false.
 *
 * Screen for creating or editing a smoke. A smoke is saved either as a draft or as finished.
 *
 * Screen for editing a draft smoke. It shows the extra images held in storage, the list of smoke
 * events with buttons to log a general, start or end event, and the meat temperature chart.
 *
 * Screen for creating or editing a smoke. Edits to events trigger draft saves, and images are
 * uploaded to storage after the smoke itself is saved.
 */
class AddSmokeActivity : AppCompatActivity() {

    /**
     * Set true by draft saves and false by the finish path; after a successful save
     * logAddSmokeAnalyticEvent reads it to choose between the draft-save and the finish-save
     * analytics event.
     */
    private var isSaveDraftEvent: Boolean = false
    /**
     * True from the start of a draft save or image upload until its result arrives; while it is
     * true, the back button shows LeaveDuringAutoSaveAlertDialog instead of leaving at once.
     */
    var autosaveLoading: Boolean = false
    /**
     * True while a SmokeService save request is outstanding; both save entry points return without
     * doing anything while it is set, so field changes made during a save do not start a second
     * overlapping write.
     */
    private var loadingSmokeSave: Boolean = false
    /**
     * Tells saveSmokeCallback to leave the screen after the save instead of going on to the main
     * image upload; set by the finish dialog and by draft saves started with exitActivity true,
     * and cleared on failure or once the exit begins.
     */
    private var finishingSmokeLoading: Boolean = false
    /**
     * Creation date carried through every rebuild of the Smoke; for a new smoke it stays
     * uninitialized until the first successful save supplies one, and buildSmokeFromFields sends
     * null until then.
     */
    lateinit var smokeDateCreated: Date
    /**
     * Keeps fetchSmokeToView from starting a second fetch while one is pending; cleared in
     * handleSmokeDataResponse whether or not the fetch succeeded.
     */
    private var fetchingSmokeData: Boolean = false

    private lateinit var bannerAdView: AdView
    private lateinit var bottomBannerAdView: AdView

    /**
     * Default preferences, read for the temperature, weight and speed units, the
     * cook-time-from-events setting and the ad-removal flag, and written for
     * SHOULD_REFRESH_SMOKES.
     */
    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var firebaseStorage: FirebaseStorage
    /**
     * Root Firebase Storage reference; every image download URL and upload in this class resolves
     * its path as a child of it.
     */
    lateinit var storageReference: StorageReference

    /**
     * Although marked for injection, onCreate assigns it from FirebaseFirestore.getInstance; every
     * Firestore request here passes it to the service that makes the call.
     */
    @Inject
    lateinit var firestoreDb: FirebaseFirestore
    /**
     * Recreated by setupPresetButtonEvents each time presets are fetched, built from the current
     * Firestore instance and SmokeService.
     */
    lateinit var presetFillDialog: OpenPresetFillDialog
    private lateinit var nameEditText:EditText
    lateinit var meatTypeEditText: EditText
    private lateinit var meatTypeAddPresetButton: ImageButton
    private lateinit var meatWeightEditText: EditText
    private lateinit var meatQualityGradeEditText: EditText
    private lateinit var meatPriceEditText: EditText
    private lateinit var meatPurchasedFromEditText: EditText
    private lateinit var meatTempLineChart: LineChart
    private lateinit var meatTempLineChartLayout: RelativeLayout
    private lateinit var currencyService: CurrencyService

    private lateinit var preparationsAddPresetButton: ImageButton
    private lateinit var smokerAddPresetButton: ImageButton
    private lateinit var woodAddPresetButton: ImageButton
    private lateinit var woodAcquiredFromAddPresetButton: ImageButton
    private lateinit var meatCutAddPresetButton: ImageButton
    private lateinit var smokerSetupAddPresetButton: ImageButton
    private lateinit var humidityEditText: EditText
    private lateinit var windSpeedEditText: EditText
    /**
     * JPEG bytes of the chosen main image at quality 25, written by BackgroundImageResizeMainImage
     * and read by uploadSmokeMainImage.
     */
    private lateinit var smokeImageBytes: ByteArray
    /**
     * True once the picker returned a main image; while it is false, uploadSmokeMainImage skips
     * the upload and just ends the saving state.
     */
    private var smokeImageSelected = false
    private lateinit var smokeImageUri: Uri
    private lateinit var smokeImageBitmap: Bitmap
    /**
     * Filled by fetchSmokePresets; when the stored presets have no lastUpdated value, an empty
     * SmokePreFills for the current user is used instead.
     */
    lateinit var smokePresets: SmokePreFills
    private lateinit var otherImagesLayout: LinearLayout
    /**
     * True after a new main image is picked and until the next successful save; while it is true,
     * buildSmokeFromFields gives the smoke a new random storage path instead of reusing
     * editSmokeImagePath.
     */
    private var imageChanged: Boolean = false
    /**
     * True while one of the three resize tasks runs; it blocks both save entry points so a smoke
     * is not saved before the compressed bytes exist.
     */
    private var bitmapImageCompressing: Boolean = false
    lateinit var toolbarImage: SimpleDraweeView
    /**
     * False only for a brand-new smoke before its first successful save; it decides whether
     * buildSmokeFromFields sends editSmokeId and is passed to saveSmokeForUser with each save.
     */
    private var isEdit: Boolean = false
    /**
     * Date shown in dateEditText; set to now for a new smoke and to the stored date when editing,
     * and placed in every built Smoke.
     */
    lateinit var selectedDate: Date
    @Inject lateinit var smokeService: SmokeService
    lateinit var loadingDialog: LoadingDialog
    lateinit var horizontalRecipesCardViewAdapter:HorizontalRecipesCardViewAdapter
    private lateinit var recipesUsedRecyclerView: RecyclerView

    /**
     * Made visible when a draft save or image upload starts and hidden again by whichever callback
     * ends it.
     */
    lateinit var savingDraftProgressBar: ProgressBar

    private lateinit var addSmokeEventToLogBtn: Button
    private lateinit var addSmokeStartEventToLogBtn: Button
    private lateinit var addSmokeEndEventToLogBtn: Button

    private lateinit var deleteSmokeButton: Button

    private lateinit var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager
    private lateinit var smokeEventsRecyclerView: RecyclerView
    private lateinit var smokeEventTableLayout: LinearLayout
    private lateinit var smokeEventsRecyclerViewAdapter:SmokeEventsCardViewAdapter

    private lateinit var addRecipeUsedButton:Button
    private lateinit var fullPageLayout:LinearLayout

    private lateinit var cookHoursEditText:EditText
    private lateinit var cookMinutesEditText:EditText

    private lateinit var restHoursEditText:EditText
    private lateinit var restMinutesEditText:EditText

    private lateinit var tempEditText:EditText

    private lateinit var ratingBar:RatingBar
    private lateinit var improvementsEditText:EditText
    lateinit var meatCutEditText:EditText
    lateinit var smokerEditText:EditText
    lateinit var smokerSetupEditText:EditText
    lateinit var woodEditText:EditText
    lateinit var woodAcquiredFromEditText:EditText
    lateinit var preparationsEditText:EditText
    lateinit var dateEditText:EditText
    private lateinit var notesEditText:EditText
    var isUsernameProfileSet:Boolean = false

    /**
     * Events of the loaded smoke; handed to the event adapter and read by the start and end event
     * lookups, the button visibility checks and the cook time calculation.
     */
    private var smokeEvents:MutableList<SmokeEvent> = mutableListOf()

    /**
     * Recipes fetched by id for this smoke; buildSmokeFromFields sends only their ids.
     */
    private var recipesOnSmoke:MutableList<Recipe> = mutableListOf()
    /**
     * Storage paths of the extra images in display order; the delete handler removes the same
     * index from this list and from the adapter, so both must stay aligned.
     */
    var otherImagesList:MutableList<String> = mutableListOf()

    /**
     * Copied from a loaded smoke and sent back unchanged on every save, so editing keeps the
     * stored value; a new smoke sends false.
     */
    private var smokeIsFeatured:Boolean? = false
    /**
     * Copied from a loaded smoke and sent back unchanged with each save; a new smoke sends an
     * empty map.
     */
    private var smokePublicLikes:MutableMap<String, SmokeLike>? = mutableMapOf()

    private lateinit var otherImagesLayoutManager: RecyclerView.LayoutManager
    lateinit var recipeService: RecipeService
    lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    lateinit var otherImagesRecyclerView: RecyclerView



    @Inject lateinit var firebaseAuth: FirebaseAuth
    /**
     * Firestore id of the smoke, set from an existing smoke or from the first successful save;
     * buildSmokeFromFields uses it as the id whenever isEdit is true.
     */
    lateinit var editSmokeId: String
    /**
     * Storage path of the current main image, empty when there is none; buildSmokeFromFields
     * reuses it unless a new image was picked.
     */
    lateinit var editSmokeImagePath: String
    lateinit var mainImageButton: Button
    lateinit var publicSmokeSwitch: Switch

    /**
     * Milliseconds bindDebounceChangeSave waits after the last change before saving a draft;
     * keystrokes 200 ms apart produce one save, 1000 ms after the final key.
     */
    private val debounceTimeout: Long = 1000

     /**
      * Request code handleImagePickerResponse matches to recognise a main-image pick; codes other
      * than this and IMAGES_LIST_REQ_CODE are treated as a smoke event position.
      */
     val MAIN_IMAGE_REQ_CODE = 9998
    /**
     * Request code for picks from the extra images add button, matched in
     * handleImagePickerResponse.
     */
    private val IMAGES_LIST_REQ_CODE = 9999

    companion object {
        private const val ERROR_ADDING_TAG = "ERROR_ADDING_TAG"

        /**
         * Intent extra key read by getIntentDetails to decide whether the passed smoke is opened
         * for editing.
         */
        private const val IS_EDIT_KEY = "is_edit"

        /**
         * Intent extra key under which startEditSmokeIntent stores the serialized Smoke that
         * getIntentDetails reads back.
         */
        private const val SMOKE_OBJECT_KEY = "smoke"

        /**
         * Opens this screen in edit mode with the whole smoke in the intent, so getIntentDetails
         * can fill the form without a Firestore fetch.
         */
        fun startEditSmokeIntent(context: Context, smoke: Smoke) {
            val editSmokeIntent = Intent(context, AddSmokeActivity::class.java)
            editSmokeIntent.putExtra(SMOKE_OBJECT_KEY, smoke)
            editSmokeIntent.putExtra(IS_EDIT_KEY, true)
            context?.startActivity(editSmokeIntent)
        }

        /**
         * Encodes the bitmap as JPEG at the given quality, 0 to 100, into memory and returns the
         * bytes; the resize tasks call it with 25.
         */
        fun getBytesFromBitmap(bitmap: Bitmap, quality: Int): ByteArray {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            return stream.toByteArray()
        }
    }

    /**
     * Order matters: currencyService must exist before bindAllInputViews sets the price hint, and
     * views must be bound before getIntentDetails fills them or toggles the delete button.
     * Clearing SHOULD_REFRESH_SMOKES here means that, within this class, it becomes true again
     * only through saveDraftSmoke.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_smoke)

        // The injected fields are replaced here with the default instances, and SmokeService is
        // created directly.
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        smokeService = SmokeService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Reset refresh key
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", false).apply()
        currencyService = CurrencyService(this)
        recipeService = RecipeService()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        initializeBannerAd()
        bindAllInputViews()
        fetchUserProfile()
        fetchSmokePresets()
        getIntentDetails()
    }

    /**
     * Every finish, including the one in finishActivity, plays the slide-out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    // Event fires each time activity appears
    override fun onResume() {
        // onResume also follows onCreate, so on first launch the profile and presets are each
        // fetched twice; each presets answer rewires the preset buttons.
        super.onResume()
        // Refresh the username profile state and the presets each time the activity resumes.
        fetchUserProfile()
        fetchSmokePresets()
    }

    /**
     * While an autosave or upload is pending, leaving waits on the warning dialog: option 1
     * leaves, and any other choice stays with the save still running.
     */
    override fun onBackPressed() {
        if (autosaveLoading) {
            val warning = LeaveDuringAutoSaveAlertDialog(this)
            warning.show { option ->
                when (option) {
                    1 -> {
                        super.onBackPressed()
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * All picker results, for the main image, the extra images and event images, go through
     * handleImagePickerResponse.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        handleImagePickerResponse(requestCode, resultCode, imageReturnedIntent)
    }

    /**
     * Ads are set up only when the boolean stored under the ad-removal product id is false; both
     * banners are made visible and loaded, and any exception is logged to Crashlytics instead of
     * ending the screen.
     */
    private fun initializeBannerAd() {
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            try {
                MobileAds.initialize(this) {}
                bannerAdView = findViewById(R.id.add_smoke_banner_ad)
                bannerAdView.visibility = View.VISIBLE

                findViewById<RelativeLayout>(R.id.bottom_add_smoke_banner_ad_layout).visibility = View.VISIBLE
                bottomBannerAdView = findViewById(R.id.bottom_add_smoke_banner_ad)

                bannerAdView.loadAd(AdRequest.Builder().build())
                bottomBannerAdView.loadAd(AdRequest.Builder().build())
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $ex")
            }
        }
    }

    /**
     * Records asynchronously whether the signed-in user's profile has a non-empty public username.
     */
    private fun fetchUserProfile() {
        UserProfileService()
            .fetchUserProfileByUserId(
                firestoreDb,
                firebaseAuth.currentUser?.uid.toString()
            ) { _, userProfile ->
                isUsernameProfileSet = !userProfile.publicUsername.isNullOrEmpty()
            }
    }

    /**
     * Null presets or presets without lastUpdated are replaced by an empty SmokePreFills for the
     * user, so smokePresets is set before setupPresetButtonEvents runs in the same callback.
     */
    private fun fetchSmokePresets() {
        smokeService.fetchSmokePresets(
            firestoreDb,
            firebaseAuth.currentUser?.uid.toString()
        ) { _, smokePresets ->
            smokePresets?.lastUpdated?.let {
                this.smokePresets = smokePresets
            } ?: run {
                this.smokePresets =
                    SmokePreFills(firebaseAuth.currentUser?.uid.toString())
            }
            setupPresetButtonEvents()
        }
    }

    /**
     * Two entry routes: from the main screen with transition_from_main_in_prog and smoke_id, which
     * fetches the smoke from Firestore, or with a serialized smoke and is_edit as set by
     * startEditSmokeIntent. The serialized route reaches view wiring here; the fetch route reaches
     * it through handleSmokeDataResponse.
     */
    private fun getIntentDetails() {
        if (intent.getBooleanExtra("transition_from_main_in_prog", false)) {
            val smokeId = intent.getStringExtra("smoke_id")
            fetchSmokeToView(smokeId)
            isEdit = true
        } else {
            // A missing extra, or one that is not a Smoke, gives null and falls into the new-smoke
            // branch below.
            val smoke = intent.getSerializableExtra(SMOKE_OBJECT_KEY) as? Smoke
            isEdit = intent.getBooleanExtra(IS_EDIT_KEY, false)
            if (isEdit && smoke != null) {
                // Copying the id and image path lets later saves update this same record and keep
                // its main image.
                editSmokeId = smoke.id!!
                editSmokeImagePath = smoke.imagePath!!

                // The delete button is shown only for a smoke that already exists;
                // saveSmokeCallback also shows it after a new smoke's first save.
                deleteSmokeButton.visibility = View.VISIBLE

                smokePublicLikes = smoke.publicLikes
                smokeIsFeatured = smoke.featured
                smokeDateCreated = smoke.dateCreated ?: Date()

                initializeFilledInEditFields(smoke)
            } else {
                // A new smoke defaults to today's date and no main image, and it has no delete
                // button and no recipe loading indicator.
                editSmokeImagePath = ""
                selectedDate = Date()
                dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate))
                deleteSmokeButton.visibility = View.GONE
                findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar).visibility = View.GONE
            }
            // A passed-in smoke goes through fetchRecipesInsideSmoke, which wires the views once
            // its recipes are known; a new smoke is wired now with an empty recipe list.
            if (smoke != null) { fetchRecipesInsideSmoke(smoke) }
            else {
                handleInitializationAfterDataFetched()
                handleRecipeDataResponse(true)
            }
        }
    }

    /**
     * Runs only with a non-empty id, a signed-in user and no fetch already pending; the loading
     * dialog opened here is hidden in handleSmokeDataResponse.
     */
    private fun fetchSmokeToView(smokeId: String?) {
        if (!smokeId.isNullOrEmpty() && !firebaseAuth.currentUser?.uid.isNullOrBlank() && !fetchingSmokeData) {
            fetchingSmokeData = true
            loadingDialog = LoadingDialog(this)
            loadingDialog.showDialog(getString(R.string.loading_ad_free), null)
            // fetch a smoke to edit
            smokeService.fetchSmokeForUserById(
                firestoreDb,
                smokeId,
                { successful, smoke -> handleSmokeDataResponse(successful, smoke!!) }
            )
        }
    }

    /**
     * The fields are filled only on success; in both cases the pending flag is cleared,
     * fetchRecipesInsideSmoke runs and wires the views, and the loading dialog is hidden.
     */
    private fun handleSmokeDataResponse(successful: Boolean, smoke: Smoke) {
        if (successful) {
            editSmokeId = smoke.id!!
            editSmokeImagePath = smoke.imagePath!!

            smokePublicLikes = smoke.publicLikes
            smokeIsFeatured = smoke.featured
            smokeDateCreated = smoke.dateCreated ?: Date()
            deleteSmokeButton.visibility = View.VISIBLE

            initializeFilledInEditFields(smoke)
        }
        fetchingSmokeData = false
        fetchRecipesInsideSmoke(smoke)
        loadingDialog.hideDialog()
    }

    /**
     * With recipe ids, a spinner stands in for the list until fetchRecipesByIds answers; with
     * none, the empty text shows at once. Both paths call handleInitializationAfterDataFetched
     * before handleRecipeDataResponse, since the latter needs the views bound by
     * setupRecipesViews.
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
                recipesOnSmoke = recipes.toMutableList()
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
     * Order matters: setupSmokeEventViews creates the event adapter that buildSmokeFromFields
     * reads, so handleInputChanges comes last and no debounced save can fire before that adapter
     * exists. setupOtherImagesViews relies on otherImagesList already holding any paths set by
     * initializeFilledInEditFields.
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
        selectedDate = smokeToEdit.date!!
        Calendar.getInstance().time = selectedDate
        // The switch is on only when isPublic's string form is exactly "true"; null or any other
        // value leaves it off.
        publicSmokeSwitch.isChecked = smokeToEdit.isPublic != null && smokeToEdit.isPublic.toString() == "true"

        dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate))

        // The main image is loaded asynchronously from its Storage download URL; showToolbarImage
        // runs on both paths to reveal the toolbar image after a short delay.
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

        // The value is also written to the error log before being shown in the field.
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

        // The weight field is set only when the stored value is present, and it shows the double
        // form of the number.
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

        smokeToEdit.restTimeHours?.let {
            if (it.toInt().toString() != "null") {
                restHoursEditText.setText(it.toInt().toString())
            }
        }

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
        smokeToEdit.rating?.let { ratingBar.rating = it.toInt().toFloat() }

    }

    /**
     * The floating buttons and the bottom buttons do the same two things: finish after
     * confirmation, or save a draft with exitActivity true so the callback leaves the screen. The
     * loading dialog is created only if the fetch route has not already made one.
     */
    private fun setupSaveButtons() {
        val fabFinishSmoke = findViewById<FloatingActionButton>(R.id.fab)
        val fabSaveDraftSmoke = findViewById<FloatingActionButton>(R.id.fab_saveDraft)
        val buttonSaveVisibleFinishSmoke = findViewById<Button>(R.id.bottom_save_smoke_button)
        val buttonSaveVisibleDraftSmoke = findViewById<Button>(R.id.bottom_save_draft_smoke_button)
        fabFinishSmoke.setOnClickListener { confirmFinishSmokeDialog() }
        fabSaveDraftSmoke.setOnClickListener { saveDraftSmoke(true) }
        buttonSaveVisibleFinishSmoke.setOnClickListener { confirmFinishSmokeDialog() }
        buttonSaveVisibleDraftSmoke.setOnClickListener { saveDraftSmoke(true) }

        deleteSmokeButton.setOnClickListener(DeleteSmokeClickListener(this))

        if (!::loadingDialog.isInitialized) {
            loadingDialog = LoadingDialog(this)
        }
    }

    /**
     * On success a delete event tagged button_edit is logged and the main screen is opened; on
     * failure only a short error toast is shown and the screen stays.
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

    /**
     * Ignored while a save or compression runs. A non-empty name and date are required before the
     * confirm dialog opens; confirming builds a non-draft smoke and marks the save as a finish, so
     * the callback leaves the screen and logs the finish-save event.
     */
    private fun confirmFinishSmokeDialog() {
        if (!loadingSmokeSave && !bitmapImageCompressing) {
            val invalidItems = validateInputFormAndCheckIfHasErrors()
            if (!invalidItems) {
                val dialog = ConfirmFinishSmokeDialog(this)
                dialog.show { result ->
                    // 1 means the user confirmed finishing the smoke
                    if (result == 1) {
                        // buildSmokeFromFields returns null with no signed-in user or when the
                        // temperature is only a sign or a dot; then nothing is saved and only a
                        // log line is written.
                        val smokeToSave = buildSmokeFromFields(isDraftSmoke = false)
                        if (smokeToSave != null) {
                            loadingSmokeSave = true
                            finishingSmokeLoading = true
                            isSaveDraftEvent = false
                            // saveSmokeCallback hides this dialog on failure and, for a finish,
                            // before leaving.
                            loadingDialog.showDialog("Finishing...", null)
                            smokeService.saveSmokeForUser(
                                firestoreDb,
                                smokeToSave,
                                isEdit,
                                SmokeSavedCallback(this) as (Boolean, Smoke?) -> Unit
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

    /**
     * Does nothing while a save or compression is running, so a change made then is saved only by
     * a later trigger. exitActivity true makes the callback leave the screen. When no smoke can be
     * built the progress state is undone and loadingSmokeSave is never set, so the next trigger
     * tries again.
     */
    @ExperimentalCoroutinesApi
    @InternalCoroutinesApi
    internal fun saveDraftSmoke(exitActivity: Boolean) {
        if(!loadingSmokeSave && !bitmapImageCompressing) {
            if(exitActivity) {
                finishingSmokeLoading = true
            }
            autosaveLoading = true
            isSaveDraftEvent = true
            savingDraftProgressBar.visibility = View.VISIBLE
            val smoke = buildSmokeFromFields(true)
            if(smoke != null) {
                loadingSmokeSave = true
                // Set on each attempt that builds a smoke, before the result is known.
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", true).apply()
                smokeService.saveSmokeForUser(firestoreDb, smoke, isEdit, ::saveSmokeCallback)
            } else {
                savingDraftProgressBar.visibility = View.GONE
                autosaveLoading = false
                finishingSmokeLoading = false
            }
        }
    }

    /**
     * Points the toolbar image at the bundled firesmoketwo mipmap through an android.resource URI
     * assembled from its package, type and entry names, then uses one bold font for both the
     * collapsed and expanded title.
     */
    private fun setupCollapsibleToolbar() {
        toolbarImage.setImageURI(Uri.parse("android.resource://"
                + this?.resources?.getResourcePackageName(R.mipmap.firesmoketwo)
                + '/' + this?.resources?.getResourceTypeName(R.mipmap.firesmoketwo)
                + '/' + this?.resources?.getResourceEntryName(R.mipmap.firesmoketwo)))

        val titleFont = ResourcesCompat.getFont(this, R.font.dinbold)

        val title: String = getString(R.string.smoke_details)
        val toolbar: CollapsingToolbarLayout = findViewById(R.id.add_smoke_collapsing_toolbar_layout)
        toolbar.setCollapsedTitleTypeface(titleFont)
        toolbar.setExpandedTitleTypeface(titleFont)
        toolbar.title = title
    }

    /**
     * The label changes to the update text only for an edit that already has a main image path.
     */
    private fun setupAddMainImageButton() {
        mainImageButton = findViewById(R.id.add_main_image_button)
        if(isEdit && this::editSmokeImagePath.isInitialized && editSmokeImagePath.isNotEmpty()) {
            mainImageButton.text = getString(R.string.update_main_image)
        }
        // With an image already set, the tap offers to replace or remove it; otherwise it opens
        // the gallery picker.
        mainImageButton.setOnClickListener(SetupAddMainImageButtonClickListener(this))
    }

    /**
     * The request code picks the branch: the main-image code decodes the picture and starts its
     * compression; the extra-images code decodes, compresses and uploads to a new path; any other
     * code is taken as the position of a smoke event whose image is handled the same way.
     * Cancelled picks do nothing, and a main-image pick with no data only clears
     * smokeImageSelected.
     */
    private fun handleImagePickerResponse(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if(requestCode == MAIN_IMAGE_REQ_CODE) {
            Log.d("REQUEST CODE", "============================================================")
            if(resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    smokeImageUri = selectedImage

                    val imageRequest = ImageRequestBuilder.newBuilderWithSource(smokeImageUri)
                        .build()

                    toolbarImage.setImageRequest(imageRequest)

                    // ImageDecoder is used on API 28 (P) and above; older releases fall back to
                    // MediaStore's getBitmap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val bitmapSource = ImageDecoder.createSource(contentResolver, smokeImageUri)
                        smokeImageBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                    } else {
                        smokeImageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, smokeImageUri)
                    }
                    // Compression runs in the background and its onPostExecute stores the bytes
                    // and saves a draft. Because imageChanged is set before that runs, the save
                    // gives the smoke a fresh images/<uid>/<uuid> path, and saveSmokeCallback then
                    // uploads smokeImageBytes to it.
                    BackgroundImageResizeMainImage(smokeImageBitmap).execute()
                    imageChanged = true
                    smokeImageSelected = true
                    if(!this::mainImageButton.isInitialized) {
                        mainImageButton = findViewById(R.id.add_main_image_button)
                    }
                    mainImageButton?.text = getString(R.string.update_main_image)
                } else {
                    smokeImageSelected = false
                }
            }
        } else if(requestCode == IMAGES_LIST_REQ_CODE) {
            Log.d("REQUEST CODE", "***********************************************************")
            if(resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    if(firebaseAuth.currentUser != null) {
                        autosaveLoading = true
                        savingDraftProgressBar.visibility = View.VISIBLE


                        // A separate LoadingDialog is made for each upload and passed along, so
                        // the upload's listeners close exactly this one.
                        val loadingDialog: LoadingDialog = LoadingDialog(this)
                        loadingDialog.showDialog(getString(R.string.uploading_image), null)

                        // Each extra image gets its own random path under the user's folder, so
                        // separate uploads do not share a path.
                        val smokeImagePath = "images/${firebaseAuth.currentUser?.uid}/${UUID.randomUUID()}"

                        var smokePicBitmap: Bitmap?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val bitmapSource = ImageDecoder.createSource(contentResolver, selectedImage)
                            smokePicBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                        } else {
                            smokePicBitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
                        }

                        // A null result abandons the upload and resets the autosave flag, the
                        // progress bar and this upload's dialog, so the screen does not stay in a
                        // saving state.
                        val compressCallback: (pictureByteArray: ByteArray?) -> Unit = { pictureByteArray ->
                            if(pictureByteArray != null) {
                                uploadSmokeListImage(smokeImagePath, pictureByteArray, loadingDialog)
                            } else {
                                FirebaseCrashlytics.getInstance().log("Failed to Resize image from list")
                                autosaveLoading = false
                                savingDraftProgressBar.visibility = View.INVISIBLE
                                loadingDialog.hideDialog()
                            }
                        }
                        BackgroundImageResizeImageList(smokePicBitmap!!, compressCallback).execute()
                    }
                }
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                val selectedImage = imageReturnedIntent?.data
                if (selectedImage != null) {
                    if(firebaseAuth.currentUser != null) {
                        autosaveLoading = true
                        savingDraftProgressBar.visibility = View.VISIBLE


                        val loadingDialog: LoadingDialog = LoadingDialog(this)
                        loadingDialog.showDialog(getString(R.string.uploading_image), null)

                        val smokeImagePath = "images/${firebaseAuth.currentUser?.uid}/${UUID.randomUUID()}"

                        var smokePicBitmap: Bitmap?

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val bitmapSource = ImageDecoder.createSource(contentResolver, selectedImage)
                            smokePicBitmap = ImageDecoder.decodeBitmap(bitmapSource)
                        } else {
                            smokePicBitmap = MediaStore.Images.Media.getBitmap(contentResolver, selectedImage)
                        }

                        // Any other request code is the position of the smoke event the image belongs to
                        val compressCallback: (pictureByteArray: ByteArray?) -> Unit = { pictureByteArray ->
                            if (pictureByteArray != null) {
                                // requestCode is passed as the event position so the uploaded path
                                // is attached to that event.
                                uploadSmokeEventImage(smokeImagePath, pictureByteArray, requestCode, loadingDialog)
                            } else {
                                FirebaseCrashlytics.getInstance().log("Failed to Resize image for smoke event.")
                                autosaveLoading = false
                                savingDraftProgressBar.visibility = View.INVISIBLE
                                loadingDialog.hideDialog()
                            }
                        }
                        BackgroundImageResizeSmokeEvent(smokePicBitmap!!, compressCallback).execute()
                    }
                }
            }
        }
    }

    /**
     * The list and add button stay hidden behind a spinner until setupOtherImagesListViewAdapter
     * has resolved every stored path; the list scrolls horizontally.
     */
    private fun setupOtherImagesViews() {
        otherImagesRecyclerView = findViewById(R.id.other_images_recycler_view)
        otherImagesRecyclerView.visibility = View.GONE
        val addOtherImagesButton = findViewById<Button>(R.id.add_other_image_button)
        addOtherImagesButton.visibility = View.GONE
        val addOtherImagesProgressBar = findViewById<ProgressBar>(R.id.other_images_progress_bar)
        addOtherImagesProgressBar.visibility = View.VISIBLE
        otherImagesLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        otherImagesRecyclerView.layoutManager = otherImagesLayoutManager
        setupOtherImagesListViewAdapter()
    }

    /**
     * Each stored path is resolved to a download URL in parallel. Results are written at the
     * path's own index, so order holds even when answers arrive out of order, and one counter
     * builds the adapter once successes plus failures reach the list size. With three paths where
     * the second fails, the adapter is built on the third answer with that slot null.
     */
    private fun setupOtherImagesListViewAdapter() {
        if (otherImagesList.isNotEmpty()) {
            var imageDownloadCounter = 0
            val imageDownloadNum = otherImagesList.size
            val downloadedImagePaths: MutableList<String?> = arrayOfNulls<String?>(otherImagesList.size).toMutableList()
            otherImagesList.forEachIndexed { i, imagePath ->
                storageReference.child(imagePath).downloadUrl.addOnSuccessListener { uri ->
                    downloadedImagePaths[i] = uri.toString()
                    // Task listeners added without an executor run on the main thread, so this
                    // counter is only touched from there.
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
                        // Failures count toward the total too, so the adapter is still built when
                        // some downloads fail.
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
            // With no extra images an empty adapter is attached at once and the add button shown.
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
     * The path is read before removal because removeAt shifts later entries; a draft save without
     * the path is started, then the Storage file delete is requested.
     */
    internal fun attachImageDeleteHandler() {
        otherImagesRecyclerViewAdapter.handleImageDelete = { index ->
            val imagePathToRemove = otherImagesList[index]
            otherImagesRecyclerViewAdapter.removeImagePath(index)
            otherImagesList.removeAt(index)
            saveDraftSmoke(false)

            smokeService.deleteImageFromPath(firebaseStorage, imagePathToRemove)
        }
    }

    /**
     * Opens the gallery picker; its result returns through onActivityResult with
     * IMAGES_LIST_REQ_CODE.
     */
    internal fun setupAddOtherImageBtn() {
        findViewById<Button>(R.id.add_other_image_button).visibility = View.VISIBLE

        findViewById<Button>(R.id.add_other_image_button).setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGES_LIST_REQ_CODE)
        }
    }

    /**
     * Builds the event adapter with the temperature unit from settings, fahrenheit by default, and
     * wires three buttons that each open AddSmokeEventDialog with a fresh event stamped now: a
     * general one, a start and an end. The start and end buttons turn invisible, still holding
     * their space, once such an event exists.
     */
    private fun setupSmokeEventViews() {
        smokeEventsRecyclerView = findViewById(R.id.smoke_events_recyclerview)
        smokeEventTableLayout = findViewById(R.id.smoke_event_table_header_layout)

        if (smokeEvents.size > 0) {
            smokeEventTableLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_events_text_view).visibility = View.GONE
        } else {
            smokeEventTableLayout.visibility = View.GONE
            findViewById<TextView>(R.id.no_events_text_view).visibility = View.VISIBLE
        }

        smokeEventsRecyclerViewLayoutManager = LinearLayoutManager(this@AddSmokeActivity)

        val temperatureUnit = sharedPreferences.getString("temperature_unit", "fahrenheit")
        smokeEventsRecyclerViewAdapter = SmokeEventsCardViewAdapter(
                this@AddSmokeActivity,
                storageReference,
                smokeEvents,
                true,
                isPublicSmokeView = false,
                temperatureUnit
        )

        smokeEventsRecyclerView.layoutManager = smokeEventsRecyclerViewLayoutManager
        smokeEventsRecyclerView.adapter = smokeEventsRecyclerViewAdapter

        addSmokeEventToLogBtn = findViewById(R.id.add_smoke_event_to_log_button)
        // Each dialog is also told whether the new event may be a start or an end, as SmokeService
        // computes from the current list.
        addSmokeEventToLogBtn.setOnClickListener {
            val newLogDate = Calendar.getInstance().time
            val dummySmokeEvent = SmokeEvent(
                    null,
                    newLogDate,
                    null,
                    null,
                    null,
                    null,
                    null,
                    smokeStart = false,
                    smokeEnd = false
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeEventLogCallback = SmokeEventLogCallback(this@AddSmokeActivity) as (SmokeEvent, Int) -> Unit
            // The checks use the list as it is before the new event is added.
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeEventLogCallback)
        }

        addSmokeStartEventToLogBtn = findViewById(R.id.add_smoke_start_event_to_log_button)
        // Set once here from the loaded events; updateSmokeStartAndEndAddEventButtons keeps it
        // current afterwards.
        if (smokeService.getSmokeStartEvent(smokeEvents) != null) {
            addSmokeStartEventToLogBtn.visibility = View.INVISIBLE
        }
        addSmokeStartEventToLogBtn.setOnClickListener {
            val newLogDate = Calendar.getInstance().time
            val dummySmokeEvent = SmokeEvent(
                    null,
                    newLogDate,
                    null,
                    null,
                    null,
                    null,
                    null,
                    smokeStart = true,
                    smokeEnd = false
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeStartEventLogCallback = SmokeStartLogCallback(this@AddSmokeActivity) as (SmokeEvent, Int) -> Unit
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeStartEventLogCallback)
        }

        addSmokeEndEventToLogBtn = findViewById(R.id.add_smoke_end_event_to_log_button)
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
                    smokeStart = false,
                    smokeEnd = true
            )

            //hide keyboard and clear focus
            clearFocusOnScreen()

            val smokeEndEventLogCallback = SmokeEndLogCallback(this@AddSmokeActivity) as (SmokeEvent, Int) -> Unit
            val canBeSmokeStart = smokeService.canBeSmokeStartEvent(smokeEvents, dummySmokeEvent)
            val canBeSmokeEnd = smokeService.canBeSmokeEndEvent(smokeEvents, dummySmokeEvent)
            val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
            addSmokeEventDialog.showDialog(dummySmokeEvent, canBeSmokeStart, canBeSmokeEnd, smokeEndEventLogCallback)
        }

        // BUTTON_NEGATIVE deletes the row at index; BUTTON_POSITIVE reopens the dialog in edit
        // mode with the same start and end checks; any other choice is ignored.
        smokeEventsRecyclerViewAdapter.handleDialogSelection = { smokeEvent: SmokeEvent, selection: Int, index: Int ->
            when (selection) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    deleteSmokeEventToListCallback(index)
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    val addSmokeEventDialog = AddSmokeEventDialog(this@AddSmokeActivity)
                    val canBeSmokeStartEvent = smokeService.canBeSmokeStartEvent(smokeEvents, smokeEvent)
                    val canBeSmokeEndEvent = smokeService.canBeSmokeEndEvent(smokeEvents, smokeEvent)
                    addSmokeEventDialog.showEditDialog(smokeEvent, canBeSmokeStartEvent, canBeSmokeEndEvent, index, SmokeEventEditCallback(this))
                }
            }
        }

        // The path is read before the adapter clears it, a draft save follows, and only a non-null
        // path is deleted from Storage.
        smokeEventsRecyclerViewAdapter.handleImageDelete = { index ->
            val imagePathToRemove = smokeEvents[index].imagePath
            smokeEventsRecyclerViewAdapter.removeImagePathFromEvent(index)
            saveDraftSmoke(false)
            if (imagePathToRemove != null) {
                smokeService.deleteImageFromPath(firebaseStorage, imagePathToRemove)
            }
        }

        meatTempLineChartLayout = findViewById(R.id.meat_temp_line_chart_layout_add_view)
        meatTempLineChart = findViewById(R.id.meat_temp_line_chart_add_view)
        // Draws the temperature chart right away when the loaded events already hold enough
        // readings.
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEvents)
    }

    /**
     * Recipes are shown in two vertical columns. When the ad-removal flag is false, the add button
     * and empty text are hidden and the upgrade text shown instead.
     */
    private fun setupRecipesViews() {

        recipesUsedRecyclerView = findViewById(R.id.recipes_used_recycler_view)
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayout.VERTICAL)
        recipesUsedRecyclerView.layoutManager = staggeredGridLayoutManager

        addRecipeUsedButton = findViewById(R.id.add_recipe_to_smoke_btn)

        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            addRecipeUsedButton.visibility = View.GONE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.VISIBLE
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
        } else {
            addRecipeUsedButton.visibility = View.VISIBLE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.GONE
        }
        addRecipeUsedButton.setOnClickListener(SetupRecipesViewsClickListener(this))
    }

    /**
     * Hides the spinner and builds the recipe adapter over recipesOnSmoke; removing a recipe card
     * saves a draft and refreshes the section.
     */
    private fun handleRecipeDataResponse(successful: Boolean) {
        val recipeProgressBar = findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar)
        recipeProgressBar.visibility = View.GONE
        horizontalRecipesCardViewAdapter = HorizontalRecipesCardViewAdapter(
                storageReference,
                this,
                recipesOnSmoke,
                true,
                false,
                { recipeRemoved: Recipe ->
                    saveDraftSmoke(false)
                    // true here because the list is already loaded, so after a removal only its
                    // emptiness decides what shows.
                    checkAndDisplayRecipes(true)
                })
        checkAndDisplayRecipes(successful)
    }

    /**
     * Three outcomes: without the ad-removal flag only the upgrade text shows; with a successful
     * fetch and at least one recipe the list shows; otherwise, a failed fetch included, the empty
     * text shows.
     */
    @VisibleForTesting
    fun checkAndDisplayRecipes(successful: Boolean) {
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            addRecipeUsedButton.visibility = View.GONE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.VISIBLE
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
            recipesUsedRecyclerView.visibility = View.GONE
        } else if (successful && recipesOnSmoke.isNotEmpty()) {
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
            recipesUsedRecyclerView.adapter = horizontalRecipesCardViewAdapter
            recipesUsedRecyclerView.visibility = View.VISIBLE
        } else {
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.VISIBLE
            recipesUsedRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Moving focus to the page layout takes it away from whichever field held it.
     */
    @VisibleForTesting
    fun clearFocusOnScreen() {
        fullPageLayout.requestFocus()
    }

    /**
     * Only binds views and sets hints, with no listeners, so filling the fields later in
     * initializeFilledInEditFields does not start saves.
     */
    private fun bindAllInputViews() {
        fullPageLayout = findViewById(R.id.add_smoke_full_page_layout)
        nameEditText = findViewById(R.id.name_edit_text)

        publicSmokeSwitch = findViewById(R.id.public_smokes_switch)

        dateEditText = findViewById(R.id.date_picker_edit_text)

        tempEditText = findViewById(R.id.temp_edit_text)
        humidityEditText = findViewById(R.id.humidity_edit_text)
        windSpeedEditText = findViewById(R.id.wind_speed_edit_text)

        otherImagesLayout = findViewById(R.id.other_images_layout)

        meatTypeEditText = findViewById(R.id.meat_type_edit_text)
        meatTypeAddPresetButton = findViewById(R.id.meat_type_add_preset_button)

        meatCutEditText = findViewById(R.id.meat_cut_edit_text)
        meatPurchasedFromEditText = findViewById(R.id.meat_purchased_at_edit_text)
        meatQualityGradeEditText = findViewById(R.id.meat_quality_edit_text)

        meatCutAddPresetButton = findViewById(R.id.meat_cut_add_preset_button)

        meatWeightEditText = findViewById(R.id.meat_weight_edit_text)
        val meatWeightEditTextInputLayout = findViewById<TextInputLayout>(R.id.meat_weight_edit_text_input_layout)
        // The weight hint takes the weight_unit setting, lb by default, and the price hint below
        // takes the symbol from CurrencyService.
        meatWeightEditTextInputLayout.hint = getString(R.string.weight, sharedPreferences.getString("weight_unit", "lb"))

        meatPriceEditText = findViewById(R.id.meat_price_edit_text)
        val meatPriceEditTextInputLayout = findViewById<TextInputLayout>(R.id.meat_price_edit_text_input_layout)
        meatPriceEditTextInputLayout.hint = getString(R.string.price, currencyService.getCurrencySymbol())

        smokerSetupEditText = findViewById(R.id.smoker_setup_edit_text)
        smokerSetupAddPresetButton = findViewById(R.id.smoker_setup_add_preset_button)

        preparationsEditText = findViewById(R.id.rub_marinade_seasonings_brine_edit_text)
        preparationsAddPresetButton = findViewById(R.id.rub_marinade_seasonings_add_preset_button)

        smokerEditText = findViewById(R.id.smoker_edit_text)
        smokerAddPresetButton = findViewById(R.id.smoker_used_add_preset_button)

        woodEditText = findViewById(R.id.wood_edit_text)
        woodAddPresetButton = findViewById(R.id.wood_add_preset_button)

        woodAcquiredFromEditText = findViewById(R.id.wood_acquired_from_edit_text)
        woodAcquiredFromAddPresetButton = findViewById(R.id.wood_acquired_from_add_preset_button)

        cookHoursEditText = findViewById(R.id.cook_hours_edit_text)
        cookMinutesEditText = findViewById(R.id.cook_minutes_edit_text)

        notesEditText = findViewById(R.id.notes_edit_text)
        improvementsEditText = findViewById(R.id.improvements_edit_text)
        restHoursEditText = findViewById(R.id.rest_hours_edit_text)
        restMinutesEditText = findViewById(R.id.rest_minutes_edit_text)

        ratingBar = findViewById(R.id.rating_bar)
        deleteSmokeButton = findViewById(R.id.bottom_delete_smoke_button)

        toolbarImage = findViewById(R.id.add_smoke_collapsible_toolbar_image)
        savingDraftProgressBar = findViewById(R.id.saving_draft_smoke_progress_bar)
    }

    // Saves the draft once typing in the given field has paused; the initial text emission is skipped.
    private fun bindDebounceChangeSave(editText: EditText) {
        // RxTextView emits the current text on subscription and skip(1) drops it, so binding alone
        // does not save. The debounce timer runs off the main thread, so observeOn brings the save
        // back to the main thread, where it reads and changes views.
        RxTextView.textChanges(editText).skip(1)
                .debounce(debounceTimeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { saveDraftSmoke(false) }
    }

    /**
     * Name and meat type show an error while blank; cook hours and minutes both show one only when
     * both are blank. Text fields save a draft once typing pauses for debounceTimeout, and any
     * rating change saves at once. The date field and public switch get their own listener
     * classes.
     */
    private fun handleInputChanges() {
        nameEditText.afterTextChanged {
            if (nameEditText.text.toString().isBlank()) {
                nameEditText.error = getString(R.string.cannot_be_empty)
            } else {
                nameEditText.error = null
            }
        }
        bindDebounceChangeSave(nameEditText)
        dateEditText.setOnTouchListener(DateEditTouchListener(this))
        bindDebounceChangeSave(tempEditText)
        bindDebounceChangeSave(humidityEditText)
        bindDebounceChangeSave(windSpeedEditText)
        publicSmokeSwitch.setOnCheckedChangeListener(
            PublicSmokeCheckedChangeListener(this)
        )
        meatTypeEditText.afterTextChanged {
            if (meatTypeEditText.text.toString().isBlank()) {
                meatTypeEditText.error = getString(R.string.cannot_be_empty)
            } else {
                meatTypeEditText.error = null
            }
        }
        bindDebounceChangeSave(meatTypeEditText)
        bindDebounceChangeSave(meatCutEditText)
        bindDebounceChangeSave(meatPurchasedFromEditText)
        bindDebounceChangeSave(meatQualityGradeEditText)
        bindDebounceChangeSave(meatWeightEditText)
        bindDebounceChangeSave(meatPriceEditText)
        bindDebounceChangeSave(smokerSetupEditText)
        bindDebounceChangeSave(preparationsEditText)
        bindDebounceChangeSave(smokerEditText)
        bindDebounceChangeSave(woodEditText)
        bindDebounceChangeSave(woodAcquiredFromEditText)
        // For example hours blank and minutes "30" clears the error on both, while both blank
        // marks both.
        cookHoursEditText.afterTextChanged {
            if (cookHoursEditText.text.toString()
                    .isBlank() && cookMinutesEditText.text.toString().isBlank()
            ) {
                cookHoursEditText.error = getString(R.string.cannot_be_empty)
                cookMinutesEditText.error = getString(R.string.cannot_be_empty)
            } else {
                cookHoursEditText.error = null
                cookMinutesEditText.error = null
            }
        }
        bindDebounceChangeSave(woodAcquiredFromEditText)
        bindDebounceChangeSave(cookHoursEditText)
        cookMinutesEditText.afterTextChanged {
            if (cookHoursEditText.text.toString()
                    .isBlank() && cookMinutesEditText.text.toString().isBlank()
            ) {
                cookHoursEditText.error = getString(R.string.cannot_be_empty)
                cookMinutesEditText.error = getString(R.string.cannot_be_empty)
            } else {
                cookHoursEditText.error = null
                cookMinutesEditText.error = null
            }
        }
        bindDebounceChangeSave(cookMinutesEditText)
        bindDebounceChangeSave(restHoursEditText)
        bindDebounceChangeSave(restMinutesEditText)
        bindDebounceChangeSave(notesEditText)
        bindDebounceChangeSave(improvementsEditText)
        ratingBar.setOnRatingBarChangeListener { _, _, _ -> saveDraftSmoke(false) }
    }

    /**
     * Runs after each presets fetch, so each button's listener is replaced with a new one holding
     * this activity, next to a fresh OpenPresetFillDialog.
     */
    private fun setupPresetButtonEvents() {
        presetFillDialog = OpenPresetFillDialog(this, firestoreDb, smokeService)

        meatTypeAddPresetButton.setOnClickListener(
            MeatTypePresetClickListener(this)
        )
        meatCutAddPresetButton.setOnClickListener(
            MeatCutPresetClickListener(this)
        )
        smokerSetupAddPresetButton.setOnClickListener(
            SmokerSetupPresetClickListener(this)
        )
        preparationsAddPresetButton.setOnClickListener(
            PreparationsPresetClickListener(this)
        )
        smokerAddPresetButton.setOnClickListener(
            SmokerPresetClickListener(this)
        )
        woodAddPresetButton.setOnClickListener(
            WoodPresetClickListener(this)
        )
        woodAcquiredFromAddPresetButton.setOnClickListener(
            WoodAcquiredFromPresetClickListener(this)
        )
    }

    /**
     * Returns true when the form has errors: blank name and date are marked first, then true is
     * returned if either field carries a non-blank error, including one left from typing.
     */
    private fun validateInputFormAndCheckIfHasErrors(): Boolean {
        setErrorsOnAllRequiredFieldsThatAreEmpty()
        if (nameEditText.error != null && !nameEditText.error.toString().isBlank()
            || dateEditText.error != null && !dateEditText.error.toString().isBlank()
        ) {
            return true
        }
        return false
    }

    /**
     * Only adds errors; a filled field keeps whatever error it already had.
     */
    private fun setErrorsOnAllRequiredFieldsThatAreEmpty() {
        if (nameEditText.text.toString().isBlank()) {
            nameEditText.error = getString(R.string.cannot_be_empty)
        }
        if (dateEditText.text.toString().isBlank()) {
            dateEditText.error = getString(R.string.cannot_be_empty)
        }
    }

    /**
     * After the adapter adds the event, the header, start and end buttons, cook time and chart are
     * refreshed before the draft save, so the save sees the updated cook time fields.
     */
    internal fun addSmokeEventToListCallback(smokeEvent: SmokeEvent, index: Int) {
        smokeEventsRecyclerViewAdapter.addItem(smokeEvent)
        if (smokeEventsRecyclerViewAdapter.itemList.size > 0) {
            smokeEventTableLayout.visibility = View.VISIBLE
        } else {
            smokeEventTableLayout.visibility = View.GONE
        }
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(
            FirebaseKeys.ADD_SMOKE_EVENT.toString(),
            Bundle()
        )
        updateSmokeTimeIfHasStartAndEndSmokeEvents()
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEventsRecyclerViewAdapter.itemList)
        saveDraftSmoke(false)
    }

    /**
     * Replaces the event at index, then refreshes buttons, cook time and chart and saves; the
     * header is left alone because the count is unchanged.
     */
    internal fun editSmokeEventToListCallback(smokeEvent: SmokeEvent, index: Int) {
        smokeEventsRecyclerViewAdapter.replaceItem(smokeEvent, index)
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(FirebaseKeys.EDIT_SMOKE_EVENT.toString(), Bundle())
        updateSmokeTimeIfHasStartAndEndSmokeEvents()
        checkSmokeEventTempsAndDrawChartIfNeeded(smokeEventsRecyclerViewAdapter.itemList)
        saveDraftSmoke(false)
    }

    /**
     * Removes straight from the adapter's list and notifies that one row; the save starts before
     * the header, cook time and chart are refreshed.
     */
    private fun deleteSmokeEventToListCallback(index: Int) {
        smokeEventsRecyclerViewAdapter.smokeEvents.removeAt(index)
        smokeEventsRecyclerViewAdapter.notifyItemRemoved(index)
        updateSmokeStartAndEndAddEventButtons()
        firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE_EVENT.toString(), Bundle())

        saveDraftSmoke(false)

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
        // The setting defaults to true, so cook time follows the events unless it has been turned
        // off.
        if(!sharedPreferences.getBoolean("calculate_cook_time_from_events", true)) {
            return
        }
        val smokeStartEvent = smokeService.getSmokeStartEvent(smokeEvents)
        val smokeEndEvent = smokeService.getSmokeEndEvent(smokeEvents)
        if(smokeStartEvent == null || smokeEndEvent == null || smokeStartEvent.dateTime == null || smokeEndEvent.dateTime == null)
            return
        //Time between the start and end events, shown in the cook time edittexts
        val smokeDurationMilliseconds = smokeEndEvent.dateTime!!.time - smokeStartEvent.dateTime!!.time
        // A zero or negative span, such as an end stamped before the start, leaves the typed cook
        // time untouched.
        if(smokeDurationMilliseconds <= 0)
            return
        // Seconds are floored, then split: 20,730,000 ms is 20,730 s, giving 5 hours and (20,730
        // mod 3,600) / 60 = 45 minutes, with the last 30 s dropped. Writing the two fields also
        // fires their debounced saves.
        val totalSeconds = smokeDurationMilliseconds / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        cookHoursEditText.setText(hours.toString())
        cookMinutesEditText.setText(minutes.toString())
    }

    //EFFECT: checks if smoke events have any temp data, and will update UI for showing a meat temp chart
    private fun checkSmokeEventTempsAndDrawChartIfNeeded(smokeEvents: List<SmokeEvent>) {
        // The chart is shown only when MeatTempChart finds more than one event with a meat or
        // cooker temperature; otherwise the chart and its full-screen button are hidden.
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
            // Set again on each redraw, so the full-screen view opens with the list passed to this
            // call.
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
        // The events, the unit setting and the current title go as extras; the cast requires the
        // list to be Serializable.
        val intent = Intent(this, ChartViewFullScreenActivity::class.java)
        intent.putExtra("smokeEvents", smokeEvents as Serializable)
        intent.putExtra("tempUnit", tempUnitSetting)
        intent.putExtra("smokeTitle", nameEditText.text.toString())
        startActivity(intent)
    }

    /**
     * On failure every progress flag is cleared, the bar and dialog hidden, and a long error toast
     * shown, leaving the form as it was. On success the returned id, image path and creation date
     * are kept and isEdit set, so the next save updates this record.
     */
    internal fun saveSmokeCallback(successfulSave: Boolean, smoke: Smoke?) {
        if(!successfulSave) {
            Toast.makeText(applicationContext, getString(R.string.error_saving_smoke), Toast.LENGTH_LONG).show()
            loadingSmokeSave = false
            autosaveLoading = false
            finishingSmokeLoading = false
            savingDraftProgressBar.visibility = View.INVISIBLE
            loadingDialog.hideDialog()
        }
        else {
            //Smoke was saved successfully!
            isEdit = true
            // From here on buildSmokeFromFields sends this id and path with each save.
            editSmokeId = smoke!!.id.toString()
            editSmokeImagePath = smoke.imagePath.toString()
            smokeDateCreated = smoke.dateCreated!!
            // Cleared so later saves reuse the path just saved instead of creating another.
            imageChanged = false

            loadingSmokeSave = false

            deleteSmokeButton.visibility = View.VISIBLE

            //send analytic of smoke save
            logAddSmokeAnalyticEvent()

            //checks if the add smoke activity was going to exit after a save
            if(finishingSmokeLoading) {
                // When leaving was requested, a review prompt may come first and the screen
                // finishes when it closes; otherwise it finishes at once. The main image upload
                // runs only in the else branch below.
                loadingDialog.hideDialog()

                finishingSmokeLoading = false

                // The service decides from the smoke's inProgress value whether to ask for a
                // review.
                val reviewRequestService = ReviewRequestService(this, firebaseAnalytics)
                if (reviewRequestService.shouldShowReviewRequestDialog(smoke.inProgress)) {
                    reviewRequestService.showReviewRequest { success ->
                        finishActivity();
                    }
                }
                else {
                    finishActivity()
                }
            }
            else {
                // The saved smoke's path is used, which is the fresh random path when a new main
                // image was picked.
                uploadSmokeMainImage(smoke.imagePath)
            }
        }
    }

    //EFFECT: Checks and uploads the main image of the smoke if needed
    private fun uploadSmokeMainImage(imagePath: String?) {
        //User has not selected an image to upload or there is no image path to upload to
        if(!smokeImageSelected || imagePath!!.isBlank()) {
            // Nothing to upload, so the saving state ends here as the last step of the draft save.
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
            // Success and failure both end the autosave state; failure also shows a long toast.
            savingDraftProgressBar.visibility = View.INVISIBLE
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
        // Callers in this class always pass a freshly generated path; UploadSmokeListImageListener
        // receives the path and this upload's dialog.
        if(path.isNotEmpty()) {
            //Creates a reference to the smoke where we want to store our image
            val storageRef = storageReference.child(path)
            //Create upload task
            val uploadTask = storageRef.putBytes(imageByteArray)
            //Waits for upload task to complete and reports if it was successful or not
            // The draft is saved again only after the upload succeeds, so a failed upload
            // leaves the saved draft unchanged.
            uploadTask.addOnSuccessListener(UploadSmokeListImageListener(this, path, loadingDialog)).addOnFailureListener { exception ->
                    Toast.makeText(this, getString(R.string.failure_image_upload), Toast.LENGTH_LONG).show()
                    savingDraftProgressBar.visibility = View.INVISIBLE
                    autosaveLoading = false
                    loadingDialog.hideDialog()
                }
        }
    }

    //EFFECT: Uploads an image for a smoke event
    private fun uploadSmokeEventImage(imagePath: String, imageByteArray: ByteArray, smokeEventPosition: Int, loadingDialog: LoadingDialog) {
        // On success the adapter stores the path on the event at smokeEventPosition before
        // saveDraftSmoke runs, so the saved draft includes it; failure shows a toast and clears
        // the saving state.
        if(imagePath.isNotEmpty()) {
            //Creates a reference to the image where we want to store our image
            val storageRef = storageReference.child(imagePath)
            //Create upload task
            val uploadTask = storageRef.putBytes(imageByteArray)
            //Waits for upload task to complete and reports if it was successful or not
            uploadTask.addOnSuccessListener { taskSnapshot ->
                smokeEventsRecyclerViewAdapter.updateImageOnSmokeEvent(smokeEventPosition, imagePath)

                // Clearing the saving state here and then starting a draft save shows the bar
                // again only if that save proceeds.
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

    /**
     * Starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of it is
     * brought forward with the activities above it cleared, then closes this one.
     */
    private fun finishActivity() {
        val mainViewIntent = Intent(this, MainActivityView::class.java)
        mainViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(mainViewIntent)
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Reads every field into a Smoke; blank numeric fields become null rather than zero.
     */
    private fun buildSmokeFromFields(isDraftSmoke: Boolean): Smoke? {
        val userId = firebaseAuth.currentUser?.uid
        // Without a signed-in user there is nothing to save under, so callers get null and skip
        // the save.
        if (userId.isNullOrBlank())
            return null

        var smokeId = ""
        if (isEdit)
            smokeId = editSmokeId

        val name = nameEditText.text.toString()

        var existingImagePath = ""
        // The stored image path is kept only for an edit or a finish; a first draft of a new smoke
        // starts with an empty path.
        if (::editSmokeImagePath.isInitialized && editSmokeImagePath.isNotEmpty() && (isEdit || !isDraftSmoke)) {
            existingImagePath = editSmokeImagePath
        }
        var imagePath = existingImagePath

        // A newly picked image gets a fresh path, so the upload after the save does not overwrite
        // the previous file; the old file is not deleted here.
        if (imageChanged) {
            val imageUUID = UUID.randomUUID().toString()
            imagePath = "images/$userId/$imageUUID"
        }

        var listToPass = otherImagesList
        //deduplicate the list if it is not empty
        if(listToPass.isNotEmpty()) {
            // distinct keeps first occurrences in order, so [a, b, a] is saved as [a, b];
            // otherImagesList itself is left as is.
            listToPass = otherImagesList.distinct().toMutableList()
        }

        var tempVal: Int? = null
        val tempText = tempEditText.text.toString()
        if (tempText.isNotBlank())
            // Integer.parseInt cannot read a lone sign or dot, so these stop the build and return
            // null.
            if(tempText == "-" || tempText == "+" || tempText == ".")
                return null
            else
                tempVal = Integer.parseInt(tempText)

        var humidityVal: Int? = null
        val humidityText = humidityEditText.text.toString()
        if (humidityText.isNotBlank())
            humidityVal = Integer.parseInt(humidityText)

        var windSpeedVal: Int? = null
        val windSpeedText = windSpeedEditText.text.toString()
        if (windSpeedText.isNotBlank())
            windSpeedVal = Integer.parseInt(windSpeedText)

        val meatType = meatTypeEditText.text.toString()
        val meatCut = meatCutEditText.text.toString()
        val meatPurchasedFrom = meatPurchasedFromEditText.text.toString()
        val meatQualityGrade = meatQualityGradeEditText.text.toString()
        var meatWeightVal: Double? = null
        val meatWeightText = meatWeightEditText.text.toString()
        if (meatWeightText.isNotBlank() && meatWeightText != ".")
            meatWeightVal = meatWeightText.toDouble()
        var meatPriceVal: Double? = null
        val meatPriceText = meatPriceEditText.text.toString()

        if (meatPriceText.isNotBlank() && meatPriceText != ".")
            meatPriceVal = meatPriceText.toDouble()

        val smokerSetupText = smokerSetupEditText.text.toString()
        val preparationsText = preparationsEditText.text.toString()
        val smokerText = smokerEditText.text.toString()

        val woodText = woodEditText.text.toString()
        val woodAcquiredFromText = woodAcquiredFromEditText.text.toString()

        var cookHoursVal: Int? = null
        val cookHoursText = cookHoursEditText.text.toString()
        if (cookHoursText.isNotBlank())
            cookHoursVal = Integer.parseInt(cookHoursText)

        var cookMinutesVal: Int? = null
        val cookMinutesText = cookMinutesEditText.text.toString()
        if (cookMinutesText.isNotBlank())
            cookMinutesVal = Integer.parseInt(cookMinutesText)

        var smokeEventList: MutableList<SmokeEvent> = mutableListOf()
        if (smokeEventsRecyclerViewAdapter.itemList.size > 0)
            // Events are copied from the adapter, so the saved list matches what is on screen.
            smokeEventList = smokeEventsRecyclerViewAdapter.itemList.toMutableList()

        // Check if we should calculate cook time from smoke events
        val autoCalculateTime = sharedPreferences.getBoolean("calculate_cook_time_from_events", true)
        // With the setting on and an end after the start, the computed time replaces whatever the
        // cook fields hold, split the same way as in updateSmokeTimeIfHasStartAndEndSmokeEvents;
        // 9,000,000 ms gives 2 hours 30 minutes.
        if (autoCalculateTime) {
            val startEvent = smokeService.getSmokeStartEvent(smokeEventList)
            val endEvent = smokeService.getSmokeEndEvent(smokeEventList)
            if (startEvent?.dateTime != null && endEvent?.dateTime != null) {
                val diffInMillis = endEvent.dateTime!!.time - startEvent.dateTime!!.time
                if (diffInMillis > 0) {
                    val totalSeconds = diffInMillis / 1000
                    val hours = totalSeconds / 3600
                    val minutes = (totalSeconds % 3600) / 60
                    cookHoursVal = hours.toInt()
                    cookMinutesVal = minutes.toInt()
                }
            }
        }

        var restHoursVal: Int? = null
        val restHoursText = restHoursEditText.text.toString()
        if (restHoursText.isNotBlank())
            restHoursVal = Integer.parseInt(restHoursText)

        var restMinutesVal: Int? = null
        val restMinutesText = restMinutesEditText.text.toString()
        if (restMinutesText.isNotBlank())
            restMinutesVal = Integer.parseInt(restMinutesText)

        // Only recipe ids are stored with the smoke.
        val recipeList = recipesOnSmoke.map { it.id }.toMutableList()

        val notes = notesEditText.text.toString()
        val improvements = improvementsEditText.text.toString()
        // The rating is stored as a whole number, so a 3.5-star bar value becomes 3.
        val rating = ratingBar.rating.toInt()
        var dateCreated: Date? = null
        if (::smokeDateCreated.isInitialized) {
            dateCreated = smokeDateCreated
        }

        // The unit settings and currency symbol are saved with the smoke, defaulting to
        // fahrenheit, lb and mph.
        val sharedPrefsTemp = sharedPreferences.getString("temperature_unit", "fahrenheit")
        val sharedPrefsWeight = sharedPreferences.getString("weight_unit", "lb")
        val sharedPrefsSpeed = sharedPreferences.getString("speed_unit", "mph")
        val sharedPrefsCurrency = currencyService.getCurrencySymbol()

        val isPublic = publicSmokeSwitch.isChecked

        // Arguments are positional, so their order has to match Smoke's constructor exactly.
        return Smoke(smokeId, isDraftSmoke, isPublic, userId, name, imagePath, selectedDate, tempVal, humidityVal, windSpeedVal,
                meatType, meatCut, meatPurchasedFrom, meatQualityGrade, meatWeightVal, meatPriceVal,
                smokerSetupText, preparationsText, smokerText, woodText, woodAcquiredFromText,
                cookHoursVal, cookMinutesVal, restHoursVal, restMinutesVal,
                notes, improvements, rating, smokeEventList, null, dateCreated, listToPass,
                sharedPrefsTemp, sharedPrefsWeight, sharedPrefsCurrency, sharedPrefsSpeed, smokeIsFeatured,
                smokePublicLikes, recipeList)
    }

    /**
     * Uses the isSaveDraftEvent value set by the save that just succeeded.
     */
    private fun logAddSmokeAnalyticEvent(){
        if (isSaveDraftEvent) {
            firebaseAnalytics.logEvent(FirebaseKeys.DRAFT_SAVE.toString(), Bundle())
        }else
            firebaseAnalytics.logEvent(FirebaseKeys.FINISH_SAVE.toString(), Bundle())
    }

    /**
     * Hides the toolbar image and shows it again 500 ms later through a Handler on the calling
     * thread's looper.
     */
    internal fun showToolbarImage(){
        toolbarImage.visibility = View.GONE
        Handler().postDelayed({ toolbarImage.visibility = View.VISIBLE }, 500)
    }

    /**
     * onPreExecute runs on the main thread before the work, so bitmapImageCompressing is set
     * before any save can start; doInBackground compresses at quality 25 off the main thread;
     * onPostExecute, back on the main thread, stores the bytes, clears the flag and saves a draft,
     * whose callback then uploads them.
     */
    inner class BackgroundImageResizeMainImage(val bitmap: Bitmap) : AsyncTask<Uri, Int, ByteArray>() {
        override fun onPreExecute() {
            // Set synchronously in execute, so the calling code is already blocked from saving
            // when execute returns.
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }

        /**
         * The Uri parameters are not read; the bitmap comes from the constructor.
         */
        override fun doInBackground(vararg params: Uri): ByteArray {
            return getBytesFromBitmap(bitmap, 25)
        }

        /**
         * The flag is cleared before saveDraftSmoke, which would otherwise return without saving.
         */
        override fun onPostExecute(byteArray: ByteArray?) {
            super.onPostExecute(byteArray)
            smokeImageBytes = byteArray!!
            bitmapImageCompressing = false
            saveDraftSmoke(false)
        }
    }

    // Compresses a bitmap into JPEG bytes off the main thread and hands them to the callback.
    inner class BackgroundImageResizeImageList(
        val bitmap: Bitmap,
        val callback: (ByteArray) -> Unit
    ) :
        AsyncTask<Uri, Int, ByteArray>() {
        /**
         * Sets the same flag and logs the same analytics event as the main-image task, so saves
         * wait for this compression too.
         */
        override fun onPreExecute() {
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }


        override fun doInBackground(vararg params: Uri?): ByteArray {
            return getBytesFromBitmap(bitmap, 25)
        }

        /**
         * The flag is cleared before the callback, so the upload that follows can save a draft
         * when it finishes.
         */
        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            bitmapImageCompressing = false
            callback(result!!)
        }

    }

    // Compresses a bitmap into JPEG bytes off the main thread and hands them to the callback.
    inner class BackgroundImageResizeSmokeEvent(
        val bitmap: Bitmap,
        val callback: (ByteArray) -> Unit
    ) :
        AsyncTask<Uri, Int, ByteArray>() {
        /**
         * Same start-up as the other resize tasks: saves are blocked and the image upload event is
         * logged.
         */
        override fun onPreExecute() {
            bitmapImageCompressing = true
            firebaseAnalytics.logEvent(FirebaseKeys.IMAGE_UPLOAD_EVENT.toString(), Bundle())
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Uri?): ByteArray {
            return getBytesFromBitmap(bitmap, 25)
        }

        /**
         * Clearing the flag first lets uploadSmokeEventImage's draft save go ahead after the
         * upload.
         */
        override fun onPostExecute(result: ByteArray?) {
            super.onPostExecute(result)
            bitmapImageCompressing = false
            callback(result!!)
        }

    }
}

/**
 * Adds a TextWatcher that passes the final text after each change; the before and during hooks do
 * nothing.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}
