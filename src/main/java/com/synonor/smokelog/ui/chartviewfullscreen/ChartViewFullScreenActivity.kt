/*
 * Shows a smoke's meat-temperature chart full screen. onCreate reads the event list, temperature
 * unit and title from the launching intent, drops null events, puts the title in the header text
 * and passes the remaining events to MeatTempChart.drawChart on the layout's LineChart.
 */
package com.synonor.smokelog.ui.chartviewfullscreen

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.charts.LineChart
import com.synonor.smokelog.R
import com.synonor.smokelog.smokes.model.SmokeEvent
import com.synonor.smokelog.ui.charts.MeatTempChart

class ChartViewFullScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chart_view_full_screen)
        supportActionBar?.hide()

        // The launching intent must carry a serializable List under "smokeEvents"; a missing extra
        // gives null, and the non-null cast then throws.
        val smokeEvents = intent.getSerializableExtra("smokeEvents") as List<SmokeEvent?>
        val tempUnit = intent.getStringExtra("tempUnit")
        val smokeTitle = intent.getStringExtra("smokeTitle")
        // Nulls are dropped so drawChart only gets real events, e.g. [a, null, b] becomes [a, b].
        val safeSmokeEvents: MutableList<SmokeEvent> = java.util.ArrayList()
        for (smokeEvent in smokeEvents) {
            if (smokeEvent != null) {
                safeSmokeEvents.add(smokeEvent)
            }
        }

        val smokeTitleText = findViewById<TextView>(R.id.chart_smoke_title_text)
        smokeTitleText.setText(smokeTitle)
        val meatTempChart = MeatTempChart()
        val meatTempLineChart: LineChart = findViewById(R.id.full_screen_meat_temp_line_chart)
        meatTempChart.drawChart(this, meatTempLineChart, safeSmokeEvents, tempUnit)
    }
}
