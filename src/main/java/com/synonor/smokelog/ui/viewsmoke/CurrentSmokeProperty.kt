/*
 * Returns a reference bound to the given activity's currentSmoke property.
 */
package com.synonor.smokelog.ui.viewsmoke

fun currentSmokeProperty(activity: ViewSmokeActivity) = activity::currentSmoke
