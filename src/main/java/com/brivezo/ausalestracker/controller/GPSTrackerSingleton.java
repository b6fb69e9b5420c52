/*
 * Keeps one lazily created instance and, on each getLocation call, asks the system location
 * service for its cached last fix, trying GPS before the network; no new location request is made.
 */
package com.brivezo.ausalestracker.controller;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, from GPS or else the network; 0,0 when none is known or the
 * location permission is refused.
 */
public class GPSTrackerSingleton {
    private static GPSTrackerSingleton mInstance;

    /**
     * synchronized stops two threads arriving together from each building an instance.
     */
    public static synchronized GPSTrackerSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new GPSTrackerSingleton();
        }
        return mInstance;
    }

    public LatLong getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLong(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return new LatLong(0, 0);
    }
}
