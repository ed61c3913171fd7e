/*
 * Events the transition controller reports: loading, path change, refresh, finish.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

public interface TransitionCallback
{
    void showLoading();
    void onPathChanged(String path);
    void onRefresh();
    void onFinish();
}
