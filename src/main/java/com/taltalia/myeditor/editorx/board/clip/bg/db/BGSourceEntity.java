/*
 * Holds one stored background source, with fields matching the table columns in order.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

public class BGSourceEntity {
    /**
     * Stays null until the row is inserted, after which it holds the SQLite row id.
     */
    public Long _id;

    public String groupCode;
    public String name;
    public String path;
    public String thumbUrl;
    public String downloadUrl;

    public BGSourceEntity(Long _id, String groupCode, String name, String path,
            String thumbUrl, String downloadUrl) {
        this._id = _id;
        this.groupCode = groupCode;
        this.name = name;
        this.path = path;
        this.thumbUrl = thumbUrl;
        this.downloadUrl = downloadUrl;
    }

    public BGSourceEntity() {
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return this.path;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
