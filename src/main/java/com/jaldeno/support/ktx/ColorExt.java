/*
 * Resolves a colour resource id to a packed ARGB int by delegating to ContextCompat.getColor with
 * the given context.
 */
package com.jaldeno.support.ktx;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colour look-up by resource id.
 */
public final class ColorExt {

    private ColorExt() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
