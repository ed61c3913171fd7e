/*
 * Click handler for a template page's author row: each click hands the template's creator id and
 * template code to CreatorHelper.openWebPage, passing null for both when the page was built
 * without a template.
 */
package com.taltalia.myeditor.app.school.preview;

import android.view.View;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

final class AuthorClickListener implements android.view.View.OnClickListener {
    final QETemplateInfo templateInfo;

    AuthorClickListener(QETemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    public final void onClick(View view) {
        // A null template still triggers the call below, with both arguments null.
        String creatorId = templateInfo != null ? templateInfo.creatorId : null;
        CreatorHelper.openWebPage(creatorId, templateInfo != null ? templateInfo.templateCode : null);
        if (templateInfo != null) {
            String templateCode = templateInfo.templateCode;
        }
        if (templateInfo != null) {
            String creator = templateInfo.creatorId;
        }
        if (templateInfo != null) {
            String creatorName = templateInfo.creatorName;
        }
    }
}
