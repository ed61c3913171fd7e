/*
 * Plain holder of one loaded native ad: the texts and image URLs it shows, plus the media and
 * ad-choices views supplied by the ad network. Fields start as null or 0 and are filled only
 * through the setters, which store values without checking them.
 */
package com.taltalia.myeditor.ads.entity;

import android.view.View;

/**
 * A loaded native ad: texts, images and the network's media and "ad choices" views.
 */
public class AdEntity {
    private String title;
    private String description;
    private String callToAction;
    private String iconUrl;
    private String coverUrl;
    private View mediaView;
    private int mediaViewWidth;
    private int mediaViewHeight;
    private View adChoicesView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    /**
     * The media view and its size are always set together, so the width and height read back
     * belong to the last view set. The size is never taken from the view itself, so the caller
     * must pass the dimensions it wants used.
     */
    public void setMediaView(View mediaView, int width, int height) {
        this.mediaView = mediaView;
        this.mediaViewWidth = width;
        this.mediaViewHeight = height;
    }

    /**
     * This stays 0 until setMediaView is called, and the same holds for the height.
     */
    public int getMediaViewWidth() {
        return mediaViewWidth;
    }

    public int getMediaViewHeight() {
        return mediaViewHeight;
    }

    public View getAdChoicesView() {
        return adChoicesView;
    }

    public void setAdChoicesView(View adChoicesView) {
        this.adChoicesView = adChoicesView;
    }
}
