package com.taltalia.myeditor.template.data;

import android.text.TextUtils;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The template lists last loaded from the server (TemplateInfoCache), by category: the subtitle
 * roll panel reads the built-in styles of category 9 here.
 */
public class TemplateListMgr {

    private static TemplateListMgr instance;

    private TemplateListMgr() {
    }

    public static synchronized TemplateListMgr getInstance() {
        if (instance == null) {
            instance = new TemplateListMgr();
        }
        return instance;
    }

    /** The stored templates of category type (tcid), in stored order; empty when none. */
    public List<TemplateInfo> getTemplateList(String type) {
        List<TemplateInfo> list = new ArrayList<TemplateInfo>();
        for (TemplateInfo info : TemplateInfoCache.getInstance().getList()) {
            if (info != null && TextUtils.equals(type, info.tcid)) {
                list.add(info);
            }
        }
        return list;
    }
}
