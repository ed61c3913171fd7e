/*
 * Static pass-throughs to ExportReporter: startMonitor calls reportExportSuccess, stopMonitor
 * calls reportExportCancel, and logEvent forwards its error code and text unchanged to
 * reportExportError.
 */
package com.taltalia.myeditor.editor.export;

import com.taltalia.mobile.core.monitor.reporter.MonitorReporter.ExportReporter;

public class ExportMonitor {


    /**
     * Start monitor.
     */
    public static void startMonitor() {
        ExportReporter.reportExportSuccess();
    }

    /**
     * Stop monitor.
     */
    public static void stopMonitor() {
        ExportReporter.reportExportCancel();
    }

    public static void logEvent(int errcode, String errInfo) {
        ExportReporter.reportExportError(errcode, errInfo);
    }

}
