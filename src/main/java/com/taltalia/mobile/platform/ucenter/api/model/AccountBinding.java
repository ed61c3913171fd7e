/*
 * Holds an account-binding reply: the BaseResponse fields plus a list of BindData entries, each
 * with user, binding and product ids, create and modify times, and a numeric state that the STATE_
 * constants name.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AccountBinding extends BaseResponse {

    public List<BindData> data;

    public static class BindData {
        /**
         * The state field is a long, so comparing it with these int constants widens them, and
         * state == STATE_BLOCK works as expected.
         */
        public static final int STATE_NORMAL = 1;
        /**
         * 账号被冻结
         */
        public static final int STATE_BLOCK = 2;

        /**
         * 账号被限制
         */
        public static final int STATE_FORBIDDEN = 3;

        /**
         * 账号已被删除
         */
        public static final int STATE_DEL = 4;
        //用户唯一ID
        @SerializedName("userUniqueId")
        public long userUniqueId;
        //绑定ID
        @SerializedName("bindId")
        public long bindId;
        //产品ID
        @SerializedName("productId")
        public long productId;
        //状态 - 1:正常;2:账号被冻结;3:账号被限制;4:账号已被删除
        @SerializedName("state")
        public long state;
        //创建时间
        @SerializedName("createTime")
        public long createTime;
        //修改时间
        @SerializedName("modifyTime")
        public long modifyTime;
    }
}
