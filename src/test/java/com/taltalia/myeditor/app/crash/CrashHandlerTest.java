/*
 * Installs the app's CrashHandler as the default uncaught-exception handler and hands it an
 * exception directly. The first test reads the record it stores, parses it as AnrOrCrashInfo and
 * reports it, which empties the record. The second checks that the exception still reaches the
 * handler that was the default before install.
 */
package com.taltalia.myeditor.app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.CrashHandler;
import com.taltalia.myeditor.app.anr.AnrOrCrashInfo;
import com.taltalia.myeditor.app.report.AnrReporter;
import com.taltalia.myeditor.app.storage.SpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The crash handler the start installs records an uncaught crash; the next launch reports it
 * once and clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashIsRecordedThenReportedOnce() {
        // The default handler is process-wide; restoring it in finally keeps the app's handler out
        // of later tests in this JVM.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CrashHandler.getInstance().install();
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertSame(CrashHandler.getInstance(), handler);

            // Called directly on the test thread instead of throwing, so no thread dies and the
            // record is written before the next line reads it.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            String stored = SpStore.mainSp.getString("key_main_sp_anr_event", "");
            assertTrue(stored, stored.startsWith("crash|"));

            AnrOrCrashInfo info = AnrOrCrashInfo.parse(stored);
            assertNotNull(info);
            assertEquals("crash", info.type);
            AnrReporter.report(info);
            // report clears the stored record, so the next launch finds an empty string and has
            // nothing to report again.
            assertEquals("", SpStore.mainSp.getString("key_main_sp_anr_event", ""));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void crashIsHandedToTheHandlerItReplaced() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A one-element array lets the lambda store what it receives.
        final Throwable[] seen = new Throwable[1];
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
            CrashHandler.getInstance().install();
            IllegalStateException boom = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, seen[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
