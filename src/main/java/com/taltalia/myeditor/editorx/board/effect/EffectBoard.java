/*
 * Drives the effect board. It owns an EffectBoard2 panel and wires four listeners to the project,
 * timeline and board manager: player state, timeline element events, engine changes and fake-layer
 * location taps. onResume registers them. onHide detaches the player, timeline and engine
 * listeners, while the location listener is cleared only in onDestroy. Most callbacks return early
 * while KIT is the current board. A timeline drag clones the dragged effect at its Start phase and
 * feeds that clone to EffectUtils.addEffect on every phase, and a VIP key-frame reset or
 * REFRESH_SIGNAL reapplies key frames for five effect groups in one KeyFrameResetAction.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.state.FlagHolder;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.KeyFrameResetAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 特效面板
 */
public class EffectBoard extends BaseBoard2 {

    //普通特效面板
    EffectBoard2 effectPanel;

    /**
     * Receives taps on the fake layer over the preview; set in onProjectReady and onResume and
     * cleared in onDestroy.
     */
    private FakeLayerApi.Listener locationListener;
    /**
     * Player callbacks, registered in onResume and unregistered in onHide; only pause and seek do
     * any work.
     */
    private PlayerStateHandler effectChangeListener;
    /**
     * Timeline element callbacks, installed as the element API listener in onResume and replaced
     * with null in onHide.
     */
    private ElementEventListener timelineListener;
    /**
     * Engine change listener, added in onProjectReady and again in onResume, removed in onHide.
     */
    private ChangeListener engineListener;

    /**
     * Sentinel passed as board data; onBoardData compares it by identity, and only this exact
     * object triggers the key-frame reapply.
     */
    public static final Object REFRESH_SIGNAL = new Object();

    /**
     * Start position of the current drag, recorded at DragPhase.Start and reused for every later
     * phase of the same drag.
     */
    private int startTime;
    /**
     * Clone of the dragged effect taken at DragPhase.Start; it keeps its value until the next
     * successful Start capture replaces it.
     */
    private EffectDataModel copiedModel;

