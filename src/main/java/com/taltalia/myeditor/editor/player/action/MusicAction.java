package com.taltalia.myeditor.editor.player.action;

import com.taltalia.mobile.engine.model.effect.EffectPropData;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.player.action.base.PlayerAction;

/**
 * Category 7: an edit of clip 0's music-video effect (group -10). Event 1 sets the stream size
 * (refreshing the stream when refreshStream is set), 2 sets the effect's file path, 3 its template,
 * 4 its parameters (pushing the effect when updateEffect is set), 5 refreshes the stream.
 */
public class MusicAction extends PlayerAction {
    private final int eventType;
    private MSize streamSize;
    private boolean refreshStream;
    private String path;
    private long templateId;
    private EffectPropData[] clipParamDatas;
    private boolean updateEffect;

    public MusicAction(int eventType) {
        super(7);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public MSize getStreamSize() {
        return streamSize;
    }

    public MusicAction setStreamSize(MSize streamSize, boolean refreshStream) {
        this.streamSize = streamSize;
        this.refreshStream = refreshStream;
        return this;
    }

    public boolean isRefreshStream() {
        return refreshStream;
    }

    public String getPath() {
        return path;
    }

    public MusicAction setPath(String path) {
        this.path = path;
        return this;
    }

    public long getTemplateId() {
        return templateId;
    }

    public MusicAction setTemplateId(long templateId) {
        this.templateId = templateId;
        return this;
    }

    public EffectPropData[] getClipParamDatas() {
        return clipParamDatas;
    }

    public MusicAction setClipParamDatas(EffectPropData[] clipParamDatas, boolean updateEffect) {
        this.clipParamDatas = clipParamDatas;
        this.updateEffect = updateEffect;
        return this;
    }

    public boolean isUpdateEffect() {
        return updateEffect;
    }
}
