package com.taltalia.mobile.platform.school.api.model;

import java.util.List;

/**
 * One page of a label's course videos and the total count of the label's videos.
 */
public class VideoListResult {
    private int count;
    private List<VideoInfo> list;

    public int getCount() {
        return count;
    }

    public List<VideoInfo> getList() {
        return list;
    }
}
