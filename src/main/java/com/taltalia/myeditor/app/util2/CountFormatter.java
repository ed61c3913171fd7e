/*
 * Turns a count into short display text: a ten-thousands unit from a string resource when the app
 * state reports China, and K/M suffixes otherwise. A null context gives an empty string.
 */
package com.taltalia.myeditor.app.util2;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.model.AppStateModel;

import java.math.BigDecimal;

public class CountFormatter {

    public static String formatCount(Context context, int count) {
        if (context != null) {
            if (AppStateModel.getInstance().isInChina()) {
                if (count >= 10000) {
                    return context.getString(R.string.xiaoying_str_com_count_w_f, (count / 10000f));
                } else {
                    return count + "";
                }
            } else {
                if (count >= 1000) {
                    if (count < 1000000) {
                        // Divides as float and rounds to one decimal, half up: 12345 gives 12.345,
                        // shown as 12.3K, and 2500000 below gives 2.5M.
                        return new BigDecimal(count / 1000f).setScale(1,
                                BigDecimal.ROUND_HALF_UP) + "K";
                    } else {
                        return new BigDecimal(count / 1000000f).setScale(1,
                                BigDecimal.ROUND_HALF_UP) + "M";
                    }
                } else {
                    return count + "";
                }
            }
        }
        return "";
    }

}
