/*
 * Shows a user's profile page. This is the signed-in user's own profile, or another user's when an
 * ID arrives in the launching intent. onCreate first checks sign-in, then builds the Firebase
 * handles and services, works out which profile to show, and fetches that profile. Only after the
 * profile arrives does it load the public smokes, stats and favorites sections; the last two are
 * gated by the profile's visibility flags unless the profile is the viewer's own. The sections
 * share idOfUserProfile, isViewingOwnProfile and currentUserUsername, which must be set before any
 * section loads, while the banner ad is set up independently.
 */
package com.synonor.smokelog.ui.personaluserprofile

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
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
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.FavoriteSmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.PublicSmokesUserProfileCardViewAdapter
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeFavorite
import com.synonor.smokelog.statistics.StatisticsService
import com.synonor.smokelog.statistics.model.Statistic
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.utils.UtilService
import com.synonor.smokelog.ui.viewusersmokesfollowerslist.ViewUserSmokesFollowersListsActivity
import com.stfalcon.frescoimageviewer.ImageViewer

/**
 * Every lateinit field is assigned in onCreate. When the sign-in check fails, onCreate returns
 * before the Firebase, service and profile fields are set, so no method that reads them may run in
 * that case.
 */
class PersonalUserProfileActivity : AppCompatActivity() {
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    /**
     * Root reference of the default Storage bucket. Profile image paths are resolved as children
     * of it, and it is handed to both card adapters.
     */
    private lateinit var storageReference: StorageReference
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Read only for the ad-removal flag in initializeBannerAd.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Signed-in user's UID, or an empty string when nobody is signed in, in which case onCreate
     * stops early.
     */
    private lateinit var currentUserId: String
    /**
     * True when the intent carried no usable "user_id" extra. When true, the stats and favorites
     * sections are shown regardless of the profile's flags.
     */
    private var isViewingOwnProfile: Boolean = false
    /**
     * UID that every fetch in this activity uses; it equals currentUserId in the own-profile case.
     */
    private lateinit var idOfUserProfile: String
    /**
     * Holds the public username of the profile being displayed, which is not necessarily the
     * signed-in user. It is set in fetchUserProfile and passed to the list screen by the "view
     * all" links.
     */
    private lateinit var currentUserUsername: String

    private lateinit var smokeFavoritesService: SmokeFavoritesService
    private lateinit var userProfileService: UserProfileService
    private lateinit var smokeService: SmokeService
    private lateinit var statsService: StatisticsService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_user_profile)

        supportActionBar?.hide()

        // Passing a null theme reads the color as defined in resources, without theme overrides.
        val color = resources.getColor(R.color.colorAccent, null)
        window.statusBarColor = color

        firebaseAuth = FirebaseAuth.getInstance()

        // A failed check has already started the Auth screen and called finish(), so the empty
        // result is the only signal left here to stop.
        currentUserId = checkUserAuthAndSetCurrentUserId()
        if (currentUserId.isEmpty()) {
            return // already redirected to auth, exit if not authenticated
        }

        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        storageReference = firebaseStorage.reference

        smokeFavoritesService = SmokeFavoritesService(firestoreDb)
        userProfileService = UserProfileService()
        smokeService = SmokeService()
        statsService = StatisticsService(firestoreDb)


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Must run after currentUserId is set, because an absent "user_id" extra falls back to it.
        // It must also run before fetchUserProfile, which reads idOfUserProfile.
        getIntentDetails()

        // This lambda runs only when the profile fetch succeeds. On failure the page shows a toast
        // and none of the sections below load.
        fetchUserProfile { userProfile ->
            setupPublicSmokes(userProfile)

            setupUserFollowings()

            // These checks mirror configurePageWithUserProfileRules, which has already shown or
            // hidden the matching cards by the time this runs. A hidden section is therefore
            // neither shown nor fetched.
            if (isViewingOwnProfile) {
                setupSmokinStats()
                setupFavoriteSmokes()
            } else {
                //show stats and favorites based on the profiles visibilities
                if(shouldShowSmokinStats(userProfile)) {
                    setupSmokinStats()
                }

                if(shouldShowFavoriteSmokes(userProfile)) {
                    setupFavoriteSmokes()
                }
            }
        }

        // Runs without waiting for the profile fetch, so the ad area is handled even if the
        // profile fails to load.
        initializeBannerAd()
    }

    override fun onBackPressed() {
        // The slide animation is applied after the default back handling, replacing the system
        // transition with a left-to-right slide.
        super.onBackPressed()
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }


