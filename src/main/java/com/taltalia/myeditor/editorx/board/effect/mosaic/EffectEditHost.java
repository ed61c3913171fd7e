/*
 * Lists what the mosaic effect controller asks of its host: the project, player, timeline, fake
 * layer and context, plus slider progress and the tab and edit mode state that the controller
 * reads and writes.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;

public interface EffectEditHost {

    public void setTabMode(int mode);

    public TimelineBoardView getTimelineApi() ;

    public PlayerStateHandler getPlayListener() ;

    public EngineProject getProject() ;

    public EffectPosInfo getCurrentPosInfo();

    /**
     * MosaicEffectController treats edit mode 1 and edit mode 2 differently when it sizes mosaic
     * blocks.
     */
    public int getEditMode() ;

    public void setPosInfo(EffectPosInfo posInfo) ;

    public Context getContext();

    public void setProgress(int progress);

    public FakeLayerApi getFakeLayerApi();

    public int getMaxProgress() ;


}
