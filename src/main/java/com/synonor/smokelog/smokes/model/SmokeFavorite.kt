/*
 * Flat Serializable record that pairs two user ids with a smoke's details and a profile's image
 * and username in one object.
 */
package com.synonor.smokelog.smokes.model

import java.io.Serializable
import java.util.Date

/**
 * Time fields and rating default to -1 rather than null; rating alone is val, so it is fixed once
 * constructed.
 */
data class SmokeFavorite(
        var userIdWhoLikedSmoke: String? = null,
        var userIdWhoOwnsSmoke: String? = null,
        var smokeId: String? = null,
        var smokeName: String? = null,
        var smokeImagePath: String? = null,
        var smokeDate: Date? = null,
        var smokeTimeHours: Int? = -1,
        var smokeTimeMinutes: Int? = -1,
        val rating: Int? = -1,
        var userProfileImagePath: String? = null,
        var userProfileUsername: String? = null,
        var dateCreated: Date? = null
) : Serializable
