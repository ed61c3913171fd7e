package com.taltalia.myeditor.module.iap.business.template;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.taltalia.myeditor.module.iap.business.preference.IapPreferences;
import com.taltalia.myeditor.module.iap.business.template.lock.TemplateLockStore;

/**
 * Template ids (ttid) and the purchase locks the server set on templates and template groups.
 * TemplateLockStore saves the locks and hands the loaded ones to cacheLocks; the checks below read
 * that cache. Lock codes: 1109 VIP template, 1110 trial (free for a while) template, 16003 unlocked
 * by a rewarded ad.
 */
public final class TemplateIdUtils {

    public static final int LOCK_VIP = 1109;
    public static final int LOCK_TRIAL = 1110;
    public static final int LOCK_AD_UNLOCK = 16003;

    private static volatile LongSparseArray<TemplateLock> locks = new LongSparseArray<>();

    private TemplateIdUtils() {
    }

    /** One template's (or group's) lock. */
    public static final class TemplateLock {
        public final long templateId;
        public final int lockCode;
        public final long groupCode;
        public final String model;

        public TemplateLock(long templateId, int lockCode, long groupCode, String model) {
            this.templateId = templateId;
            this.lockCode = lockCode;
            this.groupCode = groupCode;
            this.model = model;
        }
    }

    public static void cacheLocks(LongSparseArray<TemplateLock> loaded) {
        locks = loaded == null ? new LongSparseArray<TemplateLock>() : loaded;
    }

    /** Loads the saved locks again. */
    public static void reloadProducts() {
        TemplateLockStore.getInstance().loadTemplateLocks();
    }

    /** The lock code of a template: its own, else its group's; -1 when it has none. */
    private static int lockOf(long ttid) {
        LongSparseArray<TemplateLock> current = locks;
        TemplateLock lock = current.get(ttid);
        if (lock == null) {
            return -1;
        }
        if (lock.lockCode > 0) {
            return lock.lockCode;
        }
        return lock.groupCode > 0 ? lockCodeOf(lock.groupCode) : -1;
    }

    /** The lock code saved for a template group (its code is stored as the template id). */
    public static int lockCodeOf(long groupCode) {
        TemplateLock lock = locks.get(groupCode);
        return lock == null ? -1 : lock.lockCode;
    }

    public static boolean isVipTemplate(String ttid) {
        long id = ttidHexStrToLong(ttid);
        return id != -1 && lockOf(id) == LOCK_VIP;
    }

    public static boolean isTrialTemplate(long ttid) {
        return lockOf(ttid) == LOCK_TRIAL;
    }

    public static boolean isAdUnlockTemplate(long ttid) {
        return lockOf(ttid) == LOCK_AD_UNLOCK;
    }

    /** Trial templates can be switched off by the stored setting. */
    public static boolean isTrialDisabled() {
        return IapPreferences.getInstance().getBoolean("iap_template_trial_disabled", false);
    }

    /** The name the purchase prompts show for a template: its model, or its hex id. */
    public static String getTemplateTitle(long ttid) {
        TemplateLock lock = locks.get(ttid);
        if (lock != null && !TextUtils.isEmpty(lock.model)) {
            return lock.model;
        }
        return "0x" + Long.toHexString(ttid).toUpperCase();
    }

    /** "0x4B00000000080001" (or without 0x) to its value; -1 when it is not a hex id. */
    public static long ttidHexStrToLong(String ttid) {
        return hexStrToLong(ttid);
    }

    public static long hexStrToLong(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return -1;
        }
        String s = hex.trim();
        if (s.startsWith("0x") || s.startsWith("0X")) {
            s = s.substring(2);
        }
        try {
            return Long.parseUnsignedLong(s, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A decimal ttid text to its value, or a hex one when it starts with 0x; -1 otherwise. */
    public static long ttidStrToLong(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return -1;
        }
        String s = ttid.trim();
        if (s.startsWith("0x") || s.startsWith("0X")) {
            return hexStrToLong(s);
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long toTtid(Long value) {
        return value == null ? -1 : value;
    }

    /** The lock code an event text carries ("1109"); -1 when it has none. */
    public static int toEventCode(String event) {
        if (TextUtils.isEmpty(event)) {
            return -1;
        }
        try {
            return Integer.parseInt(event.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
