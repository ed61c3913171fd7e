package com.taltalia.myeditor.common.bitmapfun;

import com.taltalia.myeditor.common.SerialExecutor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class ImageWorker {
    /**
     * Static, so every worker shares this one executor.
     */
    private static final Executor mExecutor = new SerialExecutor("ImageWork", 2, 10, 5);

    /**
     * Keeps insertion order. Wrapped so it can be used from several threads.
     */
    private static Map<String, Long> keyTimestamps=Collections.synchronizedMap(new LinkedHashMap<String, Long>());
    private static long lastAccessTime=0;

}