// -------------------------------- Start layout methods -----------------------------------------
    private fun setupPublicSmokes(userProfile: UserProfile) {
        // The layout manager must be in place before an adapter is attached in the callback below.
        initializeHorizontalRecyclerViewLayout(findViewById(R.id.public_smokes_recycler_view))
        val loadingPublicSmokesProgressBar: ProgressBar =
            findViewById(R.id.loading_public_smokes_progress_bar)

        // INVISIBLE keeps the list's layout space while the spinner shows, so the card does not
        // collapse during loading.
        loadingPublicSmokesProgressBar.visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.public_smokes_recycler_view).visibility = View.INVISIBLE
        smokeService.fetchPublicSmokesForUserId(
            firestoreDb,
            idOfUserProfile,
            10
        ) { success: Boolean, smokes: ArrayList<Smoke> ->
            if (success) {
                // Covers both a null and a zero-length list. The empty-state text replaces the
                // list, and the "view all" link is hidden.
                if (smokes.isNullOrEmpty()) {
                    findViewById<RecyclerView>(R.id.public_smokes_recycler_view).visibility =
                        View.INVISIBLE
                    findViewById<TextView>(R.id.no_public_smokes_text_view).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.view_all_public_smokes_link).visibility =
                        View.INVISIBLE
                } else {
                    // A new adapter is built on every successful fetch, from the fetched smokes
                    // and the displayed user's profile.
                    val publicSmokesUserProfileCardViewAdapter =
                        PublicSmokesUserProfileCardViewAdapter(
                            storageReference,
                            this,
                            firestoreDb,
                            smokes,
                            userProfile
                        )
                    findViewById<RecyclerView>(R.id.public_smokes_recycler_view).adapter =
                        publicSmokesUserProfileCardViewAdapter
                    findViewById<TextView>(R.id.no_public_smokes_text_view).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.public_smokes_recycler_view).visibility =
                        View.VISIBLE
                    // The same 10 passed to the fetch decides the link: 7 smokes leaves "view all"
                    // hidden, while 10 shows it.
                    if (smokes.size < 10) {
                        findViewById<TextView>(R.id.view_all_public_smokes_link).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.view_all_public_smokes_link).visibility =
                            View.VISIBLE
                    }
                }

            } else {
                // On failure the list is hidden and the empty-state text is shown, but the "view
                // all" link keeps whatever visibility it already had.
                Toast.makeText(
                    this,
                    getString(R.string.error_fetching_public_smokes),
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<RecyclerView>(R.id.public_smokes_recycler_view).visibility =
                    View.INVISIBLE
                findViewById<TextView>(R.id.no_public_smokes_text_view).visibility = View.VISIBLE
            }
            // Hidden after every outcome, so the spinner never stays up once the fetch replies.
            loadingPublicSmokesProgressBar.visibility = View.GONE

            // Registered only once the fetch has replied, whether it succeeded or not. By then
            // currentUserUsername is set, because this method only runs from the profile callback.
            findViewById<TextView>(R.id.view_all_public_smokes_link).setOnClickListener {
                val viewUserSmokesFollowersListsActivityIntent =
                    Intent(this, ViewUserSmokesFollowersListsActivity::class.java)
                // These three extras tell the list screen which list to show and for whom; here
                // the list type is "public_smokes".
                viewUserSmokesFollowersListsActivityIntent.putExtra(
                    "activity_list_type",
                    "public_smokes"
                )
                viewUserSmokesFollowersListsActivityIntent.putExtra(
                    "user_id_to_view",
                    idOfUserProfile
                )
                viewUserSmokesFollowersListsActivityIntent.putExtra(
                    "user_user_name_to_view",
                    currentUserUsername
                )

                startActivity(viewUserSmokesFollowersListsActivityIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
    }

    private fun setupSmokinStats() {

        // One Animation instance drives all three counters, so they pulse in step until the fetch
        // replies.
        val loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out)

        findViewById<TextView>(R.id.user_profile_total_cooks_count).startAnimation(
            loadingAnimation
        )
        findViewById<TextView>(R.id.user_profile_avg_per_month_count).startAnimation(
            loadingAnimation
        )
        findViewById<TextView>(R.id.user_profile_smoke_time_count).startAnimation(
            loadingAnimation
        )

        statsService.fetchStatisticsForUser(
            idOfUserProfile
        ) { success: Boolean, statistic: Statistic ->
            if (success) {
                // Only a successful reply writes the counters. On failure they keep their layout
                // text and just stop pulsing.
                findViewById<TextView>(R.id.user_profile_total_cooks_count).text =
                    statistic.totalCooks.toString()
                // Formats with one decimal in the device's default locale. For example, 3.46
                // becomes "3.5", or "3,5" where a comma is the decimal separator.
                findViewById<TextView>(R.id.user_profile_avg_per_month_count).text =
                    "%.1f".format(statistic.avgCooksPerMonth)
                // Turning the total cook time into display text is left to statsService.
                findViewById<TextView>(R.id.user_profile_smoke_time_count).text =
                    statsService.getTotalSmokeTimeDisplayFromTotalMinutes(
                        statistic.totalCookTime
                    )
            }
            // Cleared after either outcome, so the counters never keep fading.
            findViewById<TextView>(R.id.user_profile_total_cooks_count).clearAnimation()
            findViewById<TextView>(R.id.user_profile_avg_per_month_count).clearAnimation()
            findViewById<TextView>(R.id.user_profile_smoke_time_count).clearAnimation()
        }

    }

    private fun setupFavoriteSmokes() {
        initializeHorizontalRecyclerViewLayout(findViewById(R.id.favorite_smokes_recycler_view))
        val loadingFavoriteSmokesProgressBar: ProgressBar =
            findViewById(R.id.loading_favorite_smokes_progress_bar)

        loadingFavoriteSmokesProgressBar.visibility = View.VISIBLE
        // The list stays INVISIBLE rather than GONE while loading, keeping its space under the
        // spinner.
        findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).visibility = View.INVISIBLE
        smokeFavoritesService.fetchFavoriteSmokesByUser(
            idOfUserProfile,
            10
        ) { success: Boolean, favoriteSmokes: java.util.ArrayList<SmokeFavorite> ->
            if (success) {
                // Unlike the public smokes empty case, the list here becomes GONE, so the card
                // shrinks to the empty-state text.
                if (favoriteSmokes.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.no_favorite_smokes_text_view).visibility =
                        View.VISIBLE

                    findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).visibility =
                        View.GONE

                    findViewById<TextView>(R.id.view_all_favorite_smokes_link).visibility =
                        View.INVISIBLE
                } else {
                    // This adapter gets no profile argument, only the favorites list and the
                    // shared Firebase handles.
                    val favoriteSmokeCardViewModelAdapter =
                        FavoriteSmokeCardViewModelAdapter(
                            storageReference,
                            this,
                            firestoreDb,
                            favoriteSmokes
                        )
                    findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).adapter =
                        favoriteSmokeCardViewModelAdapter
                    findViewById<TextView>(R.id.no_favorite_smokes_text_view).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).visibility =
                        View.VISIBLE

                    // Same threshold as the public smokes list: 9 favorites keeps "view all"
                    // hidden, while 10 or more shows it.
                    if (favoriteSmokes.size < 10) {
                        findViewById<TextView>(R.id.view_all_favorite_smokes_link).visibility =
                            View.INVISIBLE
                    } else {
                        findViewById<TextView>(R.id.view_all_favorite_smokes_link).visibility =
                            View.VISIBLE
                    }
                }

            } else {
                // On failure the "view all" link's visibility is left untouched.
                Toast.makeText(
                    this,
                    getString(R.string.error_fetching_smoke_favorites),
                    Toast.LENGTH_SHORT
                ).show()
                findViewById<TextView>(R.id.no_favorite_smokes_text_view).visibility = View.VISIBLE

                findViewById<RecyclerView>(R.id.favorite_smokes_recycler_view).visibility =
                    View.GONE
            }
            loadingFavoriteSmokesProgressBar.visibility = View.GONE
        }

        // Attached right away rather than in the fetch callback. The handler reads
        // currentUserUsername, which is already set because this method only runs from the profile
        // callback.
        findViewById<TextView>(R.id.view_all_favorite_smokes_link).setOnClickListener {
            val viewUserSmokesFollowersListsActivityIntent =
                Intent(this, ViewUserSmokesFollowersListsActivity::class.java)
            viewUserSmokesFollowersListsActivityIntent.putExtra(
                "activity_list_type",
                "favorite_smokes"
            )
            viewUserSmokesFollowersListsActivityIntent.putExtra(
                "user_id_to_view",
                idOfUserProfile
            )
            viewUserSmokesFollowersListsActivityIntent.putExtra(
                "user_user_name_to_view",
                currentUserUsername
            )

            startActivity(viewUserSmokesFollowersListsActivityIntent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }


    private fun setupUserFollowings() {
        // the following users link has no action yet
        findViewById<TextView>(R.id.view_all_following_users_link).setOnClickListener {

        }
    }

    /**
     * Fills the header and applies the visibility rules, then hands the profile to callback. The
     * callback is invoked only on success and does not wait for the profile image to load.
     */
    private fun fetchUserProfile(
        callback: (UserProfile) -> Unit
    ) {

        userProfileService.fetchUserProfileByUserId(
            firestoreDb,
            idOfUserProfile
        ) { success: Boolean, userProfile: UserProfile ->
            if (success) {
                // Set before configurePageWithUserProfileRules and callback, so every click
                // handler created afterwards reads the displayed user's name.
                currentUserUsername = userProfile.publicUsername.toString()

                // Must run before callback, so the section cards are shown or hidden before their
                // content starts loading.
                configurePageWithUserProfileRules(userProfile)

                findViewById<TextView>(R.id.user_profile_profile_username_text_view).text =
                    currentUserUsername

                // A null or empty path falls back to the bundled default avatar without contacting
                // Storage.
                if (userProfile.userProfileImagePath.isNullOrEmpty()) {
                    findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).setActualImageResource(
                        R.mipmap.default_avatar
                    )
                    findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).visibility =
                        View.VISIBLE
                } else {
                    // The stored path is resolved relative to the bucket root. Getting its
                    // download URL is asynchronous, so the avatar can appear after the sections
                    // have started loading.
                    val imageRef = storageReference.child("${userProfile.userProfileImagePath}")
                    imageRef.downloadUrl.addOnSuccessListener { uri ->
                        val imageUri = Uri.parse(uri.toString())
                        val request = ImageRequestBuilder.newBuilderWithSource(
                            imageUri
                        ).build()

                        findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).setImageRequest(
                            request
                        )
                        findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).visibility =
                            View.VISIBLE

                        // Full-screen viewing is wired only when the URL resolves; both
                        // default-avatar paths leave the image without a click handler.
                        findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).setOnClickListener {
                            ImageViewer.Builder(this, arrayOf(imageUri))
                                .show()
                        }

                    }.addOnFailureListener {
                        // Any failure to resolve the URL shows the default avatar instead.
                        findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).setActualImageResource(
                            R.mipmap.default_avatar
                        )
                        findViewById<SimpleDraweeView>(R.id.user_profile_profile_image_view).visibility =
                            View.VISIBLE
                    }
                }
                // Called right after the image lookup has been started, not after it completes.
                callback(userProfile)
            } else {
                Toast.makeText(
                    this,
                    this.getString(R.string.error_fetching_user_profile_data),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
// -------------------------------- End layout methods -------------------------------------------

// -------------------- Start utility methods ----------------------------------------------------

    private fun checkUserAuthAndSetCurrentUserId(): String {
        // A missing user and a user without a UID both count as signed out.
        if (firebaseAuth.currentUser == null || firebaseAuth.currentUser?.uid == null) {
            userNotAuthenticated()
        } else {
            return "${firebaseAuth.currentUser?.uid}"
        }

        // Reached only after userNotAuthenticated has redirected; onCreate treats the empty result
        // as "stop".
        return ""
    }

    private fun userNotAuthenticated() {
        Toast.makeText(
            this,
            getString(R.string.user_not_authenticated),
            Toast.LENGTH_LONG
        ).show()
        // Starting Auth and then finishing removes this page from the back stack, so back
        // navigation from Auth does not return to it.
        val authIntent = Intent(this, Auth::class.java)
        startActivity(authIntent)
        finish() // exit this activity if not authenticated
    }

    private fun getIntentDetails() {
        // A null or empty extra means the signed-in user's own profile. Passing one's own UID
        // explicitly sets isViewingOwnProfile to false, so the visibility flags then apply as for
        // any other user.
        val userUserId = intent.getStringExtra("user_id")
        if (userUserId.isNullOrEmpty()) {
            idOfUserProfile = currentUserId
            isViewingOwnProfile = true
        } else {
            idOfUserProfile = userUserId
            isViewingOwnProfile = false
        }
    }

    /**
     * Configures the page with the following:
     *  - Am I looking at my own profile page or someone elses
     *  - If looking at my own profile have access to all fields
     *  - If looking at someone elses profile check show favorites and show stats fields and configure profile pages layout respectively
     */
    private fun configurePageWithUserProfileRules(userProfile: UserProfile) {

        // The public smokes and following cards show for every profile; only stats and favorites
        // depend on the rules below.
        val publicSmokesCardView =
            findViewById(R.id.user_profile_public_smokes_card_view) as CardView
        publicSmokesCardView.visibility = View.VISIBLE

        val followingCardView =
            findViewById(R.id.user_profile_following_users_card_view) as CardView
        followingCardView.visibility = View.VISIBLE

        // if viewing own profile have access to all
        if (isViewingOwnProfile) {
            val statsCardView =
                findViewById(R.id.user_profile_user_stats_card_view) as CardView
            statsCardView.visibility = View.VISIBLE

            val smokeFavoritesCardView =
                findViewById(R.id.user_profile_smoke_favorites_card_view) as CardView
            smokeFavoritesCardView.visibility = View.VISIBLE
        } else {
            if(shouldShowSmokinStats(userProfile)) {
                val statsCardView =
                    findViewById(R.id.user_profile_user_stats_card_view) as CardView
                statsCardView.visibility = View.VISIBLE
            } else {
                val statsCardView =
                    findViewById(R.id.user_profile_user_stats_card_view) as CardView
                statsCardView.visibility = View.GONE

                val publicSmokesCardView =
                    findViewById(R.id.user_profile_public_smokes_card_view) as CardView
                // With stats hidden, the public smokes card gets 14 dp side margins and a -45 dp
                // top margin, which shifts it upward. The sizes are converted through
                // UtilService.dpToPx.
                val paramsPublicSmokes =
                    publicSmokesCardView.layoutParams as ViewGroup.MarginLayoutParams
                paramsPublicSmokes.setMargins(
                    UtilService().dpToPx(14).toInt(),
                    UtilService().dpToPx(-45).toInt(),
                    UtilService().dpToPx(14).toInt(),
                    0
                )
                // Assigning layoutParams again makes the view request a new layout with the
                // changed margins.
                findViewById<CardView>(R.id.user_profile_public_smokes_card_view).layoutParams =
                    paramsPublicSmokes
            }

            if(shouldShowFavoriteSmokes(userProfile)) {
                val smokeFavoritesCardView =
                    findViewById(R.id.user_profile_smoke_favorites_card_view) as CardView
                smokeFavoritesCardView.visibility = View.VISIBLE
            } else {
                val smokeFavoritesCardView =
                    findViewById(R.id.user_profile_smoke_favorites_card_view) as CardView
                smokeFavoritesCardView.visibility = View.GONE
            }
        }
    }

    private fun shouldShowFavoriteSmokes(userProfile: UserProfile): Boolean {
        // Only a value equal to true shows favorites; any other value hides them.
        return userProfile.showFavoriteSmokesInUserProfile == true
    }

    /**
     * Same rule for stats: anything but true hides the section.
     */
    private fun shouldShowSmokinStats(userProfile: UserProfile): Boolean {
        return userProfile.showSmokinStatsInUserProfile == true
    }


    private fun initializeHorizontalRecyclerViewLayout(recyclerView: RecyclerView) {
        // Nested scrolling is turned off for the row. setHasFixedSize marks the list's size as
        // independent of adapter content, and up to 20 off-screen item views are cached for reuse.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
        // Horizontal and not reversed, so items run left to right.
        recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    private fun initializeBannerAd() {

        // Ads are shown unless the preference keyed by the ad-removal product ID string is true. A
        // missing key defaults to false, so ads show.
        if (sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false) == false) {

            try {
                // The completion listener is empty, and the ad request below is sent without
                // waiting for initialization to finish.
                MobileAds.initialize(this) {}
                findViewById<RelativeLayout>(R.id.user_profile_activity_ad_layout).visibility =
                    View.VISIBLE

                val adRequest = AdRequest.Builder().build()
                findViewById<AdView>(R.id.user_profile_activity_banner_ad).loadAd(adRequest)

            } catch (e: Exception) {
                // Any exception during setup is logged to Crashlytics instead of ending the
                // activity. The ad layout may already have been made visible when this happens.
                FirebaseCrashlytics.getInstance()
                    .log("Couldn't initialize ads! $e")
            }
        } else {
            // GONE removes the ad area from the layout entirely rather than leaving blank space.
            findViewById<RelativeLayout>(R.id.user_profile_activity_ad_layout).visibility =
                View.GONE
        }

    }
// -------------------- End utility methods ------------------------------------------------------
}
