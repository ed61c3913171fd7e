/*
 * Drives a trim timeline for one clip in two modes: Trim, which keeps the selected range, and
 * CutOut, which keeps the pieces on either side of it. onCreate finds the views, and loadClip must
 * run after it because it fills that timeline and only then installs the listener. The listener
 * and playhead drags clamp edits, apply them to the timeline and send seek requests through the
 * callback. sourceDuration, set by loadClip, bounds the CutOut checks, which require the selection
 * to start at 100 or later and end at sourceDuration - 100 or earlier. getEditRange and
 * getPlayRanges turn the selection into the ranges the playback controller plays.
 */
package com.taltalia.myeditor.editorx.board.clip.trim;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.clip.widget.TrimSelectTabView;
import com.taltalia.myeditor.editorx.util.ScaleFormatter;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline;
import com.taltalia.myeditor.timeline.fixed.trim.TrimData;
import com.taltalia.myeditor.timeline.fixed.trim.TrimListener;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import java.util.TreeSet;

import xiaoying.engine.base.QUtils;

class ClipTrimBoard extends BaseBoard implements TrimView {

    /**
     * Receives seek, range, clip-change and back-press notifications. The listener, confirm and
     * playhead-drag paths call it without a null check, so set it before those events arrive.
     */
    private TrimCallback callback;

    private View contentLayout;

    private MultiTrimTimeline timeline;

    private CustomHandleView handleView;

    /**
     * Total length handed to the timeline. loadClip sets it to the larger of the converted source
     * length and the current trim end; until then it is 0.
     */
    private int sourceDuration;

    ClipTrimBoard(Context context) {
        super(context);
    }

    /**
     * Orders by start alone, so a TreeSet built on it keeps only the first of two ranges with
     * equal starts. The next two helpers compare in the same way.
     */
    static int compareByStartEmpty(TrimRange c1, TrimRange c2) {
        return Long.compare(c1.start, c2.start);
    }

    static int compareByStartCutOut(TrimRange c1, TrimRange c2) {
        return Long.compare(c1.start, c2.start);
    }

    static int compareByStart(TrimRange c1, TrimRange c2) {
        return Long.compare(c1.start, c2.start);
    }

    /**
     * Applies a start/end pair from a playhead drag. Outside CutOut, a negative start or an end
     * before the start is ignored. In CutOut, a pair that breaks the margins snaps the dragged
     * edge instead; for example, with sourceDuration 10000 a right drag sets the end to 9900.
     */
    private void applyTrimRange(long start, long end, DragSide dragSide) {
        TrimRange range = timeline.getCurrentEditRangeBean();
        if (timeline.getEditState() == MultiTrimTimeline.EditMode.CutOut) {
            if (isOutOfBounds(start, end - start)) {
                if (dragSide == DragSide.DragLeft) {
                    // A left snap keeps the old length and moves the start to 100, so the right
                    // edge moves as well.
                    timeline.setEditRange(100, range.length);
                } else if (dragSide == DragSide.DragRight) {
                    timeline.setEditRange(range.start, sourceDuration - 100 - range.start);
                }
                return;
            }
        }
        if (start >= 0 && end - start >= 0) {
            timeline.setEditRange(start, end - start);
        }
    }

