/*
 * Callback contract for a batch clip export: ExternalVideoImporter reports each clip's start,
 * success or failure, progress, and how the batch ended.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import java.util.List;

public interface ExportListener {
    void onExportStart();

    /**
     * 一个素材 export 成功后的回调
     */
    void onClipExported(TrimedClipItemDataModel clip);

    /**
     * 一个素材 export 失败后的回调
     */
    void onClipFailed(TrimedClipItemDataModel clip);

    /**
     * 所有素材 export 成功后的回调
     */
    void onAllExported(List<TrimedClipItemDataModel> exported);

    /**
     * ExternalVideoImporter sends this on cancellation, with the whole clip list whether exported
     * or not.
     */
    void onBatchFinished(List<TrimedClipItemDataModel> exported);

    void onBatchFailed(List<TrimedClipItemDataModel> expoted, String msg);

    void onProgress(int progress);

    void onClipStarted(TrimedClipItemDataModel clip);
}
