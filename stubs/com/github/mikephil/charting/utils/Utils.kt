// Stand-in for MPAndroidChart 3.1's com.github.mikephil.charting.utils.Utils: dp conversion from the
// display metrics given by init (the value unchanged before init, as in the library).
package com.github.mikephil.charting.utils

import android.content.Context
import android.util.DisplayMetrics

object Utils {
    private var metrics: DisplayMetrics? = null

    @JvmStatic
    fun init(context: Context) {
        metrics = context.resources.displayMetrics
    }

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = metrics?.let { dp * it.density } ?: dp
}
