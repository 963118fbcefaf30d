package com.synonor.smokelog.statistics.model

import java.io.Serializable
import java.util.Date

/**
 * All defaults give a no-argument constructor, needed by Firestore's toObject mapping.
 */
data class Statistic(
    var avgCooksPerMonth: Double? = 0.00, // Avg. Cooks Per month
    var lastUpdated: Date? = null, // Date statistic was last updated on
    var totalCookTime: Long? = 0, // Total cooking time for user (in total minutes)
    var totalCooks: Long? = 0, // Total cooks for user
    var userId: String? = ""
) : Serializable
