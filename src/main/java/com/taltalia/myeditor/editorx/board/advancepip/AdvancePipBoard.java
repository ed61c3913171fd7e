/*
 * Runs the picture-in-picture template editing screen. It inflates its own layout, shows either a
 * clip panel or a music panel, and links the preview overlay's PIP regions to the engine's first
 * scene clip. onProjectLoaded reads the region models from that scene clip, hands them to the fake
 * layer and connects the clip and music views to the workspace. After each successful trim, rotate
 * or clip-match change, the engine listener refreshes those regions and the save label. Slots are
 * filled through the gallery, whose result returns in onActivityResult as a clip-match operation.
 * Saving needs at least one non-placeholder clip; otherwise the same button opens the gallery.
 */
package com.taltalia.myeditor.editorx.board.advancepip;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.PIPRegionControlModel;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.mobile.engine.project.player.PlayerApi.PlayerCore.PlaySource;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.base.util.PipRegionHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard2;
import com.taltalia.myeditor.editorx.board.advancepip.model.PipTrimModel;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.kit.TemplateEditLogger;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.editorx.newpip.TemplatePipClipView;
import com.taltalia.myeditor.editorx.newpip.TemplatePipMusicView;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.EditorIntentInfo;
import com.taltalia.myeditor.router.editor.EditorIntentInfo2;
import com.taltalia.myeditor.router.editor.EditorServiceProxy;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.f.clip.ClipRotateQuarter;
import com.taltalia.myeditor.sdk.f.clip.ClipTrimApply;
import com.taltalia.myeditor.sdk.f.clip.PipCropOperate;
import com.taltalia.myeditor.sdk.f.clip.SceneClipRangeMatch;
import com.taltalia.myeditor.sdk.f.clip.TrimmedClipListMatch;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.xyui.dialog.CloseConfirmDialog;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.model.MediaTemplatePipInfo;
import com.galtafen.framework.util.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.clip.QSceneClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 画中画模板编辑界面
 */
public class AdvancePipBoard extends BaseBoard2 {

    private View rootView;
    /**
     * One region model per PIP slot of scene clip 0, in slot order; onTrimClick indexes it by the
     * clip view's current index, so it must be rebuilt whenever the scene clip changes.
     */
    List<PIPRegionControlModel> pipRegionModels;
    private FrameLayout operateContainer;
    private ViewGroup clipContainer;
    private ViewGroup textContainer;
    private TemplatePipClipView clipView;
    private TemplatePipMusicView musicView;
    private TextView clipTitle;
    private TextView musicTitle;
    private View musicIndicator;
    private View clipIndicator;
    private TextView publishButton;
    private AppCompatTextView advanceEditButton;
    private ImageView backButton;
    /**
     * Template id taken from the load message in onLoad; it is used for gallery parameters,
     * template info lookup and behavior logging.
     */
    private String ttid;

    /**
     * Registered with the player's state handlers in onProjectLoaded and onResume, and
     * unregistered in onUnload.
     */
    private PlayerStateHandler projectListener = new PlayerStateHandler() {
        @Override
        public void onStart(int mXpeTime, PlaySource source) {

        }

        @Override
        public void onPause(int mXpeTime, PlaySource source) {

        }

        @Override
        public void onSeek(int mXpeTime, PlaySource source) {

        }

        // When playback stops, it restarts from position 0, so the preview loops until the board
        // is unloaded.
        @Override
        public void onStop(int mXpeTime, PlaySource source) {
            workSpace.getStatus().getCore().startPlayback(0, PlaySource.PIP, workSpace);
        }
    };

    private ChangeListener engineListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            // Failed operations are ignored entirely, so the clip and music views below are not
            // told about them either.
            if (!operation.success()) {
                return;
            }

