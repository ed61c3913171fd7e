/*
 * Holds the ordered parameters and progress callback shared by upload requests; a subclass's
 * execute reads them to build and send the body.
 */
package com.jaldeno.tool.upload.request;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.jaldeno.tool.upload.e.ProgressReporter;
import com.jaldeno.tool.upload.e.ThrottledProgressReporter;

abstract class UploadRequest {

    protected static class RawDataPart {
        public InputStream inputStream;
        public String fileName;
        public String contentType;
    }

    /**
     * Insertion order sets the order parts are written; a repeated key replaces the value but
     * keeps its first position.
     */
    protected HashMap<String, Object> params = new LinkedHashMap<String, Object>();
    protected ProgressReporter listener;
    protected ThrottledProgressReporter progressReporter;

    public void setListener(ProgressReporter listener) {
        this.listener = listener;
        progressReporter = new ThrottledProgressReporter(this.listener);
    }

    public abstract UploadResult execute(String url);

    public void addRawData(InputStream inputStream, String fileName, String contentType) {
        RawDataPart part = new RawDataPart();
        // String.valueOf turns a null into the text "null", so the header builders never receive
        // null.
        part.fileName = String.valueOf(fileName);
        part.contentType = String.valueOf(contentType);
        part.inputStream = inputStream;
        // The fixed key means a later call replaces the earlier raw part.
        this.params.put("POST_RAW_DATA_KEY", part);
    }

    public void addParam(String key, Object value) {
        this.params.put(key, value);
    }
}
