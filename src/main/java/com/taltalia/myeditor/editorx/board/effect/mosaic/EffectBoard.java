/*
 * Hosts a MosaicBoard panel as an editor board and passes board lifecycle and timeline element
 * events on to it. The constructor builds the panel from the controllers inherited from
 * BaseBoard2, and setProject binds it to the project. onBoardSet and applyData hand it the
 * selected OverlayBean, and onResume registers the listener that turns timeline events into panel
 * calls. A drag's start frame and model are captured in its Start phase and reused by its later
 * phases. applyData switches to the default board when the bean's effect is not found in the
 * project.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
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

public class EffectBoard extends BaseBoard2{

    /**
     * 特效面板
     */
    private MosaicBoard effectPanel;

    public EffectBoard(HashMap<Class, Object> dependencyMap) {
        super(dependencyMap);

        // The panel is created once per board instance from the inherited controllers; titleApi is
        // set separately because the constructor does not take it.
        effectPanel = new MosaicBoard(boardController, timelineApi, panelApi, showController, context, vipController);
        effectPanel.setTitleApi(titleApi);
    }

    @Override
    public void onBoardSet(BoardType newBoardType, Object data) {
        super.onBoardSet(newBoardType, data);

        // Only an EFFECT board switch that carries an OverlayBean selects an item; any other type
        // or payload leaves the panel's current bean unchanged.
        if (newBoardType == BoardType.EFFECT && data instanceof OverlayBean) {
            OverlayBean popBean = (OverlayBean) data;

            effectPanel.setPopBean(popBean);
        }
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    @Override
    public void applyData(Object data) {
        super.applyData(data);

        if (effectPanel!=null) {
            // The panel is refreshed with the raw data before resetBoard runs, whatever the data's
            // type, including null.
            effectPanel.onRefresh(data);
        }

        resetBoard();
        // Non-bean data stops after the reset, so no bean is selected.
        if (effectPanel != null && data instanceof OverlayBean) {
            OverlayBean bean = (OverlayBean) data;

            // 找不到对应特效时返回默认面板
            if (engineProject.getAudioModel().findEffect(bean.engineId, 40) == null) {
                // Returning here leaves the panel's previous bean in place, because setPopBean
                // below is skipped.
                boardController.setBoard(boardController.getDefaultBoard());
                return;
            }

            effectPanel.setPopBean(bean);
        }
    }

    @Override
    public void onBoardPause(Object data) {

        if (effectPanel != null) {
            effectPanel.onPause();
        }
    }

    @Override
    public void setProject(EngineProject engineProject) {
        super.setProject(engineProject);
        // A second reference kept for this class; the timeline listener reads the inherited
        // engineProject instead. A null project leaves the panel unbound.
        this.project = engineProject;
        if (this.project != null) {
            effectPanel.bindProject(this.project);
        }
    }

    /**
     * Translates timeline host events into panel calls. It only receives events after onResume has
     * added it to the host.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {
        @Override
        public void onElementSelected(OverlayBean itemData) {
            // Items whose effect resource is missing are ignored, so the board stays as it is.
            if (!EffectBoardHelper.hasEffectResource(engineProject, itemData)) {
                return;
            }
            EffectBoardHelper.switchEffectBoard(boardController, itemData, engineProject);
        }

        @Override
        public void onElementDrop(OverlayBean itemData, long startTime, long endTime,
                                  int sourceLane, int targetLane, DragPhase phase, ClipListener.ClipAlignment clipAlignment) {
            // The Start phase records the drag's origin frame and the panel's current model. Later
            // phases of the same drag reuse these fields, so a drag that skips Start reuses values
            // left by the previous drag. startTime is narrowed from long to int.
            if (phase == DragPhase.Start) {
                dragStartFrame = (int) startTime;
                dragModel = effectPanel.getController().getCurrentModel();
            }

            // Every phase goes through EffectUtils.addEffect with both the start snapshot and the
            // current target model. A null result marks a phase that produced no model.
            EffectDataModel model = EffectUtils.addEffect(dragStartFrame, itemData, startTime, endTime, sourceLane, targetLane,
                    phase, clipAlignment, engineProject, timelineApi, dragModel, effectPanel.getController().getTargetModel());

            if (phase == DragPhase.End && effectPanel != null && model != null) {
                // The refresh runs only when the final phase yields a model. It casts the
                // controller to MosaicEffectController, so the panel's controller must be of that
                // type.
                timelineApi.refreshItem(((MosaicEffectController) effectPanel.getController()).getTimelineItem(), false);
            }
            if (effectPanel != null) {
                // Trim state is updated on every phase, including those where addEffect returned
                // null.
                effectPanel.onTrimUpdate(itemData);
            }
        }

        @Override
        public void onElementChanged(OverlayBean itemData, TimeMark timeMark) {
            if (effectPanel != null) {
                effectPanel.setKeyFramePoint(itemData, timeMark);
            }
        }

        @Override
        public void onElementMove(OverlayBean itemData, ClipListener.ClipAlignment clipAlignment, float x, float y) {
            if (effectPanel != null) {
                effectPanel.onTrimMove(itemData, clipAlignment, x, y);
            }
        }

        @Override
        public void onDragEnd() {
            if (effectPanel != null) {
                effectPanel.refreshTrimBar();
            }
        }

        @Override
        public void setTouchEnable(boolean enable) {
            if (effectPanel != null) {
                // The enable flag is not read; any call closes the panel.
                effectPanel.closeBoard();
            }
        }
    };

    /**
     * Drag state shared between the phases of one onElementDrop sequence; it is written only in
     * the Start phase.
     */
    private int dragStartFrame;
    private EffectDataModel dragModel;

    private EngineProject project;

    @Override
    public View getView() {
        return effectPanel.getContentView();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();

        if (effectPanel != null) {
            effectPanel.onActivityPause();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Activity results are not handled by this board.
        return false;
    }

    @Override
    public boolean onBackPressed() {

        if (effectPanel != null) {
            // The panel decides whether back is consumed. Without a panel the press is passed on.
            return effectPanel.confirmEdit();
        }

        return false;
    }

    @Override
    public void onDestroy() {

        if (effectPanel != null) {
            effectPanel.onDestroy();
        }

        // Hides the shared show controller before the board's resources are released.
        showController.setShow(false);

        releaseBoard();
    }

    @Override
    public void onResume() {

        if (effectPanel != null) {
            effectPanel.onResume();
        }

        // The listener is added on each resume so that timeline events reach this board.
        timelineApi.getTimelineHost().addListener(timelineListener);
    }
}
