/*
 * Runs the signed-in user's home screen: it lists in-progress and completed smokes, shows totals
 * for all completed smokes, and opens the add, settings, public and live screens. Data comes from
 * SmokeService through callbacks that end in handleSmokesDataResponse or
 * handleInProgressSmokesDataResponse. Those two handlers update the lists, empty-state views and
 * stats, then clear the loading flags that block overlapping fetches. The user's profile is copied
 * into default shared preferences, and that copy drives the sort order, ad display and FAB
 * placement. A search only filters the completed smokes already held in memory and never queries
 * again.
 */
package com.synonor.smokelog.ui.main

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.utils.Utils
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.util.CollectionUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.smokes.InProgressSmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.SmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeCardViewModel
import com.synonor.smokelog.smokes.model.SmokeSortOrders
import com.synonor.smokelog.smokes.model.SmokeTime
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.livepublicsmokes.LivePublicSmokesActivity
import com.synonor.smokelog.ui.publicsmokes.PublicSmokesActivity
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.OkTitleTextDialog
import com.synonor.smokelog.ui.utils.UtilService
import com.synonor.smokelog.utils.changelog.ChangelogService

import java.util.Locale

/**
 * Every fetch first checks for a signed-in user and, if there is none, shows a toast, opens Auth
 * and finishes this activity. Later code can therefore use currentUser with !! once that check has
 * passed.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Assigned only inside setHideFabListenerToScrollViewEvents, and its isInitialized state shows
     * whether the scroll listener has been added yet.
     */
    private lateinit var smokesScrollView: NestedScrollView
    internal lateinit var smokesRecyclerView: RecyclerView
    private lateinit var inProgressSmokesRecyclerView: RecyclerView

    private lateinit var completedSmokesLabelLayout: RelativeLayout
    private lateinit var inProgressSmokesLabelLayout: RelativeLayout
    private lateinit var noSmokesIcon: ImageView
    private lateinit var noSmokesTextView: TextView
    private lateinit var noInProgressSmokesTextView: TextView
    private lateinit var inProgressSmokeProgressBar: ProgressBar
    /**
     * Visible from initializeSmokesRecyclerView until the first successful completed-smokes
     * response hides it.
     */
    internal lateinit var completedSmokeProgressBar: ProgressBar

    internal lateinit var currentSearchTermLayout: LinearLayout
    private lateinit var currentSearchTermClearBtn: ImageButton
    internal lateinit var currentSearchTermTextView: TextView

    /**
     * Created on the first non-empty completed-smokes response and reused afterwards, so later
     * loads only replace its list.
     */
    internal lateinit var smokesRecyclerViewAdapter: SmokeCardViewModelAdapter
    private lateinit var swipeToDeleteTouchHelper: ItemTouchHelper
    /**
     * Built from the first non-empty in-progress list and kept for the life of the activity, like
     * the completed-smokes adapter.
     */
    internal lateinit var inProgressSmokesRecyclerViewAdapter: InProgressSmokeCardViewModelAdapter

    private lateinit var addSmokeFab: FloatingActionButton
    private lateinit var sortSmokesFab: FloatingActionButton
    private lateinit var searchSmokesFab: FloatingActionButton
    private lateinit var startSmokeButton: Button

    internal lateinit var firestoreDb: FirebaseFirestore
    internal lateinit var firebaseAuth: FirebaseAuth
    private lateinit var storageReference: StorageReference
    private lateinit var firebaseStorage: FirebaseStorage

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var totalCooksTextView: TextView
    private lateinit var avgPerMonthTextView: TextView
    private lateinit var totalCookTimeTextView: TextView

    internal lateinit var smokeService: SmokeService
    private lateinit var userProfileService: UserProfileService
    private lateinit var changelogService: ChangelogService
    private lateinit var bannerAdView: AdView

    /**
     * The two loading flags make a fetch return early while one of its kind is still pending. Each
     * response handler clears its flag at the end, whether the request succeeded or failed.
     */
    private var smokesLoading: Boolean = false
    /**
     * Set by the caller of each completed-smokes fetch and cleared by the first animated render,
     * so each request animates at most once.
     */
    private var showSmokesLoadAnimation = true
    private var inProgressSmokesLoading: Boolean = false

    internal lateinit var smokeToDelete: Smoke
    internal lateinit var smokeCardViewModelToDelete: SmokeCardViewModel
    internal lateinit var currentSmokes: java.util.ArrayList<Smoke>
    /**
     * allUnfilteredCurrentSmokes is the last fetched list and the base for search and stats.
     * currentSmokes is what the list shows, and after a search it is the filtered subset.
     */
    internal lateinit var allUnfilteredCurrentSmokes: java.util.ArrayList<Smoke>
    private lateinit var currentInProgressSmokes: java.util.ArrayList<Smoke>

    internal lateinit var selectedSmokesSortOrder: SmokeSortOrders
    internal lateinit var sharedPreferences: SharedPreferences
    internal lateinit var context: Context

    /**
     * The order of the setup calls matters. setDefaultSortOrder must run before
     * fetchCompletedSmokesForUser, which reads the lateinit sort order. The recycler views must be
     * looked up before any response handler touches them. onResume runs right after this, so its
     * fetches are skipped while these first ones are still loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        context = this
        Utils.init(context)
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        userProfileService = UserProfileService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Each launch starts without a saved search term
        sharedPreferences.edit().putString("smoke_search_term", "").apply()
        changelogService = ChangelogService(sharedPreferences)
        storageReference = firebaseStorage.reference
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        smokeService = SmokeService()

        // Logged before any sign-in check, so the user id it records can be null.
        logAppOpen()

        initializeUserPreferencesAndBannerAd()
        initializeStatsView()
        initializeSmokesRecyclerView()
        initializeInProgressSmokesRecyclerView()
        setDefaultSortOrder()
        fetchChangelogs()
        // Passing true animates the first render of the completed list.
        fetchCompletedSmokesForUser(true)
        fetchInProgressSmokesForUser()
        initializePageView()
        initializeSettingsBtn()
        initializePublicSmokesBtn()
        initializeLivePublicSmokesBtn()
    }

    /**
     * Refreshes the profile, sort order and all three fetches each time the screen returns, for
     * example after adding a smoke or changing settings. The completed fetch passes false, so a
     * refresh does not replay the load animation.
     */
    override fun onResume() {
        super.onResume()
        initializeUserPreferencesAndBannerAd()
        setDefaultSortOrder()
        // Goes through the search-aware path, so a search term saved while the user was away is
        // applied again.
        fetchOrSearchCompletedSmokesForUser(false)
        fetchInProgressSmokesForUser()
        fetchLiveSmokesCount()
    }

    /**
     * The dialog appears only when the fetch succeeds and the newest changelog has at least one
     * entry. Entries are joined with a blank line between them, so ["A", "B"] shows as A, an empty
     * line, then B.
     */
    private fun fetchChangelogs() {
        changelogService.getNewestChangelog(firestoreDb, this) { changelogSuccess, changelog ->
            if (changelogSuccess) {
                val changelogText = changelog.logStrings

                if (changelogText != null && changelogText.isNotEmpty()) {
                    val formattedText = changelogText.joinToString(separator = "\n\n")
                    OkTitleTextDialog(this).show("What's New?", formattedText) { }
                }
            }
        }
    }

    /**
     * Always runs a full fetch with the current sort order and ignores any saved search term. The
     * result replaces allUnfilteredCurrentSmokes unless the service reports it as filtered
     * results.
     */
    internal fun fetchCompletedSmokesForUser(showLoadAnimation: Boolean) {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(applicationContext, this.getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            return
        }

        // Sets the flag before the request, so a second call in the meantime is dropped rather
        // than queued.
        if (smokesLoading) return
        smokesLoading = true
        showSmokesLoadAnimation = showLoadAnimation
        smokeService.fetchCompletedSmokesForUser(firestoreDb, firebaseAuth.currentUser!!.uid, selectedSmokesSortOrder) { successResponse, result, isFilterResults ->
            handleSmokesDataResponse(successResponse, result, isFilterResults)
        }
    }

    /**
     * With a saved search term, it filters the smokes already in memory through searchByString and
     * does no network call. That branch does not set smokesLoading. Without a term, it hides the
     * search-term chip and fetches like fetchCompletedSmokesForUser.
     */
    private fun fetchOrSearchCompletedSmokesForUser(showLoadAnimation: Boolean) {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(applicationContext, this.getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            return
        }

        if (smokesLoading) return
        val currentSearchTerm = sharedPreferences.getString("smoke_search_term", null)

        if (!currentSearchTerm.isNullOrEmpty()) {
            currentSearchTermLayout.visibility = View.VISIBLE
            currentSearchTermTextView.text = currentSearchTerm
            searchByString(currentSearchTerm)
        }
        else {
            currentSearchTermLayout.visibility = View.GONE
            currentSearchTermTextView.text = ""
            smokesLoading = true
            showSmokesLoadAnimation = showLoadAnimation
            smokeService.fetchCompletedSmokesForUser(firestoreDb, firebaseAuth.currentUser!!.uid, selectedSmokesSortOrder) { successResponse, result, isFilterResults ->
                handleSmokesDataResponse(successResponse, result, isFilterResults)
            }
        }
    }


    /**
     * Has the same sign-in check and loading guard as the completed fetch. The guard uses its own
     * flag, so the two lists can load in parallel.
     */
    private fun fetchInProgressSmokesForUser() {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(applicationContext, this.getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            return
        }

        if (inProgressSmokesLoading) return
        inProgressSmokesLoading = true
        smokeService.fetchInProgressSmokesForUser(firestoreDb, firebaseAuth.currentUser!!.uid) {
            successResponse, result ->
            handleInProgressSmokesDataResponse(successResponse, result)
        }
    }


    private fun initializePageView() {
        supportActionBar?.hide()
        // Colouring the navigation bar needs API 21 or later, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
        }
    }

    /**
     * Runs on every create and resume. It copies profile fields into shared preferences so other
     * code can read them without a fetch. A null profile field leaves the stored value alone
     * rather than clearing it.
     */
    private fun initializeUserPreferencesAndBannerAd() {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(applicationContext, this.getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(this, Auth::class.java))
            finish()
            return
        }

        userProfileService.fetchUserProfileByUserId(
                firestoreDb,
                firebaseAuth.currentUser!!.uid
        ) { userProfileSuccess, userProfile ->
            val adRemovalPremium = userProfile.adFreePremium == true
            // Must run before setMarginBottom below. This call reaches
            // setHideFabListenerToScrollViewEvents, which is the only place smokesScrollView is
            // assigned.
            initializeFabButtons(adRemovalPremium)
            // Stored under the ad-removal product id string resource as the key.
            sharedPreferences.edit().putBoolean(getString(R.string.ad_removal_product_id), adRemovalPremium).apply()

            if (userProfile.calculateSmokeTimeFromEvents != null)
                sharedPreferences.edit().putBoolean("calculate_cook_time_from_events", userProfile.calculateSmokeTimeFromEvents!!).apply()

            if (userProfile.completedSmokesDefaultSource != null)
                // This key is the one setDefaultSortOrder reads. Because of that, the profile's
                // default sort takes effect on the next resume rather than on the current load.
                sharedPreferences.edit().putString("default_sort_completed_smokes", userProfile.completedSmokesDefaultSource!!).apply()

            if (userProfile.temperatureUnit != null)
                sharedPreferences.edit().putString("temperature_unit", userProfile.temperatureUnit!!).apply()

            if (userProfile.weightUnit != null)
                sharedPreferences.edit().putString("weight_unit", userProfile.weightUnit!!).apply()

            if (userProfile.currencyUnit != null)
                sharedPreferences.edit().putString("currency_unit", userProfile.currencyUnit!!).apply()

            if (!adRemovalPremium) {
                findViewById<RelativeLayout>(R.id.main_activity_banner_ad_layout).visibility = View.VISIBLE
                setMarginBottom(smokesScrollView)
                // Any exception during ad setup goes to Crashlytics. The banner layout still stays
                // visible.
                try {
                    MobileAds.initialize(this) { }
                    bannerAdView = findViewById(R.id.main_activity_banner_ad)
                    val adRequest = AdRequest.Builder()?.build()
                    bannerAdView.loadAd(adRequest)
                }
                catch (e: Exception) { FirebaseCrashlytics.getInstance().log("Couldn't initialize ads! $e") }
            }
            else { findViewById<RelativeLayout>(R.id.main_activity_banner_ad_layout).visibility = View.GONE }
        }
    }

    /**
     * Replaces all four margins on the view. It gives 50dp at the top and 60dp at the bottom,
     * which makes room for the banner shown with it, and sets both sides to 0.
     */
    private fun setMarginBottom(view: View) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, UtilService().dpToPx(50).toInt(), 0,
            UtilService().dpToPx(60).toInt()
        )
        view.layoutParams = params
    }

    /**
     * Sets the right and bottom margins from dp values. The top and left margins are reset to 0.
     */
    private fun adjustFabMargins(view: View, endDp: Int, bottomDp: Int) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(
            0,
            0,
            UtilService().dpToPx(endDp).toInt(),
            UtilService().dpToPx(bottomDp).toInt()
        )
        view.layoutParams = params
    }

    /**
     * Called from every profile load, so listeners are set again on each resume, which replaces
     * the earlier ones. The three FABs sit 18, 90 and 162dp from the right, one 72dp step apart.
     * Their bottom margin is 62dp above the banner when ads show, and 16dp when the user is
     * ad-free.
     */
    private fun initializeFabButtons(removedAds: Boolean) {
        addSmokeFab = findViewById(R.id.add_smoke_fab)
        adjustFabMargins(addSmokeFab, 18, if (removedAds) 16 else 62)
        addSmokeFab.setOnClickListener {
            logStartSmokeEvent(true)
            startActivity(Intent(this, AddSmokeActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        setHideFabListenerToScrollViewEvents()
        // startSmokeButton is assigned in initializeInProgressSmokesRecyclerView. That call must
        // have run before the profile callback reaches this line.
        startSmokeButton.setOnClickListener {
            logStartSmokeEvent(false)
            startActivity(Intent(this, AddSmokeActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        sortSmokesFab = findViewById(R.id.sort_smokes_fab)
        adjustFabMargins(sortSmokesFab, 90, if (removedAds) 16 else 62)
        sortSmokesFab.setOnClickListener(SortSmokesClickListener(this))

        searchSmokesFab = findViewById(R.id.search_smokes_fab)
        // The condition is reversed here compared with the other two FABs but gives the same
        // result: 62dp with ads, 16dp without.
        adjustFabMargins(searchSmokesFab, 162, if (!removedAds) 62 else 16)
        searchSmokesFab.setOnClickListener(SearchSmokesClickListener(this))
    }


    private fun initializeStatsView() {
        totalCooksTextView = findViewById(R.id.total_cooks_count)
        avgPerMonthTextView = findViewById(R.id.avg_per_month_count)
        totalCookTimeTextView = findViewById(R.id.smoke_time_count)
    }

    private fun initializeSettingsBtn() {
        val settingsBtn = findViewById<ImageView>(R.id.settings_button_image)
        settingsBtn.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private fun initializePublicSmokesBtn() {
        val publicSmokesBtn = findViewById<ImageView>(R.id.public_smokes_button_image)
        publicSmokesBtn.setOnClickListener {
            startActivity(Intent(this, PublicSmokesActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * The live dot starts blinking before the count is known. fetchLiveSmokesCount stops and hides
     * it if the count turns out to be 0.
     */
    private fun initializeLivePublicSmokesBtn() {
        val blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_and_out)
        findViewById<ImageView>(R.id.live_icon_symbol).startAnimation(blinkAnimation)
        val liveSmokesBtn = findViewById<LinearLayout>(R.id.live_public_smokes_button)
        liveSmokesBtn.setOnClickListener {
            startActivity(Intent(this, LivePublicSmokesActivity::class.java))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fetchLiveSmokesCount()
    }

    /**
     * Sets the label to the live string followed by the count in brackets, for example "Live (3)".
     * On failure the label and dot stay as they were.
     */
    private fun fetchLiveSmokesCount() { smokeService.getCurrentLivePublicSmokesCount(firestoreDb) { successResponse, result ->
        if (successResponse) {
            val liveSmokesLabel = findViewById<TextView>(R.id.live_smokes_title)
            liveSmokesLabel.text = "${getString(R.string.live)} ($result)"
            // A count of 0 clears the blink and hides the dot. A later non-zero count makes it
            // visible again but does not restart the animation.
            if (result == 0) {
                val greenDot = findViewById<ImageView>(R.id.live_icon_symbol)
                greenDot.clearAnimation()
                greenDot.visibility = View.INVISIBLE
            }
            else { findViewById<ImageView>(R.id.live_icon_symbol).visibility = View.VISIBLE }
        }
    } }

    private fun initializeSmokesRecyclerView() {
        completedSmokesLabelLayout = findViewById(R.id.completed_smokes_layout)
        noSmokesTextView = findViewById(R.id.no_smokes_text_view)
        noSmokesIcon = findViewById(R.id.no_smokes_icon)
        completedSmokeProgressBar = findViewById(R.id.completed_smokes_progress_bar)

        currentSearchTermLayout = findViewById(R.id.current_search_term_layout)
        currentSearchTermTextView = findViewById(R.id.search_term_current_text_view)
        currentSearchTermClearBtn = findViewById(R.id.clear_search_term_button)

        // Shown until the first completed-smokes response arrives.
        completedSmokeProgressBar.visibility = View.VISIBLE
        smokesRecyclerView = findViewById(R.id.smokes_recycler_view)
        smokesRecyclerView.isNestedScrollingEnabled = false
        // Fixed size and a cache of 20 item views reduce relayout and rebinding while scrolling.
        // Nested scrolling is turned off for the list.
        smokesRecyclerView.setHasFixedSize(true)
        smokesRecyclerView.setItemViewCacheSize(20)
        smokesRecyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }


        // The clear button and the chip itself do the same thing. Each erases the stored term,
        // hides the chip and restores the full unfiltered list without a new fetch.
        currentSearchTermClearBtn.setOnClickListener {
            sharedPreferences.edit().putString("smoke_search_term", "").apply()
            currentSearchTermTextView.text = ""
            currentSearchTermLayout.visibility = View.GONE
            searchByString("")
        }

        currentSearchTermLayout.setOnClickListener {
            sharedPreferences.edit().putString("smoke_search_term", "").apply()
            currentSearchTermTextView.text = ""
            currentSearchTermLayout.visibility = View.GONE
            searchByString("")
        }
    }

    private fun initializeInProgressSmokesRecyclerView() {
        inProgressSmokesLabelLayout = findViewById(R.id.on_the_smoker_layout)
        noInProgressSmokesTextView = findViewById(R.id.no_in_progress_smokes_text_view)
        inProgressSmokeProgressBar = findViewById(R.id.in_progress_smokes_progress_bar)
        startSmokeButton = findViewById(R.id.start_smoke_button)
        // Shown until the first in-progress response arrives.
        inProgressSmokeProgressBar.visibility = View.VISIBLE


        inProgressSmokesRecyclerView = findViewById(R.id.in_progress_smokes_recycler_view)
        inProgressSmokesRecyclerView.isNestedScrollingEnabled = false
        inProgressSmokesRecyclerView.setHasFixedSize(true)
        inProgressSmokesRecyclerView.setItemViewCacheSize(20)
        inProgressSmokesRecyclerView.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
    }

    /**
     * Falls back to DATE_NEWEST_FIRST when nothing is stored or when findValueByTitle finds no
     * match. For example, a stored title that matches no sort order still gives newest first.
     */
    private fun setDefaultSortOrder() {
        val sortDefault = sharedPreferences.getString("default_sort_completed_smokes", null)
        selectedSmokesSortOrder = if (sortDefault.isNullOrEmpty()) SmokeSortOrders.DATE_NEWEST_FIRST
        else SmokeSortOrders.findValueByTitle(sortDefault) ?: SmokeSortOrders.DATE_NEWEST_FIRST
    }

    /**
     * An empty term restores the unfiltered list as non-filter results. Otherwise it does a
     * case-insensitive substring match in the default locale over nine text fields, where null
     * fields never match. For example, "BRISKET" becomes "brisket" and matches a smoke whose
     * meatCut is "Beef Brisket". The result is passed on as filter results, so
     * allUnfilteredCurrentSmokes is left unchanged.
     */
    internal fun searchByString(searchTerm: String) {
        if (searchTerm.isEmpty()) {
            handleSmokesDataResponse(true, allUnfilteredCurrentSmokes, false)
        }
        else {
            val searchLowerCased = searchTerm.lowercase(Locale.getDefault())
            val searchTermFilteredSmokes = java.util.ArrayList<Smoke>()
            for (smoke in allUnfilteredCurrentSmokes) {
                val searchMatch = listOf(
                        smoke.title,
                        smoke.meatType,
                        smoke.meatCut,
                        smoke.preparations,
                        smoke.smokerUsed,
                        smoke.woodFuelSource,
                        smoke.woodAcquiredFrom,
                        smoke.notes,
                        smoke.improvements)
                        .any { it?.lowercase(Locale.getDefault())?.contains(searchLowerCased) == true }

                if (searchMatch) searchTermFilteredSmokes.add(smoke)
            }

            handleSmokesDataResponse(true, searchTermFilteredSmokes, true)
        }
    }

    /**
     * This is where every completed-smokes path ends, whether fetch, search or clear. Only a
     * non-filter success replaces allUnfilteredCurrentSmokes, and the empty message then differs
     * between no smokes and no search matches.
     */
    private fun handleSmokesDataResponse(successResponse: Boolean, result: java.util.ArrayList<Smoke>, isFilterResults: Boolean?) {
        if (successResponse) {
            if (isFilterResults == true) {
                noSmokesTextView.text = getString(R.string.no_smoke_results_for_search_label)
            }
            else {
                allUnfilteredCurrentSmokes = result
                noSmokesTextView.text = getString(R.string.no_smokes_label)
            }
            currentSmokes = result
            completedSmokeProgressBar.visibility = View.GONE
            completedSmokesLabelLayout.visibility = View.VISIBLE
            // An empty result hides the list instead of updating the adapter, so any old items
            // stay in the adapter but are not visible. The stats still follow the unfiltered list.
            if (CollectionUtils.isEmpty(currentSmokes)) {
                noSmokesTextView.visibility = View.VISIBLE
                noSmokesIcon.visibility = View.VISIBLE
                smokesRecyclerView.visibility = View.INVISIBLE
                loadAndDisplayStatsData(allUnfilteredCurrentSmokes)
            }
            else {
                noSmokesTextView.visibility = View.INVISIBLE
                noSmokesIcon.visibility = View.INVISIBLE
                smokesRecyclerView.visibility = View.VISIBLE
                // The first non-empty result builds the adapter and attaches it. Later results map
                // the smokes again and pass the new models to updateList.
                if (!this::smokesRecyclerViewAdapter.isInitialized) {
                    val models = smokeService.mapSmokesToSmokeCardViewModel(currentSmokes, 0, true)
                    smokesRecyclerViewAdapter = SmokeCardViewModelAdapter(
                            storageReference,
                            this,
                            models
                    )
                    smokesRecyclerView.adapter = smokesRecyclerViewAdapter
                }
                else {
                    smokesRecyclerViewAdapter.updateList(smokeService.mapSmokesToSmokeCardViewModel(currentSmokes, 0, true))
                    smokesRecyclerViewAdapter.notifyDataSetChanged()
                }
                // When animating, it sets the layout animation, notifies the adapter and schedules
                // the animation. That happens only once, because the flag is cleared first.
                if (showSmokesLoadAnimation) {
                    showSmokesLoadAnimation = false
                    val smokesRecyclerViewContext = smokesRecyclerView.context
                    val controller = AnimationUtils.loadLayoutAnimation(smokesRecyclerViewContext, R.anim.recycler_view_load_animation)
                    smokesRecyclerView.layoutAnimation = controller
                    smokesRecyclerView.adapter?.notifyDataSetChanged()
                    smokesRecyclerView.scheduleLayoutAnimation()
                }
                else {
                    smokesRecyclerView.adapter?.notifyDataSetChanged()
                }
                loadAndDisplayStatsData(allUnfilteredCurrentSmokes)
                // Called after every non-empty render. It returns early after the first call.
                setupSwipeToDeleteAction()
            }
        }
        else {
            noSmokesTextView.visibility = View.VISIBLE
            noSmokesIcon.visibility = View.VISIBLE
            smokesRecyclerView.visibility = View.INVISIBLE
            Toast.makeText(this, this.getString(R.string.error_fetching_data), Toast.LENGTH_SHORT).show()
        }

        smokesLoading = false
    }

    /**
     * Works like the completed handler, without filtering or stats. An empty list shows the
     * start-smoke button in place of the list. The adapter receives two callbacks: one deletes a
     * smoke and one saves a smoke after an event is added.
     */
    private fun handleInProgressSmokesDataResponse(successResponse: Boolean, result: java.util.ArrayList<Smoke>) {
        if (successResponse) {
            currentInProgressSmokes = result
            inProgressSmokeProgressBar.visibility = View.GONE
            inProgressSmokesLabelLayout.visibility = View.VISIBLE
            if (CollectionUtils.isEmpty(currentInProgressSmokes)) {
                noInProgressSmokesTextView.visibility = View.VISIBLE
                startSmokeButton.visibility = View.VISIBLE
                inProgressSmokesRecyclerView.visibility = View.INVISIBLE
            }
            else {
                noInProgressSmokesTextView.visibility = View.INVISIBLE
                startSmokeButton.visibility = View.GONE
                inProgressSmokesRecyclerView.visibility = View.VISIBLE
                if (!this::inProgressSmokesRecyclerViewAdapter.isInitialized) {
                    inProgressSmokesRecyclerViewAdapter = InProgressSmokeCardViewModelAdapter(
                            storageReference,
                            this,
                            currentInProgressSmokes,
                            { smoke, position ->
                                handleDeleteSmokeFromAdapterCallback(smoke, position)
                            }, { smoke ->
                                handleAddSmokeEventCallback(smoke)
                            }
                    )
                    inProgressSmokesRecyclerView.adapter = inProgressSmokesRecyclerViewAdapter
                }
                else {
                    inProgressSmokesRecyclerViewAdapter.updateList(currentInProgressSmokes)
                    inProgressSmokesRecyclerViewAdapter.notifyDataSetChanged()
                }
            }
        }
        else Toast.makeText(this, this.getString(R.string.error_fetching_data), Toast.LENGTH_SHORT).show()

        inProgressSmokesLoading = false
    }

    /**
     * After the asynchronous delete succeeds, the item is found again by its id rather than by the
     * index taken when the delete was requested, since an earlier delete or a reload may have moved
     * it; an item already gone is left alone. The item is removed from the adapter only on success,
     * so the list is unchanged on failure.
     */
    private fun handleDeleteSmokeFromAdapterCallback(smokeToDelete: Smoke, index: Int) {
        val smokeUidToDelete = smokeToDelete.id.toString()
        smokeService.deleteSmoke(
                firestoreDb,
                smokeUidToDelete,
                firebaseAuth.currentUser!!.uid
        ) {
            successResponse ->
            if (successResponse) {
                val currentIndex = inProgressSmokesRecyclerViewAdapter.getList().indexOfFirst { it.id == smokeToDelete.id }
                if (currentIndex >= 0) {
                    inProgressSmokesRecyclerViewAdapter.removeItem(currentIndex)
                    inProgressSmokesRecyclerViewAdapter.notifyItemRemoved(currentIndex)
                }
            }
            else { Toast.makeText(this, this.getString(R.string.error_deleting_smoke), Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The smoke time is set on the object before saving, so the saved record includes it. A failed
     * save only shows a toast, and the in-progress list is not reloaded either way.
     */
    private fun handleAddSmokeEventCallback(updatedSmoke: Smoke) {
        // Adds the total smoke time when the smoke has start and end events
        smokeService.addSmokeTimeIfStartAndEndEvents(sharedPreferences, updatedSmoke)

        smokeService.saveSmokeForUser(
                firestoreDb,
                updatedSmoke,
                true
        ) {
            successResponse, _ ->
            if (successResponse) {
                Toast.makeText(context, this.getString(R.string.event_added_to_smoke), Toast.LENGTH_LONG).show()
            }
            else {
                Toast.makeText(context, this.getString(R.string.error_saving_smoke), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupSwipeToDeleteAction() {
        // Only left swipes are handled. A drag direction of 0 disables reordering. The helper is
        // attached once, so a swipe after later loads or searches is handled once.
        if (this::swipeToDeleteTouchHelper.isInitialized) return
        val touchHelper = ItemTouchHelper(SwipeToDeleteTouchCallback(this, 0, ItemTouchHelper.LEFT))
        touchHelper.attachToRecyclerView(smokesRecyclerView)
        swipeToDeleteTouchHelper = touchHelper
    }

    /**
     * Only a successful delete is logged to analytics, tagged with delete_type "swipe". A failed
     * delete logs nothing here.
     */
    internal fun handleDeleteResponse(successResponse: Boolean) {
        if (successResponse) {
            val params = Bundle()
            params.putString("delete_type", "swipe")
            firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE.toString(), params)
        }
    }

    /**
     * Reads the adapter's current item count, so the empty message reflects removals made directly
     * in the adapter without a refetch.
     */
    internal fun showOrHideEmptySmokes(adapter: SmokeCardViewModelAdapter) {
        if (adapter.itemCount == 0) {
            noSmokesTextView.visibility = View.VISIBLE
            noSmokesIcon.visibility = View.VISIBLE
        }
        else {
            noSmokesTextView.visibility = View.GONE
            noSmokesIcon.visibility = View.GONE
        }
    }

    /**
     * Stats always come from the full list, not a search result. An empty list shows 0 for every
     * value. Otherwise it shows the count, the monthly average computed by SmokeService from the
     * smoke dates, and the total time from each smoke's hours and minutes.
     */
    internal fun loadAndDisplayStatsData(allUserSmokes: List<Smoke>) {
        if (CollectionUtils.isEmpty(allUserSmokes)) {
            totalCooksTextView.text = "0"
            avgPerMonthTextView.text = "0"
            totalCookTimeTextView.text = "0"
        }
        else {
            totalCooksTextView.text = allUserSmokes.size.toString()
            avgPerMonthTextView.text = smokeService.getAverageSmokesPerMonth(allUserSmokes.map { it.date })
            totalCookTimeTextView.text = smokeService.getTotalSmokeTime(allUserSmokes.map { SmokeTime(it.smokeTimeHours, it.smokeTimeMinutes) })
        }
    }

    private fun setHideFabListenerToScrollViewEvents() {
        // The profile is loaded on every resume; the listener is only added on the first load.
        if (this::smokesScrollView.isInitialized) return
        smokesScrollView = findViewById(R.id.smokes_scroll_view)
        smokesScrollView.viewTreeObserver
                .addOnScrollChangedListener {
                    val yDistanceFromTop = smokesScrollView.scrollY
                    // scrollY is in pixels. Above 200 the three FABs hide together and below 200
                    // they show again. At exactly 200 nothing changes. The isShown check stops
                    // hide or show being called again on every scroll event.
                    if (yDistanceFromTop > 200 && addSmokeFab.isShown) {
                        addSmokeFab.hide()
                        sortSmokesFab.hide()
                        searchSmokesFab.hide()
                    }
                    else if (yDistanceFromTop < 200 && !addSmokeFab.isShown) {
                        addSmokeFab.show()
                        sortSmokesFab.show()
                        searchSmokesFab.show()
                    }
                }
    }

    /**
     * Records whether the add screen was opened from the FAB or from the start-smoke button shown
     * when no smoke is in progress.
     */
    private fun logStartSmokeEvent(fabClick: Boolean) {
        val params = Bundle()
        params.putString("button_selection", if (fabClick) "fab_click" else "btn_click")
        firebaseAnalytics.logEvent(FirebaseKeys.START_SMOKE_BTN_CLICK.toString(), params)
    }

    internal fun logSortSmokesEvent() {
        firebaseAnalytics.logEvent(FirebaseKeys.CHANGED_COMPLETED_SMOKES_SORT.toString(), Bundle())
    }

    private fun logAppOpen() {
        val params = Bundle()
        params.putString("logged_in_user", firebaseAuth.currentUser?.uid)
        firebaseAnalytics.logEvent(FirebaseKeys.MAIN_ACTIVITY_OPEN.toString(), params)
    }

}
