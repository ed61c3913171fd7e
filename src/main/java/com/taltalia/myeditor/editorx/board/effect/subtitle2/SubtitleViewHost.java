package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;

/**
 * The subtitle panel (SubtitleOpView2) as its parts see it: the presets page, the keyboard,
 * customize and animation pages and the SubtitleBoard2 controller call back through this.
 * The callers use a few second names for the same action; those hand on to the panel's methods.
 */
public interface SubtitleViewHost {

    ViewGroup getMainView();

    void setLoading(boolean show);

    MiniProgressController getMiniMiniProgressBarHelper();

    View getKeyBoardSpaceView();

    KeyFrameEditor getKeyFrameHelper();

    PlayerStateHandler getPlayListener();

    EffectDataModel getDataModel();

    void setCurrentPopbean(OverlayBean currentPopbean);

    boolean isApplyToAll();

    void setKeyboardText(String newText);

    void onFontSizeRefresh();

    void onPanelHeightRefresh();

    void onKeyboardPositionRefresh();

    void onBoardRefresh();

    /** SubtitleCustomizeView: shows or hides the loading state of the panel. */
    default void showLoading(boolean show) {
        setLoading(show);
    }

    /** SubtitleBoard2.syncSpeechEffects: speech subtitles are edited together when apply-to-all is on. */
    default boolean isApplyAllEnabled() {
        return isApplyToAll();
    }

    /** SubtitleBoard2: the bubble text changed in the model; the keyboard shows it without writing it back. */
    default void onBubbleTextChanged(String text) {
        setKeyboardText(text);
    }

    /** SubtitleKeyboardView: the measured keyboard height changed, so the panels are laid out again. */
    default void onKeyboardHeightChanged() {
        onPanelHeightRefresh();
        onKeyboardPositionRefresh();
    }

    /** SubtitleKeyboardView.onResume: the panel heights are set before the keyboard opens. */
    default void prepareKeyboardPanel() {
        onPanelHeightRefresh();
    }

    /** SubtitlePresetsView: a preset was applied to the current bubble; the font size UI follows it. */
    default void onPresetApplied() {
        onFontSizeRefresh();
    }

    /** SubtitlePresetsView.refreshPlayback: the board refreshes what the player shows. */
    default void refreshPlayback() {
        onBoardRefresh();
    }
}
