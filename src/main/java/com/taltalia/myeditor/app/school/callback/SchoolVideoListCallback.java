/*
 * Reports a video-list load: nothing found, or one page with its position, size, total and videos.
 */
package com.taltalia.myeditor.app.school.callback;

import com.taltalia.mobile.platform.school.api.model.VideoInfo;

import java.util.List;

public interface SchoolVideoListCallback {
    void onEmpty();

    void onVideosLoaded(int pagePosition, int pageSize, int total, List<VideoInfo> list);
}
