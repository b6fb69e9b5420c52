/*
 * Gson maps the cities array, whose entries are objects with a city key, onto City items. A caller
 * reads each name through getCity.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cities of one state.
 */
public class CitiesResponse {
    @SerializedName("cities")
    @Expose
    private List<City> cities;

    public List<City> getCities() {
        return cities;
    }

    public static class City {
        @SerializedName("city")
        @Expose
        private String city;

        public String getCity() {
            return city;
        }
    }
}
