package com.synonor.smokelog.ui.addsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.LeaveDuringAutoSaveAlertDialog
import com.synonor.smokelog.ui.utils.LoadingDialog
import java.util.Date

class AddSmokeActivity : AppCompatActivity() {
    private var fetchingSmokeData: Boolean = false
    private var isEdit = false
    var isUsernameProfileSet = false
    var autosaveLoading = false
    private var smokePublicLikes: MutableMap<String, SmokeLike> = mutableMapOf()
    private var smokeIsFeatured: Boolean? = false
    lateinit var selectedDate: Date

    // View Declarations
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var deleteSmokeButton: Button
    private var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter? = null
    private lateinit var bannerAdView: AdView
    private lateinit var bottomBannerAdView: AdView
    lateinit var dateEditText: EditText
    lateinit var smokerEditText: EditText
    lateinit var smokerSetupEditText: EditText
    lateinit var woodEditText: EditText
    lateinit var woodAcquiredFromEditText: EditText
    lateinit var toolbarImage: SimpleDraweeView

    // Firebase Declarations
    lateinit var firebaseAuth: FirebaseAuth
    lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    lateinit var storageReference: StorageReference
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Service Declaration
    lateinit var smokeService: SmokeService
    private lateinit var currencyService: CurrencyService
    lateinit var recipeService: RecipeService

    // Edit Vals
    lateinit var editSmokeId: String
    lateinit var editSmokeImagePath: String
    lateinit var smokeDateCreated: Date

    lateinit var loadingDialog: LoadingDialog

    // Local Data Obj
    lateinit var smokePresets: SmokePreFills

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_smoke)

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

        // The ad check reads sharedPreferences, so it has to stay after the preferences are loaded
        // above.
        initializeBannerAd()
        bindAllInputViews()
        fetchUserProfile()
        fetchSmokePresets()
        // Views must be bound first, because this step writes to the delete button and the date
        // field.
        getIntentDetails()
    }

    override fun finish() {
        super.finish()
        // Every close, including back navigation, plays the slide-right animation instead of the
        // default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    // Event fires each time activity appears
    override fun onResume() {
        super.onResume()
        // Refresh the username profile state and the presets each time the activity resumes.
        fetchUserProfile()
        fetchSmokePresets()
    }

    override fun onBackPressed() {
        if (autosaveLoading) {
            val warning = LeaveDuringAutoSaveAlertDialog(this)
            warning.show { option ->
                when (option) {
                    // Only option 1 leaves the screen while an autosave is running. Any other
                    // choice keeps the user here so the save can finish.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        handleImagePickerResponse(requestCode, resultCode, imageReturnedIntent)
    }

    private fun initializeBannerAd() {
        // A stored true under the ad-removal product id means ads were removed, so both banners
        // stay hidden and are never loaded.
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
                // Ad setup failures are only logged, so the screen still opens without banners.
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $ex")
            }
        }
    }

    private fun fetchUserProfile() {
        UserProfileService()
            .fetchUserProfileByUserId(
                firestoreDb,
                firebaseAuth.currentUser?.uid.toString()
            ) { _, userProfile ->
                isUsernameProfileSet = !userProfile.publicUsername.isNullOrEmpty()
            }
    }

    private fun fetchSmokePresets() {
        smokeService.fetchSmokePresets(
            firestoreDb,
            firebaseAuth.currentUser?.uid.toString()
        ) { _, smokePresets ->
            smokePresets.lastUpdated?.let {
                this.smokePresets = smokePresets
            } ?: run {
                this.smokePresets =
                    SmokePreFills(firebaseAuth.currentUser?.uid.toString())
            }
            // This runs only after smokePresets has been assigned, because the button handlers
            // depend on it.
            setupPresetButtonEvents()
        }
    }

    private fun getIntentDetails() {
        // An in-progress smoke arrives only as an id and is loaded asynchronously. isEdit is set
        // before that load finishes.
        if (intent.getBooleanExtra("transition_from_main_in_prog", false)) {
            val smokeId = intent.getStringExtra("smoke_id")
            fetchSmokeToView(smokeId)
            isEdit = true
        } else {
            val smoke = intent.getSerializableExtra("smoke") as? Smoke
            isEdit = intent.getBooleanExtra("is_edit", false)
            if (isEdit && smoke != null) {
                // An edited smoke must carry an id and an image path. Without them the !! throws
                // here.
                editSmokeId = smoke.id!!
                editSmokeImagePath = smoke.imagePath!!

                deleteSmokeButton.visibility = View.VISIBLE

                smokePublicLikes = smoke.publicLikes
                smokeIsFeatured = smoke.featured
                smokeDateCreated = smoke.dateCreated ?: Date()

                initializeFilledInEditFields(smoke)
            } else {
                // A new smoke defaults to today's date, and it has no delete button and no recipe
                // loading indicator.
                selectedDate = Date()
                dateEditText.setText(DateUtils().getFormattedShortDate(selectedDate))
                deleteSmokeButton.visibility = View.GONE
                findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar).visibility = View.GONE
            }
            if (smoke != null) { fetchRecipesInsideSmoke(smoke) }
            else {
                // With no smoke to load from, recipe handling is reported as successful right
                // away, so the screen finishes setting up without a fetch.
                handleInitializationAfterDataFetched()
                handleRecipeDataResponse(true)
            }
        }
    }

    private fun fetchSmokeToView(smokeId: String?) {
        // The fetch runs only with a non-empty id and a signed-in user, and never while another
        // fetch is in progress. Otherwise no dialog is shown and nothing loads.
        if (!smokeId.isNullOrEmpty() && !firebaseAuth.currentUser?.uid.isNullOrBlank() && !fetchingSmokeData) {
            fetchingSmokeData = true
            loadingDialog = LoadingDialog(this)
            loadingDialog.showDialog(getString(R.string.loading_ad_free), null)
            // fetch a smoke to edit
            smokeService.fetchSmokeForUserById(
                firestoreDb,
                smokeId,
                this::handleSmokeDataResponse
            )
        }
    }

    private fun handleSmokeDataResponse(successful: Boolean, smoke: Smoke) {
        // On failure the edit fields stay unset, but recipes are still fetched and the dialog is
        // still closed.
        if (successful) {
            editSmokeId = smoke.id!!
            editSmokeImagePath = smoke.imagePath!!

            smokePublicLikes = smoke.publicLikes
            smokeIsFeatured = smoke.featured
            smokeDateCreated = smoke.dateCreated ?: Date()
            deleteSmokeButton.visibility = View.VISIBLE

            initializeFilledInEditFields(smoke)
        }
        // Clearing the flag allows a later call to fetchSmokeToView to fetch again.
        fetchingSmokeData = false
        fetchRecipesInsideSmoke(smoke)
        // loadingDialog was created in fetchSmokeToView before this callback could run.
        loadingDialog.hideDialog()
    }
}
