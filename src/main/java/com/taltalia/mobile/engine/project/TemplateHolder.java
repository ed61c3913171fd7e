package com.taltalia.mobile.engine.project;

/**
 * The template groups the editor last used in a project: the group shown now and the one used
 * before (group codes as text), so a board can open on the group the user was in.
 */
public class TemplateHolder {
    private String currentGroupId;
    private String lastGroupId;

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public void setCurrentGroupId(String groupId) {
        this.currentGroupId = groupId;
    }

    public String getLastGroupId() {
        return lastGroupId;
    }

    public void setLastGroupId(String groupId) {
        this.lastGroupId = groupId;
    }
}
