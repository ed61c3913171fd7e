package com.taltalia.myeditor.app;

import android.util.Log;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.AppPreferencesSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * One-off jobs of each launch. init() (Application start) queues them; run() (home screen) runs
 * each queued job once, in order. A failing job is logged and skipped.
 */
public class StartupTasks {

    private static final String TAG = "StartupTasks";
    private static final List<Runnable> pending = new ArrayList<>();
    private static boolean initialized = false;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        // first-install time, kept for later launches
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (AppPreferencesSetting.getInstance().getAppSettingStr("key_app_first_install_time", null) == null) {
                    AppPreferencesSetting.getInstance().setAppSettingStr("key_app_first_install_time",
                            String.valueOf(System.currentTimeMillis()));
                }
            }
        });
        // the default export folder must exist before the first export
        pending.add(new Runnable() {
            @Override
            public void run() {
                if (VivaBaseApplication.getInstance() != null) {
                    new java.io.File(com.taltalia.myeditor.common.CommonConfigure.getIns().getMediaSavePath()).mkdirs();
                }
            }
        });
    }

    public static void run() {
        List<Runnable> jobs;
        synchronized (StartupTasks.class) {
            jobs = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable job : jobs) {
            try {
                job.run();
            } catch (Exception e) {
                Log.e(TAG, "startup task failed", e);
            }
        }
    }
}
