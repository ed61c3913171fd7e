/*
 * Shared store for the latest ErrorInfo and a map from integer error codes to integer values. Both
 * live in static fields, so every caller sees the same state.
 */
package com.taltalia.myeditor.module.iap.business.report;

import com.taltalia.mobile.componnent.qviapservice.goods.ErrorInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ErrorCodeHolder {

    public static final ErrorCodeHolder     INSTANCE      = new ErrorCodeHolder();
    /**
     * LinkedHashMap keeps insertion order, so iterating the map yields the keys 0, 1, 3, 2, 4
     * rather than sorted order.
     */
    private static      Map<Integer,Integer> errorCodeMap = new LinkedHashMap<>();

    private static ErrorInfo errorInfo;

    // Every tracked code starts at zero
    static {
        errorCodeMap.put(0, 0);
        errorCodeMap.put(1, 0);
        errorCodeMap.put(3, 0);
        errorCodeMap.put(2, 0);
        errorCodeMap.put(4, 0);
    }

    private ErrorCodeHolder() {
    }

    public static final void setErrorInfo(ErrorInfo errorInfo) {
        ErrorCodeHolder.errorInfo = errorInfo;
    }

    public static final ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Returns the live map itself, so any change one caller makes is seen by every other caller.
     */
    public static final Map<Integer, Integer> getErrorCodeMap() {
        return errorCodeMap;
    }
}
