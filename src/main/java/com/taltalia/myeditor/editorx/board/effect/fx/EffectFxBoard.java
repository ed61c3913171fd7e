/*
 * Hosts the fx editing panel (an FxOpView) as a board and connects it to the timeline, the engine
 * model and the template database. On enter or type change, the board reads the selected overlay's
 * effect from the engine. It looks up that effect's template and has the page adapter open the
 * matching package and template, or no selection if none is found. While the board is entered,
 * timeline drag, move and key-frame events reach the panel through a shared listener. The board's
 * lifecycle, back and activity-result calls are handed to the panel.
 */
package com.taltalia.myeditor.editorx.board.effect.fx;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.effect.EffectBoardHelper;
import com.taltalia.myeditor.editorx.board.effect.EffectUtils;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.TemplateDbManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.HashMap;

public class EffectFxBoard extends BaseBoard2 {

    /**
     * Timeline offset recorded when a drag starts and passed to EffectUtils.addEffect on every
     * later phase of the same drag.
     */
    private int startTime;
    /**
     * Effect state taken at drag start, so the rest of the drag works against the original model
     * rather than one already moved.
     */
    private EffectDataModel cachedModel;
    /**
     * Installed on the timeline view by onBoardEnter; each callback passes the event to fxOpView.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {
        @Override
        public void onElementSelected(OverlayBean overlay) {
            // Overlays without an effect resource are ignored, so selecting them keeps this board
            // as it is.
            if (!EffectBoardHelper.hasEffectResource(engineService, overlay)) {
                return;
            }
            // Clears the panel's selection before switching, so it does not keep showing the
            // previous effect.
            if (fxOpView != null) {
                fxOpView.getController().resetSelection();
            }
            EffectBoardHelper.switchEffectBoard(boardService, overlay, engineService);
        }

        @Override
        public void onElementDrop(OverlayBean overlay, long offset, long length,
                                  int laneId, int targetLaneId, DragPhase dragState, ClipListener.ClipAlignment dragType) {
            // Start is the only phase that captures startTime and the snapshot; later phases reuse
            // them, so a drag without a Start phase works with the values of the previous drag.
            if (dragState == DragPhase.Start) {
                startTime = (int) offset;
                cachedModel = fxOpView.getController().snapshotEffect();
                if (fxOpView != null) {
                    // Panel refreshes stay off for the whole drag and are turned back on at End.
                    fxOpView.allowRefresh = false;
                }
            }
            // Called on every phase. It gets the start offset, the snapshot and the panel's effect
            // state, and returns the resulting model, which is null when nothing was placed.
            EffectDataModel effectModel = EffectUtils.addEffect(startTime, overlay, offset, length,
                    laneId, targetLaneId, dragState, dragType, engineService, iTimelineApi, cachedModel,
                    fxOpView.getController().getEffectState());

            if (dragState == DragPhase.End && fxOpView != null) {
                fxOpView.allowRefresh = true;
            }
            // Reselects the panel's own bean only after a finished drag that produced a model.
            if (dragState == DragPhase.End && fxOpView != null && effectModel != null) {
                iTimelineApi.selectPopBean(fxOpView.getSelfPopbean(), false);
            }
            if (fxOpView != null) {
                fxOpView.onPopBeanChanged(overlay);
            }
        }

        @Override
        public void onElementChanged(OverlayBean popBean, TimeMark model) {
            if (fxOpView != null) {
                fxOpView.setKeyFramePoint(popBean, model);
            }
        }

        @Override
        public void onElementMove(OverlayBean overlay, ClipListener.ClipAlignment dragType, float moveX, float moveY) {
            if (fxOpView != null) {
                fxOpView.onPopBeanMoved(overlay, dragType, moveX, moveY);
            }
        }

        @Override
        public void onDragEnd() {
            if (fxOpView != null) {
                fxOpView.finishDrag();
            }
        }

        // Every call ends the panel's current action, whichever value isEnable has.
        @Override
        public void setTouchEnable(boolean isEnable) {
            if (fxOpView != null) {
                fxOpView.finish();
            }
        }
    };
    private FxOpView fxOpView;

    /**
     * The panel is built once, here, from services that BaseBoard2 exposes, and the board keeps it
     * for its whole life.
     */
    public EffectFxBoard(HashMap<Class, Object> services) {
        super(services);
        fxOpView = new FxOpView(context, boardService, iTimelineApi, fakeLayerApi, vipController, miniProgressController);
        fxOpView.setTitleApi(titleApi);
    }

