/*
 * Resource string helpers that print any exception thrown inside their try blocks, such as a
 * missing resource id or a format error, and return an empty string in its place.
 */
package com.syvalio.base.text;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextStringsKt {
    public static final String getStringOrEmpty(Context context, int resId) {
        // A null context throws here, before the try, so that case does not become an empty
        // string.
        Intrinsics.checkNotNullParameter(context, "$this$getStringIgnoreError");
        try {
            String string = context.getString(resId);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(redId)");
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final String getFormattedStringOrEmpty(Context context, int resId, String msg) {
        Intrinsics.checkNotNullParameter(context, "$this$getStringIgnoreError");
        Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            // msg fills the format arguments of the resource string; a format the single argument
            // cannot satisfy throws inside the try and yields an empty string.
            String string = context.getString(resId, msg);
            Intrinsics.checkNotNullExpressionValue(string, "this.getString(redId, msg)");
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
