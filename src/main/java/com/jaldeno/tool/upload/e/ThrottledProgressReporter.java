/*
 * Wraps another ProgressReporter and forwards only some progress calls, so the delegate hears less
 * often about small changes. Stop and finish state are read from the delegate when there is one.
 */
package com.jaldeno.tool.upload.e;

public class ThrottledProgressReporter extends ProgressReporter {
    private long lastPercent = 0;
    private long lastUpdateTime = 0;
    public final ProgressReporter delegate;

    public ThrottledProgressReporter(ProgressReporter reporter) {
        delegate = reporter;
    }

    @Override
    public void onProgress(long processedSize, long totalSize) {
        if (delegate == null) {
            return;
        }
        // hold back the last byte until the delegate reports completion
        if ( processedSize == totalSize && processedSize > 0 && !delegate.isFinished() ) {
            // For example, 1000 of 1000 becomes 999, or 99 percent, while the delegate is not
            // finished.
            --processedSize;
        }

        long percent = totalSize > 0 ? 100 * processedSize / totalSize : 0;
        long currentTime = System.currentTimeMillis();
        // Forwards when more than 500 ms have passed and the percent changed, when the percent
        // rose by more than 5 since the last forward, or at the held-back end. A total of zero
        // always passes the last test, so every such call is forwarded.
        if ( ( (lastUpdateTime + 500 < currentTime) && percent != lastPercent )
                || (lastPercent + 5 < percent)
                || processedSize + 1 >= totalSize) {

            delegate.onProgress(processedSize, totalSize);

            lastPercent = percent;
            lastUpdateTime = currentTime;
        }
    }

    @Override
    public boolean isStopped() {
        if (delegate != null) {
            return delegate.isStopped();
        }

        return super.isStopped();
    }

    @Override
    public boolean isFinished() {
        if (delegate != null) {
            return delegate.isFinished();
        }
        return super.isFinished();
    }

}
