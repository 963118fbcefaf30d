/*
 * Holds a duration as hours and minutes, either possibly null.
 */
package com.synonor.smokelog.smokes.model

data class SmokeTime(
        val hours : Int?,
        val minutes: Int?
)
