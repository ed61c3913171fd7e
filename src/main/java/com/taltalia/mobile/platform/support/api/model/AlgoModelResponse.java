/*
 * Maps the JSON reply that describes a downloadable algorithm model: on top of the shared
 * BaseResponse fields, its data object carries a version string, a download URL, a hash and three
 * integer codes.
 */
package com.taltalia.mobile.platform.support.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class AlgoModelResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;


    public static class Data {
        @SerializedName("modelVersion")
        public String modelVersion ;
        @SerializedName("downUrl")
        public String downUrl ;
        @SerializedName("hash")
        public String hash ;
        /**
         * A missing key leaves these int codes at 0, so a zero cannot be told apart from an absent
         * value.
         */
        @SerializedName("algoType")
        public int algoType ;
        @SerializedName("modelAccuracy")
        public int modelAccuracy ;
        @SerializedName("modelPlatform")
        public int modelPlatform ;
    }
}
