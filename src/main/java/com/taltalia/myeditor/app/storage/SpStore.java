/*
 * One preferences instance, opened when the class first loads, using
 * VivaBaseApplication.getInstance() at that moment.
 */
package com.taltalia.myeditor.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.myeditor.VivaBaseApplication;

/**
 * The home screen's own SharedPreferences file ("main_sp").
 */
public class SpStore {

    public static final SharedPreferences mainSp =
            VivaBaseApplication.getInstance().getSharedPreferences("main_sp", Context.MODE_PRIVATE);
}
