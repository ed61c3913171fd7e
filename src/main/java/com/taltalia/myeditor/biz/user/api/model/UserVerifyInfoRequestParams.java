/*
 * Request body for a verification-info query: app platform details plus a list of field names to
 * return.
 */
package com.taltalia.myeditor.biz.user.api.model;

import java.util.List;

public class UserVerifyInfoRequestParams {
    public AppInfoBean appInfo;
    public List<String> fields;

    public static class AppInfoBean {
        public String mobileType;
        public String platform;
        public String platformVersion;
    }
}
