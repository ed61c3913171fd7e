/*
 * Writes a transition onto storyboard clips. applyToClips is the entry point: depending on the
 * flag set through setApplyToAll, it targets either every clip in the storyboard or the editor's
 * selected indexes. It skips the last clip, and for each other clip it builds an EffectInfo with
 * createEffectInfo and passes it through applyEffect to ClipUtils.setCrossInfo. Each successful
 * write marks the engine data as changed, and every batch ends by posting an EventInfo on the
 * default EventBus.
 */
package com.taltalia.myeditor.editor.clipedit.transition;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.engine.util.RandomUtil;
import com.taltalia.myeditor.editor.clipedit.ClipEditor;
import com.taltalia.myeditor.editor.common.model.EffectInfo;
import com.taltalia.myeditor.editor.preview.event.EventInfo;

import org.greenrobot.eventbus.EventBus;

import xiaoying.engine.storyboard.QStoryboard;

public class TransitionClipEditor extends ClipEditor {
    /**
     * Read only by applyToClips; the operations view sets it from its apply-all button.
     */
    private boolean applyToAll = false;

    /**
     * Returns the write result unchanged; only a successful write sets the engine data-changed
     * flag, so a failed write leaves that flag as it was.
     */
    private boolean applyEffect(QStoryboard storyboard, int playerCfgIndex, int effectClipIndex,
                                EffectInfo effectInfo) {
        boolean result = applyEffectToClip(storyboard, effectInfo, playerCfgIndex, effectClipIndex);

        if (result) {
            EngineContext.setDataChanged(true);
        }
        return result;
    }

    private boolean applyEffectToClip(QStoryboard storyboard, EffectInfo effectInfo, int playerCfgIndex,
                                      int effectClipIndex) {
        boolean bRet = false;

        // A missing storyboard or effect, or a negative clip index, fails without calling the
        // engine.
        if (storyboard == null || effectInfo == null || effectClipIndex < 0) {
            return false;
        }

        String tempPath = effectInfo.mEffectPath;
        int cfgIndex = playerCfgIndex;
        // An empty effect path ignores the caller's config index and uses 0 instead.
        if (TextUtils.isEmpty(tempPath)) {
            cfgIndex = 0;
        }
        CrossInfo crossInfo = new CrossInfo(tempPath, cfgIndex, effectInfo.mChildIndex);
        if (ClipUtils.setCrossInfo(storyboard, effectClipIndex, crossInfo)) {
            bRet = true;
        }

        return bRet;
    }

    static EffectInfo createEffectInfo(String tempPath) {
        EffectInfo effectInfo = new EffectInfo();
        effectInfo.mEffectPath = tempPath;
        // With one or fewer configurations mChildIndex keeps whatever EffectInfo set; with 4
        // configurations a child index between 0 and 3 is drawn at random.
        int total = TemplateIdUtil.getConfigureCount(tempPath);
        if (total > 1) {
            effectInfo.mChildIndex = RandomUtil.randomInRange(0, total - 1);
        }
        return effectInfo;
    }

    void applyToClips(EffectInfo info) {
        if (applyToAll) {
            final QStoryboard storyboard = getStoryboard();
            if (storyboard != null) {
                int count = storyboard.getClipCount();
                for (int i = 0; i < count; i++) {
                    if (!isLastClip(i)) {
                        // A fresh EffectInfo is built per clip, so each clip can draw a different
                        // random child index for a multi-configuration template.
                        applyEffect(getStoryboard(), 1000, i, createEffectInfo(info.mEffectPath));
                    }
                }
            }
            EventBus.getDefault().post(new EventInfo(2));
        } else {
            for (Integer index : getSelectedIndexes()) {
                if (!isLastClip(index)) {
                    applyEffect(getStoryboard(), 1000, index, createEffectInfo(info.mEffectPath));
                }
            }
            // The event carries the selected indexes, while the apply-all branch posts a type-2
            // event with no indexes, even when the storyboard is null.
            EventBus.getDefault().post(new EventInfo(1, getSelectedIndexes()));
        }
    }

    void setApplyToAll(boolean apply) {
        applyToAll = apply;
    }

    boolean isLastClip(int clipIndex) {
        // With no storyboard the count is 0, so only index -1 matches; with 5 clips, index 4 is
        // the last clip.
        int clipCount = getStoryboard() != null ? ClipUtils.getClipCount(getStoryboard()) : 0;
        return (clipIndex == (clipCount - 1));
    }

}
