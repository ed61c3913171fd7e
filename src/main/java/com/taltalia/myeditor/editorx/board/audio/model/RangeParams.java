/*
 * Bundles the inputs of one range edit on a music item: the new length and start positions, the
 * old and new line, a drag phase, an alignment, a destination limit range, three over-length texts
 * and references to the engine project and the timeline view. Every field is public and mutable.
 * Each setter assigns one field and returns the same instance, so calls can be chained in any
 * order. Nothing is validated or copied. Fields that are never set keep Java defaults: zero for
 * the longs and ints, and null for the references.
 */
package com.taltalia.myeditor.editorx.board.audio.model;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.d.AlignListener;

public class RangeParams {
    public long newLength;
    public EngineProject qEWorkSpace;
    public long newInnerStart;
    public long newOutStart;
    public DragPhase action;
    public MusicBean musicBean;
    public int oldLine;
    public int newline;
    public int storyBoardDuration;
    public TimelineBoardView iTimelineApi;
    public AlignListener.Alignment location;
    /**
     * Each kind of item (music, effect, record) has its own over-length text, and each of these
     * stays null until its setter is called.
     */
    public String musicOverLenText;
    public String effectOverLenText;
    public String recordOverLenText;
    /**
     * This field stays null unless setLimitDestRange is called, so readers must handle the case
     * where no limit is given.
     */
    public VeRange limitDestRange;

    /**
     * Returning this allows chains such as new RangeParams().setAction(a).setNewLength(n); the
     * same pattern is used by every setter below.
     */
    public RangeParams setAction(DragPhase action) {
        this.action = action;
        return this;
    }

    public RangeParams setEffectOverLenText(String effectOverLenText) {
        this.effectOverLenText = effectOverLenText;
        return this;
    }

    public RangeParams setLimitDestRange(VeRange limitDestRange) {
        this.limitDestRange = limitDestRange;
        return this;
    }

    public RangeParams setLocation(AlignListener.Alignment location) {
        this.location = location;
        return this;
    }

    public RangeParams setMusicBean(MusicBean musicBean) {
        this.musicBean = musicBean;
        return this;
    }

    public RangeParams setMusicOverLenText(String musicOverLenText) {
        this.musicOverLenText = musicOverLenText;
        return this;
    }

    public RangeParams setNewInnerStart(long newInnerStart) {
        this.newInnerStart = newInnerStart;
        return this;
    }

    public RangeParams setNewLength(long newLength) {
        this.newLength = newLength;
        return this;
    }

    public RangeParams setNewOutStart(long newOutStart) {
        this.newOutStart = newOutStart;
        return this;
    }

    public RangeParams setNewline(int newline) {
        this.newline = newline;
        return this;
    }

    public RangeParams setOldLine(int oldLine) {
        this.oldLine = oldLine;
        return this;
    }

    public RangeParams setRecordOverLenText(String recordOverLenText) {
        this.recordOverLenText = recordOverLenText;
        return this;
    }

    public RangeParams setStoryBoardDuration(int storyBoardDuration) {
        this.storyBoardDuration = storyBoardDuration;
        return this;
    }

    /**
     * The setter name keeps the field's spelling, including the lower-case leading letter.
     */
    public RangeParams setiTimelineApi(TimelineBoardView iTimelineApi) {
        this.iTimelineApi = iTimelineApi;
        return this;
    }

    public RangeParams setqEWorkSpace(EngineProject qEWorkSpace) {
        this.qEWorkSpace = qEWorkSpace;
        return this;
    }
}
