/*
 * Adapts the flow layout's tag-choice callback to CourseLabelCallback.onTagSelected, passing the
 * index and tag info through unchanged.
 */
package com.taltalia.myeditor.app.home8.course;

import com.taltalia.mobile.platform.school.api.model.XyFlowTagInfo;
import com.galtafen.framework.flowlayout.XYFlowLayout;

class CourseTagChooseListener implements XYFlowLayout.TagChooseListener {
    private final CourseLabelCallback callback;

    public CourseTagChooseListener(CourseLabelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTagChosen(int index, XyFlowTagInfo xyFlowTagInfo) {
        callback.onTagSelected(index, xyFlowTagInfo);
    }
}
