/*
 * Gson model for the change-deeplink reply: a data object with three string fields.
 */
package com.taltalia.mobile.platform.report.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

public class ChangeLinkResponse extends BaseResponse {
    public ChangeLinkInfo data;

    public static class ChangeLinkInfo {
        public String todocontent;
        public String extra;
        public String todocode;
    }
}
