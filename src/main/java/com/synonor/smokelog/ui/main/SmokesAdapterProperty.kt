/*
 * Returns a reference bound to this activity's smokesRecyclerViewAdapter property.
 */
package com.synonor.smokelog.ui.main

internal fun smokesAdapterProperty(activity: MainActivity)
        = activity::smokesRecyclerViewAdapter
