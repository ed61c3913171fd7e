/*
 * Singleton that records log lines and key-path timings while enabled. Each log line first goes to
 * every registered LogCallback on the caller's thread. It is then either inserted right away
 * through DbManager's log DAO or collected in a buffer that is written out at BUFFER_LIMIT lines,
 * on flush(), or when buffering is switched off. Performance rows skip the listeners and the
 * buffer. Every write is skipped while the matching DAO is null, so init should succeed before
 * lines matter.
 */
package com.taltalia.rescue;

import android.app.Application;
import android.util.Log;

import com.taltalia.rescue.core.callback.LogCallback;
import com.taltalia.rescue.db.DbManager;
import com.taltalia.rescue.entity.DbEngine;
import com.taltalia.rescue.entity.DeleteCallback;
import com.taltalia.rescue.model.KeyPathPerformanceModel;
import com.taltalia.rescue.model.LogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Engine behind {@link Rescue}: keeps log lines in rescue.db (directly, or through a small
 * in-memory buffer when buffering is on) and tells the listeners about each line.
 */
public final class RescueCore {

    static final String TAG = "Rescue";
    /**
     * log() flushes when the buffer reaches this size, so the 20th buffered line writes all 20 at
     * once.
     */
    static final int BUFFER_LIMIT = 20;
    /**
     * Computed in long arithmetic: 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final RescueCore INSTANCE = new RescueCore();

    /**
     * Copy-on-write lets log() iterate on any thread while listeners are added or removed, without
     * a ConcurrentModificationException.
     */
    private final List<LogCallback> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by synchronizing on the list itself; log() and flush() only touch it inside that
     * lock.
     */
    private final List<LogModel> buffer = new ArrayList<>();
    private volatile boolean enable;
    private volatile boolean bufferEnabled;
    private volatile boolean started;

    private RescueCore() {
    }

    public static RescueCore getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false on a null app, or when DbManager init throws; the exception is logged and not
     * rethrown.
     */
    public boolean init(Application app) {
        if (app == null) {
            return false;
        }
        try {
            DbManager.getInstance().init(app);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
            return false;
        }
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void setBufferEnabled(boolean enable) {
        bufferEnabled = enable;
        // Switching buffering off writes out the pending lines so none stay stuck in memory;
        // switching it on writes nothing.
        if (!enable) {
            flush();
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void addListener(LogCallback listener) {
        // Null and already-registered listeners are ignored, so each listener hears a line once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LogCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Maps android.util.Log priorities to names; ASSERT (7) and unknown values fall back to their
     * number, e.g. 7 becomes "7".
     */
    static String levelName(int logLevel) {
        switch (logLevel) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            default:
                return String.valueOf(logLevel);
        }
    }

    public void print(int logLevel, String moduleName, String msg) {
        if (Rescue.DEBUG) {
            // Priorities outside VERBOSE..ASSERT (2..7) print at INFO, e.g. 0 prints as INFO while
            // the stored row keeps level "0".
            Log.println(logLevel >= Log.VERBOSE && logLevel <= Log.ASSERT ? logLevel : Log.INFO, TAG, moduleName + ": " + msg);
        }
        log(new LogModel().withModuleName(moduleName).withLogLevel(levelName(logLevel)).withMessage(msg));
    }

    public void log(LogModel logModel) {
        // A disabled core or a null line drops it entirely: neither listeners nor the database see
        // it.
        if (!enable || logModel == null) {
            return;
        }
        for (LogCallback listener : listeners) {
            listener.onLog(logModel);
        }
        if (bufferEnabled) {
            boolean full;
            // Adding and checking the size happen under one lock, but the flush runs after it so
            // database inserts stay outside the lock; two threads may both see it full, and the
            // second flush then writes whatever is left.
            synchronized (buffer) {
                buffer.add(logModel);
                full = buffer.size() >= BUFFER_LIMIT;
            }
            if (full) {
                flush();
            }
        } else {
            insert(logModel);
        }
    }

    public void logPerformance(KeyPathPerformanceModel model) {
        // Performance rows are written straight away, ignoring the buffer and the listeners.
        if (!enable || model == null || DbManager.getInstance().performanceDao == null) {
            return;
        }
        DbManager.getInstance().performanceDao.insert(model);
    }

    private void insert(LogModel logModel) {
        // With no log DAO the line is silently lost.
        if (DbManager.getInstance().logDao != null) {
            DbManager.getInstance().logDao.insert(logModel);
        }
    }

    /**
     * Writes the buffered lines to the database.
     */
    public void flush() {
        List<LogModel> pending;
        // Copying and clearing under the lock lets inserts run outside it; lines logged meanwhile
        // go into the next batch.
        synchronized (buffer) {
            pending = new ArrayList<>(buffer);
            buffer.clear();
        }
        for (LogModel model : pending) {
            insert(model);
        }
    }

    /**
     * Deletes the log and performance rows older than the given number of days.
     */
    public void clearBefore(int days) {
        // days is widened to long before multiplying, so e.g. 7 days gives now minus 604,800,000
        // ms with no int overflow.
        long before = System.currentTimeMillis() - days * DAY_MS;
        DeleteCallback callback = new DeleteCallback() {
            @Override
            public void onDelete(int count) {
                if (Rescue.DEBUG) {
                    Log.d(TAG, "cleared " + count + " rows");
                }
            }
        };
        DbManager manager = DbManager.getInstance();
        if (manager.logDao != null) {
            // Log rows go through deleteUploaded while performance rows go through deleteBefore,
            // both with the same cutoff and callback.
            manager.logDao.deleteUploaded(before, callback);
        }
        if (manager.performanceDao != null) {
            manager.performanceDao.deleteBefore(before, callback);
        }
    }

    /**
     * Keeps only the newest {@code count} log lines.
     */
    public void clearCount(int count) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null) {
            return;
        }
        // Orders by LogModel's "time" column; a negative count is clamped to 0 by DbEngine, which
        // deletes every row.
        db.deleteAllButNewest(LogModel.class, "time", count, null);
    }
}
