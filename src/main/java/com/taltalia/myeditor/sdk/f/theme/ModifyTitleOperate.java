/*
 * Changes the text of one subtitle or cover title and writes it into the storyboard. The
 * constructor keeps a clone of the subtitle info when cloning works, along with its starting text
 * and a replacement text. apply writes the starting text and applyReverse writes the replacement,
 * both through applyText. applyText also records whether the title is a cover, and getRefreshEvent
 * reads that flag, so the refresh reflects the last applyText call.
 */
package com.taltalia.myeditor.sdk.f.theme;

import android.util.Log;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshType;
import com.taltalia.mobile.engine.modify.base.ClipChangeEvent;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class ModifyTitleOperate extends ClipChangeEvent implements com.taltalia.myeditor.sdk.effect.theme.ThemeModifyTitleOperate {
    private EngineSubtitleInfoModel subtitleInfo;
    private String replacementText;
    private VeMSize canvasSize;
    private String initialText;
    private boolean isCoverTitle;

    public ModifyTitleOperate(EngineSubtitleInfoModel subtitleInfo, String replaceText,
                              VeMSize canvasSize) {
        // If clone throws or returns null, the caller's own object is used instead, and text
        // changes made here become visible through it.
        try {
            this.subtitleInfo = subtitleInfo.clone();
        } catch (Throwable throwable) {

        }
        if (this.subtitleInfo == null) {
            this.subtitleInfo = subtitleInfo;
        }
        this.replacementText = replaceText;
        // initialText is read from the argument before any change is made.
        this.initialText = subtitleInfo.mText;
        this.canvasSize = canvasSize;
    }

    private boolean applyText(ModifyContext context, String text) {
        // With no info or no bubble state, nothing is written, false is returned, and isCoverTitle
        // keeps its previous value.
        if (subtitleInfo == null || subtitleInfo.state == null) {
            return false;
        }
        // The text is put into the bubble state first; the update call below then writes the whole
        // subtitle info to the storyboard.
        subtitleInfo.state.setTextBubbleText(text);

        QStoryboard storyboard = context.getStoryboard();
        boolean success = true;
        isCoverTitle = subtitleInfo.isCover();
        // Cover titles go through updateCoverSubtitle and other titles through updateSubtitle.
        // Both use the canvas size captured at construction.
        if (isCoverTitle) {
            Log.d("ThemeModifyTitleOperate", "Modify Cover text=" + subtitleInfo.mText);
            success = AudioClipUtils.updateCoverSubtitle(storyboard, canvasSize, subtitleInfo);
        } else {
            Log.d("ThemeModifyTitleOperate", "Modify text=" + subtitleInfo.mText);
            success = AudioClipUtils.updateSubtitle(storyboard, canvasSize, subtitleInfo);
        }
        return success;
    }

    @Override
    public boolean apply(ModifyContext context) {
        return applyText(context, initialText);
    }

    @Override
    public boolean isAsync() {
        // Synchronous when replacementText is null.
        return replacementText != null;
    }

    @Override
    protected boolean applyReverse(ModifyContext context) {
        return applyText(context, replacementText);
    }

    @Override
    protected boolean usesStoryboard() {
        return false;
    }

    @Override
    protected boolean isDeferrable() {
        return true;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        RefreshEvent event = new RefreshEvent();
        // A cover title refreshes all effects and clips. Any other title refreshes only the effect
        // found in the storyboard by its group id and index.
        if (isCoverTitle) {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT_AND_CLIP_ALL;
        } else {
            event.refreshType = RefreshType.TYPE_REFRESH_EFFECT;
            event.effect = BubbleStateFactory.getEffect(context.getStoryboard(), subtitleInfo.groupId,
                    subtitleInfo.mIndex);
        }
        return event;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        // Returns null, not an empty list.
        return null;
    }
}
