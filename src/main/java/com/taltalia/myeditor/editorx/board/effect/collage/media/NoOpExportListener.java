/*
 * Implements every ExportListener callback with an empty body, so it can be passed where export
 * events need no handling, or subclassed to override only the events wanted.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import java.util.List;

public class NoOpExportListener implements ExportListener {

    @Override
    public void onExportStart() {

    }

    @Override
    public void onClipStarted(TrimedClipItemDataModel clip) {

    }

    @Override
    public void onAllExported(List<TrimedClipItemDataModel> exported) {

    }

    @Override
    public void onBatchFinished(List<TrimedClipItemDataModel> exported) {

    }

    @Override
    public void onClipFailed(TrimedClipItemDataModel clip) {

    }

    @Override
    public void onBatchFailed(List<TrimedClipItemDataModel> expoted, String msg) {

    }

    @Override
    public void onClipExported(TrimedClipItemDataModel clip) {

    }

    @Override
    public void onProgress(int p) {

    }

}
