/*
 * Shows a horizontal list of function items for the clip under the playhead, keeps that list in
 * step with edits reported by the engine project, and tracks the watermark effect's path. Engine
 * changes arrive through ClipBoardEngineListener in onEngineEvent, which picks the list type to
 * show and updates the checked, disabled and extend-text states of items found by numeric function
 * id. It then hands each successful operation to the VIP controller. The project listener is added
 * in onCreate and in setProject, and removed in onDestroy. Methods that touch funcListView or
 * funcAdapter need onCreate to have run first, and two Runnable tasks drive a short
 * forward-then-back auto scroll of the list.
 */
package com.taltalia.myeditor.editorx.board.clip;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.NamedModify;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.template.StyleInfoUtils;
import com.taltalia.mobile.engine.util.FileTypeUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.audio.base.AudioEditor;
import com.taltalia.myeditor.editorx.board.audio.volume.OriginalVolumeDialog;
import com.taltalia.myeditor.editorx.board.clip.main.FuncItemInfo;
import com.taltalia.myeditor.editorx.board.clip.main.FuncListAdapter;
import com.taltalia.myeditor.editorx.board.clip.main.FuncListStore;
import com.taltalia.myeditor.editorx.board.clip.main.FuncListView;
import com.taltalia.myeditor.editorx.board.clip.watermark.WaterMarkHelper;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.guide.GuideManager;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.clipedit.ClipInsert;
import com.taltalia.myeditor.sdk.clipedit.ClipInsertOperate;
import com.taltalia.myeditor.sdk.clipedit.ClipMuteAction;
import com.taltalia.myeditor.sdk.clipedit.ClipSplitAction;
import com.taltalia.myeditor.sdk.clipedit.MuteClip;
import com.taltalia.myeditor.sdk.clipedit.SplitClipOp;
import com.taltalia.myeditor.sdk.clipedit.ToggleAnimation;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectPathOperate;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.timer.ClickBinder;

import java.util.List;

public class ClipBoard2 extends BaseBoard {
    private FuncListView funcListView;
    private FuncListAdapter funcAdapter;
    private OriginalVolumeDialog volumeDialog;
    private View themeEditLayout;
    private View themeEditButton;
    private TextView themeTitleView;
    /**
     * Holds the function lists for each list type and the shown or hidden state of individual
     * function ids; the adapter only displays what this returns.
     */
    private FuncListStore funcItemProvider;
    /**
     * True between onResume and onPause; mute and unmute toasts are shown only while it is set.
     */
    private boolean resumed;
    private BoardManager boardHost;
    private FakeLayerApi waterMarkController;
    private GuideManager scrollGuide;
    private TimelineBoardView timelineView;
    private AppCompatImageView fullScreenButton;
    private VipController vipController;
    private EngineProject project;

    ClipBoard2(Context context, BoardManager boardHost, TimelineBoardView timelineView,
            FakeLayerApi waterMarkController, VipController vipController, GuideManager scrollGuide) {
        super(context);
        this.boardHost = boardHost;
        this.waterMarkController = waterMarkController;
        this.scrollGuide = scrollGuide;
        this.timelineView = timelineView;
        this.vipController = vipController;
    }

    /**
     * Treats the trailing end film as not a real clip. For example, [clip, end film] gives false,
     * [clip, clip] gives true and [clip, clip, end film] gives true. The operation argument is not
     * read.
     */
    private boolean hasRealClips(ModifyOperation modifyOperation) {
        int clipCount = this.project.getTimelineModel().getClipList().size();
        if (clipCount > 1) {
            return clipCount != 2 || !((ClipModelV2)this.project.getTimelineModel().getClipList().get(1)).isEndClipFilm();
        } else {
            return false;
        }
    }

    /**
     * True for exactly one clip, or for one clip followed by the end film. Zero clips give false,
     * so refreshFuncItems falls through to leaving the list unchanged.
     */
    private boolean isSingleClip(ModifyOperation modifyOperation) {
        EngineProject engineProject = this.project;
        int clipCount = engineProject.getTimelineModel().getClipList().size();
        if (clipCount == 2 && ((ClipModelV2)engineProject.getTimelineModel().getClipList().get(1)).isEndClipFilm()) {
            return true;
        } else {
            return clipCount == 1;
        }
    }

