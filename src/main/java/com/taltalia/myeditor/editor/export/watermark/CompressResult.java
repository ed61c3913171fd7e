/*
 * Outcome of the compress step. path is set only by the two-argument constructor and stays null
 * otherwise.
 */
package com.taltalia.myeditor.editor.export.watermark;

class CompressResult {
    boolean success;
    String path;

    public CompressResult(boolean success) {
        this.success = success;
    }

    public CompressResult(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
