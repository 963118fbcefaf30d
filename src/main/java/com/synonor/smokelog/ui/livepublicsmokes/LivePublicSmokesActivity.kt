/*
 * Shows live public smokes in a two-column staggered grid under a collapsing toolbar, with a
 * banner ad unless the ad-removal preference is set. onCreate gets the Firebase instances and the
 * service first, then sets up the ad, the toolbar and the list views, and then starts a full
 * fetch. The view lookups in initializeMainRecyclerViewInfo have to run before
 * fetchLivePublicPosts, because the fetch and its callback change the progress bar and list
 * visibility. SmokeService delivers smokes with their user profiles to a callback, which either
 * appends them to the current adapter or builds a new one. onResume runs a full fetch again while
 * the SHOULD_REFRESH_LIVE_SMOKES preference is true.
 */
package com.synonor.smokelog.ui.livepublicsmokes

import android.content.ContentResolver
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.smokes.MainPublicSmokesRecyclerViewAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke

class LivePublicSmokesActivity : AppCompatActivity() {
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseStorage: FirebaseStorage
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var smokeService: SmokeService
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var bannerAdView: AdView
    private lateinit var storageReference: StorageReference
    private lateinit var mainLivePublicSmokesProgressBar: ProgressBar
    private lateinit var mainLivePublicSmokesRecyclerView: RecyclerView
    private lateinit var livePublicSmokesDescription: TextView
    /**
     * Created inside the first fetch callback, so it stays uninitialized until a fetch returns;
     * the callback checks isInitialized before appending to it.
     */
    private lateinit var mainLiveRecyclerViewAdapter: MainPublicSmokesRecyclerViewAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_public_smokes)
        setSupportActionBar(findViewById(R.id.live_toolbar))

        firebaseAuth = FirebaseAuth.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        firestoreDb = FirebaseFirestore.getInstance()
        smokeService = SmokeService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        initializeBannerAd()
        setupCollapsibleToolbar()
        initializeMainRecyclerViewInfo()
        fetchLivePublicPosts(true)
    }

    override fun onResume() {
        super.onResume()
        // The flag defaults to false, and nothing in this class clears it, so every resume runs a
        // full fetch while it stays true. Because onResume also follows onCreate, a first launch
        // with the flag set fetches twice.
        if (sharedPreferences.getBoolean("SHOULD_REFRESH_LIVE_SMOKES", false)) {
            fetchLivePublicPosts(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation applies to this activity closing.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun initializeMainRecyclerViewInfo() {
        mainLivePublicSmokesProgressBar =
            findViewById(R.id.main_live_public_smokes_progress_bar)
        mainLivePublicSmokesRecyclerView =
            findViewById(R.id.main_live_public_smokes_recycler_view)
        livePublicSmokesDescription = findViewById(R.id.live_public_smokes_description)
        mainLivePublicSmokesRecyclerView.isNestedScrollingEnabled = false
        mainLivePublicSmokesRecyclerView.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views ready to reuse without binding them again.
        mainLivePublicSmokesRecyclerView.setItemViewCacheSize(20)
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mainLivePublicSmokesRecyclerView.setLayoutManager(staggeredGridLayoutManager)
    }

    /**
     * With true, the spinner shows, the list hides and the adapter is rebuilt from the results.
     * With false, results are appended to the existing adapter, or a new one is built if none
     * exists yet. Every call in this class passes true.
     */
    private fun fetchLivePublicPosts(showLoadingDialogAndRefreshList: Boolean) {
        if (showLoadingDialogAndRefreshList) {
            mainLivePublicSmokesProgressBar.visibility = View.VISIBLE
            mainLivePublicSmokesRecyclerView.visibility = View.INVISIBLE
        }
        // The callback's first Boolean is ignored; the list is handled the same whatever it
        // reports.
        smokeService.fetchLivePublicSmokes(firestoreDb) {
                _: Boolean,
                smokes: ArrayList<Smoke>,
                userProfiles: ArrayList<UserProfile>
            ->
            // Append to the existing list unless a full refresh was requested
            if (::mainLiveRecyclerViewAdapter.isInitialized && !showLoadingDialogAndRefreshList) {
                mainLiveRecyclerViewAdapter.addToList(smokes, userProfiles)
            } else {
                mainLivePublicSmokesProgressBar.visibility = View.GONE
                val emptyView: LinearLayout = findViewById(R.id.empty_live_public_smokes_layout)
                // When the result is empty, the empty-state layout shows and the list keeps the
                // INVISIBLE state set above. An adapter is still built so later appends have a
                // target.
                if (smokes.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                } else {
                    emptyView.visibility = View.INVISIBLE
                    mainLivePublicSmokesRecyclerView.visibility = View.VISIBLE
                    livePublicSmokesDescription.visibility = View.VISIBLE
                }
                mainLiveRecyclerViewAdapter = MainPublicSmokesRecyclerViewAdapter(
                    storageReference,
                    this,
                    firestoreDb,
                    firebaseAuth.currentUser?.uid.toString(),
                    smokes,
                    userProfiles
                )
                mainLivePublicSmokesRecyclerView.setAdapter(mainLiveRecyclerViewAdapter)
            }
        }
    }

    private fun initializeBannerAd() {
        // The preference key is the ad-removal product id string; a stored true skips ads
        // entirely, and a missing value counts as false, so ads are shown.
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            try {
                MobileAds.initialize(this) {}
                findViewById<RelativeLayout>(R.id.live_public_smokes_banner_ad_layout).visibility =
                    View.VISIBLE
                bannerAdView = findViewById(R.id.live_public_smokes_banner_ad)
                bannerAdView.loadAd(AdRequest.Builder().build())
            } catch (e: Exception) {
                // Any failure while setting up ads is only logged, and the screen carries on
                // without the banner.
                FirebaseCrashlytics.getInstance()
                    .log("Couldn't initialize ads! $e")
            }
        }
    }

    private fun setupCollapsibleToolbar() {
        val collapsibleToolbarImage: SimpleDraweeView =
            findViewById(R.id.live_public_smokes_collapsible_toolbar_image)
        collapsibleToolbarImage.setImageURI(
            Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE
                        + "://" + resources.getResourcePackageName(R.mipmap.public_smokes)
                        + '/' + resources.getResourceTypeName(R.mipmap.public_smokes)
                        + '/' + resources.getResourceEntryName(R.mipmap.public_smokes)
            )
        )
        val font = ResourcesCompat.getFont(this, R.font.din)
        val title = getString(R.string.live_public_feed)
        //Collapsible action bar font and title
        val appBarLayout: CollapsingToolbarLayout =
            findViewById(R.id.live_public_smokes_collapsing_toolbar_layout)
        // The same font is set for both the collapsed and the expanded title, so it stays
        // unchanged while the toolbar collapses.
        appBarLayout.setCollapsedTitleTypeface(font)
        appBarLayout.setExpandedTitleTypeface(font)
        appBarLayout.title = title
    }
}
