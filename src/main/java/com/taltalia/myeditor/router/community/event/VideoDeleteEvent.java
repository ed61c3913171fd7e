/*
 * Event naming a deleted work by its puid, along with its path in the drafts. Both are public
 * fields set by the constructor.
 */
package com.taltalia.myeditor.router.community.event;

public class VideoDeleteEvent {

    public String puid;

    public String videoLocalPath;

    /**
     * @param puid            删除作品id
     * @param videoLocalPath 在草稿箱中的路径
     */
    public VideoDeleteEvent(String puid, String videoLocalPath) {
        this.puid = puid;
        this.videoLocalPath = videoLocalPath;
    }
}
