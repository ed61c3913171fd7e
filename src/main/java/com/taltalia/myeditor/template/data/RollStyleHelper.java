package com.taltalia.myeditor.template.data;

import android.text.TextUtils;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.AbstractList;
import java.util.List;

/**
 * Names and templates of the subtitle style rolls: the name is the stored online title of the roll
 * ("" when not loaded); DIY_EFFECT_IDS are the installed templates of the DIY style roll
 * "20171207865423", read on each use.
 */
public class RollStyleHelper {

    private static final String DIY_STYLE_TTID = "20171207865423";

    public static final List<Long> DIY_EFFECT_IDS = new AbstractList<Long>() {
        @Override
        public Long get(int index) {
            return RollTemplateMapMgr.getTemplateIds(DIY_STYLE_TTID).get(index);
        }

        @Override
        public int size() {
            return RollTemplateMapMgr.getTemplateIds(DIY_STYLE_TTID).size();
        }
    };

    private RollStyleHelper() {
    }

    public static String getStyleName(String ttid) {
        TemplateInfo info = TemplateInfoMgr.getInstance().getTemplateInfo(null, ttid);
        return info != null && !TextUtils.isEmpty(info.strTitle) ? info.strTitle : "";
    }
}
