/*
 * Drives an abstract, half-screen editing panel for one overlay effect on the timeline. It pairs
 * an expandable template chooser (a tabbed view pager inside a drag drawer) with a second-level
 * toolbar for edit, add, copy, delete, key frame, reset and image cut. Subclasses supply the
 * controller, board type, template type, page adapter and several click handlers. setProject
 * registers the player and project listeners, and setPopBean clones the selected element's engine
 * model, binds it to the controller and switches to the toolbar. The player callbacks then keep
 * the fake layer, key frame button and trim bar in step with the playhead, and finish or
 * exitEffect tear the state down. Most paths read project, fakeLayer, timelineApi and the
 * controller's current model, so those must be set before an element is selected.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectKeyFrameRange;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ui.RtlViewPager;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectBoard;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.EffectUtils;
import com.taltalia.myeditor.editorx.board.effect.EffectChangeChecker;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageOpView;
import com.taltalia.myeditor.editorx.board.effect.collage.CollageTabAdapter;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.collage.state.InitFlagState;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameContext;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard2;
import com.taltalia.myeditor.editorx.board.effect.ui.effectTab.EffectTabView;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.util.ExitDialogHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.EffectTrimHelper;
import com.taltalia.myeditor.editorx.widget.trimBar.TrimBarView;
import com.taltalia.myeditor.editorx.widget.viewpager.RecyclerIndicatorView;
import com.taltalia.myeditor.editorx.widget.viewpager.TabTextStyler;
import com.taltalia.myeditor.editorx.widget.viewpager.ViewPagerController;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.EffectOperateRange;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.KeyFrameResetAction;
import com.taltalia.myeditor.sdk.effect.action.UpdateEffectCommand;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;
import com.taltalia.myeditor.xyui.expand.StretchExpander;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.galtafen.framework.timer.ClickBinder;
import com.taltalia.myeditor.util2.ClickUtils;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.clip.QKeyFrameMaskData;

/**
 * Implements the shared CollageView behaviour; getController() returns null at this level, so
 * every controller-dependent path here relies on a subclass supplying one.
 */
public abstract class ExpandSelectView extends RelativeLayout implements CollageView {
    /**
     * Root of the inflated layout; clearBackground makes it transparent when leaving the chooser
     * through onSecondaryBack.
     */
    private RelativeLayout mainLayout;
    /**
     * Timeline element being edited, or null when nothing is selected. setPopBean,
     * setSecondViewShow, onSecondaryBack and setCurrentPopBean write it, and resetSelection clears
     * it.
     */
    public OverlayBean currentPopBean;
    /**
     * Copy of the effect's range taken on mini progress touch down, so the model can get its real
     * range back after a full-length apply.
     */
    private VeRange savedRange;
    /**
     * Created only by the full constructor through initKeyFrameHelper; the two XML constructors
     * leave it null.
     */
    protected KeyFrameEditor keyFrameHelper;

    /**
     * True while the second-level toolbar is visible. checkCanExit then lets the panel close
     * without a save prompt, and onResume keeps the mini timeline hidden.
     */
    protected boolean secondViewShown;
    /**
     * Last direction reported by the drawer; isExpanded treats 0 as expanded.
     */
    protected int mDirection;
    protected FakeLayerApi fakeLayer;
    protected TimelineBoardView timelineApi;
    protected BoardManager boardManager;
    protected EngineProject project;
    protected TitleController titleApi;
    /**
     * Gate for the edit, add, copy, key frame and delete buttons only; reset, back, confirm and
     * the handle's back button ignore it.
     */
    public boolean clickEnabled = true;

    protected StretchExpander drawer;
    protected CustomHandleView handleView;
    protected LinearLayout expandLayout;
    protected EffectTabView effectTabView;
    /**
     * Baseline clone taken in setPopBean; checkCanExit compares it with the controller's working
     * model to decide whether leaving needs a save dialog.
     */
    protected EffectDataModel dataModelCopy;

    protected RtlViewPager viewPager;
    private RecyclerIndicatorView indicatorView;
    protected VipController vipApi;
    protected LatestDataStore recent;

    protected SimpleIconTextView addView;
    protected SimpleIconTextView editView;
    protected SimpleIconTextView resetView;
    /**
     * Exposed through getIsInitFirstItem and setIsInitFirstItem; this class itself only stores it.
     */
    protected boolean initFirstItem = true;
    private LinearLayout secondLayout;
    private RelativeLayout backLayout;
    protected SimpleIconTextView mixModelView;
    protected SimpleIconTextView copyView;
    protected SimpleIconTextView deleteView;
    protected SimpleIconTextView volumeView;
    protected SimpleIconTextView imageCutView;
    protected SimpleIconTextView keyFrameView;
    private TrimBarView trimBar;

    protected ViewPagerController viewPagerController;

    /**
     * Kept alongside the tab view's own copy so the handle's confirm button can call
     * onChooseFinish directly.
     */
    private EffectTabView.TabListener tabListener;

    /**
     * Added in setProject and onResume, removed in onPause, so engine operations reach
     * onEngineEvent only while the panel is active.
     */
    private ChangeListener projectListener = new ExpandSelectListener(this);

    /**
     * Mini progress drag handler that slides the whole effect along the project: down widens it
     * for preview, move shifts its start and key frames, up normalises and applies the final
     * range.
     */
    private MiniProgressController.TouchProgressListener seekBarListener = new MiniProgressController.TouchProgressListener() {
        @Override
        public void onTouchDown(int startPos) {
            // A null model means nothing is bound, so the drag does nothing on press.
            EffectDataModel model = getController().getCurrentModel();
            if (model == null) {
                return;
            }
            // A copy is needed because the next two lines change the model's range object in
            // place; without it the saved range would change with them.
            savedRange = new VeRange(model.getDestRange());
            // The range is stretched to start at 0 and span the whole project duration, e.g.
            // position 0 and length 10000 for a 10000 ms project, and applied in that shape.
            model.getDestRange().setmPosition(0);
            model.getDestRange().setmTimeLength(project.getEffectModel().getDuration());
            ModifyOperation op = new EffectOperateRange(getController().getLayerIndex(), getController().getCurrentModel(), null);
            project.apply(op);
            getController().notifyModelChanged();
            // After the full-length apply the model gets its real range back, so onTouchMove
            // starts from the effect's actual position.
            getController().getCurrentModel().setDestRange(savedRange);
            Log.d("xiawenhui", "onStartTrackingTouch() called with: progress = [" + startPos + "]");
        }

        @Override
        public void onTouchMove(int seekPos) {
            // Moves the player to the dragged time, using the open project's status or, if it is
            // not open, the status of its copy.
            if (project != null) {
                PlayerApi core = null;
                if (project.isOpened()) {
                    core = project.getStatus();
                } else if (project.copy() != null) {
                    EngineProject p = project.copy();
                    core = p.getStatus();
                }
                if (core != null) {
                    core.getCore().rewind();
                    core.getCore().startPlayback(seekPos, PlayerApi.PlayerCore.PlaySource.MINI_PROGRESS_BAR, project);
                }
            }
            // Preview seeking above still happens with no bound model; only the range update below
            // needs one.
            if (getController().getCurrentModel() == null) {
                return;
            }
            VeRange currentRange = getController().getCurrentModel().getDestRange();

            // Stops the effect's end from passing the project's end: with duration 10000 and
            // length 3000, seekPos 7000 gives 3000 <= 3000 and returns, while 6999 moves the
            // effect.
            if (project.getEffectModel().getDuration() - seekPos <= currentRange.getmTimeLength()) {
                return;
            }
            EffectDataModel model = getController().getCurrentModel();
            // The old start is read as an argument before the next line overwrites it, so key
            // frames shift by exactly the distance the effect moves.
            EffectUtils.moveKeyFrames(model, model.getDestRange().getmPosition(), seekPos, timelineApi, currentPopBean);
            currentRange.setmPosition(seekPos);

            Log.d("xiawenhui", "onProgressChanged() called with: progress = [" + seekPos + "]");
        }

        @Override
        public void onTouchUp(int endPos) {
            EffectDataModel model = getController().getCurrentModel();
            if (model == null) {
                return;
            }
            // Clamps and normalises the model against the project duration and layer ids before
            // the final range operation is applied.
            EffectRangeUtils.updateEffectDataModel(project.getEffectModel().getDuration(), model, project.getAudioModel().getLayerId(), EffectRangeUtils.getLayerIdInit(false));

            ModifyOperation op = new EffectOperateRange(getController().getLayerIndex(), model, null);

            project.apply(op);
            getController().notifyModelChanged();
            Log.d("xiawenhui", "onStopTrackingTouch() called with: progress = [" + endPos + "]");
        }
    };

