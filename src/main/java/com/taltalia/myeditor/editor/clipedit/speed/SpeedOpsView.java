/*
 * Runs the clip speed panel of the clip editor: a speed slider, a keep-tone toggle and an
 * apply-to-all toggle. On entry it builds the views, reads a speed ratio and a keep-tone flag from
 * the clip params JSON, sets the slider and the toggle from them or from the focused clip, and
 * schedules a delayed speed change. Slider drags and toggle taps are previewed at once through the
 * video operator, but clips are only rewritten when the right terminator button is pressed. The
 * left button and back ask for confirmation whenever hasChanges sees a slider change, a flipped
 * keep-tone toggle or apply-to-all selected.
 */
package com.taltalia.myeditor.editor.clipedit.speed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.model.ClipModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.base.BaseOperationView;
import com.taltalia.myeditor.editor.clipedit.ClipEditTracker;
import com.taltalia.myeditor.editor.clipedit.ClipEditor;
import com.taltalia.myeditor.editor.history.BgmActionType;
import com.taltalia.myeditor.editor.player.action.ClipOperation;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.editor.widget.terminator.Terminator;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.editor.analytics.EditorAnalytics;
import com.taltalia.myeditor.editor.preview.event.EventInfo;
import com.taltalia.myeditor.sdk.display.sync.ClipModelSync;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.galtafen.framework.view.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.clip.QClip;

public class SpeedOpsView extends BaseOperationView<ClipEditor> {
    private ImageButton keepToneButton;
    private ImageButton applyAllButton;
    private SpeedSeekHelper speedSeekHelper;
    private TextView speedValueText;
    /**
     * Keep-tone selection recorded at the end of syncKeepToneState; hasChanges compares the live
     * toggle against it.
     */
    private boolean initialKeepTone;
    /**
     * Keep-tone flag read from the params JSON: 0 means none was given, 1 starts the toggle
     * unselected and 2 starts it selected. syncKeepToneState consumes it once and resets it to 0.
     */
    private int keepToneFromParams;

    public SpeedOpsView(Activity activity) {
        super(activity, ClipEditor.class);
    }


    private Terminator terminator;

    @Override
    public void onEnter() {
        super.onEnter();
        // With nothing selected there is no clip to edit, so the panel leaves before any view is
        // bound.
        if (((ClipEditor) this.getEditor()).getSelectedIndexes().size() == 0) {
            this.exit();
        } else {
            // The order is required: setupViews binds the buttons and text view that refreshState
            // uses, and loadSpeedFromParams must set keepToneFromParams before syncKeepToneState
            // reads it.
            this.setupViews();
            this.loadSpeedFromParams();
            this.refreshState();
        }
    }

    /**
     * 初始化刷新状态
     */
    private void refreshState() {
        this.setupSpeedSeek();
        this.syncKeepToneState();
    }

    /**
     * 保持音调 状态更新
     */
    private void syncKeepToneState() {
        // A flag from the params takes priority over the clip's stored state. A value other than 1
        // or 2 leaves the toggle as it is, but it is still cleared.
        if (keepToneFromParams != 0) {
            switch (keepToneFromParams) {
                case 1:
                    this.keepToneButton.setSelected(false);
                    break;
                case 2:
                    this.keepToneButton.setSelected(true);
                    break;
            }
            // Cleared so that a later call reads the focused clip instead of reusing the params
            // flag.
            keepToneFromParams = 0;
        } else {
            // Speed 1.0 is compared with a float tolerance through FloatUtils rather than with ==.
            float clipSpeed = ClipUtils.getClipSpeed(getEditor().getEngine(), this.getEditor().getFocusIndex());
            boolean isNormalSpeed = FloatUtils.floatEquals(clipSpeed, 1.0f);
            QClip mFocusClip = getEditor().getFocusClip();
            // If there is no focused clip, originalSpeed and originalKeepTone keep whatever values
            // they had before.
            if (mFocusClip != null) {
                this.originalSpeed = (float) mFocusClip.getProperty(12331);
                this.originalKeepTone = (boolean) mFocusClip.getProperty(12332);
            }
            // At normal speed the toggle shows the inverse of the stored flag. At any other speed
            // it mirrors the flag only when the stored speed property is zero; otherwise it is
            // unselected.
            if (isNormalSpeed) {
                this.keepToneButton.setSelected(!originalKeepTone);
            } else {
                boolean pitchSpeedEnable = FloatUtils.floatEquals(this.originalSpeed, 0);
                if (pitchSpeedEnable) {
                    this.keepToneButton.setSelected(originalKeepTone);
                } else {
                    this.keepToneButton.setSelected(false);
                }
            }
        }
        // The baseline is taken after every branch, so a toggle set from params does not count as
        // a user change.
        this.initialKeepTone = this.keepToneButton.isSelected();
    }

