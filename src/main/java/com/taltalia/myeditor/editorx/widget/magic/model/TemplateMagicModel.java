/*
 * Wraps a TemplateChild as a list item with a color int, an optional group code override, a retry
 * flag and a marker for the last item of its group.
 */
package com.taltalia.myeditor.editorx.widget.magic.model;

import android.text.TextUtils;

import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.Objects;

public class TemplateMagicModel {
    private TemplateChild mTemplateChild;
    /**
     * This default applies until setColorResInt is called.
     */
    private int colorResInt = -15584170;
    private String groupCode;

    public boolean retry;

    /**
     * Unlike the one-argument constructor, this one does not check data for null, so a null here
     * only fails later in getters such as getTemplateId or getGroupCode.
     */
    public TemplateMagicModel(TemplateChild data, boolean retry) {
        this.retry = retry;
        mTemplateChild = data;
    }

    public TemplateMagicModel(TemplateChild data) {
        Objects.requireNonNull(data, "SpecificTemplateGroupResponse.Data is null");
        mTemplateChild = data;
    }

    public String getGroupCode() {
        // A non-empty groupCode set through setGroupCode takes priority. Otherwise the value is
        // read from the child's template info, and null is returned when there is no template
        // info.
        if (!TextUtils.isEmpty(groupCode)) {
            return groupCode;
        }
        return mTemplateChild.getQETemplateInfo() == null ? null : mTemplateChild.getQETemplateInfo().groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public TemplateChild getTemplateChild() {
        return mTemplateChild;
    }

    public int getColorResInt() {
        return colorResInt;
    }

    /**
     * The boxed Integer is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setColorResInt(Integer colorInt) {
        colorResInt = colorInt;
    }

    private boolean isGroupLast = false;

    /**
     * The flag only goes one way: there is no method to clear it once it is set.
     */
    public void setGroupLast() {
        isGroupLast = true;
    }

    public long getTemplateId() {
        return mTemplateChild.getTTid();
    }

    public boolean isGroupLast() {
        return isGroupLast;
    }
}
