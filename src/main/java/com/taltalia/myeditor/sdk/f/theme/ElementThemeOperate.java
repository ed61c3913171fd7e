/*
 * Removes theme-applied elements from the project. Each entry in the group 1 effect list is
 * removed through RemoveEffectCommand. The theme elements are then stripped from the storyboard
 * and group 1 effects are refreshed. The operation runs asynchronously, cannot be reversed, and
 * asks for a full effect refresh seeked to time 0 plus one effect reload event.
 */
package com.taltalia.myeditor.sdk.f.theme;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.EffectReloadEvent;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipChangeEvent;
import com.taltalia.mobile.engine.util.AppLog;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;

import java.util.ArrayList;
import java.util.List;

public class ElementThemeOperate extends ClipChangeEvent {
    public static final String TAG = "b";

    public ElementThemeOperate() {
    }

    @Override
    public boolean apply(ModifyContext context) {
        // 倒序删除效果列表中的效果
        List<EffectDataModel> effectModels = context.getEffectModel().getEffectList(1);
        // Removal runs from the last index down: with three entries it removes index 2, then 1,
        // then 0, so each index still points at the entry read for it.
        for (int i = effectModels.size() - 1; i >= 0; i--) {
            EffectDataModel model = effectModels.get(i);
            // A null entry stops the work at once with false. Entries at higher indices are
            // already removed by then, and the storyboard cleanup below is skipped.
            if (model == null) {
                return false;
            }
            new RemoveEffectCommand(i, model).apply(context);
        }
        boolean isAudio = AudioClipUtils.removeThemeElements(context.getStoryboard());

        BubbleStateFactory.refreshEffects(context.getStoryboard(), 1);
        // The result comes only from removeThemeElements; the effect removals above do not change
        // it.
        return isAudio;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        AppLog.i(TAG, ">>>>>>> elemTheme getPlayRefreshEvent = ");
        RefreshEvent event = new RefreshEvent();
        event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_ALL;
        event.seekTime = 0;
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        List<ModifyEvent> list = new ArrayList<>();
        ModifyEvent effectReload = new EffectReloadEvent();
        list.add(effectReload);
        return list;
    }
}
