package com.synonor.smokelog.ui.viewsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.utils.comments.CommentsRecyclerViewAdapter
import com.synonor.smokelog.utils.comments.services.CommentService

class ViewSmokeActivity : AppCompatActivity() {
    internal lateinit var currentSmoke: Smoke
    internal lateinit var currentUserProfile: UserProfile
    internal lateinit var publicViewPublicUserProfile: UserProfile
    private lateinit var smokeId: String
    private lateinit var smokeName: String
    private lateinit var smokeImagePath: String
    private var isPublicSmokeView: Boolean = false
    private var isPublicSmokeViewFromNotification: Boolean = false
    private var usernameProfile: String? = ""
    private var currentUserProfileDownloadedImagePath: String? = ""
    private var hasNavigatedToEditSmokeActivity: Boolean = false
    private var fetchingData = false
    private lateinit var sharedPreferences: SharedPreferences

    internal lateinit var firebaseAuth: FirebaseAuth
    internal lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    internal lateinit var storageReference: StorageReference
    private var dateUtils: DateUtils? = null

    private var bannerAdView: AdView? = null
    private var bottomBannerAdView: AdView? = null

    internal lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    private var otherImagesRecyclerViewLayoutManager: RecyclerView.LayoutManager? = null

    internal lateinit var viewSmokeOtherImagesRecyclerView: RecyclerView
    private var viewSmokeOtherImagesLayout: LinearLayout? = null
    internal lateinit var loadingDialog: LoadingDialog
    internal lateinit var userProfilePictureImageView: SimpleDraweeView
    private var userProfilePicturePath: String? = ""
    private lateinit var numberOfLikesOnSmokeTextView: TextView
    internal lateinit var loggedInUserId: String
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private lateinit var toolbarImage: SimpleDraweeView
    private var viewSmokeRatingBar: RatingBar? = null
    private var improvementsTextView: TextView? = null
    private var notesTextView: TextView? = null
    private var smokerUsedTextView: TextView? = null
    private var meatTypeTextView: TextView? = null
    private var meatCutTextView: TextView? = null
    private var meatWeightTextView: TextView? = null
    private var meatPriceTextView: TextView? = null
    private var woodUsedTextView: TextView? = null

    private var woodAcquiredTextView: TextView? = null
    private var meatPurchasedFromTextView: TextView? = null
    private var tempTextView: TextView? = null
    private var preparationsTextView: TextView? = null
    private var smokerSetupTextView: TextView? = null
    private var windSpeedTextView: TextView? = null
    private var humidityTextView: TextView? = null
    private var recipesInSmokeRecyclerView: RecyclerView? = null
    private var horizontalRecipesCardViewAdapter: HorizontalRecipesCardViewAdapter? = null
    internal lateinit var isPublicSmokeTextView: TextView
    private var dateTextView: TextView? = null
    private var smokeTimeTextView: TextView? = null
    private var restTimeTextView: TextView? = null
    private var noSmokeEventsTextView: TextView? = null
    private var noRecipesTextView: TextView? = null
    private var smokeEventsRecyclerView: RecyclerView? = null
    private var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter? = null
    private var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager? = null
    private var smokeEventTableLayout: LinearLayout? = null
    private var meatQualityGradeTextView: TextView? = null
    private lateinit var smokeService: SmokeService
    private var recipeService: RecipeService? = null
    private var userProfileService: UserProfileService? = null
    internal lateinit var smokeFavoritesService: SmokeFavoritesService

    internal lateinit var commentsRecyclerViewAdapter: CommentsRecyclerViewAdapter
    internal lateinit var commentService: CommentService
    private var commentsRecyclerView: RecyclerView? = null

    private var currencyService: CurrencyService? = null
    private var liveSmokeTagView: RelativeLayout? = null
    private var liveSmokeFadeCircle: ImageView? = null

    private var loadingRecipesProgressBar: ProgressBar? = null
    private var meatTempLineChartLayout: RelativeLayout? = null
    private var meatTempLineChart: LineChart? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_smoke)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Must run before checkCurrentUserLoggedIn, which reads firebaseAuth. Reading a lateinit
        // property before it is assigned throws UninitializedPropertyAccessException.
        initializeFirebaseStorage()

        val loggedIn = checkCurrentUserLoggedIn()
        // With no signed-in user, the Auth screen has already been started and this activity is
        // finishing. Returning here skips the rest, so sharedPreferences, the services and the
        // intent-backed fields stay unassigned.
        if (!loggedIn) {
            return
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Each time this screen is created, all three refresh flags are reset to false.
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", false).apply()
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", false).apply()
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", false).apply()

        this.currencyService = CurrencyService(this)
        this.userProfileService = UserProfileService()
        this.commentService = CommentService()
        // This needs firestoreDb, so it must come after initializeFirebaseStorage.
        smokeFavoritesService = SmokeFavoritesService(this.firestoreDb)

        // Extras are read first, so smokeId, smokeName and the public-view flags are set before
        // the setup and fetch calls that follow.
        getIntentExtras()
        setupActionbar()
        fetchSmokeToView()
        setupActionButtons()

        initializeBannerAd()
    }

    override fun finish() {
        super.finish()
        // Because this is an override, every path that closes the screen uses the slide
        // transition. That includes the signed-out exit and the back press.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one right after onCreate.
        fetchSmokeToView()
    }

    override fun onBackPressed() {
        // After a trip to the edit screen, finish() is called before the default back handling
        // runs.
        if (hasNavigatedToEditSmokeActivity) {
            finish()
        }
        super.onBackPressed()
    }

    private fun initializeFirebaseStorage() {
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        smokeService = SmokeService()
        recipeService = RecipeService()
        dateUtils = DateUtils()
    }

    private fun checkCurrentUserLoggedIn(): Boolean {
        val currentUserUid: String? = firebaseAuth.currentUser?.uid
        // A null uid and an empty uid are both treated as signed out. A false result tells
        // onCreate to stop setup.
        return if (currentUserUid.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            false
        } else {
            // Assigned only in this branch, so loggedInUserId is set only when the method returns
            // true.
            loggedInUserId = currentUserUid
            true
        }
    }

    private fun getIntentExtras() {
        isPublicSmokeView = intent.getBooleanExtra("public_smoke_view", false)
        isPublicSmokeViewFromNotification = intent.getBooleanExtra("public_smoke_view_from_notification", false)
        usernameProfile = intent.getStringExtra("username_profile")
        // smoke_id, smoke_name and smoke_image_path are required. If any is missing, !! throws
        // NullPointerException. username_profile and profile_picture_path may be null.
        smokeId = intent.getStringExtra("smoke_id")!!
        smokeName = intent.getStringExtra("smoke_name")!!
        smokeImagePath = intent.getStringExtra("smoke_image_path")!!
        userProfilePicturePath = intent.getStringExtra("profile_picture_path")


        // The serialized smoke is read only for a public view not opened from a notification. In
        // every other case currentSmoke is not assigned here.
        if (isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            this.currentSmoke = intent.getSerializableExtra("public_smoke") as Smoke
        }
    }

}
