package com.taltalia.mobile.engine.api;

import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.adapter.TemplateAdapterImpl;

import java.io.File;

/**
 * Finds template files by id: the app may pass its own store in EngineConfig; this default takes
 * the template the template component installed (built-in ones included), else looks in the
 * template root for "0x&lt;ID&gt;.xyt" (also inside a folder of that name). Ids are written as 0x
 * followed by 16 upper-case hex digits.
 */
public class ThemeStore {

    public String getTemplatePath(Long templateId) {
        if (templateId == null || templateId == 0L) {
            return "";
        }
        XytInfo installed = TemplateUtils.getXytInfo(templateId);
        if (installed != null) {
            return installed.filePath;
        }
        String name = toIdString(templateId);
        String root = TemplateAdapterImpl.defaultRoot;
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        File direct = new File(root, name + ".xyt");
        if (direct.exists()) {
            return direct.getAbsolutePath();
        }
        File nested = new File(new File(root, name), name + ".xyt");
        return nested.exists() ? nested.getAbsolutePath() : "";
    }

    public String getThemePath(long templateId) {
        return getTemplatePath(templateId);
    }

    /** A file of the template: the folder of the template holds "&lt;subId&gt;_&lt;index&gt;" files. */
    public String getTemplateExternalFile(long templateId, int subId, int index) {
        String path = getTemplatePath(templateId);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File f = new File(new File(path).getParentFile(), subId + "_" + index);
        return f.exists() ? f.getAbsolutePath() : "";
    }

    /** The id in a template path or id string ("0x..." hex), 0 if there is none. */
    public Long parseTemplateId(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        String name = new File(text).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        try {
            if (name.startsWith("0x") || name.startsWith("0X")) {
                return Long.parseUnsignedLong(name.substring(2), 16);
            }
            return Long.parseLong(name);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static String toIdString(long templateId) {
        return String.format("0x%016X", templateId);
    }
}
