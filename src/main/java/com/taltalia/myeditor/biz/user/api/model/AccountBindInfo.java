/*
 * Plain data holder for one account binding entry, as listed in LoginAccountDataInfo.userBinds.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class AccountBindInfo {
    public String auiddigest;
    public String bindId;
    public int bindType;
    public long createTime;
    public long modifyTime;
    public String nickname;
}
