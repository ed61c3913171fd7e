/*
 * Keeps one lazily created instance that parses a JSON configuration string on an RxJava
 * io-scheduler thread and stores its BGM_Add_From_Video integer, which starts at 1.
 */
package com.taltalia.myeditor.explorer.config;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;

public class BgmConfigManager {
    private static BgmConfigManager instance;

    private int bgmAddFromVideo = 1;

    public static BgmConfigManager getInstance() {
        if (instance == null) {
            instance = new BgmConfigManager();
        }
        return instance;
    }

    private BgmConfigManager() {
    }

    public void updateConfig(final String config) {
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    // A missing key gives 1. A string that fails to parse lands in the empty catch
                    // and leaves the previous value.
                    bgmAddFromVideo = jsonObject.optInt("BGM_Add_From_Video", 1);
                } catch (Exception e) {}
            }
        });
    }
}