    @Override
    public void onBoardTypeSet(BoardType boardType, Object info) {
        // Only EFFECT updates carrying an OverlayBean are handled; anything else leaves the panel
        // unchanged.
        if (boardType != BoardType.EFFECT) {
            return;
        }
        if (!(info instanceof OverlayBean)) {
            return;
        }

        fxOpView.setIsInitFirstItem(true);
        OverlayBean overlay = (OverlayBean) info;
        fxOpView.setPopBean(overlay);

        // 获取特效id
        EffectDataModel effectModel = engineService.getAudioModel().getEffect(overlay.engineId, 6);
        if (effectModel == null) {
            return;
        }
        // The template code comes from the effect file path. A database hit opens that template's
        // group and template; a miss loads with empty codes. A path with no XytInfo loads nothing
        // here.
        XytInfo xytInfo = TemplateUtils.getXytInfoByPath(effectModel.getEffectPath());
        if (xytInfo != null) {
            QETemplateInfo qetp = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(
                    TemplateIdUtil.toTtidString(xytInfo.ttidLong));
            if (qetp != null) {
                // needsRefresh is false because the selection comes from an existing effect, not
                // from the template store.
                fxOpView.getFxPageAdapter().needsRefresh = false;
                fxOpView.getFxPageAdapter().loadPackages(qetp.groupCode, qetp.templateCode, TemplateType.FX);
            } else {
                fxOpView.getFxPageAdapter().needsRefresh = false;
                fxOpView.getFxPageAdapter().loadPackages("", "", TemplateType.FX);
            }
        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * The panel gets onEnter first. After the base enter work and the hover flag, the pages load
     * according to the type of info. The timeline listener is installed last.
     */
    @Override
    public void onBoardEnter(Object info) {
        super.onBoardEnter(info);
        if (fxOpView != null) {
            fxOpView.onEnter(info);
        }
        enterBoard();
        if (hoverService != null) {
            hoverService.setBoardActive(true);
        }
        if (fxOpView != null) {
            if (info instanceof OverlayBean) {
                fxOpView.setIsInitFirstItem(true);
                OverlayBean overlay = (OverlayBean) info;
                fxOpView.setPopBean(overlay);
                EffectDataModel effectModel = engineService.getAudioModel().getEffect(overlay.engineId, 6);
                if (effectModel == null) {
                    // An overlay with no effect in the engine closes the board and returns before
                    // the timeline listener is installed.
                    boardService.closeBoard(boardService.getCurrentBoard());
                    return;
                }
                XytInfo xytInfo = TemplateUtils.getXytInfoByPath(effectModel.getEffectPath());
                if (xytInfo != null) {
                    QETemplateInfo qetp = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(
                            TemplateIdUtil.toTtidString(xytInfo.ttidLong));
                    if (qetp != null) {
                        fxOpView.getFxPageAdapter().needsRefresh = false;
                        fxOpView.getFxPageAdapter().loadPackages(qetp.groupCode, qetp.templateCode, TemplateType.FX);
                    } else {
                        fxOpView.getFxPageAdapter().needsRefresh = false;
                        fxOpView.getFxPageAdapter().loadPackages("", "", TemplateType.FX);
                    }
                } else {
                    fxOpView.getFxPageAdapter().needsRefresh = false;
                    fxOpView.getFxPageAdapter().loadPackages("", "", TemplateType.FX);
                }
            } else if (info instanceof EditorIntentInfo2) {
                EditorIntentInfo2 config = (EditorIntentInfo2) info;
                fxOpView.getFxPageAdapter().needsRefresh = true;
                fxOpView.getFxPageAdapter().loadPackages(config.groupCode, config.templateId, TemplateType.FX);
            } else {
                fxOpView.getFxPageAdapter().needsRefresh = true;
                fxOpView.getFxPageAdapter().loadPackages("", "", TemplateType.FX);
            }
        }
        iTimelineApi.getTimelineView().setElementListener(timelineListener);
    }

    @Override
    public void onBoardUpdate(Object info) {
        super.onBoardUpdate(info);
        if (fxOpView != null) {
            if (info instanceof OverlayBean) {
                fxOpView.setIsInitFirstItem(true);
                OverlayBean overlay = (OverlayBean) info;
                fxOpView.setPopBean(overlay);
            }
        }
    }

    @Override
    public void onBoardPause(Object info) {
        fxOpView.onPause();
    }

    /**
     * Hands the new project to the panel and, when the board is active, runs onResume so the panel
     * shows it at once.
     */
    @Override
    public void onProjectChanged(EngineProject project) {
        super.onProjectChanged(project);
        if (fxOpView != null) {
            fxOpView.updateProject(project);
            if (isActive) {
                onResume();
            }
        }
    }

    @Override
    public View getView() {
        return fxOpView;
    }

    /**
     * While the panel exists it alone decides the result; the base class is asked only when it is
     * null.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intentInfo) {
        if (fxOpView != null) {
            return fxOpView.handleActivityResult(requestCode, resultCode, intentInfo);
        }
        return super.onActivityResult(requestCode, resultCode, intentInfo);
    }

    @Override
    public boolean onBackPressed() {
        if (fxOpView != null) {
            return fxOpView.onBackPressed();
        }
        return super.onBackPressed();
    }

    /**
     * Order reverses onBoardEnter: the panel is destroyed, the hover flag is cleared, then
     * exitBoard runs.
     */
    @Override
    public void onDestroy() {
        if (fxOpView != null) {
            fxOpView.onDestroy();
        }
        if (hoverService != null) {
            hoverService.setBoardActive(false);
        }
        exitBoard();
    }

    /**
     * Does nothing until an engine service is present.
     */
    @Override
    public void onResume() {
        if (engineService == null) {
            return;
        }
        if (fxOpView != null) {
            fxOpView.onResume();
        }
    }
}
