/*
 * Pairs two string-array resources by index into LocaleModel entries (shown name, stored value); a
 * null context gives an empty list.
 */
package com.taltalia.myeditor.app.setting.locale;

import android.content.Context;

import com.taltalia.myeditor.router.setting.LocaleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the language list from two parallel string arrays (shown names, stored values).
 */
public class LocaleListLoader {

    public static List<LocaleModel> loadLocales(Context context, int namesArrayRes, int valuesArrayRes) {
        List<LocaleModel> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        String[] names = context.getResources().getStringArray(namesArrayRes);
        String[] values = context.getResources().getStringArray(valuesArrayRes);
        // Arrays of different lengths are cut to the shorter one: 5 names and 4 values give 4
        // entries, and the fifth name is dropped.
        int n = Math.min(names.length, values.length);
        for (int i = 0; i < n; i++) {
            list.add(new LocaleModel(names[i], values[i]));
        }
        return list;
    }
}
