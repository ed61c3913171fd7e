package com.taltalia.myeditor.router.usercenter;

/** EventBus event to the drafts list: whether the user has uploaded and/or local videos. */
public class UserVideoDataEvent {
    public final boolean haveUploadVideo;
    public final boolean haveLocalVideo;

    public UserVideoDataEvent(boolean haveUploadVideo, boolean haveLocalVideo) {
        this.haveUploadVideo = haveUploadVideo;
        this.haveLocalVideo = haveLocalVideo;
    }
}
