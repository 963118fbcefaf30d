/*
 * Robolectric tests for the older MainActivity home screen. Smokes are saved through SmokeService
 * into Firestore for a freshly signed-in user, then the activity is started and its lists, stat
 * counters and settings button are checked. The second test asks for two in-progress deletes back
 * to back through the adapter's delete callback. It checks that both the list and the smokes
 * collection end up empty.
 */
package com.synonor.smokelog.ui.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.R
import com.synonor.smokelog.TestSupport
import com.synonor.smokelog.TestSupport.idle
import com.synonor.smokelog.TestSupport.nextStarted
import com.synonor.smokelog.smokes.InProgressSmokeCardViewModelAdapter
import com.synonor.smokelog.smokes.SmokeService
import com.synonor.smokelog.smokes.model.Smoke
import com.synonor.smokelog.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Date
import java.util.concurrent.TimeUnit

/** The old home screen (v1): it still starts and lists the signed-in user's smokes. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsAndListsTheUsersCompletedSmokesWithStats() {
        // The class has no @Before, so each test sets up its own install and user.
        TestSupport.freshInstall()
        val uid = TestSupport.signedInUser()
        val now = Date().time
        // Two smokes of 5h 20m each, dated 3 days and 1 day ago.
        listOf("Pork butt" to 3, "Beef ribs" to 1).forEach { (title, days) ->
            val smoke = Smoke(userId = uid, title = title, date = Date(now - TimeUnit.DAYS.toMillis(days.toLong())),
                smokeTimeHours = 5, smokeTimeMinutes = 20)
            SmokeService().saveSmokeForUser(FirebaseFirestore.getInstance(), smoke, false) { _, _ -> }
        }
        idle()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The extra 100 ms on the main looper lets the RecyclerView lay out its rows.
        // findViewHolderForAdapterPosition returns null for rows not laid out.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val list = main.findViewById<RecyclerView>(R.id.smokes_recycler_view)
        // The smoke from 1 day ago comes before the one from 3 days ago, so the list is newest
        // first.
        assertEquals(listOf("Beef ribs", "Pork butt"), (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.smoke_name_smoke_card_view).text.toString()
        })
        assertEquals("2", main.findViewById<TextView>(R.id.total_cooks_count).text.toString())
        // 2 × 5h 20m = 10h 40m.
        assertEquals("10h 40m", main.findViewById<TextView>(R.id.smoke_time_count).text.toString())

        main.findViewById<View>(R.id.settings_button_image).performClick()
        assertEquals(SettingsActivity::class.java.name, main.nextStarted()!!.component!!.className)
    }

    @Test
    fun twoInProgressSmokesDeletedOneAfterTheOtherAreBothRemoved() {
        TestSupport.freshInstall()
        val uid = TestSupport.signedInUser()
        val db = FirebaseFirestore.getInstance()
        listOf("Brisket on now", "Ribs on now").forEach { title ->
            SmokeService().saveSmokeForUser(db, Smoke(inProgress = true, userId = uid, title = title, date = Date()), false) { _, _ -> }
        }
        idle()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val adapter = main.findViewById<RecyclerView>(R.id.in_progress_smokes_recycler_view).adapter as InProgressSmokeCardViewModelAdapter
        // Destructuring a list needs at least two elements, so this also asserts that both
        // in-progress smokes were loaded.
        val (first, second) = adapter.getList().toList()
        // the second delete is asked for before the first one answers
        adapter.deleteSmokeCallback(first, 0)
        adapter.deleteSmokeCallback(second, 1)
        idle()
        assertEquals(0, adapter.itemCount)
        // The query is idled inside let before its result is read, since the task has not finished
        // when get() returns.
        assertTrue(db.collection("smokes").get().let { idle(); it.result!!.isEmpty })
    }
}
