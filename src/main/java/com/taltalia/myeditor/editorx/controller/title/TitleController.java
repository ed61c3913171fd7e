package com.taltalia.myeditor.editorx.controller.title;

import com.taltalia.myeditor.editorx.widget.SpeechStatusView;

/**
 * The editor's title bar: the boards show or hide it, take over its click (a board's "back" or
 * "done" in the title) and give it back with resetTitle. The title area also holds the speech
 * status view the speech boards drive. Several names the boards use for the same action are
 * default methods here.
 */
public interface TitleController extends com.taltalia.myeditor.editorx.controller.base.EditorService {

    void setVisible(boolean visible);

    /** Puts the title back to the editor's own state and listener. */
    void resetTitle();

    void setTitleClickListener(TitleClickListener listener);

    void removeTitleClickListener();

    void setBackListener(BackListener listener);

    /** With locked VIP features the draft and save buttons are hidden. */
    void setDraftAndSaveVisible(boolean visible);

    SpeechStatusView getTitleView();

    default SpeechStatusView getSpeechListener() {
        return getTitleView();
    }

    /** false makes the title ignore its clicks (a board that must not be left while it works). */
    void setEnable(boolean enable);

    default void setShow(boolean show) {
        setVisible(show);
    }

    default void restoreTitle() {
        resetTitle();
    }

    default void restore() {
        resetTitle();
    }

    default void resetStage() {
        resetTitle();
    }

    default void refreshStage() {
        resetTitle();
    }

    default void refreshTitleState() {
        resetTitle();
    }

    default void updateState() {
        resetTitle();
    }

    default void resetTitleListener() {
        removeTitleClickListener();
    }

    default void setClickListener(TitleClickListener listener) {
        setTitleClickListener(listener);
    }

    default void setTitleListener(TitleClickListener listener) {
        setTitleClickListener(listener);
    }

    default void setBackClickListener(TitleClickListener listener) {
        setTitleClickListener(listener);
    }

    /** A tap on the title area while a board owns it. */
    interface TitleClickListener {
        void onClick();
    }

    /** The title's back button while a board owns it. */
    interface BackListener {
        void onClick();
    }
}
