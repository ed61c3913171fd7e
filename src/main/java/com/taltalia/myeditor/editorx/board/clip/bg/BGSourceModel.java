/*
 * Holds one background choice: its kind (one of the TYPE_ constants), its ids, display and
 * download fields, and its color values. Instances are created only through the nested Builder,
 * and setters can change most fields afterwards. BGSourceConverter writes the whole object to JSON
 * with Gson, so every field, including progress and the download flags, ends up in the stored
 * record.
 */
package com.taltalia.myeditor.editorx.board.clip.bg;

public class BGSourceModel {

    /**
     * 0 is also the default int value, so a model built without withSourceType is TYPE_NONE, and
     * BGSourceConverter.toLatestData returns null for it.
     */
    public static final int TYPE_NONE = 0;//没选中

    public static final int TYPE_BLUR = 1;//模糊背景
    public static final int TYPE_IMAGE_HOLDER = 2;//图片占位

    public static final int TYPE_IMAGE_REAL = 3;
    public static final int TYPE_SOLID = 4;//纯色背景
    public static final int TYPE_GRADIENT = 5;//渐变色背景
    /**
     * The only type that BGSourceConverter stores as a Cloud record.
     */
    public static final int TYPE_REMOTE = 6;//远端下载类型

    public static final int TYPE_LOADMORE = 7;

    /**
     * Not checked against the TYPE_ constants; any int is accepted.
     */
    private int sourceType;
    private String positionType; // 子模块类型
    private String sourceId;   //资源自己的id
    private String groupCode;

    private String name; //资源名称
    private String path; //本地地址
    private String thumbUrl; // 缩略地址
    private String downloadUrl; // 在线资源地址
    private int colorResInt; //颜色资源
    private int[] colorArray; //颜色资源
    private int progress; //下载进度
    private boolean isVip; //是否需要会员
    private boolean isDownloading; //是否下载
    private boolean isDownloaded; //是否标示为下载成功
    /**
     * Copies the Builder fields one by one. colorArray is the same array reference, so later
     * writes to the array passed to withColorArray show up in this model.
     */
    private BGSourceModel(Builder builder) {
        this.sourceType = builder.sourceType;
        this.positionType = builder.positionType;
        this.sourceId = builder.sourceId;
        this.groupCode = builder.groupCode;
        this.name = builder.name;
        this.path = builder.path;

        this.thumbUrl = builder.thumbUrl;
        this.downloadUrl = builder.downloadUrl;
        this.colorResInt = builder.colorResInt;
        this.colorArray = builder.colorArray;

        this.progress = builder.progress;
        this.isDownloaded = builder.isDownloaded;
        this.isDownloading = builder.isDownloading;
        this.isVip = builder.isVip;
    }

    public int[] getColorArray() {
        return colorArray;
    }

    public int getColorResInt() {
        return colorResInt;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getPositionType() {
        return positionType;
    }

    public int getProgress() {
        return progress;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isVip() {
        return isVip;
    }

    /**
     * Stores the reference without copying it, as the constructor does.
     */
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
    }

    public void setColorResInt(int colorResInt) {
        this.colorResInt = colorResInt;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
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

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * There is no setter for sourceId or isVip, so both keep the values set here. The Builder also
     * has no method for progress or isDownloading, so those start at 0 and false and can only be
     * changed through the model's setters.
     */
    public static final class Builder {
        private int sourceType;
        private String positionType; // 子模块类型
        /**
         * Defaults to this Builder's Object.hashCode as text. Separate builders usually get
         * different ids, but uniqueness is not guaranteed and the value is not stable across runs.
         * Because it becomes LatestData.templateCode, call withSourceId when the id must persist.
         */
        private String sourceId = String.valueOf(hashCode());   //资源自己的id
        private String groupCode;

        private String name; //资源名称
        private String path; //本地地址
        private String thumbUrl; // 缩略地址
        private String downloadUrl; // 在线资源地址
        private int colorResInt; //颜色资源
        private int[] colorArray; //颜色资源
        private int progress; //下载进度
        private boolean isVip; //是否需要会员
        private boolean isDownloading; //是否下载
        private boolean isDownloaded; //是否标示为下载成功

        /**
         * No field is required; anything left unset stays at the Java default or, for sourceId,
         * the hash-based value.
         */
        public Builder() {
        }

        public Builder withColorArray(int[] val) {
            colorArray = val;
            return this;
        }

        public Builder withSourceType(int val) {
            sourceType = val;
            return this;
        }

        public Builder withColorResInt(int colorResInt) {
            this.colorResInt = colorResInt;
            return this;
        }

        /**
         * Can be called more than once. Each call makes a new model that shares the same sourceId
         * and colorArray reference.
         */
        public BGSourceModel build() {
            return new BGSourceModel(this);
        }

        /**
         * Sets only the flag; progress is not moved to any completed value.
         */
        public Builder withDownloaded(boolean val) {
            isDownloaded = val;
            return this;
        }

        public Builder withVip(boolean val) {
            isVip = val;
            return this;
        }

        public Builder withPositionType(String val) {
            positionType = val;
            return this;
        }

        public Builder withSourceId(String val) {
            sourceId = val;
            return this;
        }

        public Builder withGroupCode(String val) {
            groupCode = val;
            return this;
        }


        public Builder withName(String val) {
            name = val;
            return this;
        }

        public Builder withPath(String val) {
            path = val;
            return this;
        }

        public Builder withThumbUrl(String val) {
            thumbUrl = val;
            return this;
        }

        public Builder withDownloadUrl(String val) {
            downloadUrl = val;
            return this;
        }


    }
}
