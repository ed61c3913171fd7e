/*
 * Panel for editing how long a picture clip lasts, and optionally applying that length to every
 * photo clip. initView reads the focused clip's range and sets the seek bar from its second value.
 * It also wires the apply-all toggle, the title bar and a listener that previews the new length
 * when a drag ends. The right button runs applyTrim inside a virtual undo record, committed on
 * success and discarded on failure, then exits. The left button asks for confirmation only when
 * hasChanges reports edits, and onExit restores the preview to the original end value.
 */
package com.taltalia.myeditor.editor.clipedit.trim;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.history.UndoRedoManager;
import com.taltalia.myeditor.editor.preview.event.EventInfo;
import com.taltalia.myeditor.editor.preview.fragment.theme.widget.SeekBarDuration;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.base.QRange;

public class PicTrimOperationView extends BaseOperationView<PicTrimOperator> {
    private SeekBarDuration durationSeekBar;
    private View applyAllLayout;
    private ImageButton applyAllButton;
    private TextView applyAllText;
    private ClipModel clipModel;

    /**
     * Value at index 0 of the clip range, used as the player start time; it stays 0 when the clip
     * or its range is missing.
     */
    private int startPos = 0;
    /**
     * Value at index 1 of the clip range, the millisecond baseline that hasChanges compares
     * against and that onExit restores; it stays 0 when no range is read.
     */
    private int clipEndPos = 0;

    /**
     * Progress captured when a drag starts, so a drag that ends where it began triggers no
     * preview.
     */
    private int lastProgress = 0;

    public PicTrimOperationView(Activity activity) {
        super(activity, PicTrimOperator.class);
    }

    private void setupTerminator() {
        Terminator terminator = findViewById(R.id.terminator);
        terminator.setTitle(getContext().getResources().getString(R.string.xiaoying_str_ve_preview_mv_tab_title));
        terminator.setTerminatorListener(new Terminator.TerminatorListener() {
            @Override
            public void onLeftClicked() {
                // showExitConfirm returns true once its dialog is shown, and exit then happens
                // only from the dialog's positive button.
                if (!showExitConfirm()) {
                    exit();
                }
            }

            @Override
            public void onRightClicked() {
                if (applyAllButton.isSelected()) {
                    // Recorded before applying, so it is logged even if applyTrim returns false.
                    EditorAnalytics.recordApplyAll(getContext(), "图片时长");
                }

                // Auto-play is requested only when the edit was applied and the final position
                // differs from the original end, compared in progress units rather than
                // milliseconds.
                if (applyTrim() ){
                    int progress = durationSeekBar.getProgress();
                    int clipEndProgress = durationSeekBar.millisToProgress(clipEndPos);

                    if (getVideoOperator() != null && progress != clipEndProgress){
                        getVideoOperator().setAutoPlayWhenReady(true);
                    }
                }
                exit();
            }
        });
    }

