/*
 * Callbacks for an export run: start, cancellation, progress as done of total, the finished video
 * path, and failure details.
 */
package com.taltalia.myeditor.editor.export.preview;

import com.taltalia.myeditor.common.controller.MvpView;

public interface ExportView extends MvpView {

    void onExportStarted();

    void onExportCancelled();

    void onExportProgress(int done, int total, String result);

    void onExportFinished(String videoUrl);

    void onExportFailed(int flag, String flagMsg, String internalTime);
}
