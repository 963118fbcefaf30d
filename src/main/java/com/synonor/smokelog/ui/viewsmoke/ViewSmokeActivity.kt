/*
 * Displays one smoke record, with likes, favorites and comments for public smokes and edit and
 * delete buttons in owner mode. onCreate sets up Firebase and services, confirms a signed-in user
 * and reads the intent. fetchSmokeToView then either reuses a Smoke from the intent or queries
 * one, and handleSmokeDataResponse binds views, recipes, comments, values and the edit button in
 * that order. currentSmoke and the two public-view flags are the state most methods read. Listener
 * and callback classes receive this activity and can reach its internal members. Likes and deletes
 * raise refresh flags in shared preferences that onCreate clears.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.auth.model.UserProfileBasic
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeEventsCardViewAdapter
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.charts.MeatTempChart
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.utils.AnimationUtils
import com.synonor.smokelog.ui.utils.CurrencyService
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.viewuserlikes.ViewUserLikesActivity
import com.synonor.smokelog.utils.comments.CommentsRecyclerViewAdapter
import com.synonor.smokelog.utils.comments.models.Comment
import com.synonor.smokelog.utils.comments.models.CommentType
import com.synonor.smokelog.utils.comments.services.CommentService

import java.io.Serializable
import java.util.Date
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Shows one smoke session, either the owner's own or someone else's public one. Units and labels
 * depend on which view mode it was opened in.
 */
// Shows one smoke and handles its likes, favorites, comments and the chart view.
class ViewSmokeActivity : AppCompatActivity() {
    /**
     * The smoke being shown. It is assigned from the intent extra in the public-from-list mode or
     * from each successful fetch. The binding, like, comment and edit code reads it, so that code
     * only runs after one of those assignments.
     */
    internal lateinit var currentSmoke: Smoke
    /**
     * Profile of the signed-in viewer, read by buildCommentToSave for the author name and image
     * path. Nothing in this class assigns it, so as a lateinit it throws if a comment is built
     * before it has been set elsewhere.
     */
    internal lateinit var currentUserProfile: UserProfile
    internal lateinit var publicViewPublicUserProfile: UserProfile
    /**
     * Required intent extra. The smoke fetch looks the record up by this id.
     */
    private lateinit var smokeId: String
    /**
     * Seeded from the intent so the toolbar has a title and image before the record arrives.
     * handleSmokeDataResponse then replaces both from the loaded smoke.
     */
    private lateinit var smokeName: String
    private lateinit var smokeImagePath: String

    /**
     * Together with the flag below it selects one of three modes. Owner view has both false.
     * Public from a list has this true and the other false, and the whole Smoke arrives in the
     * intent. Public from a notification has the second flag set, and the smoke is fetched by id.
     */
    private var isPublicSmokeView: Boolean = false
    private var isPublicSmokeViewFromNotification: Boolean = false

    /**
     * Uploader name passed by the caller. When it is non-empty in public view it replaces the
     * public/private label text; when it is empty in public view both labels are hidden.
     */
    private var usernameProfile: String = ""
    private var currentUserProfileDownloadedImagePath: String? = ""
    /**
     * Set when the edit screen is opened. onBackPressed checks it before the default back
     * handling.
     */
    private var hasNavigatedToEditSmokeActivity: Boolean = false
    /**
     * Guards against starting a second smoke query while one is pending. It is set before the
     * query and cleared in handleSmokeDataResponse whether or not the query succeeded.
     */
    private var fetchingData = false

    // Shared Preferences
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * These Firebase handles are internal, so other classes in the module that hold this activity
     * can use them.
     */
    internal lateinit var firebaseAuth: FirebaseAuth
    internal lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    internal lateinit var storageReference: StorageReference
    private lateinit var dateUtils: DateUtils

    private lateinit var bannerAdView: AdView
    private lateinit var bottomBannerAdView: AdView

    internal lateinit var otherImagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    private lateinit var otherImagesRecyclerViewLayoutManager: RecyclerView.LayoutManager

    // Dialog
    internal lateinit var loadingDialog: LoadingDialog
    /**
     * Storage path of the uploader's picture, taken from the intent. An empty value makes
     * setViewValues show the default avatar instead of downloading.
     */
    private var userProfilePicturePath: String = ""
    /**
     * The signed-in user's uid, assigned by checkCurrentUserLoggedIn. It keys the likes map, the
     * favorites lookup and new comments.
     */
    internal lateinit var loggedInUserId: String
    private lateinit var toolbarImage: SimpleDraweeView

    // UI Elements
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    lateinit var userProfilePictureImageView: SimpleDraweeView
    private lateinit var liveSmokeTagView: RelativeLayout
    lateinit var isPublicSmokeTextView: TextView

    //Toolbar ornaments
    private lateinit var liveSmokeFadeCircle: ImageView

    //Header cont.
    private lateinit var numberOfLikesOnSmokeTextView: TextView
    private lateinit var viewSmokeRatingBar: RatingBar
    private lateinit var dateTextView: TextView
    private lateinit var tempTextView: TextView
    private lateinit var humidityTextView: TextView
    private lateinit var windSpeedTextView: TextView

    private lateinit var viewSmokeOtherImagesLayout: LinearLayout
    lateinit var viewSmokeOtherImagesRecyclerView: RecyclerView

    //Food
    private lateinit var meatTypeTextView: TextView
    private lateinit var meatCutTextView: TextView
    private lateinit var meatWeightTextView: TextView
    private lateinit var meatQualityGradeTextView: TextView
    private lateinit var meatPriceTextView: TextView
    private lateinit var meatPurchasedFromTextView: TextView
    private lateinit var preparationsTextView: TextView

    //Equipment
    private lateinit var smokerSetupTextView: TextView
    private lateinit var smokerUsedTextView: TextView
    private lateinit var woodUsedTextView: TextView
    private lateinit var woodAcquiredTextView: TextView

    //Smoke stats (dynamic)

    private lateinit var smokeTimeTextView: TextView
    private lateinit var restTimeTextView: TextView

    private lateinit var noSmokeEventsTextView: TextView

    private lateinit var smokeEventsRecyclerView: RecyclerView

    private lateinit var smokeEventTableLayout: LinearLayout

    private lateinit var meatTempLineChartLayout: RelativeLayout

    private lateinit var meatTempLineChart: LineChart

    //Recipes
    private lateinit var recipesInSmokeRecyclerView: RecyclerView

    private lateinit var loadingRecipesProgressBar: ProgressBar

    private lateinit var noRecipesTextView: TextView

    //Notes, improvements
    private lateinit var notesTextView: TextView
    private lateinit var improvementsTextView: TextView

