/*
 * Holds fixed integer ids for named binding properties as static constants. The values are not
 * contiguous, and each must stay different from the others.
 */
package com.taltalia.myeditor.biz.user;

/**
 * <p></p>相关值用于DataBinding生成相关字段
 */
public class BindingKeys {
    /**
     * Zero is reserved for _all and is kept apart from every named property id.
     */
    public static final int _all = 0;
    public static final int bindInfo = 3;
    public static final int bindingModel = 4;
    public static final int eventHandler = 12;
    public static final int titleBarHandler = 68;
    public static final int isAgreeNotice= 21;
    public static final int isSendCode = 37;
    public static final int isSubmitted = 40;
    public static final int phoneNum = 53;
    public static final int retryTimer= 56;
    public static final int verifyCode = 73;

}
