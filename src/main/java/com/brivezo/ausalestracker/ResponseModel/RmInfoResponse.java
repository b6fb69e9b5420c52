/*
 * Gson reads the rm_info object and its rm_name key into nested types. getRmInfo is null when the
 * JSON has no rm_info.
 */
package com.brivezo.ausalestracker.ResponseModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The RM of one RM code.
 */
public class RmInfoResponse {
    @SerializedName("rm_info")
    @Expose
    private RmInfo rmInfo;

    public RmInfo getRmInfo() {
        return rmInfo;
    }

    public static class RmInfo {
        @SerializedName("rm_name")
        @Expose
        private String rmName;

        public String getRmName() {
            return rmName;
        }
    }
}
