/*
 * Shows the signed-in user's own recipes in a two-column grid, but only when their profile marks
 * them ad-free premium; other users see an info layout instead. onCreateView inflates the layout,
 * creates the Firebase handles and services, wires the top bar and looks up the grid views with
 * the progress bar showing. Each onResume fetches the user profile and swaps between the premium
 * and non-premium layouts. For premium users it then fetches their recipes, fills a single adapter
 * that is reused across resumes, and sets up the add button. The views looked up in onCreateView
 * must exist before any of these asynchronous callbacks touch them.
 */
package com.synonor.smokelog.ui.mainv2.ui.recipes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.RecipesCardViewAdapter
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.ui.addrecipe.AddRecipeActivity
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.livepublicsmokes.LivePublicSmokesActivity
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.publicsmokes.PublicSmokesActivity
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.settings.SettingsService
import com.synonor.smokelog.ui.utils.UtilService
import com.synonor.smokelog.utils.notifications.NotificationService


class MyRecipesFragment : Fragment() {

    private lateinit var root: View
    private lateinit var nonPremiumView: LinearLayout
    private lateinit var userProfileService: UserProfileService
    private lateinit var recipesService: RecipeService
    private lateinit var smokeService: SmokeService
    private lateinit var settingsService: SettingsService
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firebaseStorage:FirebaseStorage
    private lateinit var storageReference: StorageReference
    private lateinit var recipesScrollView: NestedScrollView
    /**
     * Kept so the listener added on one resume can be removed on the next; it stays null until a
     * premium resume creates one.
     */
    private var hideFabScrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    private lateinit var addRecipeFab: FloatingActionButton
    private lateinit var completedRecipesProgressBar:     ProgressBar
    private lateinit var completedRecipesCardViewAdapter: RecipesCardViewAdapter
    private lateinit var completedRecipesRecyclerView:    RecyclerView
    private lateinit var noCompletedRecipesLayout:        LinearLayout
    /**
     * Set from the profile on each resume and false until the first profile response arrives.
     */
    private var isPremium = false

    /**
     * Holds the list last handed to the adapter; it is assigned only in
     * handleCompletedRecipesDataResponse, so reading it before the first response throws.
     */
    private lateinit var currentCompletedRecipes:        MutableList<Recipe>

