/*
 * Applies the start tab from an editor intent: it focuses a tab and shows that tab's board, then
 * hands the intent to the tab manager.
 */
package com.taltalia.myeditor.editorx.controller;

import com.taltalia.myeditor.editorx.board.tab.BoardTabManager2;
import com.taltalia.myeditor.editorx.widget.seekbar.EditorTabView;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.studio.BoardType;

class TabFocusHelper {

    static void applyIntentTab(EditorIntentInfo2 router, EditorTabView tabView, BoardTabManager2 tabManager) {
        // Any null argument makes this a no-op, with no tab focused and no intent dispatched.
        if (tabView == null || tabManager == null || router == null) {
            return;
        }
        // With no start tab, CLIP is focused and shown and the method returns early, so
        // dispatchIntent is not called on this path.
        if (router.firstTab == null) {
            tabView.setFocusTab(BoardType.CLIP);
            tabManager.showBoard(BoardType.CLIP, null);
            return;
        }
        BoardType targetType = null;
        // The five listed values map to the board types of the same name. Any other value leaves
        // the current tab unchanged, but the intent is still dispatched below.
        switch (router.firstTab) {
            case CLIP:
                targetType = BoardType.CLIP;
                break;
            case AUDIO:
                targetType = BoardType.AUDIO;
                break;
            case FILTER:
                targetType = BoardType.FILTER;
                break;
            case EFFECT:
                targetType = BoardType.EFFECT;
                break;
            case THEME:
                targetType = BoardType.THEME;
                break;
            default:
                break;
        }
        if (targetType != null) {
            tabView.setFocusTab(targetType);
            tabManager.showBoard(targetType, null);
        }
        tabManager.dispatchIntent(router);
    }
}
