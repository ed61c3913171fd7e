/*
 * Pairs a QETemplatePackage with its list of TemplateChildUIBean entries and a color that starts
 * at 0xFF808080.
 */
package com.taltalia.myeditor.editorx.widget.magic.model;

import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.ArrayList;
import java.util.List;

public class TemplatePackageUIBean {
    /**
     * The list starts empty, and getChild returns the list itself, so callers can add to it
     * directly. setChild replaces it with the caller's list by assignment.
     */
    private List<TemplateChildUIBean> child = new ArrayList<>();
    private QETemplatePackage data;
    private int color = 0xFF808080;

    public TemplatePackageUIBean(QETemplatePackage data){
        this.data = data;
    }

    public List<TemplateChildUIBean> getChild() {
        return child;
    }

    public void setChild(List<TemplateChildUIBean> child) {
        this.child = child;
    }

    public QETemplatePackage getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
