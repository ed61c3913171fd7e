/*
 * Holds one stored wave record (an id, a file path, a duration and a spectrum string) in public
 * fields, with matching getters and setters, an empty and an all-fields constructor, and a
 * toString that prints every field. The Feature annotations give each field a name and mark the
 * file path as hidden.
 */
package com.taltalia.myeditor.template.data.db.model;

import com.taltalia.myeditor.template.data.db.DBBaseModel;
import com.weldelix.annotation.Feature;

@Feature(description = "waves")
public class DBWaveInfo extends DBBaseModel {
    @Feature(name = "id")
    public Long id;
    @Feature(name = "file_path",hidden = true)
    public String filePath;
    /**
     * Unlike the boxed id, duration is a primitive, so a record made with the empty constructor
     * reads 0 here rather than null.
     */
    @Feature(name = "duration")
    public long duration;
    @Feature(name = "spectrumStr")
    public String spectrumStr;

    public DBWaveInfo() {
    }

    public DBWaveInfo(Long id, String filePath, long duration, String spectrumStr) {
        this.id = id;
        this.filePath = filePath;
        this.duration = duration;
        this.spectrumStr = spectrumStr;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public Long getId() {
        return this.id;
    }

    public String getSpectrumStr() {
        return this.spectrumStr;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSpectrumStr(String spectrumStr) {
        this.spectrumStr = spectrumStr;
    }

    @Override
    public String toString() {
        // A null path or spectrum still prints inside the quotes, as filePath='null'.
        return "DBWaveInfo{id=" + this.id + ", filePath='" + this.filePath + '\'' + ", duration=" + this.duration + ", spectrumStr='" + this.spectrumStr + '\'' + '}';
    }
}