    private void setupTimelineListener() {
        timeline.setListener(new TrimListener() {
            @Override
            public void onSeek(long time, TouchAction action) {
                callback.onSeekRequested((int) time, PlaySource.VIDEO_TRIM_LINE);
            }

            @Override
            public void onRangeChanged(TrimRange range, long start, long length, TouchAction touchAction, DragSide dragSide) {
                // Sent before any clamping, so the callback also hears about drags that are then
                // snapped back.
                callback.onTrimRangeChanged();

                if (timeline.getEditState() == MultiTrimTimeline.EditMode.CutOut) {
                    // An edge that leaves the margins is pinned to it, and the playhead and player
                    // follow. For example, with sourceDuration 10000 and start 3000, a right drag
                    // gives length 6900 and seeks to 9900.
                    if (isOutOfBounds(start, length)) {
                        if (dragSide == DragSide.DragLeft) {
                            timeline.setEditRange(100, range.length);
                            timeline.setCurrentTime(100);
                            callback.onSeekRequested(100, PlaySource.VIDEO_TRIM_LINE);
                        } else if (dragSide == DragSide.DragRight) {
                            long len = sourceDuration - 100 - range.start;
                            timeline.setEditRange(range.start, len);
                            timeline.setCurrentTime(range.start + len);
                            callback.onSeekRequested((int) (range.start + len), PlaySource.VIDEO_TRIM_LINE);
                        }
                        return;
                    }
                }


                // The playhead follows the dragged edge so the preview shows that frame; for
                // example, a right drag to start 2000 and length 3000 seeks to 5000.
                if (DragSide.DragLeft == dragSide) {
                    timeline.setCurrentTime(start);
                    callback.onSeekRequested((int) start, PlaySource.VIDEO_TRIM_LINE);
                } else if (DragSide.DragRight == dragSide) {
                    timeline.setCurrentTime(start + length);
                    callback.onSeekRequested((int) (start + length), PlaySource.VIDEO_TRIM_LINE);
                }
                timeline.setEditRange(start, length);

            }

            @Override
            public void onTrimScrubEnd() {
                callback.onTrimScrubEnd();
            }

            @Override
            public void onPlayheadMoved(long time) {

            }
        });
    }

    /**
     * Confirm reports the clip change to the callback.
     */
    final void onConfirmClick(View view) {
        callback.onClipChanged();

    }

    /**
     * Cancel goes through the same interception as the back key.
     */
    final void onCancelClick(View view) {
        if (callback != null) {
            callback.interceptBackPress();
        }
    }

    static void onTimelineClick(View view) {//do nothing
    }

