package com.taltalia.mobile.platform.school.api.model;

import java.util.List;

/**
 * The course categories (labels) of the school list.
 */
public class TutorialVideoLabelResult {
    private List<VideoLabelInfo> list;

    public List<VideoLabelInfo> getList() {
        return list;
    }
}
