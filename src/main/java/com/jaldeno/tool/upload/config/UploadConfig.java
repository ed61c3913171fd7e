/*
 * Plain holder for the upload credentials and expiry that UploadConfigFetcher parses.
 */
package com.jaldeno.tool.upload.config;

public class UploadConfig {
    public String accessKey;
    public String accessSecret;
    public String uploadToken;
    public String expireTime;
}
