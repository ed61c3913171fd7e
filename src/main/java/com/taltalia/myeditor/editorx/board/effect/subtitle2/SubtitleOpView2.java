/*
 * Drives the editing panel for one subtitle effect. The panel has keyboard, preset, customize and
 * animation tabs plus a second toolbar, and every style, size, alignment, text, keyframe and
 * animation change is forwarded to the SubtitleBoard2 controller, which this view reaches through
 * the presets view. A player state handler and two project change listeners keep the on-player
 * transform layer (effectEditor), the timeline keyframe marks and the keyframe button in step with
 * the play position and with committed engine operations. setProject and setupEditors supply the
 * project, transform layer, timeline, progress controller and title bar that later calls read, so
 * both must run before tabs, clicks or player events arrive. Style sliders follow a preview, drag,
 * commit order: the preview call snapshots backupViewState, drag calls push uncommitted updates,
 * and the commit call passes the snapshot's first bubble as the prior state.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.component.utils.DisplayUtils;
import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.SubtitleFontModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.model.effect.TextBubbleInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerCore;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.utils.ScreenUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.EffectChangeChecker;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameContext;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard2;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitlePagerAdapter;
import com.taltalia.myeditor.editorx.board.effect.subtitle2.widget.TabFillView;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.base.PlayerSurfaceHost;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.editorx.iap.dialog.VipUnlockDialog;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.seekbar.CircleShadowView;
import com.taltalia.myeditor.editorx.widget.seekbar.FontSizeSeekBar;
import com.taltalia.myeditor.editorx.widget.trimBar.EffectTrimHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.TrimBarView;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.display.EffectPrefs;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.KeyFrameResetAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.TextAnimationEffectAction;
import com.taltalia.myeditor.sdk.effect.action.TextBubbleAction;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener.ClipAlignment;
import com.taltalia.myeditor.supertimeline.listener.ToolbarListener.ToolbarButton;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.galtafen.framework.timer.ClickBinder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QKeyFrameMaskData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Child panels call back into this view through the SubtitleViewHost interface: customizeView and
 * animationView are bound with bindHost, keyboardView with setHost, and presetsView with
 * setPlayHelper, all inside initViews.
 */
