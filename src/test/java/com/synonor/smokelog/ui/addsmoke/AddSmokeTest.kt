/*
 * Robolectric tests drive the add-smoke screen as a user would: they reach it from the home
 * screen's button, an in-progress card, or the view screen's edit button, type and tap, and then
 * read back what reached the Firestore "smokes" collection and the storage files. setUp gives each
 * test a fresh install and a signed-in uid, and every save and query is tied to that uid. The
 * shared helpers write through the app's own services and then idle the looper, so callbacks and
 * their assertions run before the next step. Order matters: a profile must be saved before the
 * home screen opens, and autosave must be waited on before the stored smoke is read.
 */
package com.synonor.smokelog.ui.addsmoke

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Switch
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.assertLateImagesDropped
import com.synonor.smokelog.TestSupport.rebind
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.idleFor
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.TestSupport.type
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.recipes.RecipeService
import com.synonor.smokelog.recipes.model.Recipe
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.smokes.model.SmokePreFills
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.chartviewfullscreen.ChartViewFullScreenActivity
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.settings.SettingsActivity
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class AddSmokeTest {
    /**
     * A getter rather than an initialised property, so the instance is fetched on each use, after
     * setUp has run, and not when the test object is constructed.
     */
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Also a getter, for the same reason. The tests seed USER_CREATION_DATE_LONG here and read
     * HAS_CLICKED_TO_REVIEW back.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(TestSupport.app)
    /**
     * Set in setUp. Every query filters on userId == uid, and every smoke, recipe and storage path
     * a test builds carries it, so storedSmokes sees only this user's documents.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        // Called before signedInUser, so the user is signed in on top of the state this call
        // leaves.
        TestSupport.freshInstall()
        uid = TestSupport.signedInUser()
    }

    // ---- steps shared by the tests ----

    /** Writes the user's profile the way SettingsActivity (and its purchase path) stores it. */
    private fun saveProfile(profile: UserProfile) {
        // apply sets userId on the caller's object itself before the write. The callback's
        // assertTrue only fails the test once idle lets the callback run.
        UserProfileService().createOrUpdateUserProfile(db, uid, profile.apply { userId = uid }) { ok, _ -> assertTrue(ok) }
        // Waits for the write and its callback to finish, so a screen opened next reads this
        // profile.
        idle()
    }

    /** Saves a smoke the way AddSmokeActivity does: through SmokeService.saveSmokeForUser. */
    private fun saveSmoke(smoke: Smoke): Smoke {
        // The false argument is passed through as is. Later tests use the returned object's id to
        // resume, compare and delete the same document.
        SmokeService().saveSmokeForUser(db, smoke, false) { ok, _ -> assertTrue(ok) }
        idle()
        return smoke
    }

    private fun storedSmokes(): List<Smoke> {
        // The query returns a Task that completes on the looper. Its result is read only after
        // idle; an unfinished or failed task makes task.result throw and fails the test.
        val task = db.collection("smokes").whereEqualTo("userId", uid).get()
        idle()
        // Each matching document is mapped to a Smoke. A document that cannot be mapped fails on
        // the !!.
        return task.result!!.documents.map { it.toObject(Smoke::class.java)!! }
    }

    /**
     * single() fails on zero or on two or more documents. Every check through it therefore also
     * proves that autosaves updated the one draft and did not create a second one.
     */
    private fun storedSmoke(): Smoke = storedSmokes().single()

    /** Launcher (Auth, signed in) → the home screen it starts. */
    private fun openHome(): MainActivityView {
        // The launcher runs with a signed-in user. nextStarted gives the intent it started, and
        // that intent builds the home screen, which the test comments say copies the profile into
        // the preferences.
        val auth = Robolectric.buildActivity(Auth::class.java).setup().get()
        idle()
        return Robolectric.buildActivity(MainActivityView::class.java, auth.nextStarted()).setup().get().also { idle() }
    }

    private fun open(intent: Intent?): ActivityController<AddSmokeActivity> {
        // Checks the target class before building the activity. A wrong navigation fails here with
        // a clear mismatch, and intent!! fails when nothing was started at all.
        assertEquals(AddSmokeActivity::class.java.name, intent!!.component!!.className)
        // setup runs the create, start and resume steps. idle then lets the screen's first loads
        // and callbacks finish before the test reads any field.
        return Robolectric.buildActivity(AddSmokeActivity::class.java, intent).setup().also { idle() }
    }

    /** Home → My Smokes' start-smoke FAB → the new-smoke screen. */
    private fun startNewSmoke(): ActivityController<AddSmokeActivity> {
        val home = openHome()
        // The start-smoke button on the home screen; the intent it starts is checked and opened by
        // open.
        home.findViewById<View>(R.id.add_smoke_fab).performClick()
        return open(home.nextStarted())
    }

    /** What an in-progress smoke's card on the home screen starts. */
    private fun resume(smoke: Smoke) = Intent(TestSupport.app, AddSmokeActivity::class.java)
        .putExtra("transition_from_main_in_prog", true).putExtra("smoke_id", smoke.id)

    /** Lets a debounced autosave run and finish. */
    private fun autosave() = idleFor(1100)

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read false. That is why the event
     * test checks INVISIBLE directly where the exact state matters.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Always the most recently shown alert, so it must be read after the click that opens the
     * dialog a step means to press.
     */
    private fun latestAlert(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * The idle after the press lets whatever the button started (a save, a delete, a navigation)
     * finish before the caller asserts.
     */
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); idle() }

    /**
     * Dispatches a single ACTION_UP at (1,1), with matching down and event times and no
     * ACTION_DOWN first. The tests use it on the date and time fields, which then show their
     * picker dialogs.
     */
    private fun View.tap() {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** The view holders of a list, laid out as on a phone screen. */
    private fun RecyclerView.rows(): List<View> {
        // The width is exactly 1080 and the height is at most 4000, so every row fits and is laid
        // out. A list taller than that would leave later positions without a holder, and the !!
        // below would throw.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        // Returns one item view per adapter position, in adapter order, so index 0 is the first
        // entry of the list.
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Background work (image compression) runs on its own threads; waits for it and the main looper. */
    private fun waitFor(condition: () -> Boolean) {
        // Checks the condition up to 100 times with idleFor(50) between checks, 5000 ms in all. It
        // returns at the first true result, and the final assert fails with "timed out" if the
        // condition never held.
        repeat(100) { if (condition()) return; idleFor(50) }
        assertTrue("timed out", condition())
    }

    /** A small PNG as the gallery hands it back: a content Uri the content resolver opens. */
    private fun pickedImage(name: String): Intent {
        // The name gives each pick its own file and Uri, so a replaced or second image is a
        // distinct upload.
        val file = File(TestSupport.app.cacheDir, "$name.png")
        // Writes an 8×6 RGB PNG into the cache directory as the bytes the screen will read.
        ImageIO.write(java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
        val uri = Uri.parse("content://gallery.test/images/$name")
        // Each open of this content Uri gets a new stream on the file, so the screen can read it
        // more than once.
        shadowOf(TestSupport.app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return Intent().setData(uri)
    }

    /** The gallery answers the screen's last pick request with an image. */
    private fun AddSmokeActivity.galleryReturns(name: String): Int {
        // Takes the screen's pending start-for-result request and fails unless it is a gallery
        // pick, so a click that opened a dialog instead fails here.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // Delivers the picked image to the screen with the request's own code, as the gallery
        // would.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, pickedImage(name))
        // The code is returned so tests can check which slot asked for the image: the main image,
        // or an event's image with code 0.
        return request.requestCode
    }

    /**
     * Maps a storage path to the file the test storage keeps. The tests treat isFile as "uploaded"
     * and a missing file as "deleted".
     */
    private fun stored(path: String) = File(TestSupport.app.filesDir, "firebase-storage/$path")

    /**
     * Today's date at the given hour and minute, with seconds and milliseconds zeroed, to match
     * event times set through the time picker. For example, at(14, 30) is today at 14:30:00.000.
     */
    private fun at(hour: Int, minute: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    /** Fills in the open event dialog: its time through the time picker, temperatures, actions; then saves. */
    private fun fillEventDialog(hour: Int, minute: Int, meat: String, cooker: String = "", actions: String = "") {
        // Kept before the time field is tapped, because the time picker then becomes the latest
        // dialog. The fields are filled and saved through this reference.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.smoke_event_time_edit_text).tap()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Sets hour and minute only; the confirm click hands them to the event dialog.
            updateTime(hour, minute)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The meat temperature is always typed. The cooker and actions defaults of "" leave those
        // fields blank.
        dialog.findViewById<EditText>(R.id.smoke_event_meat_temperature_edit_text).setText(meat)
        dialog.findViewById<EditText>(R.id.smoke_event_cooker_temperature_edit_text).setText(cooker)
        dialog.findViewById<EditText>(R.id.smoke_event_actions_edit_text).setText(actions)
        dialog.click(R.id.smoke_event_save_button)
        // Lets the event's save and the list, chart and cook-time updates finish before the caller
        // checks them.
        idle()
    }

    // ---- the jobs ----

    @Test
    fun aNewSmokeAutosavesEachFieldAsADraftAndFinishStoresItDoneThenReturnsHome() {
        // the profile's units reach the screen through the home screen's copy into the preferences
        saveProfile(UserProfile(currencyUnit = "EUR", weightUnit = "kg"))
        // Opened after the profile is saved, so the EUR and kg units reach the screen's hints and
        // the saved smoke.
        val add = startNewSmoke().get()
        // an account older than 60 days may be asked for a review
        prefs.edit().putLong("USER_CREATION_DATE_LONG", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90)).commit()

        // not ad-free: both banners, and the recipe section shows the upgrade text
        assertTrue(add.shown(R.id.add_smoke_banner_ad))
        // With no ad-free flag in the profile, both banner areas show.
        assertTrue(add.shown(R.id.bottom_add_smoke_banner_ad_layout))
        assertFalse(add.shown(R.id.add_recipe_to_smoke_btn))
        assertTrue(add.shown(R.id.upgrade_to_track_recipes_text_view))
        // The hint shows EUR as the "€" symbol, and the same symbol is what gets stored as
        // currencyCode below.
        assertEquals("Price (€)", add.findViewById<TextInputLayout>(R.id.meat_price_edit_text_input_layout).hint)
        assertEquals("Weight (kg)", add.findViewById<TextInputLayout>(R.id.meat_weight_edit_text_input_layout).hint)
        // A smoke not yet stored has nothing to delete, so the button stays hidden until there is
        // a stored document.
        assertFalse(add.shown(R.id.bottom_delete_smoke_button))

        // The first typed field is what makes the first autosave create the draft.
        add.type(R.id.name_edit_text, "Brisket")
        autosave()
        // The draft's id is kept to prove that later saves update this same document.
        val draft = storedSmoke()
        assertEquals("Brisket", draft.title)
        assertEquals(true, draft.inProgress)

        // A leading minus with digits is a valid number, unlike "-" alone in a later test.
        add.type(R.id.temp_edit_text, "-4")
        add.type(R.id.humidity_edit_text, "40")
        add.type(R.id.wind_speed_edit_text, "12")
        add.type(R.id.meat_type_edit_text, "Beef")
        add.type(R.id.meat_price_edit_text, "24.50")
        add.type(R.id.meat_weight_edit_text, "5.5")
        autosave()
        add.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        // The rating and date changes are checked after only idle, with no autosave wait.
        idle()
        add.findViewById<View>(R.id.date_picker_edit_text).tap()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar months are zero-based, and MAY is the constant for May. Picking a date
            // gives that day at local midnight, as the formatted check below shows.
            updateDate(2024, Calendar.MAY, 10)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        storedSmoke().run {
            assertEquals(draft.id, id)
            assertEquals(listOf(-4, 40, 12), listOf(weatherTemperature, weatherHumidity, weatherWindSpeed))
            assertEquals("Beef", meatType)
            assertEquals(24.5, price!!, 0.0)
            assertEquals("€", currencyCode)
            assertEquals(5.5, meatWeight!!, 0.0)
            assertEquals("kg", weightUnit)
            assertEquals(4, rating)
            // SimpleDateFormat uses the default time zone, so this compares local wall-clock time.
            assertEquals("2024-05-10 00:00:00", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date!!))
            assertEquals(true, inProgress)
        }

        // Finish asks for a confirmation first. The positive button saves the smoke as done.
        add.click(R.id.bottom_save_smoke_button)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(false, storedSmoke().inProgress)
        // The screen does not close on the save itself, because the review request for a
        // 90-day-old account comes first.
        assertFalse(add.isFinishing)

        // the review request; the Play review flow fails here, and the screen still goes home
        val review = latestAlert()
        // The latest alert after saving is the review request, titled with the review_app string.
        assertEquals(add.getString(R.string.review_app), shadowOf(review).title.toString())
        review.press(DialogInterface.BUTTON_NEGATIVE)
        // The flag is set from this button even though the review flow fails in the test.
        assertTrue(prefs.getBoolean("HAS_CLICKED_TO_REVIEW", false))
        val home = add.nextStarted()!!
        assertEquals(MainActivityView::class.java.name, home.component!!.className)
        // The home intent carries CLEAR_TOP, so the home screen already in the stack is brought to
        // the front.
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Exactly one start follows the review, so the failed flow does not open home twice.
        assertNull(add.nextStarted())
        assertTrue(add.isFinishing)
    }

    @Test
    fun anInProgressSmokeResumesFromItsCardSavesUpdateItAndSaveDraftLeavesButLeavingMidSaveWarnsFirst() {
        // inProgress = true is what puts this smoke on the home screen's in-progress list.
        val smoke = saveSmoke(Smoke(inProgress = true, userId = uid, title = "Pork butt", date = Date(),
            meatType = "Pork", weatherTemperature = 60, rating = 3, notes = "Rubbed overnight"))
        val home = openHome()
        val cards = home.findViewById<RecyclerView>(R.id.in_progress_smokes_recycler_view)
        // The one in-progress card; its click starts the add-smoke screen for this smoke.
        cards.rows().single().performClick()
        val add = open(home.nextStarted()).get()

        // Every stored field comes back into its input, and the rating 3 comes back into the bar.
        assertEquals("Pork butt", add.text(R.id.name_edit_text))
        assertEquals("Pork", add.text(R.id.meat_type_edit_text))
        assertEquals("60", add.text(R.id.temp_edit_text))
        assertEquals("Rubbed overnight", add.text(R.id.notes_edit_text))
        assertEquals(3f, add.findViewById<RatingBar>(R.id.rating_bar).rating)
        // A stored smoke shows the delete button, unlike the new smoke in the first test.
        assertTrue(add.shown(R.id.bottom_delete_smoke_button))

        add.type(R.id.notes_edit_text, "Wrapped at 165")
        autosave()
        storedSmoke().run {
            assertEquals(smoke.id, id)
            assertEquals("Wrapped at 165", notes)
            // The update keeps fields that were not edited: meatType is still "Pork" after only
            // the notes changed.
            assertEquals("Pork", meatType)
            assertEquals(true, inProgress)
        }

        // back while a save is still on its way: a warning, and Cancel stays
        add.findViewById<RatingBar>(R.id.rating_bar).rating = 5f
        // Back is pressed with no idle after the rating change, while that save has not finished,
        // so a warning shows instead of the screen leaving.
        add.onBackPressed()
        val warning = latestAlert()
        assertEquals(add.getString(R.string.exit_question), shadowOf(warning).title.toString())
        // Cancel keeps the screen open. The pending save then completes on idle, which is why
        // rating 5 is stored.
        warning.press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(add.isFinishing)
        idle()
        assertEquals(5, storedSmoke().rating)

        add.type(R.id.meat_cut_edit_text, "Shoulder")
        // Save draft stores the unsaved meat cut, keeps inProgress true and goes home, unlike
        // Finish.
        add.click(R.id.fab_saveDraft)
        idle()
        assertEquals("Shoulder", storedSmoke().meatCut)
        assertEquals(true, storedSmoke().inProgress)
        assertEquals(MainActivityView::class.java.name, add.nextStarted()!!.component!!.className)
        assertTrue(add.isFinishing)

        // with no save running, back leaves at once; mid-save, OK on the warning leaves
        val again = open(resume(smoke)).get()
        // A new rating starts a save, so this back press warns too. OK on that warning leaves at
        // once, even mid-save.
        again.findViewById<RatingBar>(R.id.rating_bar).rating = 2f
        again.onBackPressed()
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(again.isFinishing)
    }

    @Test
    fun aFinishedSmokeEditedFromItsViewShowsItsFieldsSavesOverItAndDeleteRemovesIt() {
        // A finished smoke (inProgress = false) is listed under smokes_recycler_view, not under
        // the in-progress cards.
        val smoke = saveSmoke(Smoke(inProgress = false, userId = uid, title = "Ribs", date = Date(),
            meatType = "Pork", meatCut = "Spare ribs", smokeTimeHours = 6, smokeTimeMinutes = 15, rating = 4))
        val home = openHome()
        home.findViewById<RecyclerView>(R.id.smokes_recycler_view).rows().single().performClick()
        // The view screen opened from the list row; its edit button leads to the add-smoke screen.
        val view = Robolectric.buildActivity(ViewSmokeActivity::class.java, home.nextStarted()).setup().get()
        idle()
        view.click(R.id.edit_smoke_fab_button)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE) // a finished smoke is edited after a confirm
        val add = open(view.nextStarted()).get()

        assertEquals("Ribs", add.text(R.id.name_edit_text))
        assertEquals("Spare ribs", add.text(R.id.meat_cut_edit_text))
        // The stored hours and minutes appear as plain numbers in the cook-time fields.
        assertEquals("6", add.text(R.id.cook_hours_edit_text))
        assertEquals("15", add.text(R.id.cook_minutes_edit_text))

        add.type(R.id.improvements_edit_text, "Less rub")
        autosave()
        storedSmoke().run {
            assertEquals(smoke.id, id)
            assertEquals("Less rub", improvements)
            // The autosave of improvements leaves the loaded meat cut in place.
            assertEquals("Spare ribs", meatCut)
        }

        add.click(R.id.bottom_delete_smoke_button)
        // The negative button of the delete confirmation keeps the smoke, so one document remains.
        latestAlert().press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, storedSmokes().size)
        add.click(R.id.bottom_delete_smoke_button)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        // After the positive button the document is gone from the query, and the screen goes home
        // and finishes.
        assertEquals(0, storedSmokes().size)
        assertEquals(MainActivityView::class.java.name, add.nextStarted()!!.component!!.className)
        assertTrue(add.isFinishing)
    }

    @Test
    fun photosUploadToTheUsersFolderAndTheirPathsAreKeptOnTheSmoke() {
        val add = startNewSmoke().get()
        add.type(R.id.name_edit_text, "Tri-tip")
        autosave()

        // main photo: pick
        add.click(R.id.add_main_image_button)
        // The first click with no main image goes straight to the gallery, with the screen's
        // MAIN_IMAGE_REQ_CODE.
        assertEquals(add.MAIN_IMAGE_REQ_CODE, add.galleryReturns("main"))
        // Compression and upload run off the main thread. The wait needs both the path saved on
        // the smoke and the file present in storage.
        waitFor { storedSmoke().imagePath!!.isNotEmpty() && stored(storedSmoke().imagePath!!).isFile }
        val first = storedSmoke().imagePath!!
        // The path is images/<uid>/ followed by 36 hex digits and dashes, the length of a UUID in
        // text form. The path is the failure message, so a mismatch shows the actual value.
        assertTrue(first, first.matches(Regex("images/$uid/[0-9a-f-]{36}")))
        // Once a main image exists, the button's text changes and its next click opens a choice
        // dialog instead of the gallery.
        assertEquals(add.getString(R.string.update_main_image), add.text(R.id.add_main_image_button))

        // replace: a new upload under a new name
        add.click(R.id.add_main_image_button)
        latestAlert().press(DialogInterface.BUTTON_NEGATIVE) // Edit
        add.galleryReturns("other-main")
        // Waits until the stored path is no longer the first one and the new file exists, so a new
        // name was used.
        waitFor { storedSmoke().imagePath != first && stored(storedSmoke().imagePath!!).isFile }
        val second = storedSmoke().imagePath!!
        assertTrue(second.startsWith("images/$uid/"))

        // remove
        add.click(R.id.add_main_image_button)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE) // Delete
        idle()
        // Removing the main image stores an empty string, not null.
        assertEquals("", storedSmoke().imagePath)

        // extra photos: add two, remove the first
        add.click(R.id.add_other_image_button)
        // The extra-photo button goes to the gallery each time; each result adds one path to
        // otherImages.
        add.galleryReturns("extra1")
        waitFor { storedSmoke().otherImages!!.size == 1 }
        add.click(R.id.add_other_image_button)
        add.galleryReturns("extra2")
        waitFor { storedSmoke().otherImages!!.size == 2 }
        // Destructuring needs at least two entries. The order is the order of upload.
        val (extra1, extra2) = storedSmoke().otherImages!!
        assertTrue(extra1.startsWith("images/$uid/") && stored(extra1).isFile && stored(extra2).isFile)
        val thumbs = add.findViewById<RecyclerView>(R.id.other_images_recycler_view).rows()
        assertEquals(2, thumbs.size)
        // The delete button on the first thumbnail, which holds extra1, asks for a confirmation
        // first.
        thumbs[0].findViewById<View>(R.id.deleteOtherImageButton).performClick()
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(extra2), storedSmoke().otherImages)
        // Removing an extra photo deletes its storage file as well as its path on the smoke.
        assertFalse(stored(extra1).exists())
    }

    @Test
    fun smokeEventsLogStartMiddleAndEndGiveTheCookTimeAndChartAndCanBeEditedDeletedAndPhotographed() {
        val add = startNewSmoke().get()
        add.type(R.id.name_edit_text, "Brisket")
        autosave()
        // Kept to read the chart's meat-temperature line after each change to the events.
        val chart = add.findViewById<LineChart>(R.id.meat_temp_line_chart_add_view)

        add.click(R.id.add_smoke_start_event_to_log_button)
        // The start event at 8:00, with meat 40 and cooker 225.
        fillEventDialog(8, 0, "40", "225")
        // After a start event is logged, its button becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, add.findViewById<View>(R.id.add_smoke_start_event_to_log_button).visibility)
        // With one event the chart stays hidden. After the second event it shows.
        assertFalse(add.shown(R.id.meat_temp_line_chart_layout_add_view))
        add.click(R.id.add_smoke_event_to_log_button)
        fillEventDialog(11, 0, "150", "230", "Spritzed")
        assertTrue(add.shown(R.id.meat_temp_line_chart_layout_add_view))
        add.click(R.id.add_smoke_end_event_to_log_button)
        fillEventDialog(14, 30, "203")
        assertEquals(View.INVISIBLE, add.findViewById<View>(R.id.add_smoke_end_event_to_log_button).visibility)

        // cook time from start to end
        assertEquals("6", add.text(R.id.cook_hours_edit_text))
        // From 8:00 to 14:30 is 6 h 30 min, so the hours field shows "6" and the minutes field
        // "30".
        assertEquals("30", add.text(R.id.cook_minutes_edit_text))
        autosave()
        storedSmoke().run {
            // The events are stored in the order logged. Only the first is marked as the start and
            // only the last as the end.
            assertEquals(listOf(at(8, 0), at(11, 0), at(14, 30)), events!!.map { it.dateTime })
            assertEquals(listOf(true, false, false), events!!.map { it.smokeStart })
            assertEquals(listOf(false, false, true), events!!.map { it.smokeEnd })
            assertEquals("Spritzed", events!![1].actions)
            assertEquals(6, smokeTimeHours)
            assertEquals(30, smokeTimeMinutes)
        }
        // Picks the data set labelled with the meat_temp string and returns its y values, one per
        // event, in event order.
        fun meatLine() = chart.data!!.dataSets.single { it.label == add.getString(R.string.meat_temp) }.values.map { it.y }
        assertEquals(listOf(40f, 150f, 203f), meatLine())

        // edit the middle event
        val rows = add.findViewById<RecyclerView>(R.id.smoke_events_recyclerview)
        // Clicking the middle row opens a choice alert before any editing starts.
        rows.rows()[1].performClick()
        latestAlert().press(DialogInterface.BUTTON_POSITIVE) // Edit
        val edit = ShadowDialog.getLatestDialog()
        // The dialog fills in the stored Double as text, so 150 shows as "150.0".
        assertEquals("150.0", edit.findViewById<EditText>(R.id.smoke_event_meat_temperature_edit_text).text.toString())
        edit.findViewById<EditText>(R.id.smoke_event_meat_temperature_edit_text).setText("165")
        edit.findViewById<EditText>(R.id.smoke_event_cooker_temperature_edit_text).setText("-") // a sign alone is no number
        edit.click(R.id.smoke_event_save_button)
        idle()
        assertEquals(listOf(40f, 165f, 203f), meatLine())
        assertEquals(165.0, storedSmoke().events!![1].meatTemperature!!, 0.0)
        // The lone "-" in the cooker field is saved as null, not as zero.
        assertNull(storedSmoke().events!![1].cookerTemperature)

        // the full-screen chart gets the events, the unit and the title
        add.click(R.id.meat_temp_full_screen_btn)
        // The full-screen button starts ChartViewFullScreenActivity with the events, the
        // temperature unit and the title as extras.
        val fullScreen = add.nextStarted()!!
        assertEquals(ChartViewFullScreenActivity::class.java.name, fullScreen.component!!.className)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(40.0, 165.0, 203.0), (fullScreen.getSerializableExtra("smokeEvents") as List<SmokeEvent>).map { it.meatTemperature })
        // No unit was saved in this test's profile, and the unit passed is "fahrenheit".
        assertEquals("fahrenheit", fullScreen.getStringExtra("tempUnit"))
        assertEquals("Brisket", fullScreen.getStringExtra("smokeTitle"))
        // Building the full-screen activity from these extras checks that it starts without
        // throwing.
        Robolectric.buildActivity(ChartViewFullScreenActivity::class.java, fullScreen).setup()

        // a card rebound from the start event to the middle one shows no start label or colour
        val middle = rows.rebind(0, 1)
        // After rebinding, the holder that showed the start event shows no start/end label and the
        // plain card colour, so nothing is left over from the start event.
        assertEquals("", middle.findViewById<TextView>(R.id.smoke_start_end_actions_text_view).text.toString())
        assertEquals(add.getColor(R.color.colorPrimaryVeryCloseDark),
            (middle.findViewById<View>(R.id.smoke_event_card_layout).background as ColorDrawable).color)

        // delete the middle event
        rows.rows()[1].performClick()
        latestAlert().press(DialogInterface.BUTTON_NEGATIVE) // Delete
        // Deleting removes the event from the stored list and from the chart, which keeps 40 and
        // 203 in order.
        assertEquals(listOf(40.0, 203.0), storedSmoke().events!!.map { it.meatTemperature })
        assertEquals(listOf(40f, 203f), meatLine())

        // a photo on the start event
        rows.rows()[0].findViewById<View>(R.id.add_image_to_smoke_event_btn).performClick()
        // The event photo's pick request uses code 0.
        assertEquals(0, add.galleryReturns("event"))
        // Waits until the upload finishes and the path lands on event 0.
        waitFor { !storedSmoke().events!![0].imagePath.isNullOrEmpty() }
        val eventImage = storedSmoke().events!![0].imagePath!!
        assertTrue(eventImage.startsWith("images/$uid/") && stored(eventImage).isFile)
        rows.assertLateImagesDropped(0, 1, R.id.smoke_event_image_view)
        rows.rows()[0].findViewById<View>(R.id.delete_image_from_smoke_event_btn).performClick()
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        // Removing an event photo stores null, unlike the main image's empty string, and deletes
        // the file.
        assertNull(storedSmoke().events!![0].imagePath)
        assertFalse(stored(eventImage).exists())
    }

    @Test
    fun presetsFillFieldsAndAreAddedAndDeletedForTheUser() {
        val add = startNewSmoke().get()
        // The user's presets live in one smoke_presets document, read back after each change.
        fun presets(): SmokePreFills {
            val task = db.collection("smoke_presets").whereEqualTo("userId", uid).get()
            idle()
            return task.result!!.documents.single().toObject(SmokePreFills::class.java)!!
        }

        add.click(R.id.meat_type_add_preset_button)
        val dialog = ShadowDialog.getLatestDialog()
        // The meat-type preset dialog shows the add_meat_type_title string as its title.
        assertEquals(add.getString(R.string.add_meat_type_title), dialog.findViewById<TextView>(R.id.preset_fill_dialog_title).text.toString())
        for (option in listOf("Beef", "Pork")) {
            dialog.findViewById<EditText>(R.id.new_preset_option_editText).setText(option)
            dialog.click(R.id.save_new_preset_button)
            // Each preset is saved before the next is typed into the same field.
            idle()
        }
        // The newer option comes first: adding Beef then Pork stores Pork, Beef.
        assertEquals(listOf("Pork", "Beef"), presets().meatTypesAlreadyUsed)

        val options = dialog.findViewById<RecyclerView>(R.id.preset_fill_options_recycler_view)
        // Row 0 is Pork, the first stored option. Deleting it leaves Beef and keeps the dialog
        // open.
        options.rows()[0].findViewById<View>(R.id.delete_preset_option_button).performClick()
        idle()
        assertEquals(listOf("Beef"), presets().meatTypesAlreadyUsed)
        assertTrue(dialog.isShowing)
        // Picking an option fills the meat type field and closes the dialog.
        options.rows().single().performClick()
        idle()
        assertEquals("Beef", add.text(R.id.meat_type_edit_text))
        assertFalse(dialog.isShowing)

        // a setup preset is appended after what is written
        add.type(R.id.smoker_setup_edit_text, "Offset")
        // The smoker setup field already holds "Offset" before its preset dialog opens.
        add.click(R.id.smoker_setup_add_preset_button)
        val setup = ShadowDialog.getLatestDialog()
        setup.findViewById<EditText>(R.id.new_preset_option_editText).setText("Water pan")
        setup.click(R.id.save_new_preset_button)
        idle()
        setup.findViewById<RecyclerView>(R.id.preset_fill_options_recycler_view).rows().single().performClick()
        // A setup preset is added after the text already there, with a blank line between:
        // "Offset" + "\n\n" + "Water pan".
        assertEquals("Offset\n\nWater pan", add.text(R.id.smoker_setup_edit_text))
        assertEquals(listOf("Water pan"), presets().smokerSetup)
        // Setup presets and meat types are separate lists in the same document, so adding a setup
        // preset leaves Beef in place.
        assertEquals(listOf("Beef"), presets().meatTypesAlreadyUsed)
    }

    @Test
    fun anAdFreeUserAttachesSearchedRecipesAndRemovesThemWithNoBanners() {
        // the profile as the purchase path leaves it; the home screen copies it into the preferences
        saveProfile(UserProfile(adFreePremium = true))
        for (title in listOf("Texas Brisket Rub", "Carolina Vinegar Sauce")) {
            // The false argument is passed through as is. Each recipe is saved and idled before
            // the next.
            RecipeService().saveRecipeForUser(db, false, Recipe(userId = uid, title = title, description = "House $title")) { ok, _ -> assertTrue(ok) }
            idle()
        }
        val add = startNewSmoke().get()
        // With adFreePremium, both banners and the upgrade text hide and the add-recipe button
        // shows.
        assertFalse(add.shown(R.id.add_smoke_banner_ad))
        assertFalse(add.shown(R.id.bottom_add_smoke_banner_ad_layout))
        assertFalse(add.shown(R.id.upgrade_to_track_recipes_text_view))
        assertTrue(add.shown(R.id.add_recipe_to_smoke_btn))
        add.type(R.id.name_edit_text, "Pulled pork")
        autosave()

        add.click(R.id.add_recipe_to_smoke_btn)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        val results = dialog.findViewById<RecyclerView>(R.id.search_recipes_list_dialog_recycler_view)
        // Before any search, the dialog lists all of the user's recipes.
        assertEquals(2, results.rows().size)
        // The search text is in capitals, yet it finds "Carolina Vinegar Sauce", so the match
        // ignores case.
        dialog.findViewById<EditText>(R.id.search_recipe_dialog_edit_text).setText("VINEGAR")
        dialog.click(R.id.search_recipe_dialog_button)
        val row = results.rows().single()
        assertEquals("Carolina Vinegar Sauce", row.findViewById<TextView>(R.id.title_recipe_search).text.toString())
        row.performClick()
        idle()
        // The smoke stores the recipe's id; it is looked up through the recipes collection's id
        // field.
        val sauce = storedSmoke().recipeIds!!.single()
        val recipes = db.collection("recipes").whereEqualTo("id", sauce).get()
        idle()
        assertEquals("Carolina Vinegar Sauce", recipes.result!!.documents.single().toObject(Recipe::class.java)!!.title)
        assertFalse(dialog.isShowing)
        // Attaching a recipe closes the dialog and shows the used-recipes list.
        assertTrue(add.shown(R.id.recipes_used_recycler_view))

        // tapped twice, the second time while the card is being removed
        add.findViewById<RecyclerView>(R.id.recipes_used_recycler_view).rows().single()
            .findViewById<View>(R.id.delete_recipe_from_smoke_btn).run { performClick(); performClick() }
        // The double tap on delete ends with an empty list and no error.
        idle()
        assertEquals(emptyList<String>(), storedSmoke().recipeIds)
        // With no recipes left, the empty-state text shows.
        assertTrue(add.shown(R.id.no_recipes_used_text_view))
    }

    @Test
    fun makingASmokePublicNeedsAUsernameAndOffersSettingsWithoutOne() {
        // The controller is kept so the screen can be paused and resumed later.
        val controller = startNewSmoke()
        val add = controller.get()
        add.type(R.id.name_edit_text, "Chicken")
        autosave()
        val switch = add.findViewById<Switch>(R.id.public_smokes_switch)

        switch.performClick()
        idle()
        // Without a public username the switch does not turn on, and an alert explains why.
        assertFalse(switch.isChecked)
        val dialog = latestAlert()
        assertEquals(add.getString(R.string.must_have_profile_username), shadowOf(dialog).title.toString())
        dialog.press(DialogInterface.BUTTON_NEGATIVE) // Go to Settings
        assertEquals(SettingsActivity::class.java.name, add.nextStarted()!!.component!!.className)
        // The refused switch leaves isPublic false on the stored smoke.
        assertEquals(false, storedSmoke().isPublic)

        // a username set in Settings; back on the screen the switch saves
        saveProfile(UserProfile(publicUsername = "pitboss"))
        // Paused and resumed, as when coming back from Settings. The username saved just before is
        // what the screen sees next.
        controller.pause().resume()
        idle()
        switch.performClick()
        idle()
        assertTrue(switch.isChecked)
        assertEquals(true, storedSmoke().isPublic)
        // This query is not limited to the user. The count of 1 is this smoke, the only one saved.
        val public = db.collection("smokes").whereEqualTo("public", true).get()
        idle()
        assertEquals(1, public.result!!.size())
    }

    // ---- rules and error paths ----

    @Test
    fun aSaveThatCannotBeBuiltOrFailsNeitherClosesTheScreenLaterNorLeavesTheSaveMarkedRunning() {
        val smoke = saveSmoke(Smoke(inProgress = true, userId = uid, title = "Chuck roll", date = Date()))
        val add = open(resume(smoke)).get()

        // a temperature of only "-" builds nothing: Save draft neither saves nor leaves...
        add.type(R.id.temp_edit_text, "-")
        // With "-" alone, the form cannot be built into a smoke, so this autosave stores nothing
        // new.
        autosave()
        // Save draft with the same unbuildable form neither saves nor leaves.
        add.click(R.id.bottom_save_draft_smoke_button)
        idle()
        assertFalse(add.isFinishing)
        // ...and a later autosave does not close the screen either
        add.type(R.id.temp_edit_text, "-7")
        autosave()
        // A valid "-7" saves through autosave, and the earlier failed Save draft does not close
        // the screen or start home afterwards.
        assertEquals(-7, storedSmoke().weatherTemperature)
        assertFalse(add.isFinishing)
        assertNull(add.nextStarted())

        // the smoke is deleted elsewhere; Finish fails with the app's message and nothing stays running
        SmokeService().deleteSmoke(db, smoke.id!!, uid) { assertTrue(it) }
        // Deleted through the service, so the screen's next save targets a missing document.
        idle()
        add.click(R.id.bottom_save_smoke_button)
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        // The failed Finish shows the error_saving_smoke toast and keeps the screen open.
        assertEquals(add.getString(R.string.error_saving_smoke), ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)
        // The progress bar is hidden again after the failure.
        assertFalse(add.shown(R.id.saving_draft_smoke_progress_bar))
        // Counts the alerts shown so far, to prove the back press below adds none.
        val dialogs = ShadowAlertDialog.getShownDialogs().size
        add.onBackPressed()
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size)
        // With no save marked running after the failure, back leaves at once without the exit
        // warning.
        assertTrue(add.isFinishing)
    }

    @Test
    fun withCookTimeFromEventsSwitchedOffTheTypedCookTimeStays() {
        // calculateSmokeTimeFromEvents = false turns off cook time from events, so logged events
        // must not change the typed cook time.
        saveProfile(UserProfile(calculateSmokeTimeFromEvents = false))
        val add = startNewSmoke().get()
        add.type(R.id.name_edit_text, "Beef ribs")
        add.type(R.id.cook_hours_edit_text, "5")
        autosave()
        add.click(R.id.add_smoke_start_event_to_log_button)
        fillEventDialog(8, 0, "40")
        add.click(R.id.add_smoke_end_event_to_log_button)
        fillEventDialog(14, 30, "203")
        // From 8:00 to 14:30 would give 6 h 30 min with the setting on. Here the typed "5" stays
        // and minutes stays empty.
        assertEquals("5", add.text(R.id.cook_hours_edit_text))
        assertEquals("", add.text(R.id.cook_minutes_edit_text))
        storedSmoke().run {
            assertEquals(2, events!!.size)
            assertEquals(5, smokeTimeHours)
            // An empty minutes field is stored as null.
            assertNull(smokeTimeMinutes)
        }
    }

    @Test
    fun aSmokeWhoseExtraPhotoIsGoneFromStorageStillOpensWithTheOthersAndRemovesTheRightOne() {
        val kept = "images/$uid/kept"
        // Only the kept image has bytes in storage; the gone path is never uploaded.
        FirebaseStorage.getInstance().reference.child(kept).putBytes(byteArrayOf(1, 2, 3))
        idle()
        val gone = "images/$uid/gone"
        // The missing image is listed first and the kept one second.
        val smoke = saveSmoke(Smoke(inProgress = true, userId = uid, title = "Lamb", date = Date(),
            otherImages = mutableListOf(gone, kept)))
        val add = open(resume(smoke)).get()
        val thumbs = add.findViewById<RecyclerView>(R.id.other_images_recycler_view).rows()
        // The screen still shows a thumbnail for both paths, including the one with no file.
        assertEquals(2, thumbs.size)
        thumbs[0].findViewById<View>(R.id.deleteOtherImageButton).performClick()
        latestAlert().press(DialogInterface.BUTTON_POSITIVE)
        // Deleting the first thumbnail removes the missing image's path and leaves the kept path
        // and its file.
        assertEquals(listOf(kept), storedSmoke().otherImages)
        assertTrue(stored(kept).isFile)
    }

    @Test
    fun finishIsRefusedWithoutAName() {
        val add = startNewSmoke().get()
        // Finish with nothing typed is refused before any save, so no document exists afterwards.
        add.click(R.id.fab)
        assertEquals(add.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast())
        // The empty name field shows the cannot_be_empty error alongside the fill_all_fields
        // toast.
        assertEquals(add.getString(R.string.cannot_be_empty), add.findViewById<EditText>(R.id.name_edit_text).error)
        assertTrue(storedSmokes().isEmpty())
    }
}
