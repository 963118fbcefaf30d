/*
 * Gives a bound, settable reference to the fragment's in-progress adapter, so callers can read or
 * replace it.
 */
package com.synonor.smokelog.ui.mainv2.ui.smokes

import com.synonor.smokelog.smokes.InProgressSmokeCardViewModelAdapter
import kotlin.reflect.KMutableProperty0

fun inProgressSmokesRecyclerViewAdapterProperty(fragment: MySmokesFragment): KMutableProperty0<InProgressSmokeCardViewModelAdapter> =
        fragment::inProgressSmokesRecyclerViewAdapter
