/*
 * Robolectric tests drive the smoke view screen along the paths a user takes to reach it: the home
 * screen's own-smoke list, the public feed, and an uploader's profile. Seed writes users, smokes,
 * images, recipes and favorites through the app's own services and calls idle() after each write,
 * so screens started later read that data back. The RecyclerView and view extensions lay a list
 * out so its row views exist, then read text or visibility by id. Each test starts from
 * TestSupport.freshInstall with no purchased SKUs, so ads and the recipe lock show until a test
 * calls buyAdFree.
 */
package com.synonor.smokelog.ui.viewsmoke

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.FakeStore
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.assertLateImagesDropped
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.TestSupport.type
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfileBasic
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SmokeFavoritesService
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokeFavorite
import com.synonor.smokelog.ui.addsmoke.AddSmokeActivity
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.personaluserprofile.PersonalUserProfileActivity
import com.synonor.smokelog.ui.publicsmokes.PublicSmokesActivity
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.viewuserlikes.ViewUserLikesActivity
import com.synonor.smokelog.utils.comments.models.Comment
import com.synonor.smokelog.utils.comments.models.CommentType
import com.synonor.smokelog.utils.comments.services.CommentService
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Date

/** Steps shared by the social screens' tests: data seeded through the app's own services, and the ways in. */
internal object Seed {
    /**
     * A getter rather than a stored value, so each use calls getInstance() at that moment instead
     * of holding an instance captured when the object first loaded.
     */
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /**
     * The third constructor argument is the lowercased username, so "Pitmaster" would give
     * "pitmaster". configure runs on the new profile before it is saved, so whatever it sets is
     * stored. The save callback is ignored, and idle() lets the write finish before returning. A
     * second call for the same uid, as in the comment test, is how a test changes a user's
     * username.
     */
    fun profile(uid: String, username: String, configure: UserProfile.() -> Unit = {}): UserProfile {
        val profile = UserProfile(uid, username, username.lowercase()).apply(configure)
        UserProfileService().createOrUpdateUserProfile(db, uid, profile) { _, _ -> }
        idle()
        return profile
    }

    /**
     * Saves through SmokeService with false as the flag argument and ignores the callback. idle()
     * completes the write, and the same object is returned so a test can seed a smoke inline and
     * keep it.
     */
    fun smoke(smoke: Smoke): Smoke {
        SmokeService().saveSmokeForUser(db, smoke, false) { _, _ -> }
        idle()
        return smoke
    }

    /**
     * Puts a few bytes at the storage path and returns the path itself, so the result can go
     * straight into a smoke's otherImages or a profile's avatar field. The tests use only the
     * path.
     */
    fun image(path: String): String {
        FirebaseStorage.getInstance().reference.child(path).putBytes(byteArrayOf(1, 2, 3))
        idle()
        return path
    }

    /**
     * Follows the same pattern as smoke(): save with the callback ignored, then idle. The recipe
     * is returned so a smoke can link it through recipeIds.
     */
    fun recipe(recipe: Recipe): Recipe {
        RecipeService().saveRecipeForUser(db, false, recipe) { _, _ -> }
        idle()
        return recipe
    }

    /**
     * The event time is START plus the offset in milliseconds, so event(600, …) is dated START +
     * 36,000,000 and has id "event-600". Ids are unique only while each event in a smoke has a
     * distinct minute offset. The same -1.0 is passed for every event.
     */
    fun event(minutes: Long, meat: Double, cooker: Double, actions: String) = SmokeEvent(
        "event-$minutes", Date(START + minutes * 60_000), meat, cooker, -1.0, actions
    )

    const val START = 1_714_550_400_000L // 2024-05-01
    const val DAY = 86_400_000L

    /** The launcher with a signed-in user opens the home screen; returns it. */
    fun home(): MainActivityView {
        // Auth is set up first with a user already signed in, and the intent it starts
        // (nextStarted) is what builds the home screen, as on a real launch. The idle() between
        // the two steps lets Auth finish its work before that intent is read.
        val auth = Robolectric.buildActivity(Auth::class.java).setup().get()
        idle()
        return Robolectric.buildActivity(MainActivityView::class.java, auth.nextStarted()).setup().get().also { idle() }
    }

