package com.taltalia.myeditor.module.iap.business.exitvipoperate;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.ModuleIapOutputHelper;

/**
 * The retention offer shown when a user leaves a VIP page without buying: a VIP page session runs
 * from start() to destroy(); the offer may show once per day, only to users who own no VIP
 * goods, and only after a session that was started.
 */
public final class ExitVipHelper {

    public static final ExitVipHelper INSTANCE = new ExitVipHelper();

    private static final String PREFS = "iap_exit_vip_helper";
    private static final String KEY_LAST_SHOWN = "last_shown";

    private boolean sessionStarted;
    private boolean sessionEnded;

    private ExitVipHelper() {
    }

    /** A VIP page opened. */
    public void start() {
        sessionStarted = true;
        sessionEnded = false;
    }

    /** A VIP page closed. */
    public void destroy() {
        if (sessionStarted) {
            sessionEnded = true;
        }
    }

    /** A VIP home page bound its views: a session starts as with start(). */
    public static void onBind() {
        INSTANCE.start();
    }

    /**
     * True once after a finished session when the offer may show (not today yet, no VIP goods
     * owned); the day is recorded then.
     */
    public boolean consumeShowChance(Context context) {
        if (context == null || !sessionEnded) {
            return false;
        }
        sessionStarted = false;
        sessionEnded = false;
        if (ModuleIapOutputHelper.getInstance().hasPurchasedGoods()) {
            return false;
        }
        if (!IapManager2.getInstance().isVipEnabled()) {
            return false;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long lastShown = prefs.getLong(KEY_LAST_SHOWN, 0L);
        if (lastShown > 0 && DateUtils.isToday(lastShown)) {
            return false;
        }
        prefs.edit().putLong(KEY_LAST_SHOWN, System.currentTimeMillis()).apply();
        return true;
    }
}
