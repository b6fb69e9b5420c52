/*
 * Holds shared text constants for the sign-in id types and report ranges, plus one instance helper
 * that formats the current position.
 */
package com.brivezo.ausalestracker.controller;

import android.content.Context;

public class MyConstant {
    public static final String EMAIL_LOWER = "email";
    public static final String USERNAME_LOWER = "username";
    public static final String MOBILE_LOWER = "mobile";

    public static final String YESTERDAY_TEXT = "Yesterday";
    public static final String CURRENT_MONTH_TEXT = "Current Month";
    public static final String LAST_MONTH_TEXT = "Last Month";

    /**
     * The current position as "latitude,longitude" text.
     */
    public String getLocation(Context context) {
        LatLong latLong = GPSTrackerSingleton.getInstance().getLocation(context);
        // With no known position the text reads "0.0,0.0", because each double prints with its
        // decimal.
        return latLong.getLat() + "," + latLong.getLongitude();
    }
}
