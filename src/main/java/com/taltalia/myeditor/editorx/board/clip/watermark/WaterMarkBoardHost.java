/*
 * Gives the watermark presenter its context, fake-layer API, default position and engine project,
 * plus a progress control it can set and whose maximum it reads.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;

public interface WaterMarkBoardHost {

    Context getContext();

    FakeLayerApi getFakeLayerApi();

    EffectPosInfo getDefaultPosInfo();

    EngineProject getProjectController();


    void setProgress(int value);

    int getMaxProgress();

}
