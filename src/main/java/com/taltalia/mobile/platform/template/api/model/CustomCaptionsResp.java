/*
 * Reply model holding a list of title and content pairs on top of BaseResponse.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class CustomCaptionsResp extends BaseResponse {

    public List<Data> data;

    public static class Data {
        public String title;
        public String content;
    }

}
