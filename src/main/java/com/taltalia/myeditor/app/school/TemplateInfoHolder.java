/*
 * Immutable wrapper around a QETemplateInfo that UnlockAdListener posts on the default EventBus
 * when a rewarded ad unlocks a template.
 */
package com.taltalia.myeditor.app.school;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

public final class TemplateInfoHolder {
    private final QETemplateInfo info;

    public TemplateInfoHolder(QETemplateInfo info) {
        this.info = info;
    }

    public final QETemplateInfo getInfo() {
        return this.info;
    }
}
