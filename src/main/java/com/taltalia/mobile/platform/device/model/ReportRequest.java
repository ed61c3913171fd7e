package com.taltalia.mobile.platform.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device description and album names sent when the device info is refreshed.
 */
public class ReportRequest {
    @SerializedName("deviceInfo")
    private String deviceInfo;
    @SerializedName("albumName")
    private String albumName;

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }
}
