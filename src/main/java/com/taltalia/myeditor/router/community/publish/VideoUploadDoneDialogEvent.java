/*
 * Event naming which of three request actions finished, together with its puid and view URL.
 */
package com.taltalia.myeditor.router.community.publish;

public class VideoUploadDoneDialogEvent {
    public static final String UPLOAD_ACTION_UPLOAD = "upload_action_upload";
    public static final String UPLOAD_ACTION_PUBLISH = "upload_action_publish";
    public static final String UPLOAD_ACTION_SHARE = "upload_action_share";//special for share case

    public String requestAction;
    public String viewUrl;
    public String puid;

    /**
     * Takes puid before viewUrl, the reverse of the field order; both are Strings, so swapped
     * arguments still compile.
     */
    public VideoUploadDoneDialogEvent(String requestAction, String puid, String viewUrl) {
        this.requestAction = requestAction;
        this.viewUrl = viewUrl;
        this.puid = puid;
    }
}