    /**
     * Failed operations are ignored completely, including the VIP notification. Insert and split
     * operations rebuild the list, while other operations only adjust single items.
     */
    final void onEngineEvent(ModifyOperation operation) {
        if (!operation.success()) {
            return;
        }
        if (!(operation instanceof ClipInsert) && !(operation instanceof ClipInsertOperate) && !(operation instanceof ClipSplitAction) && !(operation instanceof SplitClipOp)) {
            // The filter item follows an animation toggle only when the toggle is applied, not
            // when it is undone.
            if (operation instanceof ToggleAnimation && !operation.isUndo()) {
                this.setFilterChecked(((ToggleAnimation) operation).isOn());
            } else if (operation instanceof MuteClip) {
                MuteClip muteClip = (MuteClip) operation;
                boolean mute = muteClip.isMute();
                // The tip appears only for a forward mute or unmute while the board is resumed.
                // The mute item's checked state and the volume text are refreshed on undo as well.
                if (!operation.isUndo() && this.resumed) {
                    VivaBaseApplication application = VivaBaseApplication.getInstance();
                    int tipRes;
                    if (mute) {
                        tipRes = R.string.xiaoying_str_ve_basic_clip_video_state_mute_tip;
                    } else {
                        tipRes = R.string.xiaoying_str_ve_basic_clip_video_state_audio_open_tip;
                    }

                    ToastUtils.show(application, tipRes, 0);
                }

                this.setMuteChecked(muteClip.isMute());
                this.refreshClipExtend();
            } else if (operation instanceof ClipMuteAction) {
                this.refreshClipExtend();
            }
        } else {
            this.refreshFuncItems(operation);
        }

        // effect group 50 holds the watermark
        try {
            if (operation instanceof AddEffectCommand && ((AddEffectCommand) operation).getGroupId() == 50) {
                WaterMarkHelper.setRecordedPath(((AddEffectCommand) operation).getEffectDataModel().getEffectPath());
            }

            if (operation instanceof RemoveEffectCommand && ((RemoveEffectCommand) operation).getGroupId() == 50) {
                WaterMarkHelper.setRecordedPath("");
            }

            if (operation instanceof EffectPathOperate && ((EffectPathOperate) operation).getGroupId() == 50) {
                WaterMarkHelper.setRecordedPath(((EffectPathOperate) operation).getEffectDataModel().getEffectPath());
            }

            // Named "WaterMark" operations re-read group 50 from the audio model instead of the
            // operation, and treat its first entry as the current watermark.
            if (operation instanceof NamedModify && ((NamedModify) operation).getName().startsWith("WaterMark")) {
                List waterMarks = this.project.getAudioModel().getEffectList(50);
                if (waterMarks.size() > 0) {
                    // Only a built-in watermark moves the fake layer to the effect's stored
                    // position; a custom one only has its path recorded.
                    if (WaterMarkHelper.isBuiltinWatermark(((EffectDataModel) waterMarks.get(0)).getEffectPath())) {
                        this.waterMarkController.setDefaultWaterTarget(((EffectDataModel) waterMarks.get(0)).getScaleRotateViewState().mEffectPosInfo);
                        this.waterMarkController.refreshWaterMark();
                    }

                    WaterMarkHelper.setRecordedPath(((EffectDataModel) waterMarks.get(0)).getEffectPath());
                } else {
                    // With no watermark left, the fake layer target and the recorded path are both
                    // cleared.
                    this.waterMarkController.setDefaultWaterTarget(null);
                    this.waterMarkController.refreshWaterMark();
                    WaterMarkHelper.setRecordedPath("");
                }
            }
        } catch (Exception ignored) {

        }
        this.vipController.onProjectChanged(this.project, operation);
    }

    /**
     * The negative dx undoes the forward scroll made by autoScrollList, so a +20dp scroll followed
     * by this call returns the list to where it was.
     */
    final void scrollListBy(int dx) {
        this.funcListView.smoothScrollBy(-dx, 0);
    }

