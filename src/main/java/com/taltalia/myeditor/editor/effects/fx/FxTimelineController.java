/*
 * Controls the editor's fx effect track for the panel. It adds, replaces, resizes and removes
 * effects through BaseEffectController and drives the player for seeking and ranged preview. Next
 * to the effects it keeps ranges, a list of Range objects index-aligned with the effect list, so
 * each add, replace and delete changes both. setEditorCore must run first: it builds ranges from
 * the current effects and snapshots them into openedEffects, which isModified compares against and
 * restore writes back. New effects start at startPos, with a length capped by both the free span
 * RangeUtils reports and the template's own duration.
 */
package com.taltalia.myeditor.editor.effects.fx;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.model.Range;
import com.taltalia.myeditor.common.utils.RangeUtils;
import com.taltalia.myeditor.editor.controller.EditorController;
import com.taltalia.myeditor.editor.effects.BaseEffectController;
import com.taltalia.myeditor.template.effect.EffectMgr;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;

import xiaoying.engine.base.QStyle;

public class FxTimelineController extends BaseEffectController {

    /**
     * Entry i mirrors effect i's destination range and may be null when that effect has none.
     */
    private ArrayList<Range> ranges;

    /**
     * Start time given to the next created effect; set by the panel through setStartPos.
     */
    private int startPos = 0;

    private List<EffectDataModel> openedEffects;

    private boolean fullRange = true;

    /**
     * Null VeRange entries are skipped here, so ranges only stays aligned when every current
     * effect has a destination range.
     */
    @Override
    public void setEditorCore(EditorController editorCore) {
        super.setEditorCore(editorCore);
        ArrayList<VeRange> effectRangelist = BubbleSourceFactory.getDestRanges(getEffectList());
        ArrayList<Range> veRangeList = new ArrayList<>();
        if (effectRangelist != null) {
            for (VeRange veRange : effectRangelist) {
                if (veRange != null) {
                    Range range = new Range(veRange.getmPosition(), veRange.getmTimeLength());
                    veRangeList.add(range);
                }

            }
        }
        this.ranges = veRangeList;
        // What the panel opened with: isModified compares against it, restore puts it back.
        this.openedEffects = EffectDataModel.cloneEffectDataLists(getEffectList());
    }

    /** The group's effects as a list the panel may keep (a copy). */
    @Override
    public ArrayList<EffectDataModel> getEffectList() {
        return new ArrayList<>(super.getEffectList());
    }

    public EffectDataModel getEffectDataModel(int index) {
        return getEffect(index);
    }

    public EditorProjectManager getProjectData() {
        return editor == null ? null : editor.getProjectManager();
    }

    public int getPlayerCurrentTime() {
        return getCurrentPosition();
    }

    /** A timeline drag begins: the player gets ready to follow seeks. */
    public void beginSeek() {
        if (playerController != null) {
            playerController.prepareSeek();
        }
    }

    public void endSeek() {
        if (playerController != null) {
            playerController.finishSeek();
        }
    }

    /** Moves the player to the time (during a timeline drag). */
    public void seekTo(int time) {
        if (playerController != null) {
            playerController.setPlayerPosition(time);
        }
    }

    /** Moves the player to the time, and plays from there when autoPlay. */
    public void seekToPosition(int time, boolean autoPlay) {
        seekTo(time);
        if (autoPlay) {
            startPlayer();
        }
    }

    /** Whether the player plays the whole storyboard (true) or only the effect being previewed. */
    public void enableFullRange(boolean fullRange) {
        this.fullRange = fullRange;
    }

    public boolean isFullRange() {
        return fullRange;
    }

    public void setPlayRange(int start, int length, boolean autoPlay) {
        if (playerController != null) {
            playerController.setPlayRange(start, length, autoPlay);
        }
    }

    /** Limits playback to start..start+length and puts the player at seekPos. */
    public void setPlayRangeAndSeek(int start, int length, boolean autoPlay, int seekPos) {
        setPlayRange(start, length, false);
        seekTo(seekPos);
        if (autoPlay) {
            startPlayer();
        }
    }