    /** Home > top-bar menu > the item: the screen it starts. */
    fun <T : Activity> fromHomeMenu(item: Int, screen: Class<T>): ActivityController<T> {
        // Each call builds a new home screen, so earlier screens are left as they were.
        val home = home()
        home.findViewById<View>(R.id.public_smokes_menu_button).performClick()
        // The menu button shows a popup. The latest popup's click listener is called directly with
        // the item found by id, which is how the test picks an entry.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        // Returns the controller rather than the activity, so callers can keep driving the new
        // screen's lifecycle.
        return Robolectric.buildActivity(screen, home.nextStarted()).setup().also { idle() }
    }

    fun publicFeed() = fromHomeMenu(R.id.menu_item_public_smokes, PublicSmokesActivity::class.java)

    /** A public smoke's row in a list opens it; returns the view screen. */
    fun openRow(list: RecyclerView, position: Int): ViewSmokeActivity {
        // The next started intent is read from the application's shadow, not from one activity.
        // This works for any screen that owns the list, such as the feed or a user profile.
        list.clickRow(position)
        return Robolectric.buildActivity(ViewSmokeActivity::class.java, shadowOf(TestSupport.app).nextStartedActivity).setup().get().also { idle() }
    }

    fun favorite(userId: String, smoke: Smoke, ownerName: String) {
        // The SmokeFavorite is built from the smoke's own fields, with an empty string just before
        // ownerName. The write is then completed with idle() like the other seeds.
        SmokeFavoritesService(db).saveFavoriteSmoke(SmokeFavorite(userId, smoke.userId, smoke.id, smoke.title,
            smoke.imagePath, smoke.date, smoke.smokeTimeHours, smoke.smokeTimeMinutes, smoke.rating, "", ownerName)) { _, _ -> }
        idle()
    }

    /** Another user's public smoke with one like from a third user; the viewer is signed in last. */
    fun someoneElsesPublicSmoke(): Smoke {
        // Signs in and profiles the liker first, then the owner. The owner's uid becomes
        // smoke.userId and the owner is still signed in on return, so callers sign in the viewer
        // afterwards.
        val lee = TestSupport.signedInUser("lee@example.com")
        profile(lee, "lee")
        val sam = TestSupport.signedInUser("sam@example.com")
        profile(sam, "sam")
        // The two events span 0 to 720 minutes, giving the chart two points.
        val smoke = smoke(Smoke(isPublic = true, userId = sam, title = "Pork butt", date = Date(START), rating = 5,
            events = mutableListOf(event(0, 45.0, 240.0, "On"), event(720, 198.0, 250.0, "Off"))))
        // This single like from the first user is what makes the screen read "Liked by 1 others"
        // before the viewer acts.
        SmokeService().saveLikeForSmoke(db, smoke, lee) {}
        idle()
        return smoke
    }

    /**
     * Matches on the stored id field. single() fails the test unless exactly one document matches.
     * idle() runs inside let so the query has finished before result is read, and the document is
     * mapped back to the Smoke model.
     */
    fun storedSmoke(id: String): Smoke = db.collection("smokes").whereEqualTo("id", id).get().let { idle(); it.result!!.documents.single().toObject(Smoke::class.java)!! }

    /**
     * Returns every document's field map in the collection after idle(), so the sizes and values
     * reflect completed writes. d.data!! throws for a document without data.
     */
    fun docs(collection: String) = db.collection(collection).get().let { idle(); it.result!!.documents.map { d -> d.data!! } }

    /** The user buys ad-free on the settings screen (the store stand-in set to paid by the test). */
    fun buyAdFree() {
        // The purchased SKU is set before the settings screen is built, so the purchase the tap
        // starts is already paid. The assertion checks that the preference keyed by the
        // ad_removal_product_id string became true. Screens opened afterwards, like the second
        // view screen in the first test, show the ad-free layout.
        FakeStore.purchasedSkus = setOf("remove_ads_premium")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        settings.findViewById<View>(R.id.premium_version_layout).performClick()
        idle()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(TestSupport.app).getBoolean(settings.getString(R.string.ad_removal_product_id), false))
    }
}

