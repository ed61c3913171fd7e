/*
 * Keeps the slideshow edit stack as the items list plus itemMap (project URL to item), with
 * currentIndex pointing at the current item. synchronizeWith rebuilds the list from the project
 * rows, reusing existing models by URL and keeping an unsaved current item, then finds the current
 * item again by URL. createProject and loadProject add or select an item, make it current and give
 * it a session. saveSession writes that session's storyboard to the item's strPrjURL, and
 * beforeSave runs it before the row is saved. release frees every item and clears all state.
 */
package com.taltalia.myeditor.sdk.slide;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * The edit stack of the slideshow editors (funny and story projects): each project is a
 * slideshow session whose storyboard is saved to the project's .prj file, plus its row in the
 * project table.
 */
public class SlideProjectManager extends ProjectManagerBase<SlideShowModel> {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile SlideProjectManager instance;

    private SlideProjectManager() {
        items = new CopyOnWriteArrayList<>();
    }

    public static SlideProjectManager getInstance() {
        if (instance == null) {
            synchronized (SlideProjectManager.class) {
                if (instance == null) {
                    instance = new SlideProjectManager();
                }
            }
        }
        return instance;
    }

    public static long getCurrentProjectId() {
        DataItemProject project = getInstance().getCurrentProject();
        return project == null ? -1 : project._id;
    }

    // ---- the list ----

    @Override
    public void synchronizeWith(Context ctx) {
        // Locks on this, so two synchronizeWith calls cannot interleave their clear-and-refill of
        // items and itemMap.
        synchronized (this) {
            ArrayList<DataItemProject> projects;
            try {
                projects = listProjects();
            } catch (RuntimeException e) {
                e.printStackTrace();
                projects = new ArrayList<>();
            }
            // The current URL is taken before items is cleared, so the current project can be
            // found again in the rebuilt list.
            String currentUrl = getCurrentProject() == null ? null : getCurrentProject().strPrjURL;
            SlideShowModel current = getCurrentItem();
            List<SlideShowModel> fresh = new ArrayList<>();
            for (DataItemProject project : projects) {
                // Only funny and story rows belong on this stack; theme projects are skipped.
                if (!ProjectTypeUtils.isSlideProject(project.prjThemeType)) {
                    continue;
                }
                // Reusing the existing model by URL keeps its session and other per-item state;
                // only its row is replaced by the fresh one.
                SlideShowModel old = itemMap.get(project.strPrjURL);
                if (old != null) {
                    old.setItem(project, null);
                    fresh.add(old);
                } else {
                    fresh.add(new SlideShowModel(project, null));
                }
            }
            // An _id of -1 marks a project with no table row yet, so listProjects cannot return
            // it; it is appended so the item being edited is not dropped.
            if (current != null && current.mProjectDataItem != null && current.mProjectDataItem._id == -1) {
                fresh.add(current);
            }
            items.clear();
            items.addAll(fresh);
            itemMap.clear();
            for (SlideShowModel item : items) {
                if (item.mProjectDataItem != null && item.mProjectDataItem.strPrjURL != null) {
                    itemMap.put(item.mProjectDataItem.strPrjURL, item);
                }
            }
            // For example, if the current URL now sits third in the rebuilt list, currentIndex
            // becomes 2; if that project is gone, findIndex gives -1 and nothing is current.
            currentIndex = currentUrl == null ? -1 : findIndex(currentUrl);
        }
    }

