/*
 * Builds the picture-duration panel: a seek bar mapped to 0.1–60 s, a scale timeline preview, an
 * apply-to-all toggle, and a title bar with cancel and confirm. User actions go to the owner,
 * which is expected to be a PicDurationViewCallback: dragging pauses playback, releasing applies
 * the selected duration, timeline touches seek the player, and confirm or a settled drawer ends
 * the edit. initContent must run before bindClip or seekTimeline, since both use the seek bar and
 * timeline it looks up. allClipSelected mirrors the checkbox, and the owner reads it when
 * applying.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipBoardBase;
import com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleBean;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleTimeline;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import java.text.DecimalFormat;

public class PicDurationView extends ClipBoardBase {
    /**
     * Kept in step with the checkbox by onAllClipChecked and sent with each applied duration.
     */
    private boolean allClipSelected;
    private ScaleTimeline timeline;
    private ConstraintLayout rootLayout;
    private LinearLayout allClipLayout;
    private TextView allClipText;
    private CheckBox allClipCheckBox;
    private CustomHandleView titleView;
    private MarkSeekBar seekBar;
    /**
     * Set by bindClip; refreshTimeline does nothing until it is set.
     */
    private ClipModelV2 clipModel;

    public PicDurationView(Context context) {
        super(context);
    }

    /**
     * Called by the board for player-sourced events to move the timeline cursor.
     */
    void seekTimeline(int timeMs) {
        timeline.setCurrentTime(timeMs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_pic_duration_sub;
    }

    @Override
    protected View getDrawerHeader() {
        // Falls back to the base header until initContent has found the title view.
        if (titleView != null) {
            return titleView.headerView;
        }
        return super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return rootLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // Returns 0 when there is no content view or context yet.
        if (getContentView() != null && getContentView().getContext() != null) {
            return (int) getContentView().getContext().getResources()
                    .getDimension(R.dimen.editor_third_view_height);
        }
        return 0;
    }

    @Override
    protected boolean allowDrawerAction() {
        // Every drawer action first asks the board, which may open the save dialog and refuse.
        if (getOwner() instanceof PicDurationViewCallback) {
            return ((PicDurationViewCallback) getOwner()).isTrimAllowed();
        }
        return super.allowDrawerAction();
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        // A settled drawer finishes the edit; on the board this applies the duration and closes.
        getOwner().onClipChanged();
    }

    int getSelectedDurationMs() {
        // Example: progress 29 with a max of 599 is 3.0 s, so 3000 ms.
        return (int) (progressToSeconds(seekBar.getProgress()) * 1000);
    }

    boolean isAllClipSelected() {
        return allClipSelected;
    }

    // Maps seek bar progress linearly onto 0.1s..60s, rounded to one decimal.
    private float progressToSeconds(int progress) {
        // Example with a max of 599: progress 0 gives 0.1 s, progress 29 gives 0.1 + 0.1 × 29 =
        // 3.0 s, and progress 599 gives 60.0 s.
        return (float) Math.round((0.1f + (59.9f / seekBar.getMaxProgress()) * progress) * 10) / 10;
    }

    final void onAllClipChecked(CompoundButton compoundButton, boolean isChecked) {
        // Reached from CheckChangeListener, including through the setChecked call in
        // onAllClipToggle; the text colour shows the state.
        allClipSelected = isChecked;
        if (getContentView() != null) {
            if (null != allClipText) {
                allClipText.setSelected(isChecked);
                allClipText.setTextColor(androidx.core.content.ContextCompat.getColor(getContentView().getContext(),
                        isChecked ? R.color.veds_color_fill_orange_50 : R.color.veds_color_fill_white_1));
            }
        }
        EditorBehaviorLogger.logClipApply("图片时长", !allClipSelected);
    }

    private void refreshTimeline(int progress) {
        if (clipModel == null) return;
        float seconds = progressToSeconds(progress);
        int durationMs = (int) (seconds * 1000);
        // The preview always restarts at time 0 with the new length.
        timeline.setCurrentTime(0L);
        ScaleBean scaleBean = new ScaleBean(ScaleBean.ScaleType.CLIP);
        scaleBean.position = 0;
        scaleBean.totalLength = durationMs;
        scaleBean.speed = clipModel.getTimeScale();
        scaleBean.isPipScene = clipModel.isPipScene();
        scaleBean.filePath = clipModel.getClipFilePath();
        scaleBean.uniqueId = clipModel.getUniqueId();
        scaleBean.label = "";
        // Example: progress 29 gives a totalLength of 3000 and a scale of 0.29.
        scaleBean.scale = progress * 1.0f / 100f;
        timeline.bindBean(scaleBean, androidx.core.content.res.ResourcesCompat.getFont(timeline.getContext(),
                com.taltalia.myeditor.R.font.oswald_n));
    }

    public void bindClip(ClipModelV2 clip) {
        clipModel = clip;
        // Inverse of progressToSeconds for the clip's current length, to the nearest step: 3000 ms
        // with max 599 gives (2.9 * 599 / 59.9) = 28.99..., which becomes 29 (3.0s). Lengths below
        // 100 ms give a negative progress.
        float currentDuration = 1f * clip.getClipTrimLength() / 1000f;
        int progress = Math.round((currentDuration - 0.1f) * seekBar.getMaxProgress() / 59.9f);
        seekBar.setProgress(progress);
        refreshTimeline(progress);
    }

    @Override
    public void initContent(View contentView) {
        rootLayout = getContentView().findViewById(R.id.speed_root_view);
        titleView = getContentView().findViewById(R.id.pic_duration_top_title);
        allClipLayout = getContentView().findViewById(R.id.pic_duration_ayout_all_clip);
        allClipCheckBox = getContentView().findViewById(R.id.pic_duration_all_clip_choose_checkbox);
        allClipText = getContentView().findViewById(R.id.pic_duration_all_clip_choose_txt);
        timeline = getContentView().findViewById(R.id.speed_timeline);
        // Timeline touches go to onTimelineSeek and from there to the board's seekPlayer.
        timeline.setListener(new TimelineSeekListener(this));
        // Under Android's setOnClickListener, even a null listener marks the root clickable, so
        // taps on empty space are consumed here.
        rootLayout.setOnClickListener(null);
        seekBar = getContentView().findViewById(R.id.seekBar);
        seekBar.setCallback(new MarkSeekBar.Callback() {
            @Override
            public void onProgressChanged3(int progress) {
                // Each progress change only redraws the preview; the project changes when tracking
                // stops.
                refreshTimeline(progress);
            }

            @Override
            public String formatProgress(int progress) {
                float seconds = progressToSeconds(progress);
                // At most one decimal, so 3.0 s shows as "3s" and 2.5 s as "2.5s".
                return new DecimalFormat("#.#").format(seconds) + "s";
            }

            // Pauses the board's player while the thumb is held.
            @Override
            public void onTrackingStarted() {
                ((PicDurationViewCallback) getOwner()).pausePlayback();
            }

            // Releasing the thumb sends the rounded duration and the all-clips flag for a preview
            // edit.
            @Override
            public void onTrackingStopped() {
                ((PicDurationViewCallback) getOwner()).applyDuration(getSelectedDurationMs(), allClipSelected);
            }
        });

        // The title's cancel view runs confirmEdit, which on the board goes through
        // checkExit(true) and may ask to save.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClick(Object dtag) {
                onClick((View) dtag);
            }

            public void onClick(View view) {
                if (getOwner() instanceof PicDurationViewCallback) {
                    ((PicDurationViewCallback) getOwner()).confirmEdit();
                }
            }
        }, titleView.cancelView);

        // The confirm view ends in onConfirmClick and so in the owner's onClipChanged.
        ClickBinder.bind(
                new ConfirmClickListener(this),
                titleView.confirmView);
        allClipCheckBox.setOnCheckedChangeListener(
                new CheckChangeListener(this));
        // Taps on the label or its row flip the checkbox through onAllClipToggle.
        ClickBinder.bind(
                new AllClipToggleListener(this),
                allClipText, allClipLayout);
    }

    /**
     * The touch action is not used; only the time, cast to int, reaches the owner.
     */
    final void onTimelineSeek(long time, TouchAction action) {
        ((PicDurationViewCallback) getOwner()).seekPlayer((int) time);
    }

    final void onAllClipToggle(View view) {
        if (null != allClipCheckBox && null != allClipText) {
            // Inverts the checkbox; setChecked fires CheckChangeListener when the state changes,
            // and that listener updates the label.
            allClipSelected = !allClipCheckBox.isChecked();
            allClipCheckBox.setChecked(allClipSelected);
        }
    }

    final void onConfirmClick(View view) {
        // Same end as a settled drawer: the board applies the duration and closes.
        getOwner().onClipChanged();
    }
}
