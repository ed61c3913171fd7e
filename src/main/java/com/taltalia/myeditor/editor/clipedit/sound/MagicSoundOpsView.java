/*
 * Edits the audio pitch of the selected clips. onViewInit reads the selected clip indexes, exits
 * if there are none, records the focus clip's pitch, then builds the bottom bar, the apply-all
 * toggle, the preset list and the self-tuning panel with its seek bar. Preset taps and seek-bar
 * releases only preview the pitch by posting a SourceChangeAction. The confirm button writes
 * currentPitch into the storyboard for every clip or for the selected clips, and records a history
 * operation. initialPitch is the baseline for isModified, currentPitch is the chosen value, and
 * sliderPitch becomes currentPitch only when the self panel is confirmed.
 */
package com.taltalia.myeditor.editor.clipedit.sound;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.clipedit.ClipEditor;
import com.taltalia.myeditor.editor.common.EditorLayoutConstants;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.player.action.SourceChangeAction;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.toast.OverlayManager;
import com.taltalia.myeditor.toast.ToastItem;
import com.galtafen.framework.anim.ViewUtils;

import java.util.List;

/**
 * 变声编辑视图
 */
public class MagicSoundOpsView extends BaseOperationView<ClipEditor> {
    /**
     * Looked up in setupSelfPanel and null until then, which isSelfPanelVisible checks for.
     */
    private View selfPanelView = null;
    /**
     * Its selected state is the apply-all flag read by applyPitchToClips and isModified.
     */
    private View applyAllButton = null;             // 应用到片段按钮
    private float initialPitch = 0;                 // 初始声音十度值
    /**
     * Changed only by a preset tap or by confirming the self panel; this is the value written on
     * confirm.
     */
    private float currentPitch = 0;                 // 当前确切声音十度值
    /**
     * Set on every progress change, user-driven or not, and dropped unless the self panel is
     * confirmed.
     */
    private float sliderPitch = 0;                  // 当前滑动条对应的声音十度值

    /**
     * Not empty once onViewInit continues past its early exit.
     */
    private List<Integer> clipIndexes;
    private MagicSoundAdapter presetAdapter;
    private SeekBar volumeSeekBar;
    /**
     * Handle of the purchase prompt overlay; dismissed on panel hide, activity destroy, and resume
     * once the feature is unlocked.
     */
    private ToastItem voiceChangerRequest;


    public MagicSoundOpsView(Activity activity) {
        super(activity, ClipEditor.class);
    }

    private void captureInitialPitch() {
        // Only the focus clip is read, so with several clips selected, the baseline is the focus
        // clip's pitch.
        initialPitch = readPitchAt(getEditor().getFocusIndex());
        currentPitch = initialPitch;
    }

    /**
     * 需要初始化的View初始化
     */
    private void initUI() {
        // setupPresetList needs initialPitch captured first, and applyAllButton must be set before
        // isModified can run.
        setupTerminator();

        setupApplyAll();

        setupPresetList(initialPitch);

        setupSelfPanel();
    }

    private void setupTerminator() {
        Terminator terminator = findViewById(R.id.terminator);
        terminator.setTerminatorListener(new Terminator.TerminatorListener() {
            @Override
            public void onLeftClicked() {
                // The left button closes the self panel first; otherwise it exits directly only
                // when no discard dialog was shown, because the dialog's OK button exits by
                // itself.
                if (isSelfPanelVisible()) {
                    hideSelfPanel();
                } else if (!showDiscardDialog()) {
                    exit();
                }
            }

            @Override
            public void onRightClicked() {
                if (isSelfPanelVisible()) {
                    // When the template center is enabled and the feature is unpaid, the VIP page
                    // opens and the panel stays open with currentPitch unchanged.
                    boolean paid = IapServiceHolder.getService().isPurchased(IapProductType.MAGIC_SOUND.getId());
                    if (IapManager3.getInstance().isTemplateCenterEnabled() && !paid) {
                        IapManager3.getInstance().launchVipPage(getContext(), null, IapProductType.MAGIC_SOUND.getId(), "VoiceChanger", -1);
                    } else {
                        currentPitch = sliderPitch;
                        hideSelfPanel();
                    }
                } else {
                    // Storyboard writes happen only when something changed; the view exits either
                    // way.
                    if (isModified()) {
                        applyPitchToClips(currentPitch);
                    }
                    exit();
                }
            }
        });
    }

