/*
 * Gson maps the data array to Datum items, each pairing a date string with that date's count.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Successful (converted) meetings of the user per date.
 */
public class MeetingGraphResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {

        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("successData")
        @Expose
        private Integer successData;

        public String getDate() {
            return date;
        }

        /**
         * Boxed, so the count is null when the key is missing.
         */
        public Integer getSuccessData() {
            return successData;
        }
    }
}
