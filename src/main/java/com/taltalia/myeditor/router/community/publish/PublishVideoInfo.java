/*
 * Plain holder for a video's publish data: template id, share flag, upload and view URLs, owner,
 * size, duration, description and two string ids.
 */
package com.taltalia.myeditor.router.community.publish;

public class PublishVideoInfo {
    public String applyTemplateId;
    public int shareFlag;

    public String uploadedVideoUrl;
    public String videoViewUrl;

    public String videoOwnerName;
    public long videoSize;
    public int videoDuration;
    public String videoDesc;

    public String pver;
    public String puid;
}
