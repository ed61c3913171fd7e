package com.taltalia.myeditor.template.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Applies a template picked on a template info screen: hands it back to the screen that opened
 * the info screen (result OK with the category, the template flag and extra data), which applies
 * it to its project.
 */
public class TemplateApplyHelper {
    public static final String EXTRA_CATEGORY_ID = "extra_key_template_category_id";
    public static final String EXTRA_TEMPLATE_FLAG = "extra_key_template_flag";
    public static final String EXTRA_TEMPLATE_EXTRA = "extra_key_template_extra";

    private TemplateApplyHelper() {
    }

    public static void applyTemplate(Activity activity, String categoryId, Long templateFlag, String extra) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_CATEGORY_ID, categoryId);
        data.putExtra(EXTRA_TEMPLATE_FLAG, templateFlag == null ? 0L : templateFlag.longValue());
        data.putExtra(EXTRA_TEMPLATE_EXTRA, extra);
        activity.setResult(Activity.RESULT_OK, data);
    }
}
