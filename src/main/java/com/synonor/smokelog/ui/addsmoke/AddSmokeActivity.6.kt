package com.synonor.smokelog.ui.addsmoke

import android.content.SharedPreferences
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.storage.StorageReference
import com.jakewharton.rxbinding.widget.RxTextView
import com.synonor.smokelog.R
import com.synonor.smokelog.recipes.HorizontalRecipesCardViewAdapter
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.ui.utils.CurrencyService
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers

class AddSmokeActivity : AppCompatActivity() {
    lateinit var storageReference: StorageReference
    lateinit var horizontalRecipesCardViewAdapter: HorizontalRecipesCardViewAdapter
    /**
     * Starts empty, so the no-recipes text is what shows until a load fills it.
     */
    private var recipesOnSmoke: List<Recipe> = ArrayList()
    private lateinit var sharedPreferences: SharedPreferences

    lateinit var toolbarImage: SimpleDraweeView
    private lateinit var fullPageLayout: LinearLayout
    private lateinit var nameEditText: EditText
    lateinit var dateEditText: EditText
    lateinit var smokerSetupEditText: EditText
    private lateinit var smokerAddPresetButton: ImageButton
    private lateinit var smokerSetupAddPresetButton: ImageButton
    private lateinit var woodAddPresetButton: ImageButton
    private lateinit var woodAcquiredFromAddPresetButton: ImageButton
    private lateinit var tempEditText: EditText
    lateinit var meatTypeEditText: EditText
    private lateinit var meatTypeAddPresetButton: ImageButton
    private lateinit var meatCutAddPresetButton: ImageButton
    private lateinit var meatWeightEditText: EditText
    lateinit var meatCutEditText: EditText
    private lateinit var meatPurchasedFromEditText: EditText
    private lateinit var meatPriceEditText: EditText
    private lateinit var meatQualityGradeEditText: EditText
    lateinit var preparationsEditText: EditText
    lateinit var smokerEditText: EditText
    lateinit var woodEditText: EditText
    lateinit var woodAcquiredFromEditText: EditText
    private lateinit var preparationsAddPresetButton: ImageButton
    private lateinit var cookHoursEditText: EditText
    private lateinit var cookMinutesEditText: EditText
    private lateinit var windSpeedEditText: EditText
    private lateinit var humidityEditText: EditText
    private lateinit var notesEditText: EditText
    private lateinit var improvementsEditText: EditText
    private lateinit var restHoursEditText: EditText
    private lateinit var restMinutesEditText: EditText
    private lateinit var ratingBar: RatingBar
    private lateinit var deleteSmokeButton: Button
    private lateinit var currencyService: CurrencyService
    lateinit var savingDraftProgressBar: ProgressBar

    private lateinit var recipesUsedRecyclerView: RecyclerView
    private lateinit var addRecipeUsedButton: Button

    lateinit var publicSmokeSwitch: Switch

    private lateinit var otherImagesLayout: LinearLayout
    private val debounceTimeout: Long = 0

