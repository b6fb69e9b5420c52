/*
 * Gson maps the rmlist and states arrays onto lists of one-field wrapper types. Each RM code and
 * each state arrives inside its own object, under the key rm_code or state.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The POS form's starting data: the RM codes and the states.
 */
public class IntiDataResponse {
    @SerializedName("rmlist")
    @Expose
    private List<Rm> rmlist;
    @SerializedName("states")
    @Expose
    private List<State> states;

    public List<Rm> getRmlist() {
        return rmlist;
    }

    /**
     * Null when the states key is missing from the JSON.
     */
    public List<State> getStates() {
        return states;
    }

    public static class Rm {
        /**
         * The JSON key rm_code is read into the Java field rmCode.
         */
        @SerializedName("rm_code")
        @Expose
        private String rmCode;

        public String getRmCode() {
            return rmCode;
        }
    }

    public static class State {
        @SerializedName("state")
        @Expose
        private String state;

        public String getState() {
            return state;
        }
    }
}
