/*
 * Runs one editing session. `init` takes the shared `EditorProjectManager`, copies the current
 * `ProjectItem`'s storyboard and clip cache into fields, wraps the storyboard in a
 * `StoryboardEngineWrapper`, and schedules a lost-clip notice on the handler. A view must be
 * attached through `attachView` or `bindEditorView` before `init` and the dialog paths, because
 * they cast `getMvpView()` to `EditorHostView`. Saving goes through `projectManager` with a save
 * code chosen by the caller or by `mode`, and `startAutoSave` runs a ten-second RxJava interval on
 * the io scheduler. `detachView` drops pending handler work, releases any preview storyboard,
 * stops autosave and writes an advanced backup.
 */
package com.taltalia.myeditor.editor.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.common.other.WeakHandler;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.editor.cache.ClipModelCacheList;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.taltalia.myeditor.util2.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class EditorController extends BaseController {

    private ClipModelCacheList clipModelCacheList;
    private SessionProvider storyboardPresenter;
    private QStoryboard storyboard;
    private EditorProjectManager projectManager;
    private QStoryboard previewStoryboard;
    private ProjectItem projectItem;
    private Context context;

    private EditorMessageHandler handler;
    /**
     * When this is 1, `finishSaveChoice` and `restart` take the plain `saveProject` path; any
     * other value saves with code 1 or launches the gallery for a new project.
     */
    private int mode = 0;
    /**
     * Non-null while the autosave interval is subscribed; while set, `startAutoSave` does nothing
     * until `stopAutoSave` disposes and clears it.
     */
    private Disposable autoSaveSubscription;
    /**
     * Starts at the screen size and is used as the clip size in `calcPreviewSize`; `setEditorSize`
     * replaces it.
     */
    private MSize editorSize;

    public EditorController() {
        handler = new EditorMessageHandler(this);
        editorSize = new MSize(Constants.getScreenSize().width, Constants.getScreenSize().height);
    }


    /**
     * Holds the controller weakly through `WeakHandler`, so queued messages don't keep it alive;
     * once `getOwner` returns null, each message is dropped.
     */
    private static class EditorMessageHandler extends WeakHandler<EditorController> {

        EditorMessageHandler( EditorController weakRefObject) {
            super(weakRefObject);
        }

        @Override
        public void handleMessage(Message msg) {
            EditorController owner = getOwner();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case 268443649:
                    // load the clip cache if missing, otherwise finish right away
                    if (owner.projectManager != null) {
                        ProjectItem item = owner.projectManager.getProjectItem();
                        if (item == null) {
                            return;
                        }
                        owner.projectManager.refreshProjectCache();
                        // When the cache flag has mask 8 clear, this handler is passed to
                        // `loadClipCache`; otherwise the handler posts the finishing code to
                        // itself.
                        if ((item.getCacheFlag() & 8) == 0) {
                            owner.projectManager.loadClipCache(this, true);
                            return;
                        }
                        sendEmptyMessage(268443657);
                    }
                    return;
                // These codes break out of the switch to the shared tail that cancels the progress
                // dialog and updates the view; unknown codes return before reaching it.
                case 268443650:
                case 268443651:
                    break;
                case 268443657:
                    break;
                default:
                    return;
            }
            DialogUtils.cancelProgressDialog();
            if (owner.getMvpView() != null) {
                ((EditorHostView) owner.getMvpView()).showError();
            }
        }
    }

    /**
     * Copies the current project under the .advancebackup suffix; it does nothing without a
     * manager, project data or a non-empty project URL.
     */
    private void saveAdvanceBackup() {
        if( projectManager == null ) {
            return;
        }
        DataItemProject dataItemProject = projectManager.getCurrentProjectData();
        if( dataItemProject == null ) {
            return;
        }
        String prjURL = dataItemProject.strPrjURL;
        if (TextUtils.isEmpty(prjURL)) {
            return ;
        }

        projectManager.backupProject(prjURL, ".advancebackup");
    }

    /**
     * Called from the restart dialog's positive button: mode 1 saves with code 3 through
     * `saveProject`, and any other mode saves the current project with code 1 directly.
     */
    private void finishSaveChoice() {
        if (mode == 1) {
            saveProject();
        } else {
            //save project
            if( projectManager != null ) {
                DataItemProject dataItemProject = projectManager.getCurrentProjectData();
                if( dataItemProject != null ) {
                   String prjURL = dataItemProject.strPrjURL;
                   projectManager.saveProject( context.getContentResolver(), prjURL, 1, true );
                }
            }
        }
        if ( getMvpView() != null ){
            ((EditorHostView) getMvpView()).showError();
        }
    }

    /**
     * Collapses `loadProject`'s result to 0 for success and 1 for any failure.
     */
    private int loadProjectState() {
        int state = loadProject();
        if( state == 0 ) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Fills `projectItem`, `storyboard`, `storyboardPresenter` and `clipModelCacheList` in that
     * order and returns 1 at the first missing piece, so fields set before the failure keep their
     * new values.
     */
    private int loadProject() {
        if (projectManager == null) {
            return 1;
        }
        projectItem = projectManager.getProjectItem();
        if (projectItem == null) {
            return 1;
        }
        storyboard = projectItem.mStoryBoard;
        if( storyboard == null ) {
            return 1;
        }
        storyboardPresenter = new StoryboardEngineWrapper(storyboard);
        clipModelCacheList = projectItem.mClipModelCacheList;
        if (clipModelCacheList == null) {
            return 1;
        }
        // Without project data the size check gets a default `MSize`; the result of
        // `isSizeSupported` is not kept.
        MSize streamSize = new MSize();
        if (projectItem.mProjectDataItem != null) {
            streamSize = new MSize(projectItem.mProjectDataItem.streamWidth, projectItem.mProjectDataItem.streamHeight);
        }
        storyboardPresenter.isSizeSupported(streamSize);
        return 0;
    }

    /**
     * Shows only when the project item marks a clip source as lost; `projectManager` is
     * dereferenced without a check, so `init` must have set it.
     */
    private void showClipLostTip() {
        if (projectManager.getProjectItem() != null && projectManager.getProjectItem().isClipSourceFileLosted) {
            int id = R.string.xiaoying_str_ve_clip_file_lost_tip;
            if (id > 0) {
                ConfirmDialog.createDialogBuilder( ((EditorHostView)getMvpView()).getActivity() ).title(R.string.xiaoying_str_ve_clip_file_lost_tip2).content(id).negativeText(R.string.xiaoying_str_com_msg_got_it).build().show();
            }
        }
    }

    /**
     * `mode` is copied before `saveProject` runs. For any mode other than 1, the title text is
     * parsed as a pass-through URL and its gallery info gets `newPrj` set, with source mode 0 and
     * action 0 as defaults when parsing yields nothing. The rewritten URL then launches the
     * gallery.
     */
    private void restart() {
        if ( getMvpView() == null || projectManager == null ) {
            return;
        }
        String sourceUri = ((EditorHostView) getMvpView()).getEditorTitleText();
        int mode = this.mode;
        saveProject();
        if (mode != 1) {
            GalleryIntentInfo info = PassThoughUrlGenerator.getInfoFromIntent(sourceUri, GalleryIntentInfo.class);
            if (info == null) {
                info = new GalleryIntentInfo.Builder().setSourceMode(0).setAction(0).build();
            }
            info.setNewPrj(true);
            sourceUri = PassThoughUrlGenerator.replaceParams(sourceUri, info);
        }
        GalleryRouter.getInstance().launchActivity( ((EditorHostView) getMvpView()).getActivity(), sourceUri, -1, true);
    }

    public void bindEditorView(EditorHostView editorHostView) {
        super.attachView(editorHostView);
    }

    /**
     * Requires `init` first, since `projectManager` is dereferenced. The load result is ignored,
     * so success shows only through `isStoryboardReady`.
     */
    public void openProject(ProjectItem projectItem) {
        EngineContext.setProjectModified(true);
        projectManager.setProjectItem(projectItem);
        loadProjectState();
    }

    /**
     * Routes the base attach through `bindEditorView`, so a view that is not an `EditorHostView`
     * throws `ClassCastException` here.
     */
    @Override
    public void attachView(MvpView mvpView) {
        bindEditorView((EditorHostView) mvpView);
    }

    public QStoryboard getStoryboard() {
        return storyboard;
    }

    public MSize getEditorSize() {
        return editorSize;
    }

    /**
     * Offers to restart when the storyboard has no clips.
     */
    public void showRestartDialog() {
           if ( getMvpView() == null ) {
               return ;
           }
           if( storyboard != null && storyboard.getClipCount() > 0 ) {
               return ;
           }
           Activity activity = ((EditorHostView) getMvpView()).getActivity();
           if(activity == null || activity.isFinishing()) {
               return ;
           }
            // The negative button calls `restart` and the positive one calls `finishSaveChoice`;
            // `cancelable(false)` means the dialog closes only through one of the two.
            ConfirmDialog.createConfirmDialogBuilder(activity,
                    activity.getString(R.string.xiaoying_str_ve_simpleedit_dialog_restart),
                    activity.getString(R.string.xiaoying_str_ve_simpleedit_dialog_cancel))
                    .title(R.string.xiaoying_str_com_prompt_title)
                    .content(R.string.xiaoying_str_ve_simpleedit_no_clip_tip)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            restart();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finishSaveChoice();
                        }
                    })
                    .cancelable( false)
                    .build()
                    .show();
    }

    /**
     * True only after `loadProject` has created the wrapper and the wrapper reports its session
     * ready.
     */
    public boolean isStoryboardReady() {
        return null != storyboardPresenter && storyboardPresenter.isSessionReady();
    }

    public EditorProjectManager getProjectManager() {
        return projectManager;
    }

    /**
     * Saves through `StoryboardOpService` only when the engine context flags a modification, which
     * `openProject` sets.
     */
    public void saveProjectIfModified() {
        if ( EngineContext.isProjectModified() ) {
            DataItemProject item = projectManager.getCurrentProjectData();
            if( item != null )  {
                String strPrjURL = item.strPrjURL;
                StoryboardOpService.savePrj(context, strPrjURL);
            }
        }
    }

    /**
     * Saves with code 3 and does nothing without a manager or project data.
     */
    public void saveProject() {
        if( projectManager == null  ) {
            return;
        }
        DataItemProject item = projectManager.getCurrentProjectData();
        if( item == null )  {
            return;
        }

        String strPrjURL = item.strPrjURL;
        projectManager.saveProject( context.getContentResolver(), strPrjURL, 3, true );
    }

    public ClipModelCacheList getClipModelCacheList() {
        return clipModelCacheList;
    }

    public SessionProvider getStoryboardPresenter() {
        return storyboardPresenter;
    }

    /**
     * Falls back to the main storyboard while no preview storyboard exists.
     */
    public QStoryboard getPreviewStoryboard() {
        return previewStoryboard != null ? previewStoryboard : storyboard;
    }

    /**
     * Unlike the `projectItem` field, this asks the manager on each call and throws if `init` has
     * not set `projectManager`.
     */
    public ProjectItem getProjectItem() {
        return projectManager.getProjectItem();
    }

    /**
     * Ticks every 10000 ms after a first 10000 ms delay, calling `autoSave` on the manager
     * singleton from an io thread; the `Disposable` is stored in `onSubscribe` so `stopAutoSave`
     * can end the interval.
     */
    public void startAutoSave() {
        if ( autoSaveSubscription != null ) {
            return;
        }
        Observable.interval(10000L,
                10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtilsV2.e("AutoSave onSubscribe");
                        autoSaveSubscription = d;
                    }

                    @Override
                    public void onNext(Long next) {
                        LogUtilsV2.e("AutoSave onNext autosave run");
                        EditorProjectManager.getInstance().autoSave();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtilsV2.e("AutoSave onError autosave run");
                    }

                    @Override
                    public void onComplete() {
                        LogUtilsV2.e("AutoSave onComplete autosave run");
                    }

                });

    }

    public void stopAutoSave() {
        if ( autoSaveSubscription != null ) {
            autoSaveSubscription.dispose();
            autoSaveSubscription = null;
        }
    }

    /**
     * The stream size becomes null for `FloatUtils` when the argument is null, and the clip size
     * does when `editorSize` is. The output stream size comes from the stream and editor sizes,
     * then the preview size fits that output against the screen size.
     */
    public MSize calcPreviewSize(MSize streamSize){
        VeMSize streamSizeTmp = null;
        if ( streamSize!= null ){
            streamSizeTmp = new VeMSize( streamSize.width, streamSize.height);
        }

        VeMSize clipSize = null;
        if( getEditorSize() != null ){
            clipSize =  new VeMSize( getEditorSize().width, getEditorSize().height );
        }

        VeMSize outputstreamsize = FloatUtils.calcOutputStreamSize( streamSizeTmp, clipSize );
        VeMSize previewsize = FloatUtils.calcPreviewSize(outputstreamsize,
                new VeMSize(Constants.getScreenSize().width, Constants.getScreenSize().height), clipSize);

        return new MSize( previewsize.width, previewsize.height);
    }

    public void setEditorSize(MSize editorSize) {
        this.editorSize = editorSize;
    }

    /**
     * Clears every queued message and runnable, including a pending lost-clip tip, before nulling
     * the handler; the backup is written last, after autosave has stopped.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (previewStoryboard != null) {
            previewStoryboard.unInit();
            previewStoryboard = null;
        }
        stopAutoSave();
        saveAdvanceBackup();
    }

    /**
     * Returns null when no item is loaded and a default `MSize` when the item has no project data.
     */
    public MSize getStreamSize() {
        if (projectItem == null) {
            return null;
        }
        DataItemProject dataItemProject = projectItem.mProjectDataItem;
        if (dataItemProject == null) {
            return new MSize();
        }
        return new MSize(dataItemProject.streamWidth, dataItemProject.streamHeight);
    }

    /**
     * A view must already be attached, since both failure paths call `showError` on it.
     */
    public void init(Context context) {
        this.context = context;
        projectManager = EditorProjectManager.getInstance();
        if ( projectManager == null) {
            ((EditorHostView) getMvpView()).showError();
            return;
        }
        int state = loadProjectState();
        if (state != 0) {
            ((EditorHostView) getMvpView()).showError();
            return;
        }
        // Defers the lost-clip tip by 900 ms; `detachView` removes it if the view goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showClipLostTip();
            }
        }, 900L);

    }

    /**
     * Reads the clip property with key 12289 as an `Integer` and returns true only when it equals
     * 2; an index with no clip gives false.
     */
    public boolean isClipSpecialType(int index){
        QClip clip = ClipUtils.getClip( getStoryboard(), index);
        if( clip == null ) {
            return false;
        }
        int type = (Integer) clip.getProperty(12289);
        if (type == 2) {
            return true;
        }
        return false;
    }
}
