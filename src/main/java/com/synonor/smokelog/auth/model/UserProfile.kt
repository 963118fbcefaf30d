/*
 * Holds one user's profile and settings as a serializable data class whose properties are all
 * nullable, mutable and defaulted, so it can be built with no arguments.
 */
package com.synonor.smokelog.auth.model

import java.io.Serializable
import java.util.Date

/**
 * Defaults turn on both notification flags and calculateSmokeTimeFromEvents, turn off
 * adFreePremium and both profile-visibility flags, and use fahrenheit, lb, USD and mph units.
 */
data class UserProfile(
    var userId: String? = "",
    var publicUsername: String? = "",
    var publicUsernameLowerCase: String? = "",
    var lastUpdated: Date? = null,
    var adFreePremium: Boolean? = false,
    var userProfileImagePath: String? = "",
    var calculateSmokeTimeFromEvents: Boolean? = true,
    var getNotificationsFromLikes: Boolean? = true,
    var getNotificationsFromComments: Boolean? = true,
    var completedSmokesDefaultSource: String? = "Date (Newest First)",
    var temperatureUnit: String? = "fahrenheit",
    var weightUnit: String? = "lb",
    var currencyUnit: String? = "USD",
    var speedUnit: String? = "mph",
    var showFavoriteSmokesInUserProfile: Boolean? = false,
    var showSmokinStatsInUserProfile: Boolean? = false,
): Serializable
