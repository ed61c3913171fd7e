package com.taltalia.myeditor.camera.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pip recording state a camera project keeps in its extra JSON (DataItemProject.strExtra) so
 * the camera can restore it (PipModeController.saveProjectPipInfo / restorePipProject): the
 * selected source, the order the sources were recorded in, and the pip template.
 */
public class PipInfo {
    private static final String KEY_PIP_INFO = "camera_pip_info";
    private static final String KEY_CURRENT_INDEX = "currentIndex";
    private static final String KEY_SEQUENCE = "sequence";
    private static final String KEY_TEMPLATE_ID = "templateId";

    public int mCurrentIndex;
    public ArrayList<Integer> mSequence = new ArrayList<Integer>();
    public long mTemplateId;

    /**
     * The pip info stored in the extra JSON; an empty one (source 0, no sequence) when there is none.
     */
    public static PipInfo getPipExtraInfo(String strExtra) {
        PipInfo info = new PipInfo();
        JSONObject extra = parse(strExtra);
        JSONObject json = extra.optJSONObject(KEY_PIP_INFO);
        if (json == null) {
            return info;
        }
        info.mCurrentIndex = json.optInt(KEY_CURRENT_INDEX, 0);
        info.mTemplateId = json.optLong(KEY_TEMPLATE_ID, 0L);
        JSONArray sequence = json.optJSONArray(KEY_SEQUENCE);
        if (sequence != null) {
            for (int i = 0; i < sequence.length(); i++) {
                info.mSequence.add(sequence.optInt(i));
            }
        }
        return info;
    }

    /**
     * The extra JSON with the pip info put in (replacing an older one).
     */
    public static String addPipExtraInfo(String strExtra, PipInfo info) {
        JSONObject extra = parse(strExtra);
        if (info == null) {
            return extra.toString();
        }
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_CURRENT_INDEX, info.mCurrentIndex);
            json.put(KEY_TEMPLATE_ID, info.mTemplateId);
            JSONArray sequence = new JSONArray();
            if (info.mSequence != null) {
                for (Integer index : info.mSequence) {
                    sequence.put(index == null ? 0 : index.intValue());
                }
            }
            json.put(KEY_SEQUENCE, sequence);
            extra.put(KEY_PIP_INFO, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extra.toString();
    }

    /**
     * The extra JSON without the pip info.
     */
    public static String removePipExtraInfo(String strExtra) {
        JSONObject extra = parse(strExtra);
        extra.remove(KEY_PIP_INFO);
        return extra.toString();
    }

    private static JSONObject parse(String strExtra) {
        if (!TextUtils.isEmpty(strExtra)) {
            try {
                return new JSONObject(strExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }
}
