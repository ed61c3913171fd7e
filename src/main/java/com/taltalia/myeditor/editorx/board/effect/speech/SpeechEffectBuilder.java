/*
 * Turns speech-to-text results into subtitle bubble effects and adds them to the project as one
 * batch. Each non-null SttModel gets a bubble state built from a fixed bubble template. The state
 * is placed, filled with the model's text, resized to fit the preview by normalizeSize, and given
 * the model's time range and its own layer id. All built models go into a single EffectBatchAdd
 * executed on the project.
 */
package com.taltalia.myeditor.editorx.board.effect.speech;

import android.graphics.Rect;
import android.util.Log;

import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.mobile.engine.model.effect.utils.EffectRangeUtils;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.sdk.effect.action.EffectBatchAdd;
import com.taltalia.myeditor.stt.speech.model.SttModel;

import java.util.ArrayList;
import java.util.List;

/*
  添加语音特效的辅助类
 */
public class SpeechEffectBuilder {
    private EngineProject project;

    public SpeechEffectBuilder(EngineProject project) {
        this.project = project;
    }

    /**
     * 标准化特效尺寸（避免超出屏幕）
     */
    private void normalizeSize(EffectPosInfo posInfo) {
        // Rescales posInfo's size into units of 1/10000 of the preview, first shrinking
        // wider-than-preview rectangles to the preview width while keeping the aspect ratio.
        // Example with a 1080x1920 preview and a 1200x300 rect: curWidth becomes 1080 and
        // curHeight 300/1200*1080 = 270. The results are width 1080/1080*10000 = 10000 and height
        // 270/1920*10000 = 1406.25. Only width is clamped; a rectangle taller than the preview
        // keeps its height.
        VeMSize previewSize = this.project.getStatus().getPreviewSize();
        Rect rect = posInfo.getRectByDisplaySize(previewSize);
        int curWidth = rect.width();
        int curHeight = rect.height();
        if (curWidth > previewSize.width) {
            curWidth = previewSize.width;
            curHeight = (int) (rect.height() * 1.0f / rect.width() * curWidth);
        }
        posInfo.width = curWidth * 1.0f / previewSize.width * 10000f;
        posInfo.height = curHeight * 1.0f / previewSize.height * 10000f;
    }

    /**
     * 添加语音特效
     *
     * @param sttModels     生成字幕信息的集合
     */
    public void addSpeechEffects(List<SttModel> sttModels, boolean needSeparator) {
        List<EffectDataModel> effectDataModels = new ArrayList<>();
        // Null or empty input returns before anything is executed on the project.
        if (sttModels == null || sttModels.size() == 0) {
            return;
        }
        for (int i = 0; i < sttModels.size(); i++) {
            SttModel curSttModel = sttModels.get(i);
            if (curSttModel == null) {
                continue;
            }
            // Each subtitle is marked as speech text and placed in group 3 with the same template
            // path as the bubble state below.
            EffectDataModel curModel = new EffectDataModel();
            curModel.getKitEffectAttribute().getTextAttribute().setSpeech(true);
            curModel.setEffectPath("assets_android://videoeditor/bubbleframe/0x09000000000003E9.xyt");
            curModel.groupId = 3;
            VeMSize previewSize = project.getStatus().getPreviewSize();
            ScaleRotateViewState svs = BubbleStateFactory.createState("assets_android://videoeditor/bubbleframe/0x09000000000003E9.xyt", previewSize);
            // When no state can be built, the model is dropped and the loop continues, so the
            // batch may hold fewer models than the input, or none.
            if (svs != null) {
                svs.mEffectPosInfo.centerPosX = 5000;
                svs.mEffectPosInfo.centerPosY = 8000;
                svs.setTextBubbleText(curSttModel.text);
                // The source is applied after the text is set and before the size is normalised,
                // so the normalised size reflects the filled-in bubble.
                BubbleSourceFactory.applySource(svs, svs.mStylePath, previewSize);

                normalizeSize(svs.mEffectPosInfo);

                curModel.setScaleRotateViewState(svs);
                curModel.setDestRange(new VeRange(curSttModel.startTime, curSttModel.duration));
                // Layer ids rise by one ADD_LENGTH per input index, from 10000 + ADD_LENGTH for
                // index 0. Indices of skipped entries leave gaps.
                curModel.effectLayerId = 10000f + EffectRangeUtils.ADD_LENGTH * (i + 1);
                Log.d("fuck", "layerId:" + curModel.effectLayerId + "===destrange:" + curModel.getDestRange().toString());
                effectDataModels.add(curModel);
            }
        }
        // The batch is executed even when every entry was skipped.
        EffectBatchAdd addon = new EffectBatchAdd(effectDataModels, needSeparator);
        project.execute(addon);
    }
}
