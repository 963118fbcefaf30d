/*
 * Shows the signed-in user's smokes that are in progress and those that are completed, loaded from
 * Firestore, together with totals, a local text search, sorting, swipe-to-delete, paging by "load
 * more" and a banner ad that is hidden for ad-free premium profiles. onCreateView sets up services
 * and views and then starts the fetches, whose callbacks handleSmokesDataResponse and
 * handleInProgressSmokesDataResponse create each adapter on their first successful response and
 * refresh it on later ones. The flags smokesLoading and inProgressSmokesLoading allow one request
 * of each kind at a time. allUnfilteredCurrentSmokes keeps the last full fetch, while
 * currentSmokes keeps what is shown, which may be a search result. The internal members are there
 * for the listener objects that receive this fragment, such as SwipeToDeleteCallback and the sort,
 * search and menu click listeners.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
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
import com.synonor.smokelog.ui.settings.SettingsService
import com.synonor.smokelog.ui.utils.FirebaseKeys
import com.synonor.smokelog.ui.utils.OkTitleTextDialog
import com.synonor.smokelog.ui.utils.UtilService
import com.synonor.smokelog.utils.changelog.ChangelogService
import java.util.Locale

/**
 * Most views and services are lateinit and are assigned in onCreateView or in the profile
 * callback, so any member that reads them needs those steps to have run first.
 */
class MySmokesFragment : Fragment() {
    private lateinit var noSmokesTextView: TextView
    private lateinit var noSmokesIcon: ImageView
    internal lateinit var completedSmokeProgressBar: ProgressBar
    internal lateinit var smokesRecyclerView: RecyclerView
    private lateinit var loadMoreCompletedSmokesBtn: Button
    private lateinit var inProgressSmokesRecyclerView: RecyclerView
    private lateinit var inProgressSmokeProgressBar: ProgressBar
    private lateinit var sortSmokesFab: FloatingActionButton
    private lateinit var searchSmokesFab: FloatingActionButton
    private lateinit var addSmokeFab: FloatingActionButton
    private lateinit var totalCooksTextView: TextView
    private lateinit var avgPerMonthTextView: TextView
    private lateinit var totalCookTimeTextView: TextView
    private lateinit var bannerAdView: AdView
    private lateinit var mainRoot: View
    internal lateinit var smokesRecyclerViewAdapter: SmokeCardViewModelAdapter
    private lateinit var swipeToDeleteTouchHelper: ItemTouchHelper
    internal lateinit var inProgressSmokesRecyclerViewAdapter: InProgressSmokeCardViewModelAdapter
    internal lateinit var smokeService: SmokeService
    internal lateinit var settingsService: SettingsService
    private lateinit var userProfileService: UserProfileService
    private lateinit var startSmokeButton: Button
    internal lateinit var firestoreDb: FirebaseFirestore
    internal lateinit var firebaseAuth: FirebaseAuth
    /**
     * The list currently shown, either a full fetch or a search result; paging and "load more"
     * count against this list.
     */
    internal lateinit var currentSmokes: ArrayList<Smoke>
    private var inProgressSmokesLoading = false
    private var smokesLoading = false
    /**
     * The last full fetch, set only by non-search responses; search filters this list and the
     * totals are always computed from it.
     */
    internal lateinit var allUnfilteredCurrentSmokes: ArrayList<Smoke>
    private lateinit var currentInProgressSmokes: ArrayList<Smoke>
    private lateinit var inProgressSmokesLabelLayout: RelativeLayout
    private lateinit var completedSmokesLabelLayout: RelativeLayout
    /**
     * Sort order sent with each completed-smokes fetch; setDefaultSortOrder must assign it before
     * the first fetch, or reading the lateinit field throws.
     */
    internal lateinit var selectedSmokesSortOrder: SmokeSortOrders
    /**
     * Set by each fetch request and cleared after one animated display, so that only the requested
     * loads play the layout animation.
     */
    private var showSmokesLoadAnimation: Boolean = true;
    private lateinit var firebaseStorage: FirebaseStorage;
    private lateinit var storageReference: StorageReference;
    private lateinit var firebaseAnalytics: FirebaseAnalytics;
    private lateinit var changelogService: ChangelogService;
    /**
     * Page index for completed smokes; it grows by one for each "load more" click and is passed to
     * mapSmokesToSmokeCardViewModel with each mapping.
     */
    private var currentCompletedSmokesViewedIndex: Int = 0;
    internal lateinit var sharedPreferences: SharedPreferences
    internal lateinit var currentSearchTermTextView: TextView
    private lateinit var currentSearchTermClearBtn: ImageButton
    internal lateinit var currentSearchTermLayout: LinearLayout
    private lateinit var noInProgressSmokesTextView: TextView

