package com.taltalia.myeditor.template.download;

import android.content.Context;

import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;

/**
 * Whether a template category has templates marked new (the "new" dot of a panel's tab): the
 * category's templates as the download manager lists them, any with a non-zero mark.
 */
public class TemplateNewFlagChecker {

    private static TemplateNewFlagChecker instance;

    private TemplateNewFlagChecker() {
    }

    public static synchronized TemplateNewFlagChecker getInstance() {
        if (instance == null) {
            instance = new TemplateNewFlagChecker();
        }
        return instance;
    }

    public boolean hasNewTemplate(Context context, String type) {
        return TemplateDownloadManager2.getInstance().hasNewTemplates(context, type);
    }
}
