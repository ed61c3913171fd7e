/*
 * Outcome of the upload step. url is set only by the two-argument constructor, so a failed result
 * carries a null url.
 */
package com.taltalia.myeditor.editor.export.watermark;

class UploadResult {
    boolean success;
    String url;

    public UploadResult(boolean success) {
        this.success = success;
    }

    public UploadResult(boolean success, String url) {
        this.success = success;
        this.url = url;
    }
}
