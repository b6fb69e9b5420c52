/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.charts.Cartesian;

/**
 * Keeps the chart it is given, so its data can be read back, and shows as a plain grey box.
 */
public class AnyChartView extends View {
    private Cartesian chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setChart(Cartesian chart) {
        this.chart = chart;
    }

    public Cartesian getChart() {
        return chart;
    }
}
