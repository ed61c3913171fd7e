/*
 * Process-wide named stopwatches that accumulate call counts and total elapsed milliseconds per
 * tag in one shared map. startBenchmark stamps a start time, endBenchmark adds the elapsed time
 * and increments the count, and getPerf or logPerf report the average. Map lookups are
 * synchronized on the map, and a global enable flag makes every public method other than the
 * setters return immediately when off, including the release methods.
 */
package com.pririvex.engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import xiaoying.utils.LogUtils;

public final class PerfBenchmark {

    private final static String TAG = "PerfBenchmark";

    private static final String LOG_PERF_FILE = "perf.txt";
    private static boolean m_bEnablePerf = true;
    /**
     * Keyed by tag name; each entry is mutated by start and end calls, so all access goes through
     * a lock on this map.
     */
    private static HashMap<String, BenchmarkParameter> mItem = new HashMap<String, BenchmarkParameter>(3, 3.0f);

    /**
     * Concatenated directly with the file name, so it needs a trailing separator to land inside a
     * directory.
     */
    private static String mStrLogPath;

    private static class BenchmarkParameter {
        /**
         * A start time of 0 means no run is in progress for this tag.
         */
        public long lCount = 0;
        public long lTimeConsumpation = 0;
        public long lBenchmarkStart = 0;

        public BenchmarkParameter() {
            if (!m_bEnablePerf){
                return;
            }
            lCount = 0;
            lTimeConsumpation = 0;
            lBenchmarkStart = 0;
        }
    }

    public static void enableBenchmark(boolean bEnable) {
        PerfBenchmark.m_bEnablePerf = bEnable;
    }

    /**
     * An end with no matching start (unknown tag or start already cleared) is ignored, so repeated
     * ends count only once; e.g. a start at 1000 ms and an end at 1040 ms adds 40 ms and one to
     * the count.
     */
    public static void endBenchmark(String strTagName) {
        if (!PerfBenchmark.m_bEnablePerf){
            return;
        }
        long lSystemTime = System.currentTimeMillis();
        BenchmarkParameter iParam = null;

        synchronized (mItem) {
            iParam = mItem.get(strTagName);
        }
        if (null == iParam) {
            return;
        }
        if (0 == iParam.lBenchmarkStart) {
            return;
        }
        iParam.lCount++;
        // The counters are updated after the lock is released.
        iParam.lTimeConsumpation += lSystemTime - iParam.lBenchmarkStart;
        iParam.lBenchmarkStart = 0;
    }

    /**
     * Returns the mean milliseconds per completed run, e.g. 3 runs totalling 45 ms give 15.0;
     * unknown tags or zero runs give 0.
     */
    public static float getPerf(String strTagName) {
        if (!PerfBenchmark.m_bEnablePerf){
            return 0;
        }
        if (null == strTagName) {
            return 0;
        }
        BenchmarkParameter iParam = null;

        synchronized (mItem) {
            iParam = mItem.get(strTagName);
        }

        if (null == iParam) {
            return 0;
        }

        float fReturnValue = 0;
        if (iParam.lCount != 0) {
            fReturnValue = 1.0f * iParam.lTimeConsumpation / iParam.lCount;
        }
        return fReturnValue;
    }

    /**
     * A null tag logs every entry with at least one run and, when a log path is set, also
     * overwrites perf.txt; a named tag is only written to the log, never to the file.
     */
    public static void logPerf(String strTagName) {
        if (!PerfBenchmark.m_bEnablePerf){
            return;
        }
        FileOutputStream fOutStream = null;

        // The file is opened only for the all-tags case, so named-tag calls never touch the disk.
        if (mStrLogPath != null && strTagName == null) {
            File fileLog = new File(mStrLogPath + LOG_PERF_FILE);
            try {
                fileLog.createNewFile();
                fOutStream = new FileOutputStream(fileLog);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        synchronized (mItem) {
            if (null == strTagName && mItem.size() > 0) {
                String mStrCurrent;
                for (Map.Entry<String, BenchmarkParameter> iItem : mItem.entrySet()) {
                    mStrCurrent = iItem.getKey();
                    BenchmarkParameter iValue = iItem.getValue();
                    if (iValue.lCount != 0) {
                        String strLog = String.format(
                                "Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", mStrCurrent,
                                iValue.lCount, iValue.lTimeConsumpation, 1.0f * iValue.lTimeConsumpation
                                        / iValue.lCount);
                        LogUtils.d(TAG, strLog);
                        if (fOutStream != null) {
                            try {
                                fOutStream.write(strLog.getBytes());
                            } catch (IOException e) {
                                // stop logging the remaining entries after a write failure
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }
            } else if (null != strTagName) {
                BenchmarkParameter iParam = mItem.get(strTagName);
                if (null != iParam && iParam.lCount != 0) {
                    String strLog = String.format(
                            "Tag[%s], count=%d, time cost:%d, average=%f ms\r\n", strTagName,
                            iParam.lCount, iParam.lTimeConsumpation, 1.0f * iParam.lTimeConsumpation
                                    / iParam.lCount);
                    LogUtils.d(TAG, strLog);
                    if (fOutStream != null) {
                        try {
                            fOutStream.write(strLog.getBytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        if (fOutStream != null) {
            try {
                fOutStream.flush();
                fOutStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void release() {
        if (!PerfBenchmark.m_bEnablePerf){
            return;
        }
        synchronized (mItem) {
            mItem.clear();
        }
    }

    public static void release(String strTagName) {
        if (!PerfBenchmark.m_bEnablePerf){
            return;
        }
        if (null == strTagName) {
            return;
        }
        synchronized (mItem) {
            if (mItem.containsKey(strTagName)) {
                mItem.remove(strTagName);
            }
        }
    }

    public static void setLogPath(String strLogPath) {
        PerfBenchmark.mStrLogPath = strLogPath;
    }

    /**
     * Starting again before ending just moves the start time forward, discarding the earlier open
     * run.
     */
    public static void startBenchmark(String strTagName) {
        if (!PerfBenchmark.m_bEnablePerf){
            return;
        }
        if (null == strTagName) {
            return;
        }
        synchronized (mItem) {
            BenchmarkParameter iParam = mItem.get(strTagName);

            if (null == iParam) {
                iParam = new BenchmarkParameter();
                iParam.lBenchmarkStart = System.currentTimeMillis();
                mItem.put(strTagName, iParam);
            } else {
                iParam.lBenchmarkStart = System.currentTimeMillis();
            }
        }
    }

}
