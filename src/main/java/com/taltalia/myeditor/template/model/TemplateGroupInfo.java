package com.taltalia.myeditor.template.model;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One group (scene / package) of templates as the template lists show it: its code, display name
 * and icon, the templates in it, and how the list draws it (a header row when showGroup, one row
 * per template when showList, otherwise a grid).
 */
public class TemplateGroupInfo {
    public String strGroupCode;
    public String strGroupDisplayName;
    public String thumbPath;
    public List<TemplateInfo> childList = new ArrayList<TemplateInfo>();
    public boolean showList;
    public boolean showGroup;

    public TemplateGroupInfo() {
    }
}
