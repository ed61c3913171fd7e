/*
 * Fills the current editor project with trimmed clips, saves it and records it as a draft, and
 * after a theme is applied sends the user on to the editor or export screen. init must run before
 * the other methods because it sets the context, the project manager and the disposable container.
 * attachView must also run first, since most methods cast the attached view to MvProjectView.
 * startExport prepares and inserts clips on an io thread, then saves and records on the main
 * thread. Every tracked Rx subscription goes into compositeDisposable, and detachView cancels
 * them.
 */
package com.taltalia.myeditor.editor.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.mobile.engine.core.utils.AudioClipUtils;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.FuncExportRouter;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.sdk.display.ProjectStringUtils;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.draft.DraftManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.util2.DialogUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import xiaoying.engine.storyboard.QStoryboard;

public class ExportPresenter extends BaseController {
    final private static String TAG = "h";
    private EditorProjectManager projectManager;
    private Context mContext;
    private boolean autoExport;
    /**
     * Optional launch parameters; when null, no pending JSON is published and the theme receiver
     * never takes the preview route.
     */
    private TODOParamModel todoParam;
    /**
     * Passed as the tag to DraftManager.recordProject; it starts empty.
     */
    private String exportTag = "";
    /**
     * Created by init and null before it, which is why each add site checks it; detachView clears
     * it.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Builds a small white-on-dark "AD" text label with 12sp text and 5dp by 1dp padding, taking
     * resources from the host activity, so a view must be attached first.
     */
    private View createAdLabel() {
        TextView adTag = new TextView(((MvProjectView) getMvpView()).getHostActivity());
        adTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adTag.setText("AD");
        adTag.setTextColor(((MvProjectView) getMvpView()).getHostActivity().getResources().getColor(R.color.veds_color_fill_white_1));
        adTag.setTextSize(12);
        adTag.setPadding(DimenUtils.dpToPx(5), DimenUtils.dpToPx(1), DimenUtils.dpToPx(5), DimenUtils.dpToPx(1));
        adTag.setBackgroundResource(R.color.veds_color_bg_dividing_60);
        return adTag;
    }

    /**
     * Saves the current project through IEditorService by its project URL, first creating an empty
     * project if none exists; if creation still yields no project, or the service is not
     * registered, nothing is saved.
     */
    private void saveProject() {
        DataItemProject project = projectManager.getCurrentProjectDataItem();
        if (project == null) {
            prepareEmptyPrj();
            project = EditorProjectManager.getInstance().getCurrentProjectDataItem();
            if (project == null)
                return;
        }

        String prjurl = project.strPrjURL;
        IEditorService iEditorApi = BizServiceManager.getService(IEditorService.class);
        if (null != iEditorApi) {
            iEditorApi.savePrj(mContext, prjurl);
        }
    }

    /**
     * Inserts the items into the current storyboard in list order, and returns 0 on every path,
     * including a null list. Holding the presenter's lock keeps concurrent calls from interleaving
     * insert positions.
     */
    private int exportClips(List<TrimedClipItemDataModel> fileItems) {
        synchronized (this) {
            if (fileItems == null)
                return 0;

            int startTrackIndex = 0;
            QStoryboard currentStoryboard = projectManager.getCurrentStoryboard();
            // With a cover clip at index 0, inserts start after it; e.g. two videos inserted
            // successfully land at positions 1 and 2.
            if (AudioClipUtils.hasCoverClip(currentStoryboard)) {
                startTrackIndex = 1;
            }
            // Every successfully inserted clip moves the insert position by one
            for (int clipIdx = 0; clipIdx < fileItems.size(); clipIdx++) {
                TrimedClipItemDataModel item = fileItems.get(clipIdx);
                // A null item is skipped and uses no position.
                if (item == null) {
                    continue;
                }

                // An image needs an export path and is inserted repeatCount times, so zero or a
                // negative count inserts nothing; e.g. start 1 with repeatCount 3 fills positions
                // 1, 2 and 3, and the next clip goes to 4.
                if (item.isImage) {
                    String imagePath = item.mExportPath;
                    if (imagePath == null) {
                        continue;
                    }

                    int repeatCount = item.repeatCount;
                    for (int j = 0; j < repeatCount; j++) {
                        // A non-zero result counts as a failed insert, so the position stays put
                        // and the next attempt reuses the same index.
                        if (projectManager.insertImageClip(imagePath, startTrackIndex, 0,
                                ((MvProjectView) getMvpView()).getProjectType(), item.mRotate) != 0)
                            continue;
                        startTrackIndex += 1;
                    }
                } else {
                    if (projectManager.insertClip(item, startTrackIndex) != 0)
                        continue;
                    startTrackIndex += 1;
                }
            }
            return 0;
        }
    }

    private void prepareEmptyPrj() {
        // A null or empty JSON param leaves any value already in pendingJsonParam untouched.
        if (todoParam != null && !TextUtils.isEmpty(todoParam.mJsonParam)) {
            ProjectStringUtils.pendingJsonParam = todoParam.mJsonParam;
        }

        projectManager.currentProjectIndex = 0xFFFFFFFF;
        // Behaviour parameters derived from the context are handed to createNewProject as extra
        // params.
        String[] extraParams = CommonBehaviorParam.getParamsIncludeProjectWhenCreate(mContext);
        projectManager.createNewProject(mContext, null, false, extraParams);
    }

