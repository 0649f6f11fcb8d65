/*
 * Holds a parcel's tracking traces. Gson maps the capitalized keys of the answer onto lower-case
 * fields through @SerializedName.
 */
package com.torsaria.cmyx.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A parcel's traces (the older tracking screen's reading of v3/logistics/getInfo): where and when. */
public class LogisticsInfoResult {
    /**
     * Gson matches keys case-sensitively, so a "traces" key would leave this list null.
     */
    @SerializedName("Traces")
    private List<TracesBean> traces;

    public List<TracesBean> getTraces() {
        return traces;
    }

    public static class TracesBean {
        @SerializedName("AcceptStation")
        private String acceptStation;
        @SerializedName("AcceptTime")
        private String acceptTime;

        public String getAcceptStation() {
            return acceptStation;
        }

        public String getAcceptTime() {
            return acceptTime;
        }
    }
}
