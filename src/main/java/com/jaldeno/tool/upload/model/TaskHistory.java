/*
 * In-memory form of one S3UploadTask row: the key that identifies an upload, its upload id,
 * creation time in milliseconds and cloud type. It is filled by UploadTaskDao.readTaskHistory and
 * written back by buildValues.
 */
package com.jaldeno.tool.upload.model;

public class TaskHistory {
    private int id;
    /**
     * Starts as "" rather than null, so a history whose key was never set still fills the not-null
     * task_unique_key column.
     */
    private String uniqueKey = "";
    private int uploadId;
    private long createTime;
    private int cloudType;

    public TaskHistory() {
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public int getUploadId() {
        return uploadId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setUniqueKey(String unique_key) {
        this.uniqueKey = unique_key;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "S3TaskHistory{" +
                "id=" + id +
                ", unique_key='" + uniqueKey + '\'' +
                ", upload_id=" + uploadId +
                ", createTime=" + createTime +
                ", cloud_type=" + cloudType +
                '}';
    }
}
