package com.taltalia.myeditor.router.community;

/**
 * One WhatsApp status video found on the device (WhatsAppVideoData holds the list).
 */
public class WhatsAppStatus {
    public String filePath;
    public long lastModified;
}
