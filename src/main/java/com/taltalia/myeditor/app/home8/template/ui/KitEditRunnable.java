package com.taltalia.myeditor.app.home8.template.ui;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

/**
 * Opens the unpacked kit project in the editor, posted on the activity's handler (the caller may
 * run on another thread); the activity checks that the kit still belongs to the page shown.
 */
class KitEditRunnable implements Runnable {
    private final TemplateDetailAct activity;
    private final QETemplateInfo templateInfo;
    private final String projectStr;

    KitEditRunnable(TemplateDetailAct activity, QETemplateInfo templateInfo, String projectStr) {
        this.activity = activity;
        this.templateInfo = templateInfo;
        this.projectStr = projectStr;
    }

    @Override
    public void run() {
        TemplateDetailAct.access$16900(activity, templateInfo, projectStr);
    }
}
