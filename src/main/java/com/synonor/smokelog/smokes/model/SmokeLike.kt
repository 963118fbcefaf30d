/*
 * Serializable record of a changeable, nullable liked flag and a date fixed at construction.
 */
package com.synonor.smokelog.smokes.model

import java.io.Serializable
import java.util.Date

data class SmokeLike(
        var liked: Boolean? = null,
        val date: Date? = null
) : Serializable
