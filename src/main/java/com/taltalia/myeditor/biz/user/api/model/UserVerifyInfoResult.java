/*
 * Verification-status result holding phone and real-name status as strings, plus a third-party
 * status that also names its SNS.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class UserVerifyInfoResult {
    public StatusBean phoneverify;
    public StatusBean realname;
    public ThirdSNSBean thirdRealname;

    public static class StatusBean {
        public String status;
    }

    public static class ThirdSNSBean {
        public String sns;
        public String status;
    }
}