    /**
     * Shared player callback. onLoad, setProject, onResume and setListener register it, and
     * onPause unregisters it; dispatchPlayState and setPopBean also call onSeek on it directly.
     */
    protected PlayerStateHandler playListener = new PlayerStateHandler() {
        @Override
        public void onStart(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {

        }

        @Override
        public void onPause(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
            Log.d("xiawenhui", "onPlayerPlaying() called with: progress = [" + time + "], seekBoy = [" + seekBoy + "]");
            // Only playback paused by the player itself (PLAYER source) returns the fake layer to
            // LOCATION mode and refreshes the toolbar.
            if (fakeLayer == null) {
                return;
            }
            if (seekBoy == PlayerApi.PlayerCore.PlaySource.PLAYER) {
                fakeLayer.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
            }
            if (getController() == null) {
                return;
            }
            if (getController().getCurrentModel() == null) {
                return;
            }
            if (getController().getCurrentModel().getDestRange() == null) {
                return;
            }
            if (fakeLayer == null) {
                return;
            }
            if (seekBoy == PlayerApi.PlayerCore.PlaySource.PLAYER) {
                // Inside the effect's range the image cut and key frame controls come back and the
                // fake layer gets a target; outside it they are disabled and the target is
                // cleared.
                if (getController().getCurrentModel().getDestRange().contains(time)) {
                    imageCutView.setEnabled(true);
                    imageCutView.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);

                    // With key frames the on-screen box comes from the position interpolated at
                    // the playhead; without them it uses the model's static position info.
                    if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
                        updateKeyFrameTarget();
                    } else {
                        if (getController().getGroupId() != 6) {
                            fakeLayer.setTarget(getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo);
                        }
                    }

                    // key frames are not used for group 6
                    if (getController().getGroupId() != 6 && currentPopBean != null) {
                        keyFrameView.setClickable(true);
                        keyFrameView.setEnabled(true);
                        imageCutView.setEnabled(true);
                        imageCutView.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);
                        // key frame point at the current time
                        TimeMark selectTimeMark = timelineApi.getOverlayApi().findKeyFrame(currentPopBean, time);
                        if (selectTimeMark != null) {
                            if (keyFrameHelper != null) {
                                keyFrameHelper.setActive(true, (int) selectTimeMark.time);
                                keyFrameView.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);

                                clearKeyFrameSelection(currentPopBean.keyFrames);
                                selectTimeMark.isSelect = true;
                                keyFrameHelper.updateSelection(getController().getCurrentModel().keyFrameRanges, selectTimeMark);
                                timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, currentPopBean.keyFrames);
                            }
                        } else {
                            if (keyFrameHelper != null) {
                                keyFrameHelper.setActive(false, 0);
                                keyFrameView.setImageViewRes(R.drawable.editorx_icon_keyframe_add);

                                clearKeyFrameSelection(currentPopBean.keyFrames);
                                timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, currentPopBean.keyFrames);
                                keyFrameHelper.deselectAll(getController().getCurrentModel().keyFrameRanges);
                            }
                        }
                    }
                } else {
                    // Playhead outside the range: key frame and image cut are disabled with their
                    // disabled icons, and the fake layer loses its target so no handles appear.
                    keyFrameView.setClickable(false);
                    keyFrameView.setEnabled(false);
                    keyFrameView.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
                    fakeLayer.setTarget(null);

                    imageCutView.setEnabled(false);
                    imageCutView.setImageViewRes(R.drawable.editorx_ico_image_cut_disable);
                }
            }
        }

        @Override
        public void onSeek(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
            // Each guard returns silently because seeks can arrive before a model is bound or
            // after it is unbound.
            if (getController() == null) {
                return;
            }
            if (getController().getCurrentModel() == null) {
                return;
            }
            if (getController().getCurrentModel().getDestRange() == null) {
                return;
            }
            if (fakeLayer == null) {
                return;
            }
            // Timeline and effect seeks get a full refresh. Player seeks only update the fake
            // layer mode, and other sources are ignored.
            if (seekBoy == PlayerApi.PlayerCore.PlaySource.TIME_LINE
                    || seekBoy == PlayerApi.PlayerCore.PlaySource.EFFECT) {
                // Outside the effect's range the reset button is hidden too, and the method
                // returns before any mode change.
                if (!getController().getCurrentModel().getDestRange().contains(time)) {
                    resetView.setVisibility(GONE);
                    keyFrameView.setClickable(false);
                    keyFrameView.setEnabled(false);
                    imageCutView.setEnabled(false);
                    imageCutView.setImageViewRes(R.drawable.editorx_ico_image_cut_disable);
                    keyFrameView.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
                    fakeLayer.setTarget(null);
                    return;
                }

                // Reset is offered only when the current position differs from the fake layer's
                // default, e.g. after a move or scale.
                if (!fakeLayer.isPositionDefault(getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo)) {
                    resetView.setVisibility(VISIBLE);
                } else {
                    resetView.setVisibility(GONE);
                }

                // Group 6 never receives a fake layer target here, matching the key frame
                // exclusion below.
                if (keyFrameHelper.hasKeyFrames() && getController().getGroupId() != 6) {
                    updateKeyFrameTarget();
                } else {
                    if (getController().getGroupId() != 6) {
                        fakeLayer.setTarget(getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo);
                    }
                }
                if (getController().getGroupId() != 6 && currentPopBean != null) {
                    keyFrameView.setClickable(true);
                    keyFrameView.setEnabled(true);
                    imageCutView.setEnabled(true);
                    imageCutView.setImageViewRes(R.drawable.editorx_effect_collage_image_cut);
                    // key frame point at the current time
                    TimeMark selectTimeMark = timelineApi.getOverlayApi().findKeyFrame(currentPopBean, time);
                    if (selectTimeMark != null) {
                        if (keyFrameHelper != null) {
                            keyFrameHelper.setActive(true, (int) selectTimeMark.time);
                            keyFrameView.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);

                            clearKeyFrameSelection(currentPopBean.keyFrames);
                            selectTimeMark.isSelect = true;
                            keyFrameHelper.updateSelection(getController().getCurrentModel().keyFrameRanges, selectTimeMark);
                            timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, currentPopBean.keyFrames);
                        }
                    } else {
                        if (keyFrameHelper != null) {
                            keyFrameHelper.setActive(false, 0);
                            keyFrameView.setImageViewRes(R.drawable.editorx_icon_keyframe_add);

                            clearKeyFrameSelection(currentPopBean.keyFrames);
                            timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, currentPopBean.keyFrames);
                            keyFrameHelper.deselectAll(getController().getCurrentModel().keyFrameRanges);
                        }
                    }
                }

                // Non-default templates get DELETE_FLIP_SCALE, which adds flip to the handles;
                // default templates get only delete and scale.
                if (!getController().getCurrentModel().getScaleRotateViewState().isDftTemplate) {
                    fakeLayer.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
                } else {
                    fakeLayer.setMode(FakeLayerApi.FakeLayerMode.DELETE_SCALE);
                }
            } else if (seekBoy == PlayerApi.PlayerCore.PlaySource.PLAYER) {
                // Repeats the guards because this branch also needs the scale-rotate state, which
                // the earlier checks do not cover.
                if (getController() == null) {
                    return;
                }
                if (getController().getCurrentModel() == null) {
                    return;
                }
                if (getController().getCurrentModel().getScaleRotateViewState() == null) {
                    return;
                }
                if (!getController().getCurrentModel().getScaleRotateViewState().isDftTemplate) {
                    fakeLayer.setMode(FakeLayerApi.FakeLayerMode.DELETE_FLIP_SCALE);
                } else {
                    fakeLayer.setMode(FakeLayerApi.FakeLayerMode.DELETE_SCALE);
                }
            }
        }

        @Override
        public void onStop(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {

        }
    };
    /**
     * Shows or hides the mini timeline as the drawer and second level change, and takes the touch
     * block flag from setMiniTimelineBlock.
     */
    protected MiniProgressController miniTimelineController;

    /**
     * The XML constructors run init only: timelineApi, fakeLayer, boardManager, vipApi, the mini
     * timeline and the key frame helper stay null.
     */
    public ExpandSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExpandSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Collaborators are assigned before init because init passes vipApi to the tab view and its
     * drawer listener later uses miniTimelineController.
     */
    public ExpandSelectView(Context context, TimelineBoardView timelineApi, FakeLayerApi fakeLayer, BoardManager boardManager, VipController vipApi, MiniProgressController miniTimelineController) {
        super(context);
        this.timelineApi = timelineApi;
        this.boardManager = boardManager;
        this.fakeLayer = fakeLayer;
        this.miniTimelineController = miniTimelineController;
        this.vipApi = vipApi;
        init(context);
        initKeyFrameHelper();
    }

    /**
     * Builds two comma-separated lists for the in, out and loop text animations and sends them to
     * the subtitle logger with the three given strings.
     */
    private void reportTextAnim(String title, String path, String traceId) {
        String trace = "";
        String adMarker = "";

        EffectDataModel model = getController().getCurrentModel();
        if (model != null) {
            // Any exception, such as a null text animation info, is caught and printed, so the
            // logger still runs with empty trace and marker strings.
            try {
                TextAnimInfo mTextAnimInfo = getController().getCurrentModel().mTextAnimInfo;
                StringBuilder traceIdSb = new StringBuilder();
                StringBuilder isVirtualSb = new StringBuilder();
                // An id above 0 adds its template id and its purchase-needed flag; otherwise the
                // trace slot stays empty and the marker gets false. With only an in id the trace
                // is "id,," and the marker "flag,false,false".
                if (mTextAnimInfo.getAnimInId() > 0) {
                    traceIdSb.append(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimInId()));
                    isVirtualSb.append(IapManager3.getDefaultService().isNeedToPurchase(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimInId())));
                } else {
                    isVirtualSb.append("false");
                }
                traceIdSb.append(",");
                isVirtualSb.append(",");
                if (mTextAnimInfo.getAnimOutId() > 0) {
                    traceIdSb.append(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimOutId()));
                    isVirtualSb.append(IapManager3.getDefaultService().isNeedToPurchase(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimOutId())));
                } else {
                    isVirtualSb.append("false");
                }
                traceIdSb.append(",");
                isVirtualSb.append(",");
                if (mTextAnimInfo.getAnimLoopId() > 0) {
                    traceIdSb.append(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimLoopId()));
                    isVirtualSb.append(IapManager3.getDefaultService().isNeedToPurchase(TemplateIdUtil.toTemplateId(mTextAnimInfo.getAnimLoopId())));
                } else {
                    isVirtualSb.append("false");
                }
                trace = traceIdSb.toString();
                adMarker = isVirtualSb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        EffectBehaviorLogger.recordSubtitleChooseInfo2(title, path, traceId, trace, adMarker);

    }

    /**
     * Called from setProject and onResume.
     */
    private void registerProjectListener() {
        project.addListener(projectListener);
    }

    /**
     * Records a transform: with key frames, the active one is written through addKeyFrame,
     * otherwise a key frame is added or updated at the playhead and logged as not new. Without key
     * frames the change goes straight to notifyEffectChanged(true).
     */
    private void refreshKeyFrame() {
        if (keyFrameHelper.hasKeyFrames()) {
            getController().prepareKeyFrameChange();
            if (keyFrameHelper.active) {
                keyFrameHelper.addKeyFrame(0, false);
            } else {
                keyFrameHelper.addOrUpdateKeyFrame(project.getStatus().getCore().getCurrentPosition(), 0, false);

                reportKeyFrame(false);
            }
        } else {
            getController().notifyEffectChanged(true);
        }
    }

    /**
     * Logs the exit click with a fixed title string only for groups 8, 6 and 20; other groups
     * return without logging.
     */
    private void reportBoardTitle() {
        String title = "";
        if (getController().getGroupId() == 8) {
            title = "贴纸";
        } else if (getController().getGroupId() == 6) {
            title = "特效";
        } else if (getController().getGroupId() == 20) {
            title = "画中画";
        } else {
            return;
        }
        EditorBehaviorLogger.logExitSecondPageClick(title);
    }

    private void clearBackground() {
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * No trim bar for collage op views or for picture-in-picture elements; every other case shows
     * it.
     */
    private void showTrimBar() {
        if (this instanceof CollageOpView) {
            return;
        }
        if (isPipPopBean()) {
            return;
        }

        trimBar.show();
    }

    /**
     * True only for the three picture-in-picture overlay types; a null element counts as false.
     */
    private boolean isPipPopBean() {
        if (currentPopBean == null) {
            return false;
        }
        if (OverlayBean.OverlayType.Pic_pip.equals(currentPopBean.overlayType) || OverlayBean.OverlayType.Video_pip.equals(currentPopBean.overlayType) || OverlayBean.OverlayType.Gif_pip.equals(currentPopBean.overlayType)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the timeline marks from the model's key frame ranges and highlights the one at the
     * playhead. With ranges at 1000 and 2000 and the playhead on the 2000 mark, only the second
     * mark is selected, the helper is activated and the delete icon shows.
     */
    private void refreshKeyFrameState() {
        if (getController().getCurrentModel() == null || ExpandSelectView.this.currentPopBean == null) {
            return;
        }
        List<EffectKeyFrameRange> keyFrameRanges = getController().getCurrentModel().keyFrameRanges;
        if (keyFrameRanges == null) {
            return;
        }
        int playPos = project.getStatus().getCore().getCurrentPosition();
        List<TimeMark> timeMarkList = new ArrayList<>();
        boolean isKeyFrameActive = false;
        for (EffectKeyFrameRange range : keyFrameRanges) {
            // Each range's select flag is cleared first, so only the mark matched below is left
            // selected on the timeline.
            range.select = false;
            TimeMark timeMark = new TimeMark(range.curTime);
            TimeMark mark = timelineApi.getOverlayApi().findKeyFrame(currentPopBean, playPos);
            if (mark != null && mark.time == timeMark.time) {
                timeMark.isSelect = true;
                keyFrameHelper.setActive(true, playPos);
                isKeyFrameActive = true;
            }
            timeMarkList.add(timeMark);
        }
        timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, timeMarkList);
        // The icon depends only on whether a match was found in this pass.
        keyFrameView.setImageViewRes(isKeyFrameActive ? R.drawable.editorx_icon_keyframe_delete : R.drawable.editorx_icon_keyframe_add);
    }

    /**
     * Same teardown as finish, but it also calls exitGroup on the engine handle and does not log
     * template usage; the save dialog's save button uses this path.
     */
    private void exitEffect() {
        project.getEngineHandle().exitGroup(String.valueOf(getController().getGroupId()));
        project.getStatus().getCore().pause();
        fakeLayer.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        fakeLayer.setTarget(null);
        timelineApi.selectPopBean(null, true);
        getController().setPreviewEnabled(false);
        getController().clearSelection();
        boardManager.hideBoard(getBoardType());
    }

    /**
     * Group 6 gets no gesture listener and its target is cleared. For other groups each fake layer
     * gesture feeds the controller, the reset button and the key frames; onPause sets the listener
     * back to null.
     */
    private void bindActionListener() {
        if (getController().getGroupId() == 6) {
            fakeLayer.setTarget(null);
            return;
        }
        fakeLayer.setActionListener(new FakeLayerApi.ActionListener() {

            @Override
            public void onRotate(EffectPosInfo info, boolean isStart, boolean isDefaultPosition) {
                super.onRotate(info, isStart, isDefaultPosition);

                // Visibility is written only when it changes, so repeated gesture events do not
                // reset it.
                int visibility = resetView.getVisibility();
                if (!isDefaultPosition) {
                    if (visibility != VISIBLE) {
                        resetView.setVisibility(VISIBLE);
                    }
                } else {
                    if (visibility != GONE) {
                        resetView.setVisibility(GONE);
                    }
                }

                // At gesture start only the reset button updates; the effect change is sent once
                // the gesture moves on, with isStart false.
                if (isStart) {
                    return;
                }
                getController().notifyEffectChanged(isStart);
            }

            @Override
            public void onFlip(EffectPosInfo info) {
                if (getController() == null) {
                    return;
                }
                if (getController().getCurrentModel() == null) {
                    return;
                }
                if (getController().getCurrentModel().getScaleRotateViewState() == null) {
                    return;
                }
                // The model's position info reaches the controller before the flip flags of the
                // given info are changed below.
                getController().updatePosInfo(getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo);
                //update the flip state here
                if (info.isHorFlip) {
                    //set vertical
                    if (!info.isVerFlip) {
                        info.isVerFlip = true;
                        info.isHorFlip = false;
                    } else {
                        info.isVerFlip = false;
                    }
                } else {
                    if (!info.isVerFlip) {
                        info.isHorFlip = true;
                        info.isVerFlip = true;
                    } else {
                        info.isHorFlip = false;
                        info.isVerFlip = false;
                    }
                }

                // The flip is sent as a finished change with true.
                getController().notifyEffectChanged(true);
            }

            @Override
            public void onPositionChanged(EffectPosInfo info) {
                super.onPositionChanged(info);
                if (getController() == null) {
                    return;
                }
                if (getController().getCurrentModel() == null) {
                    return;
                }
                if (getController().getCurrentModel().getScaleRotateViewState() == null) {
                    return;
                }
                getController().updatePosInfo(getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo);
                if (keyFrameHelper.hasKeyFrames()) {
                    keyFrameHelper.refreshBoard();
                }
            }

            @Override
            public void onTransformEnd(EffectPosInfo posInfo) {
                super.onTransformEnd(posInfo);

                refreshKeyFrame();
            }

            @Override
            public void onDelete(EffectPosInfo info) {
                if (boardManager.getCurrentBoard() == BoardType.EFFECT_STYLE_EDIT) {
                    getController().setPreviewEnabled(false);
                    getController().clearEditState();
                    boardManager.hideBoard(BoardType.EFFECT_STYLE_EDIT);
                } else {
                    if (!secondViewShown) {
                        resetSelection();
                        return;
                    }
                    getController().setPreviewEnabled(false);
                    getController().clearEditState();
                }

                finish();

            }

            @Override
            public void onMove(EffectPosInfo info, boolean isStart, boolean isDefaultPosition) {
                super.onMove(info, isStart, isDefaultPosition);

                int visibility = resetView.getVisibility();
                if (!isDefaultPosition) {
                    if (visibility != VISIBLE) {
                        resetView.setVisibility(VISIBLE);
                    }
                } else {
                    if (visibility != GONE) {
                        resetView.setVisibility(GONE);
                    }
                }

                if (isStart) {
                    return;
                }
                getController().notifyEffectChanged(isStart);
            }

            @Override
            public void onScale(EffectPosInfo info, boolean isStart, boolean isDefaultPosition) {
                super.onScale(info, isStart, isDefaultPosition);

                int visibility = resetView.getVisibility();
                if (!isDefaultPosition) {
                    if (visibility != VISIBLE) {
                        resetView.setVisibility(VISIBLE);
                    }
                } else {
                    if (visibility != GONE) {
                        resetView.setVisibility(GONE);
                    }
                }

                if (isStart) {
                    return;
                }
                getController().notifyEffectChanged(isStart);
            }

            @Override
            public void onEditRequested() {
                if (getController().getGroupId() != 3) {
                    return;
                }
                onEditClick();
            }
        });
    }

    /**
     * For groups 3, 8 and 6, reads the template id from the effect path, looks it up in the
     * template database and sends its hex id and titles to the logger for that group; a missing
     * path info or database row logs nothing.
     */
    private void reportTemplateUsage() {
        if (getController().getGroupId() == 3 || getController().getGroupId() == 8 || getController().getGroupId() == 6) {
            if (getController().getCurrentModel() == null) {
                return;
            }
            String path = getController().getCurrentModel().getEffectPath();
            XytInfo xytInfo = TemplateUtils.getXytInfo(path);
            if (xytInfo != null) {
                QETemplateInfo info = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(TemplateIdUtil.toTemplateId(xytInfo.ttidLong));
                if (info != null) {
                    if (getController().getGroupId() == 8) {
                        EffectBehaviorLogger.recordStickerChooseInfo2(TemplateUtils.ttidLongToHex(xytInfo.ttidLong), info.titleFromTemplate, info.title);
                    } else if (getController().getGroupId() == 3) {
                        reportTextAnim(TemplateUtils.ttidLongToHex(xytInfo.ttidLong), info.titleFromTemplate, info.title);
                    } else if (getController().getGroupId() == 6) {
                        EffectBehaviorLogger.recordFxChooseInfo2(TemplateUtils.ttidLongToHex(xytInfo.ttidLong), info.titleFromTemplate, info.title);
                    }
                }
            }
        }
    }

    /**
     * Clears every mark's selection flag in place; a null list is skipped.
     */
    private void clearKeyFrameSelection(List<TimeMark> timeMarkList) {
        if (timeMarkList == null) {
            return;
        }
        for (TimeMark mark : timeMarkList) {
            mark.isSelect = false;
        }
    }

    /**
     * Inflates the layout, finds the views, builds the drawer and binds all click handlers; fields
     * assigned by the caller must already be set, since this reads vipApi.
     */
    private void init(Context context) {

        recent = TemplateManager.getLatestItem(10, getTemplateModel());

        LayoutInflater.from(getContext()).inflate(R.layout.editorx_effect_up_to_expand_select_view, this, true);
        viewPager = findViewById(R.id.view_pager);

        indicatorView = findViewById(R.id.rlv_indicator);
        effectTabView = findViewById(R.id.etv_tab);
        effectTabView.setVip(vipApi);

        secondLayout = findViewById(R.id.layout_second);
        backLayout = findViewById(R.id.layout_back);
        mixModelView = findViewById(R.id.sitv_mix_model);
        addView = findViewById(R.id.sitv_add);
        editView = findViewById(R.id.sitv_edit);
        volumeView = findViewById(R.id.sitv_volume);
        copyView = findViewById(R.id.sitv_copy);
        keyFrameView = findViewById(R.id.sitv_keyframe);
        deleteView = findViewById(R.id.sitv_delete);
        resetView = findViewById(R.id.sitv_reset);
        keyFrameView.setVipShow(IapProductType.KEY_FRAME);
        imageCutView = findViewById(R.id.sitv_image_cut);
        mainLayout = findViewById(R.id.mainLayout);

        trimBar = findViewById(R.id.trim_bar_view);

        expandLayout = findViewById(R.id.layout_expand);

        // the expand panel takes half of the screen height
        int halfscreenHeight = Constants.getScreenSize().height / 2;
        ViewGroup.LayoutParams layoutParams = expandLayout.getLayoutParams();
        layoutParams.height = halfscreenHeight;

        handleView = findViewById(R.id.chv_view);

        editView.setBottomText(R.string.xiaoying_str_editor_sticker_add_replace);

        // The expander drags expandLayout by the handle's drag target, and its callbacks track
        // direction, show the mini timeline and decide whether a collapse may close the panel.
        drawer = new StretchExpander(getContext(), expandLayout, handleView.dragTarget, halfscreenHeight, getDrawerOperate(), new StretchExpander.Companion.ExpandListener() {
            @Override
            public void onDirectionChanged(int i, boolean z) {
                // When not expanded, an InitFlagState(true) event is posted on the default
                // EventBus; z then chooses whether the mini timeline shows.
                mDirection = i;
                if (!isExpanded()) {
                    EventBus.getDefault().post(new InitFlagState(true));
                }
                if (z) {
                    miniTimelineController.setShow(true);
                } else {
                    miniTimelineController.setShow(false);
                }

            }

            @Override
            public void onTouchDown() {

            }


            @Override
            public void onMove(int i, int i1, boolean b, boolean b1) {
                // Only moves with b set change the mini timeline, which is hidden while b1 is
                // true.
                mDirection = i1;
                if (!b) {
                    return;
                }
                if (b1) {
                    miniTimelineController.setShow(false);
                } else {
                    miniTimelineController.setShow(true);
                }
            }

            @Override
            public Boolean shouldTransition(boolean b) {
                // A transition goes ahead only if checkCanExit(false) allows it; with unsaved
                // changes it opens the save dialog and blocks.
                return checkCanExit(false);
            }

            @Override
            public void onAnimationFinished(boolean b, boolean b1) {
                // When the animation finishes with b1 set, the back flow runs as if the handle's
                // back button were tapped.
                if (b1) {
                    onBackPressed();
                }
            }
        });
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // Reset puts the element back to the middle, records it through refreshKeyFrame,
                // then points the fake layer at the changed info so the handles move.
                EffectDataModel model = getController().getCurrentModel();
                if (model == null) {
                    return;
                }
                EffectPosInfo posInfo = model.getScaleRotateViewState().mEffectPosInfo;
                if (posInfo == null) {
                    return;
                }
                resetView.setVisibility(GONE);
                // Only the centre is reset, with both coordinates set to 5000; scale, rotation and
                // flip stay as they are.
                posInfo.centerPosX = posInfo.centerPosY = 5000.0F;
                refreshKeyFrame();
                fakeLayer.setTarget(posInfo);
            }
        }, new View[]{resetView});
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                finish();
            }
        }, new View[]{backLayout});

        int unSelectColor = ContextCompat.getColor(getContext(), R.color.veds_color_fill_white_1);
        int selectColor = ContextCompat.getColor(getContext(), R.color.veds_color_fill_white_3);
        indicatorView.setOnTransitionListener(new TabTextStyler().setColors(unSelectColor, selectColor));
        // Keeps two pages on each side of the current one alive so switching tabs does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPagerController = new ViewPagerController(indicatorView, viewPager);
        viewPagerController.setAdapter(createPageAdapter(context));

        createPageAdapter(context).bindViewPager(viewPager);
        if (ClickUtils.isFastClick()) {
            viewPager.validateDatasetObserver();
        }
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key on release removes this view from its parent directly, without
                // onBackPressed's save check.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ((ViewGroup) getParent()).removeView(ExpandSelectView.this);
                    return true;
                }
                return false;
            }
        });

        // An empty listener makes the panel clickable, so taps on empty space are consumed instead
        // of reaching views behind it.
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (!clickEnabled) {
                    return;
                }
                onEditClick();
            }
        }, new View[]{editView});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (!clickEnabled) {
                    return;
                }

                onAddClick();
            }
        }, new View[]{addView});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (!clickEnabled) {
                    return;
                }
                onCopyClick();
            }
        }, new View[]{copyView});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (!clickEnabled) {
                    return;
                }

                onKeyFrameClick();
            }
        }, new View[]{keyFrameView});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                if (!clickEnabled) {
                    return;
                }

                onDeleteClick();
            }
        }, new View[]{deleteView});

        // Same purpose as the expand layout's empty listener, applied to the second-level toolbar.
        secondLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                // The handle's confirm button ends choosing through the tab listener, if one was
                // set with setTabListener.
                if (tabListener != null) {
                    tabListener.onChooseFinish();
                }
            }
        }, new View[]{handleView.confirmView});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void call(Object o) {
                onClick((View) o);
            }

            public void onClick(View view) {
                onBackPressed();
            }
        }, new View[]{handleView.backView});

        drawer.setup(getContext());
    }

    /**
     * Returns true when leaving may go ahead. With the toolbar showing it returns true at once.
     * Changed models open the save dialog and return false. With force and no change, exitEffect
     * runs here and false is returned so the caller does not finish again.
     */
    private boolean checkCanExit(boolean force) {
        if (secondViewShown) {
            return true;
        } else if (EffectChangeChecker.isChangedForType(dataModelCopy, getController().getCurrentModel(), getController().getGroupId())) {
            ExitDialogHelper.showSaveDialog(getContext(), new ExitDialogHelper.ExitDialogCallback() {
                @Override
                public void onSaveClick() {
                    exitEffect();
                    titleApi.refreshTitleState();
                }

                @Override
                public void onDiscardClick() {
                    finish();
                    titleApi.refreshTitleState();
                }
            });
            return false;
        } else if (force) {
            exitEffect();
            titleApi.refreshTitleState();
            return false;
        }
        return true;
    }

    /**
     * Only groups 8 and 20 log key frame actions; isAddNew is true from the key frame button and
     * false from refreshKeyFrame.
     */
    private void reportKeyFrame(boolean isAddNew) {
        String title = "";
        if (getController().getGroupId() == 8) {
            title = "贴纸";
        } else if (getController().getGroupId() == 20) {
            title = "画中画";
        } else {
            return;
        }

        EffectBehaviorLogger.recordKeyframe2(isAddNew, title);
    }

    /**
     * Reacts to successful engine operations. Range operations retarget the fake layer, key frame
     * resets finish the panel, and effect updates or path changes with key frames redo the key
     * frame target and marks; any other operation type is ignored.
     */
    final void onEngineEvent(ModifyOperation operation) {
        if (!operation.success()) {
            return;
        }

        if (operation instanceof UpdateEffectCommand) {
            UpdateEffectCommand updateEffectCommand = (UpdateEffectCommand) operation;
            // Reset updates and any update in group 6 skip the key frame refresh at the end.
            if (updateEffectCommand.mReset) {
                return;
            }
            if (getController().getGroupId() == 6) {
                return;
            }
        } else if (operation instanceof EffectOperateRange) {
            if (getController() == null || getController().getGroupId() == 6) {
                return;
            }
            if (getController().getCurrentModel() == null) {
                return;
            }
            // With key frames the position comes from interpolation, so this branch only handles
            // effects without them.
            if (keyFrameHelper.hasKeyFrames()) {
                return;
            }
            EffectDataModel dataModel = ((EffectOperateRange) operation).getEffectDataModel();
            if (dataModel == null) {
                return;
            }
            if (dataModel.getScaleRotateViewState() == null) {
                return;
            }
            project.getAudioModel().reloadEffects();
            EffectPosInfo posInfo = dataModel.getScaleRotateViewState().mEffectPosInfo;
            // Target set only while the playhead is inside the effect's range, matching onSeek's
            // visibility rule.
            if (getController().getCurrentModel().getDestRange().contains(getController().getPlayheadPosition())) {
                fakeLayer.setTarget(posInfo);
            } else {
                fakeLayer.setTarget(null);
            }
            // A synthetic TIME_LINE seek refreshes the reset button, key frame button and fake
            // layer mode for the moved range.
            dispatchPlayState(project.getStatus().getCore().getCurrentPosition(), PlayerApi.PlayerCore.PlaySource.TIME_LINE);
            getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo = posInfo;
            return;
        } else if (operation instanceof KeyFrameResetAction) {
            // A key frame reset closes the panel instead of refreshing it.
            finish();
            return;
        } else if (operation instanceof EffectPathOperate) {
            if (!keyFrameHelper.hasKeyFrames()) {
                return;
            }
        } else {
            return;
        }
        updateKeyFrameTarget();
        refreshKeyFrameState();
    }

    /**
     * Builds a subtitle board on the current project to set up state for the effect's path, then
     * fills the model's subtitle font model from its position info; a null model is skipped.
     */
    private void initSubtitle(EffectDataModel dataModel) {
        if (dataModel == null) {
            return;
        }

        SubtitleBoard2 lyricBoard = new SubtitleBoard2(getContext(), boardManager);
        lyricBoard.project = project;
        lyricBoard.createState(false, dataModel.getEffectPath(), null);
        dataModel.subtitleFontModel = SubtitleBoard2.buildSubtitleFontModel(project, dataModel.getScaleRotateViewState().mEffectPosInfo, getContext());
    }

    /**
     * Highlights the element's template in the chooser: group 20 selects by effect path on a
     * collage adapter, other groups by hex template id on an effect board. A path without template
     * info selects nothing.
     */
    private void initEffectPage(EffectDataModel dataModel) {
        if (dataModel == null) {
            return;
        }
        if (dataModel.groupId == 20) {
            CollageTabAdapter adapter = (CollageTabAdapter) createPageAdapter(getContext());
            adapter.onEffectSelected(dataModel.getEffectPath());
            adapter.stopViews();
        } else {
            XytInfo info = TemplateUtils.getXytInfo(dataModel.getEffectPath());
            if (info == null) {
                return;
            }
            String ttid = TemplateUtils.ttidLongToHex(info.ttidLong);
            BaseEffectBoard adapter = (BaseEffectBoard) createPageAdapter(getContext());
            adapter.onEffectSelected(ttid);
            adapter.refreshAllAdapters();
        }
    }

    /**
     * True when the list holds the key frame VIP code; a null list gives false.
     */
    protected boolean containsVipKeyFrame(ArrayList<VipCode> vipCodes) {
        if (vipCodes == null) {
            return false;
        }
        for (VipCode vipCode : vipCodes) {
            if (vipCode == VipCode.VIP_KEY_FRAME) {
                return true;
            }
        }
        return false;
    }

    /**
     * Center drags are ignored, and the trim runs only when the root view is a FrameLayout.
     */
    public void onClipMoved(OverlayBean cell,
                            ClipListener.ClipAlignment alignment,
                            float relativeOffsetX,
                            float offsetX) {
        if (alignment == ClipListener.ClipAlignment.Center) {
            return;
        }
        if (getRootView() instanceof FrameLayout) {
            trimOverlay(cell, false, alignment);
        }
    }

    /**
     * Hands the layer index, project, bound model, element and trim bar to the trim helper, which
     * does the trimming.
     */
    protected void trimOverlay(OverlayBean cell, boolean isCurrent, ClipListener.ClipAlignment clipAlignment) {
        EffectTrimHelper.INSTANCE.startTrim(
                getController().getLayerIndex(),
                project,
                getController().getCurrentModel(),
                cell, trimBar, timelineApi, isCurrent, clipAlignment
        );

    }

    /**
     * Reopens a board for a template: hiding before showing makes the board reload with the new
     * intent. groupCode is filled only when the template is in the database.
     */
    protected void openBoardForTemplate(String ttidHex, BoardType type) {
        if (TextUtils.isEmpty(ttidHex) || type == null) {
            return;
        }

        // Empty ids, a null type or an id with no template info return before any board change.
        XytInfo xytInfo = TemplateUtils.getXytInfo(ttidHex);
        if (xytInfo == null) {
            return;
        }

        QETemplateInfo info = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(TemplateIdUtil.toTemplateId(xytInfo.ttidLong));
        EditorIntentInfo2 intentInfo = new EditorIntentInfo2();
        if (info != null) {
            intentInfo.groupCode = info.groupCode;
        }
        boardManager.hideBoard(type);
        boardManager.showBoard(type, intentInfo);
    }

    // false while a timeline drag of the element is going on: the trim bar is not refreshed meanwhile
    public boolean allowRefresh = true;

    /** The timeline element changed (dropped, trimmed): its trim bar follows unless a drag is going on. */
    public void onPopBeanChanged(OverlayBean overlayBean) {
        if (allowRefresh) {
            refreshIfCurrent(overlayBean);
        }
    }

    /**
     * Alias kept for callers that report moves under this name.
     */
    public void onPopBeanMoved(OverlayBean cell, ClipListener.ClipAlignment alignment, float relativeOffsetX, float offsetX) {
        onClipMoved(cell, alignment, relativeOffsetX, offsetX);
    }

    /** A timeline drag is over: the trim bar's cursor buttons follow the element. */
    public void finishDrag() {
        showPopBeanTrim();
    }

    /**
     * Alias of onPopBeanChanged, so allowRefresh applies to drops too.
     */
    public void handleElementDrop(OverlayBean overlayBean) {
        onPopBeanChanged(overlayBean);
    }

    public void handleElementMove(OverlayBean cell, ClipListener.ClipAlignment alignment, float relativeOffsetX, float offsetX) {
        onClipMoved(cell, alignment, relativeOffsetX, offsetX);
    }

    /**
     * Alias of finishDrag.
     */
    public void onDragEnd() {
        finishDrag();
    }

    /**
     * bindData and onEnter both run onLoad with the same parameter.
     */
    public void bindData(Object param) {
        onLoad(param);
    }

    public void onEnter(Object param) {
        onLoad(param);
    }

    /**
     * Alias of setProject, with the same listener registration.
     */
    public void updateProject(EngineProject project) {
        setProject(project);
    }

    /** The controller changed the current effect: its trim bar is drawn again. */
    @Override
    public void onStateRefresh() {
        if (currentPopBean != null) {
            trimOverlay(currentPopBean, true, null);
        }
    }

    /**
     * Changes to other timeline elements are ignored; only the element being edited is trimmed
     * again.
     */
    public void refreshIfCurrent(OverlayBean overlayBean) {
        if (overlayBean != currentPopBean) {
            return;
        }
        trimOverlay(currentPopBean, true, null);
    }

    /**
     * Updates the trim bar's cursor buttons from the current element and bound model.
     */
    public void showPopBeanTrim() {
        EffectTrimHelper.INSTANCE.updateCursorButton(getCurrentPopbean(), trimBar, getController().getCurrentModel(), timelineApi);
    }

    protected abstract void onEditClick();

    protected abstract void onCopyClick();

    /**
     * Moves the fake layer to the key-frame-interpolated position at the playhead and writes it
     * back into the model. It returns if any collaborator or the model is missing, or if the
     * engine resolves no position; without key frames nothing changes.
     */
    public void updateKeyFrameTarget() {
        if (project == null || getController() == null || getController().getCurrentModel() == null || keyFrameHelper == null || fakeLayer == null) {
            return;
        }
        int position = project.getStatus().getCore().getCurrentPosition();
        if (keyFrameHelper.hasKeyFrames()) {
            EffectPosInfo posInfo = project.getAudioModel().resolvePosInfo(getController().getLayerIndex(), position, getController().getCurrentModel());
            if (posInfo == null) {
                return;
            }
            fakeLayer.setTarget(posInfo);
            getController().getCurrentModel().getScaleRotateViewState().mEffectPosInfo = posInfo;
        }
    }

    /**
     * Empty by default, so add does nothing unless a subclass overrides it.
     */
    protected void onAddClick() {
    }

    protected abstract void onDeleteClick();

    /**
     * Toggles the key frame at the playhead: when none is active one is added or updated at the
     * project time and logged as new; otherwise the active one is removed.
     */
    protected void onKeyFrameClick() {
        if (!keyFrameHelper.active) {
            keyFrameHelper.addOrUpdateKeyFrame(getController().getProjectForTime().getStatus().getCore().getCurrentPosition(), 0, false);

            reportKeyFrame(true);
        } else {
            keyFrameHelper.removeKeyFrame();
        }
    }

    /**
     * Unbinds the model and clears the element, then passes an empty string so the chooser shows
     * nothing selected.
     */
    public void resetSelection() {
        getController().clearEditState();
        getController().unbindModel();
        currentPopBean = null;

        if (getPageAdapter() instanceof BaseEffectBoard) {
            BaseEffectBoard adapter = (BaseEffectBoard) getPageAdapter();
            adapter.onEffectSelected("");
            adapter.refreshAllAdapters();
        } else if (getPageAdapter() instanceof CollageTabAdapter) {
            CollageTabAdapter adapter = (CollageTabAdapter) getPageAdapter();
            adapter.onEffectSelected("");
            adapter.stopViews();
        }

    }

    @Override
    public void onDestroyCallback() {

    }

    /**
     * Leaves the chooser: with a second level, shows the toolbar again, selects the element
     * matching the model's unique id, pauses playback and trims from the right. Without one the
     * panel finishes.
     */
    protected void onSecondaryBack() {
        clearBackground();
        if (getController().hasSecondLevel()) {
            setChooseViewShow(false);
            setSecondViewShow(true);

            OverlayBean cell = timelineApi.getOverlayApi().findOverlayByUniqueId(getController().getCurrentModel().getUniqueId());
            currentPopBean = cell;
            project.getStatus().getCore().pause();
            trimOverlay(cell, false, ClipListener.ClipAlignment.Right);
        } else {
            finish();
        }
    }

    /**
     * The context reads project and the controller when called, not at build time, so both may be
     * set after this helper is created.
     */
    protected void initKeyFrameHelper() {
        keyFrameHelper = new KeyFrameEditor(
                new KeyFrameContext() {
                    @Override
                    public EngineProject getProject() {
                        return project;
                    }

                    @Override
                    public int getCurrentTime() {
                        return project.getStatus().getCore().getCurrentPosition();
                    }

                    @Override
                    public QKeyFrameMaskData.Value createMaskValue(boolean enabled, boolean shouldApply) {
                        // No mask data is given to the key frame editor here.
                        return null;
                    }

                    @Override
                    public int getScalePercent() {
                        // Scale is always given as 100 percent.
                        return 100;
                    }

                    @Override
                    public EffectDataModel getEffectModel() {
                        return getController().getCurrentModel();
                    }

                    @Override
                    public BaseEffectController getEffectBoard() {
                        return getController();
                    }
                },
                new KeyFrameEditor.StateListener() {
                    // Mode changes from the editor are not acted on here.
                    @Override
                    public void onStateChanged(int mode) {
                    }
                });
    }

    /**
     * Seeks only when the playhead is outside the range. With position 1000 and length 3000, a
     * playhead at 500 seeks to 1000, one at 4000 seeks to 3999, the last frame inside, and one at
     * 2000 stays put.
     */
    protected void seekToRangeStart() {
        EffectDataModel model = getController().getCurrentModel();
        if (model == null) {
            return;
        }
        int curTime = getController().getPlayheadPosition();
        if (curTime < model.getDestRange().getmPosition()) {
            project.getStatus().getCore().startPlayback(model.getDestRange().getmPosition(), PlayerApi.PlayerCore.PlaySource.EFFECT, project);
        } else if (curTime >= model.getDestRange().getmPosition() + model.getDestRange().getmTimeLength()) {
            project.getStatus().getCore().startPlayback(model.getDestRange().getmPosition() + model.getDestRange().getmTimeLength() - 1, PlayerApi.PlayerCore.PlaySource.EFFECT, project);
        }
    }

    /**
     * Registers the player callback and enters the engine group for this group id before handing
     * the parameter to the controller; without a project only the controller load runs.
     */
    public void onLoad(Object param) {
        if (project != null) {
            project.getStatus().getPlayerStateHandlers().register(playListener);
            project.getEngineHandle().enterGroup(String.valueOf(getController().getGroupId()));
        }
        if (getController() != null) {
            getController().load(param);
        }
    }

    /**
     * Runs the seek branch of the player callback on demand, e.g. after a range change, without a
     * real seek.
     */
    public void dispatchPlayState(int time, PlayerApi.PlayerCore.PlaySource seekBoy) {
        if (playListener != null) {
            playListener.onSeek(time, seekBoy);
        }
    }

    /**
     * The project must be non-null: it is used at once to register the player callback and the
     * change listener, and is then passed on to the controller.
     */
    public void setProject(EngineProject project) {
        this.project = project;
        project.getStatus().getPlayerStateHandlers().register(playListener);
        if (getController() != null) {
            getController().setProject(project);
        }
        registerProjectListener();
    }

    /**
     * Pauses playback, clears the fake layer and timeline selection, disables preview, logs
     * template usage and hides this board.
     */
    public void finish() {
        project.getStatus().getCore().pause();
        fakeLayer.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        fakeLayer.setTarget(null);
        timelineApi.selectPopBean(null, true);
        getController().setPreviewEnabled(false);
        getController().clearSelection();
        reportTemplateUsage();
        boardManager.hideBoard(getBoardType());
    }

    protected abstract BoardType getBoardType();

    /**
     * Returns null at this level; callers that check it for null skip their work in that case.
     */
    @Override
    public BaseEffectController getController() {
        return null;
    }

    public OverlayBean getCurrentPopbean() {
        return currentPopBean;
    }

    /**
     * The value is passed to the StretchExpander at construction.
     */
    protected int getDrawerOperate() {
        return 2;
    }

    @Override
    public String getEditText() {
        return null;
    }

    @Override
    public boolean getExpandStatus() {
        return isExpanded();
    }

    @Override
    public FakeLayerApi getFakeLayerApi() {
        return fakeLayer;
    }

    public RecyclerIndicatorView getIndicatorView() {
        return indicatorView;
    }

    @Override
    public boolean getIsInitFirstItem() {
        return initFirstItem;
    }

    @Override
    public KeyFrameEditor getKeyFrameHelper() {
        return keyFrameHelper;
    }

    @Override
    public ViewPagerController.ViewPagerAdapter getPageAdapter() {
        return createPageAdapter(getContext());
    }

    @Override
    public PlayerStateHandler getPlayListener() {
        return playListener;
    }

    public OverlayBean getPopBean() {
        return currentPopBean;
    }

    @Override
    public LatestDataStore getRecent() {
        return recent;
    }

    public OverlayBean getSelfPopbean() {
        return currentPopBean;
    }

    protected abstract TemplateType getTemplateModel();

    @Override
    public TimelineBoardView getTimelineApi() {
        return timelineApi;
    }

    @Override
    public ViewPagerController getViewPager() {
        return viewPagerController;
    }

    /**
     * A direction of 0 counts as expanded; any other value, including a drawer that never
     * reported, does not.
     */
    protected boolean isExpanded() {
        return mDirection == 0;
    }

    protected abstract ViewPagerController.ViewPagerAdapter createPageAdapter(Context context);

    /**
     * Toggles only when the drawer exists and is currently expanded; a collapsed drawer is left as
     * it is.
     */
    @Override
    public void setExpanded(boolean isExpanded) {
        if (drawer != null && isExpanded()) {
            drawer.toggle(getContext(), isExpanded);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Logs the exit and finishes only when checkCanExit(true) allows it; it always returns true,
     * so the back event is treated as handled even when a dialog opens instead.
     */
    public boolean onBackPressed() {
        reportBoardTitle();
        if (checkCanExit(true)) {
            finish();
            titleApi.refreshTitleState();
        }
        return true;
    }

    /**
     * Destroys the engine group opened in onLoad, unbinds and destroys the controller, and lifts
     * the mini timeline touch block.
     */
    public void onDestroy() {
        titleApi.refreshTitleState();
        project.getEngineHandle().destroyGroup(String.valueOf(getController().getGroupId()));
        getController().unbindModel();
        getController().onDestroy();
        setMiniTimelineBlock(false);
    }

    /**
     * Undoes onResume: hides the mini timeline, stops timeline interaction, drops the player and
     * project listeners and the fake layer gesture listener, and hides the trim bar.
     */
    public void onPause() {
        getController().onPause();

        miniTimelineController.setShow(false);

        timelineApi.setInteractive(false);
        project.getStatus().getPlayerStateHandlers().unregister(playListener);
        fakeLayer.setActionListener(null);
        project.removeListener(projectListener);

        trimBar.hide();
    }

    /**
     * The mini timeline shows only while the chooser is up and the drawer is collapsed; the player
     * and project listeners are added again only when a project exists.
     */
    public void onResume() {
        bindActionListener();
        getController().onResume();

        if (!secondViewShown && !isExpanded()) {
            miniTimelineController.setShow(true);
        } else {
            miniTimelineController.setShow(false);
        }

        if (project != null) {
            project.getStatus().getPlayerStateHandlers().register(playListener);
            registerProjectListener();
        }

        showTrimBar();
    }

    @Override
    public void setAdapterRefresh() {
        viewPagerController.setAdapter(createPageAdapter(getContext()));
    }

    /**
     * True shows the chooser and refreshes the model, blocks the timeline and hides the trim bar.
     * False hides the chooser, unbinds the model, lets the timeline respond and shows the trim
     * bar.
     */
    public void setChooseViewShow(boolean show) {
        if (show) {
            expandLayout.setVisibility(VISIBLE);
            effectTabView.setVisibility(VISIBLE);
            if (getController() != null) {
                getController().notifyModelChanged();
            }

            timelineApi.setInteractive(false);

            trimBar.hide();
            if (miniTimelineController != null) {
                miniTimelineController.setMiniVisible(true);
            }
        } else {
            expandLayout.setVisibility(INVISIBLE);
            effectTabView.setVisibility(INVISIBLE);
            if (getController() != null) {
                getController().unbindModel();
            }
            timelineApi.setInteractive(true);

            showTrimBar();
            if (miniTimelineController != null) {
                miniTimelineController.setMiniVisible(false);
            }
        }
    }

    @Override
    public void setCurrentPopBean(OverlayBean pop) {
        currentPopBean = pop;
    }

    @Override
    public void setIsInitFirstItem(boolean isInitFirstItem) {
        initFirstItem = isInitFirstItem;
    }

    /**
     * Selects only the given mark, activates the helper at its time and seeks there with EFFECT as
     * source, so onSeek refreshes the toolbar.
     */
    public void setKeyFramePoint(OverlayBean currentPopBean, TimeMark mark) {
        //clear the key frame points before selecting
        clearKeyFrameSelection(currentPopBean.keyFrames);
        mark.isSelect = true;
        timelineApi.getOverlayApi().updateKeyFrames(currentPopBean, currentPopBean.keyFrames);

        if (keyFrameHelper != null) {
            keyFrameHelper.setActive(true, (int) mark.time);
            keyFrameView.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
            timelineApi.applyProjectState((int) mark.time, PlayerApi.PlayerCore.PlaySource.EFFECT);
        }
    }

    /**
     * Adds the player callback again without the rest of setProject.
     */
    public void setListener() {
        project.getStatus().getPlayerStateHandlers().register(playListener);
    }

    @Override
    public void setMiniTimelineBlock(boolean isShow) {
        miniTimelineController.setTouchVisible(isShow);
    }

    /**
     * Starts editing a timeline element. It highlights it, clones its engine model twice (a
     * working copy and the baseline for change checks), prepares the chooser page, binds the
     * model, switches to the toolbar, targets the fake layer, then runs a synthetic seek and draws
     * the trim bar.
     */
    public void setPopBean(OverlayBean pop) {
        if (pop == null) {
            return;
        }

        timelineApi.selectPopBean(pop, true);
        // Selecting the element that is already being edited only highlights it on the timeline
        // again.
        if (pop == currentPopBean) {
            return;
        }
        currentPopBean = pop;

        EffectDataModel dataModel = null;
        try {
            // With no engine model for this id and group the method returns here, with
            // currentPopBean already set to the new element.
            if (project.getAudioModel().findModel(pop.engineId, getController().getGroupId()) == null) {
                return;
            }
            dataModel = project.getAudioModel().findModel(pop.engineId, getController().getGroupId()).clone();
            dataModelCopy = project.getAudioModel().findModel(pop.engineId, getController().getGroupId()).clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (dataModel == null) {
            return;
        }
        initEffectPage(dataModel);

        int index = project.getAudioModel().findModelIndex(pop.engineId, getController().getGroupId());
        //subtitle model
        if (dataModel.groupId == 3) {
            initSubtitle(dataModel);
        }

        getController().bindModel(dataModel, index);

        int effectStart = dataModel.getDestRange().getmPosition();
        int playhead = project.getStatus().getCore().getCurrentPosition();
        // Shows the toolbar before hiding the chooser; setSecondViewShow also reads the bound
        // model to pick currentPopBean again.
        setSecondViewShow(true);
        setChooseViewShow(false);

        // Group 6 gets no fake layer target. Other groups use the interpolated position when the
        // model has key frame ranges, otherwise its static position.
        if (getController().getGroupId() != 6) {
            if (dataModel.keyFrameRanges != null && dataModel.keyFrameRanges.size() > 0) {
                updateKeyFrameTarget();
                refreshKeyFrameState();
            } else {
                fakeLayer.setTarget(dataModel.getScaleRotateViewState().mEffectPosInfo);
            }
        }
        setMiniTimelineBlock(true);
        if (!fakeLayer.isPositionDefault(dataModel.getScaleRotateViewState().mEffectPosInfo)) {
            resetView.setVisibility(VISIBLE);
        } else {
            resetView.setVisibility(GONE);
        }
        // A synthetic EFFECT seek at the playhead runs onSeek's full branch to set the buttons and
        // fake layer mode for the new element.
        if (playListener != null) {
            playListener.onSeek(project.getStatus().getCore().getCurrentPosition(), PlayerApi.PlayerCore.PlaySource.EFFECT);
        }

        trimOverlay(pop, false, null);
    }

    /**
     * Besides toggling the toolbar, re-reads the current element from the bound model's unique id,
     * shows the mini timeline only while the toolbar is hidden, and lets the timeline respond only
     * while it is shown.
     */
    public void setSecondViewShow(boolean show) {
        if (getController().getCurrentModel() != null) {
            currentPopBean = timelineApi.getOverlayApi().findOverlayByUniqueId(getController().getCurrentModel().getUniqueId());
        }
        secondLayout.setVisibility(show ? VISIBLE : GONE);
        this.secondViewShown = show;
        miniTimelineController.setShow(!show);
        timelineApi.setInteractive(show);
    }

    /**
     * Stored in both places so the tab view and the handle's confirm button send to the same
     * listener.
     */
    public void setTabListener(EffectTabView.TabListener listener) {
        effectTabView.setTabListener(listener);
        tabListener = listener;
    }

    /**
     * The title bar's click is routed to onBackPressed, so it goes through the same save check as
     * the back button.
     */
    public void setTitleApi(TitleController titleController) {
        titleApi = titleController;
        titleController.setClickListener(new TitleController.TitleClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }
}
