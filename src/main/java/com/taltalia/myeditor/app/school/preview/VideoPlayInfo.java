package com.taltalia.myeditor.app.school.preview;

import com.taltalia.myeditor.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * The video of one template page: its preview URL, the template code, where the page was opened
 * from, and the video's duration once the player knows it. report sends how the user left or
 * touched the video ("click", "slide") as a key/value event.
 */
public class VideoPlayInfo {

    private final String videoUrl;
    private final String templateCode;
    private final String pageSource;
    private long duration;
    /** Set when the player resets; the next report says the video was replayed. */
    private boolean progressReset;

    public VideoPlayInfo(String videoUrl, String templateCode, String pageSource) {
        this.videoUrl = videoUrl;
        this.templateCode = templateCode;
        this.pageSource = pageSource;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void resetProgress() {
        progressReset = true;
    }

    public void report(String event) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", templateCode);
        map.put("from", pageSource);
        map.put("action", event);
        map.put("duration", String.valueOf(duration));
        map.put("replay", String.valueOf(progressReset));
        UserBehaviorLog.onKVEvent("Template_Preview_Video_Play", map);
        progressReset = false;
    }
}
