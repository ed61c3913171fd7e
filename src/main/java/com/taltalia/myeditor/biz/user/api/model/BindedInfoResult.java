/*
 * Plain data holder for a bind-state query: account id, state code and nickname.
 */
package com.taltalia.myeditor.biz.user.api.model;

public class BindedInfoResult {
    public long auid;
    public int bindedState;
    public String nickname;
}
