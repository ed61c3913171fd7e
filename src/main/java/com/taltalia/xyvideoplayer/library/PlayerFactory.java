/*
 * Builds a VideoPlayer from a numeric type: 2 gives an ExoVideoPlayer configured with the buffer
 * arguments, and 1 gives a MediaPlayerWrapper, which ignores the context and buffer arguments. Any
 * other type throws a RuntimeException. The four-argument overload fills in minimum and maximum
 * buffers of 15000 and 50000 ms.
 */
package com.taltalia.xyvideoplayer.library;

import android.content.Context;

public class PlayerFactory {

    private static final int TYPE_NATIVE = 1;
    private static final int TYPE_EXO = 2;

    private static final int DEFAULT_MIN_BUFFER_MS = 15000;
    private static final int DEFAULT_MAX_BUFFER_MS = 50000;

    public static VideoPlayer createPlayer(int type, Context context,
            int bufferForPlayback, int bufferForRebuffer) {
        return createPlayer(type, context, DEFAULT_MIN_BUFFER_MS, DEFAULT_MAX_BUFFER_MS,
                bufferForPlayback, bufferForRebuffer);
    }

    public static VideoPlayer createPlayer(int type, Context context, int minBufferMs,
            int maxBufferMs, int bufferForPlayback, int bufferForRebuffer) {
        switch (type) {
            case TYPE_EXO:
                return new ExoVideoPlayer(context, minBufferMs, maxBufferMs, bufferForPlayback,
                        bufferForRebuffer);
            case TYPE_NATIVE:
                return new MediaPlayerWrapper();
            default:
                throw new RuntimeException("Invalid Type!");
        }
    }

}
