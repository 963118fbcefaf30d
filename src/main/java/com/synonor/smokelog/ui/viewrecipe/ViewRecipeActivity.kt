/*
 * Shows one recipe passed in through the launching intent, filling a collapsing toolbar, an edit
 * button and a set of text fields from it. onCreate sets up the Firebase handles, reads the recipe
 * extra, then builds the toolbar, the button and the fields, because each of those later steps
 * reads recipeViewing and the image steps need storageReference. Image paths stored on the recipe
 * are turned into download URLs through Firebase Storage. The first path becomes the toolbar
 * header, and once every lookup has answered, all of the paths fill a horizontal image list.
 * Tapping edit hands the recipe to AddRecipeActivity, and a flag set at that point changes what
 * the back press does.
 */
package com.synonor.smokelog.ui.viewrecipe

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.HorizontalDownloadedImagesRecyclerViewAdapter
import com.synonor.smokelog.ui.addrecipe.AddRecipeActivity
import com.synonor.smokelog.ui.utils.DateUtils

class ViewRecipeActivity : AppCompatActivity() {

    /**
     * Always assigned by getIntentExtras, which falls back to an empty Recipe when the intent has
     * no recipe, so after onCreate it is always initialized.
     */
    private lateinit var recipeViewing: Recipe
    /**
     * Comes from the "is_public" extra and is forced to false when no recipe is passed; when true,
     * setupEditFab hides the edit button.
     */
    private var isPublicView = false


    /**
     * Set just before the edit screen is launched; onBackPressed reads it to call finish() before
     * the default back handling.
     */
    private var hasNavigatedToEditRecipeActivity = false

    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var dateUtils: DateUtils

    // Firebase references
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var firestoreDb: FirebaseFirestore
    private lateinit var firebaseStorage: FirebaseStorage
    /**
     * Root of the storage bucket; each image path on the recipe is resolved as a child of it.
     */
    private lateinit var storageReference: StorageReference

    private lateinit var imageRecylerView: RecyclerView

