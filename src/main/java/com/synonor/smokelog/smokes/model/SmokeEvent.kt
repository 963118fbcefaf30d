/*
 * Holds one timestamped cook reading or action, and implements Serializable so Java serialization
 * can write it.
 */
package com.synonor.smokelog.smokes.model

import java.io.Serializable
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and the
 * temperatures start at -1.0.
 */
data class SmokeEvent(
        var id: String? = "",
        var dateTime: Date? = null,
        var meatTemperature: Double? = -1.0,
        var cookerTemperature: Double? = -1.0,
        var weatherTemperature: Double? = -1.0,
        var actions: String? = "",
        var imagePath: String? = "",
        var smokeStart: Boolean? = false,
        var smokeEnd: Boolean? = false): Serializable
