/*
 * Stores one user's previously entered values for each smoke-log field as string lists, with a
 * last-updated date.
 */
package com.synonor.smokelog.smokes.model

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * Every parameter has a default, so a no-argument constructor exists; lists start empty but may
 * still be set to null.
 */
data class SmokePreFills(
    val userId: String? = "",
    var lastUpdated: Date? = null,
    var smokersAlreadyUsed: List<String>? = ArrayList(),
    var woodFuelSourcesAlreadyUsed: List<String>? = ArrayList(),
    var meatTypesAlreadyUsed: List<String>? = ArrayList(),
    var meatCutsAlreadyUsed: List<String>? = ArrayList(),
    var woodAcquiredFromAlreadyUsed: List<String>? = ArrayList(),
    var smokerSetup: List<String>? = ArrayList(),
    var preparations: List<String>? = ArrayList(),
    var recipeCategories: List<String>? = ArrayList()
): Serializable
