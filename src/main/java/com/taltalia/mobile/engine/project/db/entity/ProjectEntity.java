package com.taltalia.mobile.engine.project.db.entity;

/**
 * One saved project (draft): its project file, export, cover and thumbnail, size, length, clip
 * count, dates, flags and the app's extra data. A row of the project table.
 */
public class ProjectEntity {
    public long _id = -1;
    public String prj_url;
    public String prj_name;
    public String prjName;
    public String prjExportUrl;
    public String exportUrl;
    public String prjThumbnail;
    public String thumbnail;
    public String thumbPath;
    public String cover;
    public String coverPath;
    public String coverUrl;
    public String exportCoverUrl;
    public String prjVersion;
    public String createTime;
    public String modifyTime;
    public String modifiedTime;
    public String updateTime;
    public String timestamp;
    public String title;
    public String videoDesc;
    public String activityData;
    public String extra;
    public String usedEffectTempId;
    public String videoTemplateInfo;
    public String entrance;
    public String filePath;
    public String projectJson;
    public String slideData;
    public String sourceInfo;
    public int clipCount;
    public long duration;
    public int isDeleted;
    public int isModified;
    public int streamWidth;
    public int streamHeight;
    public int editStatus;
    public int cameraCode;
    public int durationLimit;
    public int themeType;
    public int todoCode;
    public int projectType;
    public boolean hasThemeData;
    public boolean isCopy;
    /** A demo project the app made from a template (not the user's own). */
    public boolean isDemo;

    public ProjectEntity() {
    }

    /** The project's name (prj_name). */
    public String getName() {
        return prj_name;
    }

    /** Creation time text (createTime), under the column name the draft list uses. */
    public String getCreate_time() {
        return createTime;
    }

    public int getClipCount() {
        return clipCount;
    }
}
