/*
 * Reads the cart's items out of the launching Intent as the first step of the cart loading chain.
 * The single INSTANCE maps an Intent to its parcelable "skuList" extra, which is null when the
 * extra is absent.
 */
package com.weldelix.eeyeful.iap;

import android.content.Intent;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.ArrayList;

final class EeyefulCartAct$SkuListMapper<T, R> implements io.reactivex.functions.Function {
    public static final EeyefulCartAct$SkuListMapper INSTANCE = new EeyefulCartAct$SkuListMapper();

    public final ArrayList<EeyeFulTempInfo> getSkuList(Intent intent) {
        return intent.getParcelableArrayListExtra("skuList");
    }

    @Override
    public Object apply(Object p1) {
        return getSkuList((Intent) p1);
    }
}
