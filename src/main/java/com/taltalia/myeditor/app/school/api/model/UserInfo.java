/*
 * Holds user details for a response: an identifier digest, an avatar address and a nickname, each
 * starting as an empty string. Each setter throws on null.
 */
package com.taltalia.myeditor.app.school.api.model;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfo {
    /**
     * 用户标示
     */
    private String auiddigest = "";
    /**
     * 头像地址
     */
    private String logo = "";
    /**
     * 昵称
     */
    private String nickName = "";

    public final String getAuiddigest() {
        return auiddigest;
    }

    public final String getLogo() {
        return logo;
    }

    public final String getNickName() {
        return nickName;
    }

    /**
     * The null check runs before the assignment, so a rejected call leaves the previous value in
     * place.
     */
    public final void setAuiddigest(String auiddigest) {
        Intrinsics.checkNotNullParameter(auiddigest, "<set-?>");
        this.auiddigest = auiddigest;
    }

    public final void setLogo(String logo) {
        Intrinsics.checkNotNullParameter(logo, "<set-?>");
        this.logo = logo;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkNotNullParameter(nickName, "<set-?>");
        this.nickName = nickName;
    }
}
