/*
 * Robolectric tests for the home screen MainActivityView and its two tabs: MySmokesFragment,
 * tagged "1", and MyRecipesFragment, tagged "2". openHome reaches home the way the launcher does:
 * Auth is started for the signed-in user, and the intent it starts is replayed into
 * MainActivityView. Data is seeded through SmokeService, RecipeService and UserProfileService and
 * read back from Firestore, so the tests check screen and stored data together. Card texts are
 * read only after the main looper has been idled for a frame. The tests cover tab switching and
 * restoring, completed-smoke paging, sort, search and swipe delete, in-progress cards, the top bar
 * menu, the live count, the changelog dialog, recipes for ad-free users, and answers that arrive
 * after the screen has gone.
 */
package com.synonor.smokelog.ui.mainv2

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.BuildConfig
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.assertLateImagesDropped
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.InProgressSmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeSortOrders
import com.synonor.smokelog.ui.addrecipe.AddRecipeActivity
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.livepublicsmokes.LivePublicSmokesActivity
import com.synonor.smokelog.ui.mainv2.ui.recipes.MyRecipesFragment
import com.synonor.smokelog.ui.mainv2.ui.smokes.MySmokesFragment
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.publicsmokes.PublicSmokesActivity
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.viewsmoke.Seed
import com.synonor.smokelog.utils.changelog.ChangelogEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Getters, so each use fetches the current Firestore and preference instances rather than ones
     * captured at construction.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(TestSupport.app)
    /**
     * Set in setUp from the signed-in user, and used as the default owner by saveSmoke and by the
     * storedSmokes query.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestSupport.freshInstall()
        uid = TestSupport.signedInUser()
    }

    /**
     * The date moves back whole calendar days and sets the hour, keeping the current minutes and
     * seconds. For example, daysAgo(0, hour = 8) is today at 08:xx, earlier than daysAgo(0) at
     * 12:xx, which fixes the order of two smokes saved on the same day.
     */
    private fun daysAgo(days: Int, hour: Int = 12): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -days); set(Calendar.HOUR_OF_DAY, hour)
    }.time

    /** Saves a smoke the way AddSmokeActivity does: through SmokeService.saveSmokeForUser. */
    private fun saveSmoke(title: String, date: Date, inProgress: Boolean = false, hours: Int = -1, minutes: Int = -1,
                          isPublic: Boolean = false, meatType: String = "", userId: String = uid,
                          imagePath: String = "", rating: Int = -1): Smoke {
        // Hours, minutes and rating default to -1 and the rest to empty values. The returned Smoke
        // is later matched against stored smokes by id, so the tests rely on the save filling in
        // its id.
        val smoke = Smoke(inProgress = inProgress, isPublic = isPublic, userId = userId, title = title, date = date,
            meatType = meatType, smokeTimeHours = hours, smokeTimeMinutes = minutes, imagePath = imagePath, rating = rating)
        SmokeService().saveSmokeForUser(db, smoke, false) { ok, _ -> assertTrue(ok) }
        idle()
        return smoke
    }

    private fun storedSmokes(): List<Smoke> {
        // Reads only this user's smokes straight from Firestore, bypassing the screen.
        val task = db.collection("smokes").whereEqualTo("userId", uid).get()
        idle()
        return task.result!!.documents.map { it.toObject(Smoke::class.java)!! }
    }

    /** Launcher (Auth, signed in) → the home screen it starts; `beforeHome` runs in between. */
    private fun openHome(beforeHome: () -> Unit = {}, extras: Intent.() -> Unit = {}): MainActivityView {
        val auth = Robolectric.buildActivity(Auth::class.java).setup().get()
        idle()
        // Auth must hand over to MainActivityView. beforeHome runs after Auth's own start-up work,
        // so it can overwrite preferences Auth has just written, as the changelog test does with
        // the account age.
        val intent = auth.nextStarted()!!
        assertEquals(MainActivityView::class.java.name, intent.component!!.className)
        beforeHome()
        // The extras lambda edits the same intent Auth started, adding to whatever Auth already
        // put in it.
        intent.extras()
        return Robolectric.buildActivity(MainActivityView::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The tab fragments are found by their tags, so a tag change makes these casts fail.
     */
    private fun MainActivityView.smokesTab() = supportFragmentManager.findFragmentByTag("1") as MySmokesFragment
    private fun MainActivityView.recipesTab() = supportFragmentManager.findFragmentByTag("2") as MyRecipesFragment
    private fun <T : View> Fragment.view(id: Int): T = requireView().findViewById(id)
    private fun Fragment.text(id: Int) = view<TextView>(id).text.toString()
    private fun Fragment.shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    /** The texts (view `id`) on the cards the list shows, after a frame has been laid out. */
    private fun RecyclerView.cardTexts(id: Int): List<String> {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // A hidden list counts as empty, which is how a search with no results reads here.
        if (visibility != View.VISIBLE) return emptyList()
        return (0 until adapter!!.itemCount).map {
            findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString()
        }
    }

    private fun RecyclerView.cardTitles() = cardTexts(R.id.smoke_name_smoke_card_view)

    private fun MySmokesFragment.completedTitles() = view<RecyclerView>(R.id.smokes_recycler_view).cardTitles()

    @Test
    fun bottomNavigationSwitchesTabsAndTheRecipesExtraOpensRecipes() {
        val home = openHome()
        assertFalse(home.smokesTab().isHidden)
        assertTrue(home.recipesTab().isHidden)

        val nav = home.findViewById<BottomNavigationView>(R.id.nav_view)
        // Setting selectedItemId runs the same selection listener as a tap on the item.
        nav.selectedItemId = R.id.navigation_my_recipes
        idle()
        assertTrue(home.smokesTab().isHidden)
        assertFalse(home.recipesTab().isHidden)
        nav.selectedItemId = R.id.navigation_my_smokes
        idle()
        assertFalse(home.smokesTab().isHidden)
        assertTrue(home.recipesTab().isHidden)

        // as AddRecipeActivity returns home: the recipes tab first
        val fromRecipe = openHome(extras = { putExtra("starting_bottom_tab", "my_recipes") })
        assertEquals(R.id.navigation_my_recipes, fromRecipe.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        assertTrue(fromRecipe.smokesTab().isHidden)
        assertFalse(fromRecipe.recipesTab().isHidden)
        fromRecipe.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_my_smokes
        idle()
        assertFalse(fromRecipe.smokesTab().isHidden)
        assertTrue(fromRecipe.recipesTab().isHidden)
    }

    @Test
    fun mySmokesListsCompletedSmokesInTheDefaultOrderTenAPageWithStatsAndInProgressCards() {
        // 12 completed smokes over five months of 2024, one without a smoke time; another user's smoke is not listed
        val titles = ('A'..'L').map { "$it smoke" }
        // i % 5 spreads the dates over January to May 2024, day 10 + i. For example, A (i = 0) is
        // 10 January and L (i = 11) is 21 February, so the 12 smokes span 5 distinct months.
        titles.forEachIndexed { i, title ->
            val date = Calendar.getInstance().apply { set(2024, i % 5, 10 + i) }.time
            // Only the first smoke, A, gets -1 for hours and minutes, meaning no smoke time.
            saveSmoke(title, date, hours = if (i == 0) -1 else 1, minutes = if (i == 0) -1 else 30)
        }
        saveSmoke("Someone else's", daysAgo(1), userId = "other-user")
        val brisket = saveSmoke("Brisket on now", daysAgo(0), inProgress = true)
        prefs.edit().putString("default_sort_completed_smokes", "Title (Z-A)").commit() // as SettingsActivity stores it

        val smokes = openHome().smokesTab()
        // With Z-A ordering the first page holds the 10 titles L down to C. The load-more click
        // adds B and A, and the button hides once all 12 are shown.
        assertEquals(titles.reversed().take(10), smokes.completedTitles())
        val loadMore = smokes.view<Button>(R.id.load_more_completed_smokes_btn)
        assertTrue(loadMore.visibility == View.VISIBLE)
        loadMore.performClick(); idle()
        assertEquals(titles.reversed(), smokes.completedTitles())
        assertFalse(loadMore.visibility == View.VISIBLE)

        assertEquals("12", smokes.text(R.id.total_cooks_count))
        assertEquals("2.4", smokes.text(R.id.avg_per_month_count)) // 12 smokes in 5 months
        assertEquals("16h 30m", smokes.text(R.id.smoke_time_count)) // 11 × 1h 30m; the smoke without a time adds nothing

        // the in-progress card: tap resumes it in AddSmokeActivity
        val inProgress = smokes.view<RecyclerView>(R.id.in_progress_smokes_recycler_view)
        assertEquals(listOf("Brisket on now"), inProgress.cardTitles())
        // The card is the first in-progress view holder, so its click and its event button both
        // belong to the brisket smoke.
        val card = inProgress.findViewHolderForAdapterPosition(0)!!.itemView
        card.performClick()
        val resume = smokes.requireActivity().nextStarted()!!
        assertEquals(AddSmokeActivity::class.java.name, resume.component!!.className)
        // The resume intent carries the smoke's stored id and a flag saying it came from the
        // in-progress card.
        assertEquals(brisket.id, resume.getStringExtra("smoke_id"))
        assertTrue(resume.getBooleanExtra("transition_from_main_in_prog", false))

        // add an event from the card: the smoke is saved with it
        card.findViewById<Button>(R.id.add_event_to_in_progress_smoke_button).performClick()
        val eventDialog = ShadowDialog.getLatestDialog()
        eventDialog.findViewById<EditText>(R.id.smoke_event_actions_edit_text).setText("Wrapped in butcher paper")
        eventDialog.findViewById<Button>(R.id.smoke_event_save_button).performClick()
        idle()
        assertEquals(smokes.getString(R.string.event_added_to_smoke), ShadowToast.getTextOfLatestToast())
        // The event is checked in Firestore, not only on screen, so the card's save must have
        // written the smoke back.
        val saved = storedSmokes().single { it.id == brisket.id }
        assertEquals(listOf("Wrapped in butcher paper"), saved.events!!.map { it.actions })

        // delete, through the card adapter's delete callback
        val adapter = inProgress.adapter as InProgressSmokeCardViewModelAdapter
        adapter.deleteSmokeCallback(adapter.getList()[0], 0)
        idle()
        // Deleting empties both the adapter and the stored smoke.
        assertEquals(0, adapter.itemCount)
        assertTrue(storedSmokes().none { it.id == brisket.id })
    }

    @Test
    fun aCardReboundBeforeTheEarlierSmokesPhotoArrivesKeepsItsOwnImageAndStars() {
        // "With photo" has a 4-star rating and "Plain" has none. These two completed smokes and
        // the two in-progress ones give each list exactly two cards.
        saveSmoke("With photo", daysAgo(2), imagePath = Seed.image("images/$uid/done"), rating = 4)
        saveSmoke("Plain", daysAgo(1))
        saveSmoke("On with photo", daysAgo(0), inProgress = true, imagePath = Seed.image("images/$uid/now"))
        // Hour 8 makes "On plain" older than "On with photo" on the same day, so the in-progress
        // order is fixed.
        saveSmoke("On plain", daysAgo(0, hour = 8), inProgress = true)
        val smokes = openHome().smokesTab()
        // Each list holds two cards at positions 0 and 1, so 1 minus the photo card's index is the
        // other card's index.
        for ((list, photoTitle) in listOf(R.id.smokes_recycler_view to "With photo", R.id.in_progress_smokes_recycler_view to "On with photo")) {
            val cards = smokes.view<RecyclerView>(list)
            val titles = cards.cardTitles()
            val card = cards.assertLateImagesDropped(titles.indexOf(photoTitle), 1 - titles.indexOf(photoTitle), R.id.smoke_image_smoke_card_view)
            // The card checked in the completed list must show 0 stars, so the 4 stars of "With
            // photo" have not carried over to it.
            if (list == R.id.smokes_recycler_view) assertEquals(0f, card.findViewById<RatingBar>(R.id.smoke_rating_bar).rating)
        }
    }

    @Test
    fun twoInProgressSmokesDeletedOneAfterTheOtherAreBothRemoved() {
        saveSmoke("Brisket on now", daysAgo(0), inProgress = true)
        saveSmoke("Ribs on now", daysAgo(0), inProgress = true)
        val inProgress = openHome().smokesTab().view<RecyclerView>(R.id.in_progress_smokes_recycler_view)
        val adapter = inProgress.adapter as InProgressSmokeCardViewModelAdapter
        val (first, second) = adapter.getList().toList()
        // the second delete is asked for before the first one answers
        adapter.deleteSmokeCallback(first, 0)
        adapter.deleteSmokeCallback(second, 1)
        idle()
        assertEquals(0, adapter.itemCount)
        assertTrue(storedSmokes().isEmpty())
    }

    @Test
    fun leavingHomeBeforeTheProfileAndRecipesAnswerDropsTheirAnswers() {
        // ad-free, as the purchase path records it, so the recipes tab fetches recipes too
        UserProfileService().createOrUpdateUserProfile(db, uid, UserProfile(userId = uid, adFreePremium = true)) { ok, _ -> assertTrue(ok) }
        RecipeService().saveRecipeForUser(db, false, Recipe(userId = uid, title = "Memphis rub")) { ok, _ -> assertTrue(ok) }
        idle()
        // left before the first frame, which would let them answer
        Robolectric.buildActivity(MainActivityView::class.java).create().start().resume().pause().stop().destroy()
        idle() // the profile and the recipes answer after the tabs have gone: nothing throws
    }

    @Test
    fun leavingHomeBeforeAnEventSaveAnswersKeepsTheSavedEvent() {
        val brisket = saveSmoke("Brisket on now", daysAgo(0), inProgress = true)
        val controller = Robolectric.buildActivity(MainActivityView::class.java).setup()
        idle()
        val inProgress = controller.get().smokesTab().view<RecyclerView>(R.id.in_progress_smokes_recycler_view)
        // Called for its layout side effect, so the first view holder exists before its event
        // button is clicked.
        inProgress.cardTitles()
        inProgress.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.add_event_to_in_progress_smoke_button).performClick()
        val eventDialog = ShadowDialog.getLatestDialog()
        eventDialog.findViewById<EditText>(R.id.smoke_event_actions_edit_text).setText("Wrapped in butcher paper")
        eventDialog.findViewById<Button>(R.id.smoke_event_save_button).performClick()
        // The activity is destroyed before idle(), so the event save can only answer after the tab
        // has gone.
        controller.pause().stop().destroy()
        idle() // the save answers after the tab has gone
        assertEquals(listOf("Wrapped in butcher paper"), storedSmokes().single { it.id == brisket.id }.events!!.map { it.actions })
    }

    @Test
    fun homeRecreatedWithSavedStateKeepsOneOfEachTabAndTheSelectedOne() {
        val controller = Robolectric.buildActivity(MainActivityView::class.java).setup()
        idle()
        controller.get().findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_my_recipes
        idle()
        controller.recreate() // e.g. a rotation
        idle()
        val home = controller.get()
        // After recreate there are still exactly two fragments, so restoring does not add a second
        // pair of tabs.
        assertEquals(2, home.supportFragmentManager.fragments.size)
        assertTrue(home.smokesTab().isHidden)
        assertFalse(home.recipesTab().isHidden)
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_my_smokes
        idle()
        assertFalse(home.smokesTab().isHidden)
        assertTrue(home.recipesTab().isHidden)
    }

    @Test
    fun completedSmokesSortByTheChosenOrderAndSearchAcrossTheirFieldsUntilCleared() {
        saveSmoke("Pork butt", daysAgo(3), meatType = "Pork")
        saveSmoke("Beef ribs", daysAgo(2), meatType = "Beef")
        saveSmoke("Whole chicken", daysAgo(1), meatType = "Poultry")
        val smokes = openHome().smokesTab()
        assertEquals(listOf("Whole chicken", "Beef ribs", "Pork butt"), smokes.completedTitles()) // newest first by default

        smokes.view<FloatingActionButton>(R.id.sort_smokes_fab).performClick()
        // The dialog item is picked by SmokeSortOrders.TITLE_A_Z.index, so the dialog's item order
        // must match those indexes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SmokeSortOrders.TITLE_A_Z.index)
        idle()
        assertEquals(listOf("Beef ribs", "Pork butt", "Whole chicken"), smokes.completedTitles())

        fun search(term: String) {
            smokes.view<FloatingActionButton>(R.id.search_smokes_fab).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.search_term_edit_text).setText(term)
            dialog.findViewById<Button>(R.id.search_search_button).performClick()
            idle()
        }
        search("POULTRY") // matches the meat type, any case
        assertEquals(listOf("Whole chicken"), smokes.completedTitles())
        assertTrue(smokes.shown(R.id.current_search_term_layout))
        assertEquals("POULTRY", smokes.text(R.id.search_term_current_text_view))
        assertEquals("3", smokes.text(R.id.total_cooks_count)) // stats stay on all smokes

        search("brisket")
        // No smoke matches, so no cards are read and the empty-list text shows the search message
        // instead.
        assertEquals(emptyList<String>(), smokes.completedTitles())
        assertEquals(smokes.getString(R.string.no_smoke_results_for_search_label), smokes.text(R.id.no_smokes_text_view))

        smokes.view<ImageButton>(R.id.clear_search_term_button).performClick()
        idle()
        assertFalse(smokes.shown(R.id.current_search_term_layout))
        // Clearing stores an empty string rather than removing the key; a removed key would return
        // the null default and fail.
        assertEquals("", prefs.getString("smoke_search_term", null))
        // The A-Z order chosen earlier still holds after the search is cleared.
        assertEquals(listOf("Beef ribs", "Pork butt", "Whole chicken"), smokes.completedTitles())
    }

    @Test
    fun swipingACompletedSmokeAsksFirstRestoresItOnCancelAndDeletesItOnOk() {
        saveSmoke("Pork butt", daysAgo(3), hours = 10, minutes = 0)
        saveSmoke("Beef ribs", daysAgo(2), hours = 6, minutes = 0)
        saveSmoke("Whole chicken", daysAgo(1), hours = 2, minutes = 0)
        val smokes = openHome().smokesTab()
        val list = smokes.view<RecyclerView>(R.id.smokes_recycler_view)
        assertEquals(3, list.cardTitles().size)

        fun swipeLeft(position: Int) {
            // ItemTouchHelper attaches itself to the list as an item decoration, which is how the
            // test finds it. Its private mCallback field is then read by reflection so the swipe
            // can be delivered directly.
            val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
            val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper)
                as ItemTouchHelper.SimpleCallback
            // Cards swipe only to the left.
            assertEquals(ItemTouchHelper.LEFT, callback.getSwipeDirs(list, list.findViewHolderForAdapterPosition(position)!!))
            callback.onSwiped(list.findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
            idle()
        }
        // Position 1 is "Beef ribs", since the order is chicken, beef, pork, newest first.
        swipeLeft(1)
        assertEquals(listOf("Whole chicken", "Pork butt"), list.cardTitles())
        // Before any answer, the card is gone and the total drops to 10h + 2h = 12h 0m.
        assertEquals("12h 0m", smokes.text(R.id.smoke_time_count))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(listOf("Whole chicken", "Beef ribs", "Pork butt"), list.cardTitles())
        // Cancelling restores the card in its old place and the total returns to 18h 0m. The store
        // was never touched.
        assertEquals("18h 0m", smokes.text(R.id.smoke_time_count))
        assertEquals(3, storedSmokes().size)
        swipeLeft(1)
        ShadowAlertDialog.getLatestAlertDialog().cancel() // Back
        idle()
        assertEquals(listOf("Whole chicken", "Beef ribs", "Pork butt"), list.cardTitles())

        swipeLeft(1)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only OK deletes from Firestore. The count drops to 2, and the list keeps the remaining
        // two in newest-first order.
        assertEquals(listOf("Whole chicken", "Pork butt"), storedSmokes().sortedByDescending { it.date }.map { it.title })
        assertEquals(listOf("Whole chicken", "Pork butt"), list.cardTitles())
        assertEquals("2", smokes.text(R.id.total_cooks_count))
    }

    @Test
    fun topBarMenuOpensPublicSmokesSettingsProfileContactAndLogsOut() {
        val home = openHome()
        val smokes = home.smokesTab()
        fun pick(item: Int): Intent? {
            smokes.view<View>(R.id.public_smokes_menu_button).performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's listener is invoked directly and must report the item as handled.
            assertTrue(shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item)))
            idle()
            return home.nextStarted()
        }
        assertEquals(PublicSmokesActivity::class.java.name, pick(R.id.menu_item_public_smokes)!!.component!!.className)
        assertEquals(SettingsActivity::class.java.name, pick(R.id.menu_item_settings)!!.component!!.className)
        assertEquals(PersonalUserProfileActivity::class.java.name, pick(R.id.menu_item_user_profile)!!.component!!.className)
        val mail = pick(R.id.menu_item_contact_us)!!
        // Contact us starts a chooser that wraps a mailto intent.
        assertEquals(Intent.ACTION_CHOOSER, mail.action)
        assertEquals("mailto", (mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.data!!.scheme)

        assertTrue(prefs.getString("LATEST_USER_DEVICE_TOKEN", "")!!.isNotEmpty())
        val toAuth = pick(R.id.menu_item_logout)!!
        assertEquals(Auth::class.java.name, toAuth.component!!.className)
        // Logout opens Auth in a new, cleared task, so the home screens behind it are dropped.
        assertTrue(toAuth.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && toAuth.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Logging out signs the user out and blanks the stored device token to an empty string.
        assertEquals("", prefs.getString("LATEST_USER_DEVICE_TOKEN", null))
        assertTrue(home.isFinishing)
    }

    @Test
    fun liveCountShowsRecentPublicSmokesOnTheSmokerAndOpensThem() {
        // Of these five smokes by other users, only the two that are public, in progress and from
        // today or yesterday are counted. The private one, the 5-day-old one and the finished one
        // are left out.
        saveSmoke("Live brisket", daysAgo(0), inProgress = true, isPublic = true, userId = "other-user")
        saveSmoke("Live ribs", daysAgo(1), inProgress = true, isPublic = true, userId = "third-user")
        saveSmoke("Private pork", daysAgo(0), inProgress = true, userId = "other-user")
        saveSmoke("Stale public", daysAgo(5), inProgress = true, isPublic = true, userId = "other-user")
        saveSmoke("Finished public", daysAgo(0), isPublic = true, userId = "other-user")
        val home = openHome()
        val smokes = home.smokesTab()
        assertEquals("Live (2)", smokes.text(R.id.live_smokes_title))
        // The recipes tab shows the same live count.
        assertEquals("Live (2)", home.recipesTab().text(R.id.live_smokes_title_recipes))
        smokes.view<View>(R.id.live_public_smokes_button).performClick()
        assertEquals(LivePublicSmokesActivity::class.java.name, home.nextStarted()!!.component!!.className)
    }

    @Test
    fun whatsNewShowsThisVersionsChangelogOnceForAccountsFiveDaysOld() {
        val changelog = ChangelogEvent("c95", BuildConfig.VERSION_CODE, Date(), Date(), mutableListOf("Live smokes", "Recipes"), true)
        // The "c94" entry carries the previous version code and must never be shown; only the
        // entry for the running version is.
        db.collection("changelogs").add(ChangelogEvent("c94", BuildConfig.VERSION_CODE - 1, Date(), Date(), mutableListOf("Old"), true))
        db.collection("changelogs").add(changelog)
        idle()
        // Returns a lambda for openHome's beforeHome. It overwrites the creation time Auth has
        // just stored with one the given number of days ago.
        fun accountAge(days: Int) = { prefs.edit().putLong("USER_CREATION_DATE_LONG", Date().time - TimeUnit.DAYS.toMillis(days.toLong())).commit(); Unit }

        openHome(accountAge(4))
        // An account 4 days old sees no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        openHome(accountAge(5))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("What's New?", shadowOf(dialog).title.toString())
        // The dialog joins this version's items with a blank line between them, and showing it
        // records this version as shown.
        assertEquals("Live smokes\n\nRecipes", shadowOf(dialog).message.toString())
        assertEquals(BuildConfig.VERSION_CODE, prefs.getInt("last_shown_changelog_version", -1))

        // reset clears the latest dialog, so the null below means the third open showed nothing
        // new.
        ShadowAlertDialog.reset()
        openHome(accountAge(5))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun myRecipesShowsTheInfoLayoutUntilTheUserIsAdFreeThenTheirRecipesAndTheAddButton() {
        val recipeService = RecipeService()
        recipeService.saveRecipeForUser(db, false, Recipe(userId = uid, title = "Memphis rub", images = mutableListOf(Seed.image("images/$uid/rub")))) { ok, _ -> assertTrue(ok) }
        recipeService.saveRecipeForUser(db, false, Recipe(userId = uid, title = "Mop sauce")) { ok, _ -> assertTrue(ok) }
        // Another user's recipe must not appear in this user's grid.
        recipeService.saveRecipeForUser(db, false, Recipe(userId = "other-user", title = "Not mine")) { ok, _ -> assertTrue(ok) }
        idle()
        val controller = Robolectric.buildActivity(MainActivityView::class.java,
            Intent(TestSupport.app, MainActivityView::class.java).putExtra("starting_bottom_tab", "my_recipes")).setup()
        idle()
        val home = controller.get()
        val recipes = home.recipesTab()
        assertTrue(recipes.shown(R.id.premium_feature_info_layout))
        assertFalse(recipes.shown(R.id.completed_recipes_layout))
        // Without an ad-free profile, the tab shows the premium info layout and no add button.
        assertFalse(recipes.view<FloatingActionButton>(R.id.add_recipe_fab).isShown)
        recipes.view<Button>(R.id.settings_button_btn).performClick()
        assertEquals(SettingsActivity::class.java.name, home.nextStarted()!!.component!!.className)

        // the profile as SettingsActivity's purchase path records an ad-free purchase
        UserProfileService().createOrUpdateUserProfile(db, uid, UserProfile(userId = uid, adFreePremium = true)) { ok, _ -> assertTrue(ok) }
        idle()
        controller.pause().resume() // back from Settings
        idle()
        assertFalse(recipes.shown(R.id.premium_feature_info_layout))
        assertTrue(recipes.shown(R.id.completed_recipes_layout))
        val grid = recipes.view<RecyclerView>(R.id.completed_recipes_recycler_view)
        val titles = grid.cardTexts(R.id.recipe_title)
        // Sorted, because only which recipes appear is asserted, not their order in the grid.
        assertEquals(listOf("Memphis rub", "Mop sauce"), titles.sorted())
        // a card rebound from the recipe with a photo keeps its own image
        grid.assertLateImagesDropped(titles.indexOf("Memphis rub"), titles.indexOf("Mop sauce"), R.id.recipe_image_view)

        recipes.view<FloatingActionButton>(R.id.add_recipe_fab).performClick()
        val add = home.nextStarted()!!
        assertEquals(AddRecipeActivity::class.java.name, add.component!!.className)
        // The getter's default is true, so this passes only if the add intent explicitly says it
        // is not an edit.
        assertFalse(add.getBooleanExtra("isEdit", true))
        // A new recipe is passed as an empty Recipe, compared by equality.
        assertEquals(Recipe(), add.getSerializableExtra("recipe"))
    }

    @Test
    fun aSmokeSavedElsewhereShowsWhenHomeResumes() {
        saveSmoke("Pork butt", daysAgo(3), hours = 10, minutes = 15)
        val controller = Robolectric.buildActivity(MainActivityView::class.java).setup()
        idle()
        val smokes = controller.get().smokesTab()
        assertEquals(listOf("Pork butt"), smokes.completedTitles())

        // Home is stopped while the other smoke is saved, as if the user were on another screen.
        controller.pause().stop()
        saveSmoke("Beef ribs", daysAgo(1), hours = 6, minutes = 0)
        prefs.edit().putBoolean("SHOULD_REFRESH_SMOKES", true).commit() // as AddSmokeActivity marks a save
        controller.restart().resume()
        idle()
        assertEquals(listOf("Beef ribs", "Pork butt"), smokes.completedTitles())
        // 10h 15m plus 6h 0m gives 16h 15m, so the stats are recomputed together with the list.
        assertEquals("16h 15m", smokes.text(R.id.smoke_time_count))
    }

    @Test
    fun aSignedOutUserOpeningHomeIsSentToSignIn() {
        FirebaseAuth.getInstance().signOut()
        val home = Robolectric.buildActivity(MainActivityView::class.java).setup().get()
        idle()
        // Opened with nobody signed in, home sends the user to Auth, shows the not-authenticated
        // toast and finishes.
        assertEquals(Auth::class.java.name, home.nextStarted()!!.component!!.className)
        assertEquals(home.getString(R.string.user_not_authenticated), ShadowToast.getTextOfLatestToast())
        assertTrue(home.isFinishing)
    }
}