    /**
     * Last values read from the focused clip's properties in syncKeepToneState; they are kept
     * between calls.
     */
    private float originalSpeed;
    private boolean originalKeepTone;
    /**
     * Handle of the delayed speed change from loadSpeedFromParams. Every exit path disposes it so
     * the delayed callback cannot run after the panel has closed.
     */
    private Disposable speedDelayDisposable;

    private void disposeSpeedDelay() {
        if (speedDelayDisposable != null) {
            speedDelayDisposable.dispose();
            speedDelayDisposable = null;
        }
    }

    /**
     * 速度调节 组件初始化
     */
    private void setupSpeedSeek() {
        // The helper and its listener are created only once; later calls only reset the slider
        // value and baseline.
        if (speedSeekHelper == null) {
            speedSeekHelper = new SpeedSeekHelper((TextSeekBar) this.findViewById(R.id.txtseekbar_clip_speed));
            speedSeekHelper.setSpeedSeekListener(new SpeedSeekHelper.SpeedSeekListener() {
                @Override
                public void onTrackingStarted() {
                    // Fades the speed text up to full opacity while dragging. onTrackingStopped
                    // fades it back to half.
                    animateAlpha(speedValueText, 0.5F, 1.0F);
                    getVideoOperator().postOperation(new ClipOperation(3, getEditor().getFocusIndex(),
                            1, 0.0F));
                }

                @Override
                public void onTrackingStopped() {
                    SpeedOpsView.this.getEditor().pauseEditor();
                    animateAlpha(speedValueText, 1.0F, 0.5F);
                }

                // Each drag step is previewed on the focused clip with the current keep-tone
                // choice. The boolean result goes back to the helper, so a rejected speed is not
                // kept.
                @Override
                public boolean onSpeedChanging(float speed) {
                    boolean result = false;
                    if (getVideoOperator() != null) {
                        result = getVideoOperator().applyOperation(new ClipOperation(3, getEditor().getFocusIndex(),
                                2, speed, keepToneButton.isSelected()));
                    }
                    // When the operator rejects the value or is absent, the text falls back to the
                    // helper's last accepted speed, so the label never shows a speed that was
                    // refused.
                    if (result) {
                        updateSpeedText(speed);
                    } else {
                        updateSpeedText(speedSeekHelper.getLastValidSpeed());
                    }
                    return result;
                }

                @Override
                public void onSpeedTrackingChange(float speedValue) {
                    updateSpeedText(speedValue);
                }
            });
        }
        float clipSpeed = 1.0F;
        List<Integer> indexes = ((ClipEditor) this.getEditor()).getSelectedIndexes();
        // With several clips selected the slider starts at 1.0 rather than at the focused clip's
        // speed.
        if (indexes != null && indexes.size() == 1) {
            clipSpeed = ClipUtils.getClipSpeed(getEditor().getEngine(), getEditor().getFocusIndex());
        }
        // Setting both the value and the initial speed resets the helper's baseline, so
        // hasPendingChange starts out false after each refresh.
        speedSeekHelper.setSpeedValue(clipSpeed);
        speedSeekHelper.setInitialSpeed(clipSpeed);
        updateSpeedText(clipSpeed);
    }

