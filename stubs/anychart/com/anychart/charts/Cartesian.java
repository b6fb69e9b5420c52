/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A cartesian chart: keeps its series; every styling call is accepted and ignored.
 */
public class Cartesian {
    private final List<Column> series = new ArrayList<>();

    public Column column(List<DataEntry> data) {
        Column column = new Column(data);
        series.add(column);
        return column;
    }

    public List<Column> getSeries() {
        return series;
    }

    public void animation(Boolean enabled) {
    }

    public void title(String text) {
    }

    /**
     * Each call in this stub returns a new Scale that belongs to no chart, so minimum() set on it
     * has no effect; in AnyChart, yScale() gives the chart's own scale.
     */
    public Scale yScale() {
        return new Scale();
    }

    public Axis xAxis(Number index) {
        return new Axis();
    }

    public Axis yAxis(Number index) {
        return new Axis();
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    public Interactivity interactivity() {
        return new Interactivity();
    }

    public static class Scale {
        public void minimum(Number minimum) {
        }
    }

    public static class Axis {
        public Labels labels() {
            return new Labels();
        }

        public void title(String text) {
        }
    }

    public static class Labels {
        public void format(String format) {
        }
    }

    public static class Interactivity {
        public void hoverMode(HoverMode mode) {
        }
    }

    public static class Tooltip {
        public Tooltip titleFormat(String format) {
            return this;
        }

        public Tooltip position(Position position) {
            return this;
        }

        public Tooltip anchor(Anchor anchor) {
            return this;
        }

        public Tooltip offsetX(Number offset) {
            return this;
        }

        public Tooltip offsetY(Number offset) {
            return this;
        }

        public Tooltip format(String format) {
            return this;
        }

        public void positionMode(TooltipPositionMode mode) {
        }
    }
}
