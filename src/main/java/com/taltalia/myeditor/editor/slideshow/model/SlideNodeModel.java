package com.taltalia.myeditor.editor.slideshow.model;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;

import xiaoying.engine.base.QTextAnimationInfo;

/**
 * A slot of the slideshow template: the clip put into it (if any), the slot's duration limit (ms)
 * and the text animations shown over it.
 */
public class SlideNodeModel extends SlideModel {
    private TrimedClipItemDataModel dataModel;
    private int durationLimit;
    private QTextAnimationInfo[] textAnimInfoArray;

    public SlideNodeModel() {
    }

    public SlideNodeModel(TrimedClipItemDataModel dataModel, int durationLimit, int previewPos) {
        this.dataModel = dataModel;
        this.durationLimit = durationLimit;
        this.previewPos = previewPos;
    }

    public TrimedClipItemDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(TrimedClipItemDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public int getDurationLimit() {
        return durationLimit;
    }

    public void setDurationLimit(int durationLimit) {
        this.durationLimit = durationLimit;
    }

    public QTextAnimationInfo[] getTextAnimInfoArray() {
        return textAnimInfoArray;
    }

    public void setTextAnimInfoArray(QTextAnimationInfo[] infos) {
        this.textAnimInfoArray = infos;
    }

    public boolean containTextAnimation() {
        return textAnimInfoArray != null && textAnimInfoArray.length > 0;
    }

    /**
     * Whether a clip with a file has been put into this slot.
     */
    public boolean isHasSetSource() {
        return dataModel != null && !TextUtils.isEmpty(dataModel.mRawFilePath);
    }
}
