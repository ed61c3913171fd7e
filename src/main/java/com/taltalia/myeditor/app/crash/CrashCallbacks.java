package com.taltalia.myeditor.app.crash;

import com.taltalia.myeditor.app.storage.SpStore;

/**
 * Called by CrashHandler after an uncaught throwable: the crash is stored so the next launch can
 * report it (MainViewModel.recordAnrEvent reads key_main_sp_anr_event).
 */
public class CrashCallbacks {

    public static void onCrash() {
        try {
            SpStore.mainSp.edit()
                    .putString("key_main_sp_anr_event", "crash|" + System.currentTimeMillis())
                    .commit();
        } catch (Throwable ignored) {
        }
    }
}
