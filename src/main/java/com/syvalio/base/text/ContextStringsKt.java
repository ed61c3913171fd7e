package com.syvalio.base.text;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextStringsKt {
    /**
     * Returns the resource string, or "" if the lookup throws, e.g. for an unknown id. The
     * exception is only printed.
     */
    public static final String getStringOrEmpty(Context $this$getStringIgnoreError, int redId) {
        Intrinsics.checkNotNullParameter($this$getStringIgnoreError, "$this$getStringIgnoreError");
        try {
            String string = $this$getStringIgnoreError.getString(redId);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(redId)");
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * msg is the single format argument of the resource. A missing id or a format error yields "".
     */
    public static final String getFormattedStringOrEmpty(Context $this$getStringIgnoreError, int redId, String msg) {
        Intrinsics.checkNotNullParameter($this$getStringIgnoreError, "$this$getStringIgnoreError");
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            String string = $this$getStringIgnoreError.getString(redId, msg);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(redId, msg)");
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
