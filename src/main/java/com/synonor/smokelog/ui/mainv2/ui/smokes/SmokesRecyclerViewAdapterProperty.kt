/*
 * Gives a bound, settable reference to the fragment's smokes adapter for later reading or
 * replacement.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import com.synonor.smokelog.smokes.SmokeCardViewModelAdapter
import kotlin.reflect.KMutableProperty0

fun smokesRecyclerViewAdapterProperty(fragment: MySmokesFragment): KMutableProperty0<SmokeCardViewModelAdapter> =
        fragment::smokesRecyclerViewAdapter
