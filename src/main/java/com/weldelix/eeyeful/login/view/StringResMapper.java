/*
 * Resolves a string resource id to its text through the app object from AppUtilsKt. It is the
 * second map step after AccountLabelMapper.
 */
package com.weldelix.eeyeful.login.view;

import com.weldelix.common.util.AppUtilsKt;

import io.reactivex.functions.Function;

final class StringResMapper<T, R> implements Function {
    public static final StringResMapper INSTANCE = new StringResMapper<>();

    public final String resolveString(Integer it) {
        // A null Integer throws on unboxing, and an id with no string resource makes getString
        // throw Resources.NotFoundException.
        int resId = it;
        String string = AppUtilsKt.getApp().getResources().getString(resId);
        return string;
    }

    @Override
    public Object apply(Object value) {
        return resolveString((Integer) value);
    }
}