    private boolean showExitConfirm() {
        if (!hasChanges()) {
            return false;
        }
        // Without an activity no dialog can be built, so the caller exits at once and drops the
        // edits.
        if (getActivity() == null) {
            return false;
        }
        final String okText = getActivity().getString(R.string.xiaoying_str_com_ok);
        final String cancelText = getContext().getString(R.string.xiaoying_str_com_cancel);

        ConfirmDialog.createConfirmBuilder(getActivity(), cancelText, okText)
                .content(R.string.xiaoying_str_com_dialog_cancel_all_ask)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        exit();
                    }
                })
                .build().show();
        return true;
    }

    private boolean applyTrim() {
        // These early returns happen before startVirtualRecord, so no undo record is left open.
        if (getEditor() == null || clipModel == null) {
            return false;
        }
        if (!hasChanges()) {
            return false;
        }

        boolean isApplyToAll = applyAllButton.isSelected();
        // Opens a virtual undo record; every path after this must end it with commitVirtual or
        // discardVirtual.
        getEditor().startVirtualRecord(BgmActionType.CLIP_PIC_TRIM, isApplyToAll, true);

        // Seek bar value in seconds, converted to milliseconds
        int applyDura = (int) (durationSeekBar.progressToSeconds(durationSeekBar.getProgress()) * 1000);

        // Worked example: a slider value of 2.5 s gives applyDura 2500; the int cast drops
        // fractions of a millisecond.
        boolean result = getEditor().applyPicDuration(getEditor().getFocusIndex(), applyDura, isApplyToAll);
        if (result) {
            if (isApplyToAll) {
                // Event 2 carries no index and is posted for apply-all, while event 1 carries the
                // single edited clip's index.
                EventBus.getDefault().post(new EventInfo(2));
            } else {
                EventBus.getDefault().post(new EventInfo(1, getEditor().getClipIndex()));
            }
            UndoRedoManager.getInstance().commitVirtual();
            // The project is marked modified only when the engine accepted the new duration.
            EngineContext.setProjectModified(true);
        } else {
            UndoRedoManager.getInstance().discardVirtual();
        }
        return result;
    }

    @Override
    public void initView() {
        super.initView();

        durationSeekBar = this.findViewById(R.id.pic_trim_seekbar_duration);

        clipModel = getEditor().getClipModel(getEditor().getFocusIndex());
        if (getEditor() != null && clipModel != null) {
            QRange range = clipModel.getmClipRange();
            if (range != null) {
                clipEndPos = range.get(1);
            }
        }

        applyAllLayout = findViewById(R.id.apply_all_layout);
        applyAllButton = findViewById(R.id.apply_all_btn);
        applyAllText = findViewById(R.id.apply_all_tv);
        applyAllText.setText(getResources().getString(R.string.xiaoying_str_ve_clipedit_apply_to_all_photo_clips));
        applyAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state alone drives both the apply-all flag in applyTrim
                // and hasChanges.
                applyAllButton.setSelected(!applyAllButton.isSelected());
            }
        });

        // Initialize the duration seek bar from the clip's current duration
        durationSeekBar.setProgress(durationSeekBar.millisToProgress(clipEndPos));
        // The label receives the same progress value as the bar, so both start in step.
        durationSeekBar.setTvDuration(durationSeekBar.millisToProgress(clipEndPos));

        setupTerminator();

        durationSeekBar.setOnSeekBarChangeListener(new SeekBarDuration.SeekBarDurationListener() {
            @Override
            public void onDurationChanged() {
            }

            @Override
            public void onDurationTrackingStart() {
                lastProgress = durationSeekBar.getProgress();
            }

            @Override
            public void onDurationTrackingStop() {
                int progress = durationSeekBar.getProgress();

                if (progress != lastProgress) {
                    if (getEditor() != null){
                        // Playback is paused before previewing the new length from position 0.
                        getEditor().pausePlayer();
                        getEditor().previewClipDuration(0, (int) (durationSeekBar.progressToSeconds(progress) * 1000), true, 0);
                    }
                }
            }
        });

        if (clipModel != null && clipModel.getmClipRange() != null) {
            // Read after the listeners are set up; getPlayerInitTime returns this value.
            startPos = clipModel.getmClipRange().get(0);
        }
    }

    @Override
    public void onExit() {
        super.onExit();

        // Puts the preview back to the original end with the flag false, undoing any drag preview;
        // this also runs after a successful apply.
        getEditor().previewClipDuration(0, clipEndPos, false, 0);
    }

    @Override
    public boolean hasChanges() {
        // Example: clipEndPos 3000 with the bar at 3.0 s gives 3000, so there is no change unless
        // apply-all is selected, which always counts as a change.
        int applyDura = (int) (durationSeekBar.progressToSeconds(durationSeekBar.getProgress()) * 1000);
        return applyAllButton.isSelected() || clipEndPos != applyDura;
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_clip_pic_trim_layout;
    }

    @Override
    public int getPlayerInitTime() {
        // Stays 0 unless initView found a clip range.
        return startPos;
    }

    @Override
    public int getStreamType() {
        return 1;
    }
}
