/*
 * Hosts the sticker editing panel and picks which sticker package page to open for whatever
 * started the board. The constructor builds a StickerOpView from the base board's services.
 * loadData and applyEffectType pick that page from the parameter: an existing overlay's effect
 * file (an xyt template looked up in the template database, a gif, or anything else), an
 * EditorIntentInfo2's group and template codes, or the default empty codes. onResume installs a
 * timeline listener that forwards selection, drag, move and key-frame events to the op view.
 * Pause, back, activity result and destroy are handed to the op view, and destroy also marks the
 * panel as no longer shown.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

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

public class StickerBoard extends BaseBoard2 {

    private StickerOpView stickerOpView;
    /**
     * Effect snapshot taken when a drag starts; it is passed to every EffectUtils.addEffect call
     * until the next Start phase.
     */
    private EffectDataModel initialModel;
    /**
     * Timeline time at drag start, narrowed to int by a cast; 12345L becomes 12345. It is reused
     * by the later phases of the same drag.
     */
    private int startPos;

    /**
     * Installed in onResume, so timeline element events reach the op view only after the board has
     * resumed with a project.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {

        @Override
        public void onElementSelected(OverlayBean overlayBean) {
            // A selected element with no effect resource is ignored. Otherwise the op view's
            // selection is cleared before control moves to the matching effect board.
            if (!EffectBoardHelper.hasEffectResource(project, overlayBean)) {
                return;
            }
            if (stickerOpView != null) {
                stickerOpView.getController().clearSelection();
            }
            EffectBoardHelper.switchEffectBoard(boardManager, overlayBean, project);
        }

        @Override
        public void onElementDrop(OverlayBean overlayBean, long currentTime, long seekCursor, int actType, int originalTrackIndex, DragPhase dragPhase, ClipListener.ClipAlignment alignment) {
            // Start, and only Start, records the position and snapshot used by the Move and End
            // phases of the same drag.
            if (dragPhase == DragPhase.Start) {
                startPos = (int) currentTime;
                initialModel = stickerOpView.getController().snapshotEffect();
                // clicks on the op view stay disabled while the element is dragged
                if (stickerOpView != null) {
                    stickerOpView.clickEnabled = false;
                }
            }
            // Runs for every phase, Start included, with the start position and snapshot from this
            // drag's Start. A null result at End skips the timeline refresh below.
            EffectDataModel dataModel = EffectUtils.addEffect(startPos, overlayBean, currentTime, seekCursor, actType, originalTrackIndex, dragPhase, alignment, project, iTimelineApi, initialModel, stickerOpView.getController().getCurrentEffect());
            if (dragPhase == DragPhase.End) {
                if (stickerOpView != null) {
                    stickerOpView.clickEnabled = true;
                }
            }
            // The op view's own bean is redrawn on the timeline only when the drop produced an
            // effect model.
            if (dragPhase == DragPhase.End) {
                if (stickerOpView != null && dataModel != null) {
                    iTimelineApi.refreshBean(stickerOpView.getSelfPopbean(), false);
                }
            }
            // The op view sees the dropped bean on every phase, after the effect has been written
            // and clicks re-enabled.
            if (stickerOpView != null) {
                stickerOpView.handleElementDrop(overlayBean);
            }
        }

        @Override
        public void onElementChanged(OverlayBean overlayBean, TimeMark timeMark) {
            if (stickerOpView != null) {
                stickerOpView.setKeyFramePoint(overlayBean, timeMark);
            }
        }

        @Override
        public void onElementMove(OverlayBean overlayBean, ClipListener.ClipAlignment alignment, float x, float y) {
            if (stickerOpView != null) {
                stickerOpView.handleElementMove(overlayBean, alignment, x, y);
            }
        }

        @Override
        public void onDragEnd() {
            if (stickerOpView != null) {
                stickerOpView.onDragEnd();
            }
        }

        @Override
        public void setTouchEnable(boolean enable) {
            // The op view is finished on every call, whatever the value of enable.
            if (stickerOpView != null) {
                stickerOpView.finish();
            }
        }
    };

    public StickerBoard(HashMap<Class, Object> serviceMap) {
        // The base constructor fills context, boardManager, iTimelineApi, stickerTarget, vipApi
        // and panelController. The target is cleared before the op view is built around it.
        super(serviceMap);
        stickerTarget.setTarget(null);
        stickerOpView = new StickerOpView(context, boardManager, iTimelineApi, stickerTarget, vipApi, panelController);
        stickerOpView.setTitleApi(titleApi);
    }

    @Override
    public void applyEffectType(BoardType boardType, Object param) {
        if (boardType != BoardType.EFFECT || !(param instanceof OverlayBean)) {
            return;
        }
        stickerOpView.setIsInitFirstItem(true);
        OverlayBean overlayBean = (OverlayBean) param;
        // The pop bean is set before the lookup, so it stays bound even when no effect model is
        // found.
        stickerOpView.setPopBean(overlayBean);
        
        // The effect is found in the project's audio model by the overlay's engine id.
        EffectDataModel dataModel = project.getAudioModel()
                .getEffect(overlayBean.engineId, 8);
        if (dataModel == null) {
            return;
        }
        if (dataModel.getEffectPath().endsWith("xyt")) {
            XytInfo xytInfo = TemplateUtils.getXytInfo(dataModel.getEffectPath());
            if (xytInfo != null) {
                // The template's long ttid is turned into its hex code for the database lookup. A
                // hit opens that template's group and template, and a miss falls back to the empty
                // codes.
                QETemplateInfo templateInfo = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(TemplateIdUtil.ttidLongToHex(xytInfo.ttidLong));
                if (templateInfo != null) {
                    // Every overlay-based load turns needsRefresh off. Only the EditorIntentInfo2
                    // branch in loadData turns it on.
                    stickerOpView.getStickerPageAdapter().needsRefresh = false;
                    stickerOpView.getStickerPageAdapter().loadPackages(templateInfo.groupCode, templateInfo.templateCode, TemplateType.STICKER);
                } else {
                    stickerOpView.getStickerPageAdapter().needsRefresh = false;
                    stickerOpView.getStickerPageAdapter().loadPackages("", "", TemplateType.STICKER);
                }
            }
        } else if (dataModel.getEffectPath().endsWith("gif")) {
            // The gif path is marked as selected before the "gif_id" group is loaded, so that page
            // can show it as chosen.
            stickerOpView.getStickerPageAdapter().onEffectSelected(dataModel.getEffectPath());
            stickerOpView.getStickerPageAdapter().needsRefresh = false;
            stickerOpView.getStickerPageAdapter().loadPackages("gif_id", "", TemplateType.STICKER);
        }
    }

    @Override
    public boolean isInterceptEnabled() {
        return false;
    }

    @Override
    public void loadData(Object param) {
        // Order matters: base load, op view binding, state reset and panel shown all happen before
        // the package page is chosen.
        super.loadData(param);
        if (stickerOpView != null) {
            stickerOpView.bindData(param);
        }
        resetState();
        if (panelController != null) {
            panelController.setBoardShown(true);
        }

        if (stickerOpView != null) {
            if (param instanceof OverlayBean) {
                stickerOpView.setIsInitFirstItem(true);
                OverlayBean overlayBean = (OverlayBean) param;
                stickerOpView.setPopBean(overlayBean);

                EffectDataModel dataModel = project.getAudioModel()
                        .getEffect(overlayBean.engineId, 8);
                if (dataModel == null) {
                    // An overlay whose effect no longer exists closes whichever board is current
                    // instead of opening an empty page.
                    boardManager.hideBoard(boardManager.getCurrentBoard());
                    return;
                }
                // Here the xyt info is read whatever the file extension. The gif check runs only
                // when no xyt info is found, and any other file opens the default page.
                XytInfo xytInfo = TemplateUtils.getXytInfo(dataModel.getEffectPath());
                if (xytInfo != null) {
                    QETemplateInfo templateInfo = TemplateDbManager.getInstance().getInfoDao().queryByTemplateCode(TemplateIdUtil.ttidLongToHex(xytInfo.ttidLong));
                    if (templateInfo != null) {
                        stickerOpView.getStickerPageAdapter().needsRefresh = false;
                        stickerOpView.getStickerPageAdapter().loadPackages(templateInfo.groupCode, templateInfo.templateCode, TemplateType.STICKER);
                    } else {
                        stickerOpView.getStickerPageAdapter().needsRefresh = false;
                        stickerOpView.getStickerPageAdapter().loadPackages("", "", TemplateType.STICKER);
                    }
                } else {
                    if (dataModel.getEffectPath().endsWith("gif")) {
                        stickerOpView.getStickerPageAdapter().needsRefresh = false;
                        stickerOpView.getStickerPageAdapter().onEffectSelected(dataModel.getEffectPath());
                        stickerOpView.getStickerPageAdapter().loadPackages("gif_id", "", TemplateType.STICKER);
                    } else {
                        stickerOpView.getStickerPageAdapter().needsRefresh = false;
                        stickerOpView.getStickerPageAdapter().loadPackages("", "", TemplateType.STICKER);
                    }
                }
            } else if (param instanceof EditorIntentInfo2) {
                EditorIntentInfo2 editorIntentInfo = (EditorIntentInfo2) param;
                // Coming from the editor intent is the one case that asks the adapter to refresh,
                // then opens the group and template it names.
                stickerOpView.getStickerPageAdapter().needsRefresh = true;
                stickerOpView.getStickerPageAdapter().loadPackages(editorIntentInfo.groupCode, editorIntentInfo.templateId, TemplateType.STICKER);
            } else {
                stickerOpView.getStickerPageAdapter().needsRefresh = false;
                stickerOpView.getStickerPageAdapter().loadPackages("", "", TemplateType.STICKER);
            }
        }
    }

    @Override
    public void updatePopBean(Object param) {
        // Rebinds the op view to a new overlay without reloading any package page.
        super.updatePopBean(param);
        if (stickerOpView != null && param instanceof OverlayBean) {
            stickerOpView.setIsInitFirstItem(true);
            OverlayBean overlayBean = (OverlayBean) param;
            stickerOpView.setPopBean(overlayBean);
        }
    }

    @Override
    public void onPauseBoard(Object param) {
        if (stickerOpView != null) {
            stickerOpView.onPause();
        }
    }

    @Override
    public void onProjectChanged(EngineProject engineProject) {
        // The op view gets the new project. When the board is active, onResume reinstalls the
        // timeline listener for it.
        super.onProjectChanged(engineProject);
        if (stickerOpView != null) {
            stickerOpView.setProject(engineProject);
            if (isActive) {
                onResume();
            }
        }
    }

    @Override
    public View getView() {
        return stickerOpView;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reports unhandled when there is no op view.
        return stickerOpView != null && stickerOpView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return stickerOpView != null && stickerOpView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (stickerOpView != null) {
            stickerOpView.onDestroy();
        }
        if (panelController != null) {
            panelController.setBoardShown(false);
        }
        releaseState();
    }

    @Override
    public void onResume() {
        // Without a project, neither the op view is resumed nor the timeline listener installed.
        if (project == null) {
            return;
        }
        if (stickerOpView != null) {
            stickerOpView.onResume();
        }
        // Replaces any element listener the timeline had, so events go to this board until another
        // board sets its own.
        iTimelineApi.getElementApi().setListener(timelineListener);
    }

}
