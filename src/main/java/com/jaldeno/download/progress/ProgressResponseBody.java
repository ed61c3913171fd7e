/*
 * Wraps an OkHttp ResponseBody so that each read through its source reports a running byte count
 * to a listener. Length and media type are passed straight through from the wrapped body. The
 * count lives inside the forwarding source, so it only grows as the caller actually reads the
 * body.
 */
package com.jaldeno.download.progress;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 下载时候进度，文件大小，
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            // The counting source is built once and cached, so repeated source() calls share one
            // buffer and one running total; a fresh wrapper would restart the count at zero.
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // Runs after every read, the final -1 read included, which reports done as true
                // with an unchanged total, e.g. reads of 4096 then -1 report 4096 twice, the
                // second time with done true; contentLength is -1 when the body length is unknown.
                if (null != listener) {
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
