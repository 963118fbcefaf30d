/*
 * Draws meat, cooker and weather temperature lines from a list of SmokeEvents onto a LineChart,
 * and checks whether there is enough data to chart. drawChart styles the chart, turns each usable
 * reading into a point at the event's timestamp, and styles each series. It then formats the left
 * axis in the given unit and the x axis as dates, attaches the data and redraws. The helper counts
 * events with a meat or cooker reading and stops at two.
 */
package com.synonor.smokelog.ui.charts

import android.content.Context
import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.viewsmoke.CustomDateValueFormatter
import com.synonor.smokelog.ui.viewsmoke.CustomTempValueFormatter

class MeatTempChart {

    /**
     * Any event with a usable reading must have a non-null dateTime, because it is dereferenced
     * with !!. Readings that are null or -1.0 are skipped per series, so one event can feed some
     * sets and not others, and a set may end up empty.
     */
    fun drawChart(context: Context, meatTempLineChart: LineChart, events: List<SmokeEvent>, tempUnit: String?) {
        meatTempLineChart.setBackgroundColor(Color.TRANSPARENT)
        meatTempLineChart.setDrawGridBackground(false)
        meatTempLineChart.setDrawBorders(false)

        val description = meatTempLineChart.description
        description.isEnabled = false

        // if disabled, scaling can be done on x- and y-axis separately
        meatTempLineChart.setPinchZoom(false)
        meatTempLineChart.setDoubleTapToZoomEnabled(false)
        meatTempLineChart.setClickable(false)

        val legend = meatTempLineChart.legend
        legend.isEnabled = true
        legend.textColor = context.getColor(R.color.white)

        val meatValues = ArrayList<Entry>()

        // Transform smoke events into entries in the graph
        events.forEach { event ->
            if (event.meatTemperature != null && event.meatTemperature!! != -1.0) {
                // x is the event time in epoch milliseconds as a Float and y is the meat
                // temperature, so CustomDateValueFormatter receives millisecond values.
                meatValues.add(Entry(event.dateTime!!.time.toFloat(), event.meatTemperature!!.toFloat()))
            }
        }

        val meatSet1 = LineDataSet(meatValues, context.getString(R.string.meat_temp))
        meatSet1.axisDependency = YAxis.AxisDependency.LEFT
        meatSet1.color = context.getColor(R.color.colorAccent)
        meatSet1.setDrawCircles(false) // Disable dots on data points
        meatSet1.lineWidth = 2f
        meatSet1.setDrawFilled(true)
        meatSet1.fillColor = context.getColor(R.color.colorAccent)
        // A fillAlpha of 120 out of 255 makes each fill roughly half opaque, so the overlapping
        // fills of the three series stay visible.
        meatSet1.fillAlpha = 120

        val cookerValues = ArrayList<Entry>()

        events.forEach { event ->
            if (event.cookerTemperature != null && event.cookerTemperature!! != -1.0) {
                cookerValues.add(Entry(event.dateTime!!.time.toFloat(), event.cookerTemperature!!.toFloat()))
            }
        }

        val cookerSet1 = LineDataSet(cookerValues, context.getString(R.string.cooker_temp))
        cookerSet1.axisDependency = YAxis.AxisDependency.LEFT
        cookerSet1.color = context.getColor(R.color.colorAccentTwo)
        cookerSet1.setDrawCircles(false) // Disable dots on data points
        cookerSet1.lineWidth = 2f
        cookerSet1.setDrawFilled(true)
        cookerSet1.fillColor = context.getColor(R.color.colorAccentTwo)
        cookerSet1.fillAlpha = 120

        val weatherValues = ArrayList<Entry>()

        events.forEach { event ->
            if (event.weatherTemperature != null && event.weatherTemperature!! != -1.0) {
                weatherValues.add(Entry(event.dateTime!!.time.toFloat(), event.weatherTemperature!!.toFloat()))
            }
        }

        val weatherSet1 = LineDataSet(weatherValues, context.getString(R.string.weather_temp))
        weatherSet1.axisDependency = YAxis.AxisDependency.LEFT
        weatherSet1.color = context.getColor(R.color.yellow)
        weatherSet1.setDrawCircles(false) // Disable dots on data points
        weatherSet1.lineWidth = 2f
        weatherSet1.setDrawFilled(true)
        weatherSet1.fillColor = context.getColor(R.color.yellow)
        weatherSet1.fillAlpha = 120

        // Only the left axis carries temperatures. Its label suffix comes from tempUnit: only the
        // exact string "fahrenheit" gives ℉, and anything else, including null, gives ℃. Values
        // are only labelled, never converted.
        val leftAxis = meatTempLineChart.axisLeft
        leftAxis.typeface = ResourcesCompat.getFont(context, R.font.dinbold)
        leftAxis.textSize = 13f
        leftAxis.textColor = Color.WHITE
        leftAxis.setDrawGridLines(true)
        leftAxis.gridColor = context.getColor(R.color.colorPrimary)
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawZeroLine(false)

        // Set the custom value formatter
        when (tempUnit) {
            "fahrenheit" -> leftAxis.valueFormatter = CustomTempValueFormatter("℉")
            else -> leftAxis.valueFormatter = CustomTempValueFormatter("℃") // default to Celsius if unit is unknown
        }

        // All three sets depend on the left axis, so the right axis is hidden completely.
        meatTempLineChart.axisRight.setDrawLabels(false)
        meatTempLineChart.axisRight.setDrawGridLines(false)
        meatTempLineChart.axisRight.setDrawZeroLine(false)
        meatTempLineChart.axisRight.setDrawAxisLine(false)

        val xAxis = meatTempLineChart.xAxis
        xAxis.setDrawGridLines(true)
        xAxis.gridColor = context.getColor(R.color.colorPrimary)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = Color.WHITE
        xAxis.valueFormatter = CustomDateValueFormatter()
        xAxis.setDrawAxisLine(false)
        // With force set to true, exactly six evenly spaced labels run from the first to the last
        // x value, and these need not fall on event times.
        xAxis.setLabelCount(6, true)
        xAxis.typeface = ResourcesCompat.getFont(context, R.font.din)
        xAxis.textSize = 12f
        xAxis.labelRotationAngle = 35f
        xAxis.setAvoidFirstLastClipping(true)

        // List order sets drawing order: weather is drawn first and meat last, so the meat line
        // and fill sit on top. The legend follows the same order.
        val dataSets = listOf(weatherSet1, cookerSet1, meatSet1)

        val data = LineData(dataSets)
        data.setHighlightEnabled(false)
        data.setDrawValues(false)
        meatTempLineChart.data = data
        meatTempLineChart.invalidate()
    }

    /**
     * Counts events whose meat or cooker temperature is non-null and not -1.0; weather readings do
     * not count. It returns true as soon as the count reaches two. For example, events [meat,
     * none, cooker] return true at the third event, while an empty list or a single qualifying
     * event returns false.
     */
    fun hasMoreThanOneSmokeEventWithMeatTempOrCookerTemp(events: List<SmokeEvent>): Boolean {
        if (events.isEmpty()) {
            return false
        }

        var count = 0

        for (event in events) {
            if ((event.meatTemperature != null && event.meatTemperature!! != -1.0) ||
                (event.cookerTemperature != null && event.cookerTemperature!! != -1.0)) {
                count++
            }

            // Check if we already have more than one valid event
            if (count >= 2) {
                return true
            }
        }

        // Reached the end of events list and no more than one event with meatTemperature or cookerTemperature
        return false
    }
}
