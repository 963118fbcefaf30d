package com.synonor.smokelog.statistics

import com.google.firebase.firestore.FirebaseFirestore
import com.synonor.smokelog.statistics.model.Statistic

class StatisticsService(
    val firestoreDb: FirebaseFirestore
) {
    private val STATISTICS_COLLECTION = "statistics"
    private val USER_ID_FIELD = "userId"

    /**
     * The callback runs once, after the query completes, and always gets a non-null Statistic;
     * false means failure or no entry.
     */
    fun fetchStatisticsForUser(userId: String, callback: (Boolean, Statistic) -> Unit ) {
        firestoreDb.collection(STATISTICS_COLLECTION)
            .whereEqualTo(USER_ID_FIELD, userId)
            .get()
            .addOnCompleteListener { result ->
                if (result.isSuccessful) {
                    // User may not have a statistic entry -> return empty Statistic object
                    if (result.result == null) {
                        callback(false, Statistic())
                    } else {
                        // The statistics documents here are cast to Statistic objects
                        val statistics = ArrayList<Statistic>()
                        result.result?.forEach {
                            val statistic = it.toObject(Statistic::class.java)
                            statistics.add(statistic)
                        }

                        // Return first element in ArrayList with success
                        // Users should only have one statistic document
                        if (statistics.size == 0) {
                            // No matching document is reported like a failure, so callers cannot
                            // tell the two apart.
                            callback(false, Statistic())
                        } else {
                            // Extra documents for the same user are ignored.
                            callback(true, statistics[0])
                        }
                    }
                } else {
                    callback(false, Statistic())
                }
            }
    }

    // Consumes total Smoke time in minutes and returns [x]h [y]m display string
    fun getTotalSmokeTimeDisplayFromTotalMinutes(totalMinutes: Long?): String {
        // For example, 135 minutes gives "2h 15m"; null, zero or negative gives "0h 0m".
        return if (totalMinutes != null && totalMinutes > 0) {
            "${totalMinutes/60}h ${totalMinutes % 60}m"
        } else {
            "0h 0m"
        }
    }
}
