/*
 * Shows a modal dialog that fetches a user's recipes through RecipeService, lets the user filter
 * them by text, and passes a tapped recipe to the caller's callback. showDialog must run first: it
 * builds the dialog, binds every lateinit view field and starts the fetch, and searchForRecipe and
 * hide throw if called before it. The search controls stay disabled until the fetch succeeds.
 * recipesToSearch keeps the full fetched list that every search filters, while the adapter only
 * holds the subset currently on screen.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.Activity
import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SearchRecipeRecyclerViewAdapter
import com.synonor.smokelog.ui.utils.UtilService

class AddRecipeToSmokeDialog(
    val activity: Activity,
    val recipeService: RecipeService,
    val firebaseFirestore: FirebaseFirestore
) {

    private lateinit var builder: AlertDialog.Builder
    private lateinit var dialog: AlertDialog
    private lateinit var searchEditText: EditText
    private lateinit var searchRecipesBtn: ImageButton
    private lateinit var availableRecipesRecyclerView: RecyclerView
    private lateinit var availableRecipesAdapter: SearchRecipeRecyclerViewAdapter
    private lateinit var noRecipesFoundFromSearchTextView: TextView
    private lateinit var searchLoadingProgressBar: ProgressBar
    private lateinit var cancelBtn: Button
    private lateinit var noRecipesAvailableTextView: TextView

    /**
     * Searches never narrow this list, so clearing the search text can always restore every
     * fetched recipe.
     */
    private var recipesToSearch: MutableList<Recipe> = mutableListOf()

    fun showDialog(userId: String, callback: (Recipe) -> Unit) {

        builder = AlertDialog.Builder(activity)
        val inflater = activity.layoutInflater

        builder.setView(
            inflater.inflate(
                R.layout.add_recipe_to_smoke_dialog_layout,
                null
            )
        ).setCancelable(true)

        dialog = builder.create()
        // The dialog is shown before the findViewById calls below so that its inflated layout is
        // already installed in the window and the lookups can find the views.
        dialog.show()

        searchEditText = dialog.findViewById(R.id.search_recipe_dialog_edit_text)
        // Search starts disabled so no search can run against the empty list before the fetch
        // callback fills recipesToSearch and re-enables it.
        searchEditText.isEnabled = false

        // Returning true consumes Enter so it triggers a search, while every other key returns
        // false and reaches the EditText as normal input.
        searchEditText.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // search the loaded recipes with the entered text
                searchForRecipe()
                true
            } else {
                false
            }
        }
        searchRecipesBtn = dialog.findViewById(R.id.search_recipe_dialog_button)
        searchRecipesBtn.isEnabled = false
        availableRecipesRecyclerView = dialog.findViewById(R.id.search_recipes_list_dialog_recycler_view)
        searchLoadingProgressBar = dialog.findViewById(R.id.recipes_loading_dialog_progress_bar)
        noRecipesFoundFromSearchTextView = dialog.findViewById(R.id.no_recipes_found_dialog_text_view)
        noRecipesAvailableTextView = dialog.findViewById(R.id.no_recipes_available_dialog_text_view)
        cancelBtn = dialog.findViewById(R.id.add_recipe_to_smoke_cancel_button)
        var currentRecipesList = mutableListOf<Recipe>()

        // The adapter starts empty and is refilled through setItems. A tap only forwards the
        // recipe to callback and does not dismiss the dialog, which is left to the caller, for
        // example through hide.
        availableRecipesAdapter = SearchRecipeRecyclerViewAdapter(activity, currentRecipesList) { selectedRecipe ->
            callback.invoke(selectedRecipe)
        }

        // Both the list and the two empty-state texts stay hidden while the progress bar shows,
        // until the fetch result decides which of them appears.
        availableRecipesRecyclerView.visibility = View.GONE
        availableRecipesRecyclerView.adapter = availableRecipesAdapter
        availableRecipesRecyclerView.setHasFixedSize(false)
        availableRecipesRecyclerView.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        noRecipesFoundFromSearchTextView.visibility = View.GONE
        noRecipesAvailableTextView.visibility = View.GONE

        searchLoadingProgressBar.visibility = View.VISIBLE

        // Only success is handled. On failure nothing changes, so the progress bar stays visible
        // and search remains disabled. For example, zero recipes shows the "none available" text,
        // while three recipes shows the list.
        recipeService.fetchRecipesForUser(firebaseFirestore, userId) { isSuccess, recipesArray ->
            if (isSuccess) {
                recipesToSearch = recipesArray as MutableList<Recipe>
                availableRecipesAdapter.setItems(recipesToSearch)

                noRecipesFoundFromSearchTextView.visibility = View.GONE
                searchLoadingProgressBar.visibility = View.GONE
                if (recipesToSearch.size == 0) {
                    availableRecipesRecyclerView.visibility = View.GONE
                    noRecipesAvailableTextView.visibility = View.VISIBLE
                } else {
                    noRecipesAvailableTextView.visibility = View.GONE
                    availableRecipesRecyclerView.visibility = View.VISIBLE
                }
                searchEditText.isEnabled = true
                searchRecipesBtn.isEnabled = true
                // Focus is requested after the field is enabled, because a disabled EditText
                // cannot take focus.
                UtilService().focusAndOpenSoftKeyboard(activity, searchEditText)
            }
        }



        searchRecipesBtn.setOnClickListener {
            searchForRecipe()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Matches are case-insensitive substring hits on title, description or notes. A null field
     * counts as no match because the safe call yields null, which is not equal to true.
     */
    fun searchForRecipe() {

        var searchText = searchEditText.text.toString()

        if (searchText.isNotEmpty()) {
            availableRecipesRecyclerView.visibility = View.GONE
            noRecipesFoundFromSearchTextView.visibility = View.GONE

            val lowerSearchText = searchText.lowercase()
            // For example, "Brisket" becomes "brisket" and matches a title of "Smoked BRISKET" or
            // notes such as "rested brisket overnight".
            var filteredRecipes = recipesToSearch.filter {
                (it.title?.lowercase()?.contains(
                    lowerSearchText
                ) == true) || (it.description?.lowercase()?.contains(
                    lowerSearchText
                ) == true) || (it.notes?.lowercase()?.contains(
                    lowerSearchText
                ) == true)
            }
            var filteredRecipesList = filteredRecipes.toMutableList()

            // Three outcomes follow: nothing was loaded, nothing matched, or the filtered list is
            // shown. When nothing matches, the adapter keeps its previous items, but the list is
            // hidden.
            if (recipesToSearch.size == 0) {
                availableRecipesRecyclerView.visibility = View.GONE
                noRecipesFoundFromSearchTextView.visibility = View.GONE
                noRecipesAvailableTextView.visibility = View.VISIBLE
            } else {
                if (filteredRecipesList.isEmpty()) {
                    availableRecipesRecyclerView.visibility = View.GONE
                    noRecipesFoundFromSearchTextView.visibility = View.VISIBLE
                    noRecipesAvailableTextView.visibility = View.GONE
                } else {
                    availableRecipesRecyclerView.visibility = View.VISIBLE
                    noRecipesFoundFromSearchTextView.visibility = View.GONE
                    noRecipesAvailableTextView.visibility = View.GONE
                    availableRecipesAdapter.setItems(filteredRecipesList)
                }
            }
        } else {
            // empty search
            if (recipesToSearch.size == 0) {
                availableRecipesRecyclerView.visibility = View.GONE
                noRecipesFoundFromSearchTextView.visibility = View.GONE
                noRecipesAvailableTextView.visibility = View.VISIBLE
            } else {
                availableRecipesRecyclerView.visibility = View.GONE
                noRecipesFoundFromSearchTextView.visibility = View.GONE
                availableRecipesRecyclerView.visibility = View.VISIBLE
                // An empty search undoes any earlier filter by giving the adapter the full loaded
                // list again.
                availableRecipesAdapter.setItems(recipesToSearch)
            }
        }
    }

    /**
     * This requires a prior showDialog call, since dialog is lateinit and set only there.
     */
    fun hide() {
        dialog.dismiss()
    }
}