    private fun setupRecipesViews() {

        recipesUsedRecyclerView = findViewById(R.id.recipes_used_recycler_view)
        // Two columns that scroll vertically. LinearLayout.VERTICAL and
        // StaggeredGridLayoutManager.VERTICAL share the same value.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, LinearLayout.VERTICAL)
        recipesUsedRecyclerView.layoutManager = staggeredGridLayoutManager

        addRecipeUsedButton = findViewById(R.id.add_recipe_to_smoke_btn)

        // The purchase flag is read under the key held in R.string.ad_removal_product_id. A
        // missing entry counts as false, so the recipe controls stay hidden until the flag is
        // stored. List visibility is left for checkAndDisplayRecipes to set once recipes load.
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            addRecipeUsedButton.visibility = View.GONE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.VISIBLE
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
        } else {
            addRecipeUsedButton.visibility = View.VISIBLE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.GONE
        }
        addRecipeUsedButton.setOnClickListener(SetupRecipesViewsClickListener(this))
    }

    private fun handleRecipeDataResponse(successful: Boolean) {
        val recipeProgressBar = findViewById<ProgressBar>(R.id.recipes_in_smoke_loading_progress_bar)
        // The loading indicator is hidden whether or not the load succeeded.
        recipeProgressBar.visibility = View.GONE
        horizontalRecipesCardViewAdapter = HorizontalRecipesCardViewAdapter(
                storageReference,
                this,
                recipesOnSmoke,
                true,
                false,
                { recipeRemoved: Recipe ->
                    saveDraftSmoke(false)
                    checkAndDisplayRecipes(true)
                })
        // The adapter must exist before this call, because the success branch hands it to the
        // RecyclerView; reaching that branch with the lateinit adapter unset would throw
        // UninitializedPropertyAccessException.
        checkAndDisplayRecipes(successful)
    }

    @VisibleForTesting
    fun checkAndDisplayRecipes(successful: Boolean) {
        if (!sharedPreferences.getBoolean(getString(R.string.ad_removal_product_id), false)) {
            addRecipeUsedButton.visibility = View.GONE
            val upgradeToTrackRecipesTextView = findViewById<TextView>(R.id.upgrade_to_track_recipes_text_view)
            upgradeToTrackRecipesTextView.visibility = View.VISIBLE
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
            recipesUsedRecyclerView.visibility = View.GONE
        } else if (successful && recipesOnSmoke.isNotEmpty()) {
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.GONE
            // The adapter is attached only when there are recipes to show, so an empty or failed
            // load never binds it.
            recipesUsedRecyclerView.adapter = horizontalRecipesCardViewAdapter
            recipesUsedRecyclerView.visibility = View.VISIBLE
        } else {
            val noRecipesTextView = findViewById<TextView>(R.id.no_recipes_used_text_view)
            noRecipesTextView.visibility = View.VISIBLE
            recipesUsedRecyclerView.visibility = View.GONE
        }
    }

    @VisibleForTesting
    fun clearFocusOnScreen() {
        // Moving focus to the page layout takes it off any input field. This works only if that
        // layout can accept focus.
        fullPageLayout.requestFocus()
    }

    /**
     * Must run after sharedPreferences and currencyService are set, because the weight and price
     * hints read them here.
     */
    private fun bindAllInputViews() {
        fullPageLayout = findViewById(R.id.add_smoke_full_page_layout)
        nameEditText = findViewById(R.id.name_edit_text)

        publicSmokeSwitch = findViewById(R.id.public_smokes_switch)

        dateEditText = findViewById(R.id.date_picker_edit_text)

        tempEditText = findViewById(R.id.temp_edit_text)
        humidityEditText = findViewById(R.id.humidity_edit_text)
        windSpeedEditText = findViewById(R.id.wind_speed_edit_text)

        otherImagesLayout = findViewById(R.id.other_images_layout)

        meatTypeEditText = findViewById(R.id.meat_type_edit_text)
        meatTypeAddPresetButton = findViewById(R.id.meat_type_add_preset_button)

        meatCutEditText = findViewById(R.id.meat_cut_edit_text)
        meatPurchasedFromEditText = findViewById(R.id.meat_purchased_at_edit_text)
        meatQualityGradeEditText = findViewById(R.id.meat_quality_edit_text)

        meatCutAddPresetButton = findViewById(R.id.meat_cut_add_preset_button)

        meatWeightEditText = findViewById(R.id.meat_weight_edit_text)
        val meatWeightEditTextInputLayout = findViewById<TextInputLayout>(R.id.meat_weight_edit_text_input_layout)
        // The unit comes from the "weight_unit" preference. With nothing stored, "lb" is passed
        // into the weight hint.
        meatWeightEditTextInputLayout.hint = getString(R.string.weight, sharedPreferences.getString("weight_unit", "lb"))

        meatPriceEditText = findViewById(R.id.meat_price_edit_text)
        val meatPriceEditTextInputLayout = findViewById<TextInputLayout>(R.id.meat_price_edit_text_input_layout)
        meatPriceEditTextInputLayout.hint = getString(R.string.price, currencyService.getCurrencySymbol())

        smokerSetupEditText = findViewById(R.id.smoker_setup_edit_text)
        smokerSetupAddPresetButton = findViewById(R.id.smoker_setup_add_preset_button)

        preparationsEditText = findViewById(R.id.rub_marinade_seasonings_brine_edit_text)
        preparationsAddPresetButton = findViewById(R.id.rub_marinade_seasonings_add_preset_button)

        smokerEditText = findViewById(R.id.smoker_edit_text)
        smokerAddPresetButton = findViewById(R.id.smoker_used_add_preset_button)

        woodEditText = findViewById(R.id.wood_edit_text)
        woodAddPresetButton = findViewById(R.id.wood_add_preset_button)

        woodAcquiredFromEditText = findViewById(R.id.wood_acquired_from_edit_text)
        woodAcquiredFromAddPresetButton = findViewById(R.id.wood_acquired_from_add_preset_button)

        cookHoursEditText = findViewById(R.id.cook_hours_edit_text)
        cookMinutesEditText = findViewById(R.id.cook_minutes_edit_text)

        notesEditText = findViewById(R.id.notes_edit_text)
        improvementsEditText = findViewById(R.id.improvements_edit_text)
        restHoursEditText = findViewById(R.id.rest_hours_edit_text)
        restMinutesEditText = findViewById(R.id.rest_minutes_edit_text)

        ratingBar = findViewById(R.id.rating_bar)
        deleteSmokeButton = findViewById(R.id.bottom_delete_smoke_button)

        toolbarImage = findViewById(R.id.add_smoke_collapsible_toolbar_image)
        savingDraftProgressBar = findViewById(R.id.saving_draft_smoke_progress_bar)
    }

    // Saves the draft once typing in the given field has paused; the initial text emission is skipped.
    private fun bindDebounceChangeSave(editText: EditText) {
        RxTextView.textChanges(editText).skip(1)
                .debounce(debounceTimeout, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { saveDraftSmoke(false) }
    }

}
