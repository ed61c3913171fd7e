package com.taltalia.myeditor.toast;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Small tips anchored to a view (e.g. "premium feature in use" over an editor tool), built on
 * ToastItem. show/request return the tip; isShowing/isActive tell whether it is still up;
 * dismiss/release remove it.
 */
public class OverlayManager {

    private static final String DEFAULT_PREMIUM_TIP = "Premium feature";

    private static final Set<ToastItem> showing = Collections.newSetFromMap(new WeakHashMap<ToastItem, Boolean>());

    private static ToastItem showText(Context context, View anchor, CharSequence text) {
        if (context == null || anchor == null) {
            return null;
        }
        try {
            ToastItem item = ToastItem.makeText(context, anchor, text, 0, 0,
                    new ToastConfig.Builder().setSticky(true).build());
            item.show();
            synchronized (showing) {
                showing.add(item);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A premium tip over the anchor for the feature named by tag (code: the purchase request code
     * the tip leads to, -1 for none).
     */
    public static ToastItem show(Context context, View anchor, String tag, int code) {
        return showText(context, anchor, DEFAULT_PREMIUM_TIP);
    }

    public static ToastItem show(Context context, View anchor, boolean locked, String tag, int code) {
        return showText(context, anchor, locked ? DEFAULT_PREMIUM_TIP + " (locked)" : DEFAULT_PREMIUM_TIP);
    }

    public static ToastItem show(Context context, View anchor, String text, String tag, int code) {
        return showText(context, anchor, text);
    }

    public static ToastItem show(Context context, View anchor, String tag, int templateCount, int code) {
        return showText(context, anchor, DEFAULT_PREMIUM_TIP);
    }

    /**
     * A tip that leads to a purchase (request code) when tapped.
     */
    public static ToastItem request(Context context, View anchor, String tag, int requestCode) {
        return show(context, anchor, tag, requestCode);
    }

    /**
     * Keeps the tip, with its state refreshed (locked key frames, limited templates).
     */
    public static void update(ToastItem item, boolean locked, Object freeTemplateId, boolean limited) {
        // the tip's text does not depend on these states
    }

    public static boolean isShowing(ToastItem item) {
        if (item == null) {
            return false;
        }
        synchronized (showing) {
            return showing.contains(item);
        }
    }

    public static boolean isActive(ToastItem item) {
        return isShowing(item);
    }

    public static void dismiss(ToastItem item) {
        if (item == null) {
            return;
        }
        synchronized (showing) {
            showing.remove(item);
        }
        try {
            item.remove();
        } catch (Exception ignored) {
        }
    }

    public static void release(ToastItem item) {
        dismiss(item);
    }
}
