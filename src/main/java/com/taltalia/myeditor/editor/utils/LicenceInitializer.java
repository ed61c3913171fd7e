package com.taltalia.myeditor.editor.utils;

import com.taltalia.myeditor.common.LogUtilsV2;

public class LicenceInitializer {

    private static void logInitLicence() {
        LogUtilsV2.d("initFDLicence");
    }

    public static void init() {
        // init only schedules the log call through Schedulers.io().scheduleDirect; it does not log directly.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                LicenceInitializer.logInitLicence();
            }
        });
    }
}
