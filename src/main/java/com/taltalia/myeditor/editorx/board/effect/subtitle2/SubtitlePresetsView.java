/*
 * Shows a vertical panel of subtitle preset pages: a view pager with a tab indicator, a store
 * button, and a loading icon shown until the font list loads. setup creates a SubtitleBoard2
 * controller bound to this view and passes it the playHelper set at that moment, so setPlayHelper
 * belongs before setup. setProject needs setup first. Picking a preset runs applyPreset, which
 * updates the current subtitle effect or adds a new one. It then retargets the fake layer, records
 * the choice in the recent store and refreshes the adapter's lists. applyPresetWithModel and
 * applyModelEffect follow the same path from an existing effect model.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.player.PlayerStateHandler;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.ui.RtlViewPager;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.board.effect.keyframe.KeyFrameEditor;
import com.taltalia.myeditor.editorx.board.effect.sticker.StickerSelectListener;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitleBoard2;
import com.taltalia.myeditor.editorx.board.effect.subtitle.SubtitlePagerAdapter;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.board.timeline.TimelineBoardView;
import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;
import com.taltalia.myeditor.editorx.widget.viewpager.RecyclerIndicatorView;
import com.taltalia.myeditor.editorx.widget.viewpager.TabTextStyler;
import com.taltalia.myeditor.editorx.widget.viewpager.ViewPagerController;
import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.latest.LatestData;
import com.taltalia.myeditor.templatex.latest.LatestDataStore;
import com.taltalia.myeditor.util2.ClickUtils;
import com.galtafen.framework.timer.ClickBinder;

import androidx.core.content.ContextCompat;
import xiaoying.utils.LogUtils;

public final class SubtitlePresetsView extends LinearLayout implements CollageView {


    protected RtlViewPager viewPager;
    private RecyclerIndicatorView indicatorView;
    private ImageView storeIcon;
    private LinearLayout bottomLayout;
    private ImageView loadingIcon;
    /**
     * Loaded in init with TemplateManager.getLatestItem(10, SUBTITLE). The apply methods add each
     * applied preset here through put2.
     */
    protected LatestDataStore recent;
    protected ViewPagerController viewPagerController;
    private Context mContext;

    private MiniProgressController miniProgressBarHelper;
    protected TimelineBoardView timelineApi;
    protected FakeLayerApi fakeLayerApi;
    /**
     * Starts true; the adapter reads and changes it through getIsInitFirstItem and
     * setIsInitFirstItem.
     */
    protected boolean initFirstItem = true;
    protected BoardManager tabHelper;

    /**
     * Created lazily by getAdapter. Other methods use the field directly, which works because
     * every constructor runs init, and init calls getAdapter.
     */
    private SubtitlePagerAdapter adapter;
    protected EngineProject project;

    /**
     * Null until setup runs. The apply methods, setProject and getController all rely on setup
     * having been called.
     */
    private SubtitleBoard2 controller;
    /**
     * Must be set before onStateRefresh, getPlayListener or an apply method runs. Only
     * setCurrentPopBean checks it for null.
     */
    private SubtitleViewHost playHelper;
    /**
     * Shared with the pager adapter and loaded once by prepareFileList during init.
     */
    private FontFileList fontData = new FontFileList();

    public SubtitlePresetsView(Context context) {
        super(context);
        init(context);
    }

    public SubtitlePresetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitlePresetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shows the loading icon and starts loading font files. The callback hides the icon and shows
     * the bottom bar and pager whatever result value it gets.
     */
    private void prepareFileList() {
        loadingIcon.setVisibility(VISIBLE);
        fontData.loadFiles(new FontFileList.Callback() {
            @Override
            public void onResult(boolean result) {
                LogUtils.d("SubtitlePresetsView", "prepareFileList");
                loadingIcon.setVisibility(GONE);
                bottomLayout.setVisibility(VISIBLE);
                viewPager.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Each call replaces the controller with a new SubtitleBoard2 bound to this view.
     */
    public void setup(BoardManager tabHelper, TimelineBoardView timeLineApi, FakeLayerApi fakeLayerApi,
                      MiniProgressController miniProgressBarHelper) {
        this.tabHelper = tabHelper;
        this.timelineApi = timeLineApi;
        this.fakeLayerApi = fakeLayerApi;
        this.miniProgressBarHelper = miniProgressBarHelper;

        controller = new SubtitleBoard2(mContext, tabHelper);
        controller.bindView(this);
        // Passes playHelper as it is now; a later setPlayHelper does not reach this controller.
        controller.setSubtitleListener(playHelper);
    }

    /**
     * An empty or missing template path shows a toast and stops, and a template that cannot be
     * parsed stops silently. With null data, the font path and hint stay empty strings.
     */
    public void applyPreset(String template, LatestData data) {
        if (TextUtils.isEmpty(template) || !FileUtils.isFileExisted(template)) {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
            return;
        }
        XytInfo xytInfo = TemplateUtils.parseXytInfo(template);

        if (xytInfo == null) {
            return;
        }

        String fontPath = "";
        String hint = "";

        if (data != null) {
            fontPath = data.fontPath;
            hint = data.defaultTitle;
        }

        // The template's numeric ttid is turned into hex and marked selected in the adapter before
        // the apply attempt. The new-effect branch clears it with an empty id if adding fails.
        String ttid = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        getAdapter().onEffectSelected(ttid);
        //保存新的bubble.
        if (controller.hasCurrentEffect()) {
            // With a current effect, the template is swapped in while the effect's existing
            // ScaleRotateViewState is passed along.
            if (controller.updateBubbleState(template, controller.getCurrentEffect().getScaleRotateViewState(),
                    fontPath, hint)) {
                // The fake layer is moved to the effect's position only when the effect has no
                // keyframes.
                if (!playHelper.getKeyFrameHelper().hasKeyFrames()) {
                    fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo, true);
                }
                if (data != null) {
                    getRecent().put2(data);
                }

                adapter.refreshAllAdapters();
                // A preset not already marked latest triggers refreshLatestAdapters. A latest one,
                // or null data, only gets notifyLatestAdapters.
                if (data != null && !data.latest) {
                    adapter.refreshLatestAdapters();
                } else {
                    adapter.notifyLatestAdapters();
                }
                playHelper.onPresetApplied();
            }
        } else {//新建bubble
            //直接应用模板
            if (controller.addNewEffect(template, fontPath, hint)) {

                // Unlike the update branch, the fake layer is retargeted here without a keyframe
                // check.
                fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo, true);
                if (data != null) {
                    getRecent().put2(data);
                }
                if (data != null && !data.latest) {
                    adapter.refreshLatestAdapters();
                } else {
                    adapter.notifyLatestAdapters();
                }
                playHelper.onPresetApplied();
            } else {
                adapter.onEffectSelected("");
            }

            // Both run after either outcome of the add, so the latest lists are notified again
            // even after a refresh just above.
            adapter.refreshAllAdapters();
            adapter.notifyLatestAdapters();
        }
    }

    /**
     * Works like applyPreset, but returns without a toast when the model or its scale/rotate state
     * is null. Its new-effect branch copies dataModel at position instead of creating a fresh
     * effect.
     */
    public void applyPresetWithModel(String template, LatestData data, EffectDataModel dataModel,
                                     int position) {
        if (dataModel == null || dataModel.getScaleRotateViewState() == null) {
            return;
        }
        if (TextUtils.isEmpty(template) || !FileUtils.isFileExisted(template)) {
            ToastUtils.show(getContext(), "File is not exist", Toast.LENGTH_SHORT);
            return;
        }

        XytInfo xytInfo = TemplateUtils.parseXytInfo(template);

        if (xytInfo == null) {
            return;
        }

        String ttid = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);

        // The ttid is marked selected only when the model's own effect path needs a purchase;
        // otherwise the adapter's selection is left as it was.
        boolean purchaseReq = controller.isPurchaseRequired(dataModel.getEffectPath());

        if (purchaseReq) {
            getAdapter().onEffectSelected(ttid);
        }
        //保存新的bubble.
        if (controller.hasCurrentEffect()) {
            // Empty font path and hint are passed here, whereas applyPreset takes them from data.
            if (controller.updateBubbleState(template, controller.getCurrentEffect()
                    .getScaleRotateViewState(), "", "")) {
                if (!playHelper.getKeyFrameHelper().hasKeyFrames()) {
                    fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo, true);
                }
                getRecent().put2(data);

                adapter.refreshAllAdapters();
                if (data != null && !data.latest) {
                    adapter.refreshLatestAdapters();
                } else {
                    adapter.notifyLatestAdapters();
                }
                playHelper.onPresetApplied();
            }
        } else {//新建bubble
            //直接使用模板
            if (controller.applyCopiedEffect(template, dataModel, position)) {
                fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo, true);
                if (data != null) {
                    getRecent().put2(data);
                }
                if (data != null && !data.latest) {
                    adapter.refreshLatestAdapters();
                } else {
                    adapter.notifyLatestAdapters();
                }
                playHelper.onPresetApplied();
            } else {
                adapter.onEffectSelected("");
            }


            adapter.refreshAllAdapters();
            adapter.notifyLatestAdapters();
        }
    }

    public void setPlayHelper(SubtitleViewHost playHelper) {
        this.playHelper = playHelper;
    }

    /**
     * Requires playHelper to be set.
     */
    @Override
    public void onStateRefresh() {
        playHelper.refreshPlayback();
    }

    @Override
    public void setAdapterRefresh() {

        LogUtils.d("SubtitlePresetsView", "setAdapterRefresh");
        viewPagerController.setAdapter(getAdapter());
    }

    public void setProject(EngineProject project) {
        this.project = project;
        // Throws if setup has not created the controller yet.
        controller.setProject(project);
    }


    /**
     * Builds the adapter on the first call and wires its sticker callback so a picked item runs
     * applyPreset. Later calls return that same instance.
     */
    public SubtitlePagerAdapter getAdapter() {
        if (adapter == null) {

            adapter = new SubtitlePagerAdapter(mContext, this, fontData);
            adapter.setStickerCallback(new StickerSelectListener() {
                @Override
                public void onStickerSelected(String filePath, LatestData latestData) {

                    applyPreset(filePath, latestData);
                }
            });
        }
        return adapter;
    }

    @Override
    public SubtitleBoard2 getController() {
        return controller;
    }

    /**
     * This panel has no text input, so it reports null.
     */
    @Override
    public String getEditText() {
        return null;
    }

    /**
     * Always false; setExpanded below ignores its argument to match.
     */
    @Override
    public boolean getExpandStatus() {
        return false;
    }

    @Override
    public FakeLayerApi getFakeLayerApi() {
        return fakeLayerApi;
    }

    public RecyclerIndicatorView getIndicatorView() {
        return indicatorView;
    }

    @Override
    public boolean getIsInitFirstItem() {
        return initFirstItem;
    }

    /**
     * Returns null; the apply methods check keyframes through playHelper instead.
     */
    @Override
    public KeyFrameEditor getKeyFrameHelper() {
        return null;
    }


    @Override
    public ViewGroup getMainLayout() {
        return this;
    }

    /**
     * Returns the field directly; it is non-null after init because init calls getAdapter.
     */
    @Override
    public ViewPagerController.ViewPagerAdapter getPageAdapter() {
        return adapter;
    }

    @Override
    public PlayerStateHandler getPlayListener() {
        return playHelper.getPlayListener();
    }

    /**
     * Always null; setCurrentPopBean forwards the bean to playHelper rather than storing it here.
     */
    public OverlayBean getPopBean() {
        return null;
    }

    @Override
    public LatestDataStore getRecent() {
        return recent;
    }

    @Override
    public BoardManager getTabHelper() {
        return tabHelper;
    }

    @Override
    public TimelineBoardView getTimelineApi() {
        return timelineApi;
    }

    @Override
    public ViewPagerController getViewPager() {
        return viewPagerController;
    }

    /**
     * Every constructor runs this, so adapter, recent store and views exist before any other
     * method is called.
     */
    public void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        recent = TemplateManager.getLatestItem(10, TemplateType.SUBTITLE);
        mContext = context;

        View root = LayoutInflater.from(context).
                inflate(R.layout.editorx_layout_effect_subtitle_presets_view, this, true);
        viewPager = root.findViewById(R.id.view_pager);
        indicatorView = root.findViewById(R.id.rlv_indicator);
        storeIcon = root.findViewById(R.id.iv_store);
        bottomLayout = root.findViewById(R.id.layoutBottom);
        loadingIcon = root.findViewById(R.id.iv_loading);


        // Selected and unselected tab text colors for the indicator's transition styling.
        int label = ContextCompat.getColor(getContext(), R.color.veds_color_fill_white_1);
        int labelNormal = ContextCompat.getColor(getContext(), R.color.veds_color_fill_white_3);
        indicatorView.setOnTransitionListener(new TabTextStyler().setColors(label, labelNormal));
        // Keeps two pages on each side of the current one attached, so nearby preset pages are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);

        viewPagerController = new ViewPagerController(indicatorView, viewPager);
        viewPagerController.setAdapter(getAdapter());
        // The adapter also gets a reference to the pager itself, beyond the controller's binding.
        getAdapter().setViewPager(viewPager);

        prepareFileList();

        if (ClickUtils.isRtlLayout()) {
            viewPager.validateDatasetObserver();
        }
        // The store icon opens the subtitle template package screen with model code and source
        // extras and logs the store entry. getContext must be an Activity for this cast.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object userType) {
                onClick((View) userType);
            }

            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("MODEL_CODE", TemplateType.SUBTITLE);
                bundle.putString("TEMPLATE_FROM", "edit_store");
                TemplateXRouter.launchPackage((Activity) getContext(), bundle, TemplateType.SUBTITLE.getTypeId());
                EditorBehaviorLogger.logMaterialStoreEnter(TemplateType.SUBTITLE);
            }
        }, new View[]{storeIcon});
    }


    /**
     * Ignored; getExpandStatus always reports false.
     */
    @Override
    public void setExpanded(boolean isExpended) {
    }

    @Override
    public void setIsInitFirstItem(boolean initFirstItem) {
        this.initFirstItem = initFirstItem;
    }

    @Override
    public void setMiniTimelineBlock(boolean isMiniTimelineContainsThumb) {

    }

    /**
     * Forwards to playHelper when it is set; otherwise the bean is dropped.
     */
    @Override
    public void setCurrentPopBean(OverlayBean currentPopBean) {
        if (playHelper != null) {
            playHelper.setCurrentPopbean(currentPopBean);
        }
    }

    /**
     * Replaces the current effect with the template at subEffectModel's effect path. A null model
     * or unparsable template returns without changes.
     */
    public void applyModelEffect(EffectDataModel subEffectModel) {
        if (subEffectModel == null) {
            return;
        }
        XytInfo xytInfo = TemplateUtils.parseXytInfo(subEffectModel.getEffectPath());

        if (xytInfo == null) {
            return;
        }

        String ttid = TemplateUtils.ttidLongToHex(xytInfo.ttidLong);
        getAdapter().onEffectSelected(ttid);


        // On success the fake layer targets the effect's position; on failure the adapter
        // selection is cleared with an empty id.
        if (controller.replaceWithTemplate(subEffectModel.getEffectPath(), subEffectModel)) {
            fakeLayerApi.setTarget(controller.getCurrentEffect().getScaleRotateViewState().mEffectPosInfo, true);
        } else {
            adapter.onEffectSelected("");
        }


    }
}
