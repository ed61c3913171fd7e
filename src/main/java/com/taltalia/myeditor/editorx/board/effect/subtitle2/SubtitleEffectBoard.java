package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.content.Intent;
import android.view.View;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.effect.EffectBoardHelper;
import com.taltalia.myeditor.editorx.board.effect.EffectUtils;
import com.taltalia.myeditor.editorx.board.timeline.ElementEventListener;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.supertimeline.DragPhase;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.ClipListener;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.HashMap;

/**
 * The EFFECT_SUBTITLE board: a BaseBoard2 around the SubtitleOpView2 panel (presets, keyboard,
 * font, style and animation tabs). Opened by the effect tab with null (add a new subtitle), with
 * an EditorIntentInfo2 (open a template group) or with the timeline's OverlayBean (edit it).
 */
public class SubtitleEffectBoard extends BaseBoard2 {

    private SubtitleOpView2 subtitleOpView;
    private EffectDataModel initialModel;
    private int startPos;

    /**
     * Timeline callbacks for subtitle elements, installed on the element API in onResume.
     */
    private ElementEventListener timelineListener = new ElementEventListener() {

        @Override
        public void onElementSelected(OverlayBean overlayBean) {
            if (!EffectBoardHelper.hasEffectResource(project, overlayBean)) {
                return;
            }
            EffectBoardHelper.switchEffectBoard(boardManager, overlayBean, project);
        }

        @Override
        public void onElementDrop(OverlayBean overlayBean, long currentTime, long seekCursor, int actType, int originalTrackIndex, DragPhase dragPhase, ClipListener.ClipAlignment alignment) {
            if (dragPhase == DragPhase.Start) {
                startPos = (int) currentTime;
                initialModel = subtitleOpView.getController().snapshotEffect();
            }
            EffectDataModel dataModel = EffectUtils.addEffect(startPos, overlayBean, currentTime, seekCursor, actType, originalTrackIndex, dragPhase, alignment, project, iTimelineApi, initialModel, subtitleOpView.getController().getCurEffectDataModel());
            if (dragPhase == DragPhase.End && dataModel != null) {
                subtitleOpView.onPopBeanUpdated(subtitleOpView.getCurrentPopbean());
            }
        }

        @Override
        public void onElementChanged(OverlayBean overlayBean, TimeMark timeMark) {
            subtitleOpView.setKeyFramePoint(overlayBean, timeMark);
        }

        @Override
        public void onElementMove(OverlayBean overlayBean, ClipListener.ClipAlignment alignment, float x, float y) {
            subtitleOpView.onTimelineSelect(overlayBean, alignment, x, y);
        }

        @Override
        public void onDragEnd() {
            subtitleOpView.refreshTrimBar();
        }

        @Override
        public void setTouchEnable(boolean enable) {
            subtitleOpView.finish();
        }
    };

    public SubtitleEffectBoard(HashMap<Class, Object> serviceMap) {
        super(serviceMap);
        subtitleOpView = new SubtitleOpView2(context, vipController, playerSurfaceHost);
        subtitleOpView.setupEditors(boardManager, iTimelineApi, fakeLayerApi, miniProgressController, titleController);
    }

    /**
     * An OverlayBean opens that subtitle for editing (add mode off); an EditorIntentInfo2 opens
     * the template group it names; anything else starts a new subtitle with the default bubble.
     */
    @Override
    public void loadData(Object param) {
        super.loadData(param);
        if (project != null) {
            subtitleOpView.bindController(this);
        }
        if (param instanceof OverlayBean) {
            OverlayBean overlayBean = (OverlayBean) param;
            subtitleOpView.setAddMode(false);
            subtitleOpView.setIsInitFirstItem(true);
            subtitleOpView.getAdapter().needsRefresh = false;
            subtitleOpView.getAdapter().loadPackages("", "", TemplateType.SUBTITLE);
            subtitleOpView.setPopBean(overlayBean);
        } else if (param instanceof EditorIntentInfo2) {
            EditorIntentInfo2 info = (EditorIntentInfo2) param;
            subtitleOpView.setAddMode(true);
            subtitleOpView.setIsInitFirstItem(false);
            subtitleOpView.getAdapter().needsRefresh = true;
            subtitleOpView.getAdapter().loadPackages(info.groupCode, info.templateId, TemplateType.SUBTITLE);
        } else {
            subtitleOpView.setAddMode(true);
            subtitleOpView.setIsInitFirstItem(true);
            subtitleOpView.getAdapter().needsRefresh = false;
            subtitleOpView.getAdapter().loadPackages("", "", TemplateType.SUBTITLE);
            subtitleOpView.setShowKeyBoard(true);
            // A new subtitle with the default bubble, where the template component installed it (the
            // last one made stays on the project, no longer the current one).
            subtitleOpView.getController().releaseCurEffect();
            // The controller hears the add (it takes the text's line from it) before the board's resume.
            subtitleOpView.getController().onResume();
            XytInfo bubble = TemplateUtils.getXytInfo(DEFAULT_BUBBLE_ID);
            subtitleOpView.applyPreset(bubble != null ? bubble.filePath : DEFAULT_BUBBLE, null);
        }
    }

    /** The built-in default bubble (the same file SubtitleOpView2 falls back to). */
    private static final String DEFAULT_BUBBLE = "assets_android://videoeditor/bubbleframe/0x0900000000000000.xyt";
    private static final long DEFAULT_BUBBLE_ID = 0x0900000000000000L;

    @Override
    public void updatePopBean(Object param) {
        super.updatePopBean(param);
        if (param instanceof OverlayBean) {
            subtitleOpView.setAddMode(false);
            subtitleOpView.setPopBean((OverlayBean) param);
        } else {
            // The panel's "add text" reopens this board while it slides out: a new subtitle, in the
            // edit panel a first opening shows.
            subtitleOpView.setChooseViewShow(true);
            loadData(param);
        }
    }

    @Override
    public void onProjectChanged(EngineProject engineProject) {
        super.onProjectChanged(engineProject);
        subtitleOpView.setProject(engineProject);
        if (isActive) {
            onResume();
        }
    }

    @Override
    public void onPauseBoard(Object param) {
        subtitleOpView.onPause();
    }

    @Override
    public View getView() {
        return subtitleOpView;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return subtitleOpView.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return subtitleOpView.onBackPressed();
    }

    @Override
    public void onActivityResume() {
        subtitleOpView.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        subtitleOpView.onActivityPause();
    }

    @Override
    public void onDestroy() {
        if (project != null) {
            subtitleOpView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        if (project == null) {
            return;
        }
        subtitleOpView.onResume();
        iTimelineApi.getElementApi().setListener(timelineListener);
    }
}
