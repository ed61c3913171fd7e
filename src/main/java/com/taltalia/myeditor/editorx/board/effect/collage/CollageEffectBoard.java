/*
 * Hosts the collage effect editing panel in the editor's board system. The constructor builds a
 * CollageOpView2 from the services held by the base class, and most lifecycle calls (show, update,
 * hide, resume, pause, destroy, back, activity result, project load) are forwarded to that view
 * when it exists. An OverlayBean passed as a board parameter picks the collage item the view
 * edits, and each time one is passed the view is told to init its first item. On resume the board
 * installs its own ElementEventListener on the timeline's element board, so timeline drags, moves
 * and selections reach the view and the engine. A drag keeps its starting time and effect snapshot
 * in two fields between its Start phase and its later phases.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerApi;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.effect.EffectBoardHelper;
import com.taltalia.myeditor.editorx.board.effect.EffectUtils;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;

import java.util.HashMap;

public class CollageEffectBoard extends BaseBoard2 {

    /**
     * Timeline start of the dragged item as reported in the drag's Start phase, truncated to int,
     * and reused for every later phase of the same drag.
     */
    private int startTime;
    /**
     * Effect snapshot taken from the controller when a drag starts, handed unchanged to
     * EffectUtils.addEffect on each phase until the next Start replaces it.
     */
    private EffectDataModel effectModel;

    private CollageOpView2 opView;

    public CollageEffectBoard(HashMap<Class, Object> services) {
        super(services);
        // Built once; it is the board's view (getView) and the target of every forwarded lifecycle
        // call.
        opView = new CollageOpView2(context, boardController, iTimelineApi, fakeLayerApi, vipController, miniProgressController);
        opView.setTitleApi(titleApi);
    }

    /**
     * Entering EFFECT with an OverlayBean points the view at that item; entering the collage
     * image-cut board pushes the player's current position to the view, tagged as coming from the
     * timeline.
     */
    @Override
    public void onBoardChange(BoardType currentBoard, Object param) {
        if (opView != null) {
            if (currentBoard == BoardType.EFFECT && param instanceof OverlayBean) {
                opView.setIsInitFirstItem(true);
                OverlayBean popBean = (OverlayBean) param;
                opView.setPopBean(popBean);
            } else if (currentBoard == BoardType.EFFECT_COLLAGE_IMAGE_CUT) {
                opView.onPlayerProgress(engineService.getStatus().getCore().getCurrentPosition(), PlayerApi.PlayerCore.PlaySource.TIME_LINE);
            }
        }
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    /**
     * The view gets onBoardShow before the refresh and before any bean is set; hover is enabled on
     * each show and disabled only in onDestroy.
     */
    @Override
    public void onShow(Object param) {
        super.onShow(param);
        if (opView != null) {
            opView.onBoardShow(param);
        }
        refreshBoard();
        if (hoverService != null) {
            hoverService.setEnabledState(true);
        }
        if (opView != null && param instanceof OverlayBean) {
            opView.setIsInitFirstItem(true);
            OverlayBean popBean = (OverlayBean) param;
            // the effect is gone from the engine, so this board has nothing to edit
            if (engineService.getAudioModel().getEffect(popBean.engineId, 20) == null) {
                boardController.hideBoard(boardController.getCurrentBoard());
                return;
            }
            opView.setPopBean(popBean);
        }
    }

    @Override
    public void onUpdate(Object param) {
        super.onUpdate(param);
        if (opView != null) {
            if (param instanceof OverlayBean) {
                opView.setIsInitFirstItem(true);
                OverlayBean popBean = (OverlayBean) param;
                opView.setPopBean(popBean);
            }
        }
    }

    /**
     * Hiding only pauses the view; the timeline listener installed by onResume and the hover state
     * are left as they are.
     */
    @Override
    public void onHide(Object param) {
        if (opView != null) {
            opView.onPause();
        }
    }

    /**
     * If the board is already active when the project loads, onResume runs now, which also
     * installs the timeline listener.
     */
    @Override
    public void onProjectLoaded(EngineProject project) {
        super.onProjectLoaded(project);
        if (opView != null) {
            opView.bindProject(project);
            if (isActive) {
                onResume();
            }
        }
    }

    @Override
    public View getView() {
        return opView;
    }

    /**
     * When the view exists, its answer is returned and the base class is not asked.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (opView != null) {
            return opView.onViewActivityResult(requestCode, resultCode, data);
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same rule as activity results: the view decides whenever it exists.
     */
    @Override
    public boolean onBackPressed() {
        if (opView != null) {
            return opView.onBackPressed();
        }
        return super.onBackPressed();
    }

    /**
     * Teardown order is view first, then hover off, then the base class's releaseBoard.
     */
    @Override
    public void onDestroy() {
        if (opView != null) {
            opView.onDestroy();
        }
        if (hoverService != null) {
            hoverService.setEnabledState(false);
        }
        releaseBoard();
    }

    /**
     * Does nothing until the engine service exists; otherwise resumes the view and points the
     * timeline element board at this board's listener.
     */
    @Override
    public void onResume() {
        if (engineService == null) {
            return;
        }
        if (opView != null) {
            opView.onResume();
        }
        iTimelineApi.getElementBoard().setElementListener(timelineListener);
    }

    /** The editor's pause: the op view's pause, as onResume hands it its resume. */
    @Override
    public void onPause() {
        if (opView != null) {
            opView.onPause();
        }
    }

    /**
     * Listener that onResume installs on the timeline element board.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {

        @Override
        public void onElementDrop(OverlayBean popBean, long startPos, long endPos, int index, int newIndex, DragPhase state, ClipListener.ClipAlignment alignment) {
            // Only the Start phase records the origin and snapshot; every later phase of the drag
            // reuses them.
            if (state == DragPhase.Start) {
                startTime = (int) startPos;
                effectModel = opView.getController().snapshotEffect();
                if (opView != null) {
                    opView.dragFinished = false;
                }
            }
            // Every phase, Start included, goes through EffectUtils.addEffect; the returned model
            // is used only at End.
            EffectDataModel modelEtd = EffectUtils.addEffect(startTime, popBean, startPos, endPos, index, newIndex, state, alignment, engineService, iTimelineApi, effectModel, opView.getController().getDragContext());
            if (state == DragPhase.End && opView != null) {
                opView.dragFinished = true;
            }
            // A non-null result at End reselects the view's own bean on the timeline, with false
            // as the second argument.
            if (state == DragPhase.End && opView != null && modelEtd != null) {
                iTimelineApi.selectBean(opView.getSelfPopbean(),false);
            }
            // The view is refreshed with the dragged bean on every phase.
            if (opView != null) {
                opView.onBeanUpdated(popBean);
            }
        }

        @Override
        public void onElementChanged(OverlayBean popbean, TimeMark timeMark) {
            if (opView != null) {
                opView.setKeyFramePoint(popbean, timeMark);
            }
        }

        // Selecting an element with no effect resource is ignored; otherwise the view leaves
        // editing before the helper switches to the board for that bean.
        @Override
        public void onElementSelected(OverlayBean popBean) {
            if (!EffectBoardHelper.hasEffectResource(engineService, popBean)) {
                return;
            }
            if (opView != null) {
                opView.getController().exitEditing();
            }
            EffectBoardHelper.switchEffectBoard(boardController, popBean, engineService);
        }

        // Any call, true or false, finishes the view; the flag itself is not read.
        @Override
        public void setTouchEnable(boolean touchEnable) {
            if (opView != null) {
                opView.finish();
            }
        }

        @Override
        public void onElementMove(OverlayBean popBean, ClipListener.ClipAlignment alignment, float relativeOffsetX, float offsetX) {
            if (opView != null) {
                opView.onBeanMove(popBean, alignment, relativeOffsetX, offsetX);
            }
        }

        @Override
        public void onDragEnd() {
            if (opView != null) {
                opView.onTimelineDragEnd();
            }
        }
    };
}
