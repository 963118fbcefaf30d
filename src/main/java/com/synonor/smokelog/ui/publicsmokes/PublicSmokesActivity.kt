/*
 * Runs a public feed screen: a featured smoke card at the top and a two-column, paged grid of
 * public smokes below it, with a banner ad unless ad removal is recorded in preferences. onCreate
 * needs a signed-in user, binds views, and then starts the featured fetch and the first page
 * fetch. Paging depends on one shared cursor, lastSmokeDocumentLoaded, which fetchPublicPosts
 * replaces after every load and which onResume and the sort dialog reset to null before a fresh
 * first-page load. On the featured card, likes go through SmokeService, and the local publicLikes
 * map changes only after the service reports success. Images are resolved from Firebase Storage
 * paths to download URLs, loaded into drawee views, and shown after a 100 ms delay.
 */
package com.synonor.smokelog.ui.publicsmokes

import android.content.ContentResolver
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.MainPublicSmokesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeLike
import com.synonor.smokelog.ui.utils.DateUtils
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.ui.utils.SortPublicSmokesDialog
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity
import java.util.Date

class PublicSmokesActivity : AppCompatActivity() {

    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Uid of the signed-in user, set once in onCreate. It is the key looked up in each smoke's
     * publicLikes map, and it is passed to the grid adapter.
     */
    private lateinit var currentUserId: String
    /**
     * Paging cursor passed to SmokeService.fetchPublicSmokes. Every fetch callback overwrites it
     * with the snapshot it returns. onResume and a new sort choice set it to null before they
     * request a first page.
     */
    private var lastSmokeDocumentLoaded: DocumentSnapshot? = null
    private lateinit var bannerAdView: AdView
    private lateinit var smokeService: SmokeService
    private lateinit var sortSmokeDialog: SortPublicSmokesDialog
    // Featured smoke views
    private lateinit var featuredSmokeImageViewProgressBar: ProgressBar
    private lateinit var featuredSmokeProgressBar: ProgressBar
    private lateinit var noFeaturedSmokesLabel: TextView
    private lateinit var featuredSmokeViewLayout: ConstraintLayout
    private lateinit var featuredSmokeImageView: SimpleDraweeView
    private lateinit var featuredSmokeProfilePhotoImageView: SimpleDraweeView
    private lateinit var featuredSmokeTitleTextView: TextView
    private lateinit var featuredSmokeDateTextView: TextView
    private lateinit var featuredSmokeTimeTextView: TextView
    private lateinit var featuredSmokeRatingBar: RatingBar
    private lateinit var featuredSmokeUserNameTextView: TextView
    private lateinit var numberOfLikeFeaturedTextView: TextView
    private lateinit var thumbsUpFeaturedImageViewButton: ImageView
    private lateinit var likeFeaturedSmokeClickLayout: ConstraintLayout
    private lateinit var thumbsUpFeaturedLoadingProgressBar: ProgressBar
    // General public smoke page stuff
    private lateinit var storageReference: StorageReference
    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var mainPublicSmokesRecyclerView: RecyclerView
    private lateinit var mainPublicSmokesProgressBar: ProgressBar
    /**
     * Stays null until the first non-append load builds it. After that, append loads add pages to
     * it, and initial loads replace it with a new adapter.
     */
    private var mainRecyclerViewAdapter: MainPublicSmokesRecyclerViewAdapter? = null
    private lateinit var loadMoreSmokesBtn: Button
    private lateinit var publicSmokesDescription: TextView
    /**
     * Sort key sent with every page request. It starts as the text of the dialog's first option
     * and is later matched back to an option by toString to mark the current choice.
     */
    private var publicSmokedSortBy: String = ""
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_smokes)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        firebaseAuth = FirebaseAuth.getInstance()
        when (val user = firebaseAuth.currentUser) {
            // Without a signed-in user the activity stops here with an exception, because
            // currentUserId is needed for likes and for the adapter.
            null -> throw NullPointerException()
            else -> currentUserId = user.uid
        }

        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        firestoreDb = FirebaseFirestore.getInstance()
        smokeService = SmokeService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sortSmokeDialog = SortPublicSmokesDialog(this)
        // Default order is the first option the sort dialog offers.
        publicSmokedSortBy = sortSmokeDialog.publicSmokeSortingOptions[0].toString()

        // Order matters here. Both initialize methods must bind their lateinit views before the
        // fetch calls touch them; otherwise an UninitializedPropertyAccessException is thrown. The
        // toolbar setup reads sortSmokeDialog, which is assigned above.
        setupCollapsibleToolbar()
        initializeFeaturedSmokeInfo()
        initializeMainRecyclerViewInfo()
        fetchFeaturedSmoke()
        fetchPublicPosts(true)
        initializeBannerAd()
    }

    override fun onResume() {
        super.onResume()
        // When this preference flag is true, each resume discards the current cursor and rebuilds
        // the grid from the first page in the current sort order.
        val shouldRefreshSmokes = sharedPreferences.getBoolean("SHOULD_REFRESH_PUBLIC_SMOKES", false)
        if (shouldRefreshSmokes) {
            lastSmokeDocumentLoaded = null
            fetchPublicPosts(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super so the closing transition uses the slide-out-right animation, the
        // reverse of the one used when opening ViewSmokeActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun loadMorePublicSmokes() {
        // false selects the append path, which requests the page after lastSmokeDocumentLoaded and
        // shows a loading dialog instead of the main progress bar.
        fetchPublicPosts(false)
    }

    private fun initializeMainRecyclerViewInfo() {
        mainPublicSmokesProgressBar = findViewById(R.id.main_public_smokes_progress_bar)
        mainPublicSmokesRecyclerView = findViewById(R.id.main_public_smokes_recycler_view)
        publicSmokesDescription = findViewById(R.id.public_smokes_description)
        loadMoreSmokesBtn = findViewById(R.id.load_more_smokes_btn)
        loadMoreSmokesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadMorePublicSmokes()
            }
        })
        // Takes the grid out of nested scrolling with its parent. Its size is not fixed because
        // each page load changes the item count.
        mainPublicSmokesRecyclerView.setNestedScrollingEnabled(false)
        mainPublicSmokesRecyclerView.setHasFixedSize(false)
        // Two columns, laid out vertically, where items of different heights pack into staggered
        // rows.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mainPublicSmokesRecyclerView.setLayoutManager(staggeredGridLayoutManager)
    }

    private fun initializeFeaturedSmokeInfo() {
        featuredSmokeImageViewProgressBar = findViewById(R.id.featured_smoke_image_view_progress_bar)
        featuredSmokeProgressBar = findViewById(R.id.featured_smoke_progress_bar)
        noFeaturedSmokesLabel = findViewById(R.id.no_featured_smoke_label)
        featuredSmokeViewLayout = findViewById(R.id.featured_smoke_view_layout)
        featuredSmokeImageView = findViewById(R.id.featured_smoke_image_view)
        featuredSmokeProfilePhotoImageView = findViewById(R.id.user_profile_photo_image_view)
        featuredSmokeTitleTextView = findViewById(R.id.featured_smoke_title_text_view)
        featuredSmokeDateTextView = findViewById(R.id.featured_smoke_date_text_view)
        featuredSmokeTimeTextView = findViewById(R.id.featured_smoke_time_text_view)
        featuredSmokeRatingBar = findViewById(R.id.featured_smoke_rating_bar_card_view)
        featuredSmokeUserNameTextView = findViewById(R.id.featured_smoke_username_text_view)
        numberOfLikeFeaturedTextView = findViewById(R.id.numberOfLikeFeaturedTextView)
        thumbsUpFeaturedImageViewButton = findViewById(R.id.thumbsUpFeaturedImageViewButton)
        likeFeaturedSmokeClickLayout = findViewById(R.id.likeFeaturedSmokeClickLayout)
        thumbsUpFeaturedLoadingProgressBar = findViewById(R.id.thumbsUpFeaturedLoadingProgressBar)
    }

    private fun fetchFeaturedSmoke() {
        featuredSmokeProgressBar.visibility = View.VISIBLE
        smokeService.fetchFeaturedPublicSmoke(firestoreDb) {
            success: Boolean, smoke: Smoke?, userProfile: UserProfile? ->
            featuredSmokeProgressBar.visibility = View.GONE
            // Covers a failed request, a null smoke, and a smoke with an empty id. In all three
            // cases the label replaces the card.
            if (!success || smoke?.id.isNullOrEmpty()) {
                noFeaturedSmokesLabel.visibility = View.VISIBLE
                featuredSmokeViewLayout.visibility = View.GONE
            } else {
                // Assumes that a successful result with a smoke id always comes with a profile. A
                // null profile at this point throws.
                displayFeaturedSmoke(smoke!!, userProfile!!)
                setupFeaturedClickEvent(smoke, userProfile)
                noFeaturedSmokesLabel.visibility = View.GONE
                featuredSmokeViewLayout.visibility = View.VISIBLE
            }
        }
    }

    private fun displayFeaturedSmoke(smoke: Smoke, userProfile: UserProfile) {
        fetchAndSetFeaturedImage(smoke.imagePath)
        fetchAndSetUserProfileImage(userProfile.userProfileImagePath)
        featuredSmokeTitleTextView.text = smoke.title
        featuredSmokeTitleTextView.visibility = View.VISIBLE
        featuredSmokeUserNameTextView.text = userProfile.publicUsername
        featuredSmokeUserNameTextView.visibility = View.VISIBLE
        val dateUtils = DateUtils()
        featuredSmokeDateTextView.text = dateUtils.getFormattedShortDate(smoke.date)
        featuredSmokeDateTextView.visibility = View.VISIBLE
        // Builds the time text from whichever parts are present. For example, 2 hours and 30
        // minutes gives "Smoke time: 2h 30m", hours 3 alone gives "3h", and neither part gives "0h
        // 0m".
        if (smoke.smokeTimeHours != null && smoke.smokeTimeMinutes != null) {
            featuredSmokeTimeTextView.text = "Smoke time: " + smoke.smokeTimeHours + "h " + smoke.smokeTimeMinutes + "m"
        } else if (smoke.smokeTimeHours != null) {
            featuredSmokeTimeTextView.text = "Smoke time: " + smoke.smokeTimeHours + "h"
        } else if (smoke.smokeTimeMinutes != null) {
            featuredSmokeTimeTextView.text = "Smoke time: " + smoke.smokeTimeMinutes + "m"
        } else {
            featuredSmokeTimeTextView.text = "Smoke time: 0h 0m"
        }
        featuredSmokeTimeTextView.visibility = View.VISIBLE
        // A null or negative rating leaves the bar at its current value, but the bar is shown in
        // every case.
        smoke.rating?.let {
            if (it >= 0) {
                featuredSmokeRatingBar.rating = it.toFloat()
            }
        }
        featuredSmokeRatingBar.visibility = View.VISIBLE
        // The like count is the number of map entries, one per user. A map with three users shows
        // "3", and a missing map shows "0".
        if (smoke.publicLikes == null) {
            numberOfLikeFeaturedTextView.text = 0.toString()
        } else {
            numberOfLikeFeaturedTextView.text = smoke.publicLikes?.size.toString()
        }
        numberOfLikeFeaturedTextView.visibility = View.VISIBLE
        // Chooses between two thumb icons based on whether the current user already has an entry
        // in publicLikes.
        if (canLikePublicSmoke(smoke)) {
            thumbsUpFeaturedImageViewButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
        } else {
            thumbsUpFeaturedImageViewButton.setImageResource(R.drawable.ic_thumb_up_black_100)
        }
        thumbsUpFeaturedImageViewButton.visibility = View.VISIBLE
        likeFeaturedSmokeClickLayout.visibility = View.VISIBLE
        likeFeaturedSmokeClickLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checks the map at the time of the click. The map changes only after a confirmed
                // save or delete, so a tap always toggles against the last state the server
                // accepted.
                if (smoke.publicLikes == null || smoke.publicLikes!![currentUserId] == null) {
                    // While a request is pending, the spinner takes the icon's place. Both
                    // outcomes restore the icon and hide the spinner.
                    thumbsUpFeaturedLoadingProgressBar.visibility = View.VISIBLE
                    thumbsUpFeaturedImageViewButton.visibility = View.GONE
                    smokeService.saveLikeForSmoke(firestoreDb, smoke, currentUserId) {
                        success: Boolean ->
                        if (success) {
                            thumbsUpFeaturedImageViewButton.setImageResource(R.drawable.ic_thumb_up_black_100)
                            Toast.makeText(this@PublicSmokesActivity, getString(R.string.liked_post_success), Toast.LENGTH_SHORT).show()
                            // The local map is updated only after the server confirms the change,
                            // so the count shown matches what was saved. For example, 3 likes
                            // becomes 4. A smoke with no likes yet gets its map first.
                            if (smoke.publicLikes == null) smoke.publicLikes = mutableMapOf()
                            smoke.publicLikes!!.put(currentUserId, SmokeLike(true, Date()))
                            numberOfLikeFeaturedTextView.text = smoke.publicLikes?.size.toString()
                        } else {
                            Toast.makeText(this@PublicSmokesActivity, getString(R.string.liked_post_fail), Toast.LENGTH_SHORT).show()
                        }
                        thumbsUpFeaturedLoadingProgressBar.visibility = View.GONE
                        thumbsUpFeaturedImageViewButton.visibility = View.VISIBLE
                    }
                } else {
                    thumbsUpFeaturedLoadingProgressBar.visibility = View.VISIBLE
                    thumbsUpFeaturedImageViewButton.visibility = View.GONE
                    // Reached only when the map held the current user's entry, so the map is
                    // non-null when the removal below runs.
                    smokeService.deleteLikeFromSmoke(firestoreDb, smoke, currentUserId) {
                        success: Boolean ->
                        if (success) {
                            thumbsUpFeaturedImageViewButton.setImageResource(R.drawable.ic_thumb_up_black_24dp_60)
                            Toast.makeText(this@PublicSmokesActivity, getString(R.string.unliked_post_success), Toast.LENGTH_SHORT).show()
                            smoke.publicLikes!!.remove(currentUserId)
                            // Removing the user's entry lowers the count by one. For example, 4
                            // becomes 3.
                            numberOfLikeFeaturedTextView.text = smoke.publicLikes?.size.toString()
                        } else {
                            Toast.makeText(this@PublicSmokesActivity, getString(R.string.unliked_post_fail), Toast.LENGTH_SHORT).show()
                        }
                        thumbsUpFeaturedLoadingProgressBar.visibility = View.GONE
                        thumbsUpFeaturedImageViewButton.visibility = View.VISIBLE
                    }
                }
            }
        })
    }

    private fun setupFeaturedClickEvent(smoke: Smoke, userProfile: UserProfile) {
        // Clicking the card opens the detail screen in public mode and passes the smoke object
        // with its id, title, image path, and owner details. putExtra with the Smoke itself
        // requires it to be Parcelable or Serializable.
        val featuredSmokeLayoutWrapper = findViewById<CardView>(R.id.featured_smoke_layout_wrapper)
        featuredSmokeLayoutWrapper.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val viewSmokeIntent = Intent(this@PublicSmokesActivity, ViewSmokeActivity::class.java)
                viewSmokeIntent.putExtra("public_smoke_view", true)
                viewSmokeIntent.putExtra("public_smoke", smoke)
                viewSmokeIntent.putExtra("smoke_id", smoke.id)
                viewSmokeIntent.putExtra("smoke_name", smoke.title)
                viewSmokeIntent.putExtra("smoke_image_path", smoke.imagePath)
                viewSmokeIntent.putExtra("username_profile", userProfile.publicUsername)
                // A null or empty profile path is sent as an empty string, so the extra is always
                // a String.
                if (userProfile.userProfileImagePath.isNullOrEmpty()) {
                    viewSmokeIntent.putExtra("profile_picture_path", "")
                } else {
                    viewSmokeIntent.putExtra("profile_picture_path", userProfile.userProfileImagePath)
                }
                startActivity(viewSmokeIntent)
                // Slide-in-right here pairs with the slide-out-right applied in onBackPressed.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        })
    }

    /**
     * true shows the inline progress bar and rebuilds the grid from the returned page, which is
     * used by onCreate, onResume refreshes, and sort changes. false shows a loading dialog and
     * appends the next page to the existing adapter.
     */
    fun fetchPublicPosts(isInitialLoadOfSmokes: Boolean) {
        var loadingDialog: LoadingDialog? = null
        if (isInitialLoadOfSmokes) {
            mainPublicSmokesProgressBar.visibility = View.VISIBLE
            mainPublicSmokesRecyclerView.visibility = View.INVISIBLE
        } else {
            loadingDialog = LoadingDialog(this)
            loadingDialog.showDialog(getString(R.string.loading_ad_free), null)
        }
        // The current cursor and sort key select which page comes back and in what order.
        smokeService.fetchPublicSmokes(firestoreDb, lastSmokeDocumentLoaded, publicSmokedSortBy) {
            success: Boolean, smokes: ArrayList<Smoke>,
            userProfiles: ArrayList<UserProfile>, documentSnapshot: DocumentSnapshot? ->
            lastSmokeDocumentLoaded = documentSnapshot
            // Pages are appended only when an adapter already exists. A non-initial call made
            // before the first adapter is built falls through to the rebuild branch.
            if (mainRecyclerViewAdapter != null && !isInitialLoadOfSmokes) {
                mainRecyclerViewAdapter!!.addToList(smokes, userProfiles)
                loadMoreSmokesBtn.visibility = View.VISIBLE
            } else {
                mainPublicSmokesProgressBar.visibility = View.GONE
                // With no smokes, the empty-state layout is shown and the grid stays INVISIBLE
                // from the setup above, along with the description and the load-more button.
                if (smokes.isEmpty()) {
                    findViewById<LinearLayout>(R.id.empty_public_smokes_layout).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.empty_public_smokes_layout).visibility = View.INVISIBLE
                    mainPublicSmokesRecyclerView.visibility = View.VISIBLE
                    publicSmokesDescription.visibility = View.VISIBLE
                    loadMoreSmokesBtn.visibility = View.VISIBLE
                }
                // The adapter is built from this page only, replacing any earlier list, so a
                // refresh or sort change starts the grid over.
                if (firebaseAuth.currentUser != null) {
                    mainRecyclerViewAdapter = MainPublicSmokesRecyclerViewAdapter(storageReference,
                        this@PublicSmokesActivity, firestoreDb, currentUserId, smokes, userProfiles)
                    mainPublicSmokesRecyclerView.adapter = mainRecyclerViewAdapter
                }
            }
            // The dialog exists only on the append path, so on initial loads this call does
            // nothing.
            loadingDialog?.hideDialog()
        }
    }

    private fun initializeBannerAd() {
        // The preference is keyed by the ad-removal product id string. A true value means removal
        // was recorded, so no ad is loaded.
        val shouldLoadAd = !sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)
        if (shouldLoadAd) {
            try {
                // Initialization gets a no-op completion listener, and the ad request below is
                // sent right away without waiting for it.
                MobileAds.initialize(this, object : OnInitializationCompleteListener {
                    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {}
                })
                findViewById<RelativeLayout>(R.id.public_smokes_banner_ad_layout).visibility = View.VISIBLE
                bannerAdView = findViewById(R.id.public_smokes_banner_ad)
                val adRequest = AdRequest.Builder().build()
                bannerAdView.loadAd(adRequest)
            } catch (error: Exception) {
                // Any exception from setting up the ad is only logged to Crashlytics. The ad
                // layout may already have been made visible by then.
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $error")
            }
        }
    }

    private fun setupCollapsibleToolbar() {
        val sortPublicSmokesFab = findViewById<FloatingActionButton>(R.id.sort_public_smokes_fab)
        sortPublicSmokesFab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog marks the order that is currently active.
                val selectedSortIndex =
                    sortSmokeDialog.publicSmokeSortingOptions.indexOfFirst { it.toString() == publicSmokedSortBy }
                // Choosing an order resets the cursor and reloads from the first page, so earlier
                // pages from the old order are not mixed in.
                sortSmokeDialog.showDialog(selectedSortIndex) { chosenSortingOption ->
                    publicSmokedSortBy = chosenSortingOption
                    lastSmokeDocumentLoaded = null
                    fetchPublicPosts(true)
                }
            }
        })
        val collapsingToolbarImage = findViewById<SimpleDraweeView>(R.id.public_smokes_collapsible_toolbar_image)
        val smokesImage = (ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(R.mipmap.public_smokes) + '/'
                + resources.getResourceTypeName(R.mipmap.public_smokes) + '/'
                + resources.getResourceEntryName(R.mipmap.public_smokes))
        collapsingToolbarImage.setImageURI(Uri.parse(smokesImage))
        // The same font is used for both the collapsed and the expanded title.
        val dinFont = ResourcesCompat.getFont(this@PublicSmokesActivity, R.font.din)
        val publicFeedDescription = getString(R.string.public_feed)
        val publicSmokesCollapsingToolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.public_smokes_collapsing_toolbar_layout)
        publicSmokesCollapsingToolbarLayout.setCollapsedTitleTypeface(dinFont)
        publicSmokesCollapsingToolbarLayout.setExpandedTitleTypeface(dinFont)
        publicSmokesCollapsingToolbarLayout.setTitle(publicFeedDescription)
    }

    private fun fetchAndSetUserProfileImage(userProfilePhotoPath: String?) {
        // A null or empty path goes straight to the default avatar. Otherwise the storage path is
        // resolved to a download URL, and the default avatar is used if that fails.
        if (userProfilePhotoPath.isNullOrEmpty()) {
            featuredSmokeProfilePhotoImageView.setActualImageResource(R.mipmap.default_avatar)
            showImage(featuredSmokeProfilePhotoImageView)
        } else {
            // The path is relative to the root of the Storage bucket held in storageReference.
            val imageRef = storageReference.child(userProfilePhotoPath!!)
            imageRef.getDownloadUrl().addOnSuccessListener(object : OnSuccessListener<Uri> {
                override fun onSuccess(uri: Uri) {
                    val request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(uri.toString()))
                        .build()
                    featuredSmokeProfilePhotoImageView.setImageRequest(request)
                    showImage(featuredSmokeProfilePhotoImageView)
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    featuredSmokeProfilePhotoImageView.setImageResource(R.mipmap.default_avatar)
                    showImage(featuredSmokeProfilePhotoImageView)
                }
            })
        }
    }

    private fun fetchAndSetFeaturedImage(smokeImgPath: String?) {
        // The spinner is hidden on all three outcomes: no path, a resolved URL, and a failed
        // lookup.
        featuredSmokeImageViewProgressBar.visibility = View.VISIBLE
        if (smokeImgPath.isNullOrEmpty()) {
            featuredSmokeImageView.setImageResource(R.mipmap.default_empty_image)
            showImage(featuredSmokeImageView)
            featuredSmokeImageViewProgressBar.visibility = View.GONE
        } else {
            // The featured image is decoded at 100x100 through ResizeOptions, while the profile
            // photo is requested without resizing.
            val imageRef = storageReference.child(smokeImgPath!!)
            imageRef.getDownloadUrl().addOnSuccessListener(object : OnSuccessListener<Uri> {
                override fun onSuccess(uri: Uri) {
                    val request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(uri.toString()))
                        .setResizeOptions(ResizeOptions(100, 100))
                        .build()
                    featuredSmokeImageView.setImageRequest(request)
                    showImage(featuredSmokeImageView)
                    featuredSmokeImageViewProgressBar.visibility = View.GONE
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(exception: Exception) {
                    featuredSmokeImageView.setImageResource(R.mipmap.default_empty_image)
                    showImage(featuredSmokeImageView)
                    featuredSmokeImageViewProgressBar.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Returns false only when the map exists and holds an entry for the current user. For example,
     * a map of {u1: like} with currentUserId u1 gives false, and any other uid gives true.
     */
    private fun canLikePublicSmoke(smoke: Smoke): Boolean {
        if (smoke.publicLikes != null && smoke.publicLikes!![currentUserId] != null) {
            return false
        }
        return true
    }

    private fun showImage(imageToShow: View) {
        // The Handler is created on the calling thread's looper; the callers here are the
        // featured-card UI code and the Storage task listeners.
        val showViewDelayHandler = Handler()
        // Reveals the view 100 ms later. Each call creates its own Handler, and nothing cancels
        // the posted Runnable.
        showViewDelayHandler.postDelayed(object : Runnable {
            override fun run() {
                imageToShow.visibility = View.VISIBLE
            }
        }, 100)
    }
}
