/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