    /**
     * Each call replaces the disposable container, so subscriptions tracked before a repeated init
     * are no longer cleared by detachView.
     */
    public void init(Context context, boolean autoExport, TODOParamModel todoParam) {
        this.mContext = context;
        this.autoExport = autoExport;
        this.todoParam = todoParam;
        projectManager = EditorProjectManager.getInstance();
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Calls the superclass attachView directly, which avoids recursing through the override below.
     */
    public void bindView(MvProjectView projectView) {
        super.attachView(projectView);
    }

    /**
     * Registers a one-shot local receiver before asking the editor service to apply the theme, so
     * a result broadcast sent during that call is not missed. Success and failure actions are
     * handled the same way. The receiver is registered on the init context, while the apply
     * request uses the given context.
     */
    public void applyTheme(Context context, String themePath, String themeDir) {
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no attached view or a finishing host, the receiver only dismisses the
                // progress dialog and unregisters itself.
                if (getMvpView() == null) {
                    DialogUtils.dismissProgressDialog();
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    return;
                }
                Activity activity = ((MvProjectView) getMvpView()).getHostActivity();
                if (activity == null || activity.isFinishing()) {
                    DialogUtils.dismissProgressDialog();
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    return;
                }

                boolean isHandled = false;
                // The preview route needs a positive activity flag and enter-preview set, and it
                // forwards the pass-through URL from the host's intent. Otherwise the export
                // screen opens only when a current project exists.
                if (todoParam != null && todoParam.getActivityFlag() > 0 && todoParam.isEnterPreview()) {
                    String url = PassThoughUrlGenerator.getPassThroughUrlFromIntent(activity.getIntent());
                    EditorXRouter.launchEditorActivity(activity, url, false);
                    isHandled = true;
                }

                if (!isHandled && projectManager != null && projectManager.getCurrentProjectDataItem() != null) {
                    FuncExportRouter.launchFuncExportActivity(activity,todoParam);
                }

                DialogUtils.dismissProgressDialog();

                // After finishing the host, it broadcasts the finish action locally; an exception
                // while sending is printed and does not prevent the unregister below.
                activity.finish();
                try {
                    Intent closeIntent = new Intent("com.taltalia.myeditor.finishactivity");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(closeIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unregistering here makes the receiver run at most once per applyTheme call.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_theme_apply_suc");
        intentFilter.addAction("action_theme_apply_fail");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);
        IEditorService iAppService = BizServiceManager.getService(IEditorService.class);
        if (null != iAppService) {
            iAppService.applyTheme(context, themePath, themeDir);
        }
    }

    @Override
    public void attachView(MvpView view) {
        // Any view that is not an MvProjectView fails this cast with ClassCastException.
        bindView((MvProjectView) view);
    }

    /**
     * Emits true after 600 ms and delivers it on the main thread to ResultConsumer, which calls
     * onExportDone(true). Tracking it lets detachView cancel it before it fires; before init it is
     * not tracked.
     */
    public void scheduleDelayedTask() {
        Disposable disposable = Observable.just(true)
                .delay(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this));
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Emits the list once: on an io thread each clip file is prepared, then the clips are
     * inserted; on the main thread the project is saved, recorded as a draft and the preview is
     * marked loading.
     */
    public void startExport(List<TrimedClipItemDataModel> autoExportList) {
        Observable.just(autoExportList)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<List<TrimedClipItemDataModel>>() {
                    @Override
                    public void accept(List<TrimedClipItemDataModel> items) throws Exception {
                        for (TrimedClipItemDataModel trimedClipItemDataModel : items) {
                            String filePath = trimedClipItemDataModel.mRawFilePath;
                            // The export path is used only if the item is exported or an image and
                            // that file exists; e.g. an image whose export file is gone falls back
                            // to its raw path.
                            boolean exists = trimedClipItemDataModel.isExported || trimedClipItemDataModel.isImage;
                            boolean fileExists = exists && FileUtils.isFileExisted(trimedClipItemDataModel.mExportPath);
                            if (exists && fileExists) {
                                filePath = trimedClipItemDataModel.mExportPath;
                            }

                            EditorProjectManager.prepareClipFile(filePath);
                        }
                        exportClips(autoExportList);
                        // When the view reports a non-MV project, the manager's MV flag is cleared
                        // after insertion.
                        if (!((MvProjectView) getMvpView()).isMvProject()) {
                            EditorProjectManager.getInstance().setMvProject(false);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TrimedClipItemDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracking the subscription lets detachView cancel the io work and the
                        // callbacks.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(List<TrimedClipItemDataModel> value) {
                        // If the view detached while clips were inserted, nothing is saved.
                        if (getMvpView() == null) {
                            return;
                        }
                        saveProject();
                        // saveProject may have created a new project, so the current project is
                        // read again rather than reused.
                        DataItemProject dataItemProject = projectManager.getCurrentProjectDataItem();
                        if (dataItemProject != null)
                            DraftManager.getInstance().recordProject(mContext, dataItemProject.strPrjURL, exportTag);

                        ((MvProjectView) getMvpView()).setPreviewLoading(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure skips saving and only turns the preview loading state off.
                        if (getMvpView() == null) {
                            return;
                        }
                        ((MvProjectView) getMvpView()).setPreviewLoading(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        if (compositeDisposable != null) {
            // clear, unlike dispose, cancels the tracked subscriptions but leaves the container
            // usable after the view is attached again.
            compositeDisposable.clear();
        }
    }

    /**
     * Target of the delayed callback from scheduleDelayedTask; any Exception it throws reaches
     * ResultConsumer, which rethrows it unchecked.
     */
    final void onExportDone(Boolean needLoadManager) throws Exception {

    }
}