    public EffectBoard(HashMap<Class, Object> depend) {
        super(depend);
        this.locationListener = new EffectLocationListener(this);
        this.effectChangeListener = new PlayerStateHandler() {
            @Override
            public void onStart(int engineId, PlayerApi.PlayerCore.PlaySource playSource) {

            }

            // On pause the expanded panel is collapsed, but only outside KIT, only if the panel is
            // expanded, and only when the highest effect layer id is above LAYER_ID_INIT + 1;
            // otherwise the panel is left as it is.
            @Override
            public void onPause(int engineId, PlayerApi.PlayerCore.PlaySource playSource) {
                if (boardManager.getCurrentBoard() == BoardType.KIT) {
                    return;
                }
                if (effectPanel != null) {
                    if (!effectPanel.isExpanded2()) return;
                    // getMaxLayerId starts from getLayerIdInit(false) and scans all effects of the
                    // audio model; a null project skips the collapse.
                    if (engineProject != null && EffectRangeUtils.getMaxLayerId(engineProject.getAudioModel().getAllEffects(), EffectRangeUtils.getLayerIdInit(false)) > EffectRangeUtils.LAYER_ID_INIT + 1) {
                        effectPanel.refreshExpanded(false);
                    }
                }
            }

            // Seeking applies the same collapse rule as onPause.
            @Override
            public void onSeek(int engineId, PlayerApi.PlayerCore.PlaySource playSource) {
                if (boardManager.getCurrentBoard() == BoardType.KIT) {
                    return;
                }
                if (effectPanel != null) {
                    if (!effectPanel.isExpanded2()) return;
                    if (engineProject != null && EffectRangeUtils.getMaxLayerId(engineProject.getAudioModel().getAllEffects(), EffectRangeUtils.getLayerIdInit(false)) > EffectRangeUtils.LAYER_ID_INIT + 1) {
                        effectPanel.refreshExpanded(false);
                    }

                }

            }

            @Override
            public void onStop(int engineId, PlayerApi.PlayerCore.PlaySource playSource) {

            }
        };
        this.timelineListener = new ElementEventListener() {

            @Override
            public void onElementSelected(OverlayBean overlayBean) {
                // Only elements that have an effect resource in the project react, and never while
                // KIT is current; the panel is collapsed first, then the element is selected and
                // the matching effect board is switched in.
                if (EffectBoardHelper.hasEffectResource(engineProject, overlayBean) && boardManager.getCurrentBoard() != BoardType.KIT) {

                    if(effectPanel != null){
                        effectPanel.refreshExpanded(false);
                    }

                    iTimelineApi.selectElement(overlayBean, true);
                    EffectBoardHelper.switchEffectBoard(boardManager, overlayBean, engineProject);
                }
            }

            // The enable value is not read: each call outside KIT collapses the panel and clears
            // the timeline selection.
            @Override
            public void setTouchEnable(boolean enable) {
                if (boardManager.getCurrentBoard() == BoardType.KIT) {
                    return;
                }
                if (effectPanel != null) {
                    effectPanel.refreshExpanded(false);
                }

                iTimelineApi.setSelectedElement(null, true);
            }

            @Override
            public void onElementMove(OverlayBean overlayBean, ClipListener.ClipAlignment clipAlignment, float v, float v1) {

            }

            @Override
            public void onElementChanged(OverlayBean overlayBean, TimeMark timeMark) {

            }

            @Override
            public void onDragEnd() {

            }

            // Called for each phase of a drag. Start snapshots the effect, and every phase, Start
            // included, is forwarded to EffectUtils.addEffect with the start time and clone taken
            // at Start.
            @Override
            public void onElementDrop(OverlayBean overlayBean, long start, long end, int layerType, int newLayerType, DragPhase phase, ClipListener.ClipAlignment clipAlignment) {
                if (boardManager.getCurrentBoard() == BoardType.KIT) {
                    return;
                }

                if (phase == DragPhase.Start) {
                    startTime = (int) start;
                    OverlayBean.OverlayType overlayType = overlayBean.overlayType;
                    // Maps the overlay type to the numeric effect group used for the lookup; for a
                    // Subtitle overlay type becomes 3 and findEffect searches that group for the
                    // overlay's engineId, while unlisted types keep -1.
                    int type = -1;
                    if (overlayType == OverlayBean.OverlayType.Sticker
                            || overlayType == OverlayBean.OverlayType.Giltch) {
                        type = 8;
                    } else if (overlayType == OverlayBean.OverlayType.Subtitle) {
                        type = 3;
                    } else if (overlayType == OverlayBean.OverlayType.Pic_pip
                            || overlayType == OverlayBean.OverlayType.Video_pip
                            || overlayType == OverlayBean.OverlayType.Gif_pip) {
                        type = 20;
                    } else if (overlayType == OverlayBean.OverlayType.SpecialSticker) {
                        type = 6;
                    } else if (overlayType == OverlayBean.OverlayType.Mosaic) {
                        type = 40;
                    }

                    try {
                        EffectDataModel model = engineProject.getAudioModel().findEffect(overlayBean.engineId, type);
                        // No matching effect ends the Start phase here, so addEffect is not called
                        // for that phase.
                        if (model == null) return;

                        // If cloning throws, the trace is printed and copiedModel keeps its
                        // earlier value for the rest of the drag.
                        copiedModel = model.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                EffectUtils.addEffect(startTime, overlayBean, start, end, layerType, newLayerType, phase, clipAlignment, engineProject, iTimelineApi, copiedModel, null);
            }
        };

        this.engineListener = new ChangeListener() {
            @Override
            public void onChanged(ModifyOperation operation) {
                // Failed operations are ignored.
                if (!operation.success()) return;

                // After a successful effect removal the sticker board opens; after a key-frame
                // reset the fake layer view is refreshed when it exists.
                if (operation instanceof RemoveEffectCommand) {
                    openEffectStickerBoard();

                } else if (operation instanceof KeyFrameResetAction) {
                    if(fakeLayerApi != null){
                        fakeLayerApi.refreshView();
                    }
                }
            }
        };

        // 特效面板
        effectPanel = new EffectBoard2(context, boardManager, iTimelineApi, vipController, stageApi);

        //注册VIP关键帧回调
        registerVipKeyFrameCallback();
    }

    /**
     * 获取坐标点 (x,y) 处的 EffectDataModel
     */
    final EffectDataModel findEffectAtPoint(float x, float y) {
        // Truncates the float touch point to integer pixels (12.9 becomes 12) and asks the audio
        // model for the effect at that point for the current playback position and preview size.
        return engineProject.getAudioModel().getEffectAtPoint(new Point((int) x, (int) y), engineProject.getStatus().getCore().getCurrentPosition(), engineProject.getStatus().getPreviewSize());
    }

    /**
     * Same point conversion as findEffectAtPoint, but queries getEffectInLayer;
     * EffectLocationListener tries this lookup first and falls back to findEffectAtPoint.
     */
    final EffectDataModel findEffectAtPointInLayer(float x, float y) {
        return engineProject.getAudioModel().getEffectInLayer(new Point((int)x, (int)y), engineProject.getStatus().getCore().getCurrentPosition(), engineProject.getStatus().getPreviewSize());

    }

    /**
     * 注册VIP关键帧回调
     * */
    private void registerVipKeyFrameCallback() {
        // When the key-frame VIP item is reset, key frames of the tracked effect groups are
        // reapplied.
        vipController.registerVipCallback(VipCode.VIP_KEY_FRAME, new VipController.VipItemCallback() {
            @Override
            public void onVipReset() {
                applyKeyFrameEffects();
            }
        });
    }

    /**
     * 应用特效关键帧编辑命令
     * */
    private void applyKeyFrameEffects() {
        // Without a project there are no effects to collect, so nothing is applied.
        if(engineProject == null){
            return;
        }
        // Gathers effects of the same five groups the drop handler maps overlay types to; a null
        // list is skipped, so a project with none still issues a reset with an empty list.
        List<EffectDataModel> effectModels = new ArrayList<>();
        List<EffectDataModel> stickerModels = engineProject.getAudioModel().getEffectList(8);
        List<EffectDataModel> subtitleModels = engineProject.getAudioModel().getEffectList(3);
        List<EffectDataModel> specialStickerModels = engineProject.getAudioModel().getEffectList(6);
        List<EffectDataModel> mosaicModels = engineProject.getAudioModel().getEffectList(40);
        List<EffectDataModel> pipModels = engineProject.getAudioModel().getEffectList(20);


        if(stickerModels != null){
            effectModels.addAll(stickerModels);
        }
        if(subtitleModels != null){
            effectModels.addAll(subtitleModels);
        }
        if(specialStickerModels != null){
            effectModels.addAll(specialStickerModels);
        }
        if(mosaicModels != null){
            effectModels.addAll(mosaicModels);
        }
        if(pipModels != null){
            effectModels.addAll(pipModels);
        }

        // All collected effects go into one action; if the engine reports it to engineListener as
        // a successful operation, the fake layer is refreshed.
        KeyFrameResetAction options = new KeyFrameResetAction(effectModels);
        engineProject.setOptions(options);
    }


    /**
     * Selects the timeline element with the model's unique id, shows the effect board and switches
     * to the board for that element; it stops silently when the model is null, no element matches,
     * or the element has no effect resource.
     */
    final void selectEffectOnTimeline(EffectDataModel model) {
        if (model == null) return;

        OverlayBean overlayBean = iTimelineApi.getElementApi().findElement(model.getUniqueId());
        if (overlayBean == null) return;

        if (!EffectBoardHelper.hasEffectResource(engineProject, overlayBean)) return;

        iTimelineApi.selectElement(overlayBean, true);
        boardManager.showBoard(BoardType.EFFECT, null);

        EffectBoardHelper.switchEffectBoard(boardManager, overlayBean, engineProject);
    }

    /**
     * A non-null model shows the clip board and opens its end board, and a null model does
     * nothing; EffectLocationListener calls this with the point-lookup result after the in-layer
     * lookup missed.
     */
    final void openClipBoard(EffectDataModel audioEffectModel) {
        if (audioEffectModel != null) {
            boardManager.showBoard(BoardType.CLIP, null);
            EffectBoardHelper.openClipEndBoard(boardManager);
        }
    }

    @Override
    public void onBoardData(BoardType from, Object data) {
        // refreshExpanded gets the inverted flag, so FlagHolder(true) collapses the panel and
        // FlagHolder(false) expands it.
        if (data instanceof FlagHolder) {
            FlagHolder flagHolder = (FlagHolder) data;
            effectPanel.refreshExpanded(!flagHolder.flag);
        }

        // Checked separately from the FlagHolder branch, so each kind of data is handled on its
        // own.
        if (data == REFRESH_SIGNAL) {
            applyKeyFrameEffects();
        }
    }

    @Override
    public boolean isVipFree() {
        // Key-frame features count as free when the VIP key-frame item is not locked.
        return !vipController.isVipLocked(VipCode.VIP_KEY_FRAME);
    }

    /**
     * Switches from the effect board to the sticker board, passing FlagHolder(false) when
     * EffectRangeUtils reports a single first effect and FlagHolder(true) otherwise.
     */
    protected void openEffectStickerBoard() {
        BoardType from = BoardType.EFFECT;
        BoardType to = BoardType.EFFECT_STICKER;

        if (EffectRangeUtils.isSingleFirstEffect(engineProject)) {
            boardManager.switchBoard(from, to,new FlagHolder(false));

        } else {
            boardManager.switchBoard(from, to,new FlagHolder(true));
        }
    }

    @Override
    public void onHide(Object data) {
        // Pausing the panel and detaching listeners stops pause, seek, timeline and engine
        // callbacks while the board is hidden; onResume attaches them again.
        if (effectPanel != null) effectPanel.onPause();

        iTimelineApi.getElementApi().setListener(null);

        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().unregister(effectChangeListener);
            engineProject.removeListener(engineListener);
        }

        // VIP handling is inactive while hidden and activated again in onResume.
        vipController.setActive(false);
    }

    @Override
    public void handleIntent(EditorIntentInfo2 info) {
        super.handleIntent(info);
        if (info == null) return;

        switch (info.todoCode) {
            // 字幕模板编辑
            case 450009:
                boardManager.showBoard(BoardType.EFFECT_SUBTITLE, info);
                break;
            // 贴纸模板编辑
            case 450010:
                boardManager.showBoard(BoardType.EFFECT_STICKER, info);
                break;
            // 特效模板编辑
            case 450011:
                boardManager.showBoard(BoardType.EFFECT_FX, info);
                break;

            case 450012:
                boardManager.showBoard(BoardType.EFFECT_COLLAGE, info);
                break;
            case 450013:
                boardManager.showBoard(BoardType.EFFECT_MOSAIC, info);

                break;
            default:
                break;
        }
    }

    @Override
    public void onProjectReady(EngineProject project) {
        super.onProjectReady(project);
        // The location listener is attached as soon as the project exists, independent of
        // onResume.
        fakeLayerApi.setLocationListener(locationListener);

        if (effectPanel != null) {
            // The panel receives the same project so its own lookups use it.
            effectPanel.setProject(project);
        }

        engineProject.addListener(engineListener);
    }

    @Override
    public View getView() {
        // effectPanel is assigned in the constructor, so the panel's content view is always
        // available here.
        return effectPanel.getContentView();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sticker, subtitle and FX template request codes are handled; any other code
        // returns false.
        if (requestCode == TemplateType.STICKER.getTypeId()
                || requestCode == TemplateType.SUBTITLE.getTypeId()
                || requestCode == TemplateType.FX.getTypeId()) {
            if (data == null) return false;
            String groupCode = data.getStringExtra("TEMPLATE_GROUP_CODE");
            String templateCode = data.getStringExtra("TEMPLATE_CODE");
            // A missing or empty group code rejects the result; the template code may be null and
            // is passed on as it is.
            if (TextUtils.isEmpty(groupCode)) return false;

            EditorIntentInfo2 info = new EditorIntentInfo2();
            info.groupCode = groupCode;
            info.templateId = templateCode;

            if (requestCode == TemplateType.STICKER.getTypeId()) {
                boardManager.showBoard(BoardType.EFFECT_STICKER, info);

            } else if (requestCode == TemplateType.SUBTITLE.getTypeId()) {
                boardManager.showBoard(BoardType.EFFECT_SUBTITLE, info);

            } else if (requestCode == TemplateType.FX.getTypeId()) {
                boardManager.showBoard(BoardType.EFFECT_FX, info);
            }

            // true marks the result as consumed once a matching sub-board was shown.
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are never consumed by this board.
        return false;
    }

    @Override
    public void onDestroy() {
        // onDestroy releases the panel and the location listener that onHide leaves in place.
        if (effectPanel != null) effectPanel.onDestroy();

        fakeLayerApi.setLocationListener(null);
    }

    @Override
    public void onResume() {
        // On resume the fake layer is put in fine-tune mode and the timeline in sticker state,
        // then the panel and all listeners are attached.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
        iTimelineApi.setState(BaseSuperTimeLine.TimelineState.Sticker);
        if (effectPanel != null) {
            effectPanel.onResume();
        }

        fakeLayerApi.setLocationListener(locationListener);

        iTimelineApi.getElementApi().setListener(timelineListener);

        if (engineProject != null) {
            engineProject.getStatus().getStateHandlers().register(effectChangeListener);
            engineProject.addListener(engineListener);
        }
        // The hover overlay is hidden but left interactive while this board is active.
        hoverApi.setShow(false);
        hoverApi.setInteractive(true);

        // Matches the setActive(false) in onHide.
        vipController.setActive(true);

    }

}
