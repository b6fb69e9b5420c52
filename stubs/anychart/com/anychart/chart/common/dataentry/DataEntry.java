/* Stand-in for AnyChart (com.anychart), which is served only by a registry not reached here: just the
 * members the dashboard calls; nothing is rendered. */
package com.anychart.chart.common.dataentry;

import java.util.HashMap;
import java.util.Map;

public class DataEntry {
    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
