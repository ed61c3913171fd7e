/*
 * Keeps a per-user list of purchases in a serialized file under the app's storage directory, so it
 * can be read back until it expires. putCachedProducts wraps the uid, a write timestamp and the
 * list in a CacheEntry and writes it to a file named after that uid. getCachedProducts reads the
 * file for the currently signed-in user and returns its list only if isCacheValid accepts the
 * entry. An entry is accepted only when its stored key equals the uid passed in and the caller's
 * timestamp is within the allowed hours of the write time.
 */
package com.taltalia.myeditor.module.iap.product;

import android.text.TextUtils;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.utils.IapFileUtils;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class IapCache {

    /**
     * The path ends with a separator, so file names appended to it land inside the local_iap_cache
     * directory.
     */
    private static final String cacheDir = PathProvider.getStorageDir(CoreKt.getApp()).getAbsolutePath()
            + File.separator + "VideoEditor" + File.separator + "local_iap_cache" + File.separator;

    private static String cacheFileName(String uid) {
        // For uid "42" this yields ".../local_iap_cache/_42", giving each user a separate file.
        return cacheDir + "_" + uid;
    }

    public static List<Purchase> getCachedProducts(String uid, long currentTimestamp) {
        // The file read belongs to the current user id, not to uid; uid is only checked against
        // the stored key afterwards.
        CacheEntry entry = readCache();
        if (entry == null) {
            return null;
        }

        if (!isCacheValid(uid, currentTimestamp, entry)) {
            return null;
        }

        return entry.products;
    }

    public static void putCachedProducts(String uid, long timeStamp, List<Purchase> products) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (timeStamp <= 0) {
            return;
        }

        if (products == null || products.isEmpty()) {
            return;
        }

        // The uid is stored as the key so that a later read can reject an entry written for
        // another user.
        CacheEntry cache = new CacheEntry(uid, timeStamp, products);
        String fileName = cacheFileName(uid);
        IapFileUtils.writeObject(cache, fileName);
    }

    private static boolean isCacheValid(String uid, long currentTimestamp, CacheEntry cacheEntry) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        if (cacheEntry == null) {
            return false;
        }

        if (TextUtils.isEmpty(cacheEntry.key)) {
            return false;
        }

        if (cacheEntry.timeStamp <= 0) {
            return false;
        }

        if (cacheEntry.products == null || cacheEntry.products.isEmpty()) {
            return false;
        }

        // The cache stays valid for a configured number of hours after it was written
        Date date = new java.util.Date(cacheEntry.timeStamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int cacheHour = IapManager2.getInstance().getLaunchCount();
        // For a write at time T and a returned value of 24, the expiry is T plus 24 hours in
        // milliseconds.
        calendar.add(Calendar.HOUR, cacheHour);
        // The entry stays valid up to and including the exact expiry instant, since a difference
        // of zero passes.
        return uid.equals(cacheEntry.key)
                && calendar.getTime().getTime() - currentTimestamp >= 0;
    }

    private static CacheEntry readCache() {
        String fileName = cacheFileName(UserServiceProxy.getUserId());
        Object cache = IapFileUtils.readObject(fileName);
        // A missing file, a failed read or an object of another type all fall through to null.
        if (cache instanceof CacheEntry) {
            return (CacheEntry) cache;
        }

        return null;
    }

    private static class CacheEntry implements Serializable {
        String key;
        long timeStamp;
        List<Purchase> products;

        CacheEntry(String key, long timeStamp, List<Purchase> products) {
            this.key = key;
            this.timeStamp = timeStamp;
            this.products = products;
        }
    }
}