    private void bindFullScreenButton() {
        // ClickBinder passes the clicked view as an Object, and it is forwarded to onClick.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object clicked) {
                onClick((View) clicked);
            }

            public void onClick(View view) {
                if (ClipBoard2.this.getContentView() != null && ClipBoard2.this.boardHost != null && ClipBoard2.this.project != null) {
                    // Playback is paused and re-seeked to its own current time before the
                    // full-screen board opens at that same time, boxed as an Integer.
                    ClipBoard2.this.project.getPlayerApi().getPlayerControl().pause();
                    int currentTime = ClipBoard2.this.project.getPlayerApi().getPlayerControl().getPlayerCurrentTime();
                    ClipBoard2.this.project.getPlayerApi().setPlayerTime(currentTime);
                    ClipBoard2.this.boardHost.showBoard(BoardType.CLIP_FULL_SCREEN_PLAYER, Integer.valueOf(currentTime));
                    EditorBehaviorLogger.logFullScreen("edit");
                }
            }
        }, new View[]{this.fullScreenButton});
    }

    private void registerObserver() {
        if (this.project != null) {
            this.project.addListener(this.projectListener);
        }
    }

    private void addScrollGuideListener() {
        // The listener is added only while the scroll guide is still pending. It removes itself
        // after the first scroll state change, so the guide is told once.
        if (this.scrollGuide != null && this.scrollGuide.isFuncListScrollPending()) {
            this.funcListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    ClipBoard2.this.scrollGuide.onFuncListScrolled();
                    try {
                        ClipBoard2.this.funcListView.removeOnScrollListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sets the volume item's extend text for the clip under the playhead and skips the end film.
     * The text is "0" when the timeline's selected item is muted; otherwise it is that clip's
     * volume as a string.
     */
    private void refreshClipExtend() {
        if (this.project != null && this.timelineView != null) {
            ClipModelV2 clip = this.project.getTimelineModel().getClipByTime(this.timelineView.getCurProgress());
            if (clip != null) {
                if (clip.isEndClipFilm()) {
                    return;
                }

                String extendText;
                if (AudioEditor.isClipMute(this.project, this.timelineView.getSelectBean())) {
                    extendText = "0";
                } else {
                    StringBuilder builder = new StringBuilder();
                    extendText = builder.append("").append(AudioEditor.getClipVolume(this.project, clip.getUniqueId())).toString();
                }

                this.setExtendText(extendText);
            }
        }
    }

    private void initFuncList() {
        this.funcItemProvider = new FuncListStore();
        // The list starts as type 0, the video list, until refreshFuncItems or updateFuncList
        // picks another type.
        this.funcAdapter = new FuncListAdapter(this.funcItemProvider.getFuncList(0));
        this.funcAdapter.bindToRecyclerView(this.funcListView);
    }

    final void autoScrollList() {
        // Scrolls 20dp forward now, then ClipBoardScrollByTask scrolls the same distance back
        // after 500 ms.
        int distance = DisplayUtils.dpToPixelForApp(20);
        this.funcListView.smoothScrollBy(distance, 0);
        this.funcListView.postDelayed(new ClipBoardScrollByTask(this, distance), 500L);
    }

    private void unregisterObserver() {
        if (this.project != null) {
            this.project.removeListener(this.projectListener);
        }
    }

    /**
     * List types here are 0 for video, 3 for GIF video and 1 otherwise, and -1 means leave the
     * list alone. For example, with several real clips and a GIF under the playhead the type is 3
     * and function 1018 is shown. For a single image clip the type is 1 and 1018 is hidden. On the
     * end film only the visibility of 1018 changes.
     */
    private void refreshFuncItems(ModifyOperation operation) {
        if (this.project != null) {
            ClipPositionHelper.ClipLocation location = ClipPositionHelper.findClipAtCurrentTime(this.project);
            // No clip at the current time leaves both the list and the visibility of 1018 as they
            // are.
            if (location == null) {
                return;
            }

            boolean hasClips = this.hasRealClips(operation);
            int gifListType = 3;
            int listType = 1;
            if (hasClips) {
                if (location.clip.isVideo()) {
                    listType = !FileTypeUtils.IsGifFileType(location.clip.getClipFilePath()) ? 0 : gifListType;
                } else if (location.clip.isEndClipFilm()) {
                    listType = -1;
                }

                this.funcItemProvider.showFunc(1018);
            } else if (this.isSingleClip(operation)) {
                if (location.clip.isVideo()) {
                    listType = !FileTypeUtils.IsGifFileType(location.clip.getClipFilePath()) ? 0 : gifListType;
                } else if (location.clip.isEndClipFilm()) {
                    listType = -1;
                }

                this.funcItemProvider.hideFunc(1018);
            } else {
                listType = -1;
            }

            if (listType != -1) {
                this.funcAdapter.setNewData(this.funcItemProvider.getFuncList(listType));
                this.funcAdapter.notifyDataSetChanged();
            }
        }

    }

    void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.funcListView.addOnItemTouchListener(onItemClickListener);
    }

    /**
     * The dialog is built once, on the first call, and only that first callback is attached to it.
     * Every call sets the volume and shows the dialog, and the content view's context must be a
     * FragmentActivity.
     */
    public void showVolumeDialog(SlenderSeekBar.SeekBarListener volumeCallback, int clipVolumeValue) {
        if (this.getContentView() != null && this.getContentView().getContext() != null && volumeCallback != null) {
            if (this.volumeDialog == null) {
                this.volumeDialog = new OriginalVolumeDialog((FragmentActivity) this.getContentView().getContext(), 0);
                this.volumeDialog.setVolumeCallback(volumeCallback);
            }

            this.volumeDialog.setVolume(clipVolumeValue);
            this.volumeDialog.show();
        }

    }

    /**
     * Maps the flags to a list type: video gives 0, or 3 if also a GIF; isGif is ignored for
     * non-video. Other images give 2 and anything else gives 1. The list is replaced only when the
     * type or hide state changed, or when forceUpdate is set. Functions 1010 and 1003 are hidden
     * only for video with hideVideoFuncs.
     */
    void updateFuncList(boolean forceUpdate, boolean isVideo, boolean isGif, boolean isOtherImage, boolean hideVideoFuncs) {
        int listType;
        if (isVideo) {
            listType = 0;
            if (isGif) {
                listType = 3;
            }
        } else if (isOtherImage) {
            listType = 2;
        } else {
            listType = 1;
        }

        boolean needChangeList = this.funcItemProvider.isNeedChangeList(listType);
        StringBuilder logBuilder = new StringBuilder();
        LogUtilsV2.d(logBuilder.append("jdoe isNeedChangeList = ").append(needChangeList).append(", isVideo = ").append(isVideo).toString());
        boolean hideStateChanged = this.funcItemProvider.isHideStateChanged(hideVideoFuncs);
        if (needChangeList || hideStateChanged || forceUpdate) {
            List<FuncItemInfo> newList = this.funcItemProvider.getFuncList(listType);
            if (hideVideoFuncs && isVideo) {
                this.funcItemProvider.hideFunc(1010);
                this.funcItemProvider.hideFunc(1003);
            } else {
                this.funcItemProvider.showFunc(1003);
                this.funcItemProvider.showFunc(1010);
            }

            this.funcAdapter.setNewData(newList);
            this.funcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_clip_board_layout;
    }

    public void scheduleAutoScroll() {
        // Full sequence: a wait of 500 ms, a 20dp forward scroll via autoScrollList, another 500
        // ms, then a scroll back.
        this.funcListView.postDelayed(new ClipBoardAutoScrollTask(this), 500L);
    }

    /**
     * Function ids 1004, 1008 and 1011 take the filter, paste and delete flags respectively. A row
     * is redrawn only when its disabled state actually changes.
     */
    void setFuncItemsDisabled(boolean disableFilter, boolean disablePaste, boolean disableDelete) {
        for (int index = 0; index < this.funcAdapter.getData().size(); ++index) {
            FuncItemInfo item = (FuncItemInfo) this.funcAdapter.getItem(index);
            boolean changed = false;
            if (item != null && item.getFunId() == 1004) {
                if (item.isDisabled() != disableFilter) {
                    item.setDisabled(disableFilter);
                    changed = true;
                }
            } else if (item != null && item.getFunId() == 1008) {
                if (item.isDisabled() != disablePaste) {
                    item.setDisabled(disablePaste);
                    changed = true;
                }
            } else if (item != null && item.getFunId() == 1011) {
                if (item.isDisabled() != disableDelete) {
                    item.setDisabled(disableDelete);
                    changed = true;
                }
            }

            if (changed) {
                this.funcAdapter.notifyItemChanged(index);
            }
        }

    }

    public void setThemeEditClickListener(View.OnClickListener onClickListener) {
        this.themeEditButton.setOnClickListener(onClickListener);
    }

    /**
     * Stops at the first item with id 1017; later items with that id are not touched.
     */
    void setFilterChecked(boolean checked) {

        for (int size = funcAdapter.getData().size(), i = 0; i < size; i++) {
            final FuncItemInfo info = this.funcAdapter.getItem(i);
            if (info != null && info.getFunId() == 1017) {
                if (info.isChecked() != checked) {
                    info.setChecked(checked);
                    this.funcAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Unlike setFilterChecked, this scans the whole list and updates every item with id 1007.
     */
    void setMuteChecked(boolean checked) {
        for (int size = funcAdapter.getData().size(), i = 0; i < size; i++) {
            final FuncItemInfo info = this.funcAdapter.getItem(i);
            if (info != null && info.getFunId() == 1007) {
                if (info.isChecked() != checked) {
                    info.setChecked(checked);
                    this.funcAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Swaps the function list for the theme panel. If the theme template info is missing, the
     * panel is shown but its title keeps its previous text.
     */
    void setThemeMode(boolean enableThemeMode) {
        this.funcListView.setVisibility(enableThemeMode ? View.GONE : View.VISIBLE);
        this.themeEditLayout.setVisibility(enableThemeMode ? View.VISIBLE : View.GONE);
        if (enableThemeMode) {
            XytInfo info = TemplateUtils.getXytInfo(this.project.getEffectModel().getThemeApi().getThemePath());
            if (info == null) {
                return;
            }

            String themeName = StyleInfoUtils.getLocalizedTemplateName(info.title, Constants.getLocale());
            TextView titleView = this.themeTitleView;
            // The localized template name is inserted into the theme title string resource.
            themeName = titleView.getContext().getString(R.string.xiaoying_clip_from_theme, new Object[]{themeName});
            this.themeTitleView.setText(themeName);
        }
    }

    @Override
    protected void onCreate() {
        this.funcListView = this.contentView.findViewById(R.id.recyclerView);
        this.themeEditLayout = this.contentView.findViewById(R.id.layoutThemeEdit);
        this.themeEditButton = this.contentView.findViewById(R.id.tv_edit_theme);
        this.themeTitleView = this.contentView.findViewById(R.id.tvThemeTitle);
        this.fullScreenButton = this.contentView.findViewById(R.id.full_screen_btn);
        // Views must be found before initFuncList binds the adapter. registerObserver only takes
        // effect here if setProject ran earlier.
        this.initFuncList();
        this.registerObserver();
        this.bindFullScreenButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterObserver();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll guide listener is attached only on the first resume.
        if (this.firstResume) {
            this.firstResume = false;
            this.addScrollGuideListener();
        }

        this.resumed = true;
    }

    void setProject(EngineProject engineProject) {
        // Registers the listener on the new project, so a project set after onCreate still sends
        // its changes to onEngineEvent.
        this.project = engineProject;
        this.registerObserver();
    }

    /**
     * Every item with id 1021 gets the text and is redrawn, even when the text is unchanged.
     */
    void setExtendText(String text) {
        for (int size = funcAdapter.getData().size(), i = 0; i < size; i++) {
            final FuncItemInfo info = this.funcAdapter.getItem(i);
            if (info != null && info.getFunId() == 1021) {
                info.setExtendText(text);
                this.funcAdapter.notifyItemChanged(i);
            }
        }

    }

    private boolean firstResume = true;
    /**
     * The same listener instance is used to add and remove, so removeListener matches the
     * registration.
     */
    private ChangeListener projectListener = new ClipBoardEngineListener(this);
}
