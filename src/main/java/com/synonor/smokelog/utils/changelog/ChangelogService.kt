/*
 * Reads changelog entries from a Firestore collection and passes results to callers through
 * callbacks, because each query completes asynchronously. getNewestChangelog decides whether to
 * show the changelog for the running build. It uses SharedPreferences for the user's creation time
 * and for the highest version already shown, and it updates that version when it decides to show
 * one. getAllChangelogs fetches every enabled entry up to the running version for a history list.
 * Every failure path still calls the callback, with false and an empty event or list.
 */
package com.synonor.smokelog.utils.changelog

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.synonor.smokelog.BuildConfig
import java.util.Date
import java.util.concurrent.TimeUnit

class ChangelogService(
    val sharedPreferences: SharedPreferences
) {

    /**
     * These names must match the Firestore collection and the document fields that toObject maps
     * onto ChangelogEvent properties.
     */
    private val CHANGELOG_COLLECTION = "changelogs"
    private val VERSION_CODE_FIELD = "versionCode"
    private val ENABLED_FIELD = "enabled"

    /**
     * Calls callback once, either at once or when the query completes; true means the event should
     * be shown, and false comes with an empty default event.
     */
    fun getNewestChangelog(
        firestoreDb: FirebaseFirestore,
        context: Context,
        callback: (Boolean, ChangelogEvent) -> Unit
    ) {
        val changelogCollectionRef = firestoreDb.collection(CHANGELOG_COLLECTION)
        // Matches only enabled documents for this exact build's versionCode.
        var changelogCollectionQuery = changelogCollectionRef.whereEqualTo(VERSION_CODE_FIELD, BuildConfig.VERSION_CODE)
            .whereEqualTo(ENABLED_FIELD, true)
        // A missing creation date defaults to now, so the age below is zero days and no query is
        // made.
        val userCreationTime = sharedPreferences.getLong("USER_CREATION_DATE_LONG", Date().time)

        // Check if we are newer than 5 days old. If we are, don't show new changelog popup
        val numberOfDays: Long = TimeUnit.DAYS.convert(Date().time - userCreationTime, TimeUnit.MILLISECONDS)
        // TimeUnit.convert truncates: an account 6 days old gives 6 and the query runs, while one
        // 4.9 days old gives 4 and it does not.
        if (numberOfDays >= 5) {
            changelogCollectionQuery.get()
                .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                    override fun onComplete(response: Task<QuerySnapshot>) {
                        if (response.isSuccessful) {
                            Log.d("FIREBASE FIRESTORE", "SUCCESSFUL QUERY OF COLLECTION")
                            // A successful task with a null result is handled like no match.
                            if (response.result == null) {
                                callback(false, ChangelogEvent())
                            } else {
                                Log.d("FIREBASE FIRESTORE", "COLLECTION SIZE " + response.result!!.size())

                                val changelogList = mutableListOf<ChangelogEvent>()
                                for (document in response.result!!) {
                                    val changelog: ChangelogEvent = document.toObject(ChangelogEvent::class.java)
                                    changelogList.add(changelog)
                                }

                                if (changelogList.isEmpty()) {
                                    callback(false, ChangelogEvent())

                                } else {

                                    var doShowChangelog = true
                                    // -1 means no changelog has been recorded as shown. Every
                                    // matched entry carries this build's versionCode. Example:
                                    // stored 41 with an entry for 42 shows it and stores 42, and a
                                    // later call for 42 returns false, so each version is shown
                                    // once.
                                    var versionCodeLastCompletedChangelog =
                                        sharedPreferences.getInt("last_shown_changelog_version", -1)

                                    // Only show the changelog if none has been shown yet for this or a newer version
                                    if (versionCodeLastCompletedChangelog == -1 || versionCodeLastCompletedChangelog < changelogList[0].versionCode!!) {
                                        // The version is saved before the callback runs, so a
                                        // repeat call for this version returns false even if the
                                        // caller never displays the event.
                                        doShowChangelog = true
                                        // Save that we are showing latest changelog to user
                                        sharedPreferences.edit().putInt(
                                            "last_shown_changelog_version",
                                            changelogList[0].versionCode!!
                                        ).apply()
                                    } else {
                                        doShowChangelog = false
                                    }

                                    // Only the first matched document is passed on, even when
                                    // several are enabled for this version.
                                    callback(doShowChangelog, changelogList[0])
                                }
                            }
                        } else {
                            Log.e("FIREBASE FIRESTORE", "ERROR QUERYING OF COLLECTION")
                            callback(false, ChangelogEvent())
                        }
                    }
                })
        } else {
            callback(false, ChangelogEvent())
        }
    }

    /**
     * Calls callback once when the query completes; false with an empty list on failure or a null
     * result, otherwise true with the list, which may be empty.
     */
    fun getAllChangelogs(
        firestoreDb: FirebaseFirestore,
        callback: (Boolean, MutableList<ChangelogEvent>) -> Unit
    ) {
        val changelogCollectionRef = firestoreDb.collection(CHANGELOG_COLLECTION)
        // Combining equality on enabled with a range and ordering on versionCode needs a matching
        // composite index in Firestore; without it the task fails and the error branch runs.
        var changelogCollectionQuery = changelogCollectionRef.whereEqualTo(
            ENABLED_FIELD, true)
            .whereLessThanOrEqualTo(VERSION_CODE_FIELD, BuildConfig.VERSION_CODE).orderBy(VERSION_CODE_FIELD)
        changelogCollectionQuery.get()
            .addOnCompleteListener(object : OnCompleteListener<QuerySnapshot> {
                override fun onComplete(response: Task<QuerySnapshot>) {
                    Log.d("FIREBASE FIRESTORE", "response.isSuccessful ${response.isSuccessful}")
                    if (response.isSuccessful) {
                        if (response.result == null) {
                            callback(false, mutableListOf())
                        } else {
                            Log.d("FIREBASE FIRESTORE", "COLLECTION SIZE " + response.result!!.size())

                            val changelogList = mutableListOf<ChangelogEvent>()
                            for (document in response.result!!) {
                                val changelog: ChangelogEvent = document.toObject(ChangelogEvent::class.java)
                                changelogList.add(changelog)
                            }

                            // Re-sorts the versionCode-ordered results so the newest release comes
                            // first; a null releaseDate counts as smallest and sorts last, and the
                            // stable sort keeps versionCode order for equal dates.
                            if (changelogList.size > 1) {
                                changelogList.sortByDescending { it.releaseDate }
                            }
                            // true is sent even for an empty list, so callers must check for
                            // emptiness themselves.
                            callback(true, changelogList)
                        }
                    } else {
                        callback(false, mutableListOf())
                    }
                }
            })
    }
}
