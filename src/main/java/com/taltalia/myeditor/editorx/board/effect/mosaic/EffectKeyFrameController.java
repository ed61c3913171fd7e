/*
 * Connects a MosaicBoard and an effect controller to a KeyFrameEditor, which does the actual key
 * frame work. The constructor builds the editor once, with a context that reads the playhead from
 * the project core and the effect model from the effect controller. That context also reports a
 * fixed 100 percent scale and no mask value. Most methods pass straight through to a single editor
 * call, while setFakeLayerTarget decides where the on-screen layer points.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.effect.BaseEffectController;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameContext;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;

import xiaoying.engine.clip.QKeyFrameMaskData;

public class EffectKeyFrameController {
    private KeyFrameEditor keyFrameHelper;
    private MosaicBoard panel;
    private BaseEffectController effectHost;
    private EffectBarController barController;



    /**
     * With key frames enabled, the layer follows the position the project reports for this effect
     * at the playhead. Otherwise it follows the position stored in the effect's state.
     */
    public void setFakeLayerTarget(boolean reset) {
        if (panel.isKeyFrameEnabled()) {
            EffectPosInfo posInfo = panel.getProject().getAudioModel().getPosInfo(effectHost.findEffectIndex(), panel.getProject().getStatus().getCore().getCurrentPosition(), effectHost.getEffectModel());
            // If there is no position at the playhead, the method returns here and leaves both the
            // layer target and the reset step untouched.
            if (posInfo == null) {
                return;
            }
            panel.getFakeLayerApi().setTarget(posInfo);
            // Copies that position into the stored state, so later reads of the model match what
            // the layer shows.
            effectHost.getEffectModel().getScaleRotateViewState().mEffectPosInfo.save(posInfo);

        } else {
            panel.getFakeLayerApi().setTarget(effectHost.getEffectModel().getScaleRotateViewState().mEffectPosInfo);
        }
        if (reset) {
            // On reset, only a MosaicEffectController has its skip-seek flag cleared; other
            // controllers are left as they are.
            if (effectHost instanceof MosaicEffectController) {
                effectHost.setSkipSeek(false);
            }
        }
    }

    public EffectKeyFrameController(MosaicBoard panel, BaseEffectController effect, EffectBarController barController) {
        this.panel = panel;
        this.effectHost = effect;
        this.barController = barController;
        initKeyFrameHelper();
    }

    private void initKeyFrameHelper() {
        keyFrameHelper = new KeyFrameEditor(new KeyFrameContext() {
            @Override
            public QKeyFrameMaskData.Value createMaskValue(boolean b, boolean b1) {
                return null;
            }

            @Override
            public int getCurrentTime() {
                return panel.getProject().getStatus().getCore().getCurrentPosition();
            }

            @Override
            public EffectDataModel getEffectModel() {
                return effectHost.getEffectModel();
            }

            @Override
            public int getScalePercent() {
                // The editor is always told the scale is 100, whatever the real view scale is.
                return 100;
            }

            @Override
            public BaseEffectController getEffectBoard() {
                return effectHost;
            }

            @Override
            public EngineProject getProject() {
                return getEffectBoard().getProject();
            }
        }, new KeyFrameEditor.StateListener() {
            @Override
            public void onStateChanged(int newKeyFrameState) {
            }
        });
    }

    public void applyKeyFrame(boolean active, int time) {
        keyFrameHelper.setActive(active, time);
    }

    protected void updateFrame(int time, boolean add) {
        keyFrameHelper.addKeyFrame(time, add);
    }

    public void refreshKeyFrames() {
        keyFrameHelper.refreshBoard();
    }

    protected boolean isKeyFrameMode() {
        return keyFrameHelper.hasKeyFrames();
    }

    public void showKeyFrames() {
        keyFrameHelper.clearKeyFrames();
    }

    protected boolean isEffectLocked(){
        return keyFrameHelper.active;
    }

    protected void resetKeyFrames(){
        keyFrameHelper.removeKeyFrame();
    }

    protected void moveKeyFrame(int currentPosition, int newPosition, boolean add) {
        keyFrameHelper.addOrUpdateKeyFrame(currentPosition, newPosition, add);
    }
}