    /** The group's effects differ (template or range) from those the panel opened with. */
    public boolean isModified() {
        // Reads the live list rather than the copy. Besides path and range, a change in
        // audioVolume also counts as modified.
        List<EffectDataModel> current = super.getEffectList();
        List<EffectDataModel> opened = openedEffects == null ? new ArrayList<EffectDataModel>() : openedEffects;
        if (current.size() != opened.size()) {
            return true;
        }
        for (int i = 0; i < current.size(); i++) {
            EffectDataModel now = current.get(i);
            EffectDataModel before = opened.get(i);
            if (!TextUtils.equals(now.getEffectPath(), before.getEffectPath())
                    || !sameRange(now.getDestRange(), before.getDestRange())
                    || now.audioVolume != before.audioVolume) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two null ranges are equal; a null range never equals a non-null one.
     */
    private static boolean sameRange(VeRange a, VeRange b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getmPosition() == b.getmPosition() && a.getmTimeLength() == b.getmTimeLength();
    }

    /** Puts back the effects the panel opened with (discarding every change made since). */
    public void restore() {
        // Effects are removed from the last index down so the remaining indexes stay valid. The
        // snapshot is cloned again so openedEffects is never handed to the storyboard itself.
        if (openedEffects == null || getStoryboard() == null) {
            return;
        }
        for (int i = super.getEffectList().size() - 1; i >= 0; i--) {
            removeEffect(i);
        }
        ArrayList<Range> restored = new ArrayList<>();
        for (EffectDataModel model : EffectDataModel.cloneEffectDataLists(openedEffects)) {
            insertEffect(model);
            VeRange veRange = model.getDestRange();
            restored.add(veRange == null ? null : new Range(veRange.getmPosition(), veRange.getmTimeLength()));
        }
        this.ranges = restored;
    }

    public int getDuration2() {
        if (getStoryboard() == null) {
            return 0;
        }
        return getStoryboard().getDuration();
    }

    /**
     * Accepts index == size, which appends; other out-of-range indexes are ignored.
     */
    private void insertRange(int index, Range range) {
        if (index < 0 || index >  this.ranges.size()) {
            return;
        }
        this.ranges.add(index, range);
    }

    private void replaceRange(int index, Range range) {
        if (index < 0 || index >= this.ranges.size()) {
            return;
        }
        this.ranges.remove(index);
        this.ranges.add(index, range);
    }

    private void removeRange(int index) {
        if (index < 0 || index >= this.ranges.size()) {
            return;
        }
        this.ranges.remove(index);
    }

    /**
     * Deletes the effect at the current index and the matching range, keeping both lists aligned;
     * does nothing when no effect is current.
     */
    void removeCurrentRange() {
        int index = findCurrentIndex();
        if (index < 0 ) {
            return;
        }
        deleteEffect(index);
        removeRange(index);
    }


    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    int findCurrentIndex() {
        return findEffectIndex(null, getCurrentIndex());
    }

    /**
     * Returns null without touching ranges when no effect data can be built. A null range is added
     * when the effect has no destination range.
     */
    Range appendRange(EffectItem item) {
        EffectDataModel effectDataModel = createEffectData(item);
        if (effectDataModel == null) {
            return null;
        }
        addEffect(effectDataModel);

        Range range = null;
        VeRange veRange = effectDataModel.getDestRange();
        if (veRange != null) {
            range = new Range(veRange.getmPosition(), veRange.getmTimeLength());
        }
        ranges.add(range);
        return range;
    }


    /**
     * Returns null for a missing model, a negative template id, a template file that does not
     * exist, or template info that cannot be read. Needs a non-null storyboard, because its
     * duration is read directly.
     */
    private EffectDataModel createEffectData(EffectItem data) {
        if (data == null) {
            return null;
        }

        EffectInfoModel effectInfoModel = data.getModel();
        if (effectInfoModel == null) {
            return null;
        }

        long templateId = effectInfoModel.mTemplateId;
        if (templateId < 0) {
            return null;
        }
        String path = EffectMgr.getPathById(templateId);
        if (!FileUtils.isFileExisted(path)) {
            return null;
        }
        VeMSize testStreamSize2 = null;
        if (getStreamSize() != null) {
            testStreamSize2 = new VeMSize(getStreamSize().width, getStreamSize().height);
        }

        QStyle.QAnimatedFrameTemplateInfo ti = TemplateIdUtil.getAnimatedFrameTemplateInfo(path, testStreamSize2);
        // The length is the smaller of the free span and the template's duration. For example, a
        // free span of 8000 and a template of 3000 give 3000, while a free span of 2000 gives
        // 2000.
        int rest = RangeUtils.getAvailableLen(ranges, getCurrentIndex(), getStoryboard().getDuration());
        if (ti == null) {
            return null;
        }
        if (rest > ti.duration) {
            rest = ti.duration;
        }


        EffectDataModel effectModel = new EffectDataModel();
        // Matches getGroupId so the effect lands in this controller's group.
        effectModel.groupId = 6;
        effectModel.setDestRange(new VeRange(startPos, rest));
        effectModel.setEffectPath(path);
        return effectModel;
    }

    /**
     * Updates the effect first, then its mirror entry in ranges.
     */
    void updateRange(int index, Range testRangeSrc) {
        updateEffectRange(index, testRangeSrc);
        replaceRange(index, testRangeSrc);
    }

    Range replaceItemRange(EffectItem item) {
        int index = findCurrentIndex();
        if (index < 0) {
            return null;
        }

        Range range = null;

        // The old range is taken out before createEffectData runs, so the range list passed to
        // getAvailableLen does not include it. If no effect data can be built, the old range is
        // put back at the same index and nothing is replaced.
        if (getEffectList() != null && getEffectList().size() > index) {
            boolean hadRange = index < this.ranges.size();
            Range removed = hadRange ? this.ranges.get(index) : null;
            removeRange(index);
            EffectDataModel effectDataModel = createEffectData(item);
            if (effectDataModel == null) {
                if (hadRange) {
                    insertRange(index, removed);
                }
                return null;
            }
            replaceEffect(index, effectDataModel);

            VeRange veRange = effectDataModel.getDestRange();
            if (veRange != null) {
                range = new Range(veRange.getmPosition(), veRange.getmTimeLength());
            }
            insertRange(index, range);
        }
        return range;
    }

    /**
     * Resizes the current effect without touching ranges.
     */
    void changeCurrentDuration(int duration) {
        updateEffectDuration(findCurrentIndex(), duration);
    }

    @Override
    public int getGroupId() {
        return 6;
    }
}
