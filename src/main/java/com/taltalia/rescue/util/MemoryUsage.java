/*
 * Holds total and used memory byte counts. toString reports them in whole megabytes.
 */
package com.taltalia.rescue.util;

public class MemoryUsage {

    public long totalBytes = 0L;
    public long usedBytes = 0L;

    @Override
    public String toString() {
        // Integer division truncates, so 1,572,864 bytes prints as 1M.
        return "{total=" + totalBytes / 1024 / 1024 + "M, used=" + usedBytes / 1024
                / 1024 + "M}";
    }

}
