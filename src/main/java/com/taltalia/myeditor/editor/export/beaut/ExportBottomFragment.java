/*
 * Drives the bottom panel of the export screen: a tips view shown while exporting, a description
 * editor, and a share view that fades in once the video is ready. Its settings come from a JSON
 * ExportActIntentModel in the fragment arguments, parsed in onCreate. onCreateView then loads the
 * project, builds a hash tag or description on an IO thread, and fetches the share-platform list,
 * with each result applied on the main thread. EventBus events mark the start of export
 * (ExportParamsHolder), its completion (VideoReadyEvent) and a cover URL. All Rx subscriptions go
 * into one CompositeDisposable, which onDestroy disposes while it also unregisters from EventBus.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;
import com.taltalia.myeditor.common.joinevent.JoinEventInfo;
import com.taltalia.myeditor.common.joinevent.JoinEventUtil;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.share.ExportShareView;
import com.taltalia.myeditor.editor.todo.TodoActionLauncher;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.router.community.ICommunityAPI;
import com.taltalia.myeditor.router.editor.export.ExportVideoCoverEvent;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;
import com.taltalia.myeditor.sns.share.DefaultShareSnsListMgr;
import com.taltalia.myeditor.util2.ContextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;

public class ExportBottomFragment extends FragmentBase {

    /**
     * True from an ExportParamsHolder event until the next VideoReadyEvent; here it only picks the
     * analytics label logged when the description editor opens.
     */
    private boolean isExporting = false;
    private VideoDescEditorView descEditorView;
    private ExportTipsView tipsView;
    private ExportShareView shareView;
    /**
     * Set synchronously by loadProject and read later by the hash-tag helpers on the IO thread;
     * stays null when no project is found.
     */
    private DataItemProject project;

    /**
     * Created in onCreate and disposed in onDestroy; it holds the description and share-list
     * subscriptions.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    /**
     * Parsed from the intent_model argument in onCreate and otherwise left null, so the arguments
     * must be set before the fragment is created.
     */
    private ExportActIntentModel exportActIntentModel;

    final String buildHashTag(Boolean isForce) throws Exception {
        String labelName = getProjectActivityData();
        if (TextUtils.isEmpty(labelName) && !TextUtils.isEmpty(exportActIntentModel.activityID)) {
            labelName = getActivityTitle(exportActIntentModel.activityID);
        }
        if (TextUtils.isEmpty(labelName)) {
            if (!TextUtils.isEmpty(exportActIntentModel.shareHashTag)) {
                labelName = exportActIntentModel.shareHashTag;
            } else {
                labelName = getProjectHashTag();
            }
            shareView.setHashTag(labelName);
        }
        return HashTagUtils.ensureHashTagFormat(labelName);
    }

    /**
     * With no prjUrl, the current project comes from the slideshow or editor manager singleton.
     * With a prjUrl, the project record is looked up by URL and the engine project is loaded too,
     * only so its theme id can reach the share view once the workspace exists.
     */
    private void loadProject() {
        if (TextUtils.isEmpty(exportActIntentModel.prjUrl)) {
            ProjectManagerBase projectManager = exportActIntentModel.isSlideshowVideo
                    ? SlideProjectManager.getInstance()
                    : EditorProjectManager.getInstance();
            project = projectManager.getCurrentProject();
        } else {
            project = ProjectManagerBase.getProject(exportActIntentModel.prjUrl);
            Log.e("TestProjectLoad", " ExportBottomFragment initData exportActIntentModel.prjUrl = " + exportActIntentModel.prjUrl);
            ProjectManager.getInstance().loadProject(exportActIntentModel.prjUrl, new WorkSpaceCallback() {

                @Override
                public void onWorkSpaceCreated(EngineProject engineProject) {
                    shareView.setThemeId(engineProject.getProjectData().getThemeInfo().getThemeId());
                }

                @Override
                public void onProjectLoaded(StoryboardResult storyboardResult) {

                }
            });
        }
        // A description carried in the intent seeds both views here; loadDescription may later
        // replace it for slideshow videos.
        if (!TextUtils.isEmpty(exportActIntentModel.publishVideoInfo.videoDesc)) {
            descEditorView.setDesc(exportActIntentModel.publishVideoInfo.videoDesc);
            shareView.setVideoDesc(exportActIntentModel.publishVideoInfo.videoDesc);
        }
    }


    /**
     * Opens VideoDescEditorDialog with the current description and the publish info's puid and
     * pver, and request code 1 ties its result to onActivityResult. If the fragment has no
     * fragment manager, no dialog opens, but the click is still logged.
     */
    final void openDescEditor() {
        UserBehaviorUtilsV5.onEventExportDescClick(isExporting ? "导出中" : "导出完成后");
        if (getFragmentManager() == null) {
            return;
        }
        VideoDescEditorDialog descEditorDialog = new VideoDescEditorDialog();
        Bundle args = new Bundle();
        args.putString("input_data_desc", descEditorView.getDesc());
        args.putString("input_data_puid", exportActIntentModel.publishVideoInfo.puid);
        args.putString("input_data_pver", exportActIntentModel.publishVideoInfo.pver);
        descEditorDialog.setArguments(args);
        descEditorDialog.setTargetFragment(this, 1);
        descEditorDialog.show(getFragmentManager(), "VideoDescEditor");
    }

    /**
     * Runs buildHashTag on an IO thread and applies its result on the main thread. A slideshow
     * video outside video-show mode with a non-empty result takes that result as its description
     * in both views. Every other case passes the result to the description view as a hash tag,
     * even when it is empty. Errors are only printed.
     */
    private void loadDescription() {
        final HashTagMapper mapHashTag = new HashTagMapper(this);
        io.reactivex.Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(mapHashTag)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer() {
                    public void onDescriptionReady(String desc) {
                        if (exportActIntentModel.isSlideshowVideo && !exportActIntentModel.isVideoShowMode
                                && !TextUtils.isEmpty(desc)) {
                            descEditorView.setDesc(desc);
                            shareView.setVideoDesc(desc);
                        } else {
                            descEditorView.setHashTag(desc);
                        }
                    }

                    public void onComplete() {
                    }

                    public void onError(Throwable ctx) {
                        ctx.printStackTrace();
                    }

                    public void onNext(Object value) {
                        onDescriptionReady((String) value);
                    }

                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Registered so that onDestroy can cancel a pending result before it
                        // reaches the views.
                        compositeDisposable.add(disposable);
                    }
                });
    }


    /**
     * MV projects get a fixed label chosen by region in place of their stored activity data; the
     * result is null when no project is loaded.
     */
    private String getProjectActivityData() {
        if (project == null) {
            return null;
        } else if (project.isMVPrj()) {
            return AppStateModel.getInstance().isInChina() ? "相册MV" : "Slideshow";
        } else {
            return project.strActivityData;
        }
    }


    private String getProjectHashTag() {
        if (project == null) {
            return null;
        } else {
            String json = project.getPrjTodoContent();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    return jsonObject.optString("hashtag");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Builds the share list on an IO thread via querySnsList and hands it to applySnsList on the
     * main thread.
     */
    private void loadSnsList() {
        io.reactivex.disposables.Disposable disposable = io.reactivex
                .Observable.fromCallable(new SnsListCallable(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SnsListConsumer(this));
        compositeDisposable.add(disposable);
    }

    /**
     * Cross-fades over 600 ms: the tips view fades out while the share view fades in, and
     * setFillAfter keeps both end states. The share view is told it is shown only when its fade
     * ends.
     */
    private void showShareAnimation() {
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1f, 0f);
        alphaAnimation1.setDuration(600);
        alphaAnimation1.setFillAfter(true);
        tipsView.startAnimation(alphaAnimation1);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
        alphaAnimation2.setDuration(600);
        alphaAnimation2.setFillAfter(true);
        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                shareView.onShareShown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shareView.startAnimation(alphaAnimation2);

    }

    /**
     * Reads the configured share platforms for the country, passing a source argument that depends
     * on isTemplateSource; a null or empty config returns the default list as it is. Otherwise
     * items are keyed by code in a LinkedHashMap, so a repeated code keeps its first position but
     * holds the later item. An extra item with code 100 is then appended at the end.
     */
    final List querySnsList() throws Exception {
        List<SnsConfigMgr.SnsItemInfo> snsItemInfos = SnsConfigMgr.getSnsConfigItemList(VivaBaseApplication.getInstance(),
                AppStateModel.getInstance().getCountryCode(), exportActIntentModel.isTemplateSource ? "4" : "1");
        if (snsItemInfos == null || snsItemInfos.size() == 0) {
            return DefaultShareSnsListMgr.getList();
        } else {
            String version = ContextHelper.getAppVersionName(getContext());
            LinkedHashMap data = new LinkedHashMap();
            Iterator itemInfo = snsItemInfos.iterator();

            while (itemInfo.hasNext()) {
                SnsConfigMgr.SnsItemInfo item = (SnsConfigMgr.SnsItemInfo) itemInfo.next();
                // code 57 is left out in China for versions above 8.5.6
                if (item.mSnsCode != 57 || !IapManager2.getInstance().isInChina() || compareVersion(version, "8.5.6") <= 0) {
                    data.put(item.mSnsCode, item);
                }
            }

            ArrayList list = new ArrayList(data.values());
            SnsConfigMgr.SnsItemInfo item = new SnsConfigMgr.SnsItemInfo();
            item.mSnsCode = 100;
            list.add(item);
            return list;
        }
    }

    /**
     * Compares dotted versions part by part as integers, padding the shorter one with zeros. For
     * example, "8.10" against "8.5.6" gives 8 = 8, then 10 > 5, so the result is 1; "8.5" against
     * "8.5.0" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? versionPart(pa[i]) : 0;
            int y = i < pb.length ? versionPart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Keeps only the leading digits of a part, cutting from the first non-digit: "6-beta" gives 6,
     * and a part that starts with a non-digit gives 0. A digit run beyond int range makes parseInt
     * throw.
     */
    private static int versionPart(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    final void applySnsList(List data) throws Exception {
        shareView.setSnsListData(data);
    }



    private String getActivityTitle(String strActivityId) {
        String strTitle = null;
        JoinEventInfo joinEventInfo = JoinEventUtil.getJoinEventInfo(getActivity(), strActivityId);
        if (joinEventInfo != null) {
            strTitle = joinEventInfo.strEventTitle;
        } else {
            strTitle = TodoActionLauncher.getInstance().getTagInfo(strActivityId);
            if (TextUtils.isEmpty(strTitle)) {
                ICommunityAPI api = ARouter.getInstance().navigation(ICommunityAPI.class);
                strTitle = api != null ? api.getActivityTag(getActivity(), strActivityId) : null;
            }
        }
        return strTitle;
    }

    /**
     * Request code 1 is the code openDescEditor sets on the description dialog; the text returned
     * under request_data updates both views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            String newDesc = data.getStringExtra("request_data");
            descEditorView.setDesc(newDesc);
            shareView.setVideoDesc(newDesc);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            Gson gson = new Gson();
            exportActIntentModel =  gson.fromJson(getArguments().getString("intent_model"), ExportActIntentModel.class);
        }
        // Registers for the export events handled below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.editor_frag_beaut_export_bottom, container, false);
        descEditorView = rootView.findViewById(R.id.layoutDesc);
        descEditorView.setOnDescEditorActionListener(new DescEditorActionListener(this));
        tipsView = rootView.findViewById(R.id.layoutTips);
        shareView = rootView.findViewById(R.id.layoutShare);
        getLifecycle().addObserver(shareView);
        shareView.setExportActIntentModel(exportActIntentModel);
        // Video-show mode skips the tips view and the fade: the share view is shown, its list
        // displayed and it is marked shown at once.
        if (exportActIntentModel.isVideoShowMode) {
            tipsView.setVisibility(View.GONE);
            shareView.setVisibility(View.VISIBLE);
            shareView.initShareData(exportActIntentModel);
            shareView.showShareList();
            shareView.onShareShown();
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.startTipsAnimation();
        }
        shareView.setSlideVideo(exportActIntentModel.isSlideshowVideo);
        shareView.setActivityId2(exportActIntentModel.activityId2);

        // loadProject must run first, because it sets project synchronously and buildHashTag reads
        // that field when loadDescription's IO work runs.
        loadProject();
        loadDescription();
        loadSnsList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        compositeDisposable.dispose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportParamsHolder exportParamsHolder) {
        if (exportParamsHolder == null) {
            return;
        }
        isExporting = true;
        if(TextUtils.isEmpty(exportActIntentModel.prjUrl)) {
            shareView.setExportInfo(exportActIntentModel, null, exportParamsHolder.exportParams);
        } else {
            Log.e("TestProjectLoad", " ExportBottomFragment onEventMainThread exportActIntentModel.prjUrl = " + exportActIntentModel.prjUrl);
            ProjectManager.getInstance().loadProject(exportActIntentModel.prjUrl, new WorkSpaceCallback() {

                @Override
                public void onWorkSpaceCreated(EngineProject engineProject) {
                    shareView.setExportInfo(exportActIntentModel, engineProject, exportParamsHolder.exportParams);
                }

                @Override
                public void onProjectLoaded(StoryboardResult storyboardResult) {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoReadyEvent videoReadyEvent) {
        if (videoReadyEvent == null) {
            return;
        }
        isExporting = false;
        if (shareView.getAnimation() == null) {
            showShareAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExportVideoCoverEvent exportVideoCoverEvent) {
        // Ignores events that carry no cover URL.
        if (exportVideoCoverEvent == null || TextUtils.isEmpty(exportVideoCoverEvent.videoCover)) {
            return;
        }
        shareView.setVideoCoverUrl(exportVideoCoverEvent.videoCover);
    }

    /**
     * Stores the path on the parsed intent model, so onCreate must already have parsed the
     * arguments.
     */
    public void setLocalVideoPath(String path) {
        exportActIntentModel.localVideoPath = path;
    }

}
