/*
 * Describes one file to upload: its local path and name, plus the cloud target and credential
 * settings the upload needs. Callers fill it through setters and hand it to UploadManager.upload,
 * which passes it on to the new UploadTask. checkLocalFile is the one method with logic; the rest
 * are plain accessors and a debug string.
 */
package com.jaldeno.tool.upload.model;

import com.jaldeno.tool.upload.util.FileUtils2;

import java.io.Serializable;

/**
 * Serializable lets the whole entity, including the uploaded flag, be written with Java
 * serialization.
 */
public class UploadFileEntity implements Serializable {
    private String localDest; //本地文件的path
    private String fileName;
    private String cloudTypeName;
    private String uploadBucket;
    private String accessId;
    private String accessSecret;
    private String accessTime;
    private String cloudPath;
    private String endpoint;
    private String destUrl;
    private String uploadToken;
    private String uploadKey;
    /**
     * Public flag, false until something sets it; nothing in this class changes it.
     */
    public boolean uploaded = false;
    public void setLocalDest(String localDest) {
        this.localDest = localDest;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCloudTypeName(String cloudTypeName) {
        this.cloudTypeName = cloudTypeName;
    }

    public void setUploadBucket(String uploadBucket) {
        this.uploadBucket = uploadBucket;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalDest() {
        return localDest;
    }

    public String getCloudTypeName() {
        return cloudTypeName;
    }

    public String getUploadBucket() {
        return uploadBucket;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Returns 0 when the file exists and 2001 when FileUtils2.isFileExisted reports it missing. An
     * exception from that check is only logged and leaves the result at 0.
     */
    public int checkLocalFile() {
        int flag = 0;
        try {
            if (!FileUtils2.isFileExisted(localDest)) {
                flag = 2001;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }

    public void setUploadKey(String uploadKey) {
        this.uploadKey = uploadKey;
    }

    public void setUploadToken(String token) {
        this.uploadToken = token;
    }


    @Override
    public String toString() {
        // Lists most fields but leaves out fileName, cloudPath and endpoint.
        return "UploadFileEntity{" +
                "strLocalDest='" + localDest + '\'' +
                ", strCloudType='" + cloudTypeName + '\'' +
                ", destUrl='" + destUrl + '\'' +
                ", uploadKey='" + uploadKey + '\'' +
                ", uploadToken='" + uploadToken + '\'' +
                ", uploadBucket='" + uploadBucket + '\'' +
                ", accessId='" + accessId + '\'' +
                ", accessSecret='" + accessSecret + '\'' +
                ", accessTime='" + accessTime + '\'' +
                '}';
    }
}
