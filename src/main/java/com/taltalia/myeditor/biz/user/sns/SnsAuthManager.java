package com.taltalia.myeditor.biz.user.sns;

/**
 * The same SNS authorisation as com.taltalia.myeditor.biz.user.auth.SnsAuthManager, under the
 * name the account binding uses.
 */
public class SnsAuthManager extends com.taltalia.myeditor.biz.user.auth.SnsAuthManager {

    protected SnsAuthManager() {
    }
}
