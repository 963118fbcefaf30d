package com.synonor.smokelog.ui.viewsmoke

import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.ui.utils.LoadingDialog
import com.synonor.smokelog.utils.comments.CommentsRecyclerViewAdapter
import com.synonor.smokelog.utils.comments.services.CommentService

class ViewSmokeActivity : AppCompatActivity() {
    // UI Elements
    private lateinit var recipesInSmokeRecyclerView: androidx.recyclerview.widget.RecyclerView
    private lateinit var horizontalRecipesCardViewAdapter: HorizontalRecipesCardViewAdapter
    private lateinit var noRecipesTextView: TextView
    private lateinit var loadingRecipesProgressBar: ProgressBar
    private lateinit var commentsRecyclerViewAdapter: CommentsRecyclerViewAdapter

    // Services
    private lateinit var userProfileService: UserProfileService
    private lateinit var recipeService: RecipeService
    private lateinit var smokeService: SmokeService
    private lateinit var commentService: CommentService

    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var storageReference: StorageReference
    private lateinit var loggedInUserId: String
    private lateinit var currentSmoke: Smoke

    private lateinit var smokeId: String

    private var isPublicSmokeView = false
    private var isPublicSmokeViewFromNotification = false
    private var fetchingData = false

    // Dialog
    private lateinit var loadingDialog: LoadingDialog

    // Shared Preferences
    private lateinit var sharedPreferences : SharedPreferences

    private var smokeName: String? = null
    private var smokeImagePath: String? = null

    private fun fetchSmokeToView() {
        // No query executed here
        if (isPublicSmokeView && !isPublicSmokeViewFromNotification) {
            // A public view not opened from a notification runs no query, so currentSmoke must
            // already hold the smoke before this call.
            handleSmokeDataResponse(true, currentSmoke)
        } else {
            // While a fetch is in flight, repeat calls are dropped so that only one query and one
            // dialog exist at a time.
            if (!fetchingData) {
                fetchingData = true
                loadingDialog = LoadingDialog(this)
                loadingDialog.showDialog(getString(R.string.loading_ad_free), null)
                smokeService.fetchSmokeForUserById(firestoreDb, smokeId, ::handleSmokeDataResponse)
            }
        }
    }

    private fun handleSmokeDataResponse(successful: Boolean, smoke: Smoke) {
        if (successful) {
            currentSmoke = smoke
            // A null title or image path becomes the text "null" here, never a Kotlin null.
            smokeName = currentSmoke.title.toString()
            smokeImagePath = currentSmoke.imagePath.toString()
            // The views must be bound before the steps below, which all read the lateinit views.
            initializeViews()
            fetchRecipes()
            setupCommentsOnSmoke()
            setViewValues()
            setupEditFab()
        }
        // The flag is cleared on failure too, so a later call can retry the fetch.
        fetchingData = false

        // The dialog is only created on the fetch path, so the public path reaches here with it
        // uninitialized and must not touch it.
        if(this::loadingDialog.isInitialized) {
            loadingDialog.hideDialog()
        }
    }

    private fun fetchRecipes() {
        // A null or empty id list goes straight to the empty state without a query.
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

    private fun handleRecipesData(recipes: List<Recipe>) {
        // Without the stored ad-removal flag, which defaults to false, the upgrade text replaces
        // the recipe list whatever recipes were loaded.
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
                horizontalRecipesCardViewAdapter = HorizontalRecipesCardViewAdapter(
                    storageReference,
                    this@ViewSmokeActivity,
                    recipes,
                    false,
                    isReadOnly = isPublicSmokeView || isPublicSmokeViewFromNotification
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

    private fun setupCommentsOnSmoke() {
        userProfileService.fetchUserProfileByUserId(
            firestoreDb,
            loggedInUserId
        ) { _, _ ->
            fetchCommentsOnSmoke()
        }
    }

    private fun fetchCommentsOnSmoke() {
        // Comments only load for public smokes, and a null isPublic counts as private.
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

                // The button shows the count from this fetch, and later edits or deletes leave it
                // unchanged.
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).text = getString(R.string.open_n_comments, comments.size)
                findViewById<Button>(R.id.goToCommentsSmokeViewBtn).visibility = View.VISIBLE

                // Setup recycler view
                val layoutManager = LinearLayoutManager(this)
                findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).layoutManager =
                    layoutManager
                commentsRecyclerViewAdapter = CommentsRecyclerViewAdapter(
                    storageReference,
                    this,
                    firestoreDb,
                    currentSmoke.userId!!,
                    loggedInUserId,
                    comments
                )
                findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).adapter =
                    commentsRecyclerViewAdapter

                // The edit and delete handlers are attached to the adapter built just above, and
                // replace those of any earlier adapter.
                setupCommentEditHandler()

                setupCommentDeleteHandler()
            }
        }
    }

    private fun setupCommentEditHandler() {
        commentsRecyclerViewAdapter.handleCommentEdit =
            { _, _ -> checkCommentsLengthToDisplayOrNot() }
    }

    private fun setupCommentDeleteHandler() {
        commentsRecyclerViewAdapter.handleCommentDelete =
            { _, _ -> checkCommentsLengthToDisplayOrNot() }
    }

    // Shows the comments list or the empty-state layout depending on how many comments remain
    private fun checkCommentsLengthToDisplayOrNot() {
        if (commentsRecyclerViewAdapter.itemCount > 0) {
            findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                View.GONE
        } else {
            findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view).visibility =
                View.INVISIBLE
            findViewById<RelativeLayout>(R.id.no_comments_smoke_view_layout).visibility =
                View.VISIBLE
        }
    }
}
