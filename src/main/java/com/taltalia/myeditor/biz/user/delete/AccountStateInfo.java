/*
 * Plain holder for an account's deletion state code and its expiry timestamp.
 */
package com.taltalia.myeditor.biz.user.delete;

public class AccountStateInfo {
    public static final int STATE_NORMAL  = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DELETED = 3;

    public int  state;
    public long expireTime;
}
