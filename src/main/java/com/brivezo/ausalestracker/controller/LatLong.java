/*
 * Holds one latitude and longitude in degrees, set in the constructor and only read afterwards
 * through the two getters.
 */
package com.brivezo.ausalestracker.controller;

public class LatLong {
    private double lat;
    private double longitude;

    public LatLong(double lat, double longitude) {
        this.lat = lat;
        this.longitude = longitude;
    }

    public double getLat() {
        return lat;
    }

    public double getLongitude() {
        return longitude;
    }
}
