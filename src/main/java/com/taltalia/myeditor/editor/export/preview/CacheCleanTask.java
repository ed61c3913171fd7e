/*
 * Shared Runnable that clears the presenter's temporary .mp4 cache when run.
 */
package com.taltalia.myeditor.editor.export.preview;

class CacheCleanTask implements Runnable {
    public static final CacheCleanTask instance = new CacheCleanTask();

    @Override
    public void run() {
        ExportPresenter.clearTempCache();
    }
}
