/*
 * Scans a directory tree on whatever thread runs it and installs the templates it finds. Zip
 * archives are installed at once during the walk, through the dev or normal path depending on
 * fromType. Unregistered .xyt files are collected and passed together to
 * TemplateUtils.installXytFiles, which receives the callback.
 */
package com.taltalia.mobile.component.template.scan;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.XytManager;
import com.taltalia.mobile.component.template.model.FromType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateScanTask implements Runnable {
    private TemplateDownloadCallback callback;
    private String rootPath;
    private FromType fromType;

    /**
     * Filled by scanDirectory and read at the end of run(). It is never cleared, so a second run()
     * on the same instance appends to the earlier results.
     */
    private List<String> xytPaths = new ArrayList<>();

    public TemplateScanTask(String rootPath, FromType fromType, TemplateDownloadCallback callback) {
        this.rootPath = rootPath;
        this.fromType = fromType;
        this.callback = callback;
    }

    private boolean isXytFile(File f) {
        return (f.exists() && f.getName().endsWith(".xyt"));
    }

    private boolean isZipFile(File f) {
        return (f.exists() && f.getName().endsWith(".zip"));

    }

    private void scanDirectory(String dirPath) {
        XytManager.log("Scan dirPath=" + dirPath);
        File f = new File(dirPath);
        if (f.exists() && f.isDirectory()) {

            File[] files = f.listFiles();
            // listFiles gives null when the directory cannot be read, for example without
            // permission. That directory is skipped.
            if (files == null) {
                return;
            }

            for (File file : files) {

                if (isZipFile(file)) {

                    // DEV sources use installDevZip and every other FromType uses installZip. Both
                    // pass a null callback, so only the final xyt install reports back.
                    if (fromType == FromType.DEV) {
                        TemplateUtils.installDevZip(file.getAbsolutePath(), null);
                    } else {
                        TemplateUtils.installZip(file.getAbsolutePath(), null);
                    }

                }

                // A path that queryByPath already finds is skipped, so rescans do not re-add
                // installed templates. Directories recurse, and files that are neither .xyt nor
                // directories are ignored after any zip install.
                if (isXytFile(file) && !isRegistered(file.getAbsolutePath())) {
                    xytPaths.add(file.getAbsolutePath());
                } else if (file.isDirectory()) {
                    scanDirectory(file.getAbsolutePath());
                }
            }
        }
    }

    private boolean isRegistered(String path) {
        return TemplateUtils.queryByPath(path) != null;

    }

    @Override
    public void run() {
        // Adds a trailing separator, for example "/sdcard/tpl" becomes "/sdcard/tpl/". It changes
        // only the logged and scanned root string.
        if (!rootPath.endsWith(File.separator)) {
            rootPath += File.separator;
        }
        XytManager.log("Scan Root=" + rootPath);
        scanDirectory(rootPath);
        XytManager.log("Scan Root=" + rootPath + ",size=" + xytPaths.size());
        TemplateUtils.installXytFiles(xytPaths, fromType, callback);
    }
}