    /**
     * 退出前提示用户 是否放弃本地修改
     *
     * @return 是否弹出了提示框
     */
    private boolean showExitConfirmDialog() {
        // A false result tells the caller that no dialog is open and it may exit directly. This
        // happens with no changes, or when the activity is missing or finishing.
        if (!this.hasChanges()) {
            return false;
        }
        if (this.getActivity() == null) {
            return false;
        } else if (this.getActivity().isFinishing()) {
            return false;
        } else {
            String mEddControlText = this.getActivity().getString(R.string.xiaoying_str_com_ok);
            String mDetCancelBack = this.getActivity().getString(R.string.xiaoying_str_com_cancel);
            // Only the positive button cancels the pending delayed change and leaves. Any other
            // dismissal keeps the panel open with its edits.
            ConfirmDialog.create(this.getActivity(), mDetCancelBack, mEddControlText).content(R.string.xiaoying_str_com_dialog_cancel_all_ask).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    disposeSpeedDelay();
                    SpeedOpsView.this.exit();
                }
            }).build().show();
            return true;
        }
    }

    /**
     * 应用本地修改到编辑中的 clip
     */
    private void applySpeedToClips() {
        if (this.speedSeekHelper == null) {
            return;
        }
        // Without changes no clip is touched and no action state is recorded.
        if(!hasChanges()){
            return;
        }
        // The action state is recorded before any clip is modified.
        boolean isApplyAll = this.applyAllButton.isSelected();
        this.editor.setActionState(BgmActionType.CLIP_SPEED, isApplyAll, false);
        float speedVal = this.speedSeekHelper.getSpeed();
        ClipModelCacheList clipModelCacheList = this.getEditor().getClipModelCacheList();
        if (isApplyAll) {
            EditorAnalytics.reportEvent(this.getContext(), "\u901f\u5ea6\u8c03\u8282");
            int clipCount = clipModelCacheList.getClipCount();
            int failCount = 0;
            // The loop runs over display positions 0 to clipCount minus 1, and getClipIndexAt maps
            // each position to the engine clip index that the cache and engine calls use.
            for ( int endpos = 0; endpos < clipCount; ++endpos) {
                int clipIndex = this.getEditor().getClipIndexAt( endpos);
                ClipModel clipModel = clipModelCacheList.getClipModel(clipIndex);
                if (clipModel != null) {
                    if (!clipModel.isImage()) {
                        QClip clip = ClipUtils.getClip(this.getEditor().getEngine(), clipIndex);
                        if (clip != null) {
                            float f = ClipUtils.getClipSpeed(this.getEditor().getEngine(), clipIndex);
                            // canApplySpeed compares the clip's current speed with the new one for
                            // that clip. Clips that fail are counted, while image clips and
                            // missing models or clips are skipped without counting.
                            if (ClipSpeedUtils.canApplySpeed(f, speedVal, clip)) {
                                // Both the speed with keep-tone and the speed value are written.
                                // The cached model is re-synced from the engine clip only when
                                // setClipSpeedValue returns 0.
                                ClipUtils.setClipSpeedAndKeepTone(this.getEditor().getEngine(), clipIndex, speedVal, this.keepToneButton.isSelected());
                                int retCode = ClipUtils.setClipSpeedValue(this.getEditor().getEngine(), clipIndex, speedVal);
                                if (retCode == 0) {
                                    ClipModelSync.syncClip(clip, clipModel);
                                }
                            } else {
                                ++failCount;
                            }
                        }
                    }
                }
            }
            Context mContext = this.getContext();
            // Example: if 2 of 5 video clips fail canApplySpeed, the failure toast is formatted
            // with 2; the success toast appears only when none fail.
            if (failCount > 0) {
                ToastUtils.show(mContext, this.getResources().getString(R.string.xiaoying_str_ve_clipedit_apply_to_all_video_clips_fail, failCount), 1);
            } else {
                ToastUtils.show(mContext, R.string.xiaoying_str_ve_clipedit_apply_to_all_video_clips_suc, 1);
            }
        } else {
            // Selected-clips branch: same checks as above, but refused clips are skipped silently,
            // with no count or toast.
            for(int clipIndex : ((ClipEditor) this.editor).getSelectedIndexes()) {
                ClipModel clipModel = clipModelCacheList.getClipModel(clipIndex);
                if (clipModel != null) {
                    if (!clipModel.isImage()) {
                        QClip clip = ClipUtils.getClip(this.getEditor().getEngine(), clipIndex);
                        if (clip != null) {
                            float f = ClipUtils.getClipSpeed(this.getEditor().getEngine(), clipIndex);
                            if (ClipSpeedUtils.canApplySpeed(f, speedVal, clip)) {
                                ClipUtils.setClipSpeedAndKeepTone(this.getEditor().getEngine(), clipIndex, speedVal, this.keepToneButton.isSelected());
                                int retCode = ClipUtils.setClipSpeedValue(this.getEditor().getEngine(), clipIndex, speedVal);
                                if (retCode == 0) {
                                    ClipModelSync.syncClip(clip, clipModel);
                                }
                            }
                        }
                    }
                }
            }
            // The global speed-changed mark is set only in this branch.
            EngineContext.markSpeedChanged(true);
        }
    }

    /**
     * 从参数里读取速度值和是否保持音调，延迟后设置速度
     */
    private void loadSpeedFromParams() {
        double speedValue = 1.0d;
        try {
            // If getClipParams() is null, the exception is caught here, speedValue stays 1.0, and
            // the null check below skips scheduling.
            JSONObject json = new JSONObject(this.getEditor().getClipParams().mJsonParam);
            speedValue = json.optDouble("speedRatio", 1.0d);
            // optInt returns 0 when "keepTone" is absent, which syncKeepToneState treats as no
            // flag.
            keepToneFromParams = json.optInt("keepTone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(this.getEditor().getClipParams() != null) {
            final double speedToApply = speedValue;
            // Emits once on the main thread about 1200 ms later. speedSeekHelper is created by
            // refreshState, which onEnter calls right after this method, so it exists when onNext
            // runs.
            Observable.just(true).delay(1200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    speedDelayDisposable = d;
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    int focusIndex = SpeedOpsView.this.getEditor().getFocusIndex();
                    ClipModelCacheList clipModelCacheList = SpeedOpsView.this.getEditor().getClipModelCacheList();
                    // An image clip gets a not-supported toast instead of a speed change.
                    if (clipModelCacheList != null && clipModelCacheList.getClipModel(focusIndex).isImage()) {
                        ToastUtils.shortShow(getContext(),R.string.xiaoying_str_ve_basic_speed_img_not_support_tip);
                    } else {
                        // changeSpeed goes through the helper, so the listener's onSpeedChanging
                        // preview and text update run as for a drag.
                        SpeedOpsView.this.speedSeekHelper.changeSpeed((float) speedToApply);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 更新速度调节tv文本
     *
     * @param speed 速度值
     */
    private void updateSpeedText(float speed) {
        // The label shows the inverse of the slider value, rounded half-up (mode 4) to two
        // decimals. For example, 0.3 becomes 1/0.3 = 3.333…, shown as "x 3.33", and 0.5 is shown
        // as "x 2.0".
        BigDecimal valDecimal = new BigDecimal(1.0F / speed);
        double result = valDecimal.setScale(2, 4).doubleValue();
        this.speedValueText.setText("x " + result);
    }

    /**
     * 过渡过程动画,渐变
     *
     * @param v         执行动画的 view
     * @param fromAlpha 初始值
     * @param toAlpha   结束值
     */
    private void animateAlpha(View v, float fromAlpha, float toAlpha) {
        // Cancels a running fade first, so quick start and stop drags do not stack animations.
        v.clearAnimation();
        final AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(300);
        //保持view保持动画结束时的状态
        animation.setFillAfter(true);
        animation.setFillBefore(false);
        //延迟启动动画
        animation.setStartOffset(100);
        v.startAnimation(animation);
    }

    /**
     * 初始化view
     */
    private void setupViews() {
        this.speedValueText = this.findViewById(R.id.tv_speed_value);
        LinearLayout applyAllContainer = findViewById(R.id.apply_all_layout);
        applyAllButton = findViewById(R.id.apply_all_btn);
        // The whole row is clickable, but the selected state lives on the inner button, which
        // applySpeedToClips and hasChanges read.
        applyAllContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.performClickFeedback(applyAllButton);
                applyAllButton.setSelected(!applyAllButton.isSelected());
            }
        });
        // The toggle is still created when hidden, so hasChanges can read it; it stays unselected
        // unless clicked.
        applyAllContainer.setVisibility(getEditor().isApplyAllVisible() ? View.VISIBLE : View.GONE);
        LinearLayout keepToneContainer = findViewById(R.id.keep_tone_layout);
        keepToneButton = findViewById(R.id.keep_tone_btn);
        keepToneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.performClickFeedback(keepToneButton);
                keepToneButton.setSelected(!keepToneButton.isSelected());
                // The keep-tone change is previewed on the focused clip at once, but it is written
                // to the clips only on confirm.
                getVideoOperator().applyOperation(new ClipOperation(
                        3, getEditor().getFocusIndex(), 3, keepToneButton.isSelected()));
            }
        });

        terminator = findViewById(R.id.teminator);
        terminator.setTerminatorListener(new Terminator.TerminatorListener() {
            @Override
            public void onLeftClicked() {
                // State is saved before the confirm dialog can appear.
                getEditor().saveState();
                if(!showExitConfirmDialog()){
                    disposeSpeedDelay();
                    exit();
                }
            }

            @Override
            public void onRightClicked() {
                getEditor().saveState();
                applySpeedToClips();
                EventBus eventBus;
                EventInfo info;
                // The event type depends on the apply-all toggle: 2 for all clips, or 1 together
                // with the selected indexes.
                if (applyAllButton.isSelected()) {
                    eventBus = EventBus.getDefault();
                    info = new EventInfo(2);
                } else {
                    eventBus = EventBus.getDefault();
                    info = new EventInfo(1, ((ClipEditor) getEditor()).getSelectedIndexes());
                }
                eventBus.post(info);
                // Tracked as the inverse of the slider value, the same number the label shows. The
                // keep-tone value is sent as "no" when the toggle is selected.
                float speed = 1.0f / speedSeekHelper.getSpeed();
                ClipEditTracker.trackSpeedChange(getContext(), String.valueOf(speed), keepToneButton.isSelected() ? "no" : "yes");
                disposeSpeedDelay();
                SpeedOpsView.this.exit();
            }
        });
    }

    @Override
    public boolean hasChanges() {
        boolean changed = false;
        // Example: a speed left unchanged and the keep-tone toggle left as it was still count as a
        // change when apply-all is selected.
        if (this.initialKeepTone != this.keepToneButton.isSelected()) {
            changed = true;
        }
        return speedSeekHelper.hasPendingChange() || changed || applyAllButton.isSelected();
    }

    @Override
    public int getLayoutId() {
        return R.layout.editor_clip_speed_adjust_ops;
    }

    @Override
    public int getStreamType() {
        return 1;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the dialog took the back press. Otherwise the delayed change is
        // cancelled and the base class handles back.
        getEditor().saveState();
        boolean dialogShown = this.showExitConfirmDialog();
        if (!dialogShown) {
            disposeSpeedDelay();
        }
        return dialogShown || super.onBackPressed();
    }
}
