/*
 * Serializable model for one filter entry inside a group, holding its display text, a cover
 * bitmap, a template id and a selection flag that FilterChildViewHolder reads and fills.
 */
package com.taltalia.myeditor.template.widget.filter;

import android.graphics.Bitmap;

import java.io.Serializable;

public class FilterChild implements Serializable {

    private String text;
    /**
     * Starts null; FilterChildViewHolder.bind fetches it once from the listener by templateId and
     * stores it here for later binds.
     */
    private Bitmap cover;
    private long templateId;
    private boolean isSelected;

    public void setText(String text) {
        this.text = text;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public String getText() {
        return text;
    }

    public Bitmap getCover() {
        return cover;
    }

    public long getTemplateId() {
        return templateId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    @Override
    public String toString() {
        return "FilterChild{" +
                "mChildText='" + text + '\'' +
                ", mChildCover='" + cover + '\'' +
                '}';
    }
}
