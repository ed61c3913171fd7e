/*
 * Callbacks the subtitle editing UI makes to its host. Through them it applies chosen effects,
 * storyboard items and text files, reads the current transform state, and checks whether a
 * template roll is supported. It also reports focus, alignment, tab, animation, font and style
 * choices, and pushes changes to the subtitle's time range.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.RollInfo;

public interface SubtitleEffectCallback {

    public void applyEffectInfo(EffectInfoModel effectInfoModel);

    public void applyStoryBoard(StoryBoardItemInfo storyBoardItemInfo, String templateId);

    public void refreshDisplay();

    public ScaleRotateViewState getScaleRotateState();

    public boolean isRollSupported(RollInfo rollInfo);

    public void applyTextFile(String fileName, boolean forceUpdate);

    public void setFocusState(int fouceIndex, boolean bFocus);

    public void onAlignChanged(boolean align);

    public void onTabSelected(int tab);

    public void onAnimSelected(int pos);

    public void onFontSelected(int pos);

    public void onStyleSelected(int pos);

    public void updateRange(int mPosition, int mLength, boolean apply);

}