   override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored in a field because onResume and the asynchronous callbacks find views through it
        // after this method has returned.
        root = inflater.inflate(R.layout.fragment_my_recipes, container, false)
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        // Root storage reference, handed to the recipe adapter when it is created.
        storageReference = firebaseStorage.getReference()
        userProfileService = UserProfileService()
        recipesService = RecipeService()
        smokeService = SmokeService()
        settingsService = SettingsService()
        // Used at logout to blank the stored notification token.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Both calls look views up from root here, so the callbacks started from onResume can use
        // the fields they set.
        initializeTopBar(root)
        initializeListViews(root)
        return root
    }

    override fun onResume() {
        super.onResume()
        // The profile check runs on every resume rather than once, so the premium state and the
        // recipe list refresh whenever the user comes back from another screen.
        initializeUserPreferencesAndBannerAd(root) { adFreePremium ->
            isPremium = adFreePremium
            if (isPremium) {
                // Only premium users trigger the recipe fetch; for others the whole recipes layout
                // is hidden, so its progress bar is left as it is.
                recipesService.fetchRecipesForUser(firestoreDb, firebaseAuth.currentUser?.uid!!) { isSuccessful, recipes ->
                    handleCompletedRecipesDataResponse(recipes.toMutableList(), isSuccessful)
                    // The add button is set up after the response whether or not it succeeded, so
                    // premium users get the button either way.
                    initializeFabButtons(root, adFreePremium)
                    if (isSuccessful) {
                        buildChipsForFiltering()
                    }
                }
            } else {
                initializeFabButtons(root, adFreePremium)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Hides the host's action bar and tints its navigation bar as soon as the fragment
        // attaches; the fragment draws its own top bar in initializeTopBar.
        super.onAttach(context)
        (activity as AppCompatActivity).supportActionBar?.hide()
        (activity as AppCompatActivity).window.navigationBarColor = ContextCompat.getColor(context, R.color.colorPrimaryDark)
    }

    /**
     * Applies a recipe fetch result. The first call creates the adapter over the list, and later
     * calls swap the list in and notify, so one adapter lives across resumes. The progress bar is
     * hidden either way, and the grid shows only on success with at least one recipe. Success with
     * 0 recipes and a failed fetch both show the empty layout.
     */
    fun handleCompletedRecipesDataResponse(recipes: MutableList<Recipe> , isSuccessful: Boolean) {
        // A response that arrives after the fragment has detached has no activity for the
        // adapter, so it is dropped.
        if (activity == null) return
        this.currentCompletedRecipes = recipes
        if (!this::completedRecipesCardViewAdapter.isInitialized) {
            completedRecipesCardViewAdapter = RecipesCardViewAdapter(storageReference, activity as Context, currentCompletedRecipes)
        } else {
            completedRecipesCardViewAdapter.recipes = currentCompletedRecipes
            completedRecipesCardViewAdapter.notifyDataSetChanged()
        }

        completedRecipesProgressBar.visibility = View.GONE
        if (isSuccessful && currentCompletedRecipes.size != 0) {
            noCompletedRecipesLayout.visibility = View.GONE
            completedRecipesRecyclerView.visibility = View.VISIBLE
        } else {
            completedRecipesRecyclerView.visibility = View.GONE
            noCompletedRecipesLayout.visibility = View.VISIBLE
        }

        // Attached here rather than in initializeListViews because the adapter only exists after
        // the first response.
        completedRecipesRecyclerView.adapter = completedRecipesCardViewAdapter
    }

    private fun initializeListViews(root:View) {
        nonPremiumView = root.findViewById<LinearLayout>(R.id.premium_feature_info_layout)

        // Starts in the loading state, with the spinner visible and the empty layout hidden, until
        // a response decides which one to show.
        completedRecipesProgressBar = root.findViewById<ProgressBar>(R.id.completed_recipes_loading_progress_bar).apply {visibility = View.VISIBLE}
        noCompletedRecipesLayout    = root.findViewById<LinearLayout>(R.id.no_completed_recipes_layout).apply{visibility = View.GONE}

        // Two columns of staggered cards stacked vertically.
        var recipesLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply { orientation = RecyclerView.VERTICAL }
        completedRecipesRecyclerView = root.findViewById<RecyclerView>(R.id.completed_recipes_recycler_view).apply {
            // Nested scrolling is off so the outer NestedScrollView does the scrolling; its scroll
            // position drives the hiding of the add button.
            setNestedScrollingEnabled(false)
            this.layoutManager = recipesLayoutManager
        }
    }

    /**
     * Works out whether the current user is ad-free premium and reports it through the callback.
     * With no signed-in user it shows a message, opens Auth and finishes the host without calling
     * the callback, so onResume does nothing further.
     */
    private fun initializeUserPreferencesAndBannerAd(root: View, callback: (Boolean) -> Unit) {
        if (firebaseAuth.currentUser == null) {
            Toast.makeText(activity, getString(R.string.user_not_authenticated), Toast.LENGTH_LONG).show()
            startActivity(Intent(activity, Auth::class.java))
            (activity as AppCompatActivity).finish()
            return
        }

        userProfileService.fetchUserProfileByUserId(firestoreDb, firebaseAuth.currentUser!!.uid) { isSuccessful, userProfile ->
            val adFreePremium = userProfile.adFreePremium != null && userProfile.adFreePremium!!

            if (adFreePremium) {
                nonPremiumView.visibility = View.GONE
                root.findViewById<ConstraintLayout>(R.id.completed_recipes_layout).visibility = View.VISIBLE
            } else {
                root.findViewById<ConstraintLayout>(R.id.completed_recipes_layout).visibility = View.GONE
                nonPremiumView.visibility = View.VISIBLE
            }

            callback(adFreePremium)
        }
    }

    /**
     * Shows the add button only for premium users and sets its margins, passing 68 instead of 18
     * as the second margin for non-premium users.
     */
    fun initializeFabButtons(root:View, adFreePremium: Boolean) {
        addRecipeFab                = root.findViewById<FloatingActionButton>(R.id.add_recipe_fab).apply { if (adFreePremium) show() else hide() }
        UtilService().adjustFabMargins(addRecipeFab, 18, if (adFreePremium) 18 else 68)
        addRecipeFab.setOnClickListener { openAddRecipeActivity() }
        setHideFabListenerToScrollViewEvents(root, adFreePremium)
    }

    private fun openAddRecipeActivity() {
        val intent: Intent = Intent(context, AddRecipeActivity::class.java)
        // The extras keys "recipe" and "isEdit" have to match what AddRecipeActivity reads from
        // its intent.
        intent.putExtra("recipe", Recipe())
        intent.putExtra("isEdit", false)
        (activity as Context).startActivity(intent)
        (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    private fun setHideFabListenerToScrollViewEvents(root: View, adFreePremium: Boolean) {
        recipesScrollView = root.findViewById<NestedScrollView>(R.id.recipes_scroll_view)
        // This runs on every resume, so the listener of an earlier one is removed first.
        recipesScrollView.getViewTreeObserver().removeOnScrollChangedListener(hideFabScrollListener)
        // Non-premium users get no listener, so after the removal above a non-premium resume
        // leaves none attached.
        if (adFreePremium){
            hideFabScrollListener = ViewTreeObserver.OnScrollChangedListener {
                val scrollY = recipesScrollView.getScrollY()
                // Past 200 pixels of scroll the button hides, and below that it shows again. The
                // isShown checks keep hide and show from being called again on every scroll event.
                // At exactly 200 neither branch runs, so the button keeps its current state.
                if (scrollY > 200 && addRecipeFab.isShown) {
                    addRecipeFab.hide()
                } else if (scrollY < 200 && !addRecipeFab.isShown) {
                    addRecipeFab.show()
                }
            }
            recipesScrollView.getViewTreeObserver().addOnScrollChangedListener(hideFabScrollListener)
        }
    }

    private fun initializeTopBar(root:View): Unit {
        initializeSettingsBtn(root)
        initializeLivePublicSmokesBtn(root)
    }

    private fun initializeSettingsBtn(root: View) {
        // A new popup is built on each click. Each handled item returns true, and unknown items
        // return false so the menu can pass them on.
        root.findViewById<ImageView>(R.id.public_recipes_menu_button).setOnClickListener { view ->
            val popupMenu = PopupMenu(context, view)
            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.menu_item_logout -> {
                        // Logout signs out, blanks the stored notification token, then starts Auth
                        // with flags that clear the task, so back cannot return to signed-in
                        // screens.
                        firebaseAuth.signOut()
                        sharedPreferences.edit().putString(NotificationService.PREFERENCES_TOKEN_KEY, "").apply()
                        val intent = Intent(context, Auth::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        (context as Activity).finish()
                        true
                    }
                    R.id.menu_item_contact_us       -> {
                        context?.let {
                            settingsService.openEmailSendIntent(it)
                        }
                        true
                    }
                    R.id.menu_item_user_profile -> {
                        startActivity(Intent(activity, PersonalUserProfileActivity::class.java))
                        (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        true
                    }
                    R.id.menu_item_settings -> {
                        startActivity(Intent(activity, SettingsActivity::class.java))
                        (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        true
                    }
                    R.id.menu_item_public_smokes -> {
                        startActivity(Intent(activity, PublicSmokesActivity::class.java))
                        (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        true
                    }
                    else -> false
                }
            }

            popupMenu.inflate(R.menu.top_bar_menu)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupMenu.setForceShowIcon(true) // Force icons for API 29+
            }

            popupMenu.show()
        }

        // A second entry point to the same settings screen, outside the popup.
        root.findViewById<Button>(R.id.settings_button_btn).setOnClickListener{
            startActivity(Intent(activity, SettingsActivity::class.java))
            (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private fun initializeLivePublicSmokesBtn(root:View) {
        // The live icon blinks from the moment the view is created, until fetchLiveSmokesCount
        // finds no live smokes and stops it.
        var blinkAnimation:Animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_and_out)
        root.findViewById<ImageView>(R.id.live_icon_symbol_recipes).startAnimation(blinkAnimation)
        root.findViewById<LinearLayout>(R.id.live_public_smokes_button_recipes).setOnClickListener {
            startActivity(Intent(activity, LivePublicSmokesActivity::class.java))
            (activity as AppCompatActivity).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fetchLiveSmokesCount(root)
    }

    private fun fetchLiveSmokesCount(root: View) {
        // Called only from onCreateView, so the count is fetched once per view rather than on each
        // resume.
        smokeService.getCurrentLivePublicSmokesCount(firestoreDb) { isSuccessful, liveSmokesCount ->
            if (isSuccessful && activity != null) {
                root.findViewById<TextView>(R.id.live_smokes_title_recipes).text = "${getString(R.string.live)} (${liveSmokesCount})"
                // At zero the blink is cleared and the icon made invisible. A later non-zero count
                // makes it visible again but does not restart the animation.
                if (liveSmokesCount == 0) {
                    root.findViewById<ImageView>(R.id.live_icon_symbol_recipes).apply {
                        clearAnimation()
                        visibility = View.INVISIBLE
                    }
                } else {
                    root.findViewById<ImageView>(R.id.live_icon_symbol_recipes).apply { visibility = View.VISIBLE }
                }
            }
        }
    }

    fun buildChipsForFiltering() {
    }
}
