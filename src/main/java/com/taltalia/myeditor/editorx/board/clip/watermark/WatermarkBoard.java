/*
 * Runs the watermark editing panel: it builds a template grid, applies the chosen watermark
 * through WaterMarkPresenter and mirrors its position on the FakeLayerApi overlay. attachProject
 * opens a named engine session, registers projectListener and restores any effect already in group
 * 50, keeping a clone so hasChanges can compare later. Template clicks, gallery picks and file
 * picks arriving over EventBus all end in presenter calls plus an adapter selection. Closing
 * checks for changes, may roll the session back, then hides the board and returns the overlay to
 * LOCATION mode; releaseAll ends the session.
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.command.EditCommand;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.listener.ChangeListener;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.a.GridSpacingItemDecoration;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.explorer.FileEntry;
import com.taltalia.myeditor.media.MediaPageState;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.editor.gallery.GalleryRouter;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.weldelix.gallery.eeyeful.purchase.EyefulPurchaseCheck;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频内部水印编辑界面
 */
public class WatermarkBoard extends BaseBoard implements WaterMarkBoardHost {

    /**
     * Null until attachProject; most uses check it first.
     */
    private EngineProject project;
    private ConstraintLayout rootLayout;
    private FrameLayout mainLayout;
    private RecyclerView templateList;
    private WaterMarkTemplateAdapter adapter;
    /**
     * Backing list shared with the adapter. The order is none at 0, the saved custom file at 1
     * when one exists, then the add-image cell and one built-in cell, so the list always has at
     * least three entries.
     */
    private List<WatermarkItem> items;
    private WaterMarkPresenter presenter;
    /**
     * Clone of the watermark present at the first restoreState pass. It is null if there was none
     * or if cloning threw, and hasChanges compares against it.
     */
    private EffectDataModel originalModel;
    private CustomHandleView handleView;
    private RelativeLayout seekBarLayout;
    private SlenderSeekBar seekBar;
    private TextView seekBarValue;
    /**
     * Opacity shown on the seek bar; starts at 100, the value getMaxProgress reports.
     */
    private int progress = 100;
    /**
     * Progress at drag start, handed to updateAlpha when the drag stops.
     */
    int dragStartProgress;
    /**
     * Value 1 makes restoreState skip restoring; changed through setWatermarkMode.
     */
    public int watermarkMode = 3;
    /**
     * Position captured from the presenter when a touch starts; returned by getDefaultPosInfo.
     */
    private EffectPosInfo posInfo;
    /**
     * The timestamp makes the tag unique per instance, so the begin, rollback and end session
     * calls address only this board's session.
     */
    private String sessionTag = "WaterMark_" + System.currentTimeMillis();
    /**
     * Set after the first restoreState pass, so the snapshot is taken once and later resumes do
     * not restore again.
     */
    private boolean initialized = false;

    protected FakeLayerApi fakeLayerApi;
    protected BoardManager boardHost;
    private VipController vipController;


    public WatermarkBoard(BoardManager boardHost, FakeLayerApi fakeLayerApi, Context context, VipController vipController) {
        super(context);
        this.fakeLayerApi = fakeLayerApi;
        this.boardHost = boardHost;
        this.vipController = vipController;
        // Both steps use views that onCreate assigns (templateList, handleView), so those must be
        // found before this point.
        initBoard();
        bindListeners();
    }

