package com.taltalia.myeditor.editor.studio.draft2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.editor.common.EditorConfig;
import com.taltalia.myeditor.editor.service.ProjectScanService;
import com.taltalia.myeditor.editor.studio.demo.ProjectUtil;
import com.taltalia.myeditor.router.camera.CameraIntentInfo;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sdk.utils.ProjectTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import kotlin.Pair;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The drafts of the studio pages: loads them off the main thread, deletes after the user
 * confirms, copies. drafts carries the list, deletedDrafts the ids removed by the last delete.
 */
public class DraftViewModel extends ViewModel {
    private final MutableLiveData<List<ProjectEntity>> drafts = new MutableLiveData<>();
    private final MutableLiveData<List<Long>> deletedDrafts = new MutableLiveData<>();
    /** The draft opened in the editor; null when it could not be loaded. */
    private final MutableLiveData<EditorIntentInfo2> editorIntent = new MutableLiveData<>();
    /** A slideshow draft was loaded: true opens the slide editor, false the slideshow preview. */
    private final MutableLiveData<Boolean> settingLiveData = new MutableLiveData<>();
    /** A camera draft was loaded: the camera to continue it in. */
    private final MutableLiveData<CameraIntentInfo> cameraIntent = new MutableLiveData<>();
    /** The last copy: success flag and the copy. */
    private final MutableLiveData<Pair<Boolean, ProjectEntity>> copyResult = new MutableLiveData<>();
    private final PublishSubject<Boolean> tipsSubject = PublishSubject.create();
    private final AtomicBoolean loadingDrafts = new AtomicBoolean(false);

    /** Whether this deleted row was the drafts list's demo entry. */
    public static boolean isDemoDraft(Long id) {
        return id != null && id == ProjectUtil.DEMO_ENTITY_ID;
    }

    /** Whether the list holds the demo entry or the draft made from the demo. */
    public static boolean hasDemoDraft(List<ProjectEntity> list) {
        if (list != null) {
            for (ProjectEntity item : list) {
                if (ProjectUtil.isDemoEntity(item) || ProjectUtil.isDraftEntity(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public LiveData<EditorIntentInfo2> getEditorIntent() {
        return editorIntent;
    }

    public LiveData<Boolean> getSettingLiveData() {
        return settingLiveData;
    }

    public LiveData<CameraIntentInfo> getCameraIntent() {
        return cameraIntent;
    }

    public LiveData<Pair<Boolean, ProjectEntity>> getCopyResult() {
        return copyResult;
    }

    /** Emits true when the one-time drafts tip is to be shown. */
    public Observable<Boolean> getTipsObservable() {
        return tipsSubject;
    }

    /**
     * The drafts tip appears once, when the list holds exactly one draft (the studio lists' rule,
     * same preference).
     */
    public void checkShowTips() {
        List<ProjectEntity> data = DraftManager.getInstance().getList();
        if (data == null || data.size() != 1) {
            return;
        }
        if (!AppPreferencesSetting.getInstance().getAppSettingBoolean("key_preferences_studio_show_tips", false)) {
            AppPreferencesSetting.getInstance().setAppSettingBoolean("key_preferences_studio_show_tips", true);
            tipsSubject.onNext(true);
        }
    }

    /** reloadDrafts, dropped while a load is still running. */
    public void loadDrafts() {
        if (!loadingDrafts.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    drafts.postValue(DraftManager.getInstance().loadProjectList(null, 0));
                } finally {
                    loadingDrafts.set(false);
                }
            }
        }, "DraftViewModel-load").start();
    }

    /**
     * Loads the draft off the main thread into its project manager, then tells the page where to
     * open it: the editor (editorIntent; null when loading failed), the slideshow (settingLiveData)
     * or, for a draft made in the camera (launch type 2), the camera (cameraIntent).
     */
    public void loadProject(final ProjectEntity entity) {
        if (entity == null) {
            editorIntent.setValue(null);
            return;
        }
        final boolean isSlide = ProjectTypeUtils.isSlideProject(entity.projectType);
        final Context context = VivaBaseApplication.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = !TextUtils.isEmpty(entity.prj_url) && new File(entity.prj_url).exists();
                if (ok) {
                    ok = isSlide ? ProjectScanService.loadSlide(context, entity.prj_url)
                            : ProjectScanService.loadEditor(context, entity.prj_url);
                }
                if (!ok) {
                    editorIntent.postValue(null);
                    return;
                }
                ProjectManagerBase manager = isSlide ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance();
                if (DraftManager.getInstance().getLaunchType(context, manager.getCurrentProject()) == 2) {
                    CameraIntentInfo.Builder builder = new CameraIntentInfo.Builder();
                    builder.setNewPrj(0);
                    builder.setbNewCam(true);
                    builder.setCaptureMode(0);
                    cameraIntent.postValue(builder.build());
                } else if (isSlide) {
                    settingLiveData.postValue(EditorConfig.getInstance().isSlideEditEnabled());
                } else {
                    EditorIntentInfo2 info = new EditorIntentInfo2();
                    info.from = "studio";
                    info.prj_url = entity.prj_url;
                    info.isDraftProject = true;
                    editorIntent.postValue(info);
                }
            }
        }, "DraftViewModel-open").start();
    }

    /** After a successful copy: the list again, with the copy. */
    public void onDraftCopied(ProjectEntity copy) {
        drafts.setValue(DraftManager.getInstance().getList());
    }

    public LiveData<List<ProjectEntity>> getDrafts() {
        return drafts;
    }

    public LiveData<List<Long>> getDeletedDrafts() {
        return deletedDrafts;
    }

    public void reloadDrafts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                drafts.postValue(DraftManager.getInstance().loadProjectList(null, 0));
            }
        }, "DraftViewModel-load").start();
    }

    public void confirmDelete(Activity activity, List<? extends ProjectEntity> list) {
        confirmDeleteWithCallback(activity, list, null);
    }

    /**
     * Asks before deleting; after a delete the list is reloaded and callback (if any) runs.
     */
    public void confirmDeleteWithCallback(Activity activity, final List<? extends ProjectEntity> list,
                                          final Function0<Unit> callback) {
        if (activity == null || activity.isFinishing() || list == null || list.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.xiaoying_studio_video_draft_delete_warning)
                .setPositiveButton(R.string.xiaoying_str_com_delete_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(list);
                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void confirmDeleteWithCallback(FragmentActivity activity, List<? extends ProjectEntity> list,
                                          Function0<Unit> callback) {
        confirmDeleteWithCallback((Activity) activity, list, callback);
    }

    void delete(List<? extends ProjectEntity> list) {
        List<Long> ids = new ArrayList<>();
        for (ProjectEntity entity : list) {
            if (entity != null) {
                DraftManager.getInstance().remove(entity._id);
                ids.add(entity._id);
            }
        }
        deletedDrafts.setValue(ids);
        drafts.setValue(DraftManager.getInstance().getList());
    }

    public void copyProject(final ProjectEntity entity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProjectEntity copy = DraftManager.getInstance().copyDraft(entity);
                drafts.postValue(DraftManager.getInstance().getList());
                copyResult.postValue(new Pair<>(copy != null, copy));
            }
        }, "DraftViewModel-copy").start();
    }
}
