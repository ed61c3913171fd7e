/*
 * Implements the ClipListCallback methods with empty bodies, so a subclass can override only the
 * callbacks it needs, and passing it as a listener ignores every event.
 */
package com.taltalia.myeditor.editor.videotrim.helper;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import java.util.List;

public class NoOpTrimExportListener implements ClipListCallback {

    @Override
    public void onLoadStart() {
    }

    //一个片段开始导出
    @Override
    public void onClipAdded(TrimedClipItemDataModel model) {
    }

    //导出全部结束
    @Override
    public void onClipsLoaded(List<TrimedClipItemDataModel> clipList) {
    }

    @Override
    public void onClipsUpdated(List<TrimedClipItemDataModel> clipList) {
    }

    //一个片段导出失败
    @Override
    public void onClipRemoved(TrimedClipItemDataModel model) {
    }

    //出现错误终止
    @Override
    public void onClipsError(List<TrimedClipItemDataModel> clipList, String errMsg) {
    }

    //一个导出成功, 模型信息发生改变
    @Override
    public void onClipChanged(TrimedClipItemDataModel model) {
    }

    /**
     * Receives either the overall percentage or the current clip's percentage, depending on the
     * exporter's scaleProgress.
     */
    @Override
    public void onProgress(int progress) {
    }
}