    /**
     * Index 1 selects CutOut and any other index selects Trim. When setEditMode refuses, nothing
     * is logged, and the content view and the callback are left untouched. Otherwise
     * onCutOutTabSelected is called for either tab.
     */
    final void onTabSelected(int index) {
        if (!setEditMode(index == 1)) {
            return;
        }

        // Tab 1 = CutOut → fire VE_CutOut_Tab_Click
        if (index == 1) {
            UserBehaviorLog.onKVEvent(
                    "VE_CutOut_Tab_Click",
                    new java.util.HashMap<>()
            );
        }

        contentView.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onCutOutTabSelected();
        }
    }

    /**
     * True when the range starts before 100 or ends after sourceDuration - 100. For example, with
     * sourceDuration 10000, both start 50 and start 9000 with length 1000 count as out of bounds.
     */
    private boolean isOutOfBounds(long start, long length) {
        boolean cutState = false;
        if (start < 100 || start + length > sourceDuration - 100) {
            cutState = true;
        }

        return cutState;
    }

    @Override
    public void seekTo(int time) {
        timeline.setCurrentTime(time);
    }

    /**
     * Moves one edge of the selection to the dragged time; isLeftAnchored decides which edge
     * moves. For the left edge, time is clamped to [0, right - minLength] and becomes the start.
     * For the right edge, it is clamped to [start + minLength, total] and becomes the end. For
     * example, with start 1000, length 4000 and minLength 100, a left drag to 4950 clamps to 4900.
     */
    public void onPlayheadDragged(int time) {
        boolean fixedLeft = timeline.isLeftAnchored();
        TrimRange curRangeBean = timeline.getCurrentEditRangeBean();
        if (curRangeBean == null) {
            return;
        }
        // Playback is paused before the edit so the timeline does not keep advancing during the
        // drag.
        timeline.setPlayingState(MultiTrimTimeline.PlayState.Pause);
        long start, end;
        DragSide dragSide;
        if (fixedLeft) {
            long right = curRangeBean.start + curRangeBean.length;
            if (time < 0)
                time = 0;
            if (time > right - curRangeBean.minLength)
                time = (int) (right - curRangeBean.minLength);
            start = time;
            end = curRangeBean.start + curRangeBean.length;
            dragSide = DragSide.DragLeft;

        } else {
            long total = timeline.getTotalTime();
            if (time > total)
                time = (int) total;
            if (time < curRangeBean.start + curRangeBean.minLength)
                time = (int) (curRangeBean.start + curRangeBean.minLength);
            start = curRangeBean.start;
            end = time;
            dragSide = DragSide.DragRight;

        }
        applyTrimRange(start, end, dragSide);
        timeline.setCurrentTime(time);
        callback.onSeekRequested(time, PlaySource.VIDEO_TRIM_LINE);
    }

    public void setCallback(TrimCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_clip_trim_sub;
    }

    @Override
    protected View getDrawerHeader() {
        return handleView.headerView;
    }

    @Override
    protected View getDrawerContent() {
        return contentLayout;
    }

    @Override
    protected boolean allowDrawerAction() {
        return onBackPressed();
    }

    @Override
    public void onDrawerSettled() {
        if (callback != null) {
            callback.onClipChanged();
        }
    }

    /**
     * In CutOut, returns the kept piece on the playhead's side of the selection. With a selection
     * of 2000+3000 in 10000, playhead 6000 gives [5000, 5000], while playhead 1000 or 3000 gives
     * [0, 2000]. Scale and minLength are copied from the selection.
     */
    @Override
    public TrimRange getEditRange() {
        if (timeline.getEditState() == MultiTrimTimeline.EditMode.CutOut) {
            TrimRange rang = timeline.getCurrentEditRangeBean();
            TrimRange rangCutOut;
            if (timeline.getCurrentTime() > rang.start + rang.length) {
                rangCutOut = new TrimRange();
                rangCutOut.start = rang.start + rang.length;
                rangCutOut.length = sourceDuration - rangCutOut.start;
            } else {
                rangCutOut = new TrimRange();
                rangCutOut.start = 0;
                rangCutOut.length = rang.start;
            }
            rangCutOut.scale = rang.scale;
            rangCutOut.minLength = rang.minLength;
            return rangCutOut;
        }
        return timeline.getCurrentEditRangeBean();
    }

    /**
     * Builds new range objects sorted by start for the controller to step through. Trim gives one
     * copy of the selection; CutOut gives the head [0, start) and the tail [end, sourceDuration).
     * The set is empty when the timeline has no current range.
     */
    @Override
    public TreeSet<TrimRange> getPlayRanges() {
        final TrimRange src = timeline.getCurrentEditRangeBean();
        if (src == null) {
            return new TreeSet<>(EmptyRangeComparator.INSTANCE);
        }
        TreeSet<TrimRange> result;
        TrimRange item;
        if (timeline.getEditState() == MultiTrimTimeline.EditMode.CutOut) {
            result = new TreeSet<TrimRange>(CutOutRangeComparator.INSTANCE);
            item = new TrimRange();
            item.start = 0;
            item.length = src.start;
            item.scale = src.scale;
            item.minLength = src.minLength;
            result.add(item);
            item = new TrimRange();
            item.start = src.start + src.length;
            item.length = sourceDuration - item.start;
        } else {
            result = new TreeSet<TrimRange>(TrimRangeComparator.INSTANCE);
            item = new TrimRange();
            item.start = src.start;
            item.length = src.length;
        }
        // Shared tail: finishes whichever item was built last, the Trim copy or the CutOut tail,
        // and adds it.
        item.scale = src.scale;
        item.minLength = src.minLength;
        result.add(item);
        return result;
    }

    @Override
    public MultiTrimTimeline getTimeline() {
        return timeline;
    }

    @Override
    public void setPlayState(boolean play) {
        timeline.setPlayingState(play ? MultiTrimTimeline.PlayState.Playing : MultiTrimTimeline.PlayState.Pause);
    }

    /**
     * Narrows the timeline's long total to int.
     */
    public int getTotalTime2() {
        return (int) getTimeline().getTotalTime();
    }

    /**
     * Widens sourceDuration so the current trim always fits; for example, a converted length of
     * 9800 with a trim of 2000+8000 gives 10000. Sets minLength to 100 and scale to the formatted
     * multiplier of 1 / timeScale.
     */
    void loadClip(ClipModelV2 clip) {
        sourceDuration = QUtils.convertPosition(clip.getSrcLength(), clip.getTimeScale(), false);
        LogUtilsV2.d("进修剪 : " + sourceDuration);
        sourceDuration = Math.max(sourceDuration, clip.getClipTrimLength() + clip.getClipTrimStart());
        TrimData data = new TrimData();
        data.totalLength = sourceDuration;
        data.engineId = clip.getUniqueId();
        data.filePath = clip.getClipFilePath();
        TrimRange range = new TrimRange();
        range.start = clip.getClipTrimStart();
        range.minLength = 100;
        range.length = clip.getClipTrimLength();
        range.scale = ScaleFormatter.formatMultiplier(1.0f / clip.getTimeScale());
        timeline.setData(data, range, androidx.core.content.res.ResourcesCompat.getFont(timeline.getContext(), R.font.oswald_n));
        // The playhead starts at 0, not at the trim start.
        timeline.setCurrentTime(0);
        setupTimelineListener();
    }

    public int getCurrentEditTime() {
        return getTimeline().getCurrentEditTime();
    }

    public int getLeftWall() {
        return getTimeline().getLeftWall();
    }

    public int getRightWall() {
        return getTimeline().getRightWall();
    }

    /**
     * Returns whether the mode was applied. CutOut is refused when sourceDuration is 200 or less,
     * because the two margins of 100 then leave no room. A selection that breaks the margins is
     * replaced by the middle half; 10000 gives start 2500 and length 5000. In Trim, the range
     * bounds are not checked.
     */
    boolean setEditMode(boolean isCutOut) {
        if (isCutOut && sourceDuration <= 200) {
            ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_ve_trim_attain_limit_msg, Toast.LENGTH_SHORT);
            return false;
        }

        TrimRange curRangeBean = timeline.getCurrentEditRangeBean();
        if (isCutOut && isOutOfBounds(curRangeBean.start, curRangeBean.length)) {
            long start = sourceDuration / 4;
            long length = sourceDuration / 2;
            timeline.setEditRange(start, length);
        }
        timeline.setEditMode(isCutOut ? MultiTrimTimeline.EditMode.CutOut : MultiTrimTimeline.EditMode.Trim);
        return true;
    }

    /**
     * Returns the callback's answer, or true when there is no callback; allowDrawerAction reuses
     * this result.
     */
    @Override
    public boolean onBackPressed() {
        if (callback != null) {
            return callback.interceptBackPress();
        }
        return true;
    }

    /**
     * Binds the handle buttons, tabs and timeline, then selects Trim. Trim does not check the
     * range bounds, so this can run before any clip is loaded.
     */
    @Override
    protected void onCreate() {
        contentLayout = contentView.findViewById(R.id.content_layout);

        handleView = contentView.findViewById(R.id.handle);
        ClickBinder.bind(new CancelClickListener(this), handleView.cancelView);
        ClickBinder.bind(new ConfirmClickListener(this), handleView.confirmView);

        TrimSelectTabView tabs = ((TrimSelectTabView) contentView.findViewById(R.id.selectTabView));
        tabs.setListener(new TabSelectListener(this));

        timeline = contentView.findViewById(R.id.trimTimeline);
        timeline.setOnClickListener(NoOpClickListener.INSTANCE);

        onTabSelected(0);
    }

    @Override
    public void onResume() {

    }

}
