/*
 * Runs the mosaic-effect editing board, which shows one of two panels. One is a type picker with
 * blur and pixel tabs and a strength seek bar. The other is an action panel with copy, add,
 * replace, keyframe, delete and reset, and switchPanel swaps between the two. Touches on the views
 * and the fake layer go to MosaicEffectController and EffectKeyFrameController. engineListener and
 * playListener carry engine edits and player seeks back to the views, the fake layer, the trim bar
 * and the timeline keyframe marks. bindProject and setTitleApi must run before confirmEdit or
 * onDestroy, and edits are grouped in a project session keyed by the controller's group id.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.clip.widget.TextActionBottomBar;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.EffectChangeChecker;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.editorx.widget.trimBar.EffectTrimHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.TrimBarView;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.MosaicBean;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 马赛克
 */
public class MosaicBoard extends BaseBoard implements View.OnClickListener, EffectEditHost {

    private BoardManager boardHost;
    private EngineProject project;
    private TimelineBoardView timelineApi;
    private FakeLayerApi fakeLayerApi;
    private MiniProgressController miniProgress;
    protected TitleController titleApi;

    /**
     * Selected tab. setTabMode selects the blur group for 1 and the pixel group for 2. The
     * starting value 3 matches neither, so no tab is marked until one is picked.
     */
    private int mode = 3;

    private RelativeLayout rootLayout;
    private ConstraintLayout boardLayout;
    private SlenderSeekBar seekBar;
    private TextView valueText;
    private LinearLayout secondLayout;
    private TextActionBottomBar bottomBar;
    private FrameLayout blurGroup;
    private FrameLayout pixelGroup;
    private ImageView gaussianVipIcon, pixelVipIcon;
    private TextView powerText;
    private CMItemSelectView blurSelectView;
    private CMItemSelectView pixelSelectView;

    private SimpleIconTextView addView;
    private SimpleIconTextView editView;
    private SimpleIconTextView resetView;
    EffectKeyFrameController keyFrameManager;
    private CustomHandleView handleView;
    private TrimBarView trimBarView;
    /**
     * Position read from the controller at each fake-layer touch-down. onTouchUp compares the
     * final position with it to tell a real drag from a tap, and getCurrentPosInfo returns it, so
     * it is null until the first touch-down.
     */
    EffectPosInfo lastPosInfo;
    /**
     * Seek-bar value recorded when a drag starts. It goes out as the second argument of the final
     * updateMosaicLevel call when the drag ends.
     */
    int progress;

    MosaicEffectController controller;
    VipController vipController;

    /**
     * Created in initActions and handed to EffectKeyFrameController in initController, so it must
     * exist before initController runs.
     */
    private EffectBarController actionPanel;

    /**
     * True while the action panel (secondLayout) is showing, as set by switchPanel. confirmEdit
     * then closes the board without checking for changes or prompting.
     */
    private boolean isEditing;

    /**
     * Cloned effect taken when editing starts, in setPopBean or addKeyFrame. confirmEdit compares
     * it with the live effect to decide whether to show the save dialog.
     */
    protected EffectDataModel effectModel;

    /**
     * The order of these steps matters. initActions builds actionPanel before initController
     * passes it into EffectKeyFrameController, and every step reads view fields, so onCreate must
     * have filled them already. No project exists yet; bindProject supplies it later.
     */
    public MosaicBoard(BoardManager boardHost, TimelineBoardView timelineApi, FakeLayerApi fakeLayerApi, MiniProgressController miniProgress, Context context,VipController vipController) {
        super(context);
        this.boardHost = boardHost;
        this.fakeLayerApi = fakeLayerApi;
        this.timelineApi = timelineApi;
        this.vipController = vipController;
        this.miniProgress = miniProgress;
        miniProgress.setShow(true);
        initActions();
        setSeekBarVisible(false);
        initController(boardHost);
        initListeners();
    }

