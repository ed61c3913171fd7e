/*
 * Holds a label list behind a getter; the list starts null, so readers must check for null.
 */
package com.taltalia.myeditor.app.school.model;

import com.taltalia.myeditor.app.school.api.model.VideoLabelInfo;

import java.util.List;

public final class VideoLabelListHolder {
    private List<VideoLabelInfo> dataList;

    public final List<VideoLabelInfo> getDataList() {
        return this.dataList;
    }
}
