/*
 * Finds .prj files on disk that the project database does not yet hold, parses each on a
 * background pool and inserts the valid ones. It notifies the observer once every task has
 * finished. A counter shared by the scanner and its tasks decides which task finishes last. A
 * static flag, persisted under "prj_scan", records that a scan has completed.
 */
package com.taltalia.mobile.engine.project.scan;

import android.util.Log;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.Refreshable;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.weldelix.mobile.component.sharedpref.PreferenceStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import xiaoying.engine.QEngine;

public class ProjectScanner {

    private PreferenceStore prefs;
    private Refreshable observer;
    private QEngine engine;
    private ScanExecutor executor = new ScanExecutor();
    private final AtomicInteger pendingTasks = new AtomicInteger();
    /**
     * Static, so isScanned answers for any instance, though each constructor reloads it from
     * preferences.
     */
    private volatile static boolean scanned = false;

    public ProjectScanner(PreferenceStore sharedPref, Refreshable obs) {
        prefs = sharedPref;
        observer = obs;
        engine = EngineContext.getEngine();
        scanned = sharedPref.getBoolean("prj_scan", false);
    }

    public static boolean isScanned() {
        return scanned;
    }

    /**
     * Called from the last finishing pool thread, or on the caller's thread when nothing needs
     * scanning. With a null observer the flag is neither set nor stored.
     */
    private void notifyScanEnd(Refreshable scanEndObserver) {
        if (scanEndObserver != null) {
            Log.d("QEProjectMgr", "scan end ProjectScanObserver onChange");
            scanEndObserver.refresh();
            scanned = true;
            prefs.setBoolean("prj_scan", true);
        }
    }

    /**
     * Expects one folder per project holding a file named after the folder, e.g.
     * parent/demo/demo.prj. The list is empty when listFiles returns null.
     */
    private List<String> listProjectFiles(String engineProjectParentDir) {
        List<String> list = new ArrayList<String>();
        File engineDir = new File(engineProjectParentDir);
        if (!engineDir.exists() && engineDir.isDirectory()) {
            return list;
        }

        File[] files = engineDir.listFiles();
        if (files == null) {
            return list;
        }

        for (File f : files) {
            if (f.exists() && f.isDirectory()) {
                String prjFile = f.getPath() + File.separator + f.getName() + ".prj";
                File prjF = new File(prjFile);
                if (prjF.exists()) {
                    list.add(prjF.getPath());
                }
            }
        }

        return list;
    }

    public void setObserver(Refreshable obs) {
        observer = obs;
    }

    public void scanProjects(ProjectManager projectList, String engineProjectParentDir) {

        long scanStartTime = System.currentTimeMillis();
        List<String> engineProjectFiles = listProjectFiles(engineProjectParentDir);
        List<ProjectEntity> dbProjects = projectList.getAllProjects();

        // Known projects are removed by exact path string match, so only files the database lacks
        // are parsed.
        for (ProjectEntity dbPro : dbProjects) {
            engineProjectFiles.remove(dbPro.prj_url);
        }
        int totalCount = 0;
        if (engineProjectFiles.size() == 0) {
            notifyScanEnd(observer);
            return;
        } else {
            // The whole batch is counted before any task is submitted, so a task that finishes
            // fast cannot bring the counter to zero early.
            pendingTasks.addAndGet(engineProjectFiles.size());
            for (String prjFile : engineProjectFiles) {
                Log.d("QEProjectMgr", "scan prjFile gen=" + prjFile);
                // Every task carries the observer; only the task that finishes last notifies it.
                Refreshable obs = observer;
                executor.submit(new ScanTask(projectList, prjFile, obs));
                totalCount++;
            }

            // Measures only listing and submission; the parsing runs later on the pool.
            long scanEndTime = System.currentTimeMillis();
            Log.d("QEProjectMgr", "scan totalCount=" + engineProjectFiles.size() + ",cost " + (scanEndTime - scanStartTime) + "ms");
        }


    }

    /**
     * Inner class, so it shares the scanner's pending counter and notifyScanEnd.
     */
    class ScanTask implements Runnable {
        private String prjPath;
        private ProjectManager projectList;
        private Refreshable observer;

        ScanTask(ProjectManager projectList, String prjPath, Refreshable obs) {
            this.prjPath = prjPath;
            this.projectList = projectList;
            this.observer = obs;
        }

        @Override
        public void run() {
            ProjectEntity projectEntity = ProjectFactory.parseProject(prjPath);
            // Projects that fail to parse, or that have zero duration or zero clips, are not
            // inserted.
            if (projectEntity == null || projectEntity.duration == 0 || projectEntity.clipCount == 0) {
                File file = new File(prjPath);
                String projectDir = file.getParent();
            } else {
                projectList.insertProject(projectEntity);
            }
            // Counts down whether or not the project was inserted. The task that reaches zero
            // notifies the observer it captured at submission.
            if (pendingTasks.decrementAndGet() == 0) {
                notifyScanEnd(observer);
            }
        }
    }

}
