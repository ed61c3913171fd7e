/*
 * Reads, sets and checks the audio volume of the timeline's selected effect through the
 * workspace's audio model. The selection-based methods take the engine id from the selected bean
 * and look the effect up by that id and the given type. When anything is missing they return 100
 * or false, or send no action. setAudioVolume changes the volume only by executing an
 * AudioVolumeAction on the workspace.
 */
package com.taltalia.myeditor.editorx.board.effect.util;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.effect.EffectDataSource;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.sdk.effect.action.AudioVolumeAction;
import com.taltalia.myeditor.supertimeline.bean.EffectBean;
import com.taltalia.myeditor.supertimeline.bean.SpecialStickerBean;

public class EffectAudioUtils {

    //根据type获取选中特效的音量，获取失败时返回 100
    //type 为 6 时选中项需为 SpecialStickerBean，为 20 时需为 EffectBean
    public static int getAudioVolume(EngineProject engineProject, TimelineBoardView iTimelineApi, int effectType) {
        if (engineProject == null || iTimelineApi == null) {
            return 100;
        }
        String strEngineId = null;
        // Any other type leaves the id null, and getAudioVolumeById then returns 100.
        if (6 == effectType) {
            if (!(iTimelineApi.getSelectBean() instanceof SpecialStickerBean)) {
                return 100;
            }
            SpecialStickerBean specialStickerBean = (SpecialStickerBean) iTimelineApi.getSelectBean();
            strEngineId = specialStickerBean.engineId;
        } else if (20 == effectType) {
            if (!(iTimelineApi.getSelectBean() instanceof EffectBean)) {
                return 100;
            }
            EffectBean effectBean = (EffectBean) iTimelineApi.getSelectBean();
            strEngineId = effectBean.engineId;
        }
        return getAudioVolumeById(engineProject,iTimelineApi,effectType,strEngineId);

    }

    /**
     * Returns the stored audioVolume of the effect with this id and type, or 100 when the id is
     * empty or no model matches.
     */
    public static int getAudioVolumeById(EngineProject engineProject, TimelineBoardView iTimelineApi, int effectType, String strEngineId){
        if (engineProject == null
                || iTimelineApi == null
                || TextUtils.isEmpty(strEngineId)) {
            return 100;
        }
        // 在 Model 层获取特效的音量
        EffectDataSource modelDao = engineProject.getAudioModel();
        EffectDataModel effectModel = modelDao.getEffectModel(strEngineId, effectType);
        if (null == effectModel) {
            return 100;
        }
        return effectModel.audioVolume;
    }

    public static void setAudioVolume(EngineProject engineProject, TimelineBoardView iTimelineApi, int effectType, int volume) {
        // Negative volumes are ignored; no upper bound is checked here.
        if (null == iTimelineApi || null == engineProject || volume < 0) {
            return;
        }

        String strEngineId = null;
        // Same id choice as in getAudioVolume: types other than 6 and 20 stop at the empty-id
        // check below.
        if (6 == effectType) {
            if (!(iTimelineApi.getSelectBean() instanceof SpecialStickerBean)) {
                return;
            }
            SpecialStickerBean specialStickerBean = (SpecialStickerBean) iTimelineApi.getSelectBean();
            strEngineId = specialStickerBean.engineId;
        } else if (20 == effectType) {
            if (!(iTimelineApi.getSelectBean() instanceof EffectBean)) {
                return;
            }
            EffectBean effectBean = (EffectBean) iTimelineApi.getSelectBean();
            strEngineId = effectBean.engineId;
        }

        if (TextUtils.isEmpty(strEngineId)) {
            return;
        }

        // 当前操作的音频特效的 Model
        EffectDataModel audioEffectModel = engineProject.getAudioModel().getEffectModel(strEngineId, effectType);
        if (null == audioEffectModel) {
            return;
        }

        // The action gets the engine index, the model, the new volume and the model's current
        // volume as the previous value; moving 100 to 40 passes 40 and 100.
        engineProject.executeOperation(new AudioVolumeAction(engineProject.getAudioModel().getEffectIndex(strEngineId, effectType), audioEffectModel, volume, audioEffectModel.audioVolume));
    }

    public static boolean hasAudio(EngineProject engineProject, TimelineBoardView iTimelineApi,int effectType) {
        if (null == iTimelineApi
                || null == engineProject
                || effectType < 0) {
            return false;
        }

        String strEngineId = null;

        // Unlike the getter and setter, the bean's class picks the id whatever effectType is;
        // effectType takes part only in the lookups.
        if (iTimelineApi.getSelectBean() instanceof SpecialStickerBean) {
            SpecialStickerBean specialStickerBean = (SpecialStickerBean) iTimelineApi.getSelectBean();
            strEngineId = specialStickerBean.engineId;
        } else if (iTimelineApi.getSelectBean() instanceof EffectBean) {
            EffectBean effectBean = (EffectBean) iTimelineApi.getSelectBean();
            strEngineId = effectBean.engineId;
        }
        if (TextUtils.isEmpty(strEngineId)) {
            return false;
        }
        // Engine 层特效index
        int effectIndex = engineProject.getAudioModel().getEffectIndex(strEngineId, effectType);
        if (effectIndex < 0) {
            // Engine 层未正常生成特效 Index 信息
            return false;
        }

        // 当前操作的音频特效的模型
        EffectDataModel audioEffectModel = engineProject.getAudioModel().getEffectModel(strEngineId, effectType);
        // True only when the engine has indexed the effect and its model reports isHadAudio.
        if (audioEffectModel != null && audioEffectModel.isHadAudio) {
            return true;
        }
        return false;
    }
}