    private void setupApplyAll() {
        final View applyBtnLayout = findViewById(R.id.apply_all_layout);
        applyAllButton = findViewById(R.id.apply_all_btn);

        if (getEditor().canApplyAll()) {
            applyBtnLayout.setVisibility(View.VISIBLE);
            applyBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are ignored so that one tap toggles the flag only once.
                    if (ClickUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (view == applyBtnLayout) {
                        ViewUtils.animateClick(applyAllButton);
                        applyAllButton.setSelected(!applyAllButton.isSelected());
                    }
                }
            });
        } else {
            // With apply-all unavailable, the flag is forced off so a confirm reaches only
            // clipIndexes.
            applyAllButton.setSelected(false);
            applyBtnLayout.setVisibility(View.GONE);
        }
    }

    private boolean isSelfPanelVisible() {
        return (selfPanelView != null)
                && (selfPanelView.getVisibility() == View.VISIBLE);
    }

    private void setupSelfPanel() {
        // Setup runs once; later calls keep the existing listener.
        if (selfPanelView != null) {
            return;
        }

        selfPanelView = findViewById(R.id.include_self_magic_sound);
        int vipFlag = VipFuncCache.getFuncType(IapProductType.MAGIC_SOUND.getId());
        View vipIcon = selfPanelView.findViewById(R.id.iv_vip);
        // Uses the same flag mapping as the adapter's self row: 1 shows iv_vip and 3 shows the
        // free badge.
        vipIcon.setVisibility(vipFlag == 1 ? View.VISIBLE : View.GONE);

        View vipFreeIcon = selfPanelView.findViewById(R.id.iv_vip_free_of_time_limit);
        vipFreeIcon.setVisibility(vipFlag == 3 ? View.VISIBLE : View.GONE);

        volumeSeekBar = ((SeekBar) findViewById(R.id.sb_volume));
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度减16即为音高值
                sliderPitch = progress - 16;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 更新自己的功能的音高
                applyPitch(sliderPitch);
                MagicSoundBehavior.onSelfPitchAdjusted();
            }
        });
    }

    private void showSelfPanel() {
        // Does nothing when the panel is already visible, so repeated self taps do not restart the
        // slide.
        if (selfPanelView.getVisibility() == View.VISIBLE) {
            return;
        }

        selfPanelView.setVisibility(View.VISIBLE);
        ViewUtils.slideIn(selfPanelView, EditorLayoutConstants.ITEM_WIDTH, 0, new ViewUtils.SlideAnimationListener() {
            @Override
            public void onFinish() {
                // 设置上次滑动条的位置
                if (volumeSeekBar != null) {
                    // This inverts progress - 16; for example, currentPitch -5 gives progress 11,
                    // and the int cast drops any fraction.
                    volumeSeekBar.setProgress((int) (currentPitch + 16));
                }

                // The prompt appears only when the feature is neither unlocked nor type two, and
                // no prompt is already showing.
                if (!IapServiceHolder.getService().isUnlocked(IapProductType.MAGIC_SOUND.getId())
                        && !VipFuncCache.isTypeTwo(IapProductType.MAGIC_SOUND.getId())
                        && !OverlayManager.isShowing(voiceChangerRequest)) {
                    voiceChangerRequest = OverlayManager.show(getContext(), MagicSoundOpsView.this, "VoiceChanger", -1);
                }
            }
        });
    }

    private void hideSelfPanel() {
        if (presetAdapter != null) {
            // 刷新一下列表
            presetAdapter.setSelectedPreset(MagicSoundPresets.findPreset(currentPitch));
            applyPitch(currentPitch);
            getEditor().pausePlayer();
        }

        // The prompt is dismissed whether the panel was confirmed or cancelled.
        OverlayManager.dismiss(voiceChangerRequest);

        getEditor().pausePlayer();

        // The panel stays VISIBLE until the slide finishes, so isSelfPanelVisible stays true
        // during the animation.
        ViewUtils.slideOut(selfPanelView, 0, EditorLayoutConstants.ITEM_WIDTH, new ViewUtils.SlideAnimationListener() {
            @Override
            public void onFinish() {
                selfPanelView.setVisibility(View.GONE);
            }
        });
    }

    private void setupPresetList(float pitch) {
        RecyclerView recyclerView = findViewById(R.id.rv_magic_sound);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
        presetAdapter = new MagicSoundAdapter(getContext(), MagicSoundPresets.findPreset(pitch), MagicSoundPresets.getPresets(), new MagicSoundAdapter.OnPresetClickListener() {
            @Override
            public void onPresetSelected(MagicSoundPresets.MagicSoundPreset preset) {
                // The self entry opens the panel without changing the pitch; any other preset sets
                // currentPitch and previews it at once.
                if (preset.isSelf) {
                    MagicSoundBehavior.onSelfClick();
                    showSelfPanel();
                } else {
                    currentPitch = preset.pitch;
                    applyPitch(currentPitch);
                    // getName takes an int, so a fractional pitch is truncated here.
                    MagicSoundBehavior.onPresetApplied(MagicSoundPresets.getName((int) currentPitch));
                }
            }
        });
        recyclerView.setAdapter(presetAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int pos = parent.getChildAdapterPosition(view);
                // The first item gets 17dp of leading space and the others 7dp; every item gets
                // 7dp of trailing space.
                outRect.set(pos == 0 ? DisplayUtils.dpToPixelForApp(17) : DisplayUtils.dpToPixelForApp(7),
                        0, DisplayUtils.dpToPixelForApp(7), 0);
            }
        });
    }

    private void applyPitch(float toPitch) {
        // Preview only: the action is queued for the focus clip and the storyboard is not changed.
        getVideoOperator().postAction(new SourceChangeAction(getEditor().getFocusIndex(), toPitch, getEditor().getClipList()));
    }

    private void applyPitchToClips(float toPitch) {
        // The engine context is marked modified and the history operation is recorded before any
        // clip is written.
        EngineContext.setModified(true);

        getEditor().recordOperation(BgmActionType.CLIP_MAGIC_SOUND, applyAllButton.isSelected(), false);
        // Apply-all covers every clip in the storyboard model; otherwise only the selected indexes
        // are written.
        if (applyAllButton.isSelected()) {
            // 全部片段应用
            for (int i = 0; i < getEditor().getStoryboardModel().getClipCount(); i++) {
                applyPitchToClip(i, toPitch);
            }
        } else if (clipIndexes != null) {
            // 多选片段应用
            for (Integer clip : clipIndexes) {
                applyPitchToClip(clip, toPitch);
            }
        }
    }

    private void applyPitchToClip(int index, float toPitch) {
        ClipUtils.setAudioPitch(getEditor().getStoryboard(), index, toPitch);
    }

    private float readPitchAt(int index) {
        return ClipUtils.getAudioPitch(getEditor().getStoryboard(), index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_clip_magic_sound_ops;
    }

    @Override
    public int getStreamType() {
        return 2;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        // Dismissed so the prompt does not outlive the activity.
        OverlayManager.dismiss(voiceChangerRequest);
    }

    @Override
    public void onViewInit() {
        super.onViewInit();

        //从编辑主视图获取当前正在操作的片段索引
        clipIndexes = getEditor().getSelectedClipIndexes();
        // Exiting here skips captureInitialPitch and initUI, so the UI fields stay unset.
        if (clipIndexes == null || clipIndexes.size() == 0) {
            exit();
            return;
        }

        captureInitialPitch();
        initUI();
    }

    public boolean showDiscardDialog() {
        // Returns true only when the dialog was shown, and callers then must not exit; OK exits,
        // and cancel leaves the view open.
        if (!isModified()) {
            return false;
        }

        // Without a live activity no dialog is shown, and false lets the caller exit.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        String neg = getActivity().getString(R.string.xiaoying_str_com_cancel);
        String pos = getActivity().getString(R.string.xiaoying_str_com_ok);

        ConfirmDialog.createBuilder(getActivity(), neg, pos)
                .content(R.string.xiaoying_str_com_dialog_cancel_all_ask)
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        exit();
                    }
                })
                .build().show();
        return true;
    }

    @Override
    public boolean isModified() {
        // The apply-all toggle alone counts as a change, so confirming with it on writes the pitch
        // even when it equals the baseline.
        return (currentPitch != initialPitch) || applyAllButton.isSelected();
    }

    @Override
    public boolean onBackPressed() {
        // The player is paused before any branch.
        getEditor().pausePlayer();

        if (isSelfPanelVisible()) {
            hideSelfPanel();
            return true;
        } else {
            // Back is consumed when the dialog is shown or when the base class consumes it.
            boolean backNotPressed = showDiscardDialog();
            return backNotPressed || super.onBackPressed();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();

        // After returning from elsewhere, for example a purchase, the prompt is removed once the
        // feature is unlocked or type two.
        if (IapServiceHolder.getService().isUnlocked(IapProductType.MAGIC_SOUND.getId())
                || VipFuncCache.isTypeTwo(IapProductType.MAGIC_SOUND.getId())) {
            OverlayManager.dismiss(voiceChangerRequest);
        }
    }
}
