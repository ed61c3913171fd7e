/*
 * Gathers the inputs for one upload-and-share step: export type, cover and file paths, timing,
 * theme, project URL, titles, activity data, description, tags, share type, exported video info
 * and source page. The strings declared with a value start empty; videoInfo, coverUrl and pageFrom
 * start null.
 */
package com.taltalia.myeditor.router.community.publish;

import android.text.TextUtils;

import com.taltalia.myeditor.router.editor.export.ExportVideoInfo;

public class VideoUploadAndShareInfo {
    public int exportType;
    public String videoCoverPath = ""; // path
    public String videoFilePath = ""; // path
    public String videoCreateTime = "";
    public int videoDuration = 0;
    public String applyThemeHexId = ""; // hex id
    public String prjURL = "";
    public String videoFilePathWithoutWatermark = "";
    public String coverTitle = "";
    public String videoTitle = "";
    public String activityID = "";
    public String activityData = "";
    public String videoDesc = "";
    public String videoHashTag = "";

    public int shareType;

    public ExportVideoInfo videoInfo;

    public String coverUrl;

    public String pageFrom;

    /**
     * Checks the extension alone, case-sensitively: "a.gif" gives true, while "a.GIF" or an empty
     * or null path gives false.
     */
    public boolean isGifFile() {
        return !TextUtils.isEmpty(videoFilePath) && videoFilePath.endsWith(".gif");
    }
}
