/*
 * Presents a QETemplatePackage as a group with a title, a group code and a separately stored child
 * count. It either wraps an existing package or builds a new one holding only a title and group
 * code. The getters read straight through to the package fields.
 */
package com.taltalia.myeditor.editorx.widget.magic.model;

import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

public class TemplateGroupModel {
    private QETemplatePackage mQETemplatePackage;

    /**
     * The count is not derived from the package and stays 0 until setChildCount is called.
     */
    private int childCount;

    /**
     * The package is stored exactly as passed, so a null argument makes getTitle and getGroupCode
     * throw NullPointerException.
     */
    public TemplateGroupModel(QETemplatePackage qetemplatePackage) {
        this.mQETemplatePackage = qetemplatePackage;
    }

    public TemplateGroupModel(String title, String groupCode) {
        mQETemplatePackage = new QETemplatePackage();
        mQETemplatePackage.title = title;
        mQETemplatePackage.groupCode = groupCode;
    }

    public String getTitle() {
        return mQETemplatePackage.title;
    }

    public String getGroupCode() {
        return mQETemplatePackage.groupCode;
    }

    public QETemplatePackage getQETemplatePackage() {
        return mQETemplatePackage;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
