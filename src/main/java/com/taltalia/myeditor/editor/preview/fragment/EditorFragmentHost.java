package com.taltalia.myeditor.editor.preview.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;

/**
 * The preview screen as its tab pages (EditorBaseFragment: theme, music, clip edit ...) reach it:
 * the screen's activity and launch arguments, its root view and the board container the pages put
 * their overlays in, and the requests a page makes of it (open a tool's panel for some clips, add
 * clips, switch the bottom board, note that the VIP notice is up, the project changed).
 */
public interface EditorFragmentHost {
    Activity getActivity();

    /** The screen's launch arguments (the pass-through editor intent info). */
    Bundle getBundle();

    ViewGroup getRootView();

    /** The area of the bottom board, where pages add their overlays. */
    ViewGroup getBoardContainer();

    /** Opens the panel of tool toolId for these clips (adapter positions). */
    void dispatchToolAction(int toolId, List<Integer> indices);

    void onAddClipClick();

    /** Shows another bottom board (e.g. 3001 theme titles, 3003 theme duration). */
    void switchBoard(int boardId, Bundle args);

    void setVipNoticeShown(boolean shown);

    /** The project changed under the page (clips removed ...). */
    void notifyHostChanged();
}
