package com.taltalia.myeditor.editor.common.model;

import com.taltalia.mobile.engine.model.effect.EffectPropData;

/**
 * What the clip edit panel shows for one clip (ClipSpeedUtils.getPanelState): picture or video,
 * audio on, picture animation on, and the clip's effect group with its parameters (the player
 * applies them: PlayerController2.handleClipParamsUpdate).
 */
public class ClipEditPanelStateModel {
    private boolean imageClip;
    private boolean bAudioEnable = true;
    private boolean bAnimEnable;
    private int groupId;
    private EffectPropData[] mClipParamDatas;

    public boolean isImageClip() {
        return imageClip;
    }

    public void setImageClip(boolean imageClip) {
        this.imageClip = imageClip;
    }

    public boolean isbAudioEnable() {
        return bAudioEnable;
    }

    public void setbAudioEnable(boolean bAudioEnable) {
        this.bAudioEnable = bAudioEnable;
    }

    public boolean isbAnimEnable() {
        return bAnimEnable;
    }

    public void setbAnimEnable(boolean bAnimEnable) {
        this.bAnimEnable = bAnimEnable;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public EffectPropData[] getmClipParamDatas() {
        return mClipParamDatas;
    }

    public void setmClipParamDatas(EffectPropData[] mClipParamDatas) {
        this.mClipParamDatas = mClipParamDatas;
    }
}
