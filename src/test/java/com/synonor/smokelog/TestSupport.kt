package com.synonor.smokelog

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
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

    /** As a fast scroll does, binds the holder that shows row `shown` to row `earlier`, then back; returns the row's view. */
    fun RecyclerView.rebind(earlier: Int, shown: Int): View {
        val holder = findViewHolderForAdapterPosition(shown)!!
        @Suppress("UNCHECKED_CAST") val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val params = holder.itemView.layoutParams
        adapter.onBindViewHolder(holder, earlier)
        adapter.onBindViewHolder(holder, shown)
        holder.itemView.layoutParams = params // the list keeps its own layout params on a row, as RecyclerView does
        return holder.itemView
    }

    /**
     * Rebinds as [rebind] does before the image lookups that the first bind started have ended; then
     * asserts that those late lookups leave the image views `imageIds` as the second bind set them.
     * Controllers are told apart by id, as Fresco may reuse a view's controller for a new image.
     */
    fun RecyclerView.assertLateImagesDropped(earlier: Int, shown: Int, vararg imageIds: Int): View {
        val row = rebind(earlier, shown)
        val images = imageIds.map { row.findViewById<SimpleDraweeView>(it) }
        fun controllerIds() = images.map { (it.controller as AbstractDraweeController<*, *>?)?.id }
        val controllers = controllerIds()
        idle()
        assertEquals(controllers, controllerIds())
        return row
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity
}
