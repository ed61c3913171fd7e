/*
 * Keeps the current studio account consistent across AppSettingsTable (key "AppCurAccount"),
 * StudioAccountTable and a per-studio directory under APP_DATA_PATH. initAccount generates and
 * stores a new account whenever the stored key resolves to no studio name. switchAccount closes
 * the database, picks an existing studio or creates one, records the named account, then calls
 * initAccount while still holding its own lock.
 */
package com.taltalia.myeditor.app;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.StorageUtils;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.provider.AppSettingsTable;
import com.taltalia.myeditor.provider.StudioAccountTable;
import com.taltalia.myeditor.util.IdGenerator;

import java.util.UUID;

public class StudioAccountManager {

    /**
     * Queries with a null key and "-1", the same value used as the type of the generated account
     * and later passed to deleteAccount.
     */
    private static String queryCurrentAccountName() {
        return StudioAccountTable.queryStudioName(VivaBaseApplication.getInstance().getContentResolver(), null, "-1");
    }

    /**
     * 初始化
     */
    public static void initAccount(Context context) {
        // Locks DatabaseManager.class, unlike switchAccount, which locks
        // StudioAccountManager.class.
        synchronized (DatabaseManager.class) {
            ensureStudioAccount(context);
        }
    }

    /**
     * Returns false in every case; the result is not used by initAccount.
     */
    private static boolean ensureStudioAccount(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        String curActManager = AppSettingsTable.getValue(contentResolver, "AppCurAccount");
        String curAccount = StudioAccountTable.queryStudioName(contentResolver, curActManager, null);
        if (TextUtils.isEmpty(curAccount)) {
            // The two random longs are summed with silent long wraparound. The generated id serves
            // as both the account name and the studio name.
            curAccount = IdGenerator.generateId(UUID.randomUUID().getLeastSignificantBits() + UUID.randomUUID().getMostSignificantBits());
            StudioAccountTable.insertAccount(contentResolver, -1, curAccount, "", curAccount);
            AppSettingsTable.setValue(contentResolver, "AppCurAccount", curAccount);
        }
        LogUtils.e("VideoEditor", "init studioName[" + curAccount + "]");
        return false;
    }

    public static boolean switchAccount(int type, String name, String desc) {
        synchronized (StudioAccountManager.class) {
            DatabaseManager.closeDatabase(VivaBaseApplication.getInstance(), true);
            ContentResolver resolver = VivaBaseApplication.getInstance().getContentResolver();
            String curActManager = AppSettingsTable.getValue(resolver, "AppCurAccount");
            String curAccountName = lookupAccountName(curActManager);
            String nextAccountName = lookupAccountName(name);
            String originalAccount = null;
            // fall back to the default studio
            if (TextUtils.isEmpty(nextAccountName) || !FileUtils.isDirectoryExisted(CommonConfigure.getIns().APP_DATA_PATH + nextAccountName)) {
                originalAccount = queryCurrentAccountName();
                nextAccountName = originalAccount;
            }
            // generate a new account
            if (TextUtils.isEmpty(nextAccountName) || !FileUtils.isDirectoryExisted(CommonConfigure.getIns().APP_DATA_PATH + nextAccountName)) {
                nextAccountName = IdGenerator.generateId(UUID.randomUUID().getLeastSignificantBits() + UUID.randomUUID().getMostSignificantBits());
                FileUtils.createMultilevelDirectory(CommonConfigure.getIns().APP_DATA_PATH + nextAccountName);
                StorageUtils.createNoMediaFileInPath(CommonConfigure.getIns().APP_DATA_PATH + nextAccountName);
            }
            // The current-account setting changes only if insertAccount returns non-null. When the
            // default studio was reused, its "-1" row is deleted so the named account alone maps
            // to it.
            if (StudioAccountTable.insertAccount(resolver, type, name, desc, nextAccountName) != null) {
                if (TextUtils.equals(nextAccountName, originalAccount)) {
                    StudioAccountTable.deleteAccount(resolver, "-1");
                }
                AppSettingsTable.setValue(resolver, "AppCurAccount", name);
            }
            // Re-running initAccount ensures a usable account exists even if the insert failed.
            initAccount(VivaBaseApplication.getInstance().getApplicationContext());
            // True when the studio in use changed; switching to an account that maps to the
            // current studio returns false.
            return !TextUtils.equals(nextAccountName, curAccountName);
        }
    }

    /**
     * An empty or null key gives null without touching the content resolver.
     */
    private static String lookupAccountName(String accountManager) {
        return !TextUtils.isEmpty(accountManager) ? StudioAccountTable.queryStudioName(VivaBaseApplication.getInstance().getContentResolver(), accountManager, null) : null;
    }

}