    private lateinit var imagesRecyclerViewAdapter: HorizontalDownloadedImagesRecyclerViewAdapter
    private lateinit var toolbarImage: SimpleDraweeView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_recipe)
        // Must run before setupActionbar, whose setToolbarImage resolves the header image through
        // storageReference.
        initializeFirebaseStorage()

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        // Must come before the toolbar, button and field setup, which all read recipeViewing and
        // isPublicView.
        getIntentExtras()
        setupActionbar()
        setupEditFab()
        setViewValues()
    }

    override fun onBackPressed() {
        if (hasNavigatedToEditRecipeActivity) {
            finish()
        }
        super.onBackPressed()
    }

    private fun setViewValues() {
        // Only returns if this runs before getIntentExtras has assigned the recipe.
        if (!::recipeViewing.isInitialized) {
            return
        }
        setupImageRecyclerView()

        this.findViewById<TextView>(R.id.date_recipe_text_view).text =
            DateUtils().getFormattedShortDate(recipeViewing.lastUpdated)
        // A null or empty text field shows "-" instead. The same rule applies to the description,
        // ingredients, instructions, link and notes below.
        if (recipeViewing.category.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.category_recipe_text_view).text = "-"
        } else {
            this.findViewById<TextView>(R.id.category_recipe_text_view).text = recipeViewing.category
        }
        if (recipeViewing.description.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.description_recipe_text_view).text = "-"
        } else {
            this.findViewById<TextView>(R.id.description_recipe_text_view).text =
                recipeViewing.description
        }

        // Items are listed in reverse of their stored order
        var ingredients = recipeViewing.ingredients?.asReversed()?.foldIndexed("") { index,
                                                                                     acc,
                                                                                     item
            ->
            if (index == (recipeViewing.ingredients?.size ?: 0) - 1) {
                "$acc$item"
            } else {
                "$acc$item\n"
            }
        } ?: ""

        // A null list falls back to "" and an empty one folds to "", so both show "-". For
        // ["salt","pepper"] the reversed fold gives "pepper\nsalt": the item at index size-1 gets
        // no trailing newline.
        if (ingredients.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.recipe_ingredients_text_view).text =
                "-"
        } else {
            this.findViewById<TextView>(R.id.recipe_ingredients_text_view).text =
                ingredients
        }




        // Steps are numbered by their position after reversal and separated by a blank line, so
        // ["Trim","Smoke"] becomes "1. Smoke\n\n2. Trim".
        var instructions = recipeViewing.instructions?.asReversed()?.foldIndexed("") { index,
                                                                                       acc,
                                                                                       item
            ->
            if (index == (recipeViewing.instructions?.size ?: 0) - 1) {
                "$acc${index + 1}. $item"
            } else {
                "$acc${index + 1}. $item\n\n"
            }
        } ?: ""

        if (instructions.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.recipe_instructions_text_view).text =
                "-"
        } else {
            this.findViewById<TextView>(R.id.recipe_instructions_text_view).text =
                instructions
        }






        if (recipeViewing.relatedLink.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.recipe_external_link_text_view).text =
                "-"
        } else {
            this.findViewById<TextView>(R.id.recipe_external_link_text_view).text =
                recipeViewing.relatedLink
        }
        if (recipeViewing.notes.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.recipe_notes_text_view).text = "-"
        } else {
            this.findViewById<TextView>(R.id.recipe_notes_text_view).text = recipeViewing.notes
        }
    }

    private fun setupImageRecyclerView() {

        imageRecylerView = findViewById(R.id.view_recipe_images_recycler_view)
        // The list stays hidden and the spinner shows until setupOtherImagesListViewAdapter has
        // heard back for every image.
        imageRecylerView.visibility = View.INVISIBLE

        val progessBar = findViewById<ProgressBar>(R.id.recipe_images_view_progress_bar)
        progessBar.visibility = View.VISIBLE


        // With no images, the whole image section and its spinner are removed from the layout
        // instead.
        if (recipeViewing.images != null && recipeViewing.images!!.size > 0) {

            val layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL, false
            )
            imageRecylerView.layoutManager = layoutManager
            imageRecylerView.setHasFixedSize(true)
            // Keeps up to 5 off-screen rows bound, so scrolling back does not rebind them.
            imageRecylerView.setItemViewCacheSize(5)
            setupOtherImagesListViewAdapter()
            val imagesLayout = findViewById<LinearLayout>(R.id.view_recipe_images_layout)
            imagesLayout.visibility = View.VISIBLE

        } else {
            val imagesLayout = findViewById<LinearLayout>(R.id.view_recipe_images_layout)
            imagesLayout.visibility = View.GONE
            val progessBar = findViewById<ProgressBar>(R.id.recipe_images_view_progress_bar)
            progessBar.visibility = View.GONE

        }

    }

    /**
     * Starts one download-URL lookup per stored path. Each result is placed at its original index,
     * so the list order matches the stored order whatever order the lookups finish in.
     */
    private fun setupOtherImagesListViewAdapter() {
        if (recipeViewing.images == null) {
            return
        }
        if (recipeViewing.images!!.isNotEmpty()) {
            // Pre-sized with nulls so that results arriving in any order can be written by index.
            // A slot whose lookup fails stays null.
            val downloadedImages: MutableList<String?> = arrayOfNulls<String>(
                recipeViewing.images!!.size
            ).toMutableList()

            val requestsToMake = recipeViewing.images!!.size
            // Both the success and failure listeners increment this, so the adapter is built once,
            // when the last lookup answers. For 3 images it happens on the third callback, whether
            // it succeeds or fails.
            var requestsCompleted = 0

            recipeViewing.images!!.forEachIndexed { i, item ->
                val imageRef = storageReference.child(item)
                imageRef.downloadUrl.addOnSuccessListener { uri: Uri ->
                    downloadedImages[i] = uri.toString()

                    requestsCompleted++
                    if (requestsCompleted == requestsToMake) {
                        imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                            storageReference, this,
                            downloadedImages as MutableList<String>, false
                        )
                        imageRecylerView.adapter = imagesRecyclerViewAdapter
                        imageRecylerView.visibility = View.VISIBLE

                        val progessBar =
                            findViewById<ProgressBar>(R.id.recipe_images_view_progress_bar)
                        progessBar.visibility = View.GONE
                    }
                }.addOnFailureListener {
                    // Mirrors the success path but leaves this slot unfilled. Without counting
                    // failures, one failed lookup would leave the spinner showing and the list
                    // hidden.
                    requestsCompleted++
                    if (requestsCompleted == requestsToMake) {
                        imagesRecyclerViewAdapter = HorizontalDownloadedImagesRecyclerViewAdapter(
                            storageReference, this,
                            downloadedImages as MutableList<String>, false
                        )
                        imageRecylerView.adapter = imagesRecyclerViewAdapter
                        imageRecylerView.visibility = View.VISIBLE

                        val progessBar =
                            findViewById<ProgressBar>(R.id.recipe_images_view_progress_bar)
                        progessBar.visibility = View.GONE

                    }
                }
            }
        }
    }

    private fun getIntentExtras() {
        // The recipe arrives as a Serializable extra under "recipe"; a missing extra gives null
        // here.
        val intentRecipe = intent.getSerializableExtra("recipe") as Recipe?

        if (intentRecipe != null) {
            recipeViewing = intentRecipe
            // Defaults to false when the extra is absent, which shows the edit button.
            isPublicView = intent.getBooleanExtra("is_public", false)
        } else {
            recipeViewing = Recipe()
            isPublicView = false
        }

    }

    private fun setupEditFab() {
        // Public views get no edit button, so navigateToAddRecipeActivity is reachable only for
        // non-public views.
        if (isPublicView) {
            findViewById<FloatingActionButton>(R.id.edit_recipe_fab_button).hide()
        } else {
            findViewById<FloatingActionButton>(R.id.edit_recipe_fab_button).setOnClickListener { navigateToAddRecipeActivity() }
        }
    }


    private fun navigateToAddRecipeActivity() {
        // Shows a toast instead of navigating if the recipe was never assigned.
        if (!::recipeViewing.isInitialized) {
            Toast.makeText(
                this,
                "Somehow this recipe is empty. Please try again.",
                Toast.LENGTH_LONG
            ).show()
        } else {
            // Set before starting the edit screen, so a later back press on this screen goes
            // through the finish() branch.
            hasNavigatedToEditRecipeActivity = true
            val intent = Intent(this, AddRecipeActivity::class.java)
            // AddRecipeActivity receives the same Recipe object under "recipe" along with "isEdit"
            // set to true.
            intent.putExtra("isEdit", true)
            intent.putExtra("recipe", recipeViewing)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    private fun initializeFirebaseStorage() {
        // Also creates the DateUtils kept in dateUtils; setViewValues creates its own DateUtils
        // for the date field.
        firebaseAuth = FirebaseAuth.getInstance()
        firestoreDb = FirebaseFirestore.getInstance()
        firebaseStorage = FirebaseStorage.getInstance()
        storageReference = firebaseStorage.reference
        dateUtils = DateUtils()
    }

    private fun setupActionbar() {
        toolbarImage = findViewById(R.id.view_recipe_collapsible_toolbar_image)
        setToolbarImage()

        // The same dinbold typeface is applied to both the collapsed and the expanded title so the
        // title's font does not change as the toolbar collapses.
        var tf = ResourcesCompat.getFont(this, R.font.dinbold)
        val collapsingToolbarLayout =
            findViewById<CollapsingToolbarLayout>(R.id.view_recipe_collapsing_toolbar_layout)
        collapsingToolbarLayout.setCollapsedTitleTypeface(tf)
        collapsingToolbarLayout.setExpandedTitleTypeface(tf)

        // A null or empty title falls back to "Recipe Details".
        if (recipeViewing.title != null && recipeViewing.title!!.isNotEmpty()) {
            collapsingToolbarLayout.title = recipeViewing.title
        } else {
            collapsingToolbarLayout.title = "Recipe Details"
        }
    }

    private fun setToolbarImage() {
        // Only the first image path is used, and only if it is non-empty. With no images, or when
        // the URL lookup fails, the bundled default image is shown.
        if (recipeViewing.images != null && recipeViewing.images!!.size > 0 && recipeViewing.images!![0].isNotEmpty()) {
            val imageRef = storageReference.child(recipeViewing.images!![0])
            imageRef.downloadUrl.addOnSuccessListener {
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(it.toString())).build()
                toolbarImage.setImageRequest(imageRequest)
                showToolbarImage()
            }.addOnFailureListener {
                toolbarImage.setImageResource(R.mipmap.default_recipe_image)
                showToolbarImage()
            }
        } else {
            toolbarImage.setImageResource(R.mipmap.default_recipe_image)
            showToolbarImage()
        }
    }

    private fun showToolbarImage() {
        // Makes the header visible a fixed 500 ms after the image request or default image is set,
        // using a Handler on the thread that created it.
        Handler().postDelayed({
            toolbarImage.visibility = View.VISIBLE
        }, 500)
    }
}