public class SubtitleOpView2 extends ConstraintLayout
        implements SubtitleViewHost {

    /**
     * Actions on the second toolbar, shown while a subtitle is selected but not being styled.
     * bindClickListeners wires them; edit, copy, keyframe and delete do nothing while canEdit is
     * false.
     */
    private SimpleIconTextView editButton, copyButton, keyframeButton, addTextButton, deleteButton;

    /**
     * Opens and closes editor boards. Add-text uses it to reopen this board, and finish and
     * exitEditor use it to close it. It is only set by setupEditors.
     */
    private BoardManager boardManager;

    private RelativeLayout backLayout;

    /**
     * Tab row that moveKeyboardPanel shifts upward by the soft keyboard height while the keyboard
     * tab is active.
     */
    private LinearLayout tabLayout;

    /**
     * Second toolbar container. setSecondViewShow toggles it, and its visibility is mirrored in
     * isGirdViewShow, which onBackPressed and onResume read.
     */
    private LinearLayout secondLayout;

    /**
     * Panel holding the tab contents. When resizePlayerContainer gets no explicit margin, it
     * measures this panel to decide how much height to leave for the player.
     */
    private ConstraintLayout editLayout;

    private LinearLayout seekBarLayout;

    private ImageView finishButton;

    /**
     * Engine project supplied by setProject. Most methods read player position, effect models and
     * engine handles through it without a null check, so it must be set before use.
     */
    private EngineProject project;

    private SubtitlePresetsView presetsView;

    /**
     * Tab headers. updateTabSelection maps them to indices: keyboard 1, style (presets) 2, font
     * (customize) 3, animation 4.
     */
    private TabFillView tabFont, tabKeyboard, tabAnimation, tabStyle;

    /**
     * On-player transform layer for the selected text. setTarget(null) hides the handle, and
     * setMode switches between plain location display and the delete, flip and scale handle sets.
     */
    private FakeLayerApi effectEditor;

    /**
     * Keyframe editor built in initKeyFrameHelper. Its hasKeyFrames and active flags decide
     * whether position edits become keyframe writes or plain position updates.
     */
    private KeyFrameEditor keyFrameHelper;

    /**
     * Index of the visible tab, or 0 before any tab is shown. switchTab returns early when asked
     * for the current index, which is why showSubtitleEditor resets this to 0 before opening the
     * font tab.
     */
    private int currentTab = 0;

    private SubtitleCustomizeView customizeView;

    /**
     * Pending fields read by eventListener when a RemoveEffectCommand succeeds. With pendingApply
     * set, the default preset path is reapplied, and with pendingReapply also set, pendingModel is
     * first restored and passed with pendingIndex.
     */
    private EffectDataModel pendingModel;

    private int pendingIndex;

    private boolean pendingApply, pendingReapply;

    /**
     * Snapshot taken by the preview phase of the colour, stroke and shadow sliders. The commit
     * phase passes its first text bubble to updateTextBubble as the state before the drag.
     */
    private ScaleRotateViewState backupViewState;

    //设置允许唤起动效UI
    public boolean canEdit = true;

    private ConstraintLayout keyboardLayout;

    private LinearLayout resetLayout;

    private TextView sizeTitle;

    private ImageView applyIcon;

    /**
     * Checks VIP entitlement when Done is pressed, and is handed to the customize and animation
     * panels for their own gating.
     */
    private VipController vipController;

    private TextView applyText;

    private LinearLayout applyLayout;

    /**
     * Mini progress bar and play button controller supplied by setupEditors. setChooseViewShow
     * does nothing until it is set, but setSecondViewShow, switchTab and onResume use it directly.
     */
    private MiniProgressController miniProgressHelper;

    /**
     * Text of the subtitle when editing last began, starting as the default title string.
     * updateSubtitleText uses it as the old text for undo, and the Done button compares against it
     * to detect an uncommitted text change.
     */
    private String lastSubtitleText;

    /**
     * Both collaborators are stored before init runs, because nothing in init reads them but later
     * click handlers do.
     */
    public SubtitleOpView2(Context context, VipController vipController, PlayerSurfaceHost layoutCallback) {
        super(context);
        this.vipController = vipController;
        this.layoutCallback = layoutCallback;
        init(context);
    }

    /**
     * Views are looked up first, because bindClickListeners attaches callbacks to the fields
     * initViews fills. The keyframe helper is created last since its context only reads fields
     * lazily.
     */
    private void init(Context context) {
        initViews(context);
        bindClickListeners();
        initKeyFrameHelper();
    }

    /**
     * Flips the apply-to-all choice and redraws its icon, showing the confirmation toast only when
     * the choice turns on.
     */
    final void onApplyClick(View view) {
        isSpeech = !isSpeech;
        updateApplyAllState(isSpeech, true);
    }

    /**
     * Opacity slider handler. The preview call records the model's current alpha, and later calls
     * pass the new value together with that recorded alpha to setAlphaAndFlip, committing only
     * when isCommit is set.
     */
    public void applyTextOpacity(int val, boolean isPreview, boolean isCommit) {
        if (getController() != null
                && getController().getCurEffectDataModel() != null
                && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
            // The preview phase only records the starting alpha; nothing is sent to the engine
            // yet.
            if (isPreview) {
                originalAlpha = getController().getCurEffectDataModel().alpha;
            } else {
                SubtitleBoard2 board = getController();
                if (isCommit) {
                    board.setAlphaAndFlip(val, originalAlpha, isCommit);
                    EffectBehaviorLogger.recordSubtitleStyle2("文字透明度");
                } else {
                    board.setAlphaAndFlip(val, originalAlpha, false);
                }
            }
        }
    }

    /**
     * Shadow-blur slider handler using the same preview, drag, commit order as the colour sliders.
     * The progress is divided by 100, so a slider at 35 sets a blur radius of 0.35 and also
     * switches the shadow on.
     */
    public void applyShadowSize(int progress, boolean isPreview, boolean isCommit) {
        if (getController() != null
                && getController().getCurEffectDataModel() != null
                && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
            ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();
            if (isPreview) {
                try {
                    // The snapshot is what the commit later reports as the previous bubble. A
                    // clone failure is only printed and leaves the older snapshot in place.
                    backupViewState = viewState.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            } else {
                // A view state without a style path has no bubble to edit, so drag and commit
                // calls stop here.
                if (TextUtils.isEmpty(viewState.mStylePath))
                    return;
                TextBubbleInfo.TextBubble textBubble = viewState.getTextBubble();
                float shadowBlur = (float) progress / 100;
                textBubble.mShadowInfo.setmShadowBlurRadius(shadowBlur);
                textBubble.mShadowInfo.setbEnableShadow(true);
                if (isCommit) {
                    // The commit sends the bubble from the pre-drag snapshot as the prior state,
                    // while drag updates pass null and false so they preview without being
                    // recorded.
                    getController().updateTextBubble(viewState, backupViewState.mTextBubbleInfo.mTextBubbleList.get(0), TextBubbleAction.EditField.SHADOW_SIZE, true);
                    EffectBehaviorLogger.recordSubtitleStyle2("阴影大小");
                } else {
                    getController().updateTextBubble(viewState, null, TextBubbleAction.EditField.SHADOW_SIZE, false);
                }
            }
        }
    }

    /**
     * Resizes the player surface to leave room for the panel. A positive margin is used as the
     * panel height directly; zero means the panel's own measured height.
     */
    private void resizePlayerContainer(final int oldType, final int newType, final int margin) {
        if (layoutCallback == null) {
            return;
        }

        // With no explicit margin, a resize happens only on the first show or when moving into or
        // out of the keyboard tab. For example, switching from tab 3 to tab 4 with margin 0 gives
        // shouldResize(3, 4) false and returns here.
        if (margin == 0 && !shouldResize(oldType, newType)) {
            return;
        }

        // Posted to the view's queue so the measurement below runs after the visibility changes
        // made by the caller have been applied.
        if (editLayout != null)
            this.post(new Runnable() {
                @Override
                public void run() {
                    int realMargin = margin;
                    if (realMargin <= 0) {
                        // Measured at its own height, not the board's: the board opened from a
                        // text's bar is 290 dp, shorter than the panel.
                        editLayout.measure(MeasureSpec.makeMeasureSpec(editLayout.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                        realMargin = editLayout.getMeasuredHeight();
                    }
                    LogUtilsV2.d("resizePlayerContainer : margin = " + realMargin);
                    // The current player position is written into the project status right before
                    // the surface size changes, and no resize happens when the measured height is
                    // zero or the project is missing.
                    if (layoutCallback != null && realMargin > 0 && project != null) {
                        project.getStatus().setPosition(project.getStatus().getCore().getPlayerPosition());
                        // The first argument is the full screen height and the second the height
                        // kept for the panel below the player.
                        layoutCallback.setSurfaceSize(ScreenUtils.getScreenHeight(getContext()), realMargin);
                    }
                }
            });
    }


    /**
     * Host that owns the player surface. When null, resizePlayerContainer returns immediately and
     * the player keeps its size.
     */
    private PlayerSurfaceHost layoutCallback;

    /**
     * Animation tab panel. pauseTabRefresh is called on it after an animation or a preset is
     * applied from code, and resumeTabRefresh when the tab panel is shown again.
     */
    private SubtitleAnimationView animationView;

    /**
     * Bubble that floats over the font size slider showing the size under the thumb. It is
     * positioned during a drag and hidden on release.
     */
    private CircleShadowView topCircleView;

    private SubtitleKeyboardView keyboardView;

    /**
     * Trim bar for the selected clip. It is shown while the second toolbar is visible and hidden
     * while the tab panel or a paused state covers it.
     */
    private TrimBarView trimBarView;

    /**
     * Timeline overlay for the current effect. Keyframe marks are read from and written to it, so
     * keyframe button updates are skipped while it is null.
     */
    private OverlayBean currentPopBean;

    /**
     * Clone of the effect as it was when selected or last confirmed. onBackPressed compares the
     * live model against it to decide whether to offer the save dialog.
     */
    private EffectDataModel originalModel;

    /**
     * Timeline board used to find overlays and time marks, highlight clips and set the toolbar
     * level.
     */
    private TimelineBoardView timeLineController;

    /**
     * Alpha recorded by the opacity preview call and passed with every later opacity update as the
     * starting value.
     */
    private float originalAlpha;

    /**
     * Spacer under the keyboard panel whose height adjustPanelHeights sets to the common 239 dp
     * panel height.
     */
    private View keyboardSpaceView;

    private TitleController titleBar;

    /**
     * Subscription disposed when the view leaves the window.
     */
    private Disposable disposable;

    private FontSizeSeekBar fontSizeSeekBar;

    /**
     * Hands the current layer, effect model, overlay and timeline to the shared trim helper.
     * isFullScreen is unboxed, so callers must not pass null for it, while align may be null.
     */
    private void updateTrimBar(OverlayBean currentPopBean, Boolean isFullScreen, ClipAlignment align) {
        EffectTrimHelper.instance.startTrim(
                getController().getLayerIndex(),
                project,
                getController().getCurEffectDataModel(),
                currentPopBean,
                trimBarView,
                timeLineController,
                isFullScreen.booleanValue(),
                align
        );
    }

    /**
     * Listener added in onResume and removed in onPause, so it only reacts while the board is in
     * the foreground. It handles operations that change range, path, style or existence of the
     * effect.
     */
    private ChangeListener eventListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            // Failed operations leave the model unchanged, so nothing is refreshed for them.
            if (!operation.success()) {
                return;
            }
            // After a removal, a pending preset application runs against the fixed default preset
            // path. The reapply variant restores pendingModel first and pauses animation-tab
            // refresh so the restored animation is not overwritten.
            if (operation instanceof RemoveEffectCommand) {
                if (pendingApply) {
                    if (pendingReapply) {
                        pendingReapply = false;

                        getController().restoreCurEffect(pendingModel);
                        animationView.pauseTabRefresh();
                        presetsView.applyPresetWithModel("assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt", null, pendingModel, pendingIndex);
                    } else {
                        presetsView.applyPreset("assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt", null);
                    }
                    pendingApply = false;
                }
            } else if (operation instanceof EffectOperateRange) {
                //更新区间
                if (getController().getGroupId() == 6) return;
                // Range changes on an effect without keyframes refresh the handle from the stored
                // effect. The stored copy is read because the current model may be a detached
                // clone.
                if (!keyFrameHelper.hasKeyFrames()) {
                    if (getController() == null || getController().getCurEffectDataModel() == null) return;
                    EffectDataModel effectDataModel = project.getAudioModel().getEffect(getController().getCurEffectDataModel().getUniqueId(), getController().getGroupId());
                    if (effectDataModel == null)
                        return;
                    EffectPosInfo effectPosInfo = effectDataModel.getScaleRotateViewState().mEffectPosInfo;
                    if (getController().getCurEffectDataModel().getDestRange().
                            contains(getController().getCurrentTime())) {
                        // The handle is shown only when the playhead lies inside the effect's new
                        // range; otherwise it is hidden.
                        effectEditor.setTarget(effectPosInfo, true);
                    } else {
                        effectEditor.setTarget(null);
                    }
                    // The stored position info is copied back so the working model agrees with
                    // what the engine now holds.
                    getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo = effectPosInfo;
                }
            } else if (operation instanceof EffectPathOperate) {
                // A path change only needs a refresh when keyframes exist, since the on-player
                // target then depends on the playhead time.
                if (keyFrameHelper.hasKeyFrames()) {
                    refreshKeyFrameTarget();
                    refreshKeyFrames();
                }
            } else if (operation instanceof AddEffectCommand) {
                // A newly added effect may come from speech recognition, so the apply-to-all flag
                // and the font size slider are refreshed from it.
                updateSpeechFlag();
                refreshFontSizeUi(getController().getCurEffectDataModel());
            } else if (operation instanceof TextBubbleAction && keyFrameHelper.hasKeyFrames()) {
                restoreEffectModel();
                if (alignmentChanged) {
                    refreshKeyFrameTarget();
                }
            }
        }
    };

    /**
     * Reacts to a committed engine operation. Non-reset effect updates refresh the keyframe target
     * and marks, text animation changes replay the animation over the effect's range, and a
     * keyframe reset closes the board.
     */
    final void handleEvent(ModifyOperation operation)
    {
        if (!operation.success())
        {
            return;
        }
        if (operation instanceof UpdateEffectCommand)
        {
            UpdateEffectCommand updateCommand = (UpdateEffectCommand) operation;
            // Reset updates are skipped, and group 6 gets no keyframe refresh, matching the other
            // group 6 guards in this view.
            if (updateCommand.mReset)
            {
                return;
            }
            if (getController().getGroupId() == 6) return;
            refreshKeyFrameTarget();
            refreshKeyFrames();
        }
        else if (operation instanceof TextAnimationEffectAction)
        {
            final TextAnimationEffectAction action = (TextAnimationEffectAction) operation;
            EffectDataModel textDataModel = action.getEffectDataModel();
            playTextAnim(textDataModel);
        }

        // A separate if rather than an else branch, so this check runs independently of the two
        // above.
        if (operation instanceof KeyFrameResetAction)
        {
            finish();
        }
    }

    /**
     * Keeps the on-player handle and keyframe button in step with playback. Seek and stop are
     * ignored; start and pause do the work.
     */
    protected PlayerStateHandler playListener = new PlayerStateHandler() {

        @Override
        public void onSeek(int position, PlaySource source) {
        }

        @Override
        public void onStart(int position, PlaySource source) {
            Log.d("editor_dev", "onPlayerPlaying() called with: progress = [" + position + "], seekBoy = [" + source + "]");
            // During player-driven playback the layer falls back to location-only mode, so no
            // editing handles are offered while the video runs.
            if (effectEditor != null && source == PlaySource.PLAYER) {
                effectEditor.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
            }
            if (getController() == null || getController().getCurEffectDataModel() == null ||
                    getController().getCurEffectDataModel().getDestRange() == null) {
                return;
            }
            if (effectEditor != null && source == PlaySource.PLAYER) {
                // Inside the effect's range the handle follows the keyframe-interpolated position,
                // or the static one when there are no keyframes, and the keyframe button becomes
                // usable.
                if (getController().getCurEffectDataModel().getDestRange().
                        contains(position)) {//播放更新EffectView

                    if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
                        refreshKeyFrameTarget();
                    } else if (getController().getGroupId() != 6) {
                        effectEditor.setTarget(getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo, true);
                    }
                    if (getController().getGroupId() != 6 && currentPopBean != null) {
                        keyframeButton.setClickable(true);
                        keyframeButton.setEnabled(true);

                        // A time mark exactly at the playhead turns the button into delete and
                        // selects that mark. Otherwise all marks are cleared and the button offers
                        // add.
                        TimeMark point = timeLineController.getElementBoard().findTimeMark(currentPopBean, position);
                        if (point != null) {
                            if (keyFrameHelper != null) {
                                keyFrameHelper.setActive(true, (int) point.time);
                                keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
                                clearSelection(currentPopBean.timeMarks);
                                point.isSelect = true;
                                keyFrameHelper.updateSelection(getController().getCurEffectDataModel().keyFrameRanges, point);
                                timeLineController.getElementBoard().setTimeMarks(currentPopBean, currentPopBean.timeMarks);
                            }
                        } else {
                            if (keyFrameHelper != null) {
                                keyFrameHelper.setActive(false, 0);
                                keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
                                clearSelection(currentPopBean.timeMarks);
                                timeLineController.getElementBoard().setTimeMarks(currentPopBean, currentPopBean.timeMarks);
                                keyFrameHelper.deselectAll(getController().getCurEffectDataModel().keyFrameRanges);
                            }
                        }
                    }
                } else {

                    // Outside the effect's range a keyframe cannot be placed, so the button is
                    // disabled and the handle hidden.
                    keyframeButton.setClickable(false);
                    keyframeButton.setEnabled(false);
                    keyframeButton.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);

                    effectEditor.setTarget(null);
                }
            }
        }

        // Pause from the timeline or an effect action runs the full refresh: range check,
        // reset-button visibility, handle target and keyframe button. A pause from the player only
        // checks the view state before choosing the handle mode; any other source returns without
        // changes.
        @Override
        public void onPause(int position, PlaySource source) {
            if (getController() == null || getController().getCurEffectDataModel() == null ||
                    getController().getCurEffectDataModel().getDestRange() == null ||
                    effectEditor == null) {
                return;
            }
            if (source != PlaySource.TIME_LINE && source != PlaySource.EFFECT) {
                if (source != PlaySource.PLAYER) {
                    return;
                }
                if (getController() == null || getController().getCurEffectDataModel() == null
                        || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
                    return;
                }
            } else {
                // When paused outside the range, the reset button, keyframe button and handle are
                // all turned off and the mode is left unchanged.
                if (!getController().getCurEffectDataModel().getDestRange().contains(position)) {
                    setDeleteVisible(false);
                    keyframeButton.setClickable(false);
                    keyframeButton.setEnabled(false);
                    keyframeButton.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
                    effectEditor.setTarget(null);
                    return;
                }
                // The reset-position button appears only after the text has been moved away from
                // its default position.
                if (!effectEditor.isDefaultPosition(getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo)) {
                    setDeleteVisible(true);
                } else {
                    setDeleteVisible(false);
                }
                if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
                    refreshKeyFrameTarget();
                } else if (getController().getGroupId() != 6) {
                    effectEditor.setTarget(getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo, true);
                }
                if (getController().getGroupId() != 6 && currentPopBean != null) {
                    keyframeButton.setClickable(true);
                    keyframeButton.setEnabled(true);

                    TimeMark point = timeLineController.getElementBoard().findTimeMark(currentPopBean, position);
                    if (point != null) {
                        if (keyFrameHelper != null) {
                            keyFrameHelper.setActive(true, (int) point.time);
                            keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
                            clearSelection(currentPopBean.timeMarks);
                            point.isSelect = true;
                            keyFrameHelper.updateSelection(getController().getCurEffectDataModel().keyFrameRanges, point);
                            timeLineController.getElementBoard().setTimeMarks(currentPopBean, currentPopBean.timeMarks);
                        }
                    } else {
                        if (keyFrameHelper != null) {
                            keyFrameHelper.setActive(false, 0);
                            keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
                            clearSelection(currentPopBean.timeMarks);
                            timeLineController.getElementBoard().setTimeMarks(currentPopBean, currentPopBean.timeMarks);
                            keyFrameHelper.deselectAll(getController().getCurEffectDataModel().keyFrameRanges);
                        }
                    }
                }
            }
            // Every path that reaches this point selects handles by template: a non-default
            // template also offers flipping, while the default template offers only delete and
            // scale.
            FakeLayerApi.FakeLayerMode mode;
            if (!getController().getCurEffectDataModel().getScaleRotateViewState().isDftTemplate) {
                mode = FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE;
            } else {
                mode = FakeLayerApi.FakeLayerMode.DELETE_SCALE;
            }
            effectEditor.setMode(mode);
        }

        @Override
        public void onStop(int position, PlaySource source) {
        }
    };


    /**
     * The font size slider and the customize panel are refreshed from the current model's font
     * model.
     */
    @Override
    public void onFontSizeRefresh() {
        refreshFontSizeUi(getController().getCurEffectDataModel());
    }

    @Override
    public void onPanelHeightRefresh() {
        adjustPanelHeights();
    }

    @Override
    public void onKeyboardPositionRefresh() {
        // The tab row is lifted by the keyboard height only while the keyboard tab is active.
        moveKeyboardPanel(currentTab == 1);
    }

    @Override
    public void setKeyboardText(String newText) {
        // Updates the keyboard field without sending the text back as an effect update, which
        // would otherwise loop through onTextUpdated.
        if (keyboardView != null)
            keyboardView.setTextNotUpdateEffect(newText);
    }

    /**
     * Replaces the controller's working model with a fresh clone of the stored effect and its
     * index. The method does nothing if the effect is no longer in the project.
     */
    private void restoreEffectModel() {
        try {
            if (project.getAudioModel().getEffect(
                    getController().getCurEffectDataModel().getUniqueId(), getController().getGroupId()) == null)
                return;
            EffectDataModel effectDataModel = project.getAudioModel().getEffect(
                    getController().getCurEffectDataModel().getUniqueId(), getController().getGroupId()).clone();
            int clipIndex = project.getAudioModel().getEffectIndex(
                    getController().getCurEffectDataModel().getUniqueId(), getController().getGroupId());
            getController().setCurEffectDataModel(effectDataModel, clipIndex);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second project listener, added by registerProjectListener and removed only in onDestroy, so
     * unlike eventListener it stays attached while the board is paused.
     */
    private ChangeListener projectListener = new SubtitleOpProjectListener(this);

    /**
     * Rebuilds the timeline marks from the effect's keyframe ranges, clearing every range's select
     * flag. It selects the mark whose time equals the mark under the playhead, marks the helper
     * active at that time, and sets the button icon to match.
     */
    private void refreshKeyFrames() {
        if (getController().getCurEffectDataModel() == null) {
            return;
        }
        if (currentPopBean == null) {
            return;
        }
        List<EffectKeyFrameRange> keyFrameRangeList = getController().getCurEffectDataModel().keyFrameRanges;
        if (keyFrameRangeList == null)
            return;
        int curTime = project.getStatus().getCore().getCurrentPosition();
        boolean find = false;
        List<TimeMark> keyPoints = new ArrayList<>();
        for (EffectKeyFrameRange kfr : keyFrameRangeList) {
            kfr.select = false;
            TimeMark point = new TimeMark(kfr.curTime);
            // The lookup uses the playhead time, not the keyframe time. For keyframes at 1000 and
            // 2000 with the playhead on the mark at 2000, only the second new mark is selected and
            // the button shows delete.
            TimeMark markBefore = timeLineController.getElementBoard().findTimeMark(currentPopBean, curTime);
            if (markBefore != null && markBefore.time == point.time) {
                point.isSelect = true;
                keyFrameHelper.setActive(true, curTime);
                find = true;
            }
            keyPoints.add(point);
        }
        timeLineController.getElementBoard().setTimeMarks(currentPopBean, keyPoints);
        keyframeButton.setImageViewRes(find ? R.drawable.editorx_icon_keyframe_delete : R.drawable.editorx_icon_keyframe_add);
    }

    /**
     * True while the board was opened to add or pick a subtitle. showSubtitleEditor clears it, so
     * a later Done does not re-apply edit state or log the choice again.
     */
    private boolean addMode = true;

    /**
     * Called when Done is confirmed. With an effect present it leaves the tab panel for the second
     * toolbar, pauses playback and opens the trim bar at the right edge; without one the board
     * closes.
     */
    protected void prepareEditState() {
        boolean hasEffect = getController().hasCurEffect();
        if (hasEffect) {
            setChooseViewShow(false);
            setSecondViewShow(true);
            this.currentPopBean = timeLineController.getElementBoard().findPopBean(getController().getCurEffectDataModel().getUniqueId());
            project.getStatus().getCore().pause();

            // Only in add mode is the edit state applied and the chosen style reported.
            // seekToStart is cleared first so applying does not move the playhead.
            if (addMode) {
                getController().needsRefresh = true;
                getController().seekToStart = false;
                getController().applyEditState();
                reportSubtitleStats();
            }
            updateTrimBar(currentPopBean, false, ClipAlignment.Right);
        } else {
            finish();
        }
    }

    /**
     * Closes the board after a confirmed exit. It differs from finish by clearing the engine's
     * group mark first and by leaving the title bar to the caller.
     */
    private void exitEditor() {
        project.getEngineHandle().clearGroupMark(String.valueOf(getController().getGroupId()));
        project.getStatus().getCore().pause();

        effectEditor.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        effectEditor.setTarget(null);

        timeLineController.highlightClip(null, true);

        getController().setEditMode(false);
        getController().releaseFocus();

        boardManager.closeBoard(BoardType.EFFECT_SUBTITLE);
    }

    /**
     * Back handling. From the second toolbar the board just closes; from the tab panel an
     * unchanged effect resets edit state and exits, while a changed one opens a save/discard
     * dialog. Back is always reported as consumed.
     */
    public boolean onBackPressed() {
        EditorBehaviorLogger.logExitSecondPageClick("字幕");
        if (isGirdViewShow) {
            finish();
        } else {
            if (EffectChangeChecker.isChangedForType(originalModel,
                    getController().getCurEffectDataModel(), getController().getGroupId())) {
                // The dialog path returns at once; the chosen button later either exits keeping
                // the changes or resets edit state and closes.
                ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                    @Override
                    public void onSaveClick() {
                        exitEditor();
                        titleBar.restoreTitle();
                    }

                    @Override
                    public void onDiscardClick() {
                        getController().resetEditState();
                        finish();
                        titleBar.restoreTitle();
                    }

                });
                return true;
            } else {
                // no change
                getController().resetEditState();
                exitEditor();
            }
        }
        titleBar.restoreTitle();
        return true;
    }

    /**
     * Installs gesture handling for the on-player handle. Group 6 gets no handle at all, so the
     * target is cleared and no listener is set.
     */
    private void setupPlayerActionListener() {
        if (getController().getGroupId() == 6) {
            effectEditor.setTarget(null);
            return;
        }
        effectEditor.setActionListener(new FakeLayerApi.ActionListener() {
            @Override
            public void onMove(EffectPosInfo effectPosInfo, boolean isDown, boolean isUp) {
                super.onMove(effectPosInfo, isDown, isUp);
                setDeleteVisible(!isUp);
                if (isDown)
                    return;
                getController().updateEffectPosition(isDown);
            }

            @Override
            public void onScale(EffectPosInfo effectPosInfo, boolean isDown, boolean isUp) {
                super.onScale(effectPosInfo, isDown, isUp);
                setDeleteVisible(!isUp);
                if (isDown)
                    return;
                // Scaling changes the text box width, and the font size shown on the slider is
                // derived from that width, so it is recalculated before the update.
                refreshFontSizeUi(calculateEffectModelSize());
                getController().updateEffectPosition(isDown);
            }

            @Override
            public void onRotate(EffectPosInfo effectPosInfo, boolean isDown, boolean isUp) {
                super.onRotate(effectPosInfo, isDown, isUp);
                setDeleteVisible(!isUp);
                if (isDown)
                    return;
                getController().updateEffectPosition(isDown);
            }

            @Override
            public void onFlip(EffectPosInfo mEffectPosInfo) {
                if (getController() == null || getController().getCurEffectDataModel() == null ||
                        getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
                    return;
                }
                final EffectPosInfo tmpEffectPosInfo = getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo;

                // The position before flipping is saved so the controller can record the flip as
                // an undoable change.
                getController().savePosInfo(tmpEffectPosInfo);
                // cycles through horizontal, both and vertical flip
                if (mEffectPosInfo.isHorFlip) {
                    // Tracing the four states of horizontal and vertical flags gives the order
                    // none, both, horizontal only, vertical only, then none again. The result is
                    // committed at once.
                    if (!mEffectPosInfo.isVerFlip) {
                        mEffectPosInfo.isHorFlip = false;
                        mEffectPosInfo.isVerFlip = true;
                    } else {
                        mEffectPosInfo.isVerFlip = false;
                    }
                } else {
                    if (!mEffectPosInfo.isVerFlip) {
                        mEffectPosInfo.isHorFlip = true;
                        mEffectPosInfo.isVerFlip = true;
                    } else {
                        mEffectPosInfo.isVerFlip = false;
                    }
                }
                getController().updateEffectPosition(true);
            }

            // Stops scaling past the font size limits. When the size is already 100 or more, any
            // value at or above the base zoom is held at the base; for example a request of 1.2
            // against a base of 1.0 returns 1.0 while 0.9 passes. At size 1 or less the lower
            // bound is held the same way.
            @Override
            public float limitScale(EffectPosInfo effectPosInfo, float value, float baseZoomVal) {
                EffectDataModel effectDataModel = getController().getCurEffectDataModel();
                if (effectDataModel == null) {
                    return value;
                }
                if (effectDataModel.subtitleFontModel != null && effectDataModel.subtitleFontModel.currentSize >= 100) {
                    if (value >= baseZoomVal) {
                        return baseZoomVal;
                    }
                } else if (effectDataModel.subtitleFontModel != null && effectDataModel.subtitleFontModel.currentSize <= 1) {
                    if (value <= baseZoomVal) {
                        return baseZoomVal;
                    }
                }
                return value;
            }

            // Deleting from the handle leaves edit mode, removes the effect, restores the title
            // and closes the board.
            @Override
            public void onDelete(EffectPosInfo effectPosInfo) {
                getController().setEditMode(false);
                getController().deleteEffect();
                titleBar.restoreTitle();
                finish();
            }

            @Override
            public void onActionStart(EffectPosInfo effectPosInfo) {
                // Saves the starting position so the whole gesture can be recorded against it, and
                // refreshes the keyframe board when keyframes exist.
                super.onActionStart(effectPosInfo);
                if (getController() == null || getController().getCurEffectDataModel() == null ||
                        getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
                    return;
                }
                final EffectPosInfo tmpEffectPosInfo = getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo;

                getController().savePosInfo(tmpEffectPosInfo);


                if (keyFrameHelper.hasKeyFrames()) {
                    keyFrameHelper.refreshBoard();
                }
            }

            // When the gesture ends the font size is recomputed from the final width, then
            // resetPosition commits it as a keyframe or a plain position update.
            @Override
            public void onActionEnd(EffectPosInfo effectPosInfo) {
                super.onActionEnd(effectPosInfo);
                refreshFontSizeUi(calculateEffectModelSize());
                resetPosition();
            }

            // Tapping the edit handle opens the styling tabs only for group 3 effects.
            @Override
            public void onEditClick() {
                if (getController().getGroupId() != 3)
                    return;
                showSubtitleEditor();
            }
        });
    }

    /**
     * Recomputes the font size from the on-screen box width and stores it in the model before
     * returning that same model. For an origin size of 40, a box 300 px wide and an initial width
     * of 200, the size becomes ceil(40 × 1.5) = 60. A null model is returned unchanged.
     */
    private EffectDataModel calculateEffectModelSize() {
        EffectDataModel effectDataModel = getController().getCurEffectDataModel();
        if (effectDataModel == null) {
            return effectDataModel;
        }
        final ScaleRotateViewState scaleRotateViewState = effectDataModel.getScaleRotateViewState();
        if (effectDataModel.subtitleFontModel != null && scaleRotateViewState != null) {
            Rect rect = scaleRotateViewState.mEffectPosInfo.getRectByDisplaySize(
                    project.getStatus().getPreviewSize());
            effectDataModel.subtitleFontModel.currentSize = (int)Math.ceil(
                    effectDataModel.subtitleFontModel.originSize *
                    ((float) rect.width() / effectDataModel.subtitleFontModel.initWidth));
            Log.d("subtitle_dev","calculationEffectDataModelSize originSize =" + effectDataModel.subtitleFontModel.originSize
                    + " ===currentSize = " + effectDataModel.subtitleFontModel.currentSize
                    + " ====rect.width() = " + rect.width()
                    + " ====initWidth = " + effectDataModel.subtitleFontModel.initWidth);
        }
        return effectDataModel;
    }

    /**
     * Switches from the second toolbar to the styling tabs. The playhead is first pulled inside
     * the effect's range, and the current text is remembered so Done can tell whether it changed.
     */
    private void showSubtitleEditor() {
        setAddMode(false);
        clampPlayhead();
        setChooseViewShow(true);
        setSecondViewShow(false);
        getController().enterEditMode();
        // Done left the board at 290 dp on the last page shown: the page is forgotten, so the
        // panel is resized to its own height again.
        currentTab = 0;
        openFontTab();
        if (getController().getCurEffectDataModel() != null && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
            lastSubtitleText = getController()
                                    .getCurEffectDataModel()
                                    .getScaleRotateViewState()
                                    .getTextBubbleText();
        }
    }

    /**
     * Commits the current position. With keyframes, the state is saved first and then either the
     * active keyframe is updated or a keyframe is added at the playhead and logged; without
     * keyframes the position is committed directly.
     */
    private void resetPosition() {
        if (keyFrameHelper.hasKeyFrames()) {
            getController().saveKeyFrameState();
            if (keyFrameHelper.active) {
                keyFrameHelper.addKeyFrame(0, false);
            } else {
                keyFrameHelper.addOrUpdateKeyFrame(project.getStatus().getCore().getCurrentPosition(), 0, false);
                reportSubtitleUsage(false);
            }
        } else {
            getController().updateEffectPosition(true);
        }
    }

    /**
     * Plays just the effect's range so a newly chosen text animation can be previewed. Ranges that
     * start before zero or end past the project duration are skipped; for example a range at 2000
     * lasting 1500 in a 3000 ms project ends at 3500 and is not played.
     */
    private void playTextAnim(EffectDataModel effectDataModel) {
        if (effectDataModel == null
                || effectDataModel.getDestRange() == null) {
            return;
        }
        final VeRange range = effectDataModel.getDestRange();
        int streamTotalDuration = project.getEffectModel().getDuration();
        if (range.getmPosition() < 0
                || (range.getmPosition() + range.getmTimeLength() > streamTotalDuration)) {
            return;
        }
        // Playback starts at the range start with the text-animation source, then the play range
        // is limited to the effect so it stops at the end. onDestroy clears this range again.
        PlayerCore engineCore = project.getStatus().getCore();
        engineCore.startPlayback(
                range.getmPosition(),
                PlaySource.TEXT_ANIM, project);

        engineCore.setPlayRange(range.getmPosition(), range.getmTimeLength());
        engineCore.play();
    }

    /**
     * Logs the chosen subtitle style for groups 3, 8 and 6 when a text bubble exists. Template id
     * and titles are read from the local template database and stay empty when the effect path
     * yields no template info.
     */
    private void reportSubtitleStats() {
        if ((getController().getGroupId() == 3 ||
                getController().getGroupId() == 8 ||
                getController().getGroupId() == 6) &&
                getController().getCurEffectDataModel() != null &&
                getController().getCurEffectDataModel().getScaleRotateViewState() != null &&
                getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubble() != null) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(getController().getCurEffectDataModel().getEffectPath());
            String templateId = "";
            String titleFromTemplate = "";
            String title = "";
            if (xytInfo != null) {
                QETemplateInfo templateInfo = TemplateDbManager
                        .getInstance()
                        .getInfoDao()
                        .queryByTemplateCode(TemplateIdUtil.toTtidString(xytInfo.ttidLong));
                templateId = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
                if (templateInfo != null) {
                    titleFromTemplate = templateInfo.titleFromTemplate;
                    title = templateInfo.title;
                }
            }
            // Animation ids are joined in-out-loop order with commas, leaving a slot empty when an
            // id is not positive, and the VIP flags follow the same order with false for empty
            // slots. With only an in-animation id, the ids read as that id followed by two commas
            // and the flags as its purchase flag, false, false.
            String animIds = "";
            String vipFlags = "";
            if (getController().getCurEffectDataModel().mTextAnimInfo != null) {
                StringBuilder idBuilder = new StringBuilder();
                StringBuilder vipIdBuilder = new StringBuilder();
                try {
                    TextAnimInfo textAnimInfo = getController().getCurEffectDataModel().mTextAnimInfo;
                    if (textAnimInfo.getAnimInId() > 0) {
                        idBuilder.append(TemplateIdUtil.toTtidString(textAnimInfo.getAnimInId()));
                        vipIdBuilder.append(IapManager3.getDefaultService()
                                .isNeedToPurchase(TemplateIdUtil.toTtidString(textAnimInfo.getAnimInId())));
                    } else {
                        vipIdBuilder.append("false");
                    }
                    idBuilder.append(",");
                    vipIdBuilder.append(",");
                    if (textAnimInfo.getAnimOutId() > 0) {
                        idBuilder.append(TemplateIdUtil.toTtidString(textAnimInfo.getAnimOutId()));
                        vipIdBuilder.append(IapManager3.getDefaultService()
                                .isNeedToPurchase(TemplateIdUtil.toTtidString(textAnimInfo.getAnimOutId())));
                    } else {
                        vipIdBuilder.append("false");
                    }
                    idBuilder.append(",");
                    vipIdBuilder.append(",");
                    if (textAnimInfo.getAnimLoopId() > 0) {
                        idBuilder.append(TemplateIdUtil.toTtidString(textAnimInfo.getAnimLoopId()));
                        vipIdBuilder.append(IapManager3.getDefaultService()
                                .isNeedToPurchase(TemplateIdUtil.toTtidString(textAnimInfo.getAnimLoopId())));
                    } else {
                        vipIdBuilder.append("false");
                    }
                    animIds = idBuilder.toString();
                    vipFlags = vipIdBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            EffectBehaviorLogger.recordSubtitleChooseInfo2(templateId, titleFromTemplate, title, animIds, vipFlags);
        }
    }

    /**
     * Decides whether a tab change needs a new player size. Any first show (old index 0 or less)
     * resizes, and afterwards only moves into or out of tab 1, the keyboard tab, do; for example 2
     * to 1 resizes and 2 to 3 does not.
     */
    private boolean shouldResize(int oldType, int newType) {
        if (oldType <= 0) {
            return true;
        }
        return (1 == oldType && 1 != newType) ||
                (1 == newType && 1 != oldType);
    }

    /**
     * True while the second toolbar is visible. onBackPressed closes the board directly in that
     * state, and onResume hides the mini progress bar.
     */
    private boolean isGirdViewShow;

    public OverlayBean getCurrentPopbean() {
        return currentPopBean;
    }

    @Override
    public void setCurrentPopbean(OverlayBean currentPopbean) {
        this.currentPopBean = currentPopbean;
    }

    /**
     * Apply-to-all choice, loaded from the effect's subtitle source by updateSpeechFlag and
     * toggled by onApplyClick. isApplyToAll reports it to the child panels.
     */
    private boolean isSpeech = false;

    public SubtitlePagerAdapter getAdapter() {
        return presetsView.getAdapter();
    }

    public SubtitleKeyboardView getBoardContainer() {
        return keyboardView;
    }

    /**
     * Selects another subtitle from the timeline. The clip is always highlighted, but reselecting
     * the current overlay stops there; otherwise the effect is cloned twice, one copy to edit and
     * one as the baseline for the unsaved-change check.
     */
    public void setPopBean(OverlayBean overlayBean) {
        if (overlayBean == null) {
            return;
        }
        timeLineController.highlightClip(overlayBean, true);
        if (overlayBean == this.currentPopBean) {
            return;
        }
        this.currentPopBean = overlayBean;
        EffectDataModel effectDataModel = null;
        try {
            if (project.getAudioModel().getEffect(overlayBean.engineId, getController().getGroupId()) == null)
                return;
            effectDataModel = project.getAudioModel().getEffect(overlayBean.engineId, getController().getGroupId()).clone();
            originalModel = project.getAudioModel().getEffect(overlayBean.engineId, getController().getGroupId()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        if (effectDataModel == null)
            return;
        // The presets tab marks the template the effect was made from before the model is handed
        // to the controller.
        selectPresetTemplate(effectDataModel);
        int clipIndex = project.getAudioModel().getEffectIndex(overlayBean.engineId, getController().getGroupId());

        // Group 3 effects get their view state prepared from the effect path and a fresh font
        // model before becoming the working model.
        if (effectDataModel.groupId == 3) {
            prepareSubtitleModel(effectDataModel);
        }

        getController().setCurEffectDataModel(effectDataModel, clipIndex);
        int effectStartTime = effectDataModel.getDestRange().getmPosition();
        int currentTime = project.getStatus().getCore().getCurrentPosition();
        setSecondViewShow(true);
        setChooseViewShow(false);

        // Effects with keyframes take their handle position from the interpolated keyframe data;
        // others use the stored position directly. Group 6 shows no handle.
        if (getController().getGroupId() != 6) {
            if (effectDataModel.keyFrameRanges != null && effectDataModel.keyFrameRanges.size() > 0) {
                refreshKeyFrameTarget();
                refreshKeyFrames();
            } else {
                effectEditor.setTarget(effectDataModel.getScaleRotateViewState().mEffectPosInfo, true);
            }
        }

        if (effectEditor.isDefaultPosition(effectDataModel.getScaleRotateViewState().mEffectPosInfo)) {
            setDeleteVisible(false);
        } else {
            setDeleteVisible(true);
        }
        // A synthetic pause with the effect source reruns the full pause refresh, which sets the
        // reset button, keyframe button and handle mode for the new selection.
        if (playListener != null) {
            playListener.onPause(project.getStatus().getCore().getPlayerPosition(), PlaySource.EFFECT);
        }
        keyboardView.setText(effectDataModel.getScaleRotateViewState().getTextBubbleText());
        lastSubtitleText = effectDataModel.getScaleRotateViewState().getTextBubbleText();
        updateSpeechFlag();
        updateTrimBar(overlayBean, false, null);
    }

    /**
     * Selects the matching preset in the presets tab using the template id in hex form, then
     * refreshes every page so the highlight moves.
     */
    private void selectPresetTemplate(EffectDataModel effectDataModel) {
        if (effectDataModel == null)
            return;
        XytInfo xytInfo = TemplateUtils.getXytInfo(effectDataModel.getEffectPath());
        if (xytInfo == null)
            return;
        String uid = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        SubtitlePagerAdapter adapter = presetsView.getAdapter();
        adapter.onEffectSelected(uid);
        adapter.refreshAllAdapters();
    }


    @Override
    public EffectDataModel getDataModel() {
        if (getController() == null) {
            return null;
        }
        return getController().getCurEffectDataModel();
    }


    /**
     * Loads the apply-to-all flag from whether the effect's subtitle came from speech, then
     * redraws the control without a toast. Effects with no subtitle source keep the previous flag.
     */
    public void updateSpeechFlag() {
        EffectDataModel effectDataModel = getController().getCurEffectDataModel();
        if (effectDataModel != null
                && effectDataModel.getKitEffectAttribute() != null
                && effectDataModel.getKitEffectAttribute().getSubtitleSource() != null) {
            if (effectDataModel.getKitEffectAttribute().getSubtitleSource().isSpeech()) {
                isSpeech = true;
            } else {
                isSpeech = false;
            }
            updateApplyAllState(isSpeech, false);
        }
    }

    @Override
    public boolean isApplyToAll() {
        return isSpeech;
    }

    /**
     * Chooses the apply-to-all icon and label. Speech-sourced subtitles use the speech variant of
     * the selected icon and their own label, other subtitles the plain variant; the toast appears
     * only when asked for and the choice is on.
     */
    public void updateApplyAllState(boolean speech, boolean showToast) {
        EffectDataModel effectDataModel = getController().getCurEffectDataModel();
        if (effectDataModel == null) return;
        if (effectDataModel.getKitEffectAttribute() != null
                && effectDataModel.getKitEffectAttribute().getSubtitleSource() != null) {
            if (effectDataModel.getKitEffectAttribute().getSubtitleSource().isSpeech()) {
                applyIcon.setImageResource(
                        speech ? R.drawable.editorx_ico_apply_subtitle_speech_choose :
                                R.drawable.editorx_ico_apply_subtitle_unchoose);
                applyText.setText(R.string.xiaoying_str_editor_all_identify_text_text);
                if (showToast && speech) {
                    ToastUtils.shortShow(getContext(),
                            R.string.xiaoying_str_ve_effect_record_apply_all_text);
                }
            } else {
                applyIcon.setImageResource(speech ?
                        R.drawable.editorx_ico_apply_subtitle_choose :
                        R.drawable.editorx_ico_apply_subtitle_unchoose);
                applyText.setText(R.string.xiaoying_str_editor_all_text_text);
                if (showToast && speech) {
                    ToastUtils.shortShow(getContext(),
                            R.string.xiaoying_str_ve_effect_apply_all_text);
                }
            }
        }
    }

    //region    UI method
    public void setChooseViewShow(boolean show) {
        // Before setupEditors has supplied the progress controller, showing or hiding the tab
        // panel does nothing.
        if (miniProgressHelper == null) {
            return;
        }

        if (show) {
            // Showing the tab panel sets seekToStart on the controller, hides the play button and
            // the trim bar, and tells the controller the edit view is visible. Hiding reverses
            // each step.
            getController().seekToStart = true;
            editLayout.setVisibility(View.VISIBLE);
            if (animationView != null) {
                animationView.resumeTabRefresh();
            }
            seekBarLayout.setVisibility(VISIBLE);
            miniProgressHelper.setPlayVisible(false);
            if (getController() != null) {
                getController().onEditViewShow();
            }
            trimBarView.hide();
        } else {
            editLayout.setVisibility(INVISIBLE);
            seekBarLayout.setVisibility(GONE);
            miniProgressHelper.setPlayVisible(true);
            if (getController() != null) {
                getController().onEditViewHide();
            }
            trimBarView.show();
        }
    }

    /**
     * Switches between the second toolbar and the apply-to-all row; they are never visible
     * together. The overlay is re-resolved from the effect's id first, so later keyframe updates
     * use the current timeline bean.
     */
    public void setSecondViewShow(boolean show) {
        if (getController().getCurEffectDataModel() != null){
            currentPopBean = timeLineController.getElementBoard().findPopBean(getController().getCurEffectDataModel().getUniqueId());
        }
        secondLayout.setVisibility(show ? VISIBLE : GONE);
        applyLayout.setVisibility(!show ? VISIBLE : GONE);

        isGirdViewShow = show;
        miniProgressHelper.setShow(!show);
        miniProgressHelper.setMiniVisible(!show);

        // The timeline toolbar level follows the panel shown: L150 with the second toolbar, L122
        // otherwise.
        timeLineController.setTimelineLevel(show ? ToolbarButton.L150 : ToolbarButton.L122);

        // Focus on the text is released once the second toolbar takes over, so the handle no
        // longer edits it.
        if (show) {
            getController().releaseFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The subscription is disposed when the view leaves the window.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Inflates the panel into this view and caches child views. Lookups through this view and
     * through the inflated view search the same tree, because the layout is attached to this view.
     */
    private void initViews(Context context) {
        lastSubtitleText = context.getString(R.string.viva_subtitle_default_title);
        View mMainView = LayoutInflater.from(context).inflate(R.layout.editorx_effect_subtitle_main_view, this, true);
        topCircleView = (CircleShadowView) findViewById(R.id.subtitle_top_circle_view);
        tabKeyboard = (TabFillView) mMainView.findViewById(R.id.tab_keyboard);
        tabStyle = (TabFillView) mMainView.findViewById(R.id.tab_style);
        tabFont = (TabFillView) mMainView.findViewById(R.id.tab_font);
        tabAnimation = (TabFillView) mMainView.findViewById(R.id.tab_animation);
        editButton = (SimpleIconTextView) mMainView.findViewById(R.id.sitv_edit);
        copyButton = (SimpleIconTextView) mMainView.findViewById(R.id.sitv_copy);
        keyframeButton = (SimpleIconTextView) mMainView.findViewById(R.id.sitv_keyframe);
        addTextButton = (SimpleIconTextView) mMainView.findViewById(R.id.sitv_add_text);
        // The add-text action is made visible here regardless of its layout default.
        addTextButton.setVisibility(VISIBLE);
        deleteButton = (SimpleIconTextView) mMainView.findViewById(R.id.sitv_delete);
        backLayout = (RelativeLayout) mMainView.findViewById(R.id.layout_back);
        tabLayout = (LinearLayout) mMainView.findViewById(R.id.layout_tab);
        secondLayout = (LinearLayout) mMainView.findViewById(R.id.layout_second);
        editLayout = (ConstraintLayout) mMainView.findViewById(R.id.layout_edit);
        seekBarLayout = (LinearLayout) mMainView.findViewById(R.id.ll_seek_bar);
        finishButton = (ImageView) mMainView.findViewById(R.id.ivFinish);
        applyLayout = (LinearLayout) mMainView.findViewById(R.id.layoutApply);
        applyIcon = (ImageView) mMainView.findViewById(R.id.ivApplySubtitle);
        applyText = (TextView) mMainView.findViewById(R.id.tvApplySubtitle);
        fontSizeSeekBar = (FontSizeSeekBar) findViewById(R.id.seek_font_size);
        editButton.setImageViewRes(R.drawable.editorx_icon_effect_edit);
        keyboardLayout = (ConstraintLayout) mMainView.findViewById(R.id.layout_keyboard);
        keyboardSpaceView = mMainView.findViewById(R.id.edit_keyboard_space);
        resetLayout = (LinearLayout) mMainView.findViewById(R.id.layout_reset);
        sizeTitle = (TextView) mMainView.findViewById(R.id.tv_size_title);

        // Marks the keyframe action with the VIP badge for the key-frame product.
        keyframeButton.setVipShow(IapProductType.KEY_FRAME);

        presetsView = (SubtitlePresetsView) mMainView.findViewById(R.id.preset_view);
        customizeView = (SubtitleCustomizeView) mMainView.findViewById(R.id.customize_view);
        animationView = (SubtitleAnimationView) mMainView.findViewById(R.id.animation_view);
        keyboardView = (SubtitleKeyboardView) findViewById(R.id.edit_view);
        trimBarView = (TrimBarView) mMainView.findViewById(R.id.trim_bar_view);
        // Child panels receive this view as their host before any callbacks are set. presetsView
        // also receives it as play helper, and getController later delegates to presetsView.
        customizeView.bindHost(this, vipController);
        keyboardView.setHost(this);
        presetsView.setPlayHelper(this);
        animationView.bindHost(this, vipController);
    }

    /**
     * Moves the trim bar cursor buttons to match the current overlay and effect model.
     */
    public void refreshTrimBar() {
        EffectTrimHelper.instance.updateCursorButton(getCurrentPopbean(), trimBarView, getController().getCurEffectDataModel(), timeLineController);
    }

    /**
     * Only updates for the overlay being edited re-run the trim helper, in full-screen mode and
     * without an alignment.
     */
    public void onPopBeanUpdated(OverlayBean overlayBean) {
        if (overlayBean != currentPopBean) {
            return;
        }
        updateTrimBar(currentPopBean, true, null);
    }

    // tab index: 1 keyboard, 2 presets, 3 customize, 4 animation
    public void switchTab(final int tabIndex, boolean animated) {
        // Until every tab panel exists there is nothing to switch, and switching to the tab
        // already shown is a no-op.
        if (presetsView == null || customizeView == null
                || animationView == null) {
            return;
        }
        if (currentTab == tabIndex) {
            return;
        }
        // Exactly one of the presets, customize and animation panels becomes visible. The keyboard
        // tab (1) shows none of them and also hides the apply-to-all row.
        presetsView.setVisibility(2 == tabIndex ? VISIBLE : GONE);
        if (presetsView.getVisibility() == VISIBLE) {
            presetsView.requestLayout();
        }
        customizeView.setVisibility(3 == tabIndex ? VISIBLE : GONE);
        if (customizeView.getVisibility() == VISIBLE) {
            customizeView.requestLayout();
            // The customize panel rebuilds its alignment controls each time it is shown.
            customizeView.initAlignView();
        }
        animationView.setVisibility(4 == tabIndex ? VISIBLE : GONE);
        if (animationView.getVisibility() == VISIBLE) {
            animationView.requestLayout();
        }
        applyLayout.setVisibility(1 != tabIndex ? VISIBLE : GONE);

        miniProgressHelper.setShow(false);
        miniProgressHelper.setPlayVisible(false);

        // Tab selection, panel heights and keyboard lift are updated before the resize. currentTab
        // changes last so resizePlayerContainer still sees the old index.
        updateTabSelection(tabIndex);
        adjustPanelHeights();
        moveKeyboardPanel(tabIndex == 1);
        if (animated) {
            resizePlayerContainer(currentTab, tabIndex, 0);
        }
        currentTab = tabIndex;
    }

    /**
     * Tab header order differs from its labels: style selects index 2 (presets) and font selects
     * index 3 (customize).
     */
    private void updateTabSelection(final int tabIndex) {
        if (tabKeyboard == null || tabStyle == null ||
                tabFont == null || tabAnimation == null) {
            return;
        }
        tabKeyboard.setSelected(1 == tabIndex);
        tabStyle.setSelected(2 == tabIndex);
        tabFont.setSelected(3 == tabIndex);
        tabAnimation.setSelected(4 == tabIndex);
    }

    /**
     * Gives all three tab panels and the keyboard spacer the same 239 dp height, so switching tabs
     * keeps the panel height constant.
     */
    private void adjustPanelHeights() {
        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) presetsView.getLayoutParams();
        params1.height = TextSeekBar.dip2px(getContext(), 239.0F);
        presetsView.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) customizeView.getLayoutParams();
        params2.height = TextSeekBar.dip2px(getContext(), 239.0F);
        customizeView.setLayoutParams(params2);

        ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
        params3.height = TextSeekBar.dip2px(getContext(), 239.0F);
        animationView.setLayoutParams(params3);

        ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) keyboardSpaceView.getLayoutParams();
        params4.height = TextSeekBar.dip2px(getContext(), 239.0F);
        keyboardSpaceView.setLayoutParams(params4);
    }
    //endregion

    private void moveKeyboardPanel(boolean expand) {
        // Lifts the tab row by the soft keyboard's height while the keyboard tab is active, and
        // returns it to 0 otherwise.
        float movYDistance = expand ? -keyboardView.getKeyboardHeight(getContext()) : 0.0F;
        tabLayout.setTranslationY(movYDistance);
    }

    /**
     * Supplies the board manager, timeline, transform layer, progress controller and title bar.
     * The presets panel receives the same collaborators, and a title tap is routed to
     * onBackPressed.
     */
    public void setupEditors(
            BoardManager boardManager,
            TimelineBoardView timeLineController,
            FakeLayerApi effectEditor,
            MiniProgressController miniProgressHelper,
            TitleController titleBar
    ) {
        this.boardManager = boardManager;
        this.timeLineController = timeLineController;
        this.effectEditor = effectEditor;
        this.miniProgressHelper = miniProgressHelper;
        presetsView.setup(boardManager, timeLineController, effectEditor, miniProgressHelper);

        this.titleBar = titleBar;
        titleBar.setClickListener(new TitleController.TitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }

    /**
     * Wires all click and slider callbacks. Every button goes through ClickBinder, and onClick is
     * a helper each callback defines to cast the view.
     */
    private void bindClickListeners() {
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                // Reset-position action: both center coordinates are set to 5000, the change is
                // committed through resetPosition (a keyframe write when keyframes exist), and the
                // handle is moved to match.
                if (getController().getCurEffectDataModel() != null) {
                    EffectPosInfo effectPosInfo = getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo;
                    if (effectPosInfo != null) {
                        setDeleteVisible(false);
                        effectPosInfo.centerPosY = 5000.0F;
                        effectPosInfo.centerPosX = 5000.0F;
                        resetPosition();
                        effectEditor.setTarget(effectPosInfo, true);
                    }
                }
            }
        }, resetLayout);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                finish();
            }
        }, backLayout);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Opening the keyboard tab also asks the keyboard view to show itself and logs the
            // tab.
            public void onClick(View view) {
                switchTab(1, true);
                keyboardView.onKeyboardShown();
                EffectBehaviorLogger.recordSubtitleTab2("keyboard");

            }
        }, tabKeyboard);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                openPresetTab();
                EffectBehaviorLogger.recordSubtitleTab2("style");
            }
        }, tabStyle);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                openFontTab();
                EffectBehaviorLogger.recordSubtitleTab2("fonts");
            }
        }, tabFont);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                openAnimationTab();
                EffectBehaviorLogger.recordSubtitleTab2("animation");
            }
        }, tabAnimation);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Done button. The keyboard is hidden, then entitlement is checked for the four
            // subtitle VIP codes; when the check fails, the callback may offer an unlock dialog
            // whose delete option strips the paid content.
            public void onClick(View view) {
                keyboardView.hideKeyboard();
                if (!vipController.checkVip(getContext(), new VipController.VipCallback() {
                    @Override
                    public void onResult(boolean isVip, ArrayList<VipCode> vipCodes) {
                        if (!isVip) {
                            VipUnlockDialog vipUnlockDialog = new VipUnlockDialog(getContext(), IapItemType.subtitle.getFrom(),
                                    IapItemType.subtitle.getTemplate().getId(), vipController, new VipUnlockDialog.OnDeleteListener() {
                                // Removes VIP content from the current effect in three independent
                                // steps: the paid style, the paid font and the paid text
                                // animations. It stops early when the project reports no VIP codes
                                // or there is no current effect or template info.
                                @Override
                                public void onDeleteClick() {
                                    List<Integer> vipCodeInProject = VipPurchaseChecker
                                            .getVipCodes(project, true);
                                    if (vipCodeInProject == null || vipCodeInProject.isEmpty() || getController() == null
                                            || getController().getCurEffectDataModel() == null) {
                                        return;
                                    }
                                    XytInfo xytInfo = TemplateUtils.getXytInfo(getController().getCurEffectDataModel().getEffectPath());
                                    if (xytInfo == null) {
                                        return;
                                    }

                                    // A paid style is replaced by the fixed default preset path
                                    // through an EffectPathOperate on a clone, then the presets
                                    // tab applies that path and the colours are reset.
                                    if (vipCodeInProject.contains(VipCode.VIP_NORMAL_SUBTITLE.code) || vipCodeInProject.contains(VipCode.VIP_ANIM_SUBTITLE.code)) {
                                        EffectDataModel effectDataModel = null;
                                        try {
                                            effectDataModel = getController().getCurEffectDataModel().clone();
                                        } catch (CloneNotSupportedException e) {
                                            e.printStackTrace();
                                        }
                                        effectDataModel.setScaleRotateViewState(getController().prepareViewState(false, "assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt",
                                                getController().getCurEffectDataModel().getScaleRotateViewState()));
                                        EffectPathOperate effectPathOperate = new EffectPathOperate(getController().getCurEffectIndex(), effectDataModel, getController().getCurEffectDataModel());
                                        project.setOptions(effectPathOperate);
                                        if (presetsView != null) {
                                            String defaultPresetPath = "assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt";
                                            presetsView.applyPreset(defaultPresetPath, null);
                                        }
                                        if (customizeView != null) {
                                            customizeView.resetColors();
                                        }
                                    }

                                    // A paid font is cleared to an empty path and committed, and
                                    // the customize panel drops both its font paths to match.
                                    if (vipCodeInProject.contains(VipCode.VIP_FONT.code) && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
                                        getController().getCurEffectDataModel().getScaleRotateViewState().setFontPath("");
                                        getController().updateTextBubble(getController().getCurEffectDataModel().getScaleRotateViewState(), null, TextBubbleAction.EditField.DEFAULT, true);
                                        if (customizeView != null) {
                                            customizeView.setFontPath("");
                                            customizeView.setCustomFontPath("");
                                        }
                                    }

                                    if (vipCodeInProject.contains(VipCode.VIP_TEXT_ANIM.code)) {
                                        if (getController() == null) {
                                            Log.d("subtitle_dev", "delete vip getController == null");
                                            return;
                                        }

                                        // Each paid animation slot is cleared with id 0 and an
                                        // empty path, in out, loop, in order. Animation-tab
                                        // refresh is paused so the cleared state is not
                                        // overwritten.
                                        if (VipPurchaseChecker.isOutAnimVip(getController().project)) {
                                            getController().applyTextAnim(2, 0L, "");
                                        }
                                        if (VipPurchaseChecker.isLoopAnimVip(getController().project)) {
                                            getController().applyTextAnim(3, 0L, "");
                                        }
                                        if (VipPurchaseChecker.isInAnimVip(getController().project)) {
                                            getController().applyTextAnim(1, 0L, "");
                                        }

                                        if (animationView != null) {
                                            animationView.pauseTabRefresh();
                                        }
                                    }
                                }
                            });
                            vipUnlockDialog.createDialog().showAsync();

                        }
                    }
                }, VipCode.VIP_NORMAL_SUBTITLE, VipCode.VIP_ANIM_SUBTITLE,
                        VipCode.VIP_FONT, VipCode.VIP_TEXT_ANIM)) {
                    // When the check passes, uncommitted keyboard text is committed first, then
                    // the edit state is prepared and the engine group mark is toggled inactive and
                    // active again.
                    if (getController().getCurEffectDataModel() != null
                            && !getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText().equals(lastSubtitleText)) {
                        updateSubtitleText(getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText(), true);
                    }
                    prepareEditState();

                    project.getEngineHandle().markGroupInactive(String.valueOf(getController().getGroupId()));

                    project.getEngineHandle().markGroupActive(String.valueOf(getController().getGroupId()));

                    // The baseline for the unsaved-change check is refreshed, so a later back
                    // press compares against the confirmed state.
                    originalModel = getController().copyCurEffectDataModel();

                    getController().resetEditState();
                }

                // On every Done, passed or not, the player is resized to leave 290 dp for the
                // board.
                resizePlayerContainer(0, 0, DensityUtils.dip2px(getContext(), 290.0F));
            }
        }, finishButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Edit opens the styling tabs. With keyframes, the size is recomputed and the position
            // committed so the tabs start from the interpolated state, then playback is paused.
            public void onClick(View view) {
                if (!canEdit) {//不允许编辑，直接返回
                    return;
                }
                showSubtitleEditor();
                if (keyFrameHelper != null && keyFrameHelper.hasKeyFrames()) {
                    refreshFontSizeUi(calculateEffectModelSize());

                    getController().updateEffectPosition(true);
                }
                project.getStatus().getCore().pause();
            }
        }, editButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Copy duplicates the effect, then moves the trim bar to the current overlay at the
            // right edge.
            public void onClick(View view) {
                if (!canEdit) {//不允许编辑，直接返回
                    return;
                }
                onEditSubtitle();
            }
        }, copyButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Adds a keyframe at the playhead or removes the active one, unless editing is
            // disabled.
            public void onClick(View view) {
                if (!canEdit) {//不允许编辑，直接返回
                    return;
                }
                toggleKeyFrame();
            }
        }, keyframeButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Adding another text closes this board and opens a fresh subtitle board, but only
            // when the controller allows an effect at the current time.
            public void onClick(View view) {
                EffectBehaviorLogger.recordAddTextSecond2();
                if (!getController().canAddAt(getController().getCurrentTime())) {
                    return;
                }
                boardManager.closeBoard(BoardType.EFFECT_SUBTITLE);
                boardManager.openBoard(BoardType.EFFECT_SUBTITLE, null);
            }
        }, addTextButton);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onAction(Object view) {
                onClick((View) view);
            }

            // Delete removes the effect and closes the board, unless editing is disabled.
            public void onClick(View view) {
                if (!canEdit) {//不允许编辑，直接返回
                    return;
                }
                exitAndClose();
            }
        }, deleteButton);

        // Font size slider. Progress 0 to 100 maps linearly onto the model's size range: with min
        // 10 and max 110 the ratio is 1.0, so progress 50 gives size 60.
        fontSizeSeekBar.setCallback(new FontSizeSeekBar.OnSeekBarTouchListener() {
            @Override
            public void onTouchMove(FontSizeSeekBar seekBar, int progress, int startOffset, int endOffset) {
                if (topCircleView == null || getController().getCurEffectDataModel() == null) {
                    return;
                }

                SubtitleFontModel subtitleFontModel = getController().getCurEffectDataModel().subtitleFontModel;
                if (subtitleFontModel == null) {
                    return;
                }
                float ratio = 1.0f * (subtitleFontModel.maxFontSize -
                        subtitleFontModel.minFontSize) / 100;
                int value = (int) (subtitleFontModel.minFontSize + ratio * progress);

                topCircleView.setText(String.valueOf(value));
                int[] results = new int[2];
                fontSizeSeekBar.getLocationOnScreen(results);
                int rightValue = fontSizeSeekBar.getWidth() - endOffset;
                // The size bubble is placed from the slider's end offset and screen position with
                // fixed dp adjustments, then shown if hidden.
                topCircleView.setTranslationY(rightValue - topCircleView.getHeight() / 2 - DisplayUtils.dpToPx(4.0F) + DisplayUtils.dpToPx(49.0F));
                topCircleView.setTranslationX(results[0] - DisplayUtils.dpToPx(68.0F));
                if (topCircleView != null && topCircleView.getVisibility() != View.VISIBLE) {
                    topCircleView.setVisibility(View.VISIBLE);
                }

                // Drag updates scale the box without committing.
                applyFontSize(value, false, false);
                Log.d("editor_dev", "onSeekChanged:" + progress);
            }

            // At touch start the current size is applied as the original, which only saves the
            // position and refreshes keyframes. The min and max reads are not used further.
            @Override
            public void onTouchStart() {
                if (getController().getCurEffectDataModel() == null) {
                    return;
                }
                topCircleView.setBgColor(0xFF121212);
                SubtitleFontModel subtitleFontModel = getController().getCurEffectDataModel().subtitleFontModel;
                if (subtitleFontModel == null) {
                    return;
                }
                int maxFontSize = subtitleFontModel.maxFontSize;
                int minFontSize = subtitleFontModel.minFontSize;
                int currentSize = subtitleFontModel.currentSize;
                applyFontSize(currentSize, false, true);
            }

            @Override
            public void onTouchEnd(int progress) {
                if (getController().getCurEffectDataModel() == null) {
                    return;
                }
                // The controller records the raw progress, then the converted size is applied with
                // the commit flag set and the bubble hidden.
                getController().setCurrentFontSize(progress);
                SubtitleFontModel subtitleFontModel = getController().getCurEffectDataModel().subtitleFontModel;
                if (topCircleView != null) {
                    topCircleView.setVisibility(View.GONE);
                }
                if (subtitleFontModel != null) {
                    float ratio = 1.0f * (subtitleFontModel.maxFontSize -
                            subtitleFontModel.minFontSize) / 100;
                    int value = (int) (subtitleFontModel.minFontSize + ratio * progress);

                    applyFontSize(value, true, false);
                }
                EffectBehaviorLogger.recordTextSizeSlide2();
            }
        });

        // consumes taps so they don't reach the views below
        secondLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        // The customize panel's callbacks forward to the apply methods here. The second argument
        // is the preview flag, which those methods name mKeyboardShown and use to take the backup
        // snapshot.
        customizeView.setCallBack(new SubtitleCustomizeView.SubtitleCallback() {

            @Override
            public void setTextColor(int color, boolean isPreview, boolean isCommit) {
                applyTextColor(color, isPreview, isCommit);
            }

            @Override
            public void setStrokeColor(int color, boolean isPreview, boolean isCommit) {
                applyStrokeColor(color, isPreview, isCommit);
            }

            @Override
            public void setStrokeWidth(int width, boolean isPreview, boolean isCommit) {
                applyStrokeSize(width, isPreview, isCommit);
            }

            @Override
            public void setShadowColor(int color, boolean isPreview, boolean isCommit) {
                applyShadowColor(color, isPreview, isCommit);
            }

            @Override
            public void applyFont(String fontLocalPath, LatestData latestData) {
                applyFontPath(fontLocalPath, latestData);
            }

            @Override
            public SubtitleBoard2 getTextConfig() {
                return getController();
            }

            // While the colour picker is open, the title bar, apply row and size controls are
            // hidden to make room; dismissing restores them.
            @Override
            public void onColorPickerShow() {
                titleBar.setVisible(false);
                applyLayout.setVisibility(GONE);
                fontSizeSeekBar.setVisibility(GONE);
                sizeTitle.setVisibility(GONE);
            }

            @Override
            public void onColorPickerDismiss() {
                titleBar.setVisible(true);
                applyLayout.setVisibility(VISIBLE);
                fontSizeSeekBar.setVisibility(VISIBLE);
                sizeTitle.setVisibility(VISIBLE);
            }

            @Override
            public void setTextAlpha(int progress, boolean isPreview, boolean isCommit) {
                applyTextOpacity(progress, isPreview, isCommit);
            }

            @Override
            public void setShadowBlur(int progress, boolean isPreview, boolean isCommit) {
                applyShadowSize(progress, isPreview, isCommit);
            }

            @Override
            public void setTextAlign(int align) {
                applyTextAlignment(align);
            }
        });

        // Keyboard text changes are committed unless the field is cleared while the subtitle still
        // shows the default title, or the text is unchanged.
        keyboardView.setCallback(new SubtitleKeyboardView.KeyboardCallback() {
            @Override
            public void onTextUpdated(String text, boolean mKeyboardShown) {
                if (getController() == null
                        || getController().getCurEffectDataModel() == null
                        || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
                    return;
                }
                if (getContext().getString(R.string.viva_subtitle_default_title)
                        .equals(getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText())
                        && TextUtils.isEmpty(text)) {
                    return;
                }
                // 相同的字幕文本不提交
                if (text.equals(getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText())) {
                    return;
                }
                updateSubtitleText(text, mKeyboardShown);
            }

            // Pressing done on the keyboard re-selects the keyboard tab with animation and asks
            // the keyboard view to show again.
            @Override
            public void onKeyboardDone() {
                switchTab(1, true);
                keyboardView.onKeyboardShown();
            }
        });

        // The animation panel reads the current animation info and applies chosen animations
        // through the controller. Switching its sub-tabs pauses playback.
        animationView.setTextAnimCallback(new SubtitleAnimationView.TextAnimCallback() {

            @Override
            public TextAnimInfo getCurrEffectTextAnim() {
                if (getController() == null || getController().getCurEffectDataModel() == null) {
                    return null;
                }
                return getController().getCurEffectDataModel().mTextAnimInfo;
            }

            @Override
            public void onAnimChosen(int animType, long ttidLong, String filePath) {
                getController().applyTextAnim(animType, ttidLong, filePath);
            }

            @Override
            public void onTabSwitched() {
                if (project != null) {
                    project.getStatus().getCore().pause();
                }
            }
        });

        applyLayout.setOnClickListener(new SubtitleOpClickListener(this));
    }

    /**
     * Commits new subtitle text. The old bubble clone carries lastSubtitleText as its text for
     * undo, and blank or whitespace-only input is replaced by the default title.
     */
    private void updateSubtitleText(String value, boolean mKeyboardShown) {
        if (getController() != null && getController().getCurEffectDataModel() != null && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {//同一样式，更新文字
            final ScaleRotateViewState curViewState = getController().getCurEffectDataModel().getScaleRotateViewState();
            if (curViewState != null) {
                try {
                    final TextBubbleInfo.TextBubble old = curViewState.getTextBubble().clone();
                    old.mText = lastSubtitleText;
                    curViewState.setTextBubbleText(TextUtils.isEmpty(value.trim()) ?
                            getContext().getString(R.string.viva_subtitle_default_title) : value);
                    // The previous bubble is passed only when the keyboard flag is set; otherwise
                    // null is sent with commit still true.
                    getController().updateTextBubble(curViewState, !mKeyboardShown ? null : old, TextBubbleAction.EditField.TEXT_EDITOR, true);

                        // The handle is shown only when the playhead lies inside the effect's
                        // range; otherwise it is hidden.
                        if (getController().getCurEffectDataModel().getDestRange().
                                contains(getController().getCurrentTime())) {

                            effectEditor.setTarget(curViewState.mEffectPosInfo, true);

                        } else {
                            effectEditor.setTarget(null);
                        }
                    // New text changes the box size, so the font model is rebuilt and the slider
                    // refreshed from it.
                    getController().getCurEffectDataModel().subtitleFontModel = SubtitleBoard2.buildSubtitleFontModelForModel(project, curViewState.mEffectPosInfo, getController().getCurEffectDataModel(), getContext());
                    refreshFontSizeUi(getController().getCurEffectDataModel());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True when the last alignment change moved into or out of alignment 4. eventListener reads it
     * after a bubble update to decide whether the keyframe target needs refreshing.
     */
    private boolean alignmentChanged = false;

    /**
     * Applies a text alignment and commits it with the previous bubble as the undo state. It also
     * works out whether the change crossed alignment 4 and, for keyframed effects, a scale ratio
     * to pass along.
     */
    private void applyTextAlignment(int align) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }
        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();
        if (viewState == null) {
            return;
        }
        if (TextUtils.isEmpty(viewState.mStylePath)) {
            return;
        }

        TextBubbleInfo.TextBubble textBubble = viewState.getTextBubble();
        try {
            TextBubbleInfo.TextBubble newBubble = textBubble.clone();
            if (textBubble != null) {
                // Only a move into or out of alignment 4 counts as a change here: 0 to 4 or 4 to 1
                // sets the flag, while 1 to 2 clears it.
                if ((textBubble.mTextAlignment == 4 && align != 4)
                        || (textBubble.mTextAlignment != 4 && align == 4)) {
                    alignmentChanged = true;
                } else {
                    alignmentChanged = false;
                }
            }
            textBubble.mTextAlignment = align;
            float scaleRatio = 1.0f;
            // The ratio stays 1.0 unless the change crossed alignment 4 on a keyframed effect with
            // a font model. Then it is currentSize divided by the initial width, using the kit
            // attribute's width and falling back to the bubble source's when that is 0.
            if (alignmentChanged
                    && keyFrameHelper.hasKeyFrames()
                    && getController().getCurEffectDataModel().keyFrameRanges != null
                    && getController().getCurEffectDataModel().subtitleFontModel != null
                    && getController().getCurEffectDataModel().keyFrameRanges.size() > 0) {
                int initWidth = 0;
                if (getController().getCurEffectDataModel().getKitEffectAttribute() != null) {
                    initWidth = getController().getCurEffectDataModel().getKitEffectAttribute().getInitWidth();
                }
                if (initWidth == 0) {
                    initWidth = BubbleSourceFactory.getInitWidth(getController().getCurEffectDataModel());
                }
                scaleRatio = 1.0F * (getController().getCurEffectDataModel().subtitleFontModel.currentSize) / initWidth;
            }
            getController().updateTextBubble(viewState, newBubble,
                    TextBubbleAction.EditField.ALIGNMENT, true, alignmentChanged, scaleRatio);
            effectEditor.setTarget(viewState.mEffectPosInfo);
            EffectBehaviorLogger.recordSubtitleStyle2("对齐");
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a font size by scaling the text box. With isOriginal set it only saves the starting
     * position (and refreshes keyframes); otherwise width and height are multiplied by value over
     * the current size, for example 200 px at size 40 becomes 250 px at size 50.
     */
    private void applyFontSize(int value, boolean mKeyboardShown, boolean isOriginal) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }

        if (isOriginal) {
            getController().savePosInfo(getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo);
            if (keyFrameHelper.hasKeyFrames()) {
                keyFrameHelper.refreshBoard();
            }
        } else {
            final SubtitleFontModel subtitleFontModel = getController().getCurEffectDataModel().subtitleFontModel;
            EffectPosInfo currentEffectPosInfo = getController()
                    .getCurEffectDataModel()
                    .getScaleRotateViewState()
                    .mEffectPosInfo;
            currentEffectPosInfo.width = currentEffectPosInfo.width * ((float)value / (float) subtitleFontModel.currentSize);
            currentEffectPosInfo.height = currentEffectPosInfo.height * ((float)value / (float) subtitleFontModel.currentSize);
            subtitleFontModel.currentSize = value;
            // Here mKeyboardShown acts as the commit flag. A commit writes a keyframe or a
            // committed position, while drag updates stay uncommitted.
            if (mKeyboardShown) {
                if (keyFrameHelper.hasKeyFrames()) {
                    if (keyFrameHelper.active) {
                        keyFrameHelper.addKeyFrame(0, false);
                    } else {
                        keyFrameHelper.addOrUpdateKeyFrame(project.getStatus().getCore().getCurrentPosition(), 0, false);
                    }
                } else {
                    getController().updateEffectPosition(true);
                }
            } else {
                getController().updateEffectPosition(false);
            }
            effectEditor.setTarget(currentEffectPosInfo, true);
            Log.d("editor_dev","fontSize:" + value);
            if (mKeyboardShown) {
                EffectBehaviorLogger.recordSubtitleStyle2("字号");
            }
        }
    }

    /**
     * Loads the customize panel from the current model. Model values are converted into slider
     * units: alpha times 100, stroke width over 0.005 (0.1 becomes 20) and blur radius times 100.
     */
    private void refreshFontStyle() {
        EffectDataModel effectDataModel = getController().getCurEffectDataModel();
        if (effectDataModel == null) {
            return;
        }
        final ScaleRotateViewState scaleRotateViewState = getController().getCurEffectDataModel().getScaleRotateViewState();
        if (scaleRotateViewState == null) {
            return;
        }
        final TextBubbleInfo.TextBubble textBubbleInfo = scaleRotateViewState.getTextBubble();
        final String fontPath = scaleRotateViewState.getTextFontPath();

        customizeView.setFontPath(fontPath);

        if (textBubbleInfo != null &&textBubbleInfo.mStrokeInfo != null &&
                textBubbleInfo.mShadowInfo != null) {
            final int fontColor = scaleRotateViewState.getTextColor();
            final int strokeColor = textBubbleInfo.mStrokeInfo.strokeColor;
            final int shadowColor = textBubbleInfo.mShadowInfo.getmShadowColor();
            final int textAlpha = (int) (effectDataModel.alpha * 100);
            final int strokeWidth = (int) (textBubbleInfo.mStrokeInfo.strokeWPersent / 0.005f);
            final int shadowProgress = (int) (textBubbleInfo.mShadowInfo.getmShadowBlurRadius() * 100);

            customizeView.setCurrentState(fontColor, strokeColor, shadowColor, textAlpha,
                    strokeWidth, shadowProgress);
        }
        if (textBubbleInfo != null) {
            customizeView.setAlignStatus(textBubbleInfo.mTextAlignment);
        }
        if (textBubbleInfo != null && textBubbleInfo.mShadowInfo != null) {
            customizeView.setShadowStatus(textBubbleInfo.mShadowInfo.isbEnableShadow());
        }
        refreshFontSizeUi(effectDataModel);
    }

    /**
     * Applies a font file, committing with the previous bubble, then rebuilds the font model
     * because the new font changes the box size.
     */
    private void applyFontPath(String fontPath, LatestData latestData) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }

        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();
        TextBubbleInfo.TextBubble textBubble = viewState.getTextBubble();
        try {
            TextBubbleInfo.TextBubble newBubble = textBubble.clone();
            viewState.setFontPath(fontPath);
            getController().updateTextBubble(viewState, newBubble);
            effectEditor.setTarget(viewState.mEffectPosInfo, true);
            final SubtitleFontModel subtitleFontModel = SubtitleBoard2.buildSubtitleFontModelForModel(project, viewState.mEffectPosInfo, getController().getCurEffectDataModel(), getContext());
            getController().getCurEffectDataModel().subtitleFontModel = subtitleFontModel;
            refreshFontSizeUi(getController().getCurEffectDataModel());
            EffectBehaviorLogger.recordSubtitleStyle2("字体");
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Text colour handler. The preview call snapshots the view state, drag calls apply without
     * committing, and the commit call records the snapshot's bubble as the prior state.
     */
    private void applyTextColor(int color, boolean mKeyboardShown, boolean isCommit) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }
        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();

        if (mKeyboardShown) {
            try {
                backupViewState = viewState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(viewState.mStylePath))
                return;
            viewState.setTextColor(color);
            if (isCommit) {
                Log.d("editor_dev","color:" + color + "end");
                getController().updateTextBubble(viewState, backupViewState.mTextBubbleInfo.mTextBubbleList.get(0), TextBubbleAction.EditField.TEXT_COLOR, true);
                EffectBehaviorLogger.recordSubtitleStyle2("文字颜色");
            } else  {
                Log.d("editor_dev","color:" + color + "start");
                getController().updateTextBubble(viewState, null, TextBubbleAction.EditField.TEXT_COLOR, false);
            }
        }
    }

    /**
     * Stroke colour handler with the same three phases. A stroke of width 0 is first bumped to
     * about 0.1 and the slider to 20 (20 × 0.005), so the chosen colour is visible.
     */
    private void applyStrokeColor(int color, boolean mKeyboardShown, boolean isCommit) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }
        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();
        TextBubbleInfo.TextBubble textBubble = viewState.getTextBubble();
        if (textBubble != null &&
                textBubble.mStrokeInfo != null &&
                textBubble.mStrokeInfo.strokeWPersent == 0.0f) {
            textBubble.mStrokeInfo.strokeWPersent = 0.099999994F;
            customizeView.setStrokeProgress(20);
        }

        if (mKeyboardShown) {
            try {
                backupViewState = viewState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(viewState.mStylePath))
                return;
            viewState.getTextBubble().mStrokeInfo.strokeColor = color;
            SubtitleBoard2 controller = getController();
            if (isCommit) {
                controller.updateTextBubble(viewState, backupViewState.mTextBubbleInfo.mTextBubbleList.get(0), TextBubbleAction.EditField.STROKE_COLOR, true);
                EffectBehaviorLogger.recordSubtitleStyle2("描边颜色");
            } else {
                controller.updateTextBubble(viewState, null, TextBubbleAction.EditField.STROKE_COLOR, false);
            }
        }
    }

    /**
     * Stroke width handler: slider progress times 0.005 becomes the stroke width fraction, so 20
     * gives 0.1, matching the conversion in refreshFontStyle.
     */
    private void applyStrokeSize(int progress, boolean mKeyboardShown, boolean isCommit) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }
        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();

        if (mKeyboardShown) {
            try {
                backupViewState = viewState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(viewState.mStylePath))
                return;
            viewState.getTextBubble().mStrokeInfo.strokeWPersent = progress * 0.005f;
            SubtitleBoard2 controller = getController();
            if (isCommit) {
                controller.updateTextBubble(viewState, backupViewState.mTextBubbleInfo.mTextBubbleList.get(0), TextBubbleAction.EditField.STROKE_SIZE, true);
                EffectBehaviorLogger.recordSubtitleStyle2("描边大小");
            } else {
                controller.updateTextBubble(viewState, null, TextBubbleAction.EditField.STROKE_SIZE, false);
            }
        }
    }

    /**
     * Shadow colour handler. Picking a colour also switches the shadow on.
     */
    private void applyShadowColor(int color, boolean mKeyboardShown, boolean isCommit) {
        if (getController() == null
                || getController().getCurEffectDataModel() == null
                || getController().getCurEffectDataModel().getScaleRotateViewState() == null) {
            return;
        }
        ScaleRotateViewState viewState = getController().getCurEffectDataModel().getScaleRotateViewState();
        if (mKeyboardShown) {
            try {
                backupViewState = viewState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            if (TextUtils.isEmpty(viewState.mStylePath))
                return;
            TextBubbleInfo.TextBubble curBubble = viewState.getTextBubble();
            curBubble.mShadowInfo.setmShadowColor(color);
            curBubble.mShadowInfo.setbEnableShadow(true);

            if (isCommit) {
                getController().updateTextBubble(viewState, backupViewState.mTextBubbleInfo.mTextBubbleList.get(0), TextBubbleAction.EditField.SHADOW_COLOR, true);
                EffectBehaviorLogger.recordSubtitleStyle2("阴影颜色");
            } else {
                getController().updateTextBubble(viewState, null, TextBubbleAction.EditField.SHADOW_COLOR, false);
            }
        }
    }

    /**
     * Pushes the model's current font size to the controller, the slider and the customize panel.
     * Models without a font model leave the UI unchanged.
     */
    private void refreshFontSizeUi(EffectDataModel effectDataModel) {
        if (effectDataModel == null) {
            return;
        }
        final SubtitleFontModel subtitleFontModel = effectDataModel.subtitleFontModel;
        if (subtitleFontModel != null) {
            customizeView.setSubtitleFontModel(subtitleFontModel);
            int progress = subtitleFontModel.currentSize;
            getController().setCurrentFontSize(progress);
            fontSizeSeekBar.setProgress(progress);
            customizeView.setFontSize(progress, subtitleFontModel.currentSize);
        }
    }

    /**
     * Prepares a group 3 effect for editing with a short-lived controller bound to this project.
     * The view state is rebuilt from the effect path with the kit's default input text, then the
     * font model is built from the resulting position.
     */
    private void prepareSubtitleModel(EffectDataModel effectDataModel) {
        if (effectDataModel == null) {
            return;
        }
        SubtitleBoard2 controller = new SubtitleBoard2(getContext(), boardManager);
        controller.project = project;
        final String effectPath = effectDataModel.getEffectPath();
        if (effectDataModel.getKitEffectAttribute() != null) {
            effectDataModel.getScaleRotateViewState().setDefaultInputText(effectDataModel.getKitEffectAttribute().getDefaultInputText());
        }
        controller.prepareViewState(false, effectPath, effectDataModel.getScaleRotateViewState());
        effectDataModel.subtitleFontModel = SubtitleBoard2.buildSubtitleFontModelForModel(project, effectDataModel.getScaleRotateViewState().mEffectPosInfo, effectDataModel, getContext());
    }

    /**
     * Toggles the reset-position action, which shares its slot with the size title: one is visible
     * when the other is hidden. Calls that would not change the state do nothing.
     */
    public void setDeleteVisible(boolean show) {
        if (resetLayout == null)
            return;
        if (show && resetLayout.getVisibility() != VISIBLE) {
            resetLayout.setVisibility(VISIBLE);
            sizeTitle.setVisibility(INVISIBLE);
        } else if (!show && GONE != resetLayout.getVisibility()) {
            resetLayout.setVisibility(GONE);
            sizeTitle.setVisibility(VISIBLE);
        }
    }

    private void reportSubtitleUsage(boolean isUse) {
        EffectBehaviorLogger.recordKeyframe2(isUse, "字幕");
    }

    /**
     * Closes the board. Playback is paused, the handle returned to location mode and hidden, the
     * clip highlight cleared, edit mode and focus released and the title restored.
     */
    public void finish() {
        project.getStatus().getCore().pause();

        effectEditor.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        effectEditor.setTarget(null);

        timeLineController.highlightClip(null, true);

        getController().setEditMode(false);
        getController().releaseFocus();

        titleBar.restoreTitle();
        boardManager.closeBoard(BoardType.EFFECT_SUBTITLE);
    }

    /**
     * Each tab opener hides the soft keyboard before switching, so the keyboard lift does not
     * linger over a non-keyboard tab.
     */
    public void openFontTab() {
        keyboardView.hideKeyboard();
        switchTab(3, true);
        // The font tab also reloads colours, alignment, shadow and size into the customize panel
        // from the current model.
        refreshFontStyle();
        EffectBehaviorLogger.recordSubtitleMainTabChange2("自定义样式");
    }

    public void openAnimationTab() {
        keyboardView.hideKeyboard();
        switchTab(4, true);
        EffectBehaviorLogger.recordSubtitleMainTabChange2("动画");
    }

    public void openPresetTab() {
        keyboardView.hideKeyboard();
        switchTab(2, true);
        EffectBehaviorLogger.recordSubtitleMainTabChange2("热门样式");
    }

    /**
     * Deletes the effect and closes the board, closing the style edit board first if it is the one
     * showing.
     */
    protected void exitAndClose() {
        getController().setEditMode(false);
        getController().deleteEffect();
        if (boardManager.getCurrentBoard() == BoardType.EFFECT_STYLE_EDIT) {
            boardManager.closeBoard(BoardType.EFFECT_STYLE_EDIT);
        }

        finish();
    }

    /**
     * Adds a keyframe at the playhead when none is active there, and logs it; otherwise removes
     * the active keyframe.
     */
    protected void toggleKeyFrame() {
        if (!keyFrameHelper.active) {
            keyFrameHelper.addOrUpdateKeyFrame(getController().getProject().getStatus().getCore().getCurrentPosition(), 0, false);
            reportSubtitleUsage(true);
        } else {
            keyFrameHelper.removeKeyFrame();
        }
    }

    /**
     * Timeline selection moves the trim bar only for edge alignments; a center selection is
     * ignored.
     */
    public void onTimelineSelect(
            OverlayBean clip,
            ClipAlignment align,
            float startX,
            float startY
    ) {
        if (align != ClipAlignment.Center) {
            if (getRootView() != null) {
                updateTrimBar(clip, false, align);
            }
        }
    }

    @Override
    public ViewGroup getMainView() {
        return this;
    }

    /**
     * Opening the keyboard switches tabs without the animated resize, then resizes once after the
     * next layout pass, comparing the tab shown before the switch with the keyboard tab.
     */
    public void setShowKeyBoard(boolean isShow) {
        if (isShow) {
            final int lastTabIndex = currentTab;
            switchTab(1, false);
            editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    resizePlayerContainer(lastTabIndex, 1, 0);
                }
            });
        }

        keyboardView.setNeedShowkey(isShow);
    }

    /**
     * For keyframed effects, asks the engine for the interpolated position at the player position,
     * moves the handle there and stores it in the working model. Nothing happens without keyframes
     * or when no position comes back.
     */
    public void refreshKeyFrameTarget() {
        if (project == null || getController() == null || getController().getCurEffectDataModel() == null || keyFrameHelper == null || effectEditor == null) {
            return;
        }

        int curTime = project.getStatus().getCore().getPlayerPosition();

        if (keyFrameHelper.hasKeyFrames()) {
            final EffectPosInfo target = project.getAudioModel().getKeyFramePosInfo(getController().getTrackType(), curTime, getController().getCurEffectDataModel());
            if (target == null)
                return;

            effectEditor.setTarget(target, true);
            getController().getCurEffectDataModel().getScaleRotateViewState().mEffectPosInfo = target;
        }
    }

    /**
     * Registers the play listener, marks the group active in the engine when a project exists,
     * binds the controller and keyboard to the host and adds the project listener.
     */
    public void bindController(Object host) {
        if (project != null) {
            project.getStatus().getStateHandlers().register(playListener);
            project.getEngineHandle().markGroupActive(String.valueOf(getController().getGroupId()));
        }
        if (getController() != null)
            getController().bindHost(host);
        if (keyboardView != null)
            keyboardView.bindHost(host);
        registerProjectListener();
    }

    public void setAddMode(boolean mode) {
        addMode = mode;
    }

    /**
     * Reinstalls the gesture listener and resumes children. The mini progress bar shows only on
     * the tab panel and never on the keyboard tab, and eventListener is attached for the
     * foreground period.
     */
    public void onResume() {
        setupPlayerActionListener();
        getController().onResume();
        if (keyboardView != null)
            keyboardView.onResume();
        miniProgressHelper.setShow(!isGirdViewShow);
        if (tabKeyboard.isSelected()) {
            miniProgressHelper.setShow(false);

        }
        if (project != null) {
            project.addListener(eventListener);
        }

        trimBarView.show();
    }

    /**
     * Mirrors onResume: the controller pauses, the progress bar and trim bar hide and
     * eventListener is detached.
     */
    public void onPause() {
        if (getController() != null) {
            getController().onPause();
        }
        miniProgressHelper.setShow(false);
        if (project != null) {
            project.removeListener(eventListener);
        }
        trimBarView.hide();
    }

    /**
     * Tears down the board. The final text is logged, the player is given back 290 dp, the group
     * is marked inactive, both the project listener and play listener are removed and the
     * controller is told the edit view is gone.
     */
    public void onDestroy() {
        if (customizeView != null) {
            customizeView.onDestroy();
        }
        if (keyboardView != null) {
            keyboardView.onDestroy();
        }
        if (getController().getCurEffectDataModel() != null && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
            EffectBehaviorLogger.recordSubtitleText2(getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText());
        }
        resizePlayerContainer(0, 0, DensityUtils.dip2px(getContext(), 290.0F));
        project.getEngineHandle().markGroupInactive(String.valueOf(getController().getGroupId()));
        project.removeListener(projectListener);
        project.getStatus().getStateHandlers().unregister(playListener);
        // The text animation's play range is released (length 0 clears it).
        project.getStatus().getCore().setPlayRange(0, 0);
        getController().onEditViewHide();
        getController().onDestroy();
    }

    /**
     * Copies the effect and moves the trim bar to the current overlay at the right edge.
     */
    protected void onEditSubtitle() {
        getController().copyEffect();
        updateTrimBar(getCurrentPopbean(), false, ClipAlignment.Right);
    }

    public void setIsInitFirstItem(boolean isInitFirstItem) {
        presetsView.setIsInitFirstItem(isInitFirstItem);
    }

    public boolean getIsInitFirstItem() {
        return presetsView.getIsInitFirstItem();
    }

    /**
     * Selects a tapped timeline keyframe: the mark is highlighted alone, the helper is made active
     * at its time, the button offers delete and the project seeks to that time with the effect
     * source.
     */
    public void setKeyFramePoint(OverlayBean currentClip, TimeMark point) {
        clearSelection(currentClip.timeMarks);
        point.isSelect = true;
        timeLineController.getElementBoard().setTimeMarks(currentClip, currentClip.timeMarks);
        if (keyFrameHelper != null) {
            keyFrameHelper.setActive(true, (int) point.time);
            keyframeButton.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
            timeLineController.applyProjectState((int) point.time, PlaySource.EFFECT);
        }
    }

    @Override
    public void setLoading(boolean show) {
        titleBar.setVisible(show);
    }

    /**
     * The controller is owned by the presets panel, so every call that reaches the controller goes
     * through this delegate.
     */
    public SubtitleBoard2 getController() {
        return presetsView.getController();
    }

    /**
     * Clears the selected flag on every mark; a null list is ignored.
     */
    private void clearSelection(List<TimeMark> keyPoints) {
        if (keyPoints == null) {
            return;
        }
        for (TimeMark point : keyPoints) {
            point.isSelect = false;
        }
    }

    public CircleShadowView getTopCircleView() {
        return topCircleView;
    }

    @Override
    public MiniProgressController getMiniMiniProgressBarHelper() {
        return miniProgressHelper;
    }

    @Override
    public View getKeyBoardSpaceView() {
        return keyboardSpaceView;
    }

    @Override
    public KeyFrameEditor getKeyFrameHelper() {
        return keyFrameHelper;
    }

    public void onActivityPause() {

    }

    public void onActivityResume() {

    }

    @Override
    public PlayerStateHandler getPlayListener() {
        return playListener;
    }

    /**
     * Handles the template picker result for subtitles. With a group code present, the presets
     * adapter is flagged for refresh and loads that group, focusing the returned template. The
     * method returns false in every case.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        Log.d("editor_dev","onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode +
        ",data=" + data);
        if (requestCode == TemplateType.SUBTITLE.getTypeId()) {
            if (data == null) {
                return false;
            }
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String templateCode = data.getStringExtra("TEMPLATE_CODE");
            if (TextUtils.isEmpty(groupCode)) {
                return false;
            }
            getAdapter().needsRefresh = true;
            setIsInitFirstItem(false);
            getAdapter().loadPackages(groupCode, templateCode, TemplateType.SUBTITLE);
        }
        return false;
    }

    @Override
    public void onBoardRefresh() {

    }

    /**
     * Creates the keyframe editor with a context that reads project, controller and current model
     * on every call, so it follows later setProject and selection changes.
     */
    protected void initKeyFrameHelper() {
        keyFrameHelper = new KeyFrameEditor(new KeyFrameContext() {
            @Override
            public EngineProject getProject() {
                return project;
            }

            @Override
            public BaseEffectController getEffectBoard() {
                return getController();
            }

            @Override
            public EffectDataModel getEffectModel() {
                return getController().getCurEffectDataModel();
            }

            @Override
            public int getCurrentTime() {
                return project.getStatus().getCore().getCurrentPosition();
            }

            @Override
            public QKeyFrameMaskData.Value createMaskValue(
                    boolean maskKeyFrame,
                    boolean multipleMaskKeyFrames) {
                return null;
            }

            @Override
            public int getScalePercent() {
                // Position keyframes are reported at a fixed 100 percent scale.
                return 100;
            }

        }, new KeyFrameEditor.StateListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
    }

    /**
     * Attaches the project: registers the play listener, passes the project to the presets and
     * customize panels, adds the project listener and pauses playback so editing starts from a
     * still frame.
     */
    public void setProject(EngineProject project) {
        this.project = project;

        project.getStatus().getStateHandlers().register(playListener);

        if (presetsView != null) {
            presetsView.setProject(project);
        }

        registerProjectListener();
        customizeView.setQeWorkSpace(this.project);
        this.project.getStatus().getCore().pause();
    }

    /**
     * Called from both setProject and bindController, each adding projectListener to the project.
     */
    private void registerProjectListener() {
        project.addListener(projectListener);
    }

    /**
     * Moves the playhead inside the effect's range before styling starts. A time before the start
     * seeks to the start, and a time at or past the end seeks to the last millisecond: for a range
     * at 1000 lasting 2000, a playhead at 3500 goes to 2999.
     */
    protected void clampPlayhead() {
        EffectDataModel effectDataModel = getController().getCurEffectDataModel();
        if (effectDataModel != null) {
            int currentTime = getController().getCurrentTime();
            if (currentTime < effectDataModel.getDestRange().getmPosition()) {
                //将时间同步回去
                project.getStatus().getCore().startPlayback(
                        effectDataModel.getDestRange().getmPosition(),
                        PlaySource.EFFECT, project);

            } else if (currentTime >= effectDataModel.getDestRange().getmPosition() + effectDataModel.getDestRange().getmTimeLength()) {
                //将时间同步回去
                project.getStatus().getCore().startPlayback(
                        effectDataModel.getDestRange().getmPosition() + effectDataModel.getDestRange().getmTimeLength() - 1,
                        PlaySource.EFFECT, project);
            }
        }
    }

    /**
     * Applies a preset when adding text. If effect data was saved under the project's file name
     * (the last path segment of its path), that model is applied instead of newPath; otherwise the
     * given path is applied. The keyboard then opens with the resulting text.
     */
    public void applyPreset(String newPath, LatestData latestData) {

        if (presetsView != null) {
            if (project != null) {
                String recoveryFlag = project.getProjectFilePath();
                recoveryFlag = Uri.parse(recoveryFlag).getLastPathSegment();
                final String jsonString = EffectPrefs.loadEffectData(getContext(), recoveryFlag);
                if (!TextUtils.isEmpty(jsonString)) {
                    // The Gson builder permits special floating-point values, and a parse failure
                    // is only printed, leaving no preset applied on that path.
                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeSpecialFloatingPointValues();
                    Gson gson = builder.create();
                    try {
                        presetsView.applyModelEffect(gson.fromJson(jsonString, EffectDataModel.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    presetsView.applyPreset(newPath, latestData);
                }
            } else {
                presetsView.applyPreset(newPath, latestData);
            }

            keyboardView.showKeyboard();
            if (getController() != null && getController().getCurEffectDataModel() != null
                    && getController().getCurEffectDataModel().getScaleRotateViewState() != null) {
                keyboardView.setText(getController().getCurEffectDataModel().getScaleRotateViewState().getTextBubbleText());
            }

        }
    }

}
