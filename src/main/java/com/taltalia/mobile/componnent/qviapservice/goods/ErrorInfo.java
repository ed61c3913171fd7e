/*
 * Immutable pair of an error code and a message passed along with goods results; either value may
 * be null.
 */
package com.taltalia.mobile.componnent.qviapservice.goods;

public final class ErrorInfo {
    private final Integer errCode;
    private final String errMsg;

    public ErrorInfo(Integer num, String str) {
        this.errCode = num;
        this.errMsg = str;
    }

    public final Integer getErrCode() {
        return this.errCode;
    }

    public final String getErrMsg() {
        return this.errMsg;
    }
}
