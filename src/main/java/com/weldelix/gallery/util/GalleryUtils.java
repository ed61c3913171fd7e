/*
 * Stateless helpers for the gallery: URL tests, zero-padded index and time text, Glide image
 * loading with different cache and placeholder options, a network check, and click throttling. The
 * only shared state is lastClickTime, which isThrottled both reads and writes, so isDoubleClick
 * and direct isThrottled calls share one timer.
 */
package com.weldelix.gallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.text.DecimalFormat;
import java.util.Locale;

public class GalleryUtils {
    /**
     * Time in ms of the last isThrottled call that was let through; throttled calls leave it
     * unchanged.
     */
    private static long lastClickTime;

    public static boolean isUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Matches any path that starts with "http", which already covers "https".
        if (path.startsWith("http") || path.startsWith("https")) {
            return true;
        }
        return false;
    }

    public static String formatIndex(int index) {
        // Input is zero-based and shown one-based: 0 gives "01", 9 gives "10", -1 gives "00", and
        // anything below -1 gives "null".
        index++;
        if (index < 0) {
            return "null";
        } else if (index < 10) {
            return "0" + index;
        } else {
            return String.valueOf(index);
        }
    }

    public static String padTwoDigits(int value) {
        // Only values below 10 get a leading zero: 7 gives "07", 12 gives "12".
        return (value < 10 ? "0" : "") + value;
    }

    public static void loadResizedImage(int reqWidth, int reqHeight, int resId, String imagePath2, ImageView imageView) {
        // Decodes to reqWidth x reqHeight and keeps only the transformed resource in the disk
        // cache.
        Glide.with(imageView.getContext()).load(imagePath2).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(resId).override(reqWidth, reqHeight)).into(imageView);
    }

    public static void loadPlaceholderImage(Context context, ImageView imageView, int resId, String imagePath2) {
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()).load(imagePath2).into(imageView);
    }

    public static void loadSignedImage(Context context, ImageView imageView, String imagePath, long modifyTime) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The modify time is the cache signature, so a file changed on disk gets a new cache key
        // and is loaded again instead of reusing the stale cached image.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).signature(new ObjectKey(modifyTime)).centerCrop()).load(imagePath).into(imageView);
    }

    public static boolean isDoubleClick() {
        // True when called within 500 ms of the last accepted call.
        return isThrottled(500);
    }

    public static void loadSimpleImage(Context context, ImageView imageView, int resId, String imagePath2) {
        // dontAnimate skips the cross-fade, so the image replaces the placeholder at once.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()).load(imagePath2).into(imageView);
    }

    public static String formatDuration(long ms) {
        String formatDuration = "";
        if (ms < 0) {
            ms = 0;
        }
        // Milliseconds are truncated to whole seconds and the hour field appears only from one
        // hour up: 59999 gives "00:59", 3725000 (3725 s) gives "01:02:05".
        long durationSeconds = ms / 1000;
        try {
            if (durationSeconds < 3600) {
                formatDuration = String.format(Locale.US, "%02d:%02d", new Object[]{Long.valueOf((durationSeconds % 3600) / 60), Long.valueOf(durationSeconds % 60)});
            } else {
                formatDuration = String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Long.valueOf(durationSeconds / 3600), Long.valueOf((durationSeconds % 3600) / 60), Long.valueOf(durationSeconds % 60)});
            }
        } catch (Exception e) {
        }
        return formatDuration.trim();
    }

    public static String formatSeconds(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        // One decimal place with DecimalFormat's half-even rounding: 1250 ms gives "1.2s"; the
        // decimal separator follows the default locale.
        return new DecimalFormat("0.0").format(((float) ms) / 1000.0f) + "s";
    }

    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            NetworkInfo mNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            // True only when an active network exists, is available and is in the CONNECTED state;
            // a null context gives false.
            if (!(mNetworkInfo == null || !mNetworkInfo.isAvailable() || mNetworkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThrottled(int millis) {
        long now = System.currentTimeMillis();
        // Math.abs makes a clock set back within the window count as throttled too; the window
        // runs from the last accepted call, not the last attempt.
        if (Math.abs(now - lastClickTime) < ((long) millis)) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