internal fun RecyclerView.clickRow(position: Int) {
    // rows() lays the list out so the row at position has a view. A position at or past itemCount
    // throws. idle() lets work started by the click finish.
    rows()[position].performClick()
    idle()
}

/**
 * Throws if the id isn't in the layout, which fails the test instead of returning text.
 */
internal fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Only VISIBLE counts, so INVISIBLE and GONE both give false. Only the view's own flag is checked,
 * not its parents'.
 */
internal fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/** Lays the whole list out (a phone's width, or all along for a horizontal one) and returns its row views. */
internal fun RecyclerView.rows(): List<View> {
    // Vertical lists get an exact 1080 px width. Horizontal lists may take up to 20000 px, and
    // both may grow up to 20000 px high, so every row can be laid out. Rows left off screen have
    // no view holder, so the !! below fails if a list outgrows that bound. A horizontal image list
    // with one item returns a one-element list.
    val horizontal = (layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
    measure(View.MeasureSpec.makeMeasureSpec(if (horizontal) 20000 else 1080, if (horizontal) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    layout(0, 0, measuredWidth, measuredHeight)
    return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

@RunWith(RobolectricTestRunner::class)
class ViewSmokeTest {

    /**
     * Runs before every test so each one sees a fresh install.
     */
    @Before
    fun setUp() {
        TestSupport.freshInstall()
        // purchasedSkus is set on FakeStore itself, so a value left by buyAdFree in one test would
        // otherwise carry into the next.
        FakeStore.purchasedSkus = emptySet()
    }

    /**
     * Taps the first card in the home list. Each caller seeds exactly one own smoke, so row 0 is
     * that smoke. A caller that needs the home controller later passes its own home.
     */
    private fun openOwnSmoke(home: MainActivityView = Seed.home()): ViewSmokeActivity {
        home.findViewById<RecyclerView>(R.id.smokes_recycler_view).clickRow(0)
        return Robolectric.buildActivity(ViewSmokeActivity::class.java, home.nextStarted()).setup().get().also { idle() }
    }

    /**
     * Checks that every stored field reaches its view, with units applied. The other image opens
     * full screen, and recipes show only after ad-free is bought.
     */
    @Test
    fun ownSmokeOpensFromItsCardWithEveryFieldAndRecipesOnlyWhenAdFree() {
        val uid = TestSupport.signedInUser()
        Seed.profile(uid, "pitmaster")
        val other = Seed.image("images/$uid/other-1")
        val recipe = Seed.recipe(Recipe(userId = uid, title = "Texas rub"))
        // The units chosen here shape the expected strings: the temperature unit's symbol after
        // temperatures, "lb" after the weight, the currency code before the price and "mph" after
        // the wind speed.
        Seed.smoke(Smoke(
            userId = uid, title = "Brisket", imagePath = "", date = Date(Seed.START),
            weatherTemperature = 70, weatherHumidity = 40, weatherWindSpeed = 5,
            meatType = "Beef", meatCut = "Flat", meatPurchasedFrom = "Butcher", meatQualityGrade = "Prime",
            meatWeight = 12.5, price = 54.99, smokerSetup = "Offset", preparations = "Salt and pepper",
            smokerUsed = "Stick burner", woodFuelSource = "Oak", woodAcquiredFrom = "Yard",
            smokeTimeHours = 11, smokeTimeMinutes = 30, restTimeHours = 2, restTimeMinutes = 0,
            notes = "Great bark", improvements = "Wrap later", rating = 4,
            events = mutableListOf(Seed.event(0, 40.0, 250.0, "On"), Seed.event(600, 203.0, 260.0, "Off")),
            otherImages = mutableListOf(other), temperatureUnit = "fahrenheit", weightUnit = "lb", currencyCode = "\u20ac", speedUnit = "mph",
            recipeIds = mutableListOf(recipe.id)
        ))

        // Opened before any purchase, so the locked recipe state is checked on this screen.
        val view = openOwnSmoke()
        with(Seed) {
            assertEquals("Brisket", view.findViewById<CollapsingToolbarLayout>(R.id.view_smoke_collapsing_toolbar_layout).title)
            assertEquals(4f, view.findViewById<RatingBar>(R.id.view_smoke_rating_bar).rating)
            // 70 with the temperature unit becomes "70" plus its symbol, humidity gets "%", and
            // wind gets the speed unit.
            assertEquals(listOf("70\u2109", "40%", "5mph"), listOf(view.text(R.id.temp_view_text_view),
                view.text(R.id.humidity_view_text_view), view.text(R.id.wind_speed_view_text_view)))
            assertEquals(listOf("Beef", "Flat", "12.5lb", "Prime", "\u20ac54.99", "Butcher", "Salt and pepper"),
                listOf(R.id.meat_type_text_view, R.id.meat_cut_view_text_view, R.id.meat_weight_view_text_view,
                    R.id.meat_quality_grade_view_text_view, R.id.meat_price_view_text_view,
                    R.id.meat_purchased_from_view_text_view, R.id.preparations_view_text_view).map { view.text(it) })
            // Times render as hours "h" then minutes "m", so 11 and 30 give "11h 30m" and a zero
            // minute count still shows "0m".
            assertEquals(listOf("Offset", "Stick burner", "Oak", "Yard", "11h 30m", "2h 0m", "Great bark", "Wrap later"),
                listOf(R.id.smoker_setup_view_text_view, R.id.smoker_used_view_text_view, R.id.fuel_source_view_text_view,
                    R.id.wood_acquired_from_view_text_view, R.id.smoke_time_view_text_view, R.id.rest_time_view_text_view,
                    R.id.notes_view_text_view, R.id.improvements_view_text_view).map { view.text(it) })
            // Rows come back in adapter order, which matches the order the events were stored in.
            val events = view.findViewById<RecyclerView>(R.id.view_smoke_events_recyclerview).rows()
            assertEquals(listOf("40\u2109", "203\u2109"), events.map { it.text(R.id.smoke_event_meat_temp_text_view) })
            assertEquals(listOf("On", "Off"), events.map { it.text(R.id.smoke_event_actions_text_view) })
        }
        val chart = view.findViewById<LineChart>(R.id.meat_temp_line_chart)
        // single() picks the meat data set by its label and fails if no set, or more than one,
        // carries it. The y values are the two events' meat temperatures in order.
        val meatLine = chart.data!!.dataSets.single { it.label == view.getString(R.string.meat_temp) }
        assertEquals(listOf(40f, 203f), meatLine.values.map { it.y })

        // another image opens full screen on a tap
        view.findViewById<RecyclerView>(R.id.view_smoke_other_images_recycler_view).rows()[0]
            .findViewById<View>(R.id.view_horizontal_image_view_image).performClick()
        // The tapped image opens a dialog whose content root's first child is a ViewPager. Its
        // count of 1 matches the single other image seeded.
        val pager = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(1, pager.adapter!!.count)

        // without ad-free: no recipes, the upgrade text and both banners
        assertTrue(view.visible(R.id.upgrade_to_track_recipes_text_view))
        assertFalse(view.visible(R.id.recipes_view_smoke_recycler_view))
        assertTrue(view.visible(R.id.view_smoke_banner_ad) && view.visible(R.id.bottom_view_smoke_banner_ad_layout))

        // Ad-free is checked on a newly opened screen from a fresh home, so the first view screen
        // is left as it was.
        Seed.buyAdFree()
        val adFree = openOwnSmoke()
        assertFalse(adFree.visible(R.id.upgrade_to_track_recipes_text_view))
        assertFalse(adFree.visible(R.id.view_smoke_banner_ad) || adFree.visible(R.id.bottom_view_smoke_banner_ad_layout))
        with(Seed) {
            // The recipe linked through recipeIds is listed by its title.
            val recipes = adFree.findViewById<RecyclerView>(R.id.recipes_view_smoke_recycler_view).rows()
            assertEquals(listOf("Texas rub"), recipes.map { it.text(R.id.recipe_title) })
        }
    }

    /**
     * Checks that the full-screen chart carries the smoke's data, and that edit and delete act
     * only when confirmed.
     */
    @Test
    fun fullScreenChartAndEditOrDeleteOnlyAfterConfirming() {
        val uid = TestSupport.signedInUser()
        Seed.profile(uid, "pitmaster")
        val smoke = Seed.smoke(Smoke(userId = uid, title = "Ribs", date = Date(Seed.START), rating = 3, temperatureUnit = "fahrenheit",
            events = mutableListOf(Seed.event(0, 40.0, 250.0, "On"), Seed.event(300, 195.0, 255.0, "Off"))))
        // Home is built directly, without going through Auth. The controller is kept so it can be
        // stopped and later restarted.
        val home = Robolectric.buildActivity(MainActivityView::class.java).setup().also { idle() }
        val view = openOwnSmoke(home.get())
        // Stopping home while the view screen sits on top means the restart at the end reloads its
        // list.
        home.pause().stop()

        view.findViewById<View>(R.id.meat_temp_full_screen_btn_view_smoke).performClick()
        // The full-screen button's intent carries the title and events, so the meat line shows the
        // same two readings.
        val full = Robolectric.buildActivity(ChartViewFullScreenActivity::class.java, view.nextStarted()).setup().get()
        assertEquals("Ribs", full.text(R.id.chart_smoke_title_text))
        val line = full.findViewById<LineChart>(R.id.full_screen_meat_temp_line_chart).data!!.dataSets
            .single { it.label == full.getString(R.string.meat_temp) }
        assertEquals(listOf(40f, 195f), line.values.map { it.y })

        // a finished smoke is edited only after the user confirms
        val edit = view.findViewById<View>(R.id.edit_smoke_fab_button)
        edit.performClick()
        // The negative button dismisses the dialog, and the null nextStarted proves no edit screen
        // was started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(view.nextStarted())
        edit.performClick()
        assertEquals(view.getString(R.string.edit_finished_smoke_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val editIntent = view.nextStarted()!!
        assertEquals(AddSmokeActivity::class.java.name, editIntent.component!!.className)
        // The edit intent holds "is_edit" as true and the Smoke as a serializable extra, whose id
        // must match the stored smoke.
        assertTrue(editIntent.getBooleanExtra("is_edit", false))
        assertEquals(smoke.id, (editIntent.getSerializableExtra("smoke") as Smoke).id)

        // delete asks first, then removes the smoke and closes the screen
        view.findViewById<View>(R.id.delete_smoke_button_view_smoke).performClick()
        // Cancelling leaves the single stored document in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, Seed.docs("smokes").size)
        view.findViewById<View>(R.id.delete_smoke_button_view_smoke).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, Seed.docs("smokes").size)
        // Confirming removes the document and finishes the view screen.
        assertTrue(view.isFinishing)
        home.restart().resume()
        idle()
        // Home restarts and reloads, and with no smokes left the list is INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, home.get().findViewById<View>(R.id.smokes_recycler_view).visibility) // My Smokes reloads, now empty
    }

    /**
     * A non-owner opens a public smoke from the feed, likes and favorites it and undoes both, then
     * follows links to the likers and the uploader.
     */
    @Test
    fun someoneElsesPublicSmokeFromTheFeedCanBeLikedFavoritedAndLeadsToLikersAndUploader() {
        val smoke = Seed.someoneElsesPublicSmoke()
        val me = TestSupport.signedInUser()
        Seed.profile(me, "pitmaster")
        // Row 0 is the only public smoke seeded.
        val view = Seed.openRow(Seed.publicFeed().get().findViewById(R.id.main_public_smokes_recycler_view), 0)

        // The owner's username fills this text view, and edit and delete are hidden from anyone
        // who isn't the owner.
        assertEquals("sam", view.text(R.id.is_public_smoke_view_smoke))
        assertFalse(view.visible(R.id.edit_smoke_fab_button) || view.visible(R.id.delete_smoke_button_view_smoke))
        val likes = view.findViewById<TextView>(R.id.numberOfLikesOnSmokeTextView)
        assertEquals("Liked by 1 others", likes.text.toString())

        // like: stored with the count the "Most Likes" sort reads
        view.findViewById<View>(R.id.like_smoke_view_click_layout).performClick()
        // After the like, the shown count rises to 2. The stored smoke gets publicLikesCount 2 and
        // the viewer's uid as a key in publicLikes.
        idle()
        assertEquals("Liked by 2 others", likes.text.toString())
        val liked = Seed.docs("smokes").single()
        assertEquals(2L, liked["publicLikesCount"])
        assertTrue(me in (liked["publicLikes"] as Map<*, *>).keys)

        // who liked it: their profiles, and an avatar opens that user's profile
        likes.performClick()
        // Tapping the count starts the likers screen, whose action bar title is the smoke's title.
        val likers = Robolectric.buildActivity(ViewUserLikesActivity::class.java, view.nextStarted()).setup().get()
        idle()
        assertEquals("Pork butt", likers.supportActionBar!!.title)
        val rows = likers.findViewById<RecyclerView>(R.id.view_user_likes_recycler_view).rows()
        // Compared as sets because row order isn't asserted.
        assertEquals(setOf("lee", "pitmaster"), rows.map { it.text(R.id.user_likes_card_view_username) }.toSet())
        rows[0].findViewById<View>(R.id.user_likes_card_view_image_view).performClick()
        // The avatar's profile intent carries, as "user_id", one of the uids in publicLikes.
        val likerProfile = likers.nextStarted()!!
        assertEquals(PersonalUserProfileActivity::class.java.name, likerProfile.component!!.className)
        assertTrue(likerProfile.getStringExtra("user_id") in (liked["publicLikes"] as Map<*, *>).keys)

        // unlike
        view.findViewById<View>(R.id.like_smoke_view_click_layout).performClick()
        // Tapping the like again removes the viewer's like, and both the text and the stored count
        // drop back to 1.
        idle()
        assertEquals("Liked by 1 others", likes.text.toString())
        assertEquals(1L, Seed.docs("smokes").single()["publicLikesCount"])
        // Read through the model to check that the viewer's key is gone from publicLikes.
        assertFalse(me in Seed.storedSmoke(smoke.id!!).publicLikes!!.keys)

        // favorite, then unfavorite
        val favorite = view.findViewById<View>(R.id.favorite_smoke_click_layout)
        favorite.performClick()
        idle()
        val saved = Seed.docs("smoke_favorites").single()
        // The favorite stores the viewer, the owner, the smoke's id and title, and the owner's
        // username. A second tap deletes it.
        assertEquals(listOf(me, smoke.userId, smoke.id, "Pork butt", "sam"),
            listOf(saved["userIdWhoLikedSmoke"], saved["userIdWhoOwnsSmoke"], saved["smokeId"], saved["smokeName"], saved["userProfileUsername"]))
        favorite.performClick()
        idle()
        assertEquals(0, Seed.docs("smoke_favorites").size)

        // the uploader's profile, and the smoke again from there (fetched by id)
        view.findViewById<View>(R.id.public_profile_photo_layout).performClick()
        // The uploader link passes the owner's uid as "user_id".
        val uploader = view.nextStarted()!!
        assertEquals(smoke.userId, uploader.getStringExtra("user_id"))
        val profile = Robolectric.buildActivity(PersonalUserProfileActivity::class.java, uploader).setup().get()
        idle()
        val again = Seed.openRow(profile.findViewById(R.id.public_smokes_recycler_view), 0)
        assertEquals("Pork butt", again.findViewById<CollapsingToolbarLayout>(R.id.view_smoke_collapsing_toolbar_layout).title)
        assertEquals("sam", again.text(R.id.is_public_smoke_view_smoke))
        // The count is 1 again because of the earlier unlike.
        assertEquals("Liked by 1 others", again.text(R.id.numberOfLikesOnSmokeTextView))
    }

    /**
     * Ten more fans plus the first liker make eleven likers. The set must hold every name, so a
     * list that stopped at ten would fail. The last fan signed in is the viewer and is a liker
     * too.
     */
    @Test
    fun likersBeyondTheFirstTenAreListedToo() {
        val smoke = Seed.someoneElsesPublicSmoke()
        (1..10).forEach {
            val fan = TestSupport.signedInUser("fan$it@example.com")
            Seed.profile(fan, "fan$it")
            SmokeService().saveLikeForSmoke(Seed.db, smoke, fan) {}
            idle()
        }
        val view = Seed.openRow(Seed.publicFeed().get().findViewById(R.id.main_public_smokes_recycler_view), 0)
        view.findViewById<View>(R.id.numberOfLikesOnSmokeTextView).performClick()
        val likers = Robolectric.buildActivity(ViewUserLikesActivity::class.java, view.nextStarted()).setup().get()
        idle()
        assertEquals((1..10).map { "fan$it" }.toSet() + "lee",
            likers.findViewById<RecyclerView>(R.id.view_user_likes_recycler_view).rows().map { it.text(R.id.user_likes_card_view_username) }.toSet())
    }

    /**
     * NATIVE graphics mode gives the section a real laid-out height. The animation is read right
     * after the tap, and idleFor(1000) runs the clock past its end.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCommentsSectionGrowsToTheHeightItEndsAt() {
        Seed.someoneElsesPublicSmoke()
        // The viewer's username is empty here.
        Seed.profile(TestSupport.signedInUser(), "")
        val view = Seed.openRow(Seed.publicFeed().get().findViewById(R.id.main_public_smokes_recycler_view), 0)
        val section = view.findViewById<View>(R.id.smoke_view_comments_layout)
        view.findViewById<View>(R.id.go_to_comments_smoke_view_btn).performClick()
        val grow = section.animation
        TestSupport.idleFor(1000)
        assertTrue(grow.hasEnded())
        // it grows at 1dp/ms, so its length tells the height it was aiming for
        assertEquals((section.height / view.resources.displayMetrics.density).toLong(), grow.duration)
    }

    /**
     * Checks that commenting needs a username, and that a comment can be added, edited, liked and
     * deleted.
     */
    @Test
    fun commentsNeedAUsernameAndCanBeAddedEditedLikedAndDeleted() {
        val smoke = Seed.someoneElsesPublicSmoke()
        val me = TestSupport.signedInUser()
        // With an empty username the input is hidden and the no-username text shows instead.
        Seed.profile(me, "")
        fun openFromFeed() = Seed.openRow(Seed.publicFeed().get().findViewById(R.id.main_public_smokes_recycler_view), 0)
        val anonymous = openFromFeed()
        assertFalse(anonymous.visible(R.id.add_comment_to_smoke_view_layout))
        assertTrue(anonymous.visible(R.id.add_comment_to_smoke_view_no_username_text_view))

        // Re-saving the profile with a username and opening a new view screen shows the input.
        Seed.profile(me, "pitmaster")
        val view = openFromFeed()
        assertTrue(view.visible(R.id.add_comment_to_smoke_view_layout))
        val toggle = view.findViewById<Button>(R.id.go_to_comments_smoke_view_btn)
        assertEquals("Open 0 Comments", toggle.text.toString())
        view.type(R.id.add_comment_to_smoke_edit_text, "Nice bark")
        view.findViewById<View>(R.id.add_comment_to_smoke_edit_text_send_btn).performClick()
        idle()
        // The stored comment holds the author, the smoke id, the type name, the text, wasEdited
        // false and the author's public username.
        val stored = Seed.docs("comments").single()
        assertEquals(listOf(me, smoke.id, "SMOKE_COMMENT", "Nice bark", false), listOf(stored["userId"],
            stored["commentedOnObjectId"], stored["commentType"], stored["commentText"], stored["wasEdited"]))
        assertEquals("pitmaster", (stored["userProfile"] as Map<*, *>)["publicUsername"])
        // The input is cleared after a send.
        assertEquals("", view.text(R.id.add_comment_to_smoke_edit_text))

        toggle.performClick()
        // The toggle alternates its text. When closed, it shows the current comment count, now 1.
        assertEquals("Hide Comments", toggle.text.toString())
        assertTrue(view.visible(R.id.smoke_view_comments_layout))
        toggle.performClick()
        assertEquals("Open 1 Comments", toggle.text.toString())

        val list = view.findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view)
        // Re-lays the list on each call, so the row reflects the adapter's latest data after each
        // change.
        fun row() = list.rows().single()
        assertEquals("Nice bark", row().text(R.id.comment_card_view_comment_text))

        // edit: the owner taps the comment, picks edit and saves new text
        row().performClick()
        // The owner's tap opens a choice dialog whose negative button means edit. The edit dialog
        // then becomes the latest one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val editor = ShadowAlertDialog.getLatestAlertDialog()
        editor.findViewById<EditText>(R.id.edit_comment_dialog_edit_text).setText("Great bark")
        editor.findViewById<View>(R.id.edit_comment_dialog_save_button).performClick()
        idle()
        val edited = Seed.docs("comments").single()
        // Saving replaces the text and sets wasEdited to true.
        assertEquals(listOf("Great bark", true), listOf(edited["commentText"], edited["wasEdited"]))
        assertEquals("Great bark", row().text(R.id.comment_card_view_comment_text))

        // like and unlike the comment
        row().findViewById<View>(R.id.like_comment_card_view_layout).performClick()
        idle()
        // Likes are stored as a map keyed by uid, and the row shows its size.
        assertEquals(setOf(me), (Seed.docs("comments").single()["likes"] as Map<*, *>).keys)
        assertEquals("1", row().text(R.id.number_of_likes_on_comment_card_view_text_view))
        row().findViewById<View>(R.id.like_comment_card_view_layout).performClick()
        idle()
        assertEquals(emptySet<Any>(), (Seed.docs("comments").single()["likes"] as Map<*, *>).keys)
        assertEquals("0", row().text(R.id.number_of_likes_on_comment_card_view_text_view))

        // delete asks first
        row().performClick()
        // The same choice dialog's positive button means delete, and it opens a second
        // confirmation titled delete_comment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(view.getString(R.string.delete_comment), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, Seed.docs("comments").size)
        // Once the last comment is deleted, the adapter is empty and the no-comments layout shows.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(view.visible(R.id.no_comments_smoke_view_layout))
    }

    /**
     * A row rebound to another comment must keep the avatar of the comment it now shows, even when
     * an older image request answers late.
     */
    @Test
    fun aCommentRowReboundBeforeTheOldAvatarAnswersKeepsItsNewCommentsAvatar() {
        val smoke = Seed.someoneElsesPublicSmoke()
        val avatar = Seed.image("profile_images/lee")
        // The first author has an uploaded avatar and the second has an empty one. The two dates
        // differ by 1 ms.
        listOf(UserProfileBasic("lee", avatar), UserProfileBasic("sam", "")).forEachIndexed { i, author ->
            CommentService().saveComment(Seed.db, Comment(id = "comment-$i", userId = author.publicUsername!!, commentedOnObjectId = smoke.id!!,
                commentType = CommentType.SMOKE_COMMENT, commentText = "Nice bark", dateCreated = Date(Seed.START + i), userProfile = author)) { _, _ -> }
        }
        idle()
        val view = Seed.openRow(Seed.publicFeed().get().findViewById(R.id.main_public_smokes_recycler_view), 0)
        val list = view.findViewById<RecyclerView>(R.id.comments_view_smoke_recycler_view)
        // Lays the rows out, and idle() lets their first binds settle before the rebinding.
        list.rows()
        idle()

        // as in a fast scroll: sam's row is bound to lee's comment, then back to sam's, before lee's avatar URL answers
        val row = list.assertLateImagesDropped(0, 1, R.id.comment_card_view_profile_image)
        assertEquals("sam", row.text(R.id.comment_card_view_user_name_text_view))
    }
}
