package com.taltalia.myeditor.router.editor.export.model;

/**
 * Posted on the event bus when the watermark video upload for a web page finishes: the uploaded
 * file's url (none on failure) and whether it succeeded.
 */
public class HybridUploadResult {

    public final String url;
    public final boolean success;

    public HybridUploadResult(String url, boolean success) {
        this.url = url;
        this.success = success;
    }
}
