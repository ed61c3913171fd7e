/*
 * Network log sink that sends each message to the error log and, only if netlog.txt existed under
 * the given path at construction, also appends the message and a CRLF to that file. The
 * constructor deletes the old file, so the first write starts it empty. Writes are serialized on
 * the instance and dropped once the weakly held context is gone.
 */
package com.taltalia.myeditor.util;

import android.content.Context;

import com.jaldeno.net.NetLogging;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;

public class FileLogger implements NetLogging.LogSink {
    WeakReference<Context> contextRef = null;
    private final String logFilePath;
    private final boolean logFileExisted;

    public FileLogger(Context context, String filePath) {
        contextRef = new WeakReference<Context>(context);
        // filePath is joined without a separator, so it must already end in one.
        logFilePath = filePath + "netlog.txt";
        // Read before the delete, so it records whether a log existed earlier.
        logFileExisted = FileUtils.isFileExisted(logFilePath);
        FileUtils.deleteFile(logFilePath);
    }

    @Override
    public final void write(String TAG, String logText) {
        synchronized (FileLogger.this) {
            Context context = contextRef.get();
            if (null == context) {
                return;
            }
            LogUtils.e(TAG, logText);
            // Write logs locally
            try {
                if (logFileExisted) {
                    appendToFile(logFilePath, logText);
                    appendToFile(logFilePath, "\r\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void appendToFile(String logFilePath, String logText) {
        BufferedWriter out = null;
        try {
            // Append mode creates the file if it is missing; opening a new stream on each call
            // leaves nothing open between writes.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
            out.write(logText);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
