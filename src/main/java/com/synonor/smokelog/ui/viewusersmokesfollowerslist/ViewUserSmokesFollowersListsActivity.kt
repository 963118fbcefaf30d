/*
 * Shows a user's favorite smokes or public smokes as a list of cards, with a banner ad unless the
 * stored ad-removal flag is set. The launching intent chooses the list type and supplies the user.
 * onCreate first reads the intent extras and sets the action bar title. It then creates the
 * Firebase and service objects and dispatches on the list type to a fetch method. That method's
 * callback lays out the RecyclerView and attaches a PublicSmokeCardViewModelAdapter.
 */
package com.synonor.smokelog.ui.viewusersmokesfollowerslist

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.PublicSmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService

class ViewUserSmokesFollowersListsActivity : AppCompatActivity() {
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var storageReference: StorageReference
    /**
     * Set from the "user_id_to_view" extra and passed to both fetch methods.
     */
    private lateinit var userIdToView: String
    private lateinit var userUsernameToView: String
    private lateinit var smokeFavoritesService: SmokeFavoritesService
    private lateinit var smokeService: SmokeService
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Expected values are "favorite_smokes", "users_following" and "public_smokes"; any other
     * value leaves both the title and the list unset.
     */
    private lateinit var activityListType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_user_smokes_followers_lists)

        // Runs first so the list type, user id and title are set before setupDataList reads them;
        // finish() inside it only schedules closing, so onCreate keeps running afterwards.
        getIntentDetailsAndConfigureActivity()

        firebaseAuth = FirebaseAuth.getInstance()

        // Initialize Firebase reference
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        // This root reference is handed to every adapter built below.
        storageReference = firebaseStorage.reference

        // Initialize services
        smokeFavoritesService = SmokeFavoritesService(firestoreDb)
        smokeService = SmokeService()

        setupDataList()

        // Must be assigned before initializeBannerAd, which reads the ad-removal flag from it.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        initializeBannerAd()
    }

    private fun setupDataList() {
        // The list type is missing when the intent had no "activity_list_type" extra
        if (!this::activityListType.isInitialized) {
            return
        }

        // Exact, case-sensitive string matches; "users_following" reaches a method with an empty
        // body.
        if (activityListType == "favorite_smokes") {
            fetchAndSetupFavoriteSmokes()
        } else if (activityListType == "users_following") {
            fetchAndSetupUsersFollowing()
        } else if (activityListType == "public_smokes") {
            fetchAndSetupPublicSmokes()
        }
    }

    private fun fetchAndSetupPublicSmokes() {
        // The list is built inside the callback, so the RecyclerView gets its layout manager and
        // adapter only once results arrive.
        smokeService.fetchPublicSmokesForUserId(
            firestoreDb,
            userIdToView,
            null
        ) { successful, smokes ->
            val publicSmokesRecyclerView: RecyclerView =
                findViewById(R.id.public_list_view_RecyclerView)

            initializeRecyclerViewLayout(publicSmokesRecyclerView)

            val smokeCardViewModelItems = smokeService.mapAllSmokesToSmokeCardViewModel(smokes)

            // reversed() shows the mapped cards in the opposite order to the fetch result; for
            // example, smokes [a, b, c] display c first.
            val publicSmokeCardViewModelAdapter = PublicSmokeCardViewModelAdapter(
                storageReference,
                this,
                smokeCardViewModelItems.reversed()
            )

            // Same view id as publicSmokesRecyclerView above, so the adapter goes onto the view
            // that was just configured.
            val recyclerView: RecyclerView =
                findViewById(R.id.public_list_view_RecyclerView)
            recyclerView.adapter = publicSmokeCardViewModelAdapter
        }
    }

    private fun fetchAndSetupUsersFollowing() {

    }

    private fun fetchAndSetupFavoriteSmokes() {
        // Favorites reuse the public list's RecyclerView and adapter; each favorite is mapped to a
        // smoke and then to a card view model.
        smokeFavoritesService.fetchFavoriteSmokesByUser(userIdToView, null) { successful, favoriteSmokes ->
            val publicSmokesRecyclerView: RecyclerView =
                findViewById(R.id.public_list_view_RecyclerView)

            initializeRecyclerViewLayout(publicSmokesRecyclerView)

            val smokes =
                smokeService.mapFavoriteSmokesToSmokes(favoriteSmokes)
            val smokeCardItems =
                smokeService.mapAllSmokesToSmokeCardViewModel(smokes)

            val publicSmokeCardViewModelAdapter = PublicSmokeCardViewModelAdapter(
                storageReference,
                this,
                smokeCardItems.reversed()
            )

            val recyclerView: RecyclerView =
                findViewById(R.id.public_list_view_RecyclerView)
            recyclerView.adapter = publicSmokeCardViewModelAdapter
        }
    }

    private fun initializeRecyclerViewLayout(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = false
        // Tells RecyclerView that adapter changes never alter its own size, so it skips
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready before they go to the shared recycled pool.
        recyclerView.setItemViewCacheSize(20)

        // Create Linear layout manager for the RecyclerView
        val linearLayoutManager = LinearLayoutManager(
            /* context = */  this,
            /* orientation = */  LinearLayoutManager.VERTICAL, false
        )
        recyclerView.layoutManager = linearLayoutManager
    }

    private fun getIntentDetailsAndConfigureActivity() {
        // On the first missing extra, run finishes the activity and returns from this method, so
        // later fields stay uninitialized.
        activityListType = intent.getStringExtra("activity_list_type") ?: run {
            finish()
            return
        }

        userIdToView = intent.getStringExtra("user_id_to_view") ?: run {
            finish()
            return
        }
        userUsernameToView = intent.getStringExtra("user_user_name_to_view") ?: run {
            finish()
            return
        }

        if (activityListType == "favorite_smokes") {
            // The title is the username, an apostrophe-s and the localized list name; a username
            // "sam" gives "sam's " followed by the favorite_smokes string.
            supportActionBar?.title = "$userUsernameToView's ${getString(R.string.favorite_smokes)}"
        } else if (activityListType == "users_following") {
            supportActionBar?.title =
                "$userUsernameToView's ${getString(R.string.users_following)}"
        } else if (activityListType == "public_smokes") {
            supportActionBar?.title =
                "$userUsernameToView's ${getString(R.string.public_smokes)}"
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Swaps the close animation: the returning screen slides in from the left while this one
        // slides out to the right.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    private fun initializeBannerAd() {
        // The preference key is the ad-removal product id string; a missing key reads as false, so
        // ads show by default.
        val isAdRemovalActive = sharedPreferences.getBoolean(
            getString(R.string.ad_removal_product_id),
            false
        )

        if (!isAdRemovalActive) {
            try {
                // The empty completion callback means the ad is requested right away, without
                // waiting for initialization to finish.
                MobileAds.initialize(this) {}
                val rl = findViewById<RelativeLayout>(R.id.user_smokes_followers_ad_layout)
                rl.visibility = View.VISIBLE

                val smokeLogBannerAd = findViewById<AdView>(R.id.user_smokes_followers_banner_ad)
                val adRequest = AdRequest.Builder().build()
                smokeLogBannerAd.loadAd(adRequest)

            } catch (e: java.lang.Exception) {
                // Any failure in ad setup is logged instead of crashing the screen; the ad
                // container may already be visible when this happens.
                FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $e")
            }
        } else {
            val rl = findViewById<RelativeLayout>(R.id.user_smokes_followers_ad_layout)
            // GONE rather than INVISIBLE, so the hidden ad container takes up no layout space.
            rl.visibility = View.GONE
        }
    }
}
