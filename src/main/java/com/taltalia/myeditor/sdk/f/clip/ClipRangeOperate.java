/*
 * Sets the time range of one sub-clip inside a scene clip of the storyboard, as a single modify
 * operation. apply finds the scene by sceneIndex, then the sub-clip by index, and writes the
 * stored range into clip property 12292. Afterwards playback is asked to reopen, and the modify
 * events report deleted and updated effects before a clip reload. Reverse is not supported.
 */
package com.taltalia.myeditor.sdk.f.clip;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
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

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QSceneClip;

public class ClipRangeOperate extends ClipOperation {
    private int     index;
    private VeRange range;
    private int sceneIndex;
    public ClipRangeOperate(int sceneIndex,int index, VeRange range) {
        this.sceneIndex = sceneIndex;
        this.index = index;
        this.range = new VeRange(range);
    }

    @Override
    public int getTypeCode() {
        return 43;
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        // There is no undo: applyReverse always reports failure.
        return false;
    }

    @Override
    public boolean apply(ModifyContext context) {

        // A missing scene or sub-clip returns false before anything in the storyboard is changed.
        QSceneClip scene = PipRegionHelper.getSceneClip(context.getStoryboard(),sceneIndex);
        if(null==scene){
            return false;
        }
        QClip clip = PipRegionHelper.getSubClip(scene,index);

        if (clip == null) {
            return false;
        }
        //设置片段的时间范围
        int ret = clip.setProperty(12292,new QRange(range.getmPosition(),range.getmTimeLength()));
        return ret == 0;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        // Asks for a full reopen of playback rather than a display-only refresh.
        event.refreshType = RefreshType.TYPE_REOPEN;
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> list = new ArrayList<>();
        ModifyEvent reload = new ModifyEventWithClips(ModifyType.MODIFY_TYPE_NEED_RELOAD,null);
        ModifyEvent delReload = new EffectReloadEvent(ModifyType.MODIFY_TYPE_DEL,
                deletedEffects);
        ModifyEvent updateReload = new EffectReloadEvent(ModifyType.MODIFY_TYPE_UPDATE,
                updatedEffects);
        // deletedEffects and updatedEffects are inherited lists. The delete and update events go
        // first and the clip reload event goes last, and the returned list keeps that order.
        list.add(delReload);
        list.add(updateReload);
        list.add(reload);
        return list;
    }
}
