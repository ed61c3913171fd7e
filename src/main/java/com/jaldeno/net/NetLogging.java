package com.jaldeno.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log output of the network layer: lines go to the registered sinks (for example a file logger).
 */
public final class NetLogging {

    /**
     * Receives network log lines.
     */
    public interface LogSink {
        void write(String tag, String logText);
    }

    private static final List<LogSink> SINKS = new CopyOnWriteArrayList<>();

    private NetLogging() {
    }

    public static void addSink(LogSink sink) {
        if (sink != null && !SINKS.contains(sink)) {
            SINKS.add(sink);
        }
    }

    public static void removeSink(LogSink sink) {
        SINKS.remove(sink);
    }

    public static void log(String tag, String text) {
        for (LogSink sink : SINKS) {
            sink.write(tag, text);
        }
    }
}
