/*
 * Mutable per-row record for a grouped list: group index, first or last place in the group, child
 * count and child start index.
 */
package com.taltalia.myeditor.template.info.model;

public class TemplateAdapterItemInfo {
    public boolean isFirstInGruop = false;
    public boolean isLastInGroup = false;
    public int groupIndex = 0;
    public int childNum = 0;
    public int childStartIndex = 0;
    public boolean showList;

    public TemplateAdapterItemInfo() {

    }
}
