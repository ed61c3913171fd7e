/*
 * Creates a photo slideshow project in the background and opens the editor on it. On an io thread
 * it reads photos from the media store, builds clips from the first five, creates a new project
 * and inserts them, then either applies a random locally available theme and waits for a local
 * broadcast before saving, or saves directly. The Observable emits true once the project is saved
 * and false when there are no photos or no project; the main-thread subscriber launches the editor
 * only on true.
 */
package com.taltalia.myeditor.editor.provider;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.behavior.CommonBehaviorParam;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.service.StoryboardOpService;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editorx.EditorXRouter;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.videoeditor.model.BROWSE_TYPE;
import com.taltalia.myeditor.videoeditor.model.MEDIA_TYPE;
import com.taltalia.myeditor.videoeditor.model.MediaGroupItem;
import com.taltalia.myeditor.explorer.scan.ExplorerNotifier;
import com.taltalia.myeditor.sdk.display.ExportPathResolver;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.template.effect.EffectMgr;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xiaoying.engine.base.QUtils;

public class PhotoMvLauncher {
    public static void launchPhotoMv(final Activity activity) {
        // The subscribe body runs on an io scheduler and the consumer on the Android main thread,
        // where it starts the activity; the emitter is never completed, only given values.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BROWSE_TYPE mediaType = BROWSE_TYPE.PHOTO;
                ExplorerNotifier mMediaDal = new ExplorerNotifier();

                MEDIA_TYPE queryMethod = MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE;

                mMediaDal.init(activity.getApplication(), queryMethod, mediaType);

                MediaGroupItem mediaGroup = mMediaDal.getMediaGroup();

                ArrayList<TrimedClipItemDataModel> mClipList = new ArrayList();
                TrimedClipItemDataModel clipItem = null;
                boolean hasSomething = false;

                boolean result = false;
                if (mediaGroup != null && mediaGroup.mediaItemList != null && mediaGroup.mediaItemList.size() > 0) {
                    for (int i = 0; i < mediaGroup.mediaItemList.size(); ++i) {
                        // Caps the project at five clips: with eight photos only indices 0 to 4
                        // are used.
                        if (i >= 5)
                            break;

                        clipItem = createClipFromPath(mediaGroup.mediaItemList.get(i).path);
                        mClipList.add(clipItem);
                    }

                    EditorProjectManager projectManager = EditorProjectManager.getInstance();

                    // Reset the current project index before creating a new project.
                    projectManager.currentProjectIndex = -1;
                    projectManager.createProject(activity.getApplicationContext(), null, false, CommonBehaviorParam.getParamsIncludeProjectWhenCreate(activity));


                    int index = 0;
                    for (TrimedClipItemDataModel itemDataModel : mClipList) {
                        String strRawPath = itemDataModel.mExportPath;
                        // Clips whose path cannot be resolved against the new storyboard are
                        // skipped, and index advances only on insert, so with paths 1 and 3 valid
                        // they land at positions 0 and 1.
                        String strPath = ExportPathResolver.resolvePath(strRawPath, projectManager.getCurrentStoryboard(), true);

                        if (strPath == null)
                            continue;

                        projectManager.insertClip(strPath, index++,
                                -1, -1, itemDataModel.mRotate);
                    }

                    EffectMgr mEffectMgr = new EffectMgr(1);
                    TemplateConditionModel mConditionModel = new TemplateConditionModel();
                    // Checked before reading stream width and height, which feed the layout mode
                    // passed to EffectMgr.init with isPhoto set.
                    if (projectManager.getCurrentProjectDataItem() == null) {
                        // No project was created
                        emitter.onNext(result);
                        return;
                    } else {
                        mConditionModel.mLayoutMode = QUtils.getLayoutMode(projectManager.getCurrentProjectDataItem().streamWidth,
                                projectManager.getCurrentProjectDataItem().streamHeight);
                        mConditionModel.isPhoto = true;
                    }

                    boolean isInChina = AppStateModel.getInstance().isInChina();
                    mEffectMgr.init(activity.getApplication(), -1, mConditionModel, isInChina);

                    final int count = mEffectMgr.getCount();

                    // Registered for both the success and the failure action and handles them
                    // alike: it saves the current project, unregisters itself so it fires once,
                    // and emits true, so a failed theme still opens the editor.
                    final BroadcastReceiver applyRecevier = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            EditorProjectManager.getInstance().saveProject(true, null, EditorProjectManager.getInstance().getProjectItem(EditorProjectManager.getInstance().currentProjectIndex));
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            emitter.onNext(true);
                        }
                    };
                    if (count > 1) {
                        List<EffectInfoModel> mAvailThemes = new ArrayList();
                        // Starts at index 1, so the first entry is never a candidate, and keeps
                        // only themes that need no download; with count 1 or less no theme is
                        // tried.
                        for (int i = 1; i < count; i++) {
                            if (!mEffectMgr.getEffectInfo(i).isbNeedDownload()) {
                                mAvailThemes.add(mEffectMgr.getEffectInfo(i));
                            }
                        }

                        if (mAvailThemes.size() > 0) {
                            hasSomething = true;
                            if (projectManager.getCurrentProjectDataItem() == null) {
                                emitter.onNext(result);
                                return;
                            }

                            IntentFilter mFilter = new IntentFilter();
                            mFilter.addAction("action_theme_apply_suc");
                            mFilter.addAction("action_theme_apply_fail");
                            // Registered before applyTheme so the result broadcast is not missed;
                            // on this path the value is emitted only from the receiver.
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(applyRecevier, mFilter);

                            Random theRandom = new Random();
                            // nextInt(size) returns 0 to size-1, so any available theme may be
                            // chosen, e.g. with three themes index 0, 1 or 2.
                            StoryboardOpService.applyTheme(activity.getApplication(), projectManager.getCurrentProjectDataItem().strPrjURL, mAvailThemes.get(theRandom.nextInt(mAvailThemes.size())).mPath);
                        }
                    }

                    // No theme was applied, either because count was at most 1 or all themes need
                    // a download, so the project is saved here and true is emitted at once.
                    if (hasSomething == false) {
                        EditorProjectManager.getInstance().saveProject(true, null, EditorProjectManager.getInstance().getProjectItem(EditorProjectManager.getInstance().currentProjectIndex));
                        emitter.onNext(true);
                    }
                } else {
                    // No photos found: emits false and no project is created.
                    emitter.onNext(result);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Boolean aBoolean = (Boolean) o;
                        launchIfReady(aBoolean);
                    }

                    public void launchIfReady(Boolean aBoolean) throws Exception {
                        // Only true opens the editor, on the project that is current in
                        // EditorProjectManager at that moment, with autoplay on.
                        if (aBoolean) {
                            EditorIntentInfo2 editorIntentInfo2 = new EditorIntentInfo2();
                            editorIntentInfo2.from = "Local_Notification_new_mv";
                            editorIntentInfo2.autoPlay = true;
                            editorIntentInfo2.prj_url = EditorProjectManager.getInstance().getCurrentProjectDataItem().strPrjURL;
                            EditorXRouter.launchEditorActivity(activity, false, new Object[]{editorIntentInfo2});

                        }
                    }
                });
    }

    /**
     * Wraps a media path as an image clip already marked exported, so the loop above uses the path
     * itself as mExportPath when resolving.
     */
    private static TrimedClipItemDataModel createClipFromPath(String path) {
        TrimedClipItemDataModel itemDataModel = new TrimedClipItemDataModel();
        itemDataModel.mExportPath = path;
        itemDataModel.isImage = true;
        itemDataModel.isExported = true;
        return itemDataModel;
    }
}
