/*
 * Board that edits the current clip's aspect ratio, rotation, mirroring, scale and on-screen
 * position, turning ratio picks, button clicks and drags into engine operations sent through
 * project.setOptions. onProjectReady records the starting values, registers the player, rect and
 * change listeners, and marks an engine snapshot under ratioTag. onResume binds the clip under the
 * playhead to the fake layer and installs the drag handlers, and onDestroy undoes the
 * registrations and releases the snapshot. The player listener re-binds the board when playback
 * pauses, stops or seeks onto a different normal clip. On close, hasChanges compares the current
 * fields with the starting values to decide whether to show the save dialog first.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.clip.ClipPosition;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.RectListener;
import com.taltalia.mobile.engine.util.AspectRatioUtil;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.clip.ClipEventLogger;
import com.taltalia.myeditor.editorx.board.clip.ClipPositionHelper;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipFlagToggle;
import com.taltalia.myeditor.sdk.clipedit.ClipParamResetOp;
import com.taltalia.myeditor.sdk.clipedit.ClipProportionOp;
import com.taltalia.myeditor.sdk.clipedit.ClipRotationOp;
import com.taltalia.myeditor.sdk.clipedit.EffectPosition;

import java.util.HashMap;

public class ClipRatioBoard extends BaseBoard2 {

    private RatioSubPanel ratioPanel;

    private EngineProject project;
    /**
     * Position of the clip being edited. applyClip reads it from the clip's background parameters,
     * and onTouchEnd replaces it with the last dragged position; onScaleClick changes it in place.
     */
    private EffectPosInfo clipPosInfo;
    /**
     * Snapshot name, "Ratio_" plus the creation time in milliseconds. It is marked in
     * onProjectReady, applied by the dialog's save action and released in onDestroy.
     */
    private final String ratioTag;
    /**
     * Position read from the clip when the project became ready; hasChanges compares clipPosInfo
     * against it.
     */
    private EffectPosInfo originPosInfo;

    /**
     * Fill or fit state that computeScale receives on each scale click; it is flipped before every
     * use.
     */
    private boolean enlarged;
    /**
     * Current width-over-height ratio. It starts as the stream ratio and is then set by
     * applyRatio, either to the picked value or to the clip's source ratio.
     */
    private float ratio = 1.0F;
    /**
     * Stream ratio captured in onProjectReady, used by hasChanges as the baseline.
     */
    private float initialRatio = 1.0F;
    /**
     * Source ratio of the clip found at ready time; returning to it is not counted as a change.
     */
    private float sourceRatio = 1.0F;

    /**
     * Angle of the last rotation request; initialRotate holds the angle read at ready time.
     */
    private int rotateAngle = 0;
    private int initialRotate = 0;

    /**
     * mirrorValue is the clip's mirror value at ready time, while mirrorState is toggled between 0
     * and 1 by each mirror click.
     */
    private int mirrorValue = 0;
    private int mirrorState = 0;

    private final SimpleIconTextView rotateButton;
    private final SimpleIconTextView rotateLeftButton;
    private final SimpleIconTextView scaleButton;
    private final SimpleIconTextView resetButton;
    private final SimpleIconTextView resetLeftButton;
    private final SimpleIconTextView  mirrorButton;
    private final SimpleIconTextView mirrorLeftButton;

    private final RectListener rectListener = new RatioRectListener(this);

    private final PlayerStateHandler clipChangeListener = new PlayerStateHandler() {
        // Last normal clip seen by a pause, stop or seek. It stays null until the first event, so
        // that event only records the clip and does not re-bind.
        private ClipModelV2 lastClip;

        @Override
        public void onStart(int time, PlaySource source) {
        }

        // Re-binds the board only when playback lands on a normal clip whose unique id differs
        // from the last one seen.
        @Override
        public void onPause(int time, PlaySource source) {
            ClipPosition position = project.getTimelineModel().getClipPosition(time);
            // Non-normal positions return early without updating lastClip, so the next normal clip
            // is still compared with the previous normal one.
            if (position.mClipType != ClipModelV2.ClipType.NORMAL) {
                return;
            }
            ClipModelV2 clip = (ClipModelV2) project.getTimelineModel().getClipList().get(position.index);
            if (this.lastClip != null && !TextUtils.equals(this.lastClip.getUniqueId(), clip.getUniqueId())) {
                LogUtilsV2.i("onPlayerStop ===> ");
                applyClip(clip, position.index);
            }
            this.lastClip = clip;
        }

        // Same clip-change check as onPause, run when playback stops.
        @Override
        public void onStop(int time, PlaySource source) {
            ClipPosition position = project.getTimelineModel().getClipPosition(time);
            if (position.mClipType != ClipModelV2.ClipType.NORMAL) {
                return;
            }
            ClipModelV2 clip = (ClipModelV2) project.getTimelineModel().getClipList().get(position.index);
            if (this.lastClip != null && !TextUtils.equals(this.lastClip.getUniqueId(), clip.getUniqueId())) {
                LogUtilsV2.i("onPlayerStop ===> ");
                applyClip(clip, position.index);
            }
            this.lastClip = clip;
        }

        // Same clip-change check, run after a seek, so scrubbing onto another clip moves the fake
        // layer target to that clip.
        @Override
        public void onSeek(int time, PlaySource source) {
            ClipPosition position = project.getTimelineModel().getClipPosition(time);
            if (position.mClipType != ClipModelV2.ClipType.NORMAL) {
                return;
            }
            ClipModelV2 clip = (ClipModelV2) project.getTimelineModel().getClipList().get(position.index);
            if (this.lastClip != null && !TextUtils.equals(this.lastClip.getUniqueId(), clip.getUniqueId())) {
                LogUtilsV2.i("onPlayerStop ===> ");
                applyClip(clip, position.index);
            }
            this.lastClip = clip;
        }
    };

    private final ChangeListener resultListener = new RatioResultListener(this);

    @Override
    public boolean needsFullScreen() {
        return false;
    }

    public ClipRatioBoard(HashMap<Class, Object> dependencies) {
        super(dependencies);
        // The millisecond timestamp gives each board instance its own snapshot name.
        StringBuilder var3 = new StringBuilder();
        var3.append("Ratio_");
        var3.append(System.currentTimeMillis());
        this.ratioTag = var3.toString();
        this.ratioPanel = new RatioSubPanel(context);
        this.ratioPanel.setListener(new RatioPickerListener() {
            @Override
            public void onClipChanged() {
              // Closes the board, then logs the stream ratio's label along with the background
              // event texts of the clip at the current progress.
              ClipRatioBoard.this.boardController.removeBoard(BoardType.CLIP_RATIO);
                VeMSize projectSize = ClipRatioBoard.this.project.getEffectModel().getStreamSize();
                float ratio = ((float) projectSize.width) * 1.0F / ((float) projectSize.height);
                ClipPositionHelper.ClipLocation clipInfo = ClipPositionHelper.findClipAtCurrentProgress(ClipRatioBoard.this.project);
                if (clipInfo != null) {
                    ClipModelV2 clip = clipInfo.clip;
                    String[] texts = clip.convertClipBgData().getBGEventText();
                    // Reads the first two entries of the event text array, so it expects
                    // getBGEventText to return at least two.
                    ClipEventLogger.logVideoSizeModify(RatioRepository.INSTANCE.getRatioLabel(ratio), texts[0], texts[1]);
                }
            }

            @Override
            public boolean onCancelRequested() {
                // tryClose always returns true, so this always reports false to the panel.
                return !ClipRatioBoard.this.tryClose();
            }

            @Override
            public void onRatioChanged(float ratio) {
                ClipRatioBoard.this.applyRatio(ratio);
            }
        });

        // Each action has a right and a left ("L") button sharing one listener; updateButtons
        // keeps exactly one of each pair visible.
        this.rotateButton = this.ratioPanel.getContentView().findViewById(R.id.btnRotate);
        this.rotateLeftButton = this.ratioPanel.getContentView().findViewById(R.id.btnRotateL);

        RotateClickListener rotateClickListener = new RotateClickListener(this);
        this.rotateButton.setOnClickListener(rotateClickListener);
        this.rotateLeftButton.setOnClickListener(rotateClickListener);

        this.scaleButton = this.ratioPanel.getContentView().findViewById(R.id.btnScale);
        this.scaleButton.setOnClickListener(new ScaleClickListener(this));


        ResetClickListener resetClickListener = new ResetClickListener(this);

        this.resetButton = this.ratioPanel.getContentView().findViewById(R.id.btnReset);
        this.resetButton.setOnClickListener(resetClickListener);

        this.resetLeftButton = this.ratioPanel.getContentView().findViewById(R.id.btnResetL);
        this.resetLeftButton.setOnClickListener(resetClickListener);


        MirrorClickListener mirrorClickListener = new MirrorClickListener(this);
        this.mirrorButton = this.ratioPanel.getContentView().findViewById(R.id.btnMirror);
        this.mirrorButton.setOnClickListener(mirrorClickListener);


        this.mirrorLeftButton = this.ratioPanel.getContentView().findViewById(R.id.btnMirrorL);

        this.mirrorLeftButton.setOnClickListener(mirrorClickListener);

        // Overlay is shown here and hidden again in onDestroy.
        this.overlayController.setShow(true);
    }

    final void onRectChanged(Rect rect) {
        updateButtons();
    }

    /**
     * Only successful operations matter, and only while a project is bound. An applied
     * EffectPosition moves the fake layer to the operation's alternate position.
     */
    final void onResult(ModifyOperation theUpdate) {
        if (theUpdate.success()) {
            if (this.project != null) {
                if (theUpdate instanceof EffectPosition) {
                    if (theUpdate.isApplied()) {
                        this.fakeLayerApi.setTarget(((EffectPosition) theUpdate).getAltPosInfo());
                    }
                } else if (theUpdate instanceof ClipProportionOp) {
                }
            }
        }
    }

    // Scale that makes the clip fill (enlarge) or fit the project frame for the current ratio
    private float computeScale(int clipIndex, VeMSize projectSize, boolean enlarge) {
        // In float math a zero height gives Infinity or NaN here rather than throwing.
        VeMSize sourceSize = this.project.getTimelineModel().getClipSize(clipIndex);
        VeMSize renderSize = SizeUtil.fitSizeWithin(sourceSize, projectSize);
        float sourceRatio = (((float) sourceSize.width) * 1.0F) / ((float) sourceSize.height);
        float renderRatio = (((float) projectSize.width) * 1.0F) / ((float) projectSize.height);

        // A source at least as wide as the frame compares heights, and a narrower source compares
        // widths; in each case the frame size is divided by the fitted size.
        float fitRatio = (sourceRatio >= renderRatio) ? (((float) projectSize.height) * 1.0F) / ((float) renderSize.height) : (((float) projectSize.width) * 1.0F) / ((float) renderSize.width);
        float result;
        if (enlarge) {
            // A factor within 0.05 of 1, such as 1.03, snaps to exactly 1.
            result = isNear(1.0F, fitRatio, 0.05F) ? 1.0F : fitRatio;
        } else if (isNear(renderRatio, this.ratio, 0.05F)) {
            result = 1.0F;
        } else {
            // This makes a negative stored ratio positive in the field itself, so the change
            // outlives this call.
            if (this.ratio < 0.0F) {
                this.ratio = -this.ratio;
            }
            // Worked example with fitRatio 1.0 and renderRatio 0.5625: a ratio of 1.778 gives 1.0
            // × 1.778 / 0.5625 ≈ 3.16, while a ratio of 1.0 is not above 1 and gives 1.0 × 0.5625
            // / 1.0 = 0.5625.
            if (this.ratio > 1.0F) {
                fitRatio = (fitRatio * this.ratio) / renderRatio;
            } else {
                fitRatio = (fitRatio * renderRatio) / this.ratio;
            }
            // A fixed 0.01 is added on top, so 0.5625 becomes 0.5725.
            result = fitRatio + 0.01F;
        }
        return result;
    }

    private void applyClip(ClipModelV2 clipModel, int clipIndex) {
        // A fresh position object is read from the clip each time, so changes made to the previous
        // clip's object do not carry over.
        this.clipPosInfo = new EffectPosInfo();
        this.clipPosInfo.readClip(clipModel.getClipBgParamData());
        VeMSize sourceSize = this.project.getTimelineModel().getClipSize(clipIndex);
        int visibility;
        View targetView;
        // An end film clip turns the fake layer off and hides all seven buttons. Any other clip
        // targets the fake layer at its source size, lets updateButtons pick the visible half of
        // each pair and shows the scale button.
        if (clipModel.isEndClipFilm()) {
            this.fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.NULL);
            this.rotateLeftButton.setVisibility(View.INVISIBLE);
            this.rotateButton.setVisibility(View.INVISIBLE);
            this.scaleButton.setVisibility(View.INVISIBLE);
            this.mirrorButton.setVisibility(View.INVISIBLE);
            this.mirrorLeftButton.setVisibility(View.INVISIBLE);
            this.resetButton.setVisibility(View.INVISIBLE);
            targetView = this.resetLeftButton;
            visibility = View.INVISIBLE;
        } else {
            this.fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.CLIP);
            this.fakeLayerApi.setClipTarget(this.clipPosInfo, sourceSize.width, sourceSize.height);
            updateButtons();
            targetView = this.scaleButton;
            visibility = View.VISIBLE;
        }
        targetView.setVisibility(visibility);
    }

    private boolean tryClose() {
        // Change detection runs before the exit click is logged and before any dialog is shown.
        boolean hasChanges = hasChanges();
        EditorBehaviorLogger.logExitSecondPageClick("比例");
        if (hasChanges) {
            // The save action applies the snapshot marked under ratioTag and then closes the
            // board; the discard action only closes it.
            ExitDialogHelper.showSaveDialog(context, new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    if (ClipRatioBoard.this.project != null) {
                        ClipRatioBoard.this.project.getEngineHandle().applySnapshot(ClipRatioBoard.this.ratioTag);
                    }
                    if (ClipRatioBoard.this.ratioPanel != null) {
                        ClipRatioBoard.this.boardController.removeBoard(BoardType.CLIP_RATIO);
                    }
                }

                @Override
                public void onDiscardClick() {
                    if (ClipRatioBoard.this.ratioPanel != null) {
                        ClipRatioBoard.this.boardController.removeBoard(BoardType.CLIP_RATIO);
                    }
                }
            });
        } else {
            this.boardController.removeBoard(BoardType.CLIP_RATIO);
        }
        // Returns true on every path, so a back press is always reported as handled.
        return true;
    }

    private boolean hasChanges() {
        // A ratio change counts only if the ratio differs from both the initial stream ratio and
        // the clip's source ratio. For example, with initial 1.0 and source 1.778, a current ratio
        // of 1.778 is not a change.
        if (this.initialRatio != this.ratio && this.ratio != this.sourceRatio) {
            return true;
        }
        if(this.initialRotate!=this.rotateAngle){
            return true;
        }
        if(this.mirrorValue!=this.mirrorState){
            return true;
        }
        // If either position is missing, the position is treated as unchanged.
        if (this.clipPosInfo == null || this.originPosInfo == null || this.originPosInfo.isPosEqual(this.clipPosInfo)) {
            return false;
        }
        return true;
    }

    private void toggleEnlarge() {
        // The flip happens before computeScale reads the flag, so the first scale click passes
        // true.
        this.enlarged = !this.enlarged;
        this.scaleButton.setBottomText(R.string.xiaoying_str_ve_basic__enlarge_title);
    }

    private void updateButtons() {
        // A wide layout shows the right-hand buttons and hides the "L" ones, and any other layout
        // does the reverse. The scale button is left untouched.
        if (this.project.getStatus().isWideLayout()) {
            this.rotateLeftButton.setVisibility(View.INVISIBLE);
            this.rotateButton.setVisibility(View.VISIBLE);
            this.resetLeftButton.setVisibility(View.INVISIBLE);
            this.resetButton.setVisibility(View.VISIBLE);
            this.mirrorLeftButton.setVisibility(View.INVISIBLE);
            this.mirrorButton.setVisibility(View.VISIBLE);
        } else {
            this.rotateLeftButton.setVisibility(View.VISIBLE);
            this.rotateButton.setVisibility(View.INVISIBLE);
            this.resetLeftButton.setVisibility(View.VISIBLE);
            this.resetButton.setVisibility(View.INVISIBLE);
            this.mirrorLeftButton.setVisibility(View.VISIBLE);
            this.mirrorButton.setVisibility(View.INVISIBLE);
        }
    }

    private void applyRatio(float selectedRatio) {
        if (this.project == null) {
            return;
        }
        // Without a project or a clip at the current time, nothing is applied and the ratio field
        // is left as it was.
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentTime(this.project);
        if (info == null) {
            return;
        }
        if (info != null) {
            VeMSize sourceSize = info.clip.getSourceSize();
            Log.e("TestRatio : ", " updateRatio clipModel hash = " + info.clip.hashCode());
            boolean propRatio = true;
            // A negative ratio selects the clip's own source ratio
            if (selectedRatio < 0f) {
                this.ratio = ((float) sourceSize.width) * 1.0f / ((float) sourceSize.height);
                propRatio = false;
            } else {
                this.ratio = selectedRatio;
            }
            // The clip's proportion-selected flag is cleared before the new operation is sent.
            info.clip.getKitClipAttribute().setPropRatioSelected(false);
            // Target size is derived from the resolved positive ratio. For example, a pick of -1
            // on a 1920x1080 clip resolves to 1.778, with propRatio false and the "use source"
            // argument true.
            VeMSize targetSize = AspectRatioUtil.createSizeForAspect(this.ratio);
            this.project.setOptions(new ClipProportionOp(info.index, targetSize, selectedRatio < 0.0f, info.progress, propRatio));
        }
    }



    final void onRotateClick(View view) {
        ClipEventLogger.logClipToolsClick("旋转","background");
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(this.project);
        if (info != null) {
            // The new angle is based on the clip's current angle, not on rotateAngle, and wraps at
            // 360, so 270 becomes 0.
            this.rotateAngle = (info.clip.getRotateAngle() + 90) % 360;
            this.project.setOptions(new ClipRotationOp(info.index,this.rotateAngle, info.progress));
        }
    }

    final void onScaleClick(View view) {
        // clipPosInfo is only set once applyClip or a drag has run, so before that the click does
        // nothing.
        if (this.clipPosInfo == null) {
            return;
        }
        ClipEventLogger.logClipToolsClick("放大/缩小","background");
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(this.project);
        if (info != null) {
            VeMSize renderSize = this.project.getStatus().getSurfaceSize();
            toggleEnlarge();
            // Scale is computed against the player surface size, not the stream size.
            float scale = computeScale(info.index, renderSize,enlarged);
            // Width and height become 10000 times the scale and the center is put at 5000, 5000,
            // half that base. For example, a scale of 1.0 gives 10000 by 10000.
            this.clipPosInfo.width = 10000.0F * scale;
            this.clipPosInfo.height = 10000.0F * scale;
            this.clipPosInfo.centerPosX = 5000.0F;
            this.clipPosInfo.centerPosY = 5000.0F;
            // A null second position makes this a direct update with no earlier position attached,
            // unlike the final drag update in onTouchEnd.
            this.project.setOptions(new EffectPosition(info.index, this.clipPosInfo, (EffectPosInfo) null));
        }
    }

    final void onResetClick(View view) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(this.project);
        if (info != null) {

            // Only the engine operation is sent; the board's ratio, rotation and mirror fields are
            // left as they are.
            this.project.setOptions(new ClipParamResetOp(info.index));
        }
    }

    final void onMirrorClick(View view) {
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(this.project);
        if (info != null) {
            // Flips the local 0/1 state that hasChanges compares with mirrorValue; the engine gets
            // a toggle request rather than an explicit value.
            if(this.mirrorState == 0){
                this.mirrorState = 1;
            }else{
                this.mirrorState = 0;
            }
            this.project.setOptions(new ClipFlagToggle(info.index, true));

        }
    }



    private static boolean isNear(float a, float b, float tolerance) {
        // Strict comparison: 1.03 is near 1.0 with tolerance 0.05, but 1.2 is not.
        return Math.abs(a - b) < tolerance;
    }

    @Override
    public void onBoardHidden(Object obj) {
        // Restores the panel that onResume hid and puts the fake layer in fine-tune mode.
        this.panelController.setVisible(true);
        this.fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);

    }




    @Override
    public void onProjectReady(EngineProject engineProject) {
         super.onProjectReady(engineProject);
        this.project = engineProject;
        VeMSize ratio = this.project.getEffectModel().getStreamSize();
        this.ratio = ((float) ratio.width) * 1.0f / ((float) ratio.height);
        // The ratio is first selected without the proportion flag; it is selected again below with
        // the clip's flag if a clip is found.
        this.ratioPanel.selectRatio(ratio, false);

        // These registrations are undone in onDestroy, which runs them only when a project was
        // bound.
        this.project.getStatus().getPlayerObservable().register(this.clipChangeListener);
        this.project.getStatus().getRectObservable().register(this.rectListener);
        engineProject.addListener(this.resultListener);
        // The snapshot is marked before any edit is made on this board, so applying it on save
        // uses the state at open time.
        this.project.getEngineHandle().markSnapshot(ratioTag);
        this.initialRatio = this.ratio;
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentTime(this.project);
        if (info != null && info.clip != null) {
            VeMSize sourceSize = info.clip.getSourceSize();
            Log.e("TestRatio : ", " onProjectReady clipModel hash = " + info.clip.hashCode());
            // Whether the default ratio is shown as selected
            ratioPanel.selectRatio(ratio,info.clip.getKitClipAttribute().isPropRatioSelected());
            this.sourceRatio = ((float) sourceSize.width) * 1.0f / ((float) sourceSize.height);
            // Rotation and mirror baselines are captured together with the current values, so
            // hasChanges starts out false for both.
            this.initialRotate = this.rotateAngle = info.clip.getRotateAngle();
            this.mirrorValue = this.mirrorState = info.clip.getMirrorValue();
            // A failure while reading the position is swallowed, so setup still reaches
            // updateButtons.
            try {
                this.originPosInfo = new EffectPosInfo();
                this.originPosInfo.readClip(info.clip.getClipBgParamData());
            } catch (Throwable unused) {
            }
        }
        this.updateButtons();
    }

    @Override
    public View getView() {
        return this.ratioPanel.getContentView();
    }

    @Override
    public boolean onBackPressed() {
        return tryClose();
    }

    @Override
    public void onDestroy() {
        EngineProject engineProject = this.project;
        // Without a project, only the fake layer and overlay cleanup below run.
        if (engineProject != null) {
            engineProject.removeListener(this.resultListener);
            this.project.getStatus().getPlayerObservable().unregister(this.clipChangeListener);
            this.project.getStatus().getRectObservable().unregister(this.rectListener);
            // Releases the snapshot marked in onProjectReady.
            this.project.getEngineHandle().releaseSnapshot(this.ratioTag);
        }
        if (this.fakeLayerApi != null) {
            this.fakeLayerApi.setTarget((EffectPosInfo) null);
        }
        // Hides the overlay shown by the constructor.
        this.overlayController.setShow(false);
    }

    @Override
    public void onResume() {
        // The shared panel is hidden while this board is active and shown again in onBoardHidden.
        this.panelController.setVisible(false);
        // Binds the fake layer and buttons to the clip under the playhead before drag handling is
        // installed.
        ClipPositionHelper.ClipLocation info = ClipPositionHelper.findClipAtCurrentProgress(this.project);
        if (info != null) {
            applyClip(info.clip, info.index);
        }

        // Live moves and resizes send position updates with no earlier position. A touch's end
        // sends one final update carrying the position saved at touch start.
        this.fakeLayerApi.setActionListener(new FakeLayerApi.ActionListener() {
            EffectPosInfo pendingPosInfo;

            @Override
            public void onTouchStart(final EffectPosInfo info) {
                super.onTouchStart(info);
                if (info != null) {
                    // Wraps the position at touch start in a new EffectPosInfo, used as the
                    // earlier state when the touch ends.
                    this.pendingPosInfo = new EffectPosInfo(info);
                }
            }

            @Override
            public void onPositionChanged(EffectPosInfo info, boolean horizontal, boolean vertical) {
                super.onPositionChanged(info, horizontal, vertical);
                ClipPositionHelper.ClipLocation info2 = ClipPositionHelper.findClipAtCurrentProgress(ClipRatioBoard.this.project);
                if (info2 != null) {
                    // Each move is applied immediately to the clip at the current progress.
                    ClipRatioBoard.this.project.setOptions(new EffectPosition(info2.index, info, (EffectPosInfo) null));
                }
            }

            @Override
            public void onTouchEnd(final EffectPosInfo info) {
                super.onTouchEnd(info);
                ClipPositionHelper.ClipLocation info2 = ClipPositionHelper.findClipAtCurrentProgress(ClipRatioBoard.this.project);
                // The final update is sent only if a start position was recorded and a clip is
                // found; clearing pendingPosInfo prevents a repeated end from reusing it.
                if (info != null) {
                    if (this.pendingPosInfo != null && info2 != null) {
                        ClipRatioBoard.this.project.setOptions(new EffectPosition(info2.index, info, this.pendingPosInfo));
                        this.pendingPosInfo = null;
                        // Later scale clicks and change checks use the dragged position.
                        ClipRatioBoard.this.clipPosInfo = info;
                    }
                }
            }

            @Override
            public void onSizeChanged(EffectPosInfo info, boolean horizontal, boolean vertical) {
                super.onSizeChanged(info, horizontal, vertical);
                ClipPositionHelper.ClipLocation info2 = ClipPositionHelper.findClipAtCurrentProgress(ClipRatioBoard.this.project);
                if (info2 != null) {
                    // Resizing follows the same direct-update path as moving.
                    ClipRatioBoard.this.project.setOptions(new EffectPosition(info2.index, info, (EffectPosInfo) null));
                }
            }

        });
    }
}
