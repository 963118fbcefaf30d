package com.synonor.smokelog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.synonor.smokelog.R;

/**
 * Binding for activity_chart_view_full_screen: a title TextView and a LineChart under a
 * RelativeLayout root. Both views are required.
 */
public final class ActivityChartViewFullScreenBinding implements ViewBinding {

    @NonNull
    public final TextView chartSmokeTitleText;

    @NonNull
    public final LineChart fullScreenMeatTempLineChart;

    @NonNull
    private final RelativeLayout rootView;

    private ActivityChartViewFullScreenBinding(@NonNull RelativeLayout rootView, @NonNull TextView chartSmokeTitleText,
                                 @NonNull LineChart fullScreenMeatTempLineChart) {
        this.rootView = rootView;
        this.chartSmokeTitleText = chartSmokeTitleText;
        this.fullScreenMeatTempLineChart = fullScreenMeatTempLineChart;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChartViewFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChartViewFullScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; when attachToParent is true, parent must be non-null or addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_chart_view_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChartViewFullScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.chart_smoke_title_text;
            TextView chartSmokeTitleText = rootView.findViewById(id);
            if (chartSmokeTitleText != null) {
                id = R.id.full_screen_meat_temp_line_chart;
                LineChart fullScreenMeatTempLineChart = rootView.findViewById(id);
                if (fullScreenMeatTempLineChart != null) {
                    // The root must be a RelativeLayout, or this cast throws ClassCastException.
                    return new ActivityChartViewFullScreenBinding((RelativeLayout) rootView, chartSmokeTitleText, fullScreenMeatTempLineChart);
                }
            }
        }
        // At this point id is the id of the missing view, so the message names the title or the
        // chart, whichever lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