    internal lateinit var smokeCardViewModelToDelete: SmokeCardViewModel
    internal lateinit var smokeToDelete: Smoke
    private lateinit var topNavDivider: android.view.View
    private lateinit var smokesScrollView: androidx.core.widget.NestedScrollView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment returns the view for the framework to attach.
        val root = inflater.inflate(R.layout.fragment_my_smokes, container, false)
        // Kept so that onResume can redo the profile and live-count work on the same view tree.
        mainRoot = root;

        // initialize services
        firebaseAuth = FirebaseAuth.getInstance();
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity as Context)
        smokeService = SmokeService()
        settingsService = SettingsService()
        userProfileService = UserProfileService()
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity as Context)
        // The stored search term is emptied each time the view is created, to match the unfiltered
        // list that the first fetch shows.
        sharedPreferences.edit().putString("smoke_search_term", "").apply()
        changelogService = ChangelogService(sharedPreferences)

        storageReference = firebaseStorage.getReference();

        // initialize views
        initializeUserPreferencesAndBannerAd(root);
        initializeStatsView(root)
        initializeSmokesRecyclerView(root)
        initializeInProgressSmokesRecyclerView(root)


        // load in-progress and completed smoke data
        setDefaultSortOrder();
        fetchChangelogs()
        // true requests the layout animation for this first load.
        fetchCompletedSmokesForUser(true)
        fetchInProgressSmokesForUser();

        // Also starts the live public smokes count request.
        initializeTopBar(root);
        return root
    }

    /**
     * Hides the support action bar and colours the navigation bar; both casts expect the host to
     * be an AppCompatActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val toolbar: ActionBar? = (activity as AppCompatActivity).supportActionBar
        toolbar?.hide();

        val window: Window = (activity as AppCompatActivity).window;
        window.navigationBarColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    /**
     * The profile is fetched again on every resume, so the preferences, the ad and the FAB margins
     * follow any change to premium status or settings.
     */
    override fun onResume() {
        super.onResume();
        initializeUserPreferencesAndBannerAd(mainRoot);

        //refresh smokes data if there's a change
        if (sharedPreferences.getBoolean("SHOULD_REFRESH_SMOKES", false)) {
            setDefaultSortOrder()
            fetchCompletedSmokesForUser(false)
            fetchInProgressSmokesForUser()
            fetchLiveSmokesCount(mainRoot)
        }
    }

    /**
     * A dialog appears only when the service reports success and gives at least one log string.
     * The strings are joined with blank lines, so ["a","b"] shows "a\n\nb".
     */
    private fun fetchChangelogs() {
        changelogService.getNewestChangelog(firestoreDb, activity as Context) { isSuccessful, changelog ->
            if (isSuccessful && changelog.logStrings != null && changelog.logStrings.isNotEmpty()){
                val logString: String = changelog.logStrings.joinToString("\n\n")
                OkTitleTextDialog(activity as AppCompatActivity).show("What's New?", logString) { }
            }
        }
    }

    /**
     * Without a signed-in user it shows a toast, opens Auth and finishes the host. While a request
     * is already running, the call does nothing and is not queued.
     */
    internal fun fetchCompletedSmokesForUser(showAnimation: Boolean) {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(activity as AppCompatActivity, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(activity, Auth::class.java))
            (activity as AppCompatActivity).finish()
            return
        }

        if (!smokesLoading) {
            smokesLoading = true;
            showSmokesLoadAnimation = showAnimation;
            // The progress bar replaces the list and the load-more button until
            // handleSmokesDataResponse restores them.
            completedSmokeProgressBar.visibility = View.VISIBLE
            smokesRecyclerView.visibility = View.GONE
            loadMoreCompletedSmokesBtn.visibility = View.GONE
            val user = firebaseAuth.currentUser;
            val userId = user!!.uid;
            // The handler takes a third, nullable isSearchResponse argument; a fetch response
            // passes through the null/false branch, which replaces the unfiltered list.
            smokeService.fetchCompletedSmokesForUser(
                firestoreDb,
                userId,
                selectedSmokesSortOrder,
                ::handleSmokesDataResponse
            )
        }
    }

    /**
     * Works the same way as the completed fetch: no user sends the app to Auth, and an in-flight
     * request makes the call do nothing.
     */
    private fun fetchInProgressSmokesForUser() {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(activity as AppCompatActivity, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(activity, Auth::class.java))
            (activity as AppCompatActivity).finish()
            return
        }

        if (!inProgressSmokesLoading) {
            inProgressSmokesLoading = true;
            // Hides the list, the start button and the empty message while loading; the response
            // handler decides which of them come back.
            inProgressSmokeProgressBar.visibility = View.VISIBLE
            inProgressSmokesRecyclerView.visibility = View.GONE
            startSmokeButton.visibility = View.GONE
            noInProgressSmokesTextView.visibility = View.GONE
            val user = firebaseAuth.currentUser;
            val userId = user!!.uid;
            smokeService.fetchInProgressSmokesForUser(
                firestoreDb,
                userId,
                ::handleInProgressSmokesDataResponse
            )
        }
    }

    /**
     * On success the list is replaced. An empty result shows the message and start button and
     * makes the recycler INVISIBLE, so it keeps its space. Otherwise the adapter is created once,
     * only while attached, or else updated in place. A failure only shows a toast.
     */
    private fun handleInProgressSmokesDataResponse(
        isSuccessful: Boolean,
        smokesData: ArrayList<Smoke>
    ) {
        if (isSuccessful) {
            currentInProgressSmokes = smokesData;
            inProgressSmokeProgressBar.visibility = View.GONE
            inProgressSmokesLabelLayout.visibility = View.VISIBLE

            if (CollectionUtils.isEmpty(currentInProgressSmokes)) {
                noInProgressSmokesTextView.visibility = View.VISIBLE
                startSmokeButton.visibility = View.VISIBLE
                inProgressSmokesRecyclerView.visibility = View.INVISIBLE
            } else {
                startSmokeButton.visibility = View.GONE
                // use the already created adapter to just refresh if we've fetched data for this adapter before
                inProgressSmokesRecyclerView.visibility = View.VISIBLE

                if (!::inProgressSmokesRecyclerViewAdapter.isInitialized) {
                    if (activity !== null) {
                        inProgressSmokesRecyclerViewAdapter =
                            InProgressSmokeCardViewModelAdapter(
                                storageReference,
                                activity as Context,
                                currentInProgressSmokes,
                                ::handleDeleteSmokeFromAdapterCallback,
                                ::handleAddSmokeEventCallback
                            )
                        inProgressSmokesRecyclerView.adapter = inProgressSmokesRecyclerViewAdapter
                    }
                } else {
                    inProgressSmokesRecyclerViewAdapter.updateList(currentInProgressSmokes);
                    inProgressSmokesRecyclerViewAdapter.notifyDataSetChanged();
                }
            }
        } else if (activity != null) {
            Toast.makeText(activity, getString(R.string.error_fetching_data), Toast.LENGTH_SHORT).show()
        }

        // Cleared on success and on failure, so the next fetch is allowed either way.
        inProgressSmokesLoading = false;
    }

    /**
     * Invoked by the in-progress adapter. It deletes the smoke in Firestore by its id and the
     * current user's id, and it expects a signed-in user because of the !!.
     */
    private fun handleDeleteSmokeFromAdapterCallback(smoke: Smoke, position: Int) {
        val smokeId = smoke.id.toString();
        val userId = firebaseAuth.currentUser!!.uid;
        smokeService.deleteSmoke(firestoreDb, smokeId, userId) {
            if (it) {
                // On success the row is found again by the smoke's id, as an earlier delete or a
                // reload may have moved it since the request; a row already gone is left alone.
                val index = this.inProgressSmokesRecyclerViewAdapter.getList().indexOfFirst { s -> s.id == smoke.id }
                if (index >= 0) {
                    this.inProgressSmokesRecyclerViewAdapter.removeItem(index);
                    this.inProgressSmokesRecyclerViewAdapter.notifyItemRemoved(index);
                }
            } else {
                Toast.makeText(activity, getString(R.string.error_deleting_smoke), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Invoked by the in-progress adapter when an event is added to a smoke.
     * addSmokeTimeIfStartAndEndEvents runs before the save, so anything it changes on updatedSmoke
     * is part of what saveSmokeForUser writes. The lists are not refetched here.
     */
    private fun handleAddSmokeEventCallback(updatedSmoke: Smoke) {
        smokeService.addSmokeTimeIfStartAndEndEvents(sharedPreferences, updatedSmoke)
        smokeService.saveSmokeForUser(firestoreDb, updatedSmoke, true) { isSuccessful, smoke ->
            // The save has finished either way; only its toast needs the attached fragment.
            if (activity == null) return@saveSmokeForUser
            if (isSuccessful) {
                Toast.makeText(context, getString(R.string.event_added_to_smoke), Toast.LENGTH_LONG)
                    .show()
            } else {
                Toast.makeText(context, getString(R.string.error_saving_smoke), Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    /**
     * Mirrors the remote profile into local preferences and then decides between the ad and the
     * ad-free layout. Like the fetch methods, it sends a signed-out user to Auth.
     */
    private fun initializeUserPreferencesAndBannerAd(root: View) {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(activity, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG)
                .show()
            startActivity(Intent(activity, Auth::class.java))
            (activity as AppCompatActivity).finish()
            return
        }
        val userId: String = firebaseAuth.currentUser!!.uid;
        userProfileService.fetchUserProfileByUserId(firestoreDb, userId)
        { isSuccessful, userProfile ->
            // A profile that arrives after the fragment has detached is dropped, as getString
            // below needs an attached context.
            if (activity == null) return@fetchUserProfileByUserId
            // A missing flag counts as not premium: null gives false, and only an explicit true
            // gives true.
            val hasAdPremium = (userProfile.adFreePremium != null && userProfile.adFreePremium!!);
            // Runs on every profile response, so the FAB listeners are set again and the margins
            // follow the current premium state.
            initializeFabButtons(root, hasAdPremium);
            // Stored under the key taken from the ad-removal product id resource.
            sharedPreferences.edit()
                .putBoolean(getString(R.string.ad_removal_product_id), hasAdPremium).apply()

            // Each setting below is written only when the profile has it, so a missing remote
            // field leaves the local preference as it was.
            if (userProfile.calculateSmokeTimeFromEvents != null) {
                sharedPreferences.edit()
                    .putBoolean(
                        "calculate_cook_time_from_events",
                        userProfile.calculateSmokeTimeFromEvents!!
                    )
                    .apply()
            }

            if (userProfile.getNotificationsFromLikes != null) {
                sharedPreferences.edit()
                    .putBoolean(
                        "get_notifications_for_smoke_likes",
                        userProfile.getNotificationsFromLikes!!
                    )
                    .apply()
            }

            if (userProfile.getNotificationsFromComments != null) {
                sharedPreferences.edit()
                    .putBoolean(
                        "get_notifications_for_smoke_comments",
                        userProfile.getNotificationsFromComments!!
                    )
                    .apply()
            }

            // This is the value that setDefaultSortOrder reads on the next refresh.
            if (userProfile.completedSmokesDefaultSource != null) {
                sharedPreferences.edit()
                    .putString(
                        "default_sort_completed_smokes",
                        userProfile.completedSmokesDefaultSource
                    )
                    .apply()
            }

            if (userProfile.temperatureUnit != null) {
                sharedPreferences.edit()
                    .putString(
                        "temperature_unit",
                        userProfile.temperatureUnit
                    )
                    .apply()
            }

            if (userProfile.weightUnit != null) {
                sharedPreferences.edit()
                    .putString(
                        "weight_unit",
                        userProfile.weightUnit
                    )
                    .apply()
            }

            if (userProfile.currencyUnit != null) {
                sharedPreferences.edit()
                    .putString(
                        "currency_unit",
                        userProfile.currencyUnit
                    )
                    .apply()
            }

            // Non-premium: the banner layout is shown and the scroll view gets a bottom margin so
            // that the banner does not cover the end of the list.
            if (!hasAdPremium) {
                val bannerAdLayout = root.findViewById<RelativeLayout>(R.id.main_activity_view_banner_ad_layout);
                bannerAdLayout.visibility = View.VISIBLE
                val utilService = UtilService();
                utilService.setMarginBottom(smokesScrollView)
                // A failure during ad initialisation or loading is only logged to Crashlytics; the
                // banner layout stays visible.
                try {
                    MobileAds.initialize(
                        activity,
                        OnInitializationCompleteListener { }
                    )
                    bannerAdView = root.findViewById(R.id.main_activity_banner_ad)
                    val adRequest = AdRequest.Builder().build()
                    bannerAdView.loadAd(adRequest)
                } catch (initError: Exception) {
                    FirebaseCrashlytics.getInstance()
                        .log("Couldn't initialize ads! $initError")
                }
            } else {
                // Premium: the banner layout is removed from the layout with GONE.
                val bannerAdLayout =  root.findViewById<RelativeLayout>(R.id.main_activity_view_banner_ad_layout)
                bannerAdLayout.visibility = View.GONE
            }
        }
    }

    private fun initializeStatsView(root: View) {
        totalCooksTextView = root.findViewById(R.id.total_cooks_count)
        avgPerMonthTextView = root.findViewById(R.id.avg_per_month_count)
        totalCookTimeTextView = root.findViewById(R.id.smoke_time_count)
    }

    /**
     * Finds the scroll view and adds one scroll listener that hides the three FABs and shows the
     * top divider past a scroll threshold.
     */
    private fun setHideFabListenerToScrollViewEvents(root: View) {
        // The profile is fetched on every resume; the listener is only added on the first fetch.
        if (::smokesScrollView.isInitialized) return
        smokesScrollView = root.findViewById(R.id.smokes_scroll_view)
        smokesScrollView.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                var scrollY = smokesScrollView.scrollY

                // The threshold is 200 pixels of scrollY. The isShown checks make each hide or
                // show happen once per crossing, and at exactly 200 neither branch runs, so the
                // current state holds.
                if (scrollY > 200 && addSmokeFab.isShown) {
                    addSmokeFab.hide()
                    sortSmokesFab.hide()
                    searchSmokesFab.hide()
                    topNavDivider.visibility = View.VISIBLE;
                } else if (scrollY < 200 && !addSmokeFab.isShown) {
                    addSmokeFab.show()
                    sortSmokesFab.show()
                    searchSmokesFab.show()
                    topNavDivider.visibility = View.GONE;
                }
            }
        })
    }

    /**
     * Binds the completed-smokes views and sets up a vertical list, the two ways to clear the
     * search and the paging button.
     */
    private fun initializeSmokesRecyclerView(root: View) {
        completedSmokesLabelLayout = root.findViewById(R.id.completed_smokes_layout)
        noSmokesTextView = root.findViewById(R.id.no_smokes_text_view)
        noSmokesIcon = root.findViewById(R.id.no_smokes_icon)
        completedSmokeProgressBar = root.findViewById(R.id.completed_smokes_progress_bar)
        currentSearchTermLayout = root.findViewById(R.id.current_search_term_layout)
        currentSearchTermTextView = root.findViewById(R.id.search_term_current_text_view)
        currentSearchTermClearBtn = root.findViewById(R.id.clear_search_term_button)
        completedSmokeProgressBar.visibility = View.VISIBLE;
        smokesRecyclerView = root.findViewById(R.id.smokes_recycler_view)
        loadMoreCompletedSmokesBtn = root.findViewById(R.id.load_more_completed_smokes_btn)
        smokesRecyclerView.isNestedScrollingEnabled = false;
        smokesRecyclerView.setHasFixedSize(false); // not fixed: "load more" grows the list, and so its height
        smokesRecyclerView.setItemViewCacheSize(20);
        val smokesRecyclerViewLayoutManager = LinearLayoutManager(activity)
        smokesRecyclerViewLayoutManager.orientation = LinearLayoutManager.VERTICAL
        smokesRecyclerView.layoutManager = smokesRecyclerViewLayoutManager
        // Clearing empties the stored term, hides the search chip and calls searchByString(""),
        // which shows the full list again.
        currentSearchTermClearBtn.setOnClickListener {
            sharedPreferences.edit().putString("smoke_search_term", "").apply()
            currentSearchTermTextView.text = ""
            currentSearchTermLayout.visibility = View.GONE;
            searchByString("");
        }
        // A tap on the chip itself clears the search in the same way as the clear button.
        currentSearchTermLayout.setOnClickListener {
            sharedPreferences.edit().putString("smoke_search_term", "").apply()
            currentSearchTermTextView.text = ""
            currentSearchTermLayout.visibility = View.GONE;
            searchByString("");
        }

        // Appends the next page to the adapter and hides the button once the pages cover the list.
        // With 25 smokes the button shows at index 0; the first click gives 20 < 25, so it stays;
        // the second gives 30 >= 25, so it hides.
        this.loadMoreCompletedSmokesBtn.setOnClickListener {
            currentCompletedSmokesViewedIndex = currentCompletedSmokesViewedIndex + 1;
            // Appends with false where handleSmokesDataResponse maps with true; the index passed
            // is the new one.
            smokesRecyclerViewAdapter.addToList(smokeService.mapSmokesToSmokeCardViewModel(this.currentSmokes, currentCompletedSmokesViewedIndex, false));
            if ((10 * currentCompletedSmokesViewedIndex) + 10 >= currentSmokes.size) {
                this.loadMoreCompletedSmokesBtn.visibility = View.GONE;
            }
        };
    }

    /**
     * Binds the in-progress views and sets up their vertical list; its adapter is attached later,
     * by the first non-empty response.
     */
    private fun initializeInProgressSmokesRecyclerView(root: View) {
        inProgressSmokesLabelLayout = root.findViewById(R.id.on_the_smoker_layout)
        noInProgressSmokesTextView = root.findViewById(R.id.no_in_progress_smokes_text_view)
        inProgressSmokeProgressBar = root.findViewById(R.id.in_progress_smokes_progress_bar)
        startSmokeButton = root.findViewById(R.id.start_smoke_button)
        inProgressSmokeProgressBar.visibility = View.VISIBLE;
        inProgressSmokesRecyclerView = root.findViewById(R.id.in_progress_smokes_recycler_view)
        inProgressSmokesRecyclerView.isNestedScrollingEnabled = false;
        inProgressSmokesRecyclerView.setHasFixedSize(true); // for performance
        inProgressSmokesRecyclerView.setItemViewCacheSize(20); // for performance
        val inProgressSmokesRecyclerViewLayoutManager = LinearLayoutManager(activity)
        inProgressSmokesRecyclerViewLayoutManager.orientation = LinearLayoutManager.VERTICAL
        inProgressSmokesRecyclerView.layoutManager = inProgressSmokesRecyclerViewLayoutManager
    }

    /**
     * Filters locally and never queries Firestore, so it needs allUnfilteredCurrentSmokes to have
     * been set by a successful fetch first.
     */
    internal fun searchByString(newText: String) {
        if (newText.length == 0) {
            // An empty term goes through as a non-search response, which re-assigns the full list
            // and restores the "no smokes" label.
            handleSmokesDataResponse(true, allUnfilteredCurrentSmokes, false);
        } else {
            // Case-insensitive substring match on nine text fields, where a null field counts as
            // no match. A term "Brisket" becomes "brisket" and matches a title "Smoked BRISKET".
            val lower = newText.lowercase(Locale.getDefault())
            val filteredData: ArrayList<Smoke> =
                allUnfilteredCurrentSmokes.filter { smoke: Smoke ->
                    return@filter ((smoke.title?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.meatType?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false)) || (smoke.meatCut?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.preparations?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.smokerUsed?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.woodFuelSource?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.woodAcquiredFrom?.lowercase(Locale.getDefault())
                        ?.contains(lower)
                            ?: false) || (smoke.notes?.lowercase(Locale.getDefault())
                        ?.contains(lower) ?: false) || (smoke.improvements?.lowercase(Locale.getDefault())
                        ?.contains(lower)
                            ?: false);
                } as ArrayList<Smoke>
            // true keeps allUnfilteredCurrentSmokes as it is and switches the empty-state label to
            // the no-results text.
            handleSmokesDataResponse(true, filteredData, true);
        }
    }

    /**
     * Shared by the fetch callback and by search. It updates the list, the empty state, paging,
     * the animation and the totals, then releases the loading flag.
     */
    private fun handleSmokesDataResponse(
        isSuccessful: Boolean,
        smokesData: ArrayList<Smoke>,
        isSearchResponse: Boolean?
    ) {
        if(this.activity == null) {
            return
        }
        if (isSuccessful) {
            // A null or false flag means a fresh fetch, which becomes the new unfiltered base for
            // search and totals.
            if (isSearchResponse == null || !isSearchResponse) {
                allUnfilteredCurrentSmokes = smokesData
                noSmokesTextView.text = getString(R.string.no_smokes_label);
            } else {
                noSmokesTextView.text = getString(R.string.no_smoke_results_for_search_label)
            }

            currentSmokes = smokesData;
            completedSmokeProgressBar.visibility = View.GONE
            loadMoreCompletedSmokesBtn.visibility = View.GONE
            completedSmokesLabelLayout.visibility = View.VISIBLE

            // An empty result still computes totals from the unfiltered list, so a search with no
            // hits leaves the totals for all smokes in place.
            if (CollectionUtils.isEmpty(currentSmokes)) {
                noSmokesTextView.visibility = View.VISIBLE
                noSmokesIcon.visibility = View.VISIBLE
                smokesRecyclerView.visibility = View.INVISIBLE
                loadAndDisplayStatsData(allUnfilteredCurrentSmokes);
            } else {
                noSmokesTextView.visibility = View.INVISIBLE
                noSmokesIcon.visibility = View.INVISIBLE
                smokesRecyclerView.visibility = View.VISIBLE

                // The adapter is created by the first non-empty response and reused after that;
                // the recycler's adapter is set only once.
                if (!::smokesRecyclerViewAdapter.isInitialized) {
                    smokesRecyclerViewAdapter =
                        SmokeCardViewModelAdapter(
                            storageReference,
                            activity as Context,
                            smokeService.mapSmokesToSmokeCardViewModel(currentSmokes, currentCompletedSmokesViewedIndex, true)
                        )
                    smokesRecyclerView.adapter = smokesRecyclerViewAdapter
                } else {
                    smokesRecyclerViewAdapter.updateList(
                        smokeService.mapSmokesToSmokeCardViewModel(
                            currentSmokes,
                            currentCompletedSmokesViewedIndex,
                            true
                        )
                    );
                    smokesRecyclerViewAdapter.notifyDataSetChanged();
                }

                // The button only appears when there is a page beyond those shown to add.
                if (currentSmokes.size > (10 * currentCompletedSmokesViewedIndex) + 10) {
                    loadMoreCompletedSmokesBtn.visibility = View.VISIBLE
                } else {
                    loadMoreCompletedSmokesBtn.visibility = View.GONE
                }

                // The animation controller is set before the data change and the scheduled layout,
                // so the freshly bound rows animate in; the flag is cleared at once.
                if (showSmokesLoadAnimation) {
                    showSmokesLoadAnimation = false;
                    val context: Context = smokesRecyclerView.context
                    val controller =
                        AnimationUtils.loadLayoutAnimation(context,
                            R.anim.recycler_view_load_animation
                        )
                    smokesRecyclerView.layoutAnimation = controller;
                    smokesRecyclerView.adapter?.notifyDataSetChanged()
                    smokesRecyclerView.scheduleLayoutAnimation()
                } else {
                    smokesRecyclerView.adapter?.notifyDataSetChanged()
                }

                // Totals always use the full list, whatever filter is showing.
                loadAndDisplayStatsData(allUnfilteredCurrentSmokes);
                // Placed here so the helper is attached only once a non-empty list has been shown.
                setupSwipeToDeleteAction();
            }
        } else {
            // On failure the empty state is shown and the current lists are kept as they were.
            noSmokesTextView.visibility = View.VISIBLE
            noSmokesIcon.visibility = View.VISIBLE
            smokesRecyclerView.visibility = View.INVISIBLE
            Toast.makeText(activity as Context, getString(R.string.error_fetching_data), Toast.LENGTH_SHORT)
                .show()
        }

        // Released after both success and failure, so the next fetch is accepted.
        smokesLoading = false;
    }


    private fun setupSwipeToDeleteAction() {
        // Drag flags are 0 and only left swipes are handled, so items can be swiped away but never
        // reordered; SwipeToDeleteCallback asks for confirmation before it deletes. The helper is
        // attached once, so a swipe after later responses or searches is handled once.
        if (::swipeToDeleteTouchHelper.isInitialized) return
        val swipeHandler: ItemTouchHelper.SimpleCallback = SwipeToDeleteCallback(this, 0, ItemTouchHelper.LEFT)

        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(smokesRecyclerView)
        swipeToDeleteTouchHelper = itemTouchHelper
    }

    /**
     * Receives the result of a swipe delete. A success is logged as an analytics event with
     * delete_type "swipe".
     */
    internal fun handleDeleteResponse(isSuccessful: Boolean) {
        if (isSuccessful) {
            val params = Bundle();
            params.putString("delete_type", "swipe");
            this.firebaseAnalytics.logEvent(FirebaseKeys.DELETE_SMOKE.toString(), params);
        } else if (activity != null) {
            // The card left the list at the swipe, so the list is fetched again to show the smoke
            // that was not deleted.
            Toast.makeText(activity, getString(R.string.error_deleting_smoke), Toast.LENGTH_SHORT).show()
            fetchCompletedSmokesForUser(false)
        }
    }

    /**
     * Toggles the empty-state views from the adapter's current count. It uses GONE, unlike the
     * INVISIBLE of handleSmokesDataResponse, so the hidden views take no space.
     */
    internal fun showOrHideEmptySmokes(adapter: SmokeCardViewModelAdapter) {
        if (adapter.itemCount == 0) {
            noSmokesTextView.visibility = View.VISIBLE
            noSmokesIcon.visibility = View.VISIBLE
        } else {
            noSmokesTextView.visibility = View.GONE
            noSmokesIcon.visibility = View.GONE
        }
    }

    /**
     * CollectionUtils.isEmpty treats both null and empty as no smokes, which sets all three
     * counters to "0". Otherwise the count is the list size, and SmokeService formats the monthly
     * average and the total time from the dates and hours/minutes.
     */
    internal fun loadAndDisplayStatsData(smokes: List<Smoke>) {
        if (CollectionUtils.isEmpty(smokes)) {
            totalCooksTextView.text = "0"
            avgPerMonthTextView.text = "0"
            totalCookTimeTextView.text = "0"
        } else {
            // set total cooks count
            totalCooksTextView.text = smokes.size.toString()

            // set average per month
            val smokeDates =
                smokes.map { smoke -> smoke.date }
            avgPerMonthTextView.text =
                smokeService.getAverageSmokesPerMonth(smokeDates);

            // set total smoke time
            val smokeTimes: List<SmokeTime> =
                smokes.map { smoke -> SmokeTime(smoke.smokeTimeHours, smoke.smokeTimeMinutes) }
            totalCookTimeTextView.text = smokeService.getTotalSmokeTime(smokeTimes);
        }
    }

    /**
     * Logs the sort change with an empty parameter bundle.
     */
    internal fun logSortSmokesEvent() {
        val params = Bundle();
        this.firebaseAnalytics.logEvent(FirebaseKeys.CHANGED_COMPLETED_SMOKES_SORT.toString(), params);
    }

    /**
     * The three FABs sit at left offsets 18, 90 and 162, 72 apart. Their bottom offset is 18 for
     * premium and 68 otherwise, to clear the banner ad.
     */
    private fun initializeFabButtons(root: View, adFreePremium: Boolean) {
        topNavDivider = root.findViewById(R.id.top_nav_divider)
        addSmokeFab = root.findViewById(R.id.add_smoke_fab)
        val utilService = UtilService();
        utilService.adjustFabMargins(addSmokeFab,18, if (adFreePremium) 18 else 68)
        // The FAB and the start button open AddSmokeActivity with the same slide transition and
        // differ only in the logged button_selection.
        addSmokeFab.setOnClickListener { view: View? ->
            logStartSmokeEvent(true)
            startActivity(Intent(activity, AddSmokeActivity::class.java))
            (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Called on every profile response, but it adds its scroll listener only the first time.
        setHideFabListenerToScrollViewEvents(root)

        startSmokeButton.setOnClickListener {
            logStartSmokeEvent(false)
            startActivity(Intent(activity, AddSmokeActivity::class.java))
            (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        sortSmokesFab = root.findViewById(R.id.sort_smokes_fab);
        UtilService().adjustFabMargins(sortSmokesFab, 90, if (adFreePremium) 18 else 68)
        this.sortSmokesFab.setOnClickListener(SortSmokesFabClickListener(this));

        searchSmokesFab = root.findViewById(R.id.search_smokes_fab)
        UtilService().adjustFabMargins(searchSmokesFab, 162, if (adFreePremium) 18 else 68)
        this.searchSmokesFab.setOnClickListener(SearchSmokesFabClickListener(this));
    }

    /**
     * A missing or empty preference, or a title that findValueByTitle does not know, falls back to
     * DATE_NEWEST_FIRST.
     */
    private fun setDefaultSortOrder() {
        val defaultSort: String? = sharedPreferences.getString("default_sort_completed_smokes", null)
        if(defaultSort.isNullOrEmpty()) {
            this.selectedSmokesSortOrder = SmokeSortOrders.DATE_NEWEST_FIRST
        } else {
            this.selectedSmokesSortOrder = SmokeSortOrders.findValueByTitle(defaultSort)
                    ?: SmokeSortOrders.DATE_NEWEST_FIRST
        }
    }

    private fun initializeTopBar(root: View) {
        initializeMenuSettings(root);
        initializeLivePublicSmokesBtn(root);
    }

    /**
     * The menu button's clicks go to MenuSettingsClickListener, which receives this fragment.
     */
    private fun initializeMenuSettings(root: View) {
        val menuSettingsBtn = root.findViewById<ImageView>(R.id.public_smokes_menu_button)
        menuSettingsBtn.setOnClickListener(MenuSettingsClickListener(this));
    }

    /**
     * Starts the icon's fade animation, makes the "live" row open LivePublicSmokesActivity and
     * requests the count.
     */
    private fun initializeLivePublicSmokesBtn(root: View) {
        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_and_out)
        root.findViewById<ImageView>(R.id.live_icon_symbol).startAnimation(animation);
        root.findViewById<LinearLayout>(R.id.live_public_smokes_button).setOnClickListener {
            startActivity(Intent(activity, LivePublicSmokesActivity::class.java))
            (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        fetchLiveSmokesCount(root);
    }

    /**
     * Updates the title only when the request succeeds and the fragment is attached. A count of 3
     * shows the live string followed by " (3)", and 0 stops the animation and hides the icon.
     */
    private fun fetchLiveSmokesCount(root: View) {
        smokeService.getCurrentLivePublicSmokesCount(firestoreDb) { isSuccessful, count ->
            if(isSuccessful && activity != null) {
                root.findViewById<TextView>(R.id.live_smokes_title).text = getString(R.string.live) + " (" + count + ")";

                if(count == 0) {
                    val liveIconView = root.findViewById<ImageView>(R.id.live_icon_symbol);
                    liveIconView.clearAnimation();
                    liveIconView.visibility = View.INVISIBLE;
                } else {
                    root.findViewById<ImageView>(R.id.live_icon_symbol).visibility = View.VISIBLE;
                }
            }
        }
    }

    /**
     * The parameter tells apart the two entry points that log this event: "fab_click" for the FAB
     * and "btn_click" for the start button.
     */
    private fun logStartSmokeEvent(wasFabButtonClick: Boolean) {
        val params = Bundle();
        params.putString("button_selection", if(wasFabButtonClick) "fab_click" else "btn_click");
        this.firebaseAnalytics.logEvent(FirebaseKeys.START_SMOKE_BTN_CLICK.toString(), params);
    }
}
