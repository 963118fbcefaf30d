package com.synonor.smokelog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Shared steps of the tests: a fresh install, a signed-in user, typing, and letting the main looper run. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** A fresh install: empty stores, no signed-in user, no preferences. */
    fun freshInstall() {
        FirebaseAuth.resetStandInForTests()
        FirebaseFirestore.resetStandInForTests()
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
        // a device always has an ANDROID_ID; Robolectric's settings start without one
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device-1")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets debounced (RxJava) work finish: real time passes on its threads, then the looper runs. */
    fun idleFor(millis: Long) {
        Thread.sleep(millis)
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        idle()
    }

    /** Registers an account (as RegisterActivity does) and leaves it signed in; returns its uid. */
    fun signedInUser(email: String = "pitmaster@example.com", password: String = "brisket1"): String {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("FIRST_OPEN", false).commit()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        idle()
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity
}