    /**
     * Handle item click inside the template list
     */
    final void onTemplateClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // Position 0 is always the none cell. resetMode selects 0, and the final selectIndex
        // repeats it.
        if (position == 0) {
            // 关闭水印
            presenter.removeEffect();
            resetMode();
            UserBehaviorLog.onKVEvent("VE_Watermark_Delete_Click", new HashMap<String, String>());
            UserBehaviorLog.onKVEvent("VE_Watermark_Delete_Success", new HashMap<String, String>());
            seekBarLayout.setVisibility(View.GONE);
        } else {
            // Routing goes by type because the custom-file cell exists only when a path is saved:
            // with that cell, add-image sits at 2, and without it at 1.
            if (items.get(position).type != 3) {
                // 自定义水印
                if (items.get(position).type == 2) {
                    adapter.setHighlighted(true);
                    showSeekBar(view);
                    // Reapplies the saved image at the current progress; the bar is shown first so
                    // opacity changes apply to it.
                    presenter.applyPathWithProgress(items.get(position).filePath);
                    UserBehaviorLog.onKVEvent("VE_Watermark_Customize_Click", new HashMap<String, String>());
                } else {
                    // 预设水印
                    seekBarLayout.setVisibility(View.GONE);
                    // Built-in cells pass their list position, for example 3 when a custom-file
                    // cell exists and 2 otherwise.
                    presenter.applyDefaultWatermark(position);
                }
            } else {
                // 选择自定义文件
                GalleryRouter.getInstance().launchForGalleryModelType((Activity) getContext(), 2, 1);
                UserBehaviorLog.onKVEvent("VE_Watermark_Customize_Click", new HashMap<String, String>());
                seekBarLayout.setVisibility(View.GONE);
            }
        }
        // 选择当前点击
        adapter.selectIndex(position);
    }

    // Initialize the watermark template list
    private void setupTemplateList() {
        adapter = new WaterMarkTemplateAdapter(items);
        templateList.setAdapter(adapter);
        // Spacing decoration for a four-column grid with 12dp gaps, converted to pixels.
        templateList.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtils.dpToPixelForApp(12), true));
        adapter.setOnItemClickListener(new TemplateItemClickListener(this));
    }

    // Register for project change callbacks
    private void registerProjectListener() {
        // Guarded so an onResume before attachProject does nothing.
        if (project != null) {
            project.addListener(projectListener);
        }
    }

    /**
     * Keeps the overlay mode and target, the presenter's model and the selection in step with
     * engine operations on the watermark.
     */
    private ChangeListener projectListener = new ChangeListener() {
        @Override
        public void onChanged(ModifyOperation operation) {
            // Failed operations are ignored.
            if (!operation.success()) {
                return;
            }
            // Edit commands outside group 50 are ignored; operations that are not edit commands
            // pass on.
            if (operation instanceof EditCommand
                    && ((EditCommand) operation).getGroupId() != 50) {
                return;
            }
            if (operation.isApplying()) {
                // Position updates only move the overlay target and keep the current mode and
                // selection.
                if (operation instanceof EffectPosAction) {
                    fakeLayerApi.setTarget(((EffectPosAction) operation).getPosInfo());
                    return;
                } else if (operation instanceof AddEffectCommand) {
                    // mode is reset below
                } else if (operation instanceof RemoveEffectCommand) {
                    // Sets the overlay to built-in or custom watermark mode according to the
                    // model's path, then targets its position and makes it the presenter's model.
                    // A model without view state stops after the mode is set.
                    RemoveEffectCommand cmd = (RemoveEffectCommand) operation;
                    boolean system = WaterMarkHelper.isBuiltinWatermark(cmd.getEffectDataModel().getEffectPath());
                    fakeLayerApi.setMode(system ? FakeLayerApi.FakeLayerMode.WATER_SYSTEM : FakeLayerApi.FakeLayerMode.WATER);
                    if (cmd.getEffectDataModel().getScaleRotateViewState() == null) {
                        return;
                    }
                    fakeLayerApi.setTarget(cmd.getEffectDataModel().getScaleRotateViewState().mEffectPosInfo);
                    presenter.setCurrentModel(cmd.getEffectDataModel());
                    return;
                } else {
                    return;
                }
            } else {
                // When the operation is not applying, only a remove matters: the presenter drops
                // its model and resetMode runs below.
                if (operation instanceof RemoveEffectCommand) {
                    presenter.setCurrentModel(null);
                } else {
                    return;
                }
            }
            // Reached only for an applying AddEffectCommand or a non-applying RemoveEffectCommand.
            resetMode();
        }
    };

    /**
     * Appends cells in grid order. badgeType comes from VipFuncCache for the none, custom-file and
     * add-image cells, while the built-in cell uses a fixed 2.
     */
    private void buildTemplateItems() {
        WatermarkItem none = new WatermarkItem();
        none.iconRes = R.drawable.editorx_none_template_icon;
        none.title = getContext().getResources().getString(R.string.xiaoying_str_edit_clip_close_watermark);
        none.type = 1;
        none.badgeType = VipFuncCache.getFuncType(IapProductType.WATER_MARK.getId());
        items.add(none);

        // Added only when a path was saved earlier, which shifts every later cell by one.
        if (!TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath())) {
            WatermarkItem customFile = new WatermarkItem();
            customFile.filePath = WaterMarkHelper.getCustomWatermarkPath();
            customFile.type = 2;
            customFile.badgeType = VipFuncCache.getFuncType(IapProductType.USER_WATER_MARK.getId());
            items.add(customFile);
        }

        WatermarkItem custom = new WatermarkItem();
        custom.iconRes = R.drawable.editorx_custom_template_icon;
        custom.customIconRes = R.drawable.editorx_bg_watermark_custom_icon;
        custom.title = getContext().getResources().getString(R.string.xiaoying_str_edit_clip_add_image);
        custom.type = 3;
        custom.badgeType = VipFuncCache.getFuncType(IapProductType.USER_WATER_MARK.getId());
        items.add(custom);

        WatermarkItem builtin;
        // Exactly one built-in cell is added; the branch picks its icon, its width and its type, 4
        // or 5.
        if (ClickUtils.isDomesticVersion()) {
            builtin = new WatermarkItem();
            builtin.iconRes = VersionInfo.getInstance().isInternalBuild() ? R.drawable.editorx_icon_watermark_india_default : R.drawable.editorx_icon_watermark_default;
            builtin.width = DisplayUtils.dpToPixelForApp(61);
            builtin.type = 4;
            builtin.badgeType = 2;
            items.add(builtin);
        } else {
            builtin = new WatermarkItem();
            builtin.iconRes = VersionInfo.getInstance().isInternalBuild() ? R.drawable.editorx_icon_watermark_india_default : R.drawable.editorx_icon_watermark_english_default;
            builtin.width = DisplayUtils.dpToPixelForApp(65);
            builtin.type = 5;
            builtin.badgeType = 2;
            items.add(builtin);
        }
    }

    // Reset gesture mode back to free-drag state
    private void resetMode() {
        // Returns the overlay to LOCATION mode and selects the none cell.
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        adapter.selectIndex(0);
    }

    // Restore an existing watermark if project state already contains one
    private void restoreState() {
        // Returns early when restore already ran, when there is no project, or in mode 1; none of
        // these take a snapshot.
        if (initialized) {
            return;
        }
        if (project == null) {
            return;
        }
        if (watermarkMode == 1) {
            return;
        }
        // Group 50 holds the watermark; only its first effect is used.
        List<EffectDataModel> list = project.getAudioModel().getEffectList(50);
        if (list != null && list.size() > 0) {
            EffectDataModel model = list.get(0);
            // The snapshot is taken once. A failed clone leaves originalModel null, and hasChanges
            // then treats the board as having opened without a watermark.
            if (originalModel == null && !initialized) {
                try {
                    originalModel = model.clone();
                } catch (Throwable ignored) {
                }
            }
            presenter.setCurrentModel(model);

            boolean system = WaterMarkHelper.isBuiltinWatermark(model.getEffectPath());

            // Index 1 always exists because the list has at least three cells. It is updated only
            // when it is the custom-file cell and the current effect is not built in.
            if (adapter.getData() != null && adapter.getData().size() > 0 && !system && adapter.getData().get(1).type == 2) {
                adapter.getData().get(1).filePath = model.getEffectPath();
                adapter.notifyDataSetChanged();
            }
            // WATER_SYSTEM for built-in paths, WATER otherwise. The same position becomes both the
            // current target and the default target.
            fakeLayerApi.setMode(system ? FakeLayerApi.FakeLayerMode.WATER_SYSTEM : FakeLayerApi.FakeLayerMode.WATER);
            fakeLayerApi.setTarget(model.getScaleRotateViewState().mEffectPosInfo);
            fakeLayerApi.setDefaultWaterTarget(model.getScaleRotateViewState().mEffectPosInfo);
            // getWatermarkKind maps the style path to a cell index; index 1 is the custom-file
            // slot, which also shows the opacity bar.
            int pos = WaterMarkHelper.getWatermarkKind(model.getScaleRotateViewState().mStylePath);
            adapter.selectIndex(pos);
            if (pos == 1) {
                if (seekBarLayout != null) {
                    showSeekBar(null);
                }
            }
        }
        // Set even when no watermark exists, so a watermark added later is not restored on resume.
        initialized = true;
    }

    // Confirm changes and close the board
    private void confirmAndClose() {
        // Computed before closeBoard, which changes the overlay but not the project.
        boolean changed = hasChanges();
        EditorBehaviorLogger.logExitSecondPageClick("水印");
        if (changed) {
            if (project != null) {
                project.getEngineHandle().rollbackSession(sessionTag);
            }
        }

        closeBoard();
    }

    // Close current board
    private boolean closeBoard() {
        // Without a board host nothing is reset and false is returned.
        if (boardHost != null) {
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
            fakeLayerApi.setTarget(null);
            boardHost.hideBoard(getBoardType());
            return true;
        }
        return false;
    }

    // Compare current watermark with the snapshot to detect unsaved changes
    private boolean hasChanges() {
        if (project == null) {
            return false;
        }
        // Returns true when the group 50 watermark differs from the snapshot in originalModel,
        // false otherwise.
        List<EffectDataModel> list = project.getAudioModel().getEffectList(50);
        try {
            if (list != null && list.size() > 0) {
                EffectDataModel model = list.get(0);
                boolean system = WaterMarkHelper.isBuiltinWatermark(model.getEffectPath());
                if (originalModel != null) {
                    if (WaterMarkHelper.isBuiltinWatermark(originalModel.getEffectPath()) == system) {
                        if (system) {
                            return false;
                        }
                    }
                    // Example: two custom watermarks with the same path and position but alpha 80
                    // against 100 give true. Two built-in ones give false at the check above,
                    // whatever their position or alpha.
                    return !model.getEffectPath().equals(originalModel.getEffectPath())
                            || !model.getScaleRotateViewState().mEffectPosInfo.isPosEqual(originalModel.getScaleRotateViewState().mEffectPosInfo)
                            || model.alpha != originalModel.alpha;
                } else {
                    // No snapshot: only a current custom watermark counts as a change.
                    return !system;
                }
            } else {
                if (originalModel != null) {
                    // A watermark existed at entry and is now gone.
                    return true;
                }
                return false;
            }
        } catch (Throwable ignored) {
        }
        // Any exception inside the try, such as from a null view state, also ends here as no
        // change.
        return false;
    }

    // Wire up handle interactions once the layout is ready
    private void bindListeners() {
        // The presenter is created before the overlay listener that calls it is installed.
        presenter = new WaterMarkPresenter(this);
        fakeLayerApi.setActionListener(new FakeLayerApi.ActionListener() {

            @Override
            public void onTouchStart(EffectPosInfo posInfo) {
                super.onTouchStart(posInfo);
                // Saves the presenter's position at touch start; getDefaultPosInfo later returns
                // it.
                WatermarkBoard.this.posInfo = presenter.getPosInfo();
            }

            @Override
            public void onPositionChanging(EffectPosInfo posInfo, boolean findQuad, boolean fromElimate) {
                super.onPositionChanging(posInfo, findQuad, fromElimate);
                // In-progress and final positions go through the same call, so the effect follows
                // the drag live.
                presenter.applyPosInfo(posInfo, findQuad);
            }

            @Override
            public void onPositionChanged(EffectPosInfo posInfo, boolean findQuad, boolean fromElimate) {
                super.onPositionChanged(posInfo, findQuad, fromElimate);
                presenter.applyPosInfo(posInfo, findQuad);
            }

            @Override
            public void onDeleteClick(EffectPosInfo posInfo) {
                // Selection and overlay mode are reset before the effect is removed.
                resetMode();
                presenter.removeEffect();
            }
        });
        // The confirm view leads to the VIP check in openCustomizeWatermark; the cancel view leads
        // to confirmAndCloseBoard.
        handleView.confirmView.setOnClickListener(new CustomizeClickListener(this));
        handleView.cancelView.setOnClickListener(new CloseClickListener(this));
    }

    final void onCloseClick(View view) {
        confirmAndCloseBoard();
    }

    final void onCustomizeClick(View view) {
        // Logged before the VIP check, so it fires even when the check holds the board open.
        UserBehaviorLog.onKVEvent("VE_Watermark_Customize_Success", new HashMap<String, String>());
        openCustomizeWatermark();
    }

    // Register for events and build the template list
    private void initBoard() {
        // Paired with the unregister in onDestroy; these subscriptions deliver picked media and
        // files.
        EventBus.getDefault().register(this);
        items = new ArrayList<WatermarkItem>();
        buildTemplateItems();
        setupTemplateList();
    }

    // Apply a watermark image chosen by the user
    private void applyCustomFile(String path) {
        // Built-in paths skip the list update and are only applied.
        if (!WaterMarkHelper.isBuiltinWatermark(path)) {
            // A saved path means cell 1 is already the custom-file cell, so it is reused.
            // Otherwise a new cell is inserted at 1, pushing add-image and the built-in cell down
            // one place.
            if (!TextUtils.isEmpty(WaterMarkHelper.getCustomWatermarkPath())) {
                items.get(1).filePath = path;
            } else {
                WatermarkItem item = new WatermarkItem();
                item.filePath = path;
                item.badgeType = VipFuncCache.getFuncType(IapProductType.USER_WATER_MARK.getId());
                item.type = 2;
                items.add(1, item);
                showSeekBar(null);
            }
            adapter.notifyDataSetChanged();
            // Saved only after the check above, because that check reads the previously saved
            // path.
            WaterMarkHelper.saveCustomWatermark(path, getContext());

            // Selects the custom-file cell; showSeekBar does nothing if the bar is already
            // visible.
            if (adapter.getSelectedIndex() != 1) {
                adapter.selectIndex(1);
                showSeekBar(null);
            }
        }
        // Runs for built-in and custom paths alike.
        presenter.applyPathWithProgress(path);
    }

    /**
     * Binds the engine project and restores an existing watermark.
     */
    protected void attachProject(EngineProject project) {
        this.project = project;
        // The session opens before the listener and the restore, so later engine changes fall
        // inside it; releaseAll ends it.
        project.getEngineHandle().beginSession(sessionTag);
        registerProjectListener();
        restoreState();
    }

    @Override
    public EngineProject getProjectController() {
        return project;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_watermark_sub_new;
    }

    @Override
    protected View getDrawerHeader() {
        // Uses the handle view's header once onCreate has found it.
        if (handleView != null) {
            return handleView.headerView;
        }
        return super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return rootLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // Collapsed drawer height: 240dp converted to pixels.
        return DensityUtils.dip2px(getContext(), 240.0f);
    }

    @Override
    public void onDrawerSettled() {
        // Settling the drawer is handled the same way as closing.
        confirmAndCloseBoard();
    }

    /**
     * 获取默认坐标信息
     */
    @Override
    public EffectPosInfo getDefaultPosInfo() {
        return posInfo;
    }

    /**
     * 确认并关闭当前面板
     */
    public boolean confirmAndCloseBoard() {
        confirmAndClose();
        // Always reports the request as handled.
        return true;
    }

    /**
     * 检查会员权限后关闭面板
     */
    public boolean openCustomizeWatermark() {
        // 判断是否需要显示升级弹窗
        if (vipController.checkVipFeature(this.getContext(),
                new VipController.VipCallback() {
                    @Override
                    public void onResult(boolean succeed, ArrayList<VipCode> vipCodes) {
                        // When the check fails, the default watermark path replaces the current
                        // one: its cell is selected and it goes through applyCustomFile, which
                        // skips the list update if the path is built in. The opacity bar is then
                        // hidden.
                        if (!succeed) {
                            String defaultWatermarkPath = WaterMarkHelper.getDefaultWatermarkPath(WatermarkBoard.this.getContext());
                            int index = WaterMarkHelper.getWatermarkKind(defaultWatermarkPath);
                            adapter.selectIndex(index);
                            applyCustomFile(defaultWatermarkPath);
                            if (seekBarLayout != null) {
                                seekBarLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }, VipCode.VIP_WATERMARK,
                VipCode.VIP_CUSTOMIZE_WM
        )) {
            // A true result keeps the board open, and the callback may revert to the default
            // watermark later.
            return true;
        }
        // Otherwise the board closes; the result is false only when there is no board host.
        if (closeBoard()) {
            return true;
        }
        return false;
    }

    public void setWatermarkMode(Object mode) {
        if (mode instanceof Integer) {
            // Non-Integer values are ignored.
            watermarkMode = (int) mode;
        }
    }

    public void setWatermarkModeCompat(Object mode) {
        if (mode instanceof Integer) {
            // Same effect as setWatermarkMode.
            watermarkMode = (int) mode;
        }
    }

    public BoardType getBoardType() {
        return BoardType.CLIP_WATERMARK_MODE;
    }

    /**
     * 获取Context
     */
    @Override
    public Context getContext() {
        // Falls back to the application context before the content view exists.
        if (contentView != null) {
            return contentView.getContext();
        }
        return VersionInfo.application;
    }

    /**
     * 获取当前进度百分比值
     */
    public int getCurrentProgress() {
        return progress;
    }

    /**
     * 获取Api
     */
    @Override
    public FakeLayerApi getFakeLayerApi() {
        return fakeLayerApi;
    }

    /**
     * 获取最大进度
     */
    @Override
    public int getMaxProgress() {
        return 100;
    }

    public void showSeekBar(View view) {
        // Acts only while the bar is hidden, so the callback is installed once per showing and the
        // bar starts from the stored progress.
        if (seekBarLayout != null && seekBarLayout.getVisibility() != View.VISIBLE) {
            seekBarLayout.setVisibility(View.VISIBLE);
            seekBar.setProgress(getCurrentProgress());
            seekBarValue.setText(String.valueOf(getCurrentProgress()));
            seekBar.setCallback(new SlenderSeekBar.SeekBarListener() {
                @Override
                public void onProgressChanged(SlenderSeekBar seekBar, int progress) {
                    // Live changes pass -1 as the second argument, where the stop handler passes
                    // the drag start.
                    presenter.updateAlpha(progress, -1);
                    WatermarkBoard.this.progress = progress;
                    seekBarValue.setText(String.valueOf(progress));
                }

                @Override
                public void onStartTrackingTouch(int progress) {
                    dragStartProgress = progress;
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // The final value is sent together with the starting value, then stored so the
                    // next showing starts from it.
                    presenter.updateAlpha(progress, dragStartProgress);
                    WatermarkBoard.this.progress = progress;
                    seekBarValue.setText(String.valueOf(progress));
                }
            });
        }
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    protected void onCreate() {
        // Finds the views the rest of the board uses; the title has its newline characters removed
        // so it shows on one line.
        rootLayout = contentView.findViewById(R.id.group_watermark_root);
        mainLayout = contentView.findViewById(R.id.mainLayout);
        templateList = contentView.findViewById(R.id.rv_watermark);
        handleView = contentView.findViewById(R.id.handle_view);
        seekBarLayout = contentView.findViewById(R.id.rl_seekbar);
        seekBar = contentView.findViewById(R.id.seek_bar);
        seekBarValue = contentView.findViewById(R.id.tv_seekbar_value);
        handleView.titleView.setText(getContext().getResources().getString(R.string.xiaoying_str_edit_clip_watermark)
                .replaceAll("\\n", ""));
    }


    /**
     * Unregisters from the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in initBoard.
        EventBus.getDefault().unregister(this);
    }


    // Handle watermark image selection from the media picker
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaPageState event) {

        // Only the first picked item is used; a null or empty list does nothing.
        List<MediaModel> mediaModelList = event.getMediaList();
        if (mediaModelList != null && !mediaModelList.isEmpty()) {
            // The overlay switches to custom watermark mode before the file is applied.
            fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.WATER);

            MediaModel mediaModel = mediaModelList.get(0);
            applyCustomFile(mediaModel.getFilePath());

            if (mediaModel.getEeyeFulTempInfo() != null) {
                List eeyeFulTempInfos = new ArrayList<>();
                eeyeFulTempInfos.add(mediaModel.getEeyeFulTempInfo());
                // Writes the purchase info to eyeful_info.txt inside the project title directory,
                // creating that directory first; the write is skipped if it cannot be made.
                if (!eeyeFulTempInfos.isEmpty() && FileUtils2.createMultilevelDirectory(project.getProjectTitle())) {
                    EyefulPurchaseCheck.INSTANCE.savePurchaseInfo(eeyeFulTempInfos, project.getProjectTitle() + File.separator + "eyeful_info.txt");
                }
            }
        }
    }

    // Apply a watermark image picked in the file explorer
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChooseEvent(FileEntry entry) {
        fakeLayerApi.setMode(FakeLayerApi.FakeLayerMode.WATER);
        // File-explorer picks take the same path as gallery picks.
        applyCustomFile(entry.getFilePath());
    }

    /**
     * Stops listening to project changes while paused.
     */
    @Override
    public void onPause() {
        // Resets the overlay and selection, then detaches the listener so engine changes made
        // while paused are not mirrored.
        resetMode();
        if (presenter.getCurrentModel() != null) {
            WaterMarkHelper.isBuiltinWatermark(presenter.getCurrentModel().getEffectPath());
        }
        if (project != null) {
            project.removeListener(projectListener);
        }
    }

    /**
     * Re-enable project listeners and refresh restored watermark when returning to the board.
     */
    @Override
    public void onResume() {
        registerProjectListener();
        // After the first pass restoreState returns at once, so resuming mainly reattaches the
        // listener.
        restoreState();
    }

    /**
     * Ends the engine session opened for this board.
     */
    void releaseAll() {
        if (project != null) {
            // Closes the session opened by attachProject; the wrapper calls this before onDestroy.
            project.getEngineHandle().endSession(sessionTag);
        }
    }
}
