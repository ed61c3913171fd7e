package com.taltalia.myeditor.sdk.model.editor;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One draft project as the project list and the editor keep it (the row of ProjectEntity plus
 * the runtime flags). _id is -1 until the project has been saved.
 */
public class DataItemProject implements Serializable {
    public static final String EXTRA_KEY_CAMERA_PIP = "camera_pip_mode";
    public static final String EXTRA_KEY_TODO_CONTENT = "todo_content";
    public static final String EXTRA_KEY_MV = "mv_project";
    public static final String EXTRA_KEY_BGM_MODE = "bgm_mode";

    public long _id = -1;
    public String strPrjURL;
    public String strPrjExportURL;
    public String strPrjThumbnail;
    public String strCoverURL;
    public String strExportCoverURL;
    public String strPrjVersion;
    public String strCreateTime;
    public String strModifyTime;
    public String strPrjTitle;
    public String prjName;
    public String strVideoDesc;
    public String strActivityData;
    public String strExtra;
    public String usedEffectTempId;
    public String videoTemplateInfo;
    public String entrance;
    public int iPrjClipCount;
    public int iPrjDuration;
    public int iIsDeleted;
    public int iIsModified;
    public int streamWidth;
    public int streamHeight;
    public int editStatus;
    public int iCameraCode;
    public int nDurationLimit;
    public int prjThemeType;
    public int todoCode;

    public DataItemProject() {
    }

    public boolean isProjectModified() {
        return iIsModified != 0;
    }

    /**
     * A photo music-video project, flagged in strExtra.
     */
    public boolean isMVPrj() {
        JSONObject json = extraJson();
        return json != null && json.optBoolean(EXTRA_KEY_MV, false);
    }

    public void setMVPrj(boolean mv) {
        putExtra(EXTRA_KEY_MV, mv);
    }

    /**
     * Whether the project's background music is the one its theme brings (BGM mode); the music page
     * turns it off when the user puts in music of their own. Flagged in strExtra.
     */
    public boolean isBGMMode() {
        JSONObject json = extraJson();
        return json != null && json.optBoolean(EXTRA_KEY_BGM_MODE, false);
    }

    public void setBGMMode(boolean bgmMode) {
        putExtra(EXTRA_KEY_BGM_MODE, bgmMode);
    }

    public boolean isCameraPipMode() {
        JSONObject json = extraJson();
        return json != null && json.optBoolean(EXTRA_KEY_CAMERA_PIP, false);
    }

    public void setCameraPipMode(boolean pipMode) {
        putExtra(EXTRA_KEY_CAMERA_PIP, pipMode);
    }

    private void putExtra(String key, Object value) {
        JSONObject json = extraJson();
        if (json == null) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
            strExtra = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The todo content the project was created with, kept in strExtra; "" when there is none.
     */
    public String getPrjTodoContent() {
        JSONObject json = extraJson();
        return json == null ? "" : json.optString(EXTRA_KEY_TODO_CONTENT, "");
    }

    private JSONObject extraJson() {
        if (TextUtils.isEmpty(strExtra)) {
            return null;
        }
        try {
            return new JSONObject(strExtra);
        } catch (Exception e) {
            return null;
        }
    }
}
