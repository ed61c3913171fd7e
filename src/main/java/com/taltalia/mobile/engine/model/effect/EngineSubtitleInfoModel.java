package com.taltalia.mobile.engine.model.effect;

import com.taltalia.mobile.engine.entity.VeRange;

/**
 * A theme text slot: the cover, body or back-cover title, its clip and index, text, time range,
 * group and view state.
 */
public class EngineSubtitleInfoModel implements Cloneable {
    public enum GroupType {
        Cover,
        Body,
        BackCover
    }

    public int groupId;
    public int mClipIndex;
    public int mIndex;
    public String mText;
    public VeRange mTimeVeRange;
    public ScaleRotateViewState state;
    private GroupType groupType = GroupType.Body;

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public boolean isCover() {
        return groupType == GroupType.Cover || groupType == GroupType.BackCover;
    }

    public int getStartPos() {
        return mTimeVeRange == null ? 0 : mTimeVeRange.getmPosition();
    }

    public int getEffectLen() {
        return mTimeVeRange == null ? 0 : mTimeVeRange.getmTimeLength();
    }

    /** A copy with its own time range and view state. */
    @Override
    public EngineSubtitleInfoModel clone() throws CloneNotSupportedException {
        EngineSubtitleInfoModel copy;
        try {
            copy = (EngineSubtitleInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
        copy.mTimeVeRange = mTimeVeRange == null ? null : new VeRange(mTimeVeRange);
        copy.state = state == null ? null : state.clone();
        return copy;
    }
}
