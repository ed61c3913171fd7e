/*
 * Shows a bottom drawer for choosing a picture-in-picture blend mode and an overlay strength, and
 * forwards each choice to the host through the Callback. onCreate finds the views, fills a
 * horizontal list from PipMixDefaults and wires the seek bar and click handlers. initData then
 * loads the current selection and strength from the host's EffectDataModel. Every list tap and
 * seek bar move sends a preview with isConfirm false. Only the right handle button sends true, and
 * only if the host allows it.
 */
package com.taltalia.myeditor.editorx.board.effect.mix;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.PipMixInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.effect.mix.adapter.PipMixAdapter;
import com.taltalia.myeditor.editorx.board.effect.mix.defaults.PipMixDefaults;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.widget.seekbar.SlenderSeekBar;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.galtafen.framework.VersionInfo;
import com.galtafen.framework.timer.ClickBinder;

/**
 * Description : 画中画混合面板
 */
public final class PipMixTab extends BaseBoard {
    /**
     * View fields start null and are set in onCreate; methods that use them without a null check
     * must run after onCreate.
     */
    private RecyclerView mRecyclerView;
    private CustomHandleView customHandleView;
    private TextView seekBarValueView;
    private PipMixAdapter pipMixAdapter;
    private SlenderSeekBar slenderSeekBar;
    private View backgroundView;
    
    /**
     * Host side of the tab: it supplies the current effect data, maps a path to a list index,
     * applies previews or confirmed results, and decides whether the drawer may close.
     */
    public interface Callback {
        boolean isRightEnabled();

        Integer getIndexByPath(String path);

        EffectDataModel getEffectDataModel();

        void applyPipMix(int index, int progress, boolean isConfirm);

        void onClose();

        boolean canClose();

        void onLeftClick();
    }

    /**
     * Held from construction; every use is null-checked, so a null callback makes the tab inert,
     * not crashing.
     */
    private PipMixTab.Callback callback;

    public PipMixTab(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_effect_pip_mix_model_layout;
    }

    @Override
    protected int getCollapsedHeight() {
        return DensityUtils.dip2px(getContext(), 190.0F);
    }

    @Override
    protected View getDrawerHeader() {
        // Falls back to the BaseBoard header when chv_view is not yet found, for example before
        // onCreate.
        return customHandleView != null ? customHandleView.getMHandleView() : super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return backgroundView;
    }

    @Override
    protected boolean allowDrawerAction() {
        // With a host present, its canClose answer replaces the BaseBoard default.
        if (callback != null) {
            return callback.canClose();
        }
        return super.allowDrawerAction();
    }

    @Override
    public void onDrawerSettled() {
        // Notifies the host each time the drawer settles, with no check of which state it settled
        // in.
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Must follow onCreate, since slenderSeekBar and seekBarValueView are used unchecked
        // below.
        LogUtilsV2.d("PipMixTab : iniData");
        EffectDataModel dataModel = callback != null ? callback.getEffectDataModel() : null;
        PipMixInfo pipMixInfo = dataModel != null ? dataModel.mPipMixInfo : null;
        String path = pipMixInfo != null ? pipMixInfo.getPath() : null;

        // Without a stored path no list item is selected, so the seek bar moves only the label
        // until the user taps an item.
        if (TextUtils.isEmpty(path)) {
            slenderSeekBar.setProgress(dataModel != null ? dataModel.alphaOverlay : 0);
        } else {
            LogUtilsV2.d("PipMixTab : iniData path = " + dataModel + "?.mPipMixInfo?.path , degree = "
                    + dataModel + "?.mPipMixInfo?.degree");
            if (pipMixAdapter != null) {
                // getIndexByPath may return null, and that null is passed on as the selected
                // position.
                pipMixAdapter.setSelectedPosition(
                        path != null && callback != null ? callback.getIndexByPath(path) : null);
            }
            // Both branches set the same strength: alphaOverlay when a model exists, otherwise 0.
            slenderSeekBar.setProgress(dataModel != null ? dataModel.alphaOverlay : 0);
        }

        // 设置seekbar的数值
        seekBarValueView.setText(String.valueOf((int) slenderSeekBar.getProgress()));
    }

    public Integer getSelectedIndex() {
        // Null until setupAdapter has run.
        return pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
    }

    public Integer getProgress() {
        // Truncates like the label, so 37.8 is returned as 37.
        return (int) slenderSeekBar.getProgress();
    }

