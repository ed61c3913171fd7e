/*
 * Saves and loads slideshow sessions by turning the engine's listener-driven SaveStoryboard and
 * LoadStoryboard into blocking calls. Each method starts the engine operation and then waits on a
 * local lock until the listener sees status 4; the listener then sets a one-element flag and
 * notifies. The waiter loops on that flag, so a notify that arrives before the wait, or a spurious
 * wakeup, is handled. Neither wait has a timeout. Load outcomes come back in a SlideShowResult,
 * and save outcomes go through a SaveCallback.
 */
package com.taltalia.mobile.engine.project.slideshow;

import android.util.Log;

import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.util.ProjectFactory;
import com.taltalia.mobile.engine.util.FileUtils2;

import java.io.File;
import java.util.Date;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQSessionStateListener;
import xiaoying.engine.base.QSessionState;
import xiaoying.engine.slideshowsession.QSlideShowSession;
import xiaoying.engine.storyboard.QStoryboard;

public class SlideShowStorage {


    public static void saveProject(final ProjectEntity entity, QSlideShowSession session, final SaveCallback saveCallback) {
        final Object objSync = new Object();
        // A one-element array lets the anonymous listener set a flag that the waiting thread
        // reads; both sides touch it only under objSync.
        final boolean[] saveDone = new boolean[1];
        //处理保存storyboard属性
        QStoryboard storyboard = session.GetStoryboard();
        // Duration, clip count and update time are copied into the entity first, so the entity
        // later passed to ProjectManager.updateProject matches the storyboard being saved.
        entity.duration = storyboard.getDuration();
        int clipCount = storyboard.getClipCount();
        entity.clipCount = clipCount;
        entity.updateTime = ProjectFactory.formatDate(new Date());
        // Creates the parent directory of prj_url so that SaveStoryboard can write the file there.
        FileUtils2.createMultilevelDirectory(new File(entity.prj_url).getParent());
        int err = session.SaveStoryboard(entity.prj_url, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                if (state == null) {
                    return 1044487;
                }
                Log.d("QEProjectMgr", "onSessionStatus: " +
                        "State = " + state.getStatus() +
                        " ErrCode = " + state.getErrorCode() +
                        " Duration = " + state.getDuration() +
                        " CurrTime = " + state.getCurrentTime());

                if (state.getErrorCode() != 9428997
                        && state.getErrorCode() != 0) {
                    // errors other than a missing template are not handled here
                }
                // Status 4 is the only status this listener acts on: it updates the project
                // record, then releases the waiter.
                if (4 == state.getStatus()) {
                    ProjectManager.getInstance().updateProject(entity);

                    synchronized (objSync) {
                        saveDone[0] = true;
                        objSync.notify();
                        if (saveCallback != null) {
                            // onComplete runs while objSync is held, so the waiting thread cannot
                            // resume, and saveProject cannot return, until onComplete has
                            // finished.
                            saveCallback.onComplete();
                        }
                        Log.d("QEProjectMgr", "SlideSession saveProject notify");
                    }
                }
                return 0;
            }
        });
        // On a non-zero return, onError gets that code and the method returns without waiting.
        if (err != 0) {
            if (saveCallback != null) {
                saveCallback.onError(err);
            }
        } else {
            //等待完成
            synchronized (objSync) {
                try {
                    Log.d("QEProjectMgr", "SlideSession saveProject wait");
                    // Released by the notify in the listener; an interrupt ends the wait early and
                    // the interrupt status is restored.
                    while (!saveDone[0]) {
                        objSync.wait();
                    }
                } catch (InterruptedException e) {
                    // After an interrupt the method returns without either callback having been
                    // called from this thread; the listener may still call onComplete later.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public static SlideShowResult loadProject(QEngine engine, String slideFilePath) {
        final SlideShowResult result = new SlideShowResult();
        //声明一个Session
        QSlideShowSession session = new QSlideShowSession();
        int err = session.init(engine, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                Log.d("QEProjectMgr", "SlideSession init onSessionStatus: " +
                        "State = " + state.getStatus() +
                        " ErrCode = " + state.getErrorCode() +
                        " Duration = " + state.getDuration() +
                        " CurrTime = " + state.getCurrentTime());

                return 0;
            }
        });
        // If init fails, clientErrorCode becomes ERROR_INIT (101) and engineErrorCode the returned
        // code; the session stays null, and the early return below skips loading.
        if (err != 0) {
            result.clientErrorCode = SlideShowResult.ERROR_INIT;
            result.engineErrorCode = err;
        } else {
            result.session = session;
        }
        if (!result.success()) {
            return result;
        }
        //将文件加载到session中
        final Object objSync = new Object();
        final boolean[] loadDone = new boolean[1];
        Log.d("QEProjectMgr", "load SlideSession=" + slideFilePath);
        err = session.LoadStoryboard(slideFilePath, new IQSessionStateListener() {
            @Override
            public int onSessionStatus(QSessionState state) {
                if (state == null) {
                    return 1044487;
                }
                Log.d("QEProjectMgr", "SlideSession onSessionStatus: " +
                        "State = " + state.getStatus() +
                        " ErrCode = " + state.getErrorCode() +
                        " Duration = " + state.getDuration() +
                        " CurrTime = " + state.getCurrentTime());
                // A state with error 9428997 is logged as a missing template and only sets
                // templateMissing, leaving success() true. Any other non-zero code, such as 5, is
                // stored in engineErrorCode and makes success() false. A later non-zero code
                // overwrites an earlier one, and a later 0 does not clear it.
                if (state.getErrorCode() == 9428997) {
                    Log.d("QEProjectMgr", "load SlideSession QERR_COMMON_TEMPLATE_MISSING");
                    result.templateMissing = true;
                }
                if (state.getErrorCode() != 9428997
                        && state.getErrorCode() != 0) {
                    result.engineErrorCode = state.getErrorCode();
                }
                // Status 4 releases the waiting thread; states before it may already have recorded
                // errors.
                if (4 == state.getStatus()) {
                    synchronized (objSync) {
                        loadDone[0] = true;
                        objSync.notify();
                        Log.d("QEProjectMgr", "load SlideSession notify");
                    }
                }
                return 0;
            }
        });
        // If LoadStoryboard fails up front, the result gets ERROR_LOAD (102) with the returned
        // code, and the session is uninitialized and removed from the result before returning.
        if (err != 0) {
            result.clientErrorCode = SlideShowResult.ERROR_LOAD;
            result.engineErrorCode = err;
            session.unInit();
            result.session = null;
            return result;
        } else {
            //等待完成
            synchronized (objSync) {
                try {
                    Log.d("QEProjectMgr", "load SlideSession wait");
                    // Released by the notify in the listener; an interrupt ends the wait early and
                    // the interrupt status is restored.
                    while (!loadDone[0]) {
                        objSync.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
        // If the wait was interrupted, this point is reached with whatever the listener had
        // recorded so far.
        Log.d("QEProjectMgr", "load SlideSession error loadResult=" + result);
        // A load that ran but reported an engine error uninitializes the session, yet
        // result.session still references it. Callers therefore check success() before using the
        // session, as SlideShowProject.open does.
        if (!result.success() && result.session != null) {
            result.session.unInit();
        }
        return result;
    }

}
