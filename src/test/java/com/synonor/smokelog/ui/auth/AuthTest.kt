/*
 * Robolectric tests that drive the sign-in activity Auth, and the screens it leads to, through
 * their real views. Each test checks the outcome in Firebase Auth, Firestore, shared preferences,
 * toasts, dialogs and the intents the activities start. setUp hands every test whatever
 * TestSupport.freshInstall sets up. Tests that need an existing account make one with
 * TestSupport.signedInUser and sign out again when the login form itself is under test. Each user
 * action is followed by idle() before the assertions that depend on it. The last tests cover
 * registration, storing the device messaging token per user, and the notifications
 * FirebaseMessagingServiceUtil posts for a like message.
 */
package com.synonor.smokelog.ui.auth

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import com.synonor.smokelog.MainApplication
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.TestSupport.type
import com.synonor.smokelog.ui.mainv2.MainActivityView
import com.synonor.smokelog.ui.viewsmoke.ViewSmokeActivity
import com.synonor.smokelog.utils.notifications.FirebaseMessagingServiceUtil
import com.synonor.smokelog.utils.notifications.UserNotificationDeviceToken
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * A getter rather than a stored value, so each use asks PreferenceManager again for the
     * default preferences of TestSupport.app. The tests both seed the app's flags and read back
     * what the activities wrote through it.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(TestSupport.app)

    /**
     * Runs before every test in this class, so no test here has to reset state itself.
     */
    @Before
    fun setUp() = TestSupport.freshInstall()

    /**
     * setup() takes Auth through create, start and resume with no intent extras. The extra idle()
     * lets work queued at start finish before the caller looks. Only the activity is returned, so
     * callers that need further lifecycle steps build their own controller.
     */
    private fun startAuth(): Auth = Robolectric.buildActivity(Auth::class.java).setup().get().also { idle() }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both read as hidden. If the id is not in the
     * layout, the property read on the null view throws rather than returning false.
     */
    private fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun firstOpenFromTheLauncherShowsOnboardingAndFinishShowsTheLoginForm() {
        val app = TestSupport.app
        assertTrue(app is MainApplication)
        // The launch intent comes from the package manager, so this asserts that the launcher
        // entry of the installed app resolves to Auth.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Auth::class.java.name, launch.component!!.className)
        // Starting Auth with exactly the launcher's intent means onboarding is decided from what a
        // real first open sends.
        val auth = Robolectric.buildActivity(Auth::class.java, launch).setup().get()
        idle()

        assertTrue(auth.visible(R.id.onboarding_layout))
        assertFalse(auth.visible(R.id.login))
        // Three pages: the first two forward clicks reach the last page, where the button must
        // read the finish label. Only the third click ends onboarding.
        assertEquals(3, auth.findViewById<ViewPager>(R.id.onboarding_view_pager).adapter!!.count)
        val forward = auth.findViewById<Button>(R.id.onboarding_forward_button)
        forward.performClick(); idle()
        forward.performClick(); idle()
        assertEquals(auth.getString(R.string.finish_label), forward.text.toString())
        forward.performClick(); idle()

        // getBoolean defaults to true here, so the assertion passes only if finishing onboarding
        // wrote FIRST_OPEN as false explicitly, not merely left it unset.
        assertFalse(prefs.getBoolean("FIRST_OPEN", true))
        assertFalse(auth.visible(R.id.onboarding_layout))
        assertTrue(auth.visible(R.id.login))

        // a later open goes straight to the login form
        val again = startAuth()
        assertTrue(again.visible(R.id.login))
        assertFalse(again.visible(R.id.onboarding_layout))
    }

    @Test
    fun loginWithEmailAndPasswordOpensTheHomeScreenAndWrongOnesShowTheAppsMessages() {
        // The account is created and then signed out, so it exists in Firebase Auth while Auth
        // still shows the login form instead of forwarding to home.
        TestSupport.signedInUser("cook@example.com", "smoked1")
        FirebaseAuth.getInstance().signOut()
        // The controller is kept so the test can later pause and resume the same Auth instance.
        val controller = Robolectric.buildActivity(Auth::class.java).setup().also { idle() }
        val auth = controller.get()

        auth.type(R.id.email_address, "cook@example.com")
        auth.type(R.id.password, "wrong-password")
        auth.findViewById<Button>(R.id.login).performClick(); idle()
        // A known email with a wrong password gives the invalid_email_or_password toast and leaves
        // nobody signed in.
        assertEquals(auth.getString(R.string.invalid_email_or_password), ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)

        // The password is still the wrong one, but an unknown email must give the different
        // invalid_user message, so Auth tells the two failures apart.
        auth.type(R.id.email_address, "nobody@example.com")
        auth.findViewById<Button>(R.id.login).performClick(); idle()
        assertEquals(auth.getString(R.string.invalid_user), ShadowToast.getTextOfLatestToast())

        // an empty field is refused before any sign-in
        auth.type(R.id.password, "")
        auth.findViewById<Button>(R.id.login).performClick(); idle()
        // The refusal shows as the EditText error on the password field, not as a toast.
        assertEquals(auth.getString(R.string.cannot_be_empty), auth.findViewById<EditText>(R.id.password).error)

        controller.pause().resume() // as after a cancelled Google account picker
        auth.type(R.id.email_address, "cook@example.com")
        auth.type(R.id.password, "smoked1")
        auth.findViewById<Button>(R.id.login).performClick(); idle()
        // Only after the pause and resume do the right credentials sign in; Auth then starts
        // MainActivityView and finishes itself.
        assertEquals("cook@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(MainActivityView::class.java.name, auth.nextStarted()!!.component!!.className)
        assertTrue(auth.isFinishing)
    }

    @Test
    fun googleSignInSignsInWithTheAccountsTokenAndACancelShowsNothing() {
        // Skipping onboarding puts the login form, and with it the Google button, on screen at
        // once.
        prefs.edit().putBoolean("FIRST_OPEN", false).commit()
        val auth = startAuth()
        (auth.findViewById<View>(R.id.google_sign_in_button) as ViewGroup).getChildAt(0).performClick()
        // Auth must ask for the sign-in result with request code 1. The same request intent is
        // replayed for each of the three results below.
        val request = shadowOf(auth).nextStartedActivityForResult
        assertEquals(1, request.requestCode)

        // the user backs out of the account picker: no message, still signed out
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(12501)))
        idle()
        // A null latest toast proves that Auth showed no message at all for the cancel.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)

        // a failed sign-in shows the app's message
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(8)))
        idle()
        assertEquals(auth.getString(R.string.google_login_failure), ShadowToast.getTextOfLatestToast())

        // No account picker runs under Robolectric, so the account is built directly from its
        // 12-parameter declared constructor, made accessible by reflection. The "id-token-1" value
        // is the token Auth must hand on to Firebase.
        val account = GoogleSignInAccount::class.java.declaredConstructors.first { it.parameterCount == 12 }.run {
            isAccessible = true
            newInstance(3, "google-id-1", "id-token-1", "griller@example.com", "Griller", null, null,
                Long.MAX_VALUE / 2000, "obfuscated", listOf<Any>(), null, null) as GoogleSignInAccount
        }
        // A success needs both the account and a success status in the result intent.
        shadowOf(auth).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        idle()
        // Only that some user is signed in is checked, not which email it carries.
        assertTrue(FirebaseAuth.getInstance().currentUser != null)
        assertEquals(auth.getString(R.string.success_google_auth), ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivityView::class.java.name, auth.nextStarted()!!.component!!.className)
    }

    @Test
    fun forgotPasswordSendsTheResetForAKnownEmailOnly() {
        // As in the login test, the account exists but nobody is signed in while the reset is
        // requested.
        TestSupport.signedInUser("known@example.com", "ribs123")
        FirebaseAuth.getInstance().signOut()
        val auth = startAuth()

        // Every call clicks the link again and works on the newest dialog, so each address is
        // tried in its own dialog.
        fun sendReset(email: String) {
            auth.findViewById<Button>(R.id.forgot_password_link).performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.forgot_password_edit_text).setText(email)
            dialog.findViewById<Button>(R.id.forgot_email_send_button).performClick()
            idle()
        }
        // The three addresses give three different toasts: a registered one succeeds, a
        // well-formed but unknown one is reported as invalid, and a malformed one asks for a valid
        // address.
        sendReset("known@example.com")
        assertEquals(auth.getString(R.string.success_reset_email_sent), ShadowToast.getTextOfLatestToast())
        sendReset("stranger@example.com")
        assertEquals(auth.getString(R.string.invalid_email_please_check), ShadowToast.getTextOfLatestToast())
        sendReset("not-an-email")
        assertEquals(auth.getString(R.string.enter_valid_email_adress), ShadowToast.getTextOfLatestToast())
        // After the malformed address the dialog is still open, so the user can correct the
        // address in place.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun registerValidatesAsTypedConfirmsCreatesTheAccountAndOpensHomeOnce() {
        // The stored flag skips onboarding so the register link is on screen.
        prefs.edit().putBoolean("FIRST_OPEN", false).commit()
        val authController = Robolectric.buildActivity(Auth::class.java).setup()
        idle()
        val auth = authController.get()
        auth.findViewById<Button>(R.id.register_email_btn_link).performClick()
        // Pausing and stopping Auth mirrors the system covering it while the register screen is in
        // front.
        authController.pause().stop() // Auth is covered by the register screen
        // RegisterActivity is built from the very intent Auth started, so any extras Auth added
        // reach it.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, auth.nextStarted()).setup().get()
        idle()

        val button = register.findViewById<Button>(R.id.register_link)
        register.type(R.id.email_address, "new@example.com")
        register.type(R.id.password, "pulledpork")
        // The second password lacks its last letter, so the button stays disabled and the mismatch
        // error appears on the first password field.
        register.type(R.id.password_second, "pulledpor")
        idle()
        assertFalse(button.isEnabled)
        assertEquals(register.getString(R.string.invalid_passwords_match_error), register.findViewById<EditText>(R.id.password).error)
        register.type(R.id.password_second, "pulledpork")
        idle()
        assertTrue(button.isEnabled)

        button.performClick()
        // The register button only opens a confirmation dialog; the account is created after its
        // positive button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("new@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(MainActivityView::class.java.name, register.nextStarted()!!.component!!.className)
        // The second nextStarted is null, so confirming started home once and not twice.
        assertNull(register.nextStarted())
    }

    @Test
    fun aSignedInUsersDeviceTokenIsStoredOnceThenHomeOpens() {
        // signedInUser returns the new user's uid, which the device document is matched by below.
        val uid = TestSupport.signedInUser()
        val auth = startAuth()
        assertEquals(MainActivityView::class.java.name, auth.nextStarted()!!.component!!.className)
        assertTrue(auth.isFinishing)
        // The default of 0 makes this fail unless Auth stored a positive creation time for the
        // user.
        assertTrue(prefs.getLong("USER_CREATION_DATE_LONG", 0) > 0)

        val token = prefs.getString("LATEST_USER_DEVICE_TOKEN", "")!!
        assertTrue(token.isNotEmpty())
        // Exactly one device document must exist for this uid after the first start.
        val devices = FirebaseFirestore.getInstance().collection("user_notification_devices")
            .whereEqualTo("userId", uid).get()
        idle()
        assertEquals(1, devices.result!!.size())
        // The document's deviceTokens map is keyed by this device's ANDROID_ID and must hold the
        // same token that was stored in preferences.
        val deviceId = Settings.Secure.getString(auth.contentResolver, Settings.Secure.ANDROID_ID)
        assertEquals(token, devices.result!!.documents[0].toObject(UserNotificationDeviceToken::class.java)!!.deviceTokens[deviceId])

        // a new token from the messaging service is uploaded at the next start
        Robolectric.setupService(FirebaseMessagingServiceUtil::class.java).onNewToken("rotated-token")
        startAuth()
        // The whole collection is read, not just this user's documents. A count of 1 after the
        // rotated token shows the start updated the existing document instead of adding a second
        // one.
        val updated = FirebaseFirestore.getInstance().collection("user_notification_devices").get()
        idle()
        assertEquals(1, updated.result!!.size())
        assertTrue(prefs.getString("LATEST_USER_DEVICE_TOKEN", "")!!.isNotEmpty())
    }

    @Test
    fun aLikeMessagePostsANotificationThatOpensTheSmokeUnlessSwitchedOff() {
        val service = Robolectric.setupService(FirebaseMessagingServiceUtil::class.java)
        // The keys are the ones the service reads from a message's data map.
        val data = mapOf("notificationType" to "SMOKE_LIKE", "notificationTitle" to "New like",
            "notificationMessage" to "Sam liked your brisket", "smokeId" to "smoke-1",
            "smokeTitle" to "Brisket", "imagePath" to "images/u/1")
        val notifications = shadowOf(TestSupport.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // With the likes preference switched off, a like message posts nothing.
        prefs.edit().putBoolean("get_notifications_for_smoke_likes", false).commit()
        service.onMessageReceived(RemoteMessage("sender", data))
        assertEquals(0, notifications.allNotifications.size)

        prefs.edit().putBoolean("get_notifications_for_smoke_likes", true).commit()
        service.onMessageReceived(RemoteMessage("sender", data))
        // single() also asserts that exactly one notification was posted once the preference is
        // on.
        val notification = notifications.allNotifications.single()
        assertEquals("New like", shadowOf(notification).contentTitle)
        // Tapping opens ViewSmokeActivity. The data values arrive under different extra names:
        // smokeId becomes smoke_id, smokeTitle becomes smoke_name, imagePath becomes
        // smoke_image_path.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ViewSmokeActivity::class.java.name, tap.component!!.className)
        assertEquals("smoke-1", tap.getStringExtra("smoke_id"))
        assertEquals("Brisket", tap.getStringExtra("smoke_name"))
        assertEquals("images/u/1", tap.getStringExtra("smoke_image_path"))
        assertTrue(tap.getBooleanExtra("public_smoke_view_from_notification", false))
        // A second message for another smoke must carry its own id in the newest notification's
        // intent, not the first message's extras.
        service.onMessageReceived(RemoteMessage("sender", data + ("smokeId" to "smoke-2")))
        assertEquals("smoke-2", shadowOf(notifications.allNotifications.last().contentIntent).savedIntent.getStringExtra("smoke_id"))
    }
}
