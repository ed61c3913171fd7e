/*
 * Drives the single watermark effect of an editing session. applyEffectPath has createEffect build
 * a fresh model, pushes position info to the fake layer, takes alpha from the progress remembered
 * for that watermark kind, and commits. commitEffect sends either an add command or a path-change
 * command carrying the previous model. currentModel, lastModel and isNewEffect hold that state
 * between calls; removeEffect resets it so the next apply adds an effect again.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.text.TextUtils;

import com.taltalia.mobile.engine.base.helper.EffectPosHelper;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.SetAlphaCommand;

import java.util.HashMap;
import java.util.Map;

public class WaterMarkPresenter {

    private EffectDataModel currentModel;
    private WaterMarkBoardHost host;
    /**
     * This is the prior model sent with EffectPathOperate.
     */
    private EffectDataModel lastModel;
    /**
     * Chooses between adding an effect and changing its path in commitEffect.
     */
    private boolean isNewEffect = true;
    // 水印类型（见 getEffectType）对应的进度
    private Map<Integer, Integer> progressByType = new HashMap<>();

    public WaterMarkPresenter(WaterMarkBoardHost host) {
        this.host = host;
        prepareDefaultImage();
        initProgress();
    }

    private void initProgress() {
        progressByType.put(1, 0);
        progressByType.put(3, 100);
        progressByType.put(2, 100);
    }

    private EffectDataModel cloneModel(EffectDataModel model) {

        try {
            return model != null ? model.clone() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null while the project has no canvas size or when the state cannot be built.
     */
    private ScaleRotateViewState parseViewState(String path) {
        if (getCanvasSize() == null) {
            return null;
        }
        try {
            return BubbleStateFactory.createState(path, new VeMSize(getCanvasSize().width, getCanvasSize().height));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The viewState argument only signals that an effect already existed; a state parsed fresh
     * from path replaces it. A previous model is cloned into lastModel, and its unique id carries
     * over to the new one. The result may be null.
     */
    public ScaleRotateViewState createEffect(String path, ScaleRotateViewState viewState) {
        String engienId = "";
        boolean isForwardNewEffect = viewState != null;
        viewState = loadViewState(path);
        if (currentModel != null) {
            engienId = currentModel.getUniqueId();
            lastModel = cloneModel(currentModel);
        }

        currentModel = new EffectDataModel();
        currentModel.setScaleRotateViewState(viewState);
        currentModel.setEffectPath(path);
        currentModel.groupId = getGroupId();
        currentModel.effectLayerId = 19999;
        currentModel.setDestRange(new VeRange(0, -1));
        currentModel.setSrcRange(new VeRange(0, -1));
        if (isForwardNewEffect && viewState != null && viewState.mEffectPosInfo != null) {
            viewState.mEffectPosInfo.engineId = engienId;
            if (!TextUtils.isEmpty(viewState.mEffectPosInfo.engineId)) {
                currentModel.setUniqueId(viewState.mEffectPosInfo.engineId);
            }
        }
        return viewState;
    }

    public void setCurrentModel(EffectDataModel currentModel) {
        isNewEffect = currentModel == null;
        this.currentModel = currentModel;
    }

    public EffectDataModel getCurrentModel() {
        return currentModel;
    }

    public int getGroupId() {
        return 50;
    }

    public VeMSize getCanvasSize() {
        return host.getProjectController().getStatus().getCanvasSize();
    }

    public VeMSize getPreviewSize() {
        return host.getProjectController().getStatus().getPreviewSize();
    }

    private ScaleRotateViewState loadViewState(String path) {
        return parseViewState(path);
    }

    // 调整大小和位置
    public void applyPosInfo(EffectPosInfo posInfo, boolean forward) {
        // When forward is set, the host's default position is sent with the action as well.
        if (currentModel != null && currentModel.getScaleRotateViewState() != null) {
            currentModel.getScaleRotateViewState().mEffectPosInfo = posInfo;
            host.getFakeLayerApi().setDefaultWaterTarget(posInfo);
            host.getFakeLayerApi().setTarget(posInfo);
            host.getProjectController().execute(new EffectPosAction(0, currentModel, posInfo,
                    forward ? host.getDefaultPosInfo() : null));
        }
    }

    /**
     * The first argument is the slider progress: it sets alpha and is stored for the current kind,
     * while value passes straight to SetAlphaCommand.
     */
    public void updateAlpha(int type, int value) {
        if (currentModel != null && currentModel.getScaleRotateViewState() != null && currentModel != null) {
            int effectType = getEffectType(currentModel.getEffectPath());
            float alpha = computeAlpha(type);
            progressByType.put(effectType, type);
            host.getProjectController().execute(new SetAlphaCommand(0, currentModel, alpha, value));
        }
    }

    // 计算Alpha值
    public float computeAlpha(int progress) {
        // Only custom watermarks (kind 2) fade, mapping 0..max onto 0.1..1.0. With max 100,
        // progress 50 gives (45 + 10) / 100 = 0.55. Other kinds stay opaque.
        if (currentModel == null) {
            return 1f;
        }
        int type = getEffectType(currentModel.getEffectPath());
        float alpha = 1;
        if (type == 2) {
            alpha = (progress * 0.9f + 0.1f * host.getMaxProgress()) / (float) host.getMaxProgress();
        }
        return alpha;
    }

    public void applyDefaultWatermark(int type) {
        String path = WaterMarkHelper.getDefaultWatermarkPath(host.getContext());
        applyPathWithProgress(path);
    }

    public void applyPathWithProgress(String path) {
        // The slider is moved to this kind's stored progress so that it matches the alpha used
        // below.
        int progress = progressByType.get(getEffectType(path));
        host.setProgress(progress);
        applyEffectPath(path);
    }

    // 1：无水印，2：自定义水印，3：内置水印
    public int getEffectType(String path) {
        // This is tested first because isBuiltinWatermark also accepts an empty path.
        if (TextUtils.isEmpty(path)) {
            return 1;
        }

        if (WaterMarkHelper.isBuiltinWatermark(path)) {
            return 3;
        }

        return 2;
    }

    public void applyEffectPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ScaleRotateViewState scaleRotateViewState = createEffect(path, currentModel == null ? null : currentModel.getScaleRotateViewState());
        // The state is null when the canvas size is unknown or the file could not be parsed.
        if (scaleRotateViewState == null) {
            return;
        }

        scaleRotateViewState.mEffectPosInfo = EffectPosHelper.createPosInfo(path, getCanvasSize(), getPreviewSize());
        host.getFakeLayerApi().setTarget(scaleRotateViewState.mEffectPosInfo);
        host.getFakeLayerApi().setDefaultWaterTarget(scaleRotateViewState.mEffectPosInfo);

        boolean isSystemWatermark = WaterMarkHelper.isBuiltinWatermark(path);
        host.getFakeLayerApi().setMode(isSystemWatermark ? FakeLayerApi.FakeLayerMode.WATER_SYSTEM : FakeLayerApi.FakeLayerMode.WATER);
        host.getFakeLayerApi().refreshTarget();
        float alpha = computeAlpha(progressByType.get(getEffectType(path)));
        currentModel.alpha = alpha;

        commitEffect();
    }

    public void commitEffect() {
        if (currentModel != null) {
            if (isNewEffect) {
                // Cleared first, so later commits change the path instead of adding again.
                isNewEffect = false;
                AddEffectCommand addtextCommand = new AddEffectCommand(0, currentModel);
                host.getProjectController().execute(addtextCommand);
            } else {
                host.getProjectController().execute(new EffectPathOperate(0, currentModel, lastModel));
            }
        }
    }

    public void removeEffect() {
        try {
            isNewEffect = true;
            // The engine gets a copy, and the kept model is cloned into lastModel before being
            // dropped.
            host.getProjectController().execute(new RemoveEffectCommand(0, cloneModel(currentModel)));
            lastModel = cloneModel(currentModel);
            currentModel = null;
            host.setProgress(progressByType.get(1));
        } catch (Exception ex) {
        }
    }

    public void prepareDefaultImage() {
        // Called only to write the AUTO PNG; the returned path is discarded.
        WaterMarkHelper.getWatermarkPath(WaterMarkHelper.WaterMarkType.AUTO, host.getContext());
    }

    public EffectPosInfo getPosInfo() {
        if (currentModel != null && currentModel.getScaleRotateViewState() != null) {
            return currentModel.getScaleRotateViewState().mEffectPosInfo;
        }
        return null;
    }
}
