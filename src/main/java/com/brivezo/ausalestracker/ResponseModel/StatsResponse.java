/*
 * Gson maps status, message and a data object holding four counts. A caller checks status and then
 * reads the counts through getStatsData.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Meeting counts of the user for a date range.
 */
public class StatsResponse {

    /**
     * Null when the key is missing from the JSON.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key data is read into the Java field statsData.
     */
    @SerializedName("data")
    @Expose
    private StatsData statsData;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public StatsData getStatsData() {
        return statsData;
    }

    /**
     * Only maps the four numbers as sent. Nothing here checks that attended, converted and lost
     * relate to total in any way.
     */
    public static class StatsData {

        @SerializedName("total")
        @Expose
        private Integer total;
        @SerializedName("attended")
        @Expose
        private Integer attended;
        @SerializedName("converted")
        @Expose
        private Integer converted;
        @SerializedName("lost")
        @Expose
        private Integer lost;

        public Integer getTotal() {
            return total;
        }

        public Integer getAttended() {
            return attended;
        }

        public Integer getConverted() {
            return converted;
        }

        public Integer getLost() {
            return lost;
        }
    }
}
