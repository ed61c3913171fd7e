package com.taltalia.myeditor.template.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates pushed to this device for testing (title / sticker templates under test), saved
 * as a list of template infos in the app's preferences. The panels show them in an extra test
 * category while there are any.
 */
public class TitleTestStore {

    private static final String PREFS = "template_test_store";
    private static final String KEY_TEMPLATES = "test_templates";

    /** The test templates (empty when none are stored). */
    public List<TemplateInfo> getTemplateList(Context context) {
        List<TemplateInfo> list = null;
        if (context != null) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TEMPLATES, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    list = new Gson().fromJson(json, new TypeToken<List<TemplateInfo>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    list = null;
                }
            }
        }
        return list == null ? new ArrayList<TemplateInfo>() : list;
    }

    public int getTemplateCount(Context context) {
        return getTemplateList(context).size();
    }

    /** The ids ("0x..." or decimal ttid) of the test templates; unparsable ids are skipped. */
    public List<Long> getTemplateIds(Context context) {
        List<Long> ids = new ArrayList<Long>();
        for (TemplateInfo info : getTemplateList(context)) {
            if (info == null || TextUtils.isEmpty(info.ttid)) {
                continue;
            }
            try {
                ids.add(Long.decode(info.ttid));
            } catch (NumberFormatException e) {
                // not a template id
            }
        }
        return ids;
    }

    /** Same as getTemplateCount, as the sticker panel calls it. */
    public int countTests(Context context) {
        return getTemplateCount(context);
    }

    /** Same as getTemplateIds, as the sticker panel calls it. */
    public List<Long> loadTestIds(Context context) {
        return getTemplateIds(context);
    }
}
