package com.taltalia.myeditor.template.data.db.model;

import com.taltalia.myeditor.template.data.db.DBBaseModel;

/**
 * One audio row of the template database: a music or sound effect the user downloaded (or a
 * local file listed in the picker). index is the primary key. audioUrl is the remote URL,
 * musicFilePath the local file; category fields are copied from the category it came from.
 * musicType tells music from sound effect.
 */
public class DBTemplateAudioInfo extends DBBaseModel {
    public String index;
    public String categoryId;
    public String categoryName;
    public int categoryOrder;
    public String coverUrl;
    public String audioUrl;
    public String musicFilePath;
    public String name;
    /** In milliseconds. */
    public int duration;
    public String author;
    public String album;
    public String newFlag;
    public long order;
    public String copyRight;
    public int musicType;
    public long createTime;
    public boolean isDownloaded;
    public String timeStr;

    public DBTemplateAudioInfo() {
    }

    public String getIndex() {
        return index;
    }

    public String getMusicFilePath() {
        return musicFilePath;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }
}
