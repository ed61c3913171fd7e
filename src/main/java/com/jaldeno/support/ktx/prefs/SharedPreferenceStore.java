/*
 * A PreferenceStore backed by Android SharedPreferences. fileName picks a private preferences file
 * of the Application, and key picks the entry. Each call looks the file up again through
 * CoreKt.getApp, so the Application must be stored first. Writes use commit, which blocks until
 * the data reaches disk and returns a success flag that these methods drop.
 */
package com.jaldeno.support.ktx.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldeno.support.ktx.CoreKt;
import kotlin.jvm.internal.Intrinsics;

public final class SharedPreferenceStore implements PreferenceStore {
    @Override
    public boolean getBoolean2(String fileName, String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // A missing key yields defaultValue. A key stored with another type makes getBoolean throw
        // ClassCastException.
        return CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    @Override
    public int getInt2(String fileName, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // Same lookup as getBoolean2, so an absent key gives defaultValue and an entry of another
        // type throws ClassCastException.
        return CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    @Override
    public String getString2(String fileName, String key, String value, String defaultValue) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences prefs = CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // When the key is absent this returns defaultValue, which may be null, so the result can
        // be null.
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String fileName, String key, boolean value) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so a caller on the main thread waits for the disk write to
        // finish.
        editor.commit();
    }

    @Override
    public void putInt(String fileName, String key, int value) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void putString(String fileName, String key, String value) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // Unlike the getter, this rejects a null value, so putString itself never stores null.
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = CoreKt.getApp().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
