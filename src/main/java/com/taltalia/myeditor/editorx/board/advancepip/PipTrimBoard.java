/*
 * Lets the user trim a picture-in-picture clip on a timeline and rotate, mirror or reset it,
 * sending each change to the engine as an operation. bindModel takes a PipTrimModel with the clip,
 * its duration, a saved crop rectangle and the region model, and onArgsReceived supplies the clip
 * index that every operation targets. Moving the timeline's left handle applies a
 * ClipRangeOperate, and projectListener then restarts playback after each successful range change.
 * trimListener shows the progress marker only while paused and scales player time by duration.
 * Rotate and mirror set flags that reset() reads to decide which undo operations to send.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import androidx.appcompat.widget.AppCompatTextView;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.advancepip.model.PipTrimModel;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.f.clip.ClipCropApply;
import com.taltalia.myeditor.sdk.f.clip.ClipMirrorReset;
import com.taltalia.myeditor.sdk.f.clip.ClipMirrorToggle;
import com.taltalia.myeditor.sdk.f.clip.ClipRangeOperate;
import com.taltalia.myeditor.sdk.f.clip.ClipRotateQuarter;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.SelectionListener;
import com.taltalia.myeditor.supertimeline.trim.BaseSuperTimeLineForTrim;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.galtafen.framework.timer.ClickBinder;

import java.util.HashMap;

public class PipTrimBoard extends BaseBoard2 {

    private View view;
    private BaseSuperTimeLineForTrim trimTimeLine;
    private PipTrimProgressView trimProgress;
    private AppCompatTextView tvCurTime, tvLength;
    /**
     * Clip length in the same unit as player timestamps; it is shown as a clock, builds the trim
     * range and is the denominator for progress fractions.
     */
    private int duration;
    private VideoClip clipBean;
    private ImageView doneButton, backButton;
    private LinearLayout layoutVer, layoutHor;
    private SimpleIconTextView resetButton, rotateButton, mirrorButton, resetHorButton, rotateHorButton, mirrorHorButton;
    private PIPRegionControlModel regionControlModel;
    /**
     * Crop region saved when the board was bound; reset() copies it back into the region model to
     * undo rotation.
     */
    private Rect cropRect;
    /**
     * Set by any press and never cleared here, so reset() undoes whatever happened at least once
     * since the board was created.
     */
    private boolean rotated, mirrored;

    /**
     * Clip index from onArgsReceived, 0 until one arrives; mirror and rotate operations take it as
     * their first argument, range and crop operations as their second.
     */
    private int index;

    public PipTrimBoard(HashMap<Class, Object> shared) {
        super(shared);
        // Inflated with no parent; getView hands this view to the host, which attaches it.
        view = LayoutInflater.from(context).inflate(R.layout.editorx_layout_pip_trim, null);
        // Must run before bindClickActions, which binds to the button fields that initView
        // assigns.
        initView();
        bindClickActions();
    }

    /**
     * The vertical and horizontal rows carry matching reset, rotate and mirror buttons bound to
     * the same actions; done and back both just close the current board and undo nothing.
     */
    private void bindClickActions() {
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                reset();
            }
        }, resetButton);
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                applyRotate();
            }
        }, rotateButton);
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                applyMirror();
            }
        }, mirrorButton);

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                reset();
            }
        }, resetHorButton);
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                applyRotate();
            }
        }, rotateHorButton);
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                applyMirror();
            }
        }, mirrorHorButton);

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                pipController.closeBoard(pipController.getCurrentBoard());
            }
        }, doneButton);

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                pipController.closeBoard(pipController.getCurrentBoard());
            }
        }, backButton);
    }

    /**
     * Toggles, so a second press flips the clip back, but the flag stays true and reset() still
     * sends a mirror reset.
     */
    private void applyMirror() {
        mirrored = true;
        engineProject.applyOperation(new ClipMirrorToggle(index, 0, true));
    }

    /**
     * Each press turns the clip one quarter; rotation is undone by restoring the crop region, not
     * by counter-rotating.
     */
    private void applyRotate() {
        rotated = true;
        ClipRotateQuarter rotate = new ClipRotateQuarter(index, 0);
        engineProject.applyOperation(rotate);
    }

    private void initView() {
        resetButton = view.findViewById(R.id.sitv_reset);
        rotateButton = (SimpleIconTextView) view.findViewById(R.id.sitv_rotate);
        mirrorButton = (SimpleIconTextView) view.findViewById(R.id.sitv_mirror);

        resetHorButton = (SimpleIconTextView) view.findViewById(R.id.sitv_reset_h);
        rotateHorButton = (SimpleIconTextView) view.findViewById(R.id.sitv_rotate_h);
        mirrorHorButton = (SimpleIconTextView) view.findViewById(R.id.sitv_mirror_h);
        layoutHor = (LinearLayout) view.findViewById(R.id.layoutHor);
        layoutVer = view.findViewById(R.id.layoutVer);

        doneButton = view.findViewById(R.id.iv_bar_done);
        backButton = (ImageView) view.findViewById(R.id.ivBack);

        trimTimeLine = view.findViewById(R.id.timelinefortrim);
        tvLength = (AppCompatTextView) view.findViewById(R.id.tv_length);
        tvCurTime = view.findViewById(R.id.tv_curtime);
        trimProgress = view.findViewById(R.id.piptrimprogress);
        trimTimeLine.setTrimTimeLineListener(new SelectionListener() {
            @Override
            public void onSelectionChanged(int position, boolean leftPannel) {
                // Pictures have no time range, so handle moves change neither the clock nor the
                // clip.
                if (clipBean.mediaType == VideoClip.MediaType2.Pic) {
                    return;
                }
                tvCurTime.setText(TimeFormatUtil.formatClock(position));
                // Only the left handle changes the clip; right-handle moves only update the clock
                // text. Example: left handle at 1500 with duration 8000 gives VeRange(1500, 8000).
                if (leftPannel) {
                    VeRange range = new VeRange(position, duration);
                    ClipRangeOperate rangeOperate = new ClipRangeOperate(0, index, range);
                    engineProject.applyOperation(rangeOperate);
                }
            }
        });
    }

    // Undoes the rotation (by restoring the saved crop region) and the mirroring applied on this board
    private void reset() {
        if (rotated) {
            // Passes a copy so the region model never holds the saved rect itself, keeping
            // cropRect intact for later resets.
            regionControlModel.setmVideoCropRegion(new Rect(cropRect));
            ClipCropApply cropApply = new ClipCropApply(0, index, regionControlModel);
            engineProject.applyOperation(cropApply);
        }
        if (mirrored) {
            ClipMirrorReset reset = new ClipMirrorReset(index, 0);
            engineProject.applyOperation(reset);
        }
    }

    @Override
    public void onArgsReceived(BoardType type, Object arg) {
        super.onArgsReceived(type, arg);
        // Any other argument type is ignored and the previous index stays.
        if (arg instanceof Integer) {
            this.index = (int) arg;
        }
    }

    @Override
    public boolean isPlaybackLocked() {
        return false;
    }

    @Override
    public void bindModel(Object model) {
        super.bindModel(model);
        // For any other model type the clip fields keep their earlier values, and the timeline is
        // still given whatever clip is stored.
        if (model instanceof PipTrimModel) {
            PipTrimModel pipTrimModel = (PipTrimModel) model;
            this.clipBean = pipTrimModel.getClipBean();
            this.duration = pipTrimModel.getDuration();
            tvLength.setText(TimeFormatUtil.formatClock(duration));
            if (clipBean.mediaType == VideoClip.MediaType2.Pic) {
                // Playback stays off for pictures until onBoardHidden turns it back on.
                playerControl.setPlayEnabled(false);
            }
            cropRect = pipTrimModel.getCropRect();
            regionControlModel = pipTrimModel.getRegionControlModel();
        }
        // Shows only the button row that matches the project's portrait or landscape layout.
        if (engineProject.getStatus().isPortraitLayout()) {
            layoutVer.setVisibility(View.VISIBLE);
            layoutHor.setVisibility(View.GONE);
        } else {
            layoutVer.setVisibility(View.GONE);
            layoutHor.setVisibility(View.VISIBLE);
        }
        trimTimeLine.setClipBean(clipBean, duration);
    }

    @Override
    protected void onBoardHidden(Object arg) {
        super.onBoardHidden(arg);
        // Stops playback restarts on range changes while hidden; onResume registers the listener
        // again.
        engineProject.removeChangeListener(projectListener);
        playerControl.setPlayEnabled(true);

    }

    @Override
    public void onProjectAttached(EngineProject project) {
        super.onProjectAttached(project);
        engineProject.getEffectModel().refresh();
        engineProject.addChangeListener(projectListener);
        // Registered once per attach and unregistered only in onDestroy, so progress updates run
        // even while the board is hidden.
        engineProject.getStatus().getStateRegistry().register(trimListener);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        engineProject.getStatus().getStateRegistry().unregister(trimListener);
    }

    /**
     * Moves the progress marker with the player: hidden while playing or seeking, shown at the
     * paused position.
     */
    private PlayerStateHandler trimListener = new PlayerStateHandler() {
        @Override
        public void onStart(int timeMs, PlayerCore.PlaySource source) {
            trimProgress.setShow(false);
        }

        @Override
        public void onPause(int timeMs, PlayerCore.PlaySource source) {
            trimProgress.setShow(true);
            // Example: paused at 2000 of duration 8000 puts the marker at 0.25.
            trimProgress.setProgress(timeMs * 1.0f / duration);
        }

        @Override
        public void onSeek(int timeMs, PlayerCore.PlaySource source) {
            trimProgress.setShow(false);
        }

        @Override
        public void onStop(int timeMs, PlayerCore.PlaySource source) {
            trimProgress.setShow(false);
            // Only stops reported by the player itself move the marker; other sources leave it
            // where it was.
            if (source == PlayerCore.PlaySource.PLAYER) {
                trimProgress.setProgress(timeMs * 1.0f / duration);
            }
        }
    };

    private ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation modifyOperation) {
            // Failed operations are ignored so playback restarts only on a range that actually
            // applied.
            if (!modifyOperation.success()) {
                return;
            }
            if (modifyOperation instanceof ClipRangeOperate) {
                // After a trim, playback restarts with TIME_LINE as the source and 0 as the first
                // argument.
                engineProject.getStatus().getCore().startPlaybackWithFlag(0, PlayerCore.PlaySource.TIME_LINE, true, engineProject);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Puts the shared fake layer into PIP edit mode every time the board resumes.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.PIP_EDIT);
        if (engineProject != null) {
            engineProject.addChangeListener(projectListener);
        }
    }

}
