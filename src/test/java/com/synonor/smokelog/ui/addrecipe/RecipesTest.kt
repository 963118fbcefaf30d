/*
 * Drives the recipes feature as a user would, under Robolectric. Each test starts from a fresh
 * install with a signed-in user and no purchases, and opens screens through show, so only the
 * newest one stays resumed. Results are checked by reading the "recipes" collection for that user.
 * Recipes stay locked until buyAdFree makes FakeStore report the ad-free SKU and clicks the
 * premium row in Settings, so newRecipe always buys first, then opens the recipes tab and follows
 * the add button's intent. Autosave is debounced, so tests wait with idleFor(1300) before reading
 * what was saved.
 */
package com.synonor.smokelog.ui.addrecipe

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.KeyCharacterMap
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.FakeStore
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.TestSupport.type
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.viewrecipe.ViewRecipeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecipesTest {
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Set in setUp from the signed-in account; recipes() filters by it, and the photo test expects
     * it inside the stored path.
     */
    private lateinit var uid: String
    /**
     * Controllers started by show; show stops and clears them before adding the new one, so
     * between calls this holds at most one screen.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        TestSupport.freshInstall()
        // Cleared for every test so recipes start locked; in this class only buyAdFree sets a
        // purchased SKU.
        FakeStore.purchasedSkus = emptySet()
        uid = TestSupport.signedInUser()
    }

    /** Starts a screen as the system does; the screens under it stop listening, as on a device. */
    private fun <T : Activity> show(type: Class<T>, intent: Intent?): T {
        // Each older screen is paused before it is stopped, the order the lifecycle requires; it
        // is left stopped, not destroyed.
        screens.forEach { it.pause().stop() }
        screens.clear()
        // setup() takes the new activity through create, start and resume and makes it visible.
        val controller = Robolectric.buildActivity(type, intent).setup()
        screens += controller
        // Runs what the screen posted while starting, such as store callbacks, so its views are
        // filled before the test reads them.
        idle()
        return controller.get()
    }

    /** The one way past the recipes check: the user buys ad-free in Settings (the store set to paid by the test). */
    private fun buyAdFree() {
        // Set before Settings opens, so the click on the premium row finds the SKU already bought.
        FakeStore.purchasedSkus = setOf("remove_ads_premium")
        show(SettingsActivity::class.java, null).findViewById<View>(R.id.premium_version_layout).performClick()
        idle()
    }

    private fun openRecipesTab(): MainActivityView {
        // The home screen is started with the intent that Auth itself started, as after a real
        // launch.
        val auth = show(Auth::class.java, null)
        val home = show(MainActivityView::class.java, auth.nextStarted())
        // Setting selectedItemId goes through the same selection path as a tap on the recipes tab.
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_my_recipes
        idle()
        return home
    }

    private fun newRecipe(): AddRecipeActivity {
        buyAdFree()
        val home = openRecipesTab()
        // The add button starts AddRecipeActivity, and show then opens it from that intent.
        home.findViewById<View>(R.id.add_recipe_fab).performClick()
        return show(AddRecipeActivity::class.java, home.nextStarted())
    }

    private fun recipes(): List<Recipe> {
        // Filtered by uid; idle lets the query task complete, since reading the result of an
        // unfinished task throws.
        val query = db.collection("recipes").whereEqualTo("userId", uid).get()
        idle()
        return query.result!!.documents.map { it.toObject(Recipe::class.java)!! }
    }

    private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
        // RecyclerView creates row holders only during layout, so an exact 1080x1920 measure and
        // layout pass is forced first; the !! fails the test if the position is not laid out.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!
    }

    /** Types as a keyboard does, key by key ("\n" is Enter). */
    private fun EditText.typeKeys(text: String) {
        requestFocus()
        // The virtual keyboard map turns each character into key down and up events, and "\n" into
        // Enter, so the field sees key presses rather than one setText.
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).forEach { dispatchKeyEvent(it) }
    }

    /** Lets background work (AsyncTask) and the main looper run until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // At most 200 rounds with 25 ms sleeps, about 5 seconds of real time, for background work
        // to finish.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met in time")
    }

    @Test
    fun recipesStayLockedUntilTheUserHasBoughtAdFree() {
        // There is no purchase here, so the tab shows the premium info and neither the list nor
        // the add button.
        val home = openRecipesTab()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.premium_feature_info_layout).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.completed_recipes_layout).visibility)
        assertFalse(home.findViewById<View>(R.id.add_recipe_fab).isShown)
    }

    @Test
    fun aNewRecipeAutosavesItsFieldsAndItsIngredientsAndInstructionsAreAddedEditedDeletedAndReordered() {
        val add = newRecipe()
        add.type(R.id.recipe_title_edit_text, "Texas brisket")
        add.type(R.id.recipe_category_edit_text, "Beef")
        add.type(R.id.recipe_description_edit_text, "Low and slow")
        add.type(R.id.recipe_related_link_edit_text, "https://example.com/brisket")
        add.type(R.id.recipe_notes_edit_text, "Wrap at 165")
        // Autosave is debounced; waiting 1300 ms in both real and looper time lets the pending
        // save run.
        TestSupport.idleFor(1300)
        // single() also checks that the five edits updated one recipe rather than creating
        // several.
        val saved = recipes().single()
        assertEquals("Texas brisket", saved.title)
        assertEquals("Beef", saved.category)
        assertEquals("Low and slow", saved.description)
        assertEquals("https://example.com/brisket", saved.relatedLink)
        assertEquals("Wrap at 165", saved.notes)

        // typed on a keyboard: the save button shows once there is text; Enter adds an ingredient too
        fun addItem(field: Int, button: Int, text: String) {
            add.findViewById<EditText>(field).typeKeys(text)
            assertTrue(add.findViewById<View>(button).isShown)
            add.findViewById<View>(button).performClick()
            idle()
        }
        addItem(R.id.new_ingredient_edit_text, R.id.new_ingredient_save_button, "Salt")
        addItem(R.id.new_ingredient_edit_text, R.id.new_ingredient_save_button, "Pepper")
        // The trailing "\n" is sent as Enter, which adds "Garlic" without using the save button.
        add.findViewById<EditText>(R.id.new_ingredient_edit_text).typeKeys("Garlic\n")
        idle()
        // Items are stored newest first, so Salt, added first, ends up last.
        assertEquals(listOf("Garlic", "Pepper", "Salt"), recipes().single().ingredients)

        // edit "Salt" in place, then delete "Garlic" while it is open for editing
        val ingredients = add.findViewById<RecyclerView>(R.id.ingredients_list_recycler_view)
        // Row 2 is "Salt" given the newest-first order; tapping its regular view switches the row
        // to its editing view.
        val salt = ingredients.holder(2).itemView
        salt.findViewById<View>(R.id.regular_view_for_ingredient_instruction).performClick()
        salt.findViewById<EditText>(R.id.editing_ingredient_instruction_edit_text).setText("Kosher salt")
        salt.findViewById<View>(R.id.save_editing_ingredient_instruction_button).performClick()
        idle()
        assertEquals(listOf("Garlic", "Pepper", "Kosher salt"), recipes().single().ingredients)
        ingredients.holder(0).itemView.findViewById<View>(R.id.regular_view_for_ingredient_instruction).performClick()
        ingredients.holder(0).itemView.findViewById<View>(R.id.delete_ingredient_instruction_button).performClick()
        idle()
        assertEquals(listOf("Pepper", "Kosher salt"), recipes().single().ingredients)
        // another item can be edited after that
        val pepper = ingredients.holder(0).itemView
        pepper.findViewById<View>(R.id.regular_view_for_ingredient_instruction).performClick()
        assertEquals(View.VISIBLE, pepper.findViewById<View>(R.id.editing_view_for_ingredient_instruction).visibility)

        addItem(R.id.new_instruction_edit_text, R.id.new_instruction_save_button, "Trim")
        addItem(R.id.new_instruction_edit_text, R.id.new_instruction_save_button, "Smoke")
        // Instructions follow the same newest-first order as ingredients.
        assertEquals(listOf("Smoke", "Trim"), recipes().single().instructions)
        // drag "Smoke" onto "Trim" and drop it
        val instructions = add.findViewById<RecyclerView>(R.id.instructions_list_recycler_view)
        // ItemTouchHelper exposes no getter for its callback, so its private mCallback is read by
        // reflection from the list's first item decoration, where the helper attaches itself; this
        // assumes no other decoration comes before it.
        val drag = ItemTouchHelper::class.java.getDeclaredField("mCallback").run {
            isAccessible = true
            get(instructions.getItemDecorationAt(0)) as ItemTouchHelper.Callback
        }
        val smoke = instructions.holder(0)
        // onMove is what dragging row 0 over row 1 calls, and clearView is what the drop calls;
        // the saved order is checked only after both.
        drag.onMove(instructions, smoke, instructions.holder(1))
        drag.clearView(instructions, smoke)
        idle()
        assertEquals(listOf("Trim", "Smoke"), recipes().single().instructions)
        // Reordering rewrote the same recipe, and no second document appeared.
        assertEquals(1, recipes().size)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoIsUploadedIntoTheRecipeShownOnItsPageAndRemovingItDeletesIt() {
        // A real 200x300 PNG in the cache gives the picker result a readable file; native graphics
        // mode lets Bitmap encode it.
        val image = File(TestSupport.app.cacheDir, "ribs.png")
        image.outputStream().use {
            Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val add = newRecipe()
        add.findViewById<View>(R.id.add_recipe_image_button).performClick()
        // The image button starts a pick activity for a result, which is answered below with the
        // file's Uri as if the user had chosen it.
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The upload finishes off the main thread, so idle alone is not enough; this polls until
        // the recipe lists an image path.
        waitUntil { recipes().singleOrNull()?.images?.isNotEmpty() == true }
        val path = recipes().single().images!!.single()
        // A UUID string is 36 characters of hex digits and hyphens, so the path must be
        // images/<uid>/<uuid>.
        assertTrue(path, path.matches(Regex("images/$uid/[0-9a-f-]{36}")))
        // The uploaded bytes are expected under filesDir/firebase-storage/ followed by the same
        // path.
        val stored = File(TestSupport.app.filesDir, "firebase-storage/$path")
        assertTrue(stored.length() > 0)

        // the recipe's page shows it
        add.findViewById<View>(R.id.bottom_save_draft_recipe_button).performClick()
        idle()
        // Saving the draft starts the home screen; show opens it from that intent, and its first
        // recipe card leads to the recipe's page.
        val home = show(MainActivityView::class.java, add.nextStarted())
        home.findViewById<RecyclerView>(R.id.completed_recipes_recycler_view).holder(0).itemView.performClick()
        val view = show(ViewRecipeActivity::class.java, home.nextStarted())
        val shown = view.findViewById<RecyclerView>(R.id.view_recipe_images_recycler_view)
        assertEquals(View.VISIBLE, shown.visibility)
        assertEquals(1, shown.adapter!!.itemCount)

        // removed while editing
        view.findViewById<View>(R.id.edit_recipe_fab_button).performClick()
        val edit = show(AddRecipeActivity::class.java, view.nextStarted())
        edit.findViewById<RecyclerView>(R.id.recipe_images_recycler_view).holder(0).itemView
            .findViewById<View>(R.id.deleteOtherImageButton).performClick()
        // Removal asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf<String>(), recipes().single().images)
        // Removal clears the recipe's image list and also deletes the stored file.
        assertFalse(stored.exists())
    }

    @Test
    fun theCategoryIsFilledFromTheUsersPresetsAndANewPresetIsKept() {
        val add = newRecipe()
        // The preset button opens a dialog whose title view names recipe categories.
        add.findViewById<View>(R.id.recipe_category_add_preset_button).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(add.getString(R.string.add_recipe_category_title),
            dialog.findViewById<TextView>(R.id.preset_fill_dialog_title).text.toString())
        dialog.findViewById<EditText>(R.id.new_preset_option_editText).setText("Pork")
        // Saving "Pork" adds it to the options list, so after idle it is row 0.
        dialog.findViewById<View>(R.id.save_new_preset_button).performClick()
        idle()
        dialog.findViewById<RecyclerView>(R.id.preset_fill_options_recycler_view).holder(0).itemView.performClick()
        // Picking a preset closes the dialog and fills the category, which then reaches the store
        // through the debounced autosave.
        TestSupport.idleFor(1300)
        assertFalse(dialog.isShowing)
        assertEquals("Pork", add.findViewById<EditText>(R.id.recipe_category_edit_text).text.toString())
        assertEquals("Pork", recipes().single().category)
        val presets = db.collection("smoke_presets").whereEqualTo("userId", uid).get().also { idle() }
        // Presets live in the user's smoke_presets document, whose recipeCategories now holds only
        // "Pork".
        assertEquals(listOf("Pork"), presets.result!!.documents.single().toObject(SmokePreFills::class.java)!!.recipeCategories)
    }

    @Test
    fun saveAndLeaveReturnsToTheRecipesTabWhereTheRecipeOpensAndItsEditIsSavedBackToTheSameRecipe() {
        val add = newRecipe()
        add.type(R.id.recipe_title_edit_text, "Pulled pork")
        add.type(R.id.recipe_description_edit_text, "Shoulder, 12 hours")
        add.type(R.id.recipe_related_link_edit_text, "https://example.com/pork")
        add.type(R.id.recipe_notes_edit_text, "Spritz hourly")
        // on the on-screen keyboard: its action key adds the ingredient
        add.findViewById<EditText>(R.id.new_ingredient_edit_text).apply {
            requestFocus()
            setText("Pork shoulder")
            // onEditorAction with IME_ACTION_DONE acts as the soft keyboard's action key and adds
            // the ingredient without the save button.
            onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        idle()
        for (step in listOf("Rub", "Smoke")) {
            add.findViewById<EditText>(R.id.new_instruction_edit_text).typeKeys(step)
            add.findViewById<View>(R.id.new_instruction_save_button).performClick()
            idle()
        }
        // Save-and-leave finishes the add screen and starts MainActivityView, which show then
        // opens on the recipes tab.
        add.findViewById<View>(R.id.bottom_save_draft_recipe_button).performClick()
        idle()
        assertTrue(add.isFinishing)
        val back = add.nextStarted()!!
        assertEquals(MainActivityView::class.java.name, back.component!!.className)
        val home = show(MainActivityView::class.java, back)
        assertEquals(R.id.navigation_my_recipes, home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        val card = home.findViewById<RecyclerView>(R.id.completed_recipes_recycler_view).holder(0).itemView
        assertEquals("Pulled pork", card.findViewById<TextView>(R.id.recipe_title).text.toString())

        card.performClick()
        val view = show(ViewRecipeActivity::class.java, home.nextStarted())
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Pulled pork", view.findViewById<CollapsingToolbarLayout>(R.id.view_recipe_collapsing_toolbar_layout).title)
        assertEquals("Shoulder, 12 hours", text(R.id.description_recipe_text_view))
        // No category was typed, so the page shows "-" in its place.
        assertEquals("-", text(R.id.category_recipe_text_view))
        assertEquals("Pork shoulder", text(R.id.recipe_ingredients_text_view))
        // Instructions are stored newest first, as [Smoke, Rub], but the page numbers them oldest
        // first with a blank line between: "1. Rub\n\n2. Smoke".
        assertEquals("1. Rub\n\n2. Smoke", text(R.id.recipe_instructions_text_view))
        assertEquals("https://example.com/pork", text(R.id.recipe_external_link_text_view))
        assertEquals("Spritz hourly", text(R.id.recipe_notes_text_view))
        assertTrue(text(R.id.date_recipe_text_view).isNotEmpty())

        view.findViewById<View>(R.id.edit_recipe_fab_button).performClick()
        val editIntent = view.nextStarted()!!
        // The edit button passes isEdit=true, and the edit screen then opens with the existing
        // recipe's title filled in.
        assertTrue(editIntent.getBooleanExtra("isEdit", false))
        val id = recipes().single().id
        val edit = show(AddRecipeActivity::class.java, editIntent)
        assertEquals("Pulled pork", edit.findViewById<EditText>(R.id.recipe_title_edit_text).text.toString())
        edit.type(R.id.recipe_title_edit_text, "Carolina pulled pork")
        TestSupport.idleFor(1300)
        val saved = recipes().single()
        // The edit was saved into the recipe with the same id, and single() rules out a copy.
        assertEquals(id, saved.id)
        assertEquals("Carolina pulled pork", saved.title)
        assertEquals("https://example.com/pork", saved.relatedLink)
        assertEquals(listOf("Smoke", "Rub"), saved.instructions)

        // deleted elsewhere meanwhile: the next autosave says it could not save
        db.collection("recipes").whereEqualTo("id", id).get().also { idle() }.result!!.documents.forEach { db.collection("recipes").document(it.id).delete() }
        // Lets the deletes run before the next edit triggers an autosave.
        idle()
        edit.type(R.id.recipe_title_edit_text, "Eastern pulled pork")
        TestSupport.idleFor(1300)
        // The failed autosave shows the error toast and sets the saving progress bar to INVISIBLE.
        assertEquals(edit.getString(R.string.error_saving_recipe), ShadowToast.getTextOfLatestToast())
        assertEquals(View.INVISIBLE, edit.findViewById<View>(R.id.saving_draft_recipe_progress_bar).visibility)
    }

    @Test
    fun deletingTheRecipeAfterConfirmingRemovesItAndReturnsToTheRecipesTab() {
        val add = newRecipe()
        add.type(R.id.recipe_title_edit_text, "Smoked salmon")
        TestSupport.idleFor(1300)
        assertEquals(1, recipes().size)
        add.findViewById<View>(R.id.bottom_delete_recipe_button).performClick()
        // The negative button cancels, and the recipe stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, recipes().size)

        add.findViewById<View>(R.id.bottom_delete_recipe_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, recipes().size)
        val back = add.nextStarted()!!
        assertEquals(MainActivityView::class.java.name, back.component!!.className)
        // The returned intent asks the home screen to open on the my_recipes tab.
        assertEquals("my_recipes", back.getStringExtra("starting_bottom_tab"))
    }
}
