// Stand-in for MPAndroidChart 3.1's com.github.mikephil.charting.charts.LineChart: a plain View that
// keeps the data, axes and settings the app gives it (readable back) and draws each data set as a
// polyline scaled to the view. No gestures, labels, grids or fills.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val description = Description()
    val legend = Legend()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val xAxis = XAxis()
    var data: LineData? = null

    var isDrawGridBackgroundEnabled = true
        private set
    var isDrawBordersEnabled = false
        private set
    var isPinchZoomEnabled = false
        private set
    private var doubleTapToZoom = true
    val isDoubleTapToZoomEnabled get() = doubleTapToZoom

    fun setDrawGridBackground(enabled: Boolean) { isDrawGridBackgroundEnabled = enabled }

    fun setDrawBorders(enabled: Boolean) { isDrawBordersEnabled = enabled }

    fun setPinchZoom(enabled: Boolean) { isPinchZoomEnabled = enabled }

    fun setDoubleTapToZoomEnabled(enabled: Boolean) { doubleTapToZoom = enabled }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets ?: return
        val entries = sets.flatMap { it.values }
        if (entries.isEmpty()) return
        val minX = entries.minOf { it.x }
        val maxX = entries.maxOf { it.x }
        val minY = entries.minOf { it.y }
        val maxY = entries.maxOf { it.y }
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        fun px(x: Float) = paddingLeft + if (maxX > minX) (x - minX) / (maxX - minX) * w else w / 2
        fun py(y: Float) = paddingTop + h - if (maxY > minY) (y - minY) / (maxY - minY) * h else h / 2
        for (set in sets) {
            if (set.values.isEmpty()) continue
            val path = Path()
            set.values.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(px(e.x), py(e.y)) else path.lineTo(px(e.x), py(e.y))
            }
            linePaint.color = set.color
            linePaint.strokeWidth = set.lineWidth * resources.displayMetrics.density
            canvas.drawPath(path, linePaint)
        }
    }
}