    @Override
    protected void onCreate() {
        mRecyclerView = getContentView().findViewById(R.id.pmm_recyclerview);

        customHandleView = getContentView().findViewById(R.id.chv_view);
        seekBarValueView = getContentView().findViewById(R.id.tv_seekbar_value);
        backgroundView = getContentView().findViewById(R.id.pmm_bg);

        // Horizontal so the blend-mode entries scroll sideways in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContentView().getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }

        // Views are looked up first because these helpers use them; setupListeners calls
        // mRecyclerView without a null check, so the layout must contain pmm_recyclerview.
        setupAdapter();
        setupSeekBar();
        setupListeners();
    }

    private void setupAdapter() {
        pipMixAdapter = new PipMixAdapter(PipMixDefaults.Companion.getItems());
        // The entry list is fixed, so paging is turned off.
        pipMixAdapter.setEnableLoadMore(false);
        pipMixAdapter.bindToRecyclerView(mRecyclerView);
    }

    private void setupSeekBar() {
        slenderSeekBar = getContentView().findViewById(R.id.seek_bar);
        slenderSeekBar.setCallback(new SlenderSeekBar.SeekBarListener() {
            @Override
            public void onSeekEnd(int progress) {
                // On release the current selection gets one more preview, still with isConfirm
                // false; the confirmed apply happens only from the right handle button.
                Integer selectedIndex = pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
                if (selectedIndex != null && callback != null) {
                    callback.applyPipMix(selectedIndex, progress, false);
                }
                seekBarValueView.setText(String.valueOf(progress));
            }

            @Override
            public void onSeekStart(int progress) {
            }

            @Override
            public void onSeekChanged(SlenderSeekBar view, int progress) {
                LogUtilsV2.d("PipMixTab : OnSeekChanged progress = " + progress + " \uff0c null == mCallback ? " + (callback == null));

                // Nothing is applied while no item is selected, but the label still follows the
                // thumb.
                Integer selectedIndex = pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
                if (selectedIndex != null && callback != null) {
                    callback.applyPipMix(selectedIndex, progress, false);
                }
                seekBarValueView.setText(String.valueOf(progress));
            }
        });
    }

    private void setupListeners() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LogUtilsV2.d("PipMixTab : onSimpleItemClick position = " + position);
                // Title is a string resource id; 0 means no title to report.
                Integer title = pipMixAdapter != null ? pipMixAdapter.getTitleAt(position) : null;
                // title 0 marks the entry that is not reported
                if (title == null || title != 0) {
                    UserBehaviorUtils.onEventPipChromeClick(
                            title != null ? mRecyclerView.getContext().getString(title) : null);
                }

                if (pipMixAdapter != null) {
                    pipMixAdapter.setSelectedPosition(position);
                }
                if (pipMixAdapter != null) {
                    // A full refresh redraws both the old and the new selected item.
                    pipMixAdapter.notifyDataSetChanged();
                }

                float progress = slenderSeekBar != null ? slenderSeekBar.getProgress() : 0f;
                if (callback != null) {
                    // A new mode is previewed at the strength the seek bar already shows, e.g.
                    // tapping item 3 at 60 sends (3, 60, false).
                    callback.applyPipMix(position, (int) progress, false);
                }
            }
        });

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                // The host closes even when confirm is refused or nothing is selected; only the
                // confirmed apply depends on these checks.
                boolean rightEnabled = callback != null ? callback.isRightEnabled() : false;
                if (rightEnabled) {
                    Integer selectedIndex = pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
                    if (selectedIndex != null) {
                        float progress = slenderSeekBar != null ? slenderSeekBar.getProgress() : 0f;
                        if (callback != null) {
                            callback.applyPipMix(selectedIndex, (int) progress, true);
                        }
                    }
                }
                if (callback != null) {
                    callback.onClose();
                }
            }
        }, customHandleView != null ? customHandleView.getMRightText() : null);

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onLeftClick();
                }
            }
        }, customHandleView != null ? customHandleView.getMLeftText() : null);

        if (backgroundView != null) {
            // On Android, setting any listener, even null, makes the view clickable, so taps on
            // the drawer background are consumed and not passed to views beneath it.
            backgroundView.setOnClickListener(null);
        }

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the scroll runs only after the first layout pass, not on every
                // later one.
                mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Integer selectedIndex = pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
                // A negative position such as -1 means no selection, so there is nothing to scroll
                // to.
                if (selectedIndex != null && selectedIndex >= 0) {
                    Integer position = pipMixAdapter != null ? pipMixAdapter.getSelectedPosition() : null;
                    if (position != null) {
                        if (mRecyclerView != null) {
                            mRecyclerView.smoothScrollToPosition(position);
                        }
                    }
                }
            }
        });
    }

    public final Context getContext() {
        // Usable before onCreate: when contentView is null it returns VersionInfo.application
        // instead.
        return contentView != null
                ? contentView.getContext()
                : (Context) VersionInfo.application;
    }
}
