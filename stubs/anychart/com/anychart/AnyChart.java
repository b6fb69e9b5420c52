/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart;

import com.anychart.charts.Cartesian;

public class AnyChart {

    public static Cartesian column() {
        return new Cartesian();
    }
}
