/*
 * Holds one logged smoke as a serializable data class whose properties all have defaults, plus a
 * like count derived from its likes map.
 */
package com.synonor.smokelog.smokes.model

import java.io.Serializable
import java.util.Date

/**
 * Because every parameter has a default, the class can be built with no arguments; numbers then
 * start at -1 and strings empty, so -1 rather than null marks an unset value. Equality and hashing
 * cover every constructor property, including the vars, so changing id or lastUpdated changes a
 * stored hash. publicLikesCount sits in the body, so it is left out of equality; three likes give
 * 3, and a null map gives 0.
 */
data class Smoke(
    var id: String? = "",
    var inProgress: Boolean? = false,
    var isPublic: Boolean? = false,
    val userId: String? = "",
    val title: String? = "",
    val imagePath: String? = "",
    val date: Date? = null,
    val weatherTemperature: Int? = -1,
    val weatherHumidity: Int? = -1,
    val weatherWindSpeed: Int? = -1,
    val meatType: String? = "",
    val meatCut: String? = "",
    val meatPurchasedFrom: String? = "",
    val meatQualityGrade: String? = "",
    val meatWeight: Double? = -1.0,
    val price: Double? = -1.0,
    val smokerSetup: String? = "",
    val preparations: String? = "",
    val smokerUsed: String? = "",
    val woodFuelSource: String? = "",
    val woodAcquiredFrom: String? = "",
    var smokeTimeHours: Int? = -1,
    var smokeTimeMinutes: Int? = -1,
    val restTimeHours: Int? = -1,
    val restTimeMinutes: Int? = -1,
    val notes: String? = "",
    val improvements: String? = "",
    val rating: Int? = -1,
    val events: MutableList<SmokeEvent>? = mutableListOf(),
    var lastUpdated: Date? = null,
    var dateCreated: Date? = null,
    val otherImages: MutableList<String>? = mutableListOf(),
    var temperatureUnit: String? = "",
    var weightUnit: String? = "",
    var currencyCode: String? = "",
    var speedUnit: String? = "",
    var featured: Boolean? = false,
    var publicLikes: MutableMap<String, SmokeLike>? = mutableMapOf(),
    var recipeIds: MutableList<String>? = mutableListOf(),
) : Serializable {
    // Stored with every save as the number of likes; "Most Likes" orders public smokes by it.
    val publicLikesCount: Int
        get() = publicLikes?.size ?: 0
}
