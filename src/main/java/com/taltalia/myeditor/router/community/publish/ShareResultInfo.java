/*
 * Holds a shared video's cover path, file path, view URL and description, each starting as an
 * empty string rather than null.
 */
package com.taltalia.myeditor.router.community.publish;

public class ShareResultInfo {
    public String videoCoverPath = "";
    public String videoFilePath = "";
    public String videoViewUrl = "";
    public String videoDesc = "";
}
