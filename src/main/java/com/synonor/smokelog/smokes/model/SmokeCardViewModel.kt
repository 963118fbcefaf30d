/*
 * Carries a smoke's display data as one mutable record, with the smoke time split into hours and
 * minutes.
 */
package com.synonor.smokelog.smokes.model

import java.util.Date

/**
 * Every property is nullable and has no default, so all eight must be passed, and data-class
 * equality and copy use them all.
 */
data class SmokeCardViewModel  (var name: String?,
                           var date: Date?,
                           var hoursSmokeTime: Int?,
                           var minutesSmokeTime: Int?,
                           var imagePath: String?,
                           var rating: Int?,
                           var id: String?,
                           var isPublic: Boolean?)
