/*
 * Holds the metadata for uploading a template: author, description, links to the detail page,
 * icon, video and package file, file name and size, scene limits, duration, type, app code and VVC
 * ids. It is a mutable bean with a getter and setter per field and no checks, and fields start as
 * null or 0 until set. Several fields mirror Fodder entries but with different Java types.
 */
package com.taltalia.mobile.platform.ucenter.api.model;

public class TemplateUploadParam {
    private int appMinCode;
    private String author_avatar;
    /**
     * A String here, while Fodder.author_id is a long, so an id taken from a Fodder must be
     * converted with String.valueOf before it is set.
     */
    private String author_id;
    private String description;
    private String detail_url;
    private String duration;
    private String file_name;
    /**
     * A long here, while Fodder.file_size is a String, so values moving between the two must be
     * parsed or formatted.
     */
    private long file_size;
    private String file_url;
    private String icon;
    private String icon_extends;
    /**
     * Scene limits are strings, as in Fodder, so checking that min_scenes does not exceed
     * max_scenes means parsing both first.
     */
    private String max_scenes;
    private String min_scenes;
    /**
     * An int type code; Fodder defines TYPE_ constants 0 to 3 for template, music, video and VVC.
     */
    private int type;
    private String video_url;
    private String vvc_create_id;
    private String vvc_export_id;

    public int getAppMinCode() {
        return appMinCode;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getFile_name() {
        return file_name;
    }

    public long getFile_size() {
        return file_size;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_extends() {
        return icon_extends;
    }

    public String getMax_scenes() {
        return max_scenes;
    }

    public String getMin_scenes() {
        return min_scenes;
    }

    public int getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVvc_create_id() {
        return vvc_create_id;
    }

    public String getVvc_export_id() {
        return vvc_export_id;
    }

    public void setAppMinCode(int appMinCode) {
        this.appMinCode = appMinCode;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_extends(String icon_extends) {
        this.icon_extends = icon_extends;
    }

    public void setMax_scenes(String max_scenes) {
        this.max_scenes = max_scenes;
    }

    public void setMin_scenes(String min_scenes) {
        this.min_scenes = min_scenes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVvc_create_id(String vvc_create_id) {
        this.vvc_create_id = vvc_create_id;
    }

    public void setVvc_export_id(String vvc_export_id) {
        this.vvc_export_id = vvc_export_id;
    }
}
