/*
 * Maps one stored media record onto plain fields for greenDAO, with a getter and setter per column
 * and both a no-argument and an all-argument constructor. _id is a boxed Long, so it can hold
 * null. RangeConverter is the PropertyConverter that turns rangeInFile into a text column and
 * back. Its public fromDatabaseValue and toDatabaseValue hold the format, and the two converter
 * methods only delegate to them.
 */
package com.weldelix.gallery.db.bean;

import com.weldelix.gallery.model.GRange;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A row of the gallery's "Media" table (see MediaBeenDao): a media file the gallery prepared
 * (downloaded or compressed) with its original path or remote key, so the prepared copy can be
 * reused. rangeInFile is stored as text through RangeConverter.
 */
public class MediaBeen {

    public Long _id;
    public int sourceType;
    public long duration;
    public int rotation;
    public String filePath;
    public String rawFilepath;
    public int width;
    public int height;
    public GRange rangeInFile;
    public String mediaKey;

    public MediaBeen() {
    }

    public MediaBeen(Long _id, int sourceType, long duration, int rotation, String filePath, String rawFilepath,
                     int width, int height, GRange rangeInFile, String mediaKey) {
        this._id = _id;
        this.sourceType = sourceType;
        this.duration = duration;
        this.rotation = rotation;
        this.filePath = filePath;
        this.rawFilepath = rawFilepath;
        this.width = width;
        this.height = height;
        this.rangeInFile = rangeInFile;
        this.mediaKey = mediaKey;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRawFilepath() {
        return rawFilepath;
    }

    public void setRawFilepath(String rawFilepath) {
        this.rawFilepath = rawFilepath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public GRange getRangeInFile() {
        return rangeInFile;
    }

    public void setRangeInFile(GRange rangeInFile) {
        this.rangeInFile = rangeInFile;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    /**
     * Stores a GRange as "left,right" (e.g. GRange(1000, 4000) is "1000,4000") and reads it back;
     * text that does not parse gives null.
     */
    public static class RangeConverter implements PropertyConverter<GRange, String> {

        @Override
        public GRange convertToEntityProperty(String databaseValue) {
            // Called when a row is read; the column text goes through fromDatabaseValue.
            return fromDatabaseValue(databaseValue);
        }

        @Override
        public String convertToDatabaseValue(GRange entityProperty) {
            // Called when a row is written; a null range is stored as null.
            return toDatabaseValue(entityProperty);
        }

        public GRange fromDatabaseValue(String value) {
            // A null column, which is what toDatabaseValue writes for a null range, reads back as
            // null.
            if (value == null) {
                return null;
            }
            // split drops trailing empty parts, so "1000," yields one part and is rejected, as are
            // "1000" and "1,2,3".
            String[] parts = value.split(",");
            if (parts.length != 2) {
                return null;
            }
            try {
                // Parts are trimmed, so " 1000 , 4000" parses too; a part that is not an int, or
                // lies outside the int range, throws NumberFormatException.
                return new GRange(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException e) {
                // Unreadable text gives a null range instead of failing the whole row load.
                return null;
            }
        }

        public String toDatabaseValue(GRange range) {
            if (range == null) {
                return null;
            }
            // Written without spaces, in the form that fromDatabaseValue splits on the comma.
            return range.getLeftValue() + "," + range.getRightValue();
        }
    }
}
