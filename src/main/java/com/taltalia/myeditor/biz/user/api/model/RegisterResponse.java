/*
 * Registration result that Gson reads from single-letter JSON keys. Int constants name the
 * possible regType and unique values.
 */
package com.taltalia.myeditor.biz.user.api.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {
    public static final int REG_TYPE_MERGED = 5;
    public static final int REG_TYPE_NEW_ALL = 1;
    public static final int REG_TYPE_NEW_BIND = 2;
    public static final int REG_TYPE_NEW_DEVICE = 6;
    public static final int REG_TYPE_REBIND = 3;
    public static final int REG_TYPE_TRANSFER = 4;
    public static final int UNIQUE_NICKNAME_RENAMED = 0;
    public static final int UNIQUE_NICKNAME_UNIQUE = 1;
    /**
     * Each field's JSON key comes from its SerializedName, so the letters, not the Java names,
     * must match the payload.
     */
    @SerializedName("a")
    public String auid;
    @SerializedName("c")
    public String avatar;
    @SerializedName("g")
    public String country;
    @SerializedName("b")
    public String nickname;
    @SerializedName("d")
    public int regType;
    @SerializedName("e")
    public int unique;
    @SerializedName("f")
    public String zone;

    @Override
    public String toString() {
        // Int fields are quoted too, so a regType of 2 prints as regType='2'.
        return "RegisterResponse{auid='" + this.auid + '\'' + ", nickname='" + this.nickname + '\'' + ", avatar='" + this.avatar + '\'' + ", regType='" + this.regType + '\'' + ", unique='" + this.unique + '\'' + ", zone='" + this.zone + '\'' + ", country='" + this.country + '\'' + '}';
    }
}
