package com.taltalia.myeditor.editor.studio.draft2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.sdk.draft.DraftManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The drafts of the studio pages: loads them off the main thread, deletes after the user
 * confirms, copies. drafts carries the list, deletedDrafts the ids removed by the last delete.
 */
public class DraftViewModel extends ViewModel {
    private final MutableLiveData<List<ProjectEntity>> drafts = new MutableLiveData<>();
    private final MutableLiveData<List<Long>> deletedDrafts = new MutableLiveData<>();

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
                .setMessage(CalbeRixId.string.xiaoying_studio_video_draft_delete_warning)
                .setPositiveButton(CalbeRixId.string.xiaoying_str_com_delete_title, new DialogInterface.OnClickListener() {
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
                DraftManager.getInstance().copyDraft(entity);
                drafts.postValue(DraftManager.getInstance().getList());
            }
        }, "DraftViewModel-copy").start();
    }
}
