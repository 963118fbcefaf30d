/*
 * Decides when to ask the user for a Play Store review and shows that prompt.
 * shouldShowReviewRequestDialog checks the preferences for an earlier review click, the date of
 * the last prompt and the account's age, and stores today's date when it approves. It is also the
 * only place that loads the preferences that showReviewRequest's review button writes to, so it
 * must be called first on the same instance. showReviewRequest shows a two-button dialog and, if
 * the user chooses to review, runs the in-app review flow and reports the outcome through the
 * callback.
 */
package com.synonor.smokelog.ui.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.synonor.smokelog.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class ReviewRequestService(val activity: Activity, val firebaseAnalytics: FirebaseAnalytics) {
    /**
     * Assigned only in shouldShowReviewRequestDialog, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences
    val hasClickedToReviewSharedPrefCode = "HAS_CLICKED_TO_REVIEW"
    val lastDateReviewRequestSharedPrefCode = "LAST_DATE_REVIEW_REQUEST"

    fun shouldShowReviewRequestDialog(isSmokeStillInProgress: Boolean?): Boolean {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // A null flag is treated like a smoke still in progress, so no prompt is shown.
        if (isSmokeStillInProgress == null || isSmokeStillInProgress) {
            return false
        } else if (sharedPreferences.getBoolean(hasClickedToReviewSharedPrefCode, false)) {
            return false
        } else {
            val dateStr = sharedPreferences.getString(lastDateReviewRequestSharedPrefCode, null)
            if (!dateStr.isNullOrEmpty()) {
                val date = try {
                    SimpleDateFormat("MM/dd/yy").parse(dateStr)
                } catch (e: ParseException) {
                    FirebaseCrashlytics.getInstance().log("Failure to parse date ($dateStr) into format MM/dd/yy")
                    // An unreadable stored date is logged and the prompt is skipped.
                    return false
                }
                // The day count is truncated: 180 days and 23 hours gives 180, which still blocks
                // the prompt, while 181 days lets it through.
                val dateDiff = TimeUnit.MILLISECONDS.toDays(Date().time - date.time)
                if (dateDiff <= 180) {
                    return false
                }
            }
            // If no creation date is stored, the current time is used, which gives 0 days and
            // withholds the prompt.
            val startDate = sharedPreferences.getLong("USER_CREATION_DATE_LONG", Date().time)
            val daysSinceCreation = TimeUnit.MILLISECONDS.toDays(Date().time - startDate)
            // A user created 61 days ago passes this check, while one created 60 or fewer days ago
            // is blocked.
            if (daysSinceCreation <= 60) {
                return false
            }
            // Storing today's date here starts the 180-day wait before the next prompt, even if
            // the user then picks not now.
            sharedPreferences.edit().putString(lastDateReviewRequestSharedPrefCode, DateUtils().getFormattedShortDate(Date())).apply()
            return true
        }
    }

    /**
     * The callback gets true only when launchReviewFlow succeeds. It gets false for not now, for a
     * failed review request and for a failed launch.
     */
    fun showReviewRequest(callback: (reviewProcessCompleted: Boolean) -> Unit) {
        firebaseAnalytics.logEvent(FirebaseKeys.SHOWN_REVIEW_REQUEST_DIALOG.toString(), Bundle())
        val reviewDialog = AlertDialog.Builder(activity).create()

        reviewDialog.setTitle(activity.getText(R.string.review_app))
        reviewDialog.setMessage(activity.getText(R.string.review_app_dialog_message))
        // The positive slot carries the not-now label, so this button ends the process without a
        // review.
        reviewDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.not_now), DialogInterface.OnClickListener { _, _ ->
            callback(false)
        })
        reviewDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.review_app), DialogInterface.OnClickListener { _, _ ->
            firebaseAnalytics.logEvent(FirebaseKeys.CLICKED_TO_REVIEW_APP.toString(), Bundle())
            // This flag is set before the flow starts, so later checks return false whatever the
            // flow's result.
            sharedPreferences.edit().putBoolean(hasClickedToReviewSharedPrefCode, true).apply()
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result
                    // The flow is launched only with the ReviewInfo from a successful request.
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    flow.addOnSuccessListener {
                        // The flow has finished; report the process as completed (a failure is
                        // reported below).
                        firebaseAnalytics.logEvent(FirebaseKeys.COMPLETED_REVIEW_PROCESS.toString(), Bundle())
                        callback(true)
                    }
                    flow.addOnFailureListener {
                        FirebaseCrashlytics.getInstance().log("Error inside of launching the review flow")
                        callback(false)
                    }
                } else {
                    callback(false)
                }
            }
            // The complete listener above already reports the failure to the callback.
            request.addOnFailureListener {
                FirebaseCrashlytics.getInstance().log("Error inside of getting the review flow")
            }
        })
        reviewDialog.show()
    }
}
