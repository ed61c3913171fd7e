/*
 * Static helpers for the picker: a click debounce, a ripple wrapper for views, a symmetric
 * difference of two string lists, and a background reset of the media flag for given file paths.
 * The debounce keeps its last accepted time in one static field shared by every caller.
 */
package com.taltalia.myeditor.picker.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.datacenter.SocialConstDef;
import com.taltalia.myeditor.xyui.ripple.MaterialRippleLayout;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerUtils {

    /**
     * Time of the last call that was let through. It starts at 0, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * Returns true when called again within 500 ms of the last accepted call.
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        // Rejected calls do not update lastClickTime, so the window runs from the last accepted
        // call. For example, calls at 0, 300 and 600 ms return false, true and false. abs also
        // treats a clock moved back by under 500 ms as rapid.
        if (Math.abs((time - lastClickTime)) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void applyRippleEffect(View view) {
        // Wraps the view in a black ripple at 30% alpha, drawn over the content and shown on
        // hover.
        MaterialRippleLayout.on(view)
                .rippleColor(view.getContext().getResources().getColor(R.color.black))
                .rippleAlpha(0.3f)
                .rippleOverlay(true)
                .rippleHover(true)
                .create();
    }

    /**
     * Returns the items that occur in only one of the two lists.
     */
    public static List<String> symmetricDifference(List<String> list1, List<String> list2) {
        List<String> disList = new ArrayList<>();
        List<String> bigList;
        List<String> smallList;
        if (list2.size() > list1.size()) {
            bigList = list2;
            smallList = list1;
        } else {
            bigList = list1;
            smallList = list2;
        }
        // The larger list fills the map with 1. A smaller-list item found there flips its entry to
        // 2, and a missing item goes straight into the result. Entries still at 1 occur only in
        // the larger list. For example, [a,b,c] and [b,d] give d, then a and c in HashMap order.
        // Duplicates in the larger list collapse into one key, while a repeated smaller-list item
        // absent from it is added each time.
        Map<String, Integer> hashmap = new HashMap<>(bigList.size());
        for (String item : bigList) {
            hashmap.put(item, 1);
        }
        for (String item : smallList) {
            if (hashmap.get(item) != null) {
                hashmap.put(item, 2);
                continue;
            }
            disList.add(item);
        }

        for (Map.Entry<String, Integer> item : hashmap.entrySet()) {
            if (item.getValue() == 1) {
                disList.add(item.getKey());
            }
        }
        return disList;
    }

    /**
     * Returns at once and does the work on an RxJava io thread, so the list is read after the
     * caller has moved on. For each non-empty path it sets flag to 0 in the MediaItem table rows
     * whose _data equals that path.
     */
    public static void resetMediaFlags(Context context, List<String> selectedPaths) {
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> e) {
                for (String path : selectedPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = SocialConstDef.getTableUri("MediaItem");
                        ContentValues cv = new ContentValues();
                        cv.put("flag", 0);
                        context.getApplicationContext().getContentResolver().update(uri, cv, "_data = ?", new String[]{path});
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

}
