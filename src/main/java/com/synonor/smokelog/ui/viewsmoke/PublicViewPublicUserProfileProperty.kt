package com.synonor.smokelog.ui.viewsmoke

/**
 * Bound reference: get and set act on the given activity's property.
 */
fun publicViewPublicUserProfileProperty(activity: ViewSmokeActivity) = activity::publicViewPublicUserProfile
