/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;

import java.util.List;

/**
 * One column series: keeps its data.
 */
public class Column {
    private final List<DataEntry> data;

    public Column(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public Cartesian.Tooltip tooltip() {
        return new Cartesian.Tooltip();
    }
}
