/*
 * Applies a crop rectangle, taken from a PIP region model, to one sub-clip inside a scene clip.
 * apply builds a Rect from the model's video crop region and passes it, together with the scene
 * and the index, to PipRegionHelper. The needsReload flag is fixed at construction and decides two
 * things: whether the operation may be deferred, and whether the first modify event is a reload or
 * an update. The refresh only redraws the display.
 */
package com.taltalia.myeditor.sdk.f.clip;

import android.graphics.Rect;

import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEventWithClips;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyType;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.ArrayList;
import java.util.List;

public class PipCropOperate extends ClipOperation {
    private int     index;
    private boolean needsReload;
    /**
     * The model is held by reference and read only when apply runs, so the crop region it holds at
     * that moment is the one applied.
     */
    private PIPRegionControlModel pipModel;
    private int sceneIndex;

    public PipCropOperate(int sceneIndex,int index, PIPRegionControlModel pipModel,
                          boolean needsReload) {
        this.index = index;
        this.pipModel = pipModel;
        this.needsReload = needsReload;
        this.sceneIndex = sceneIndex;
    }

    @Override
    public int getTypeCode() {
        return 39;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    @Override
    public boolean apply(ModifyContext context) {
        // The scene lookup is not checked here; whatever getSceneClip returns goes straight to
        // setCropRegion, and that call's boolean becomes the result.
        Rect rect = new Rect(pipModel.getmVideoCropRegion());
        return PipRegionHelper.setCropRegion(PipRegionHelper
                .getSceneClip(context.getStoryboard(),sceneIndex), index, rect);
    }

    @Override
    protected boolean isDeferrable() {
        // Deferrable exactly when needsReload is false.
        return !needsReload;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_DISPLAY;
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> list = new ArrayList<>();
        // needsReload true gives MODIFY_TYPE_NEED_RELOAD and false gives MODIFY_TYPE_UPDATE. In
        // both cases an effect reload event follows.
        ModifyEvent updateEvent = needsReload ? new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD,null)
                : new ModifyEventWithClips(ModifyType.MODIFY_TYPE_UPDATE,null);
        ModifyEvent reload = new EffectReloadEvent();
        list.add(updateEvent);
        list.add(reload);
        return list;
    }
}