    public void updateProjects(Context context) {
        synchronizeWith(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DataItemProject getProjectAt(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index).mProjectDataItem;
    }

    @Override
    public int findIndex(String strPrjUrl) {
        // Scans in list order and returns the first item whose row has this URL; an empty URL
        // gives -1.
        if (TextUtils.isEmpty(strPrjUrl)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            DataItemProject project = items.get(i).mProjectDataItem;
            if (project != null && strPrjUrl.equals(project.strPrjURL)) {
                return i;
            }
        }
        return -1;
    }

    // ---- the current project ----

    @Override
    public SlideShowModel getCurrentItem() {
        // Covers currentIndex -1 and an index left stale after the list shrank.
        if (currentIndex < 0 || currentIndex >= items.size()) {
            return null;
        }
        return items.get(currentIndex);
    }

    @Override
    public DataItemProject getCurrentProject() {
        SlideShowModel item = getCurrentItem();
        return item == null ? null : item.mProjectDataItem;
    }

    @Override
    public QStoryboard getStoryboard() {
        SlideShowModel item = getCurrentItem();
        return item == null ? null : item.getStoryboard();
    }

    public QSlideShowSession getSlideShowSession() {
        SlideShowModel item = getCurrentItem();
        return item == null ? null : item.slideShowSession;
    }

    public QSlideShowSession getSession() {
        return getSlideShowSession();
    }

    /**
     * Creates a slideshow project of the given kind with a new session and makes it current.
     */
    public SlideShowModel createProject(ProjectTypeUtils type, String prjName, String title) {
        DataItemProject project = new DataItemProject();
        // One timestamp serves as both create and modify time, and as the file name when prjName
        // is empty.
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        project.prjName = prjName;
        project.strPrjTitle = title;
        // A null type gives a story project.
        project.prjThemeType = type == null ? ProjectTypeUtils.STORY_THEME.code : type.code;
        project.strCreateTime = now;
        project.strModifyTime = now;
        project.strPrjURL = projectPath(TextUtils.isEmpty(prjName) ? now : prjName);
        SlideShowModel model = new SlideShowModel(project, null);
        model.slideShowSession = newSession();
        items.add(model);
        itemMap.put(project.strPrjURL, model);
        // The new item is last in the list, so it becomes current.
        currentIndex = items.size() - 1;
        return model;
    }

    /**
     * Loads the project at prjURL into a session and makes it current. Returns 0 on success.
     */
    public int loadProject(Context context, String prjURL, int flag, boolean async) {
        // A URL not on the stack is read with getProject and appended; when no row is found, 1 is
        // returned and currentIndex is left unchanged.
        int index = findIndex(prjURL);
        if (index < 0) {
            DataItemProject project = null;
            try {
                project = getProject(prjURL);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (project == null) {
                return 1;
            }
            items.add(new SlideShowModel(project, null));
            index = items.size() - 1;
            itemMap.put(prjURL, items.get(index));
        }
        currentIndex = index;
        SlideShowModel model = items.get(index);
        // A project loaded again keeps its existing session instead of getting a new one.
        if (model.slideShowSession == null) {
            model.slideShowSession = newSession();
        }
        try {
            // Returns the engine's own result code; an exception is turned into 1.
            return model.slideShowSession.LoadStoryboard(prjURL, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Saves the current session's storyboard to its file (the row is written by saveCurrent).
     */
    public int saveSession() {
        SlideShowModel model = getCurrentItem();
        // Returns 1 when nothing is current, or when the current item lacks a session or a row.
        if (model == null || model.slideShowSession == null || model.mProjectDataItem == null) {
            return 1;
        }
        try {
            return model.slideShowSession.SaveStoryboard(model.mProjectDataItem.strPrjURL, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected void beforeSave(DataItemProject prj) {
        // The storyboard file is written before the row is saved; the result of saveSession is
        // dropped here.
        saveSession();
    }

    private static QSlideShowSession newSession() {
        QSlideShowSession session = new QSlideShowSession();
        // A failed init is only printed; the session is still returned and used.
        try {
            session.init(EngineContext.getEngine(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return session;
    }

    private static String projectPath(String name) {
        String dir = null;
        try {
            dir = EngineContext.getInstance().getProjectDir();
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(dir)) {
            // Falls back to a projects folder under the JVM temp directory when the engine gives
            // no project directory.
            dir = System.getProperty("java.io.tmpdir") + File.separator + "projects" + File.separator;
        }
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        new File(dir).mkdirs();
        String path = dir + name + ".prj";
        int n = 1;
        // Picks the first unused name; for example, with a.prj and a_1.prj present, the path
        // becomes a_2.prj.
        while (new File(path).exists()) {
            path = dir + name + "_" + n++ + ".prj";
        }
        return path;
    }

    @Override
    public void release() {
        // Each item frees its own resources first; the list, map and current index are cleared
        // afterwards.
        for (SlideShowModel item : items) {
            item.release();
        }
        items.clear();
        itemMap.clear();
        currentIndex = -1;
    }
}