    /**
     * Maps the clicked view to a style: group_blur gives 1 and any other id gives 2. Clicking the
     * pixel group therefore gives 2, which selects that tab and is sent to the controller as the
     * new style.
     */
    private void selectMosaicType(View v, boolean isRefresh) {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.MOSAIC);
        int type = v.getId() == R.id.group_blur ? 1 : 2;
        setTabMode(type);
        controller.changeMosaicStyle(type, isRefresh);
    }

    // <editor-fold desc="INIT">

    private void initController(BoardManager boardManager) {
        controller = new MosaicEffectController(this, boardManager);
        // actionPanel is only non-null once initActions has run, which the constructor guarantees
        // by calling it first.
        keyFrameManager = new EffectKeyFrameController(this, controller, actionPanel);
    }

    /**
     * Must run before any method that touches project. It also registers the engine and player
     * listeners, which onPause removes and onResume adds again.
     */
    protected void bindProject(EngineProject project) {
        this.project = project;
        controller.setProject(project);
        registerListeners();
    }

    private void initListeners() {

        blurGroup.setOnClickListener(this);
        pixelGroup.setOnClickListener(this);

        // While dragging, each change is sent with -1 as the second argument. On release, the
        // value captured at touch start goes along with it. A drag from 50 to 70 therefore sends
        // several (value, -1) updates and finally (70, 50).
        seekBar.setCallback(new SlenderSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(SlenderSeekBar seekBar, int process) {
                if (valueText.getVisibility() != View.VISIBLE) {
                    valueText.setVisibility(View.VISIBLE);
                }
                valueText.setText(process + "");
                controller.updateMosaicLevel(process, -1);
            }

            @Override
            public void onStopTrackingTouch(int process) {
                valueText.setText(process + "");
                controller.updateMosaicLevel(process, getProgressValue());
            }

            @Override
            public void onStartTrackingTouch(int process) {
                // Reads the bar's own progress at touch start and stores it for getProgressValue.
                progress = (int) seekBar.getProgress();
            }
        });

        bottomBar.setOnActionListener(new ActionBarListenerAdapter(this));
        handleView.headerView.setOnClickListener(new BackClickListener(this));
        handleView.leftView.setOnClickListener(new AddClickListener(this));
        handleView.rightView.setOnClickListener(new EditClickListener(this));

    }

    /**
     * Listener that keeps the board in step with engine edits. Applying operations from another
     * group, or of any type not handled below, close the board. Same-group position, remove, path
     * and update operations resync the fake layer or the current effect. Non-applying operations
     * only matter within this group.
     */
    private ChangeListener engineListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {

            if (operation.success()) {
                // This success branch only logs the effect's destination range position and
                // length; it changes no state.
                if (operation instanceof EffectOperateRange) {
                    EffectOperateRange rangeOperation = (EffectOperateRange) operation;
                    Log.d("wangwu", "destrangeL:" + rangeOperation.getEffectDataModel().getDestRange().getmPosition() + "length:"
                            + rangeOperation.getEffectDataModel().getDestRange().getmTimeLength());
                }
            }
            if (operation.isApplying()) {
                // isSameGroup is false for every operation that is not an EditCommand, so such
                // operations always close the board here.
                if (!isSameGroup(operation)) {
                    closeBoard();
                    return;
                }
                if (operation instanceof EffectPosAction) {
                    EffectPosInfo posInfo = ((EffectPosAction) operation).getPosInfo();
                    fakeLayerApi.setTarget(posInfo);
                } else if (operation instanceof RemoveEffectCommand) {
                    // Points the fake layer at the removed effect's position in mosaic mode and
                    // makes that model the controller's current effect. Like every
                    // RemoveEffectCommand, it is cleared again near the end of this method.
                    fakeLayerApi.setTarget(((RemoveEffectCommand) operation).getEffectDataModel().getScaleRotateViewState().mEffectPosInfo);
                    fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.MOSAIC);
                    EffectDataModel removeEffect = ((RemoveEffectCommand) operation).getEffectDataModel();
                    controller.setCurrentEffect(removeEffect);
                } else if (operation instanceof AddEffectCommand) {
                    closeBoard();
                } else if (operation instanceof EffectPathOperate) {
                    EffectDataModel effectDataModel = ((EffectPathOperate) operation).getEffectDataModel();
                    controller.setCurrentEffect(effectDataModel);
                } else if (operation instanceof UpdateEffectCommand) {
                    // Keyframe ranges are copied only when both a current effect and the command's
                    // model exist; otherwise the update is ignored.
                    if (controller.getCurrentEffect() != null) {
                        UpdateEffectCommand command = (UpdateEffectCommand) operation;
                        if (command.getEffectDataModel() != null)
                            controller.getCurrentEffect().setKeyFrameRanges(command.getEffectDataModel().keyFrameRanges);
                    }
                } else {
                    closeBoard();
                }
            } else {

                // Non-applying operations from other groups stop here, so they also skip the
                // timeline refresh and trim bar update below.
                if (!isSameGroup(operation)) return;

                if (operation instanceof RemoveEffectCommand) {
                    setSeekBarVisible(false);
                } else if (operation instanceof AddEffectCommand) {
                    setSeekBarVisible(true);
                } else if (operation instanceof UpdateEffectCommand) {
                    UpdateEffectCommand command = (UpdateEffectCommand) operation;
                    // Reset updates and updates outside group 40 return before any keyframe or
                    // fake-layer work.
                    if (command.mReset) return;
                    int groupId = command.getGroupId();
                    if (groupId != 40) return;
                    if (controller.getCurrentEffect() != null) {
                        if (command.getEffectDataModel() != null)
                            controller.getCurrentEffect().setKeyFrameRanges(command.getEffectDataModel().keyFrameRanges);
                    }
                    keyFrameManager.setFakeLayerTarget(true);

                }

            }
            // This tail runs for both branches unless an earlier return was taken.
            if (operation instanceof AddEffectCommand || operation instanceof RemoveEffectCommand) {
                refreshTimeline();
            }

            if (operation instanceof AddEffectCommand) {
                // A newly added effect gets its trim bar rebuilt right-aligned against the
                // controller's timeline item.
                updateTrimBar(controller.getTimelineItem(), false, ClipListener.ClipAlignment.Right);
            }

            if (operation instanceof RemoveEffectCommand) {
                controller.clearCurrentEffect();
            }
            // The mini progress touch area is enabled only while an effect is selected, and this
            // is recomputed after every handled operation.
            miniProgress.setTouchVisible(controller.getCurrentEffect() != null );

        }
    };

    /**
     * Shows or hides the strength controls together. When hidden, the bar is also disabled and the
     * label takes the color_363636 resource instead of color_525252.
     */
    private void setSeekBarVisible(boolean isVisible) {
        seekBar.setEnabled(isVisible);
        powerText.setTextColor(getContext().getResources().getColor(isVisible ? R.color.color_525252 : R.color.color_363636));
        seekBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        powerText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Player callbacks, registered in registerListeners. Only pause and seek do any work.
     */
    private PlayerStateHandler playListener = new PlayerStateHandler() {
        @Override
        public void onStart(int position, PlaySource playSource) {

        }

        @Override
        public void onPause(int position, PlaySource playSource) {
            // Any pause drops the fake layer back to location mode, so the mosaic handles are
            // hidden during later playback until a seek or touch restores them.
            if (fakeLayerApi != null) {
                fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
            }
        }

        @Override
        public void onStop(int position, PlaySource playSource) {

        }

        @Override
        public void onSeek(int position, PlaySource playSource) {
            // Does nothing until a current effect with a destination range exists.
            if (controller != null && controller.getCurrentEffect() != null && controller.getCurrentEffect().getDestRange() != null) {
                if (fakeLayerApi != null) {
                    // Inside the effect's range the fake layer shows the mosaic handles, and
                    // outside it only location mode. For example, a range starting at 1000 with
                    // length 2000 puts a seek to 2000 in MOSAIC mode and a seek to 4000 in
                    // LOCATION mode.
                    if (controller.getCurrentEffect().getDestRange().contains(position)) {
                        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.MOSAIC);
                    } else {
                        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
                    }
                    keyFrameManager.setFakeLayerTarget(false);
                    // The keyframe and reset UI is refreshed only for seeks that come from the
                    // timeline. Seeks started with PlaySource.EFFECT, as setKeyFramePoint does,
                    // stop here.
                    if (playSource == PlaySource.TIME_LINE) {
                        if (!controller.getCurrentEffect().getDestRange().contains(position)) {
                            // Outside the range, the panel's keyframe icon goes to state 3 and
                            // reset is hidden before any keyframe lookup.
                            actionPanel.updateKeyframeIcon(3);
                            resetView.setVisibility(View.GONE);
                            return;
                        }
                        // Reset is offered only when the effect's position differs from the fake
                        // layer's default position.
                        if (getController().getCurrentEffect() != null && getController().getCurrentEffect().getScaleRotateViewState() != null &&
                                !fakeLayerApi.isDefaultPosition(getController().getCurrentEffect().getScaleRotateViewState().mEffectPosInfo)) {
                            resetView.setVisibility(View.VISIBLE);
                        } else {
                            resetView.setVisibility(View.GONE);
                        }

                        // Looks up a keyframe mark at exactly this position. A match is applied
                        // and becomes the only selected mark. No match applies nothing, and every
                        // mark is deselected.
                        TimeMark timeMark = timelineApi.getTimelineService().findKeyFrame(controller.getTimelineItem(), position);
                        EffectKeyFrameController effectKeyFrameManager = keyFrameManager;
                        if (timeMark != null) {
                            effectKeyFrameManager.applyKeyFrame(true, (int) timeMark.time);
                            clearSelection(controller.getTimelineItem().keyFrames);
                            timeMark.isSelect = true;
                            timelineApi.getTimelineService().updateKeyFrames(controller.getTimelineItem(), controller.getTimelineItem().keyFrames);

                        } else {
                            effectKeyFrameManager.applyKeyFrame(false, 0);
                            // Only this branch checks for a missing timeline item; a found mark
                            // implies one exists.
                            if (controller.getTimelineItem() != null) {
                                clearSelection(controller.getTimelineItem().keyFrames);
                                timelineApi.getTimelineService().updateKeyFrames(controller.getTimelineItem(), controller.getTimelineItem().keyFrames);
                            }
                        }
                        // Keyframe icon state 2 means a keyframe sits at the seek position, and
                        // state 1 means it does not.
                        actionPanel.updateKeyframeIcon(timeMark != null ? 2 : 1);
                    }
                }

            }
        }
    };

    /**
     * Deselects every mark in place; a null list is accepted and left as is.
     */
    private void clearSelection(List<TimeMark> list) {
        if (list == null) {
            return;
        }
        for (TimeMark mark : list) {
            mark.isSelect = false;
        }
    }

    /**
     * Called from bindProject and onResume, so project must already be set.
     */
    private void registerListeners() {
        project.addChangeListener(engineListener);
        project.getPlayerApi().getPlayerObservers().register(playListener);
    }

    /**
     * Returns the fake layer to location mode with no target, which hides the mosaic handles. It
     * is used on close, save, pause and delete.
     */
    final void resetMode() {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        fakeLayerApi.setTarget(null);
    }

    private void refreshTimeline() {
        controller.refreshTimelineItem();
    }

    /**
     * Reached from the reset button after the position has been overwritten. In keyframe mode, a
     * locked effect updates its frame, and otherwise the keyframe is moved to the current player
     * time and logged. Outside keyframe mode, the controller is told to update all frames.
     */
    private void toggleKeyFrame() {
        if (keyFrameManager.isKeyFrameMode()) {
            getController().setUpdateAllFrames(false);
            if (keyFrameManager.isEffectLocked()) {
                keyFrameManager.updateFrame(0, false);
            } else {
                //重置关键帧
                int originTime = project.getPlayerApi().getPlayerControl().getCurrentPlayerTime();
                keyFrameManager.moveKeyFrame(originTime, 0, false);
                trackMosaicState(false);
            }
        } else {
            getController().setUpdateAllFrames(true);
        }
    }


    /**
     * With no current effect it just closes. Otherwise, unless the VIP check blocks, it snapshots
     * the effect, opens the action panel, restarts the group's session and rebuilds the trim bar.
     */
    private void addKeyFrame() {
        if (controller.getCurrentEffect() == null) {
            closeBoard();
        } else {
            // When checkVipBlocked returns true nothing below runs, and the MosaicVipCallback
            // passed in gets the purchase outcome.
            if (!vipController.checkVipBlocked(getContext(), new MosaicVipCallback(MosaicBoard.this), VipCode.VIP_MOSAIC, VipCode.VIP_KEY_FRAME)) {
                EditorBehaviorLogger.logMosaicSuccess();
                // This snapshot is the baseline that confirmEdit's change check compares against.
                effectModel = controller.getEffectSnapshot();
                switchPanel(false);
                // Clears and then begins the session keyed by the group id as a string.
                // confirmEdit commits this key and onDestroy clears it.
                project.getSessionApi().clearSession(String.valueOf(getController().getGroupId()));
                project.getSessionApi().beginSession(String.valueOf(getController().getGroupId()));
                updateTrimBar(controller.getTimelineItem(), false, ClipListener.ClipAlignment.Right);
            }
        }
    }

    /**
     * Hides this board type, then 400 ms later shows the same board type again on the main thread
     * with a null argument. Nothing happens when boardHost is null.
     */
    protected void addMosaicBoard() {
        if (boardHost == null) return;
        boardHost.hideBoard(BoardType.EFFECT_MOSAIC);
        io.reactivex.Completable.complete().delay(400L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                boardHost.showBoard(BoardType.EFFECT_MOSAIC, null);
            }
        });

    }

    /**
     * Wires the action panel buttons, binds the reset view through ClickBinder and sets the add
     * and replace labels. It reads secondLayout, resetView, addView and editView, so onCreate must
     * have run first.
     */
    private void initActions() {
        actionPanel = new EffectBarController(secondLayout, new EffectBarHost() {
        });
        actionPanel.setListener(new EffectBarListener() {
            @Override
            public void onCopyClicked() {
                EffectBehaviorLogger.recordAction("复制");
                controller.duplicateCurrentEffect();
            }

            @Override
            public void onAddClicked() {
                EffectBehaviorLogger.recordAction("添加马赛克");
                addMosaicBoard();
            }

            @Override
            public void onEditClicked() {
                EffectBehaviorLogger.recordAction("替换");
                switchPanel(true);
            }

            @Override
            public void onKeyframeClicked() {
                EffectBehaviorLogger.recordAction("关键帧");
                // If the effect is not locked, it adds a keyframe at the current player time,
                // applies it, sets icon state 2 and logs it. If it is locked, all keyframes are
                // reset and the icon returns to state 1.
                if (!keyFrameManager.isEffectLocked()) {
                    keyFrameManager.moveKeyFrame(getProject().getPlayerApi().getPlayerControl().getCurrentPlayerTime(), 0, false);
                    actionPanel.updateKeyframeIcon(2);
                    keyFrameManager.applyKeyFrame(true, getProject().getPlayerApi().getPlayerControl().getCurrentPlayerTime());
                    trackMosaicState(true);
                } else {
                    keyFrameManager.resetKeyFrames();
                    actionPanel.updateKeyframeIcon(1);
                }
            }

            @Override
            public void back() {
                closeBoard();
            }

            @Override
            public void delete() {
                EffectBehaviorLogger.recordAction("删除");
                // The effect is removed before closeBoard. closeBoard does not commit the session,
                // so removal relies on the engine command itself.
                controller.removeCurrentEffect();
                closeBoard();
            }
        });

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object target) {
                onClick((View) target);
            }

            // Resets only the centre by writing 5000f into both axes of the live position object;
            // rotation and other fields are left alone. toggleKeyFrame then records the change
            // before the fake layer is retargeted at the same object.
            public void onClick(View v) {
                if (getController().getCurrentEffect() != null) {
                    EffectPosInfo origin = getController().getCurrentEffect().getScaleRotateViewState().mEffectPosInfo;
                    if (origin != null) {
                        resetView.setVisibility(View.GONE);
                        origin.centerPosX = 5000f;
                        origin.centerPosY = 5000f;
                        toggleKeyFrame();
                        fakeLayerApi.setTarget(origin);
                    }
                }
            }
        }, new View[]{resetView});

        // Only the add view gets an icon and a VIP badge, and the replace view gets just its
        // label.
        addView.setBottomText(R.string.xiaoying_str_mosaic_add_text);
        addView.setTopImage(R.drawable.editorx_effect_mosic_add);
        addView.setVipShow(IapProductType.MOSAIC);
        editView.setBottomText(R.string.xiaoying_str_edit_replace_text);
        addView.setVisibility(View.VISIBLE);
    }
    // </editor-fold>

    // <editor-fold desc="HANDLE">

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_view_mosaic;
    }

    @Override
    protected int getCollapsedHeight() {
        // The collapsed height is fixed at 242 dp converted to pixels for the current screen
        // density.
        return DensityUtils.dip2px(getContext(), 242);
    }

    /**
     * Cancel and confirm both go through confirmEdit, and both add handlers below go through
     * addKeyFrame.
     */
    final void onCancelClick(View v) {
        confirmEdit();
    }

    final void onAddClick(View v) {
        addKeyFrame();
    }

    final void onAddFrameClick(View v) {
        addKeyFrame();
    }

    final void onConfirmClick(View v) {
        confirmEdit();
    }

    @Override
    protected View getDrawerHeader() {
        // Uses the handle's header as the drawer header once onCreate has found it, and falls back
        // to the base header before that.
        return handleView != null ? handleView.headerView : super.getDrawerHeader();
    }

    @Override
    public void onDrawerSettled() {
        confirmEdit();
    }

    @Override
    protected View getDrawerContent() {
        return boardLayout;
    }

    /**
     * Reopens the group's session only when a project is bound.
     */
    public void onRefresh(Object target) {
        if (project != null) {
            project.getSessionApi().beginSession(String.valueOf(getController().getGroupId()));
        }
    }

    public void refreshTrimBar() {
        // Rebuilds the trim bar from the current timeline item and effect without starting a new
        // trim.
        EffectTrimHelper.instance.refreshTrim(controller.getTimelineItem(), trimBarView, getController().getCurrentEffect(), timelineApi);
    }

    public void onTrimMove(OverlayBean bean, ClipListener.ClipAlignment alignment, float scrollX, float velocityX) {
        // Centre-aligned trim moves are ignored; only left or right edge moves update the trim
        // bar.
        if (alignment == ClipListener.ClipAlignment.Center) {
            return;
        }
        updateTrimBar(bean, false, alignment);
    }

    public void onTrimUpdate(OverlayBean bean) {
        // Identity check, so updates for any other overlay are dropped. Passing true and a null
        // alignment marks the call as an update rather than a fresh trim.
        if (bean != controller.getTimelineItem()) return;
        updateTrimBar(controller.getTimelineItem(), true, null);
    }

    /**
     * Two positions count as the same when both centre offsets are under 10 and the degree matches
     * exactly. For example, (100, 200, 0) against (109, 195, 0) is the same, but (110, 200, 0) is
     * not.
     */
    private boolean isSamePosition(EffectPosInfo cur, EffectPosInfo src) {
        return Math.abs(cur.centerPosX - src.centerPosX) < 10
                && Math.abs(cur.centerPosY - src.centerPosY) < 10
                && cur.degree == src.degree;
    }
    // </editor-fold>

    public boolean confirmEdit() {
        // Always returns true. With the action panel showing it just closes. Otherwise, a change
        // from effectModel shows a save or discard dialog: save commits the session, pauses
        // playback and hides the board, while discard closes without committing.
        EditorBehaviorLogger.logExitSecondPageClick("马赛克");
        if (isEditing) {
            closeBoard();
            titleApi.restoreTitle();
            return true;
        }

        // The comparison uses the current group id, and effectModel is whatever setPopBean or
        // addKeyFrame last captured.
        if (EffectChangeChecker.isChangedForType(effectModel, getController().getCurrentEffect(), getController().getGroupId())) {
            ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    project.getSessionApi().commitSession(String.valueOf(getController().getGroupId()));
                    project.getPlayerApi().getPlayerControl().pause();

                    resetMode();
                    titleApi.restoreTitle();
                    timelineApi.selectClip(null, true);
                    boardHost.hideBoard(getBoardType());
                }

                @Override
                public void onDiscardClick() {
                    closeBoard();
                    titleApi.restoreTitle();
                }
            });
        } else {
            // No change means the same steps as the dialog's save path, without asking.
            project.getSessionApi().commitSession(String.valueOf(getController().getGroupId()));
            project.getPlayerApi().getPlayerControl().pause();

            resetMode();
            titleApi.restoreTitle();
            timelineApi.selectClip(null, true);
            boardHost.hideBoard(getBoardType());
        }
        return true;
    }

    private void trackMosaicState(boolean isDelete) {
        EffectBehaviorLogger.recordKeyframe2(isDelete, "马赛克");
    }

    public boolean isKeyFrameEnabled() {
        return keyFrameManager.isKeyFrameMode();
    }

    @Override
    public int getEditMode() {
        return mode;
    }

    /**
     * Selection and visibility of the select views follow the given mode. Any value other than 1
     * or 2 clears both tabs and hides both select views.
     */
    @Override
    public void setTabMode(int mode) {
        this.mode = mode;
        blurGroup.setSelected(mode == 1);
        pixelGroup.setSelected(mode == 2);
        if (blurGroup.isSelected()) {
            blurSelectView.setVisibility(View.VISIBLE);
        } else {
            blurSelectView.setVisibility(View.GONE);
        }
        if (pixelGroup.isSelected()) {
            pixelSelectView.setVisibility(View.VISIBLE);
        } else {
            pixelSelectView.setVisibility(View.GONE);
        }
    }


    /**
     * Forwards the layer index, project, current effect and trim bar to EffectTrimHelper. A null
     * alignment comes from setPopBean and onTrimUpdate.
     */
    private void updateTrimBar(OverlayBean bean, boolean isUpdat, ClipListener.ClipAlignment alignment) {
        EffectTrimHelper.instance.startTrim(getController().getLayerIndex(), getProject(), getController().getCurrentEffect(), bean, trimBarView, timelineApi, isUpdat, alignment);
    }

    private boolean isSameGroup(ModifyOperation operation) {
        // True only for an EditCommand whose group id equals the controller's group id.
        return operation instanceof EditCommand && ((EditCommand) operation).getGroupId() == controller.getGroupId();
    }

    @Override
    public EffectPosInfo getCurrentPosInfo() {
        return lastPosInfo;
    }

    @Override
    public void setPosInfo(EffectPosInfo posInfo) {
        // Setting a position always switches the fake layer into mosaic mode.
        fakeLayerApi.setTarget(posInfo);
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.MOSAIC);
    }


    public BoardType getBoardType() {
        return BoardType.EFFECT_MOSAIC;
    }

    @Override
    public Context getContext() {
        // Before contentView exists, the application context is used, so resource lookups still
        // work.
        if (this.contentView != null) {
            return this.contentView.getContext();
        } else {
            return VersionInfo.application;
        }
    }

    public BaseEffectController getController() {
        return controller;
    }

    @Override
    public FakeLayerApi getFakeLayerApi() {
        return fakeLayerApi;
    }

    @Override
    public int getMaxProgress() {
        return seekBar.getMaxProgress();
    }

    @Override
    public PlayerStateHandler getPlayListener() {
        return playListener;
    }

    @Override
    public TimelineBoardView getTimelineApi() {
        return timelineApi;
    }

    @Override
    public EngineProject getProject() {
        return project;
    }

    /**
     * View.OnClickListener实现
     */
    @Override
    public void onClick(View v) {
        // Only the two style groups are logged, but selectMosaicType runs for any view passed in.
        if (v == blurGroup || v == pixelGroup) {
            EditorBehaviorLogger.logMosaicClick();
        }
        selectMosaicType(v, false);
        if (valueText.getVisibility() != View.VISIBLE) {
            valueText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate() {
        // Nothing is bound without a content view, and the other methods then depend on these view
        // fields.
        if (contentView == null) return;

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_mian);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setClipChildren(false);

        seekBar = (SlenderSeekBar) contentView.findViewById(R.id.seek_bar);
        valueText = (TextView) contentView.findViewById(R.id.tv_value);
        // The value label starts at half the bar's maximum, so a maximum of 100 shows "50".
        valueText.setText(seekBar.getMaxProgress() / 2 + "");
        secondLayout = (LinearLayout) contentView.findViewById(R.id.layout_second);
        boardLayout = (ConstraintLayout) contentView.findViewById(R.id.board_mosaic);
        bottomBar = (TextActionBottomBar) contentView.findViewById(R.id.actionBottomBar);
        bottomBar.setText(getContext().getResources().getString(R.string.xiaoying_str_ve_mosaic_title));
        //高斯模糊
        gaussianVipIcon = (ImageView) contentView.findViewById(R.id.iv_vip_gaussian);
        pixelVipIcon = (ImageView) contentView.findViewById(R.id.iv_vip_pixel);
        addView = (SimpleIconTextView) contentView.findViewById(R.id.sitv_add);
        editView = (SimpleIconTextView) contentView.findViewById(R.id.sitv_edit);
        resetView = (SimpleIconTextView) contentView.findViewById(R.id.sitv_reset);
        trimBarView = (TrimBarView) contentView.findViewById(R.id.trim_bar_view);
        // Both style groups show the same VIP drawable fetched for the mosaic product.
        Drawable drawable = IapManager3.getInstance().getTemplateDrawable(IapProductType.MOSAIC);
        gaussianVipIcon.setImageDrawable(drawable);
        pixelVipIcon.setImageDrawable(drawable);
        blurGroup = (FrameLayout) contentView.findViewById(R.id.group_blur);
        powerText = (TextView) contentView.findViewById(R.id.tv_mosaic_power);
        pixelGroup = (FrameLayout) contentView.findViewById(R.id.group_pixel);
        blurSelectView = (CMItemSelectView) contentView.findViewById(R.id.b_select_view);
        pixelSelectView = (CMItemSelectView) contentView.findViewById(R.id.p_select_view);
        handleView=(CustomHandleView)contentView.findViewById(R.id.handle_view);

    }

    @Override
    public void onDestroy() {
        // Drops any uncommitted session for this group. titleApi must already be set, because it
        // is used without a null check.
        if (project != null) {
            project.getSessionApi().clearSession(String.valueOf(getController().getGroupId()));
        }
        titleApi.restoreTitle();
    }
    @Override
    public void onPause() {
        resetMode();
        if (project != null) {
            // Unregistering stops engine and player events from reaching a board that is no longer
            // visible; onResume registers them again.
            project.removeChangeListener(engineListener);
            project.getPlayerApi().getPlayerObservers().unregister(playListener);
        }
        if (getController() != null) {
            getController().onPause();
        }
        timelineApi.setClipEditEnabled(false);
        // Trim bar and clip editing stay off until onResume shows the trim bar and switchPanel
        // re-enables editing.
        trimBarView.hide();
    }

    @Override
    public void onResume() {
        if (getController() != null) {
            getController().onResume();
        }

        // A fresh listener is installed on every resume. Move, scale, rotate and stretch all
        // forward the new position to the controller and toggle the reset view.
        fakeLayerApi.setActionListener(new FakeLayerApi.ActionListener() {
            @Override
            public void onTouchDown(EffectPosInfo origin) {
                super.onTouchDown(origin);
                // Captured for onTouchUp's comparison, and refreshes keyframes only in keyframe
                // mode.
                lastPosInfo = controller.getEffectPosInfo();
                if (keyFrameManager.isKeyFrameMode()) {
                    keyFrameManager.refreshKeyFrames();
                }

            }

            @Override
            public void onMove(EffectPosInfo posInfo, boolean updateKeyFrame, boolean isExceedRange) {
                super.onMove(posInfo, updateKeyFrame, isExceedRange);
                Log.d("测试马赛克移动", updateKeyFrame + "");
                controller.updatePosInfo(posInfo, updateKeyFrame);
                // Reset is offered while the gesture stays in range and hidden once it goes past
                // the range. The early returns skip setting a visibility that is already in place.
                if (!isExceedRange) {
                    if (resetView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    if (resetView.getVisibility() == View.GONE) {
                        return;
                    }
                    resetView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchUp(EffectPosInfo origin) {
                super.onTouchUp(origin);
                // Only keyframe mode records anything. A locked effect updates its frame, while an
                // unlocked effect gets a new keyframe only if the position moved beyond
                // isSamePosition's tolerance.
                if (keyFrameManager.isKeyFrameMode()) {
                    if (keyFrameManager.isEffectLocked()) {
                        keyFrameManager.updateFrame(0, false);
                    } else {
                        EffectDataModel effectDataModel = controller.getCurrentEffect();
                        // Relies on lastPosInfo from the matching touch-down.
                        if (isSamePosition(effectDataModel.getScaleRotateViewState().mEffectPosInfo, lastPosInfo)) {
                            Log.d("测试关键帧", "相同的点位");
                        } else {
                            actionPanel.updateKeyframeIcon(2);
                            //添加新的关键帧position
                            keyFrameManager.moveKeyFrame(project.getPlayerApi().getPlayerControl().getCurrentPlayerTime(), 0, false);
                            keyFrameManager.applyKeyFrame(true, project.getPlayerApi().getPlayerControl().getCurrentPlayerTime());
                            trackMosaicState(false);
                        }
                    }
                }
            }

            // Same handling as onMove, for a scale gesture.
            @Override
            public void onScale(EffectPosInfo posInfo, boolean updateKeyFrame, boolean isExceedRange) {
                super.onScale(posInfo, updateKeyFrame, isExceedRange);
                controller.updatePosInfo(posInfo, updateKeyFrame);
                if (!isExceedRange) {
                    if (resetView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    if (resetView.getVisibility() == View.GONE) {
                        return;
                    }
                    resetView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDelete(EffectPosInfo origin) {
                // Deletes by the engine id carried in the touched position, clears the fake layer
                // and clip selection and hides the strength bar.
                controller.deleteEffectById(origin.engineId);
                resetMode();
                timelineApi.selectClip(null, true);
                setSeekBarVisible(false);
                // Closes only when the type picker is hidden, that is, while the action panel is
                // showing.
                if (boardLayout.getVisibility() == View.GONE) {
                    closeBoard();
                }
            }

            @Override
            public void onRotate(EffectPosInfo posInfo, boolean updateKeyFrame, boolean isExceedRange) {
                super.onRotate(posInfo, updateKeyFrame, isExceedRange);
                controller.updatePosInfo(posInfo, updateKeyFrame);
                if (!isExceedRange) {
                    if (resetView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    if (resetView.getVisibility() == View.GONE) {
                        return;
                    }
                    resetView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStretch(EffectPosInfo posInfo, boolean updateKeyFrame, boolean isExceedRange) {
                super.onStretch(posInfo, updateKeyFrame, isExceedRange);
                controller.updatePosInfo(posInfo, updateKeyFrame);
                if (!isExceedRange) {
                    if (resetView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    resetView.setVisibility(View.VISIBLE);
                } else {
                    if (resetView.getVisibility() == View.GONE) {
                        return;
                    }
                    resetView.setVisibility(View.GONE);
                }
            }
        });
        // popState 1 (no bean set) opens the type picker, and 2 (after setPopBean) opens the
        // action panel.
        switchPanel(popState == 1);
        registerListeners();
        trimBarView.show();
    }

    public int getProgressValue() {
        return progress;
    }

    public void closeBoard() {
        // Clears the fake layer and clip selection and hides the board without committing the
        // session.
        resetMode();
        timelineApi.selectClip(null, true);
        boardHost.hideBoard(getBoardType());
    }

    /**
     * 1 until setPopBean runs, then 2. onResume uses it to pick the panel.
     */
    private int popState = 1;

    /**
     * Opens an existing mosaic: the bean must be a MosaicBean, because it is cast. A clone failure
     * leaves model null, which hides reset, and leaves effectModel unchanged.
     */
    public void setPopBean(OverlayBean bean) {
        popState = 2;
        controller.setTimelineItem((MosaicBean) bean);
        setSeekBarVisible(true);
        EffectDataModel model = null;
        try {
            // Two separate clones are taken: one only to decide the reset button, and one kept as
            // the baseline for confirmEdit.
            model = project.getEffectApi().getEffect(bean.engineId, getController().getGroupId()).clone();
            this.effectModel = project.getEffectApi().getEffect(bean.engineId, getController().getGroupId()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (model != null && !fakeLayerApi.isDefaultPosition(model.getScaleRotateViewState().mEffectPosInfo)) {
            resetView.setVisibility(View.VISIBLE);
        } else {
            resetView.setVisibility(View.GONE);
        }
        updateTrimBar(bean, false, null);
    }

    public void setKeyFramePoint(OverlayBean bean, TimeMark timeMark) {
        // Makes the tapped mark the only selected one and pushes the marks back to the timeline.
        clearSelection(bean.keyFrames);
        timeMark.isSelect = true;
        timelineApi.getTimelineService().updateKeyFrames(bean, bean.keyFrames);
        if (keyFrameManager != null) {
            keyFrameManager.applyKeyFrame(true, (int) timeMark.time);
            actionPanel.updateKeyframeIcon(2);
            // Seeking with PlaySource.EFFECT means onSeek skips its timeline-only keyframe block,
            // so the keyframe applied here is not recomputed.
            timelineApi.applyProjectState((int) timeMark.time, PlaySource.EFFECT);
        }
    }

    /**
     * hide true shows the type picker, and hide false shows the action panel with the trim bar and
     * clip editing. isEditing tracks the action panel.
     */
    public void switchPanel(boolean hide) {
        timelineApi.setClipEditEnabled(!hide);
        secondLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        boardLayout.setVisibility(hide ? View.VISIBLE : View.GONE);
        trimBarView.setVisibility(hide ? View.GONE : View.VISIBLE);
        miniProgress.setShow(hide);
        isEditing = !hide;
    }

    @Override
    public void setProgress(int progress) {
        // Sets the bar and mirrors the value in the label, making the label visible if it was
        // hidden.
        seekBar.setProgress(progress);
        if (valueText.getVisibility() != View.VISIBLE) {
            valueText.setVisibility(View.VISIBLE);
        }
        valueText.setText(progress + "");
    }

    public void onActivityPause() {
        // Saves the current player position so playback can pick up there; nothing happens without
        // a project.
        if (project != null)
            project.getPlayerApi().savePlayerPosition(project.getPlayerApi().getPlayerControl().getPlayerPosition());
    }

    public void setTitleApi(TitleController titleApi) {
        this.titleApi = titleApi;
        // Tapping the title runs the same confirmEdit flow as the confirm button.
        titleApi.setTitleClickListener(new TitleController.TitleClickListener() {
            @Override
            public void onClick() {
                confirmEdit();
            }
        });
    }
}
