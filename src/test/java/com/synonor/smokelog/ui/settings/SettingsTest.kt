/*
 * Robolectric tests reach Settings the way a user does, through the login launcher, the home
 * screen and its popup menu, and check what each setting stores and starts. They cover preference
 * sync through the stored profile, the username availability dialog, photo crop, upload and
 * replacement, the ad-free purchase against FakeStore, the contact chooser, the changelog list and
 * logout. show() keeps only the newest activity running and pauses and stops the earlier ones, so
 * hidden screens stop reacting. profile() reads the signed-in user's stored profile, and waitUntil
 * polls for work that runs off the main looper.
 */
package com.synonor.smokelog.ui.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.FakeStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.BuildConfig
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.auth.UserProfileService
import com.synonor.smokelog.auth.model.UserProfile
import com.synonor.smokelog.ui.auth.Auth
import com.synonor.smokelog.ui.changelogs.ChangelogsActivity
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.utils.changelog.ChangelogEvent
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Custom getters run on every access, so each use fetches the instance in place at that moment
     * instead of one captured when the test object was built.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(TestSupport.app)
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestSupport.freshInstall()
        FakeStore.purchasedSkus = emptySet()
        // Each test signs in the same user; its uid keys every profile lookup below.
        uid = TestSupport.signedInUser("cook@example.com", "brisket1")
    }

    /**
     * Controllers of the screens currently running; show() stops and drops them before starting
     * the next one.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    /** Starts a screen as the system does; the screens under it stop listening, as on a device. */
    private fun <T : Activity> show(type: Class<T>, intent: Intent?): T {
        // Pause before stop, in lifecycle order, as a device does when a new screen covers the old
        // one.
        screens.forEach { it.pause().stop() }
        screens.clear()
        // setup() creates, starts and resumes the activity, so its start-up reads and listeners
        // run before the idle.
        val controller = Robolectric.buildActivity(type, intent).setup()
        screens += controller
        idle()
        return controller.get()
    }

    /** As a user gets there: the launcher, the home screen, its top-bar menu, Settings. */
    private lateinit var home: MainActivityView

    /**
     * Every call rebuilds the whole chain from the launcher, so each visit reruns the start-up
     * work of home and Settings; the purchase test relies on that.
     */
    private fun openSettings(): SettingsActivity {
        val auth = show(Auth::class.java, null)
        home = show(MainActivityView::class.java, auth.nextStarted())
        home.findViewById<View>(R.id.public_smokes_menu_button).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's item listener directly with the Settings item, as a tap on that entry
        // would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_item_settings))
        val intent = home.nextStarted()!!
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        return show(SettingsActivity::class.java, intent)
    }

    /**
     * single() throws unless exactly one stored profile has this uid, so a missing or duplicate
     * profile fails the test.
     */
    private fun profile(): UserProfile {
        val query = db.collection("user_profiles").whereEqualTo("userId", uid).get()
        idle()
        return query.result!!.documents.single().toObject(UserProfile::class.java)!!
    }

    /** Lets background work (AsyncTask) and the main looper run until the condition holds. */
    private fun waitUntil(condition: () -> Boolean) {
        // At most 200 rounds with a 25 ms sleep each, roughly five seconds of waiting before it
        // gives up.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met in time")
    }

    /**
     * Maps a storage path to the file the fake storage writes under the app's files directory.
     */
    private fun storedFile(path: String) = File(TestSupport.app.filesDir, "firebase-storage/$path")

    @Test
    fun aPreferenceChangeIsSavedToTheProfileAndTheHomeScreenOfAnotherDeviceAppliesIt() {
        val settings = openSettings()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        // Setting values through the preference objects runs the same change listeners a user's
        // choice would.
        fragment.findPreference<ListPreference>("temperature_unit")!!.value = "celsius"
        idle()
        fragment.findPreference<ListPreference>("currency_unit")!!.value = "CAD"
        idle()
        // Both switches start opposite ways: cook time from events goes from on to off, and
        // showing stats from off to on.
        fragment.findPreference<SwitchPreferenceCompat>("calculate_cook_time_from_events")!!.performClick()
        idle()
        fragment.findPreference<SwitchPreferenceCompat>("show_user_smoke_stats_in_user_profile")!!.performClick()
        idle()

        val saved = profile()
        assertEquals("celsius", saved.temperatureUnit)
        assertEquals("CAD", saved.currencyUnit)
        assertEquals(false, saved.calculateSmokeTimeFromEvents)
        assertEquals(true, saved.showSmokinStatsInUserProfile)
        // Untouched settings are saved too, with weight left at "lb".
        assertEquals("lb", saved.weightUnit)

        // another device: nothing stored locally; the home screen takes the settings from the profile
        prefs.edit().clear().putBoolean("FIRST_OPEN", false).commit()
        show(MainActivityView::class.java, null)
        assertEquals("celsius", prefs.getString("temperature_unit", null))
        assertEquals("CAD", prefs.getString("currency_unit", null))
        // The default given here is true, so a false can only have come from the profile.
        assertFalse(prefs.getBoolean("calculate_cook_time_from_events", true))
    }

    @Test
    fun thePublicUsernameIsCheckedAsTypedAndOnlyAFreeNameOfFiveToTwentyFiveCharactersIsSaved() {
        // another cook already uses "PitBoss"
        UserProfileService().createOrUpdateUserProfile(db, "other-cook", UserProfile("other-cook", "PitBoss")) { _, _ -> }
        idle()
        val settings = openSettings()
        settings.findViewById<View>(R.id.public_username_layout).performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val status = dialog.findViewById<TextView>(R.id.available_text_view)
        val save = dialog.findViewById<Button>(R.id.username_save_button)
        // Sets the text, then advances the main looper 1300 ms so work posted with a delay after
        // typing runs.
        fun typeAndPause(name: String) {
            dialog.findViewById<EditText>(R.id.username_dialog_edit_text).setText(name)
            TestSupport.idleFor(1300)
        }

        // Lower case still matches "PitBoss", so the name check ignores case.
        typeAndPause("pitboss")
        assertEquals(settings.getString(R.string.not_available), status.text.toString())
        save.performClick()
        // A three-letter name leaves the status empty, and Save does nothing with it.
        typeAndPause("Joe")
        assertEquals("", status.text.toString())
        save.performClick()
        // Twenty-six characters is one over the limit.
        typeAndPause("J".repeat(26))
        save.performClick()
        idle()
        // After three refused saves the dialog is still open and no profile exists for this user.
        assertTrue(dialog.isShowing)
        assertTrue(db.collection("user_profiles").whereEqualTo("userId", uid).get().also { idle() }.result!!.isEmpty)

        typeAndPause("SmokeyJoe")
        assertEquals(settings.getString(R.string.available), status.text.toString())
        save.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("SmokeyJoe", profile().publicUsername)
        // A lower-case copy is stored beside the name as typed.
        assertEquals("smokeyjoe", profile().publicUsernameLowerCase)
        assertEquals("SmokeyJoe", settings.findViewById<TextView>(R.id.public_username_text_view).text.toString())

        // the user's own name does not count as taken
        settings.findViewById<View>(R.id.public_username_layout).performClick()
        idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        // Upper case of the user's own name still reads as available, so the user's own profile is
        // excluded from the check.
        again.findViewById<EditText>(R.id.username_dialog_edit_text).setText("SMOKEYJOE")
        TestSupport.idleFor(1300)
        assertEquals(settings.getString(R.string.available), again.findViewById<TextView>(R.id.available_text_view).text.toString())
    }

    /** The gallery gives [image] to the cropper, whose result goes back to Settings. */
    private fun SettingsActivity.pickAndCrop(image: File) {
        // Settings asks the cropper for a result; this is that request.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, request.intent.component!!.className)
        // create() alone is enough for the cropper to ask the gallery for an image.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, request.intent).create().get()
        val pick = shadowOf(crop).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers the gallery request with the test file's URI, which makes the cropper finish.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        assertTrue(crop.isFinishing)
        // Hands the cropper's result code and data back to Settings as the answer to its request.
        shadowOf(this).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aProfilePhotoIsCroppedUploadedAndSavedAndReplacingItDeletesTheOldOne() {
        val image = File(TestSupport.app.cacheDir, "gallery.png")
        image.outputStream().use {
            // A 300 by 200 red image, written as PNG into the cache directory.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val settings = openSettings()
        settings.findViewById<View>(R.id.change_profile_photo_layout).performClick()
        settings.pickAndCrop(image)
        // The upload finishes off the main looper, so the test polls until the profile holds a
        // path.
        waitUntil { !profile().userProfileImagePath.isNullOrEmpty() }
        val first = profile().userProfileImagePath!!
        // The path is the user's image folder plus a 36-character name of lowercase hex and
        // dashes, the length of a UUID string.
        assertTrue(first, first.matches(Regex("images/$uid/[0-9a-f-]{36}")))
        assertTrue(storedFile(first).length() > 0)

        // a photo exists: the app asks first; Cancel keeps it
        settings.findViewById<View>(R.id.change_profile_photo_layout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(first, profile().userProfileImagePath)
        assertTrue(storedFile(first).isFile)

        // Yes deletes the old one and stores the new one
        settings.findViewById<View>(R.id.change_profile_photo_layout).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(storedFile(first).exists())
        // Once confirmed, the old file is gone and the path is cleared to an empty string before
        // any new photo is picked.
        assertEquals("", profile().userProfileImagePath)
        settings.pickAndCrop(image)
        waitUntil { !profile().userProfileImagePath.isNullOrEmpty() }
        val second = profile().userProfileImagePath!!
        // A new name each time, so the replacement never reuses the old file's path.
        assertNotEquals(first, second)
        assertTrue(storedFile(second).isFile)
    }

    @Test
    fun theUnpaidStoreKeepsAdsAPurchaseMakesTheProfileAdFreeAndTheStoresAnswerStaysInForce() {
        val unpaid = openSettings()
        // Reads the banner layout's visibility on the given screen.
        val banner = { screen: Activity -> screen.findViewById<View>(R.id.main_activity_view_banner_ad_layout).visibility }
        // The home screen opened on the way to Settings shows its banner while nothing is bought.
        assertEquals(View.VISIBLE, banner(home))
        val adFreeKey = unpaid.getString(R.string.ad_removal_product_id)
        assertEquals(unpaid.getString(R.string.disabled), unpaid.findViewById<TextView>(R.id.premium_version_enabled_text).text.toString())
        // With nothing bought, the tap grants nothing: the local flag stays false and no profile
        // is written at all.
        unpaid.findViewById<View>(R.id.premium_version_layout).performClick()
        idle()
        assertFalse(prefs.getBoolean(adFreeKey, false))
        assertTrue(db.collection("user_profiles").get().also { idle() }.result!!.isEmpty)

        // only a test can set the store to paid; the app's own purchase path then grants ad-free
        FakeStore.purchasedSkus = setOf("remove_ads_premium")
        // Reopening reruns the screens' start-up work against the now-paid store.
        val settings = openSettings()
        settings.findViewById<View>(R.id.premium_version_layout).performClick()
        idle()
        assertEquals(true, profile().adFreePremium)
        assertTrue(prefs.getBoolean(adFreeKey, false))
        assertEquals(settings.getString(R.string.enabled), settings.findViewById<TextView>(R.id.premium_version_enabled_text).text.toString())
        assertEquals(settings.getString(R.string.ad_free_purchase_info),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // Asks the billing client for owned in-app items; the single purchase must already be
        // acknowledged.
        val owned = BillingClient.newBuilder(settings).build().queryPurchases(BillingClient.SkuType.INAPP).purchasesList!!
        assertTrue(owned.single().isAcknowledged)
        // A home screen started now hides its banner.
        assertEquals(View.GONE, banner(show(MainActivityView::class.java, null)))

        // the store no longer has the purchase (refund): the next visit to Settings takes ad-free away
        FakeStore.purchasedSkus = emptySet()
        // The new visit to Settings queries the store again and clears ad-free in both the profile
        // and the local flag.
        openSettings()
        assertEquals(false, profile().adFreePremium)
        assertFalse(prefs.getBoolean(adFreeKey, true))
    }

    @Test
    fun contactUsOffersTheSupportAddressThroughAChooser() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.contact_us_button).performClick()
        // Contact opens a chooser that wraps the real intent instead of sending the mail directly.
        val chooser = settings.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        // The wrapped intent sends to a mailto address, and its scheme-specific part is exactly
        // the support address.
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("support@app-contact.example", email.data!!.schemeSpecificPart)
    }

    @Test
    fun changelogsListTheEnabledOnesUpToThisVersionNewestFirst() {
        // the server's changelogs
        fun changelog(version: Int, day: Long, enabled: Boolean, text: String) =
            db.collection("changelogs").add(ChangelogEvent("c$version", version, Date(day * 86_400_000L),
                Date(day * 86_400_000L), mutableListOf(text), enabled))
        // Only the versions two below and equal to the build's version code may show: the one just
        // below is disabled, and the one above is newer than this build.
        changelog(BuildConfig.VERSION_CODE - 2, 18_000, true, "Smoke events")
        changelog(BuildConfig.VERSION_CODE, 19_000, true, "Recipes")
        changelog(BuildConfig.VERSION_CODE - 1, 18_500, false, "Withdrawn")
        changelog(BuildConfig.VERSION_CODE + 1, 19_500, true, "Not released yet")
        idle()

        val settings = openSettings()
        settings.findViewById<View>(R.id.changelogs_btn).performClick()
        val intent = settings.nextStarted()!!
        assertEquals(ChangelogsActivity::class.java.name, intent.component!!.className)
        val changelogs = show(ChangelogsActivity::class.java, intent)
        val list = changelogs.findViewById<RecyclerView>(R.id.changelog_recyclerview)
        // Measuring and laying out the list makes the RecyclerView create its rows; 1000 by 2000
        // is room enough for both.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val texts = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_view).text.toString() }
        // The current version's entry comes first, and each text is a bullet, the line and two
        // newlines.
        assertEquals(listOf("\u2022 Recipes\n\n", "\u2022 Smoke events\n\n"), texts)
    }

    @Test
    fun logOutSignsOutAndReturnsToTheLoginScreen() {
        val settings = openSettings()
        // A stored device token, so the test can see logout clear it to an empty string.
        prefs.edit().putString("LATEST_USER_DEVICE_TOKEN", "token-1").commit()
        settings.findViewById<View>(R.id.logout_button).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("", prefs.getString("LATEST_USER_DEVICE_TOKEN", null))
        val next = settings.nextStarted()!!
        assertEquals(Auth::class.java.name, next.component!!.className)
        // The login screen is started with CLEAR_TASK, and Settings finishes too.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(settings.isFinishing)
    }
}
