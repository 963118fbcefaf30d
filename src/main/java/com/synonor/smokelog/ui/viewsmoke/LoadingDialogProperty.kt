/*
 * Returns a reference bound to the given activity's loadingDialog property.
 */
package com.synonor.smokelog.ui.viewsmoke

fun loadingDialogProperty(activity: ViewSmokeActivity) = activity::loadingDialog
