/*
 * Base activity that reads the picker intent (file path, pick mode, new-project flag, trim ranges
 * and magic code) and finishes with RESULT_CANCELED on invalid input. Under some conditions it
 * also creates a new editor project on an io thread. Subclasses override isInputValid and later
 * call startTrimDialog, which hands clips to a VideoTrimExporter. The progress dialog's dismiss
 * listener cancels that exporter. isLoading is written on the background thread and cleared on the
 * main thread, which is why it is volatile.
 */
package com.taltalia.myeditor.editor.videotrim;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.MagicCode;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.editor.utils.ClipSpeedUtils;
import com.taltalia.myeditor.editor.videotrim.helper.ClipListCallback;
import com.taltalia.myeditor.editor.videotrim.helper.VideoTrimExporter;
import com.taltalia.myeditor.editor.videotrim.ui.ProgressDialog2;
import com.taltalia.myeditor.mode.AppRunningMode;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.projectsync.BaseProjectManager;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class FilePickerBaseActivity extends  EventActivity {
    /**
     * Exporter created by startTrimDialog; each trim makes a new one, and the dismiss listener
     * cancels whichever is current.
     */
    protected VideoTrimExporter trimDialog = null;
    protected String mFilePath = "";
    protected boolean isSlideMode, isPickMode = false;
    protected long startMagicCode;
    protected AppRunningMode magicParam;
    protected BaseProjectManager editSession;
    protected int maxClipCount = 0;
    protected int runningMode;
    protected boolean isNewProject = false;
    protected volatile boolean isLoading = false;
    /**
     * Ranges passed in by the caller; set to an empty list when the extra is absent, and stays
     * null when input validation fails.
     */
    protected ArrayList<TrimedClipItemDataModel> trimRanges = null;
    protected ArrayList<TrimedClipItemDataModel> clipList = new ArrayList<>();
    protected ProgressDialog2 progressDialog = null;
    private Disposable loadDisposable;

    /**
     * Any dismissal of the progress dialog cancels the current export, including one from
     * dismissProgress; before startTrimDialog has created an exporter it does nothing.
     */
    DialogInterface.OnDismissListener dismissListener = dialog -> {
        if (trimDialog != null) {
            trimDialog.cancelExport();
        }
    };

    /**
     * Returns null when the intent has no file_path extra, which replaces the empty-string default
     * of mFilePath.
     */
    private String getFilePath(Intent intent) {
        String path = intent.getStringExtra("file_path");
        LogUtils.i("FilePickerBaseActivity", "path:" + path);
        return path;
    }

    /**
     * Hook for subclasses; onCreate calls it after mFilePath is set and before trim ranges are
     * read, and false shows a toast and finishes the activity.
     */
    protected boolean isInputValid() {
        return true;
    }

    /**
     * Does nothing for a finishing activity, leaving any earlier dialog in progressDialog;
     * otherwise each call creates a new dialog.
     */
    protected void showProgress(Activity activity) {
        if (!activity.isFinishing()) {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setMessage(R.string.xiaoying_str_ve_video_import_progressing);
            progressDialog.setOnDismissListener(dismissListener);
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustNotchDevice();

        // Pick mode only when the extra exactly equals this action string; a missing extra gives
        // false.
        isPickMode = "com.taltalia.myeditor.intent.action.EDITORFILEPICKER".equals(getIntent().getStringExtra("inVePickMode"));

        startMagicCode = getIntent().getLongExtra("IntentMagicCode", 0);

        // isSlideMode must be set before this line, for example by a subclass, for the slide
        // manager to be chosen.
        editSession = isSlideMode ? SlideProjectManager.getInstance() : EditorProjectManager.getInstance();
        // A missing new_prj extra defaults to 1, so the screen is then treated as a new project.
        isNewProject = getIntent().getIntExtra("new_prj", 1) == 1;

        mFilePath = getFilePath(getIntent());

        if (!isInputValid()) {
            // 不合法输入的时候，弹出toast并且设置返回错误码
            ToastUtils.show(getApplicationContext(), R.string.xiaoying_str_ve_clip_add_msg_invalid_file, Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // 输入合法的时候，才对trimRanges做相关逻辑处理
        trimRanges = getIntent().getParcelableArrayListExtra("trim_ranges_list_key");
        if (trimRanges == null) {
            trimRanges = new ArrayList<>();
        }

        AppRunningMode magicParam = (AppRunningMode) MagicCode.getMagicParam(startMagicCode, "AppRunningMode", new AppRunningMode());
        runningMode = magicParam.runningMode;
        this.magicParam = magicParam;

        // A project is created only when the running mode allows loading, the session is the
        // editor manager, and it has neither a storyboard nor a current index above 0.
        if (!AppRunningMode.skipProjectLoad(runningMode)
                && editSession instanceof EditorProjectManager) {
            if (editSession.getStoryboard() == null
                    && editSession.currentIndex <= 0) {
                loadProject((EditorProjectManager) editSession);
            }
        }
        // Reached only for valid input; an early finish leaves maxClipCount at 0.
        maxClipCount = Integer.MAX_VALUE;
    }

    // Initializes the project in the background; isLoading is set while it runs.
    private void loadProject(EditorProjectManager projectManager) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean ret = false;
                if (projectManager != null) {
                    isLoading = true;
                    // The third argument is true only when the edit mode is 2.
                    projectManager.createNewProject(getApplicationContext(), null, magicParam.editMode == 2,
                            CommonBehaviorParam.getParamsIncludeProjectWhenCreate(getApplicationContext()));
                    ret = true;
                }
                e.onNext(ret);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so onDestroy can dispose the subscription and stop results reaching
                        // a destroyed activity.
                        loadDisposable = disposable;
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        isLoading = false;
                    }

                    // If init throws, the error is logged and isLoading is cleared.
                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        LogUtils.i("FilePickerBaseActivity", "loadProject error:" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    /**
     * Starts trimming the given clips; returns false when disk space is low.
     */
    protected boolean startTrimDialog(final Activity activity, ClipListCallback callback,
                                      ArrayList<TrimedClipItemDataModel> clipList) {
        // Low disk space shows a toast and returns false before any exporter is created.
        if(!ClipSpeedUtils.isDiskSpaceEnough()) {
            String strError = activity.getResources().getString(R.string.xiaoying_str_com_msg_low_diskspace_warning);
            ToastUtils.show(activity, strError, Toast.LENGTH_SHORT);
            return false;
        }
        // Without a session or a current project, returns true without starting an export or
        // changing trimDialog.
        if (editSession == null || editSession.getCurrentProject() == null) {
            return true;
        }
        final String mPrjFileUrl = editSession.getCurrentProject().strPrjURL;
        trimDialog = new VideoTrimExporter(activity);
        trimDialog.setClips(clipList);
        trimDialog.setListener(callback);
        return trimDialog.startExport();
    }
}
