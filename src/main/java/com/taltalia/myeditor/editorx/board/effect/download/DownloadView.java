/*
 * Callbacks BaseDownloader sends to its view with the task, list position and adapter; after a
 * finished download it calls either showCompleted or showReady, depending on onCompleteAutoUpdate.
 */
package com.taltalia.myeditor.editorx.board.effect.download;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.myeditor.common.controller.MvpView;

public interface DownloadView extends MvpView {

    void showProgress(int progress, int position, DownloadTask2 task, BaseQuickAdapter adapter);

    void showCompleted(DownloadTask2 task, int position, BaseQuickAdapter adapter);

    void showReady(DownloadTask2 task, int position, BaseQuickAdapter adapter);

    void showFailed(DownloadTask2 task, int position, BaseQuickAdapter adapter);
}