    private lateinit var horizontalRecipesCardViewAdapter: HorizontalRecipesCardViewAdapter
    private lateinit var smokeEventsRecyclerViewLayoutManager: RecyclerView.LayoutManager
    private lateinit var smokeEventsRecyclerViewAdapter: SmokeEventsCardViewAdapter

    // Services
    internal lateinit var smokeService: SmokeService
    private lateinit var recipeService: RecipeService
    private lateinit var userProfileService: UserProfileService
    internal lateinit var smokeFavoritesService: SmokeFavoritesService

    /**
     * Rebuilt on every comments fetch. As a lateinit it must exist before
     * checkCommentsLengthToDisplayOrNot or the comments toggle read its itemCount.
     */
    internal lateinit var commentsRecyclerViewAdapter: CommentsRecyclerViewAdapter
    internal lateinit var commentService: CommentService
    private var commentsRecyclerView: RecyclerView? = null

    private lateinit var currencyService: CurrencyService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_smoke)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Must run first: the login check needs firebaseAuth and the favorites service below needs
        // firestoreDb.
        initializeFirebaseStorage()

        // When no user is signed in, the activity finishes inside onCreate. Android then skips
        // onStart and onResume, so the lateinit fields set below are never read.
        val loggedIn = checkCurrentUserLoggedIn()
        if (!loggedIn) {
            return
        }

        // Opening this screen clears all three refresh flags. Liking, unliking and deleting here
        // set them back to true.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", false).apply()
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", false).apply()
        sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", false).apply()

        this.currencyService = CurrencyService(this)
        this.userProfileService = UserProfileService()
        this.commentService = CommentService()
        smokeFavoritesService = SmokeFavoritesService(this.firestoreDb)

        // Order matters. The extras supply the toolbar title and image path for setupActionbar and
        // the id for fetchSmokeToView. sharedPreferences must already be set because the binding
        // path reads it.
        getIntentExtras()
        setupActionbar()
        fetchSmokeToView()
        setupActionButtons()

        initializeBannerAd()
    }

    /**
     * Every exit, including back and the exit after a delete, plays the slide-out transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Also runs right after onCreate on first launch, so fetchSmokeToView is called twice then. In
     * the fetch modes the fetchingData guard skips the second call while the first query is still
     * pending. In the public-from-list mode the intent's Smoke is bound a second time. Later
     * resumes, such as returning from the edit screen, reload the record in the fetch modes.
     */
    override fun onResume() {
        super.onResume()
        fetchSmokeToView()
    }

    /**
     * After a visit to the edit screen, finish() runs with its slide transition before the default
     * back handling.
     */
    override fun onBackPressed() {
        if (hasNavigatedToEditSmokeActivity) {
            finish()
        }
        super.onBackPressed()
    }

    /**
     * Creates the Firebase handles and the smoke, recipe and date helpers, not only storage. The
     * login check needs these, so this runs before it.
     */
    private fun initializeFirebaseStorage() {
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        smokeService = SmokeService()
        recipeService = RecipeService()
        dateUtils = DateUtils()
    }

    /**
     * When the uid is null or empty, shows a toast, opens the Auth screen, finishes and returns
     * false. Otherwise stores the uid in loggedInUserId and returns true.
     */
    private fun checkCurrentUserLoggedIn(): Boolean {
        val currentUserUid: String? = firebaseAuth.currentUser?.uid
        return if (currentUserUid.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            false
        } else {
            loggedInUserId = currentUserUid
            true
        }
    }

    private fun getIntentExtras() {
        // Both flags default to false, which selects the owner view.
        isPublicSmokeView = intent.getBooleanExtra("public_smoke_view", false)
        isPublicSmokeViewFromNotification = intent.getBooleanExtra("public_smoke_view_from_notification", false)
        usernameProfile = intent.getStringExtra("username_profile") ?: ""
        // These three extras are required. The not-null assertions throw if a caller omits any of
        // them.
        smokeId = intent.getStringExtra("smoke_id")!!
        smokeName = intent.getStringExtra("smoke_name")!!
        smokeImagePath = intent.getStringExtra("smoke_image_path")!!
        userProfilePicturePath = intent.getStringExtra("profile_picture_path") ?: ""


        // Only the public-from-list mode carries the whole Smoke, and the non-null cast fails if
        // the public_smoke extra is missing.
        if (isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            this.currentSmoke = intent.getSerializableExtra("public_smoke") as Smoke
        }
    }

    private fun fetchSmokeToView() {
        // No query executed here
        if (isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            // The intent copy is handed over as a successful response, so the same binding path
            // runs without a network round trip.
            handleSmokeDataResponse(true, currentSmoke)
        } else {
            if (!fetchingData) {
                fetchingData = true
                // Each query shows its own dialog. handleSmokeDataResponse hides it on both
                // success and failure.
                loadingDialog = LoadingDialog(this)
                loadingDialog.showDialog(getString(R.string.loading_ad_free), null)
                smokeService.fetchSmokeForUserById(firestoreDb, smokeId, ::handleSmokeDataResponse)
            }
        }
    }

    /**
     * Single callback for both the intent copy and SmokeService. On success it asserts the smoke
     * is non-null.
     */
    private fun handleSmokeDataResponse(successful: Boolean, smoke: Smoke?) {
        if (successful) {
            currentSmoke = smoke!!
            // Refreshes the title and image path from the record. The toolbar title set at the end
            // of setViewValues therefore comes from the loaded smoke, not the intent extra.
            smokeName = currentSmoke.title.toString()
            smokeImagePath = currentSmoke.imagePath.toString()
            // initializeViews must come first, because fetchRecipes and setViewValues write to the
            // view fields it binds.
            initializeViews()
            fetchRecipes()
            setupCommentsOnSmoke()
            setViewValues()
            setupEditFab()
        }
        // Cleared on failure too, so a later onResume can issue a new query.
        fetchingData = false

        if(this::loadingDialog.isInitialized) {
            loadingDialog.hideDialog()
        }
    }

    /**
     * A null or empty id list is handled synchronously as an empty result. Otherwise the spinner
     * shows until the service answers. The success flag is ignored, so whatever list comes back is
     * displayed.
     */
    private fun fetchRecipes() {
        if (currentSmoke.recipeIds == null || currentSmoke.recipeIds!!.isEmpty()) {
            handleRecipesData(arrayListOf())
        } else {
            loadingRecipesProgressBar.visibility = View.VISIBLE
            recipeService.fetchRecipesByIds(
                firestoreDb, recipeIds = currentSmoke.recipeIds!!
            ) { successful, recipes ->
                handleRecipesData(recipes)
            }
        }

    }

    /**
     * Three outcomes. Without the ad-removal purchase flag in preferences, the recipes are hidden
     * behind the upgrade text. With it, a non-empty list fills a two-column staggered grid and an
     * empty list shows the no-recipes text. Example: a purchaser with three recipes sees them in
     * two columns, with the spinner, empty text and upgrade text all gone.
     */
    private fun handleRecipesData(recipes: List<Recipe>) {
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id) ,false)) {
            recipesInSmokeRecyclerView.visibility = View.GONE
            loadingRecipesProgressBar.visibility = View.GONE
            noRecipesTextView.visibility = View.GONE
            findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.VISIBLE
        } else {
            if (recipes.size > 0) {
                val layoutManager =
                    StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                recipesInSmokeRecyclerView.layoutManager = layoutManager
                // isPublic is true in either public mode. The trailing lambda is empty, so this
                // screen adds no card action of its own.
                horizontalRecipesCardViewAdapter = HorizontalRecipesCardViewAdapter(
                    storageReference,
                    this@ViewSmokeActivity,
                    recipes.toMutableList(),
                    false,
                    isPublic = isPublicSmokeView || isPublicSmokeViewFromNotification
                ) {
                }
                recipesInSmokeRecyclerView.adapter = horizontalRecipesCardViewAdapter
                recipesInSmokeRecyclerView.visibility = View.VISIBLE
                loadingRecipesProgressBar.visibility = View.GONE
                noRecipesTextView.visibility = View.GONE
                findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.GONE
            } else {
                recipesInSmokeRecyclerView.visibility = View.GONE
                loadingRecipesProgressBar.visibility = View.GONE
                noRecipesTextView.visibility = View.VISIBLE
                findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.GONE
            }
        }

    }

    /**
     * Loads the profile of the signed-in viewer, not the uploader, and hands it with this activity
     * to CommentsOnSmokeUserCallback.
     */
    private fun setupCommentsOnSmoke() {
        userProfileService.fetchUserProfileByUserId(
            firestoreDb,
            loggedInUserId,
            CommentsOnSmokeUserCallback(this)
        )
    }

    /**
     * Runs only for smokes marked public; other smokes leave the comments UI untouched. The
     * isSuccessful flag is not checked, so the size of the returned list alone decides between the
     * recycler and the empty-state layout.
     */
    internal fun fetchCommentsOnSmoke() {
        if (currentSmoke.isPublic == true) {
            findViewById<ProgressBar>(R.id.loading_comments_in_smoke_view_progress_bar).visibility = View.VISIBLE
            commentService.fetchCommentsOnSmokeById(firestoreDb, currentSmoke.id!!) { isSuccessful, comments ->
                if (comments.size > 0) {
                    findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                        View.VISIBLE
                    findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                        View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                        View.VISIBLE
                }

                findViewById<ProgressBar>(R.id.loading_comments_in_smoke_view_progress_bar).visibility = View.GONE

                // The label carries the count, for example open_n_comments formatted with 4 for
                // four comments. The button stays hidden until this point because
                // setPublicLikesValues hides it.
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).text = getString(R.string.open_n_comments, comments.size)
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).visibility = View.VISIBLE

                // Setup recycler view
                val layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).layoutManager =
                    layoutManager
                // Each fetch builds a new adapter that replaces the earlier one. The smoke owner's
                // id is asserted non-null here.
                commentsRecyclerViewAdapter = CommentsRecyclerViewAdapter(
                    storageReference,
                    this,
                    firestoreDb,
                    currentSmoke.userId!!,
                    loggedInUserId,
                    comments.toMutableList()
                )
                findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).adapter =
                    commentsRecyclerViewAdapter

                // The edit and delete handlers attach to the adapter just built, so they must be
                // set after it exists. They are set again on every rebuild.
                setupCommentEditHandler()

                setupCommentDeleteHandler()
            }
        }
    }

    private fun setupCommentEditHandler() {
        commentsRecyclerViewAdapter.handleCommentEdit = CommentEditHandler(this)
    }

    private fun setupCommentDeleteHandler() {
        commentsRecyclerViewAdapter.handleCommentDelete = CommentDeleteHandler(this)
    }

    // Shows the comments list or the empty-state layout depending on how many comments remain
    internal fun checkCommentsLengthToDisplayOrNot() {
        if (commentsRecyclerViewAdapter.itemCount > 0) {
            findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                View.GONE
        } else {
            // INVISIBLE here, unlike the GONE used in fetchCommentsOnSmoke, keeps the recycler's
            // layout space when the adapter becomes empty.
            findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                View.INVISIBLE
            findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                View.VISIBLE
        }
    }


    /**
     * Looks up every view the binding code writes to. It runs on each response, so repeated calls
     * rebind the same views. The collapsingToolbarLayout field set here is separate from the local
     * variable in setupActionbar.
     */
    private fun initializeViews() {
        this.viewSmokeRatingBar = findViewById(R.id.view_smoke_rating_bar)
        this.isPublicSmokeTextView = findViewById(R.id.is_public_smoke_view_smoke)
        this.userProfilePictureImageView = findViewById(R.id.view_smoke_profile_photo_image_view)
        this.liveSmokeTagView = findViewById(R.id.live_smoke_tag_view)
        this.liveSmokeFadeCircle = findViewById(R.id.live_smoke_tag_view_circle)
        this.numberOfLikesOnSmokeTextView = findViewById(R.id.numberOfLikesOnSmokeTextView)
        this.dateTextView = findViewById(R.id.date_view_text_view)
        this.tempTextView = findViewById(R.id.temp_view_text_view)
        this.humidityTextView = findViewById(R.id.humidity_view_text_view)
        this.windSpeedTextView = findViewById(R.id.wind_speed_view_text_view)
        this.viewSmokeOtherImagesLayout = findViewById(R.id.view_smoke_other_images_layout)
        this.viewSmokeOtherImagesRecyclerView = findViewById(R.id.view_smoke_other_images_recycler_view)
        this.meatTypeTextView = findViewById(R.id.meat_type_text_view)
        this.meatCutTextView = findViewById(R.id.meat_cut_view_text_view)
        this.meatWeightTextView = findViewById(R.id.meat_weight_view_text_view)
        this.meatQualityGradeTextView = findViewById(R.id.meat_quality_grade_view_text_view)
        this.meatPriceTextView = findViewById(R.id.meat_price_view_text_view)
        this.meatPurchasedFromTextView = findViewById(R.id.meat_purchased_from_view_text_view)
        this.preparationsTextView = findViewById(R.id.preparations_view_text_view)
        this.smokerSetupTextView = findViewById(R.id.smoker_setup_view_text_view)
        this.smokerUsedTextView = findViewById(R.id.smoker_used_view_text_view)
        this.woodUsedTextView = findViewById(R.id.fuel_source_view_text_view)
        this.woodAcquiredTextView = findViewById(R.id.wood_acquired_from_view_text_view)
        this.smokeTimeTextView = findViewById(R.id.smoke_time_view_text_view)
        this.restTimeTextView = findViewById(R.id.rest_time_view_text_view)
        this.noSmokeEventsTextView = findViewById(R.id.no_smoke_events_text_view)
        this.smokeEventsRecyclerView = findViewById(R.id.view_smoke_events_recyclerview)
        this.smokeEventTableLayout = findViewById(R.id.view_smoke_event_table_header_layout)
        this.meatTempLineChartLayout = findViewById(R.id.meat_temp_line_chart_layout)
        this.meatTempLineChart = findViewById(R.id.meat_temp_line_chart)
        this.recipesInSmokeRecyclerView = findViewById(R.id.recipes_view_smoke_recycler_view)
        this.loadingRecipesProgressBar = findViewById(R.id.loading_recipes_progress_bar)
        this.noRecipesTextView = findViewById(R.id.no_recipes_used_view_smoke_text_view)
        this.notesTextView = findViewById(R.id.notes_view_text_view)
        this.improvementsTextView = findViewById(R.id.improvements_view_text_view)
        this.collapsingToolbarLayout = findViewById(R.id.view_smoke_collapsing_toolbar_layout)
    }

    private fun setViewValues() {

        // The rating is asserted non-null, so a record without a rating throws here.
        viewSmokeRatingBar.rating = currentSmoke.rating!!.toFloat()

        // check if view has photo and if it is not null get the photo to load
        if (currentSmoke.imagePath != null) {
            // Reloads the header image from the record, whose path may differ from the one passed
            // in the intent.
            setToolbarImage(currentSmoke.imagePath!!)
        }

        // This hides the comments button; fetchCommentsOnSmoke is what shows it again.
        setPublicLikesValues()

        // set visibility of stuff based on view type and if smoke is public
        if (isPublicSmokeView || isPublicSmokeViewFromNotification || currentSmoke.isPublic == true) {
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).visibility = View.GONE
            // setupComments is reached only from here. The comment toggle and send button are
            // therefore wired only when a public flag is set or the smoke is public.
            setupComments()
            findViewById<ConstraintLayout>(R.id.public_smoke_view_social_component).visibility =
                View.VISIBLE

        } else {
            findViewById<ConstraintLayout>(R.id.public_smoke_view_social_component).visibility =
                View.GONE
        }

        //Set this view values based on if this view is a public smoke view or not
        val animation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out)
        // Three label cases. A public view with a known username shows that name. A public view
        // without one hides both labels. Every other case shows Public or Private from the record,
        // with the live tag only for public smokes in progress. Example: an owner viewing a
        // private smoke still in progress sees the private label and no live tag.
        if (isPublicSmokeView && usernameProfile.isNotEmpty()) {
            isPublicSmokeTextView.text = usernameProfile
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = usernameProfile

            // If smoke is in progress
            if (currentSmoke.inProgress == true) {
                liveSmokeTagView.visibility = View.VISIBLE
                // The fade animation runs on the circle only while the tag is visible;
                // clearAnimation stops it in the other branches.
                liveSmokeFadeCircle.startAnimation(animation)
            } else {
                liveSmokeTagView.visibility = View.GONE
                liveSmokeFadeCircle.clearAnimation()
            }
        } else if (isPublicSmokeView) {
            isPublicSmokeTextView.visibility = View.GONE
            findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).visibility = View.GONE

        } else {
            // Set is private/public smoke
            if (currentSmoke.isPublic == true) {
                isPublicSmokeTextView.text = getString(R.string.public_label)
                findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = getString(R.string.public_label)

                if (currentSmoke.inProgress == true) {
                    liveSmokeTagView.visibility = View.VISIBLE
                    liveSmokeFadeCircle.startAnimation(animation)
                } else {
                    liveSmokeTagView.visibility = View.GONE
                    liveSmokeFadeCircle.clearAnimation()
                }
            } else {
                isPublicSmokeTextView.text = getString(R.string.is_private_label)
                findViewById<TextView>(R.id.is_not_public_smoke_view_smoke).text = getString(R.string.is_private_label)
                liveSmokeTagView.visibility = View.GONE
                liveSmokeFadeCircle.clearAnimation()

            }
        }

        // Load profile image and username of smoke uploader
        if (isPublicSmokeViewFromNotification || isPublicSmokeView) {
            currentSmoke.userId?.let {
                // When the fetch returns, the handler stores the uploader's profile, shows the
                // username label and loads the picture. The username check above and the avatar
                // check below read the fields as they stand when setViewValues runs.
                userProfileService.fetchUserProfileByUserId(firestoreDb, it, UserProfileLoadedHandler(this))
            }
        }

        val currentUserId = firebaseAuth.currentUser?.uid
        // set visibility of profile image
        if (currentUserId == currentSmoke.userId && !isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            userProfilePictureImageView.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.public_profile_photo_layout).visibility = View.GONE
        } else {
            //If user has no photo show the default avatar
            if (userProfilePicturePath.isEmpty()) {
                userProfilePictureImageView.setActualImageResource(R.mipmap.default_avatar)
                showImage(userProfilePictureImageView)
            } else {
                //Get profile picture of the smoke's user and set image to View
                storageReference.child("$userProfilePicturePath")
                    .downloadUrl.addOnSuccessListener { uri ->
                        val request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(uri.toString()))
                            .setResizeOptions(ResizeOptions(100, 100))
                            .build()
                        // The request decodes the image at 100 by 100 through ResizeOptions.
                        // showImage then reveals the view after a short delay.
                        userProfilePictureImageView.setImageRequest(request)
                        showImage(userProfilePictureImageView)

                    }.addOnFailureListener{ e -> Log.e("LOADING IMAGE", "Failed to load image into user profile. $e")
                        // Load a placeholder image if loading fails
                        userProfilePictureImageView.setActualImageResource(R.mipmap.default_avatar)
                        showImage(userProfilePictureImageView)
                    }
            }
        }

        // Open the profile page of the user whose smoke this is
        findViewById<RelativeLayout>(R.id.public_profile_photo_layout).setOnClickListener {
            openUserProfile()
        }

        //set date
        dateTextView.text = dateUtils.getFormattedShortDate(currentSmoke.date!!)

        //set weather
        if (currentSmoke.weatherTemperature != null) {
            // SmokeService receives the public flag, the unit the smoke was recorded in and the
            // viewer's preferences, and returns the text to display.
            val userUOMTemperatureUnit = currentSmoke.temperatureUnit

            // Return the temperature setting for this smoke session based on public view or not
            tempTextView.text = smokeService.getTemperatureDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, userUOMTemperatureUnit, sharedPreferences, currentSmoke.weatherTemperature!!)
        } else {
            tempTextView.text = "-"
        }
        if (currentSmoke.weatherHumidity != null) {
            // Example: a humidity of 55 shows as 55%.
            humidityTextView.text = "${currentSmoke.weatherHumidity}%"
        } else {
            humidityTextView.text = "-"
        }
        // A wind speed of -1 is treated like a missing value and shows a dash.
        if (currentSmoke.weatherWindSpeed != null && currentSmoke.weatherWindSpeed != -1) {
            val speedUnit =  currentSmoke.speedUnit

            // Return the wind speed display for this smoke session based on public view or not
            windSpeedTextView.text = smokeService.getWindDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, speedUnit, sharedPreferences, currentSmoke.weatherWindSpeed!!)
        } else {
            windSpeedTextView.text = "-"
        }

        // Set the other images recycler view based on if there are any other images
        val images = currentSmoke.otherImages
        // INVISIBLE rather than GONE keeps the layout's space when there are no images. Otherwise
        // the spinner shows and the recycler stays hidden until setupOtherImagesListViewAdapter
        // has heard back from every download.
        if (images.isNullOrEmpty()) {
            viewSmokeOtherImagesLayout.visibility = View.INVISIBLE
        } else {
            viewSmokeOtherImagesLayout.visibility = View.VISIBLE
            viewSmokeOtherImagesRecyclerView.visibility = View.GONE
            findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility = View.VISIBLE
            otherImagesRecyclerViewLayoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            viewSmokeOtherImagesRecyclerView.layoutManager =
                otherImagesRecyclerViewLayoutManager
            setupOtherImagesListViewAdapter()
        }

        //set meat info
        if (!currentSmoke.meatType.isNullOrEmpty()) {
            // Each text field in this section shows a dash when its value is null or empty.
            meatTypeTextView.text = currentSmoke.meatType
        } else {
            meatTypeTextView.text = "-"
        }
        if (!currentSmoke.meatCut.isNullOrEmpty()) {
            meatCutTextView.text = currentSmoke.meatCut
        } else {
            meatCutTextView.text = "-"
        }
        if (!currentSmoke.meatPurchasedFrom.isNullOrEmpty()) {
            meatPurchasedFromTextView.text =
                currentSmoke.meatPurchasedFrom
        } else {
            meatPurchasedFromTextView.text = "-"
        }
        if (!currentSmoke.meatQualityGrade.isNullOrEmpty()) {
            meatQualityGradeTextView.text =
                currentSmoke.meatQualityGrade
        } else {
            meatQualityGradeTextView.text = "-"
        }
        if (currentSmoke.meatWeight != null) {
            val userUOMMeatWeightUnit = currentSmoke.weightUnit

            // Return the meat weight display for this smoke session based on public view or not
            meatWeightTextView.text = smokeService.getMeatWeightDisplayValue(isPublicSmokeView || isPublicSmokeViewFromNotification, userUOMMeatWeightUnit, sharedPreferences, currentSmoke.meatWeight!!)
        } else {
            meatWeightTextView.text = "-"
        }
        // The stored currency code is prefixed as it stands and falls back to the CurrencyService
        // symbol when null or empty. Example: code EUR with price 20 gives EUR20. A missing code
        // with price 20 gives that symbol followed by 20.
        if (currentSmoke.price != null) {
            var currencySymbol = currentSmoke.currencyCode
            if (currencySymbol.isNullOrEmpty()) {
                currencySymbol = currencyService.getCurrencySymbol()
            }
            meatPriceTextView.text = "$currencySymbol${currentSmoke.price}"
        } else {
            meatPriceTextView.text = "-"
        }

        //set preparations
        if (!currentSmoke.preparations.isNullOrEmpty()) {
            preparationsTextView.text = currentSmoke.preparations
        } else {
            preparationsTextView.text = "-"
        }
        if (!currentSmoke.smokerSetup.isNullOrEmpty()) {
            smokerSetupTextView.text = currentSmoke.smokerSetup
        } else {
            smokerSetupTextView.text = "-"
        }
        if (!currentSmoke.smokerUsed.isNullOrEmpty()) {
            smokerUsedTextView.text = currentSmoke.smokerUsed
        } else {
            smokerUsedTextView.text = "-"
        }
        if (!currentSmoke.woodFuelSource.isNullOrEmpty()) {
            woodUsedTextView.text = currentSmoke.woodFuelSource
        } else {
            woodUsedTextView.text = "-"
        }
        if (!currentSmoke.woodAcquiredFrom.isNullOrEmpty()) {
            woodAcquiredTextView.text = currentSmoke.woodAcquiredFrom
        } else {
            woodAcquiredTextView.text = "-"
        }

        //set time spent
        if (currentSmoke.smokeTimeHours != null && currentSmoke.smokeTimeMinutes != null) {
            // Hours and minutes are printed separately when present. Example: hours 3 with minutes
            // null gives 3h, and both null gives 0h 0m.
            smokeTimeTextView.text =
                "${currentSmoke.smokeTimeHours}h ${currentSmoke.smokeTimeMinutes}m"
        } else if (currentSmoke.smokeTimeHours != null) {
            smokeTimeTextView.text = "${currentSmoke.smokeTimeHours}h"
        } else if (currentSmoke.smokeTimeMinutes != null) {
            smokeTimeTextView.text = "${currentSmoke.smokeTimeMinutes}m"
        } else {
            smokeTimeTextView.text = "0h 0m"
        }

        // Rest time follows the same rules. Example: hours null and minutes 20 gives 20m.
        if (currentSmoke.restTimeHours != null && currentSmoke.restTimeMinutes != null) {
            restTimeTextView.text = "${currentSmoke.restTimeHours}h ${currentSmoke.restTimeMinutes}m"
        } else if (currentSmoke.restTimeHours != null) {
            restTimeTextView.text = "${currentSmoke.restTimeHours}h"
        } else if (currentSmoke.restTimeMinutes != null) {
            restTimeTextView.text = "${currentSmoke.restTimeMinutes}m"
        } else {
            restTimeTextView.text = "0h 0m"
        }

        // Set the smoke events recycler view based on if there are any smoke events
        val smokeEvents = currentSmoke.events
        // With no events, only the empty text shows and the fullscreen button is hidden. The table
        // header and chart layout are not touched in that branch.
        if (smokeEvents.isNullOrEmpty()) {
            noSmokeEventsTextView.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).visibility = View.GONE

        } else {
            smokeEventTableLayout.visibility = View.VISIBLE

            smokeEventsRecyclerViewLayoutManager =
                LinearLayoutManager(this)
            val isPublicView = isPublicSmokeView || isPublicSmokeViewFromNotification
            val userUOMTemperatureUnit = currentSmoke.temperatureUnit

            // The adapter gets its own ArrayList copy of the events, the public flag and the unit
            // the smoke was recorded in.
            smokeEventsRecyclerViewAdapter =
                SmokeEventsCardViewAdapter(
                    this,
                    storageReference,
                    ArrayList<SmokeEvent>(smokeEvents),
                    false,
                    isPublicView,
                    userUOMTemperatureUnit
                )
            smokeEventsRecyclerView.layoutManager = smokeEventsRecyclerViewLayoutManager
            smokeEventsRecyclerView.adapter = smokeEventsRecyclerViewAdapter

            // Set the temp chart if more than one event has a meat or cooker temp
            val meatTempChart = MeatTempChart()
            if (meatTempChart.hasMoreThanOneSmokeEventWithMeatTempOrCookerTemp(smokeEvents)) {
                // The viewer's chart unit comes from the temperature_unit preference and falls
                // back to fahrenheit when unset.
                val currentUserUOMTemperatureUnit = sharedPreferences.getString("temperature_unit", "fahrenheit").toString()

                // Set the smoke events, that are set to display on the chart, to the correct
                // temperature based on the user's uom settings.
                val filteredSmokeEvents = smokeService.adjustSmokeEventTempsBasedOnUOMSettings(isPublicView, userUOMTemperatureUnit, currentUserUOMTemperatureUnit, smokeEvents)

                meatTempLineChartLayout.visibility = View.VISIBLE

                val meatTempChartToDraw = MeatTempChart()
                // The chart and the fullscreen view both use the adjusted list and the viewer's
                // unit, so they show the same values.
                meatTempChartToDraw.drawChart(
                    this,
                    meatTempLineChart,
                    filteredSmokeEvents,
                    currentUserUOMTemperatureUnit
                )

                findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).visibility = View.VISIBLE
                // The listener captures this adjusted list. A later rebind replaces the listener
                // with one holding the new list.
                findViewById<ImageButton>(R.id.meat_temp_full_screen_btn_view_smoke).setOnClickListener {
                    openFullscreenChartActivity(filteredSmokeEvents, currentUserUOMTemperatureUnit)
                }
            }
        }

        //set Notes and improvements
        if (!currentSmoke.notes.isNullOrEmpty()) {
            notesTextView.text = currentSmoke.notes
        } else {
            notesTextView.text = "-"
        }
        if (!currentSmoke.improvements.isNullOrEmpty()) {
            improvementsTextView.text = currentSmoke.improvements
        } else {
            improvementsTextView.text = "-"
        }

        // Set last, after smokeName was refreshed from the record, so the title reflects the
        // loaded smoke.
        collapsingToolbarLayout.title = smokeName
    }

    /**
     * The list is cast to Serializable so putExtra takes that overload. The events, unit and title
     * travel under the keys smokeEvents, tempUnit and smokeTitle.
     */
    private fun openFullscreenChartActivity(smokeEventsList: List<SmokeEvent>?, tempUnit: String?) {
        val intent = Intent(this, ChartViewFullScreenActivity::class.java)
        intent.putExtra("smokeEvents", smokeEventsList as Serializable)
        intent.putExtra("tempUnit", tempUnit)
        intent.putExtra("smokeTitle", currentSmoke.title.toString()) // Passing the smoke title
        startActivity(intent)
    }

    private fun setPublicLikesValues() {
        val thumbsUpLikesImg = findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button)
        val goToCommentsBtn = findViewById<Button>(R.id.go_to_comments_smoke_view_btn)

        // Handle like visibility and comments button
        if (currentSmoke.isPublic == true) {
            // A null or empty likes map shows no likes. Otherwise the map size is used: three
            // entries give Liked by 3 others, and the count includes the viewer if they have
            // liked.
            numberOfLikesOnSmokeTextView.text = when {
                currentSmoke.publicLikes.isNullOrEmpty() -> "no likes"
                else -> "Liked by ${currentSmoke.publicLikes?.size} others"
            }
            // The comments button is hidden in both branches; fetchCommentsOnSmoke shows it once
            // comments load.
            goToCommentsBtn.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.like_smoke_view_click_layout).visibility = View.GONE
            goToCommentsBtn.visibility = View.GONE
        }

        // Handle the like button's visual state
        if (canLikeSmoke()) {
            // One drawable marks a smoke the viewer has not liked and the other one they have. The
            // like and unlike handlers swap between the same two drawables.
            thumbsUpLikesImg.setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
        } else {
            thumbsUpLikesImg.setImageResource(R.drawable.ic_thumb_up_black_100)
        }

        // Each tap decides from the in-memory map, not the icon: an entry under the viewer's uid
        // means unlike, anything else means like. The map changes only after the server call
        // succeeds, so a tap during a pending call still sees the old state.
        findViewById<ConstraintLayout>(R.id.like_smoke_view_click_layout)
            .setOnClickListener {

                if (currentSmoke.publicLikes?.get(loggedInUserId) != null) {
                    handleUnlikingTheSmoke();
                } else {
                    handleLikingTheSmoke();
                }
            }

        // Opens a list of the uids found as keys in the likes map. With no likes the tap does
        // nothing.
        numberOfLikesOnSmokeTextView.setOnClickListener {
            val likeUserSet = currentSmoke.publicLikes?.keys
            if (likeUserSet.isNullOrEmpty()) {
                // No likes to view
                return@setOnClickListener
            }

            // Convert the set of user IDs to an ArrayList for the intent extra
            val userIdsArrayList = ArrayList(likeUserSet.toList())

            // Creating the intent and adding extras
            val intent = Intent(this, ViewUserLikesActivity::class.java).apply {
                putExtra("smoke_title", currentSmoke.title)
                putStringArrayListExtra("user_ids", userIdsArrayList) // Directly put the ArrayList
            }
            startActivity(intent)

            // Custom transition animations
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        // Favorites are looked up only in the public modes, with the spinner shown in place of the
        // icon until SmokeFavoritesService answers.
        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            // Shared with the click listener so it sees the state once the callback has run
            val isCurrentSmokeFavoritedLoaded = Ref.BooleanRef()
            val isCurrentSmokeFavoritedByCurrentUser = Ref.BooleanRef()
            findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = View.GONE

            // When the lookup answers, this sets the icon, records the state in the shared refs,
            // marks it loaded and swaps the spinner back for the icon.
            smokeFavoritesService.isSmokeFavoritedByUser(loggedInUserId, currentSmoke.id!!) {
                // Check the result of the callback
                if (it) {
                    // Show a filled favorite icon
                    findViewById<ImageView>(R.id.favorite_smoke_btn_image_view)
                        .setImageResource(R.drawable.ic_baseline_favorite_24)
                    isCurrentSmokeFavoritedByCurrentUser.element = true
                } else {
                    // Show a border favorite icon
                    findViewById<ImageView>(R.id.favorite_smoke_btn_image_view)
                        .setImageResource(R.drawable.ic_baseline_favorite_border_24)
                    isCurrentSmokeFavoritedByCurrentUser.element = false
                }

                isCurrentSmokeFavoritedLoaded.element = true
                findViewById<ProgressBar>(R.id.favorite_smoke_btn_image_view_progress_bar).visibility =
                    View.GONE
                findViewById<ImageView>(R.id.favorite_smoke_btn_image_view).visibility = View.VISIBLE
            }
            // FavoriteClickListener receives both refs. Until the lookup answers, the loaded ref
            // stays false.
            findViewById<ConstraintLayout>(R.id.favorite_smoke_click_layout).setOnClickListener(
                FavoriteClickListener(
                    this,
                    isCurrentSmokeFavoritedLoaded,
                    isCurrentSmokeFavoritedByCurrentUser
                )
            )


        }
    }


    private fun setupComments() {
        // Local to each call and captured by the listener, so each rebind starts collapsed with
        // fresh state.
        var carrotStateUp = false
        val animationUtils = AnimationUtils()
        val goToComments = findViewById<RelativeLayout>(R.id.smoke_view_comments_layout)

        // Collapse comments section initially
        animationUtils.collapse(goToComments, 0)

        // Button to toggle comments section
        findViewById<Button>(R.id.go_to_comments_smoke_view_btn).setOnClickListener {
            // Collapsing restores the down arrow and an Open N Comments label taken from the
            // adapter's current count. Expanding shows the up arrow and Hide Comments. Example:
            // with 2 comments loaded, closing the panel sets the label to Open 2 Comments.
            if (carrotStateUp) {
                // Collapse the comments section and change button state
                AnimationUtils().collapse(goToComments, 0)
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_keyboard_arrow_down_24
                    ),
                    null
                )
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).text = "Open ${commentsRecyclerViewAdapter.itemCount} Comments"
                carrotStateUp = false
            } else {
                // Expand the comments section and change button state
                AnimationUtils().expand(goToComments, null)
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_baseline_keyboard_arrow_up_24
                    ),
                    null
                )
                findViewById<Button>(R.id.go_to_comments_smoke_view_btn).text = "Hide Comments"
                carrotStateUp = true
            }
        }

        // Button to send comments
        findViewById<ImageButton>(R.id.add_comment_to_smoke_edit_text_send_btn).setOnClickListener(
            AddCommentClickListener(
                this,

            )
        )
    }

    /**
     * Builds a comment from the viewer's public name and image path and the text currently in the
     * input field. It reads currentUserProfile, so that lateinit must already be set. The id is a
     * fresh random UUID, both dates are now, the map starts empty and wasEdited is false. The
     * positional arguments depend on Comment's constructor order.
     */
    internal fun buildCommentToSave(): Comment {
        val userProfileBasic = UserProfileBasic(
            publicUsername = currentUserProfile.publicUsername,
            userProfileImagePath = currentUserProfile.userProfileImagePath
        )

        // Check if the logged-in user is the author of the smoke
        val isAuthor = currentSmoke.userId == loggedInUserId

        // Create and return the Comment with the gathered information
        return Comment(
            id = UUID.randomUUID().toString(),
            loggedInUserId,
            currentSmoke.id!!,
            CommentType.SMOKE_COMMENT,
            commentText = findViewById<TextInputEditText>(R.id.add_comment_to_smoke_edit_text).text.toString(),
            dateCreated = Date(),
            lastUpdated = Date(),
            userProfileBasic,
            mutableMapOf(),
            isAuthor,
            wasEdited = false
        )
    }


    /**
     * The icon is swapped for a spinner until the service answers. On success the viewer's entry
     * is removed from the in-memory map, the count text refreshed and the live and public refresh
     * flags set. Example: removing the only like leaves size 0, so the text reads Liked by 0
     * others. On failure only a toast shows and the map is unchanged.
     */
    private fun handleUnlikingTheSmoke() {
        findViewById<ProgressBar>(R.id.thumbs_up_loading_view_smoke_progress_bar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button).visibility = View.GONE
        smokeService.deleteLikeFromSmoke(firestoreDb, currentSmoke, loggedInUserId) { isDeleted ->
            if (isDeleted) {
                findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
                Toast.makeText(
                    this,
                    getString(R.string.unliked_comment_success),
                    Toast.LENGTH_SHORT
                ).show()

                // Update the in-memory list to reflect the deletion
                currentSmoke.publicLikes!!.remove(loggedInUserId)
                // Update the likes count text to reflect the change in state
                numberOfLikesOnSmokeTextView.text = "Liked by ${currentSmoke.publicLikes?.size} others"
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", true).apply()
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", true).apply()

            } else {
                Toast.makeText(
                    this,
                    getString(R.string.unliked_post_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
            findViewById<ProgressBar>(R.id.thumbs_up_loading_view_smoke_progress_bar).visibility = View.GONE
            findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button).visibility = View.VISIBLE
        }
    }

    /**
     * Mirrors unliking. On success the viewer's entry is added, and a new map is created when the
     * smoke had none, so canLikeSmoke and the tap handler see the new state without a refetch.
     */
    private fun handleLikingTheSmoke() {
        findViewById<ProgressBar>(R.id.thumbs_up_loading_view_smoke_progress_bar).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button).visibility = View.GONE

        smokeService.saveLikeForSmoke(firestoreDb, currentSmoke, loggedInUserId) {
            if (it) {
                findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button).setImageResource(R.drawable.ic_thumb_up_black_100)
                Toast.makeText(this, getString(R.string.liked_comment_success), Toast.LENGTH_SHORT).show()
                if (currentSmoke.publicLikes != null) {
                    currentSmoke.publicLikes!![loggedInUserId] = (SmokeLike(true, Date()))
                } else {
                    currentSmoke.publicLikes = mutableMapOf(Pair(loggedInUserId, SmokeLike(true, Date())))
                }
                numberOfLikesOnSmokeTextView.text = "Liked by ${currentSmoke.publicLikes?.size} others"
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_LIVE_SMOKES", true).apply()
                sharedPreferences.edit().putBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", true).apply()
            } else {
                Toast.makeText(this, getString(R.string.liked_post_fail), Toast.LENGTH_SHORT).show()
            }
            (findViewById<ProgressBar>(R.id.thumbs_up_loading_view_smoke_progress_bar)).visibility = View.GONE
            (findViewById<ImageView>(R.id.thumbs_up_likes_image_view_button)).visibility = View.VISIBLE
        }
    }

    /**
     * True when there is no likes map or the map has no entry for the viewer's uid.
     */
    private fun canLikeSmoke(): Boolean {
        return currentSmoke.publicLikes == null || currentSmoke.publicLikes!![loggedInUserId] == null
    }

    /**
     * Resolves every stored path to a download URL and builds the gallery only once all requests
     * have finished, whether they succeeded or failed. Example: with three paths where the second
     * fails, the adapter receives URL, null, URL in that order.
     */
    private fun setupOtherImagesListViewAdapter() {
        val otherImages = currentSmoke.otherImages
        if (otherImages != null && otherImages.isNotEmpty()) {
            // Pre-filled with nulls so each callback writes to its own index. Order therefore
            // matches otherImages no matter which download finishes first.
            val downloadedImages = arrayOfNulls<String>(otherImages.size).toMutableList()
            val requestsToMake = otherImages.size
            var requestsCompleted = 0
            for ((index, imageStr) in otherImages.withIndex()) {
                storageReference.child(imageStr).downloadUrl.addOnSuccessListener { uri ->
                    downloadedImages[index] = uri.toString()
                    // Task listeners registered without an executor run on the main thread, so
                    // this counter is only updated from that thread.
                    requestsCompleted += 1
                    if (requestsCompleted == requestsToMake) {
                        otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(storageReference, this, downloadedImages as MutableList<String>, false)
                        viewSmokeOtherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                        viewSmokeOtherImagesRecyclerView.visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility =
                            View.GONE
                    }
                }.addOnFailureListener {
                    // A failed download still counts, so the gallery shows once every request has finished
                    requestsCompleted += 1
                    if (requestsCompleted == requestsToMake) {
                        otherImagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(storageReference, this, downloadedImages as MutableList<String>, false)
                        viewSmokeOtherImagesRecyclerView.adapter = otherImagesRecyclerViewAdapter
                        viewSmokeOtherImagesRecyclerView.visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.other_images_smoke_view_progress_bar).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Opens the uploader's profile, keyed by the smoke's userId.
     */
    private fun openUserProfile() {
        val intent = Intent(this, PersonalUserProfileActivity::class.java)
        intent.putExtra("user_id", currentSmoke.userId)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * The edit button shows only in owner mode, where EditFabClickListener receives this activity.
     * navigateToAddSmokeActivity is internal, so code outside this class can open the editor.
     */
    private fun setupEditFab() {
        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button).hide()
        } else {
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button).show()
            findViewById<FloatingActionButton>(R.id.edit_smoke_fab_button)
                    .setOnClickListener(EditFabClickListener(this))
        }
    }

    /**
     * Marks the visit for onBackPressed and passes the current Smoke with is_edit set to true.
     * onResume reloads the record when this screen returns in the fetch modes.
     */
    internal fun navigateToAddSmokeActivity() {
        hasNavigatedToEditSmokeActivity = true
        val intent = Intent(this, AddSmokeActivity::class.java)
        intent.putExtra("is_edit", true)
        intent.putExtra("smoke", currentSmoke)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Runs before the smoke is loaded and uses the intent's name and image path, so the header is
     * filled during the fetch. The local layout variable shadows the field that initializeViews
     * binds later.
     */
    private fun setupActionbar() {
        toolbarImage = findViewById(R.id.view_smoke_collapsible_toolbar_image)
        setToolbarImage(smokeImagePath)
        val typeface: Typeface? = ResourcesCompat.getFont(this, R.font.dinbold)
        val collapsingToolbarLayout: CollapsingToolbarLayout = findViewById(R.id.view_smoke_collapsing_toolbar_layout)
        // The same font is used for both the collapsed and the expanded title.
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface)
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface)
        collapsingToolbarLayout.title = smokeName
    }

    /**
     * A blank path and a failed URL lookup both fall back to the default empty image. No resize is
     * applied here, unlike the avatar.
     */
    private fun setToolbarImage(imagePath: String) {
        if (imagePath.isNotBlank()) {
            storageReference.child(imagePath).downloadUrl.addOnSuccessListener {
                val imageRequest: ImageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(it.toString()))
                        .build()
                toolbarImage.setImageRequest(imageRequest)
                showToolbarImage()
            }.addOnFailureListener {
                toolbarImage.setImageResource(R.mipmap.default_empty_image)
                showToolbarImage()
            }
        } else {
            toolbarImage.setImageResource(R.mipmap.default_empty_image)
            showToolbarImage()
        }
    }

    /**
     * Shows the header image after a 500 ms delay. Handler() posts to the looper of the calling
     * thread, which here is the main thread.
     */
    private fun showToolbarImage() {
        Handler().postDelayed({
            toolbarImage.visibility = View.VISIBLE
        }, 500)
    }

    /**
     * Same delayed reveal with 100 ms, used for the avatar.
     */
    internal fun showImage(imageToShow: View) {
        Handler().postDelayed({
            imageToShow.visibility = View.VISIBLE
        }, 100)
    }

    /**
     * The delete button is hidden in both public modes. In owner mode DeleteSmokeClickListener
     * receives this activity, and handleDeleteSmokeResponse is the internal method that acts on
     * the outcome.
     */
    private fun setupActionButtons() {
        if (isPublicSmokeView || isPublicSmokeViewFromNotification) {
            findViewById<Button>(R.id.delete_smoke_button_view_smoke).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.delete_smoke_button_view_smoke).setOnClickListener(DeleteSmokeClickListener(this))
        }
    }

    private fun initializeBannerAd() {
        // Ads and the upgrade text show only when the ad-removal preference is false.
        // handleRecipesData checks the same flag, so the two agree on the upgrade text.
        val shouldShowBannerAd = !sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)
        if (shouldShowBannerAd) {
            findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.VISIBLE
            try {
                // The initialization callback is empty, and both ad requests are sent right after
                // this call without waiting for it. Any exception in this block is logged to
                // Crashlytics and the screen continues without ads.
                MobileAds.initialize(this) {}
                bannerAdView = findViewById(R.id.view_smoke_banner_ad)
                bannerAdView.visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.bottom_view_smoke_banner_ad_layout).visibility = View.VISIBLE
                bottomBannerAdView = findViewById(R.id.bottom_view_smoke_banner_ad)
                bannerAdView.loadAd(AdRequest.Builder().build())
                bottomBannerAdView.loadAd(AdRequest.Builder().build())
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $e")
            }
        } else {
            findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view).visibility = View.GONE
        }
    }

    /**
     * On success it raises SHOULD_REFRESH_SMOKES, which onCreate cleared, then finishes with the
     * slide transition. On failure the screen stays open and shows a toast.
     */
    internal fun handleDeleteSmokeResponse(successful: Boolean) {
        if (successful) {
            sharedPreferences.edit().putBoolean("SHOULD_REFRESH_SMOKES", true).apply()
            finish()
        } else {
            Toast.makeText(this, getString(R.string.error_deleting_smoke), Toast.LENGTH_SHORT).show()
        }
    }
}
