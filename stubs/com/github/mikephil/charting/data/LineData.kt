// Stand-in for MPAndroidChart 3.1's data classes (com.github.mikephil.charting.data): Entry,
// LineDataSet and LineData, keeping what the app puts in them.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis

class Entry(val x: Float, val y: Float)

class LineDataSet(val values: List<Entry>, val label: String) {
    var axisDependency = YAxis.AxisDependency.LEFT
    var color = Color.rgb(140, 234, 255)
    var lineWidth = 2.5f
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85

    var isDrawCirclesEnabled = true
        private set
    var isDrawFilledEnabled = false
        private set

    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }

    fun setDrawFilled(enabled: Boolean) { isDrawFilledEnabled = enabled }
}

class LineData(val dataSets: List<LineDataSet>) {
    private var highlight = true
    val isHighlightEnabled get() = highlight
    var isDrawValuesEnabled = true
        private set

    fun setHighlightEnabled(enabled: Boolean) { highlight = enabled }

    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
}
