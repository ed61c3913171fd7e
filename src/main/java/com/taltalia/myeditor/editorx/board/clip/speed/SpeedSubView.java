/*
 * Drives the clip speed drawer: a MarkSeekBar whose progress maps to a speed multiplier, a
 * timeline preview redrawn on every progress change, and checkboxes for applying the speed to all
 * clips and for keeping tone. initContent looks up the views and wires the listeners, and bindClip
 * must come after it, since bindClip writes to those views. Dragging the bar pauses playback
 * through the owner. On release, the new duration is checked against a minimum of 100, and the
 * time scale and both checkbox states then go to SpeedBoardApi.applySpeed. The small listener
 * classes route view events back into this class's package-private handlers.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.clip.ClipBoardBase;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.util.ScaleFormatter;
import com.taltalia.myeditor.editorx.widget.seekbar.MarkSeekBar;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleBean;
import com.taltalia.myeditor.timeline.fixed.scale.ScaleTimeline;
import com.taltalia.myeditor.xyui.view.CustomHandleView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import xiaoying.engine.base.QUtils;

public class SpeedSubView extends ClipBoardBase {

    private CustomHandleView topTitleView;

    private ConstraintLayout rootView;

    private LinearLayout allClipLayout;

    private CheckBox allClipCheckBox;

    private TextView allClipText;

    private CheckBox keepToneCheckBox;

    private LinearLayout keepToneLayout;

    private TextView keepToneText;

    private MarkSeekBar speedSeekBar;

    /**
     * Mirrors the all-clips checkbox; onAllClipCheckChanged updates it, and the drag-release
     * handler reads it when the speed is applied.
     */
    private boolean applyToAllClips = false;

    private ScaleTimeline timeline;

    /**
     * Clip being edited; it stays null until bindClip runs, and while it is null the preview
     * refresh and the drag-release handler return early.
     */
    private ClipModelV2 clipModel;

    /**
     * Seek bar progress captured when a drag starts, and restored if the released speed would
     * leave the clip too short.
     */
    private int progressBeforeDrag;

    public SpeedSubView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_clip_speed_sub;
    }

    @Override
    protected View getDrawerHeader() {
        // The title view's header is used once initContent has found it; before that the base
        // class header is returned.
        if (topTitleView != null) {
            return topTitleView.headerView;
        }
        return super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return rootView;
    }

    @Override
    protected boolean allowDrawerAction() {
        // Closing is allowed only when an owner implementing SpeedBoardApi reports it is ready to
        // exit; other owners fall back to the base rule.
        if (getOwner() instanceof SpeedBoardApi) {
            return ((SpeedBoardApi) getOwner()).checkReadyForExit();
        }
        return super.allowDrawerAction();
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        // When the drawer settles, the owner gets the same clip-changed notice that the second
        // title button sends.
        getOwner().onClipChanged();
    }

    float getCurrentSpeed() {
        // Returns the clip time scale, not the displayed multiplier; a 2x slider setting gives
        // 0.5.
        return progressToSpeed(speedSeekBar.getProgress());
    }

    void bindClip(ClipModelV2 clipModel) {
        this.clipModel = clipModel;
        // The stored time scale is the inverse of the shown multiplier, and speedToProgress turns
        // it back into a slider position.
        float clipScaleSpeed = clipModel.getTimeScale();
        int progress = speedToProgress(clipScaleSpeed);
        speedSeekBar.setProgress(progress);
        keepToneCheckBox.setChecked(clipModel.isKeepTone());
        keepToneText.setTextColor(ContextCompat.getColor(
                        getContentView().getContext(),
                        clipModel.isKeepTone() ? R.color.veds_color_fill_orange_50 : R.color.veds_color_fill_white_1
                )
        );
        // Redraws the preview for the newly bound clip at the restored position.
        refreshTimeline(progress);
    }

    @Override
    public void initContent(View contentView) {
        rootView = getContentView().findViewById(R.id.speed_root_view);

        allClipLayout = getContentView().findViewById(R.id.clip_speed_layout_all_clip);
        allClipCheckBox = getContentView().findViewById(R.id.clip_speed_all_clip_choose_checkbox);
        allClipText = getContentView().findViewById(R.id.clip_speed_all_clip_choose_txt);

        topTitleView = getContentView().findViewById(R.id.clip_speed_top_title);

        keepToneCheckBox = getContentView().findViewById(R.id.clip_speed_keep_tone_checkbox);
        keepToneLayout = getContentView().findViewById(R.id.clip_speed_layout_keep_tone);

        keepToneText = getContentView().findViewById(R.id.clip_speed_keep_tone_txt);

        timeline = getContentView().findViewById(R.id.speed_timeline);

        rootView.setOnClickListener(SpeedRootClickListener.INSTANCE);

        timeline.setListener(new TimelineTimeListener(SpeedSubView.this));

        speedSeekBar = getContentView().findViewById(R.id.seekBar);

        // Each progress change only redraws the preview; the speed is applied to the clip only
        // when the drag stops.
        speedSeekBar.setCallback(new MarkSeekBar.Callback() {
            @Override
            public void onProgressChanged3(int progress) {
                Log.d("SpeedSubView", "OnSeekChanged + " + progress);
                refreshTimeline(progress);
            }

            @Override
            public String formatProgress(int progress) {
                return ScaleFormatter.formatScaleLabel(progress, speedSeekBar.getMaxProgress());
            }

            // The owner is cast without a check here, so it must implement SpeedBoardApi whenever
            // a drag can start.
            @Override
            public void onTrackingStarted() {
                ((SpeedBoardApi) getOwner()).pausePlayback();

                // ① 记下拖动开始前的进度
                progressBeforeDrag = speedSeekBar.getProgress();
            }

            @Override
            public void onTrackingStopped() {
                // Nothing can be checked or applied before a clip is bound.
                if (clipModel == null) {
                    return;
                }

                // 拦截拖动时长<100 返回前一步
                if (!isSpeedValid()) {
                    // ② 非法 → 恢复原倍速进度
                    speedSeekBar.setProgress(progressBeforeDrag);
                    // ③ 弹 Toast 提示
                    ToastUtils.show(
                            getContentView().getContext(),
                            R.string.xiaoying_str_ve_msg_basic_speed_video_duration_too_short_tip,
                            0
                    );
                    return;
                }

                // applySpeed receives the time scale, the inverse of the shown multiplier,
                // together with the current all-clips and keep-tone choices.
                if (getOwner() instanceof SpeedBoardApi) {
                    ((SpeedBoardApi) getOwner()).applySpeed(
                            progressToSpeed(speedSeekBar.getProgress()),
                            applyToAllClips,
                            keepToneCheckBox.isChecked()
                    );
                }
            }
        });

        allClipCheckBox.setOnCheckedChangeListener(new AllClipCheckListener(SpeedSubView.this));

        // The first title button asks a SpeedBoardApi owner to confirm leaving the speed drawer.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object sender) {
                onClick((View) sender);
            }

            public void onClick(View view) {
                if (getOwner() instanceof SpeedBoardApi) {
                    ((SpeedBoardApi) getOwner()).confirmExit();
                }
            }
        }, topTitleView.firstButton);

        // The second title button only notifies the owner that the clip changed; it does not apply
        // the slider speed itself.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object sender) {
                onClick((View) sender);
            }

            public void onClick(View view) {
                getOwner().onClipChanged();
            }
        }, topTitleView.secondButton);

        // Both the label and its surrounding row toggle the all-clips checkbox.
        ClickBinder.bind(new AllClipChooseListener(SpeedSubView.this),
                allClipText,
                allClipLayout);

        ClickBinder.bind(new KeepToneClickListener(SpeedSubView.this),
                keepToneLayout,
                keepToneText);
    }

    static void onRootClick(View view) {
    }

    /**
     * Runs on every change of the checkbox, including changes made by onAllClipChooseClick. It
     * highlights the label orange when checked and logs the negated flag, meaning that the speed
     * applies to the single clip.
     */
    final void onAllClipCheckChanged(CompoundButton compoundButton, boolean flag) {
        applyToAllClips = flag;
        // Guards against views that initContent has not yet looked up.
        if (getContentView() != null && allClipText != null) {
            allClipText.setSelected(flag);
            allClipText.setTextColor(
                    ContextCompat.getColor(getContentView().getContext(),
                            flag ? R.color.veds_color_fill_orange_50 : R.color.veds_color_fill_white_1)
            );
        }
        EditorBehaviorLogger.logClipApply("变速", !applyToAllClips);
    }

    final void onTimeChanged(long newCurrentTime, TouchAction action) {
        Log.d("SpeedSubView", "newCurrentTime + " + newCurrentTime);
        // The timeline reports time as a long, which is narrowed to int before the seek.
        if (getOwner() instanceof SpeedBoardApi) {
            ((SpeedBoardApi) getOwner()).seekBy((int) newCurrentTime);
        }
    }

    final void onAllClipChooseClick(View view) {
        if (allClipCheckBox == null || allClipText == null) {
            return;
        }
        // setChecked fires AllClipCheckListener when the state changes, and that listener stores
        // the same value again and recolors the label.
        applyToAllClips = !allClipCheckBox.isChecked();
        allClipCheckBox.setChecked(applyToAllClips);
    }

    final void onKeepToneClick(View view) {
        if (keepToneCheckBox == null) {
            return;
        }
        // The keep-tone checkbox has no change listener, so its label color is updated here
        // directly after the flip.
        keepToneCheckBox.setChecked(!keepToneCheckBox.isChecked());
        keepToneText.setTextColor(ContextCompat.getColor(
                getContentView().getContext(),
                keepToneCheckBox.isChecked() ? R.color.veds_color_fill_orange_50 : R.color.veds_color_fill_white_1)
        );
    }

    boolean isApplyToAllClips() {
        return applyToAllClips;
    }

    boolean isKeepTone() {
        // Read straight from the checkbox, since no field mirrors the keep-tone choice.
        return keepToneCheckBox.isChecked();
    }

    private void refreshTimeline(int progress){
        // Rebuilds the timeline preview for the given slider progress.
        if (clipModel == null) {
            return;
        }
        // Fraction of the slider travelled, from 0 to 1; the midpoint gives 0.5.
        float sliderPercent = progress * 1.0f / speedSeekBar.getMaxProgress();
        timeline.setCurrentTime(0);
        float base100Speed = ScaleFormatter.getScaleValue(progress, speedSeekBar.getMaxProgress());
        // The timeline scales lengths by the inverse of the shown multiplier, so at 2x each length
        // is halved.
        float timelineSpeed = 1f / base100Speed;
        ScaleBean scaleBean = new ScaleBean(ScaleBean.ScaleType.CLIP);
        // Trim start and length are first converted to timeline units with the clip's current time
        // scale, then rescaled below by the slider's speed to place them at the new speed.
        int trimStartInTimeline = QUtils.convertPosition(clipModel.getClipTrimStart(), clipModel.getTimeScale(), true);
        int trimLengthInTimeline = QUtils.convertPosition(clipModel.getClipTrimLength(), clipModel.getTimeScale(), true);
        scaleBean.position = QUtils.convertPosition(trimStartInTimeline, timelineSpeed, false);
        scaleBean.totalLength = QUtils.convertPosition(trimLengthInTimeline, timelineSpeed, false);
        scaleBean.speed = clipModel.getTimeScale();
        scaleBean.isPipScene = clipModel.isPipScene();
        scaleBean.filePath = clipModel.getClipFilePath();
        scaleBean.uniqueId = clipModel.getUniqueId();
        // The midpoint is the 1x position, where no multiplier label is drawn.
        scaleBean.label = progress == speedSeekBar.getMaxProgress() / 2 ? "" : ScaleFormatter.formatMultiplier(base100Speed);
        scaleBean.sourceLength = timelineSpeed;
        timeline.bindBean(scaleBean, ResourcesCompat.getFont(timeline.getContext(), R.font.oswald_n));
        // Zooms the timeline inversely to the slider: at the midpoint the scale is 0.5, and at
        // full travel it is 0.
        timeline.setScale(1 - sliderPercent);
    }

    /**
     * Converts the trim start to timeline units with the clip's time scale, rescales it by the
     * current slider speed, and subtracts that offset from the given position. Targets beyond the
     * timeline's total time are ignored, and clipModel must already be bound.
     */
    void seekToProgress(int progress) {
        int progressMs = QUtils.convertPosition(clipModel.getClipTrimStart(), clipModel.getTimeScale(), true);
        long targetTime = progress - QUtils.convertPosition(progressMs, getCurrentSpeed(), false);
        if (targetTime <= timeline.getTotalTime()) {
            timeline.setCurrentTime(targetTime);
        }
    }

    /**
     * Depends on the seek bar's maximum, so initContent must have run first.
     */
    private float progressToSpeed(int progress) {
        // Converts slider progress to the clip time scale.
        float multiplier = ScaleFormatter.getScaleValue(progress, speedSeekBar.getMaxProgress());
        // Equal to 1 / multiplier, so a displayed 2x gives a time scale of 0.5 and 0.5x gives 2.
        return 100f / (multiplier * 100);
    }

    /**
     * Takes a time scale, inverts it to a multiplier, and maps that multiplier piecewise onto the
     * slider with 1x at the midpoint. With a maximum of 100 and a scale of 0.5, the multiplier is
     * 2 and the result is 50 + 50 × 1 / 3, truncated to 66. With a scale of 2, the multiplier is
     * 0.5 and the result is 50 × 0.25 / 0.75, truncated to 16.
     */
    private int speedToProgress(float progress) {
        float driverProgress = 100f / progress / 100f;
        int position = speedSeekBar.getMaxProgress() / 2;
        float mulFactor = 0.25f;
        float limitDelta = driverProgress - mulFactor;
        // Exact float comparison, so only a multiplier of exactly 1 lands on the midpoint
        // directly.
        if (driverProgress == 1f) {
            return position;
        } else if (driverProgress < 1f) {
            // 0.25..1 maps to the lower half of the seek bar
            return (int) (position * limitDelta / (1.0 - mulFactor));
        } else {
            // 1..4 maps to the upper half of the seek bar
            return (int) (position + (position * (driverProgress - 1f) / 3f));
        }
    }

    /**
     * Repeats the length conversion used by refreshTimeline: the trim length in timeline units at
     * the clip's current scale, rescaled by the slider's time scale. For example, a length of 150
     * at a 2x slider gives 75, which is below 100 and is rejected.
     */
    private boolean isSpeedValid() {
        // 原始时长
        int targetTrimLength = QUtils.convertPosition(clipModel.getClipTrimLength(), clipModel.getTimeScale(), true);
        // 当前 Slider 对应速度 → 新总时长
        int durationAfterSpeed = QUtils.convertPosition(targetTrimLength, progressToSpeed(speedSeekBar.getProgress()), false);
        // 合法性校验
        if (durationAfterSpeed < 100) {
            return false;
        }
        return true;
    }
}