            // Only these four operation types can change the slot layout or its content, so only
            // they trigger a rebuild of the regions and a seek.
            if (operation instanceof TrimmedClipListMatch ||
                    operation instanceof ClipTrimApply ||
                    operation instanceof ClipRotateQuarter||
                    operation instanceof SceneClipRangeMatch) {
                // Rebuilds the region list from scene clip 0 at the current preview size and
                // replaces the fake layer's targets, so overlay hit areas match the new clips.
                QSceneClip pipClip = PipRegionHelper.getSceneClip(workSpace.getStoryboard(), 0);
                pipRegionModels = PipRegionHelper.getPipRegionModels(pipClip, workSpace.getStatus().getPreviewSize());
                fakeLayerApi.setPipTarget(pipRegionModels);

                // Seeking to 0 refreshes the preview so it shows the changed clips from the start.
                playerApi.seekTo(0L, false);

                // The save/add label depends on whether any slot now holds a real file.
                updatePublishText();
            }
            // Every successful operation, not only the four above, is forwarded to both views.
            if (clipView != null) {
                clipView.onOperationChanged(operation);
            }

            if (musicView != null) {
                musicView.onOperationChanged(operation);
            }
        }
    };

    public AdvancePipBoard(HashMap<Class, Object> builds) {
        super(builds);
        // Inflated without a parent; the host takes the view from getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.editorx_activity_advance_pip, null);
        findViews();
        bindListeners();

        // The stage controller stays hidden while this board is open; the advance-edit button
        // shows it again.
        stageController.setVisible(false);
    }

    private void bindListeners() {
        // Tapping the clip tab container switches back to the clip panel.
        ClickBinder.bind(new BackClickListener(this), new View[]{clipContainer});
        ClickBinder.bind(new MusicPanelClickListener(this), new View[]{textContainer});
        ClickBinder.bind(new SaveClickListener(this), new View[]{publishButton});


        clipView.setClipViewListener(new TemplatePipClipView.ClipViewListener() {
            @Override
            public void onTrimClick() {

                // The trim board needs the selected slot's clip with a real file; empty slots get
                // a toast and nothing opens.
                VideoClip clipModel = clipView.getCurrentBean();

                if (clipModel == null || TextUtils.isEmpty(clipModel.filePath)) {
                    Toast.makeText(getActivity(), "please choose item", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the current index is beyond the region list, the click does nothing and shows
                // no message.
                if (pipRegionModels != null && clipView != null && clipView.getCurrentIndex() < pipRegionModels.size()) {
                    PIPRegionControlModel model = pipRegionModels.get(clipView.getCurrentIndex());
                    // The trim model carries the clip, the whole template duration, and the slot's
                    // current crop region, so the trim board can edit both timing and framing.
                    PipTrimModel trimModel = new PipTrimModel(clipModel,workSpace.getEffectModel().getDuration(),model.getmVideoCropRegion(),model);
                    // The data must be stored before openBoard so the trim board can read it when
                    // it loads; this board is passed as the parent to return to.
                    boardService.setBoardData(BoardType.ADVANCE_PIP_TRIM, trimModel);
                    boardService.openBoard(BoardType.ADVANCE_PIP_TRIM, BoardType.ADVANCE_PIP, clipView.getIndexById(clipView.getChooseId()));
                }
            }

            @Override
            public void onClipItemChanged() {
            }

            @Override
            public void onAddClick() {
                EffectBehaviorLogger.recordPipVideoAdd(ttid, "操作区");
                launchGallery();
            }
        });

        // The music view reads intent info through this callback and hides or shows the mini
        // progress bar while its panel is open.
        musicView.setCallback(new TemplatePipMusicView.MusicViewCallback() {
            @Override
            public EditorIntentInfo2 getIntentInfo() {
                return editorIntentInfo;
            }

            @Override
            public void onPanelShowChanged(boolean show) {
                if (miniProgressController != null) {
                    miniProgressController.setShow(show);
                }
            }
        });

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClicked(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                // With no real clips there is nothing to lose, so the editor closes at once;
                // otherwise exit() asks for confirmation first.
                if (!hasClipContent()) {
                    hostApi.exitEditor();
                    return;
                }

                ViewUtils.preventRepeatClick(view);
                exit();
            }
        }, new View[]{backButton});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onViewClicked(Object view) {
                onClick((View) view);
            }

            public void onClick(View view) {
                // Leaving for the full editor detaches the PIP listener and turns off the overlay,
                // so later taps no longer reach this board.
                fakeLayerApi.setPipListener(null);
                fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.NULL);
                workSpace.unlock();
                if (editorIntentInfo != null) {
                    TemplateEditLogger.logVideoEditClick(editorIntentInfo.templateId,editorIntentInfo.paramMap.get("map_params_title"),"画中画模板");
                }
                boardService.closeBoard(BoardType.ADVANCE_PIP);
                // Undoes the hide done in the constructor.
                stageController.setVisible(true);
            }
        }, new View[]{advanceEditButton});
    }

    private void findViews() {
        operateContainer = rootView.findViewById(R.id.operate_continer);
        clipContainer = rootView.findViewById(R.id.cl_clip);
        textContainer = rootView.findViewById(R.id.cl_text);
        clipView = rootView.findViewById(R.id.clip_view);
        musicView = rootView.findViewById(R.id.music_view);
        clipTitle = rootView.findViewById(R.id.tv_clip_title);
        musicTitle = rootView.findViewById(R.id.tv_music_title);

        publishButton = rootView.findViewById(R.id.tv_kit_publish);
        backButton = rootView.findViewById(R.id.ivBack);
        advanceEditButton = rootView.findViewById(R.id.tvAdvanceEdit);

        clipIndicator = rootView.findViewById(R.id.indicator_clip);
        musicIndicator = rootView.findViewById(R.id.indicator_music);

        // The music panel starts hidden; switchPanel(true) below makes the clip panel the visible
        // one.
        musicView.setVisibility(View.GONE);

        // The clip view needs the fake layer before onProjectLoaded calls initClipList.
        clipView.setFakeLayer(fakeLayerApi);
        switchPanel(true);
    }

    private boolean hasClipContent() {

        // Builds a fresh model list from the storyboard on every call, so the result always
        // reflects the current engine state.
        List<ClipModelV2> clipModels = getClipModelList();
        int clipCount = clipModels.size();

        if (clipCount == 0) {
            return false;
        }

        for (int i = 0; i < clipModels.size(); i++) {
            ClipModelV2 clip = clipModels.get(i);
            // A slot counts only if it has a non-empty path that is not the template's default
            // placeholder asset. For example, three slots holding two placeholders and one video
            // give true.
            if (clip != null && !TextUtils.isEmpty(clip.getClipFilePath())
                    && !clip.getClipFilePath().equals("assets_android://videoeditor/pipdefaultfile/xiaoying_pip_default.png")) {
                return true;
            }
        }

        return false;
    }

    private void updatePublishText() {

        if (hasClipContent()) {
            publishButton.setText(rootView.getContext().getString(R.string.xiaoying_str_com_save_title));
        } else {
            publishButton.setText(rootView.getContext().getString(R.string.xiaoying_str_pip_add_videos));
        }
    }

    /**
     * Opens the gallery pre-filled with every unlocked slot, so the user can pick or replace media
     * for it.
     */
    private void launchGallery() {
        MediaTemplatePipInfo comParams = new MediaTemplatePipInfo();
        XytInfo xytInfo = TemplateUtils.getTemplateInfo(TemplateUtils.ttidHexStrToLong(ttid));

        List<ClipModelV2> clipModels = getClipModelList();
        // A template with no slots opens nothing.
        if (clipModels == null || clipModels.size() == 0) {
            return;
        }

        String chooseId = clipView != null ? clipView.getChooseId() : "";
        comParams.setTemplateTtid(ttid);
        comParams.setChooseId(chooseId);
        comParams.setTemplateTtTitle(xytInfo == null ? "" : xytInfo.title);
        comParams.setLimitAddText(rootView.getContext().getResources().getString(R.string.xiaoying_str_ve_msg_duration_not_long_enough));
        comParams.setLimitClickText(rootView.getContext().getResources().getString(R.string.xiaoying_str_school_select_video_or_image_from_gallery));
        comParams.setLimitFullText(rootView.getContext().getResources().getString(R.string.xy_module_album_template_enough_tip_text));

        GalleryIntentInfo.Builder builder = new GalleryIntentInfo.Builder()
                .setSourceMode(0)
                .setNewPrj(false)
                .setAction(2);
        List<MediaModel> initData = new ArrayList<>();
        for (ClipModelV2 clip : clipModels) {
            // Locked kit clips are left out, so the gallery cannot replace them.
            if (clip.getKitClipAttribute() != null && clip.getKitClipAttribute().isLock()) {
                continue;
            }
            MediaModel model = new MediaModel.Builder()
                    .filePath("assets_android://videoeditor/pipdefaultfile/xiaoying_pip_default.png".equals(clip.getClipFilePath()) ? "" : clip.getClipFilePath())
                    .duration(clip.getSrcLength())
                    .pitDuration(templateApi.getPitDuration(clip.getUniqueId()))
                    .id(clip.getUniqueId())
                    .rangeInFile(new GRange(clip.getSrcStart(), clip.getSrcStart() + clip.getSrcLength()))
                    .cropRange(new GRange(clip.getClipTrimStart(), clip.getClipTrimStart() + clip.getClipTrimLength()))
                    .build();
            initData.add(model);
        }
        comParams.setList(initData);

        EditorIntentInfo params = new EditorIntentInfo();
        String inputPath = PassThoughUrlGenerator.generateUrl("/gallery/entry", builder.build(), params, comParams);

        // Request code 10001 must match the check in onActivityResult, or the chosen clips are
        // never applied.
        GalleryRouter.getInstance().launchActivity(getActivity(), inputPath, 10001, false);
    }

    private void exit() {
        // The positive button goes through BackPressListener to onBackClick, which exits the
        // editor; cancel only closes the dialog.
        new CloseConfirmDialog((FragmentActivity) getActivity())
                .setDesc(getActivity().getString(R.string.xiaoying_str_school_cancel_all))
                .setNegativeText(getActivity().getString(R.string.xiaoying_str_com_cancel))
                .setPositiveText(getActivity().getString(R.string.xiaoying_str_community_confirm_btn))
                .setPositiveListener(new BackPressListener(this))
                .show();
    }

    private List<ClipModelV2> getClipModelList() {
        QStoryboard storyboard = workSpace.getStoryboard();
        // Assumes clip 0 of the storyboard is the PIP scene clip; the cast throws if it is another
        // clip type.
        QSceneClip clip = (QSceneClip) storyboard.getClip(0);
        List<ClipModelV2> models = new ArrayList<>();
        for (int i = 0, count = clip.getElementCount(); i < count; i++) {
            // Each slot's source is loaded into a throwaway storyboard so its first clip can be
            // turned into a ClipModelV2 against the real storyboard.
            QStoryboard temp = new QStoryboard();
            clip.getElementSource(i, temp);
            ClipModelV2 model = ClipModelFactory.createClipModel(storyboard, temp.getClip(0), 0);
            models.add(model);
        }
        return models;
    }

    final void onSaveClick(View view) {
        // Before any real clip exists, the publish button acts as "add videos" and opens the
        // gallery, matching the label set by updatePublishText.
        if (!hasClipContent()) {
            launchGallery();
            return;
        }

        ViewUtils.preventRepeatClick(view);
        UserBehaviorUtils.onEventSaveClick(editorIntentInfo.templateId,
                editorIntentInfo.paramMap.get("map_params_title"),"画中画模板","保存");
        EffectBehaviorLogger.recordSavePublishClick2(editorIntentInfo.kitTtid,"画中画模版");
        // The workspace is unlocked before the share check, as in the advance-edit path.
        workSpace.unlock();

        // These extras are written onto the host activity's own intent, marking the project as
        // coming from a template for later steps.
        Intent intent = getActivity().getIntent();
        intent.putExtra("INTENT_KEY_IS_TEMPLATE_SOURCE", true);
        intent.putExtra("INTENT_KEY_TTID", editorIntentInfo.templateId);
        intent.putExtra("MODULE_TYPE", 4);

        EditorServiceProxy.checkIsShared(getActivity(), workSpace.getProjectUrl(), new IEditorService.VipCheckCallback() {
            @Override
            public List<Integer> getVipFuncs() {
                // The share check gets the VIP feature ids in use from this workspace, presumably
                // for a purchase check.
                return VipPurchaseChecker.getActiveVipIds(workSpace, true);
            }
        },false);
    }

    final void onMusicPanelClick(View view) {
        switchPanel(false);
    }

    final void onClipPanelClick(View view) {
        switchPanel(true);
    }

    final void onBackClick(View view) {
        hostApi.exitEditor();
    }

    /**
     * Exactly one panel, and its indicator and selected title, is visible at a time: true gives
     * the clip side, false the music side.
     */
    private void switchPanel(boolean isClip) {
        clipView.setVisibility(isClip ? View.VISIBLE : View.GONE);
        musicView.setVisibility(isClip ? View.GONE : View.VISIBLE);
        clipTitle.setSelected(isClip);
        musicTitle.setSelected(!isClip);
        clipIndicator.setVisibility(isClip ? View.VISIBLE : View.GONE);
        musicIndicator.setVisibility(isClip ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isOverlayMode() {
        return false;
    }

    @Override
    public void onLoad(Object msg) {
        super.onLoad(msg);

        // A non-string message leaves ttid unchanged.
        if (msg instanceof String) {
            ttid = (String) msg;
        }
        if (workSpace != null) {
            workSpace.addListener(engineListener);
        }
        UserBehaviorUtils.onEventEditShow(editorIntentInfo.kitTtid,editorIntentInfo.kitTitle,"画中画模板");
        miniProgressController.setClickListener(new MiniProgressController.ClickListener() {
            @Override
            public void onClick() {
                // If playback has reached or passed the end while stopped, it restarts from 0; in
                // every other case fastForward is called on the player core.
                if (!workSpace.getStatus().getCore().isPlaying()) {
                    EffectBehaviorLogger.recordPipPreviewClick(ttid,String.valueOf(clipView.getFillCount()));
                    if (workSpace.getStatus().getCore().getCurrentPosition() >= workSpace.getEffectModel().getDuration()) {
                        workSpace.getStatus().getCore().startPlaybackWithFlag(0, PlaySource.PIP, true, workSpace);
                        return;
                    }
                }
                workSpace.getStatus().getCore().fastForward();
            }
        });
    }

    @Override
    protected void onUnload(Object msg) {
        super.onUnload(msg);
        // The mini progress bar and player handler are hidden and unregistered here, and onResume
        // restores both.
        miniProgressController.setShow(false);
        workSpace.getStatus().getStateHandlers().unregister(projectListener);
    }

    @Override
    public void onProjectLoaded(EngineProject model) {
        super.onProjectLoaded(model);
        workSpace.addListener(engineListener);
        // Region models are read here, since the storyboard is only available once the project has
        // loaded.
        QSceneClip pipClip = PipRegionHelper.getSceneClip(workSpace.getStoryboard(), 0);
        pipRegionModels = PipRegionHelper.getPipRegionModels(pipClip, workSpace.getStatus().getPreviewSize());
        fakeLayerApi.setPipListener(new FakeLayerApi.PipListener() {
            @Override
            public void onPipClick(int index, PIPRegionControlModel model) {
                super.onPipClick(index, model);

                // A tap selects the same slot in both the overlay and the clip list, keeping them
                // in step.
                fakeLayerApi.setPipSelectedIndex(index);
                clipView.selectItem(index);

                // Tapping a slot that has no file yet opens the gallery instead of only selecting
                // it.
                if (model.isAddedFile()) {
                    fakeLayerApi.setPipSelectedIndex(index);
                } else {
                    EffectBehaviorLogger.recordPipVideoAdd(ttid, "预览区");
                    launchGallery();
                }

            }

            @Override
            public void onPipUpdate(int index, PIPRegionControlModel model, boolean isUpdate) {
                super.onPipUpdate(index, model, isUpdate);

                Log.d("fuck", "index:" + index + "===position:" + model.getmVideoCropRegion().toString());
                Log.d("fuck", "width:" + model.getmVideoCropRegion().width() + "==height:" + model.getmVideoCropRegion().height());

                // Applies the dragged or scaled crop region of this slot to scene clip 0; isUpdate
                // is passed through unchanged.
                PipCropOperate trans1 = new PipCropOperate(0, index, model,isUpdate);
                workSpace.setOptions(trans1);
            }

            @Override
            public void onPipRelease(int index, PIPRegionControlModel model) {
                super.onPipRelease(index, model);
                if (clipView != null) {
                    clipView.onPipReleased();
                }
            }
        });
        // Targets are set after the listener, and slot 0 is selected by default.
        fakeLayerApi.setPipTarget(pipRegionModels);
        fakeLayerApi.setPipSelectedIndex(0);

        if (clipView != null) {
            // The workspace must be set before initClipList, which builds the list from it.
            clipView.setWorkSpace(workSpace);
            clipView.initClipList();
        }

        if (musicView != null) {
            musicView.setWorkSpace(workSpace);
        }
        workSpace.getStatus().getStateHandlers().register(projectListener);

        // Sets the label for the loaded project, before any engine change fires.
        updatePublishText();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // Playback is paused before the clip list is replaced.
            workSpace.getStatus().getCore().pause();
            final List<TrimedClipItemDataModel> datas = data.getParcelableArrayListExtra("intent_back_range_list_key");
            if (datas != null && !datas.isEmpty()) {
                TrimedClipItemDataModel model = datas.get(0);
                FileUtils.isFileExisted(model.mExportPath);
                FileUtils.isFileExisted(model.mRawFilePath);

                // Applying this operation triggers engineListener, which rebuilds the regions,
                // seeks to 0 and updates the label.
                TrimmedClipListMatch operate = new TrimmedClipListMatch(datas);
                workSpace.setOptions(operate);
            }
        }
        // Super is always called, whatever the request code, so other boards can handle their own
        // results.
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {

        // Back is passed to whichever panel is visible; if neither is visible, the press is
        // reported as handled.
        if (clipView != null && clipView.getVisibility() == View.VISIBLE) {
            return clipView.onBackPressed();
        }
        if (musicView != null && musicView.getVisibility() == View.VISIBLE) {
            return musicView.onBackPressed();
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (workSpace != null) {
            // Removes the engine listener so a destroyed board no longer reacts to workspace
            // changes.
            workSpace.removeListener(engineListener);
        }
        miniProgressController.setClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the overlay back to PIP mode, which the advance-edit path switched off.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.PIP);
        if (workSpace != null) {
            clipView.setWorkSpace(workSpace);
            // The clip list is redrawn from its own beans, so changes made on the trim board are
            // shown.
            clipView.updateClipList(clipView.getClipBeanList());
            workSpace.getStatus().getStateHandlers().register(projectListener);
        }

        // The music view is resumed only while its panel is showing.
        if (musicView.getVisibility() == View.VISIBLE) {
            musicView.onResume();
        }
        miniProgressController.setShow(true);
    }
}
