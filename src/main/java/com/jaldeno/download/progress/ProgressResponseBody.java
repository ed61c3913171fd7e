package com.jaldeno.download.progress;

import b.c;
import b.e;
import b.h;
import b.l;
import b.t;

import java.io.IOException;

import nethttp.ad;
import nethttp.v;

/**
 * 下载时候进度，文件大小，
 */
public class ProgressResponseBody extends ad {
    private final ad responseBody;
    private final ProgressListener listener;
    private e bufferedSource;

    public ProgressResponseBody(ad responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public v contentType() {
        return responseBody.contentType();
    }

    @Override
    public e source() {
        // The source is wrapped only once, so every caller shares one byte counter; wrapping again
        // would restart totalBytesRead at zero.
        if (bufferedSource == null) {
            bufferedSource = l.b(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private t source(t source) {
        return new h(source) {
            // Running total for this body; it counts only bytes actually returned, never the -1
            // end marker.
            long totalBytesRead = 0L;

            @Override
            public long read(c sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // With a null listener the bytes are still counted but nothing is reported.
                if (null != listener) {
                    // Called on every read, including the final -1 read, which repeats the last
                    // total with done set. contentLength is asked again each time.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }

}
