/*
 * Timeline item for a transition, holding its path, duration and the enabled, locked and selected
 * flags. Its leftTime is subtracted by VideoClip.getEffectiveLength, and it always reports
 * ItemType.Cross.
 */
package com.taltalia.myeditor.supertimeline.bean;

public class TransitionBean implements TimelineItem {
    public static final ItemType TYPE = ItemType.Cross;
    public String transitionPath;
    public long duration;
    public boolean isEnabled = true;
    public boolean isLocked;
    public long leftTime;
    public boolean isSelect;
    @Override
    public ItemType getItemType() {
        return TYPE;
    }
}
