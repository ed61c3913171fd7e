/*
 * Wraps one TemplateChild with the state needed to display it: a color that starts at 0xFF808080,
 * a flag for a download in progress, and a link to the TemplatePackageUIBean it belongs to.
 */
package com.taltalia.myeditor.editorx.widget.magic.model;

import com.taltalia.myeditor.templatex.entity.TemplateChild;

public class TemplateChildUIBean {
    private TemplateChild data;
    private int color = 0xFF808080;
    /**
     * The link is null until setPackage is called, and nothing here keeps it in step with that
     * package's child list.
     */
    private TemplatePackageUIBean templatePackageUIBean;
    private boolean isDownloading;

    public TemplateChildUIBean(TemplateChild data){
        this.data = data;
    }

    public TemplateChild getData() {
        return data;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public TemplatePackageUIBean getPackage() {
        return templatePackageUIBean;
    }

    public void setPackage(TemplatePackageUIBean templatePackageUIBean) {
        this.templatePackageUIBean = templatePackageUIBean;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }
}
