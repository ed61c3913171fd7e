package com.taltalia.myeditor.editorx;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The editor's remote switches (Editor8ConfigBean). Until a configuration is set, the bean's
 * defaults apply: no clip tail, trial style 0.
 */
public class EditorConfigMgr {
    private static volatile EditorConfigMgr instance;

    private Editor8ConfigBean config = new Editor8ConfigBean();

    public static EditorConfigMgr getInstance() {
        if (instance == null) {
            synchronized (EditorConfigMgr.class) {
                if (instance == null) {
                    instance = new EditorConfigMgr();
                }
            }
        }
        return instance;
    }

    public Editor8ConfigBean getConfig() {
        return config;
    }

    /** A null bean restores the defaults. */
    public void setConfig(Editor8ConfigBean config) {
        this.config = config == null ? new Editor8ConfigBean() : config;
    }

    /** Reads the configuration from its JSON form; unreadable text keeps the current one. */
    public void updateFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            Editor8ConfigBean bean = new Gson().fromJson(json, Editor8ConfigBean.class);
            if (bean != null) {
                config = bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clip_end_open 1 turns the clip tail on. */
    public boolean isClipTailEnabled() {
        return config.Clip_end_open == 1;
    }

    /** The trial tip style of VIP items: 0 gray, 1 gold, 2 title (inTrial). */
    public int getVideoType() {
        return config.inTrial;
    }
}
