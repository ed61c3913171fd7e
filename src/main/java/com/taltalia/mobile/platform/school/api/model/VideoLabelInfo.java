package com.taltalia.mobile.platform.school.api.model;

/**
 * One course category (label) of the school list: its id selects the videos, its name is the
 * tag shown above them.
 */
public class VideoLabelInfo implements XyFlowTagInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTagTitle() {
        return name;
    }
}
