/*
 * Shows one group's text animation templates as a three-column grid, with a blank entry first, and
 * reports the user's pick to a PagerItemCallback. The presenter, asked through loadAnimations,
 * answers with showTemplates or showError, and showTemplates rebuilds the items list that the
 * adapter shares. Tapping an item that is not downloaded starts the TemplateDownloader, which
 * reports back through showProgress, showCompleted or showFailed. After the file is unpacked and
 * the font cache reloaded, the item is selected again only if it is still the adapter's selected
 * code.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadView;
import com.taltalia.myeditor.editorx.board.effect.download.TemplateDownloader;
import com.taltalia.myeditor.editorx.board.effect.item.EffectItem;
import com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font.a.FontFileList;
import com.taltalia.myeditor.editorx.board.effect.subtitle3.SubtitleAnimationPagerPresenter;
import com.taltalia.myeditor.editorx.board.effect.ui.FilterableAdapter;
import com.taltalia.myeditor.editorx.controller.vip.VipController;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.ui.view.TextSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubtitleAnimationPagerView extends ConstraintLayout
        implements com.taltalia.myeditor.editorx.board.effect.subtitle3.SubtitleAnimationPagerView, DownloadView {

    private FontFileList fontCache;
    private String templateId;
    private int animType;
    private VipController vip;

    private RecyclerView recyclerView;
    private SubtitleAnimItemPagerAdapter adapter;
    private List<EffectItem> items = new ArrayList<>();
    private int itemWidth;
    private int itemHeight;
    private PagerItemCallback pagerCallback;
    private SubtitleAnimationPagerPresenter pagerPresenter;
    private TemplateDownloader animItemPresenter;
    private SubtitleViewHost helper;
    private SubtitleAnimStateView stateView;

    public SubtitleAnimationPagerView(Context context, String templartId, FontFileList cache) {
        super(context);
        this.fontCache = cache;
        this.templateId = templartId;
        init(context);
    }

    /**
     * Position 0 is the blank entry: it needs a non-empty path, passes "" as the file path and the
     * path as the third argument, and clears the adapter's chosen path. Downloaded items use
     * getFilePath when they have no template info and getFilePath2 otherwise. Any other item
     * starts a download instead of being selected.
     */
    private void selectItem(EffectItem item, int position, String path) {
        if (pagerCallback == null || pagerPresenter == null || adapter == null) return;
        if (position == 0) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            pagerCallback.onAnimSelected(position, "", path);
            adapter.setChoosePath("");
        } else if (item.isDownload()) {
            if (item.getTemplateInfo() == null) {
                adapter.setChoosePath(item.getFilePath());
                pagerCallback.onAnimSelected(position, item.getFilePath(), pagerPresenter.getTtidString(item.getFilePath()));
            } else {
                adapter.setChoosePath(item.getFilePath2());
                pagerCallback.onAnimSelected(position, item.getFilePath2(), pagerPresenter.getTtidString(item.getFilePath2()));
            }
        } else {
            // 需要点击下载
            animItemPresenter.download(item, position, adapter, 110000, "");
        }
    }

    /**
     * The adapter's data is the same list as items, so the adapter position indexes items
     * directly. onItemPicked fires before selectItem, even when the tap only starts a download.
     */
    private void initListeners() {
        adapter.setListener(new SubtitleAnimItemPagerAdapter.ItemChangeListener() {
            @Override
            public void onItemChanged(int position, String path) {
                if (pagerCallback != null) {
                    pagerCallback.onItemPicked();
                }
                EffectItem item = items.get(position);
                selectItem(item, position, path);
                // The blank first entry has no template info, so it is never logged.
                if (item.getTemplateInfo() != null) {
                    EffectBehaviorLogger.recordFontChange2(false, item.getTemplateInfo().templateCode);
                }
            }

            @Override
            public String resolveTemplateCode(String filePath) {
                if (pagerPresenter == null || TextUtils.isEmpty(filePath)) {
                    return null;
                }
                return pagerPresenter.getTtidString(filePath);
            }
        });
        // Retry puts the view back into state 1, the state set at construction, before it reloads.
        stateView.setStateCallback(new SubtitleAnimStateView.StateListener() {
            @Override
            public void onRetry() {
                stateView.setState(1);
                loadAnimations();
            }
        });
    }

    /**
     * init runs from the constructor, before any callback can be set, so the animation info check
     * is false there; setPagerItemViewCallback supplies it later.
     */
    private void initAdapter() {
        adapter = new SubtitleAnimItemPagerAdapter(new ArrayList<>(), fontCache, itemWidth, itemHeight);
        adapter.setOnLoadMoreListener(null, null);
        adapter.setEnableLoadMore(false);
        if (pagerCallback != null) {
            adapter.setAnimInfo(pagerCallback.getCurrEffectTextAnim());
        }
        adapter.bindToRecyclerView(recyclerView);
    }

    /**
     * The presenter must already exist, which init guarantees; the result arrives in showTemplates
     * or showError.
     */
    private void loadAnimations() {
        pagerPresenter.loadSubtitleAnimations(templateId);
    }

    /**
     * Runs from init and again from onAttachedToWindow, so a view that was detached and then
     * reattached gets its presenters back. The list presenter is attached only when it is not
     * already attached, while the downloader is attached on every call.
     */
    private void ensurePresenters() {
        if (pagerPresenter == null) {
            pagerPresenter = new SubtitleAnimationPagerPresenter(getContext());
        }
        if (animItemPresenter == null) {
            animItemPresenter = new TemplateDownloader(getContext(), 1100);
        }
        if (!pagerPresenter.isViewAttached()) {
            pagerPresenter.attachView(this);
        }
        if (animItemPresenter != null) {
            animItemPresenter.attachView(this);
        }
    }

    /**
     * The order matters: the item size must be computed before initAdapter uses it, and the
     * adapter and stateView must exist before initListeners registers on them.
     */
    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View rootView = inflate.inflate(R.layout.editorx_effect_subtitle_animation_pager_view, this, true);
        recyclerView = rootView.findViewById(R.id.anim_item_recyclerview);
        stateView = rootView.findViewById(R.id.anim_item_state_view);
        stateView.setState(1);
        GridLayoutManager gridlayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridlayoutManager);
        int horizontalSpacing = TextSeekBar.dip2px(getContext(), 12f);
        int verticalSpacing = TextSeekBar.dip2px(getContext(), 25f);
        int side = TextSeekBar.dip2px(getContext(), 12f);

        recyclerView.addItemDecoration(new FilterableAdapter.SpacingItemDecoration(horizontalSpacing, verticalSpacing, side));
        int widthSpace = Constants.getScreenSize().width;
        // Integer math: on a 1080-pixel-wide screen at 3 pixels per dip, side is 36 and
        // verticalSpacing is 75, so (1080 - 72 - 150) / 3 = 286 wide, and the height is 286 * 4 /
        // 10 = 114.
        itemWidth = (widthSpace - side * 2 - verticalSpacing * 2) / 3;
        itemHeight = itemWidth * 4 / 10;
        ensurePresenters();
        initAdapter();
        initListeners();
    }

    @Override
    public void showError(int groupCode, String errorInfo) {
        LogUtilsV2.d("SubtitleAnimationPagerView: onAnimationItemListError code = " + groupCode + " , message = " + errorInfo);
        if (stateView != null) {
            stateView.setState(2);
        }
    }

    /**
     * When any needed part is null it returns without changing the state view, so a loading state
     * stays on screen.
     */
    @Override
    public void showTemplates(ResultCallback.LoadOrigin origin, List<QETemplateInfo> templates) {
        LogUtilsV2.d("SubtitleAnimationPagerView: onAnimationItemListSucc");
        if (stateView == null || recyclerView == null || adapter == null || templates == null || origin == null) {
            return;
        }
        stateView.setState(0);
        // The list is rebuilt from scratch, with one blank item first, so template i sits at
        // adapter position i + 1.
        items.clear();
        // 第一个为空项
        items.add(new EffectItem());
        for (QETemplateInfo template : templates) {
            final EffectItem item = new EffectItem();
            item.setTemplateInfo(template);
            // The cache key is the last segment of the download URL after FileUtils.getFileName.
            // An empty URL gives a null key, which is passed to contains as it is.
            String itemFileName = TextUtils.isEmpty(template.downUrl) ? null : Uri.parse(template.downUrl).getLastPathSegment();
            if (!TextUtils.isEmpty(itemFileName)) {
                itemFileName = FileUtils.getFileName(itemFileName);
            }
            item.setDownloaded(fontCache.contains(itemFileName));
            if (item.isDownload()) {
                // Only downloaded items get a path, which is the folder resolved for the name plus
                // name.xyt.
                item.setFilePath2(fontCache.resolvePath(itemFileName) + File.separator + itemFileName + ".xyt");
            }
            items.add(item);
        }
        adapter.setNewData(items);
    }

    /**
     * The progress argument is used as the adapter position to redraw, as in showFailed.
     */
    @Override
    public void showProgress(int groupCode, int progress, DownloadTask2 task, BaseQuickAdapter adapter) {
        this.adapter.notifyItemChanged(progress);
    }

    @Override
    public void showReady(DownloadTask2 task, int progress, BaseQuickAdapter adapter) {
    }

    @Override
    public void showCompleted(DownloadTask2 task, final int position, BaseQuickAdapter adapter) {
        // The cast holds because selectItem hands EffectItem objects to the downloader.
        EffectItem item = (EffectItem) task;
        // The downloaded file at getFilePath2 is unpacked. If that fails, the item goes back to
        // not downloaded and only its row is redrawn.
        TemplateUtils.downloadTemplate(item.getFilePath2(), new TemplateDownloadCallback() {
            @Override
            public void onError(int code, String msg) {
                item.setDownloaded(false);
                SubtitleAnimationPagerView.this.adapter.notifyItemChanged(position);
            }

            @Override
            public void onSuccess() {
                String fileName = FileUtils.getFileNameFromAbPath(item.getFilePath2());
                // With a parent folder /d and file name n, the path becomes /d/n/n.xyt; with an
                // empty name it becomes /d/.xyt.
                String filePath = new File(item.getFilePath2()).getParent() + File.separator + fileName;
                if (!TextUtils.isEmpty(fileName)) {
                    filePath += File.separator + fileName + ".xyt";
                } else {
                    filePath += ".xyt";
                }
                item.setDownloaded(true);
                item.setFilePath2(filePath);
                // The cache is reloaded so that later contains checks see the new files. The rows
                // are redrawn whether or not the reload succeeded.
                fontCache.loadFiles(new FontFileList.Callback() {
                    @Override
                    public void onResult(boolean success) {
                        SubtitleAnimationPagerView.this.adapter.notifyDataSetChanged();
                        item.setDownloaded(true);
                        // Reselects only when the adapter's selected code still matches this
                        // template, so a download that finishes after the user has moved on does
                        // not take the selection. The null path is harmless because a downloaded
                        // item never reaches the position 0 check.
                        if (!TextUtils.isEmpty(SubtitleAnimationPagerView.this.adapter.getSelectedCode()) && SubtitleAnimationPagerView.this.adapter.getSelectedCode().equals(item.getTemplateInfo().templateCode)) {
                            selectItem(item, position, null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showFailed(DownloadTask2 task, int progress, BaseQuickAdapter adapter) {
        task.setDownloaded(false);
        this.adapter.notifyItemChanged(progress);
    }

    /**
     * Stores the host and VIP controller, then requests the first load.
     */
    public void attach(SubtitleViewHost helper, VipController vip) {
        this.helper = helper;
        this.vip = vip;
        loadAnimations();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensurePresenters();
    }

    /**
     * Only the list presenter is detached here; the downloader stays attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pagerPresenter != null) {
            pagerPresenter.detachView();
        }
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public interface PagerItemCallback {
        /**
         * For the blank entry, filePath is "" and templateChoose carries the path from the
         * adapter; otherwise it carries the template code looked up for the file path.
         */
        void onAnimSelected(int index, String filePath, String templateChoose);

        void onItemPicked();

        TextAnimInfo getCurrEffectTextAnim();
    }

    /**
     * This is where the adapter first receives the current animation info, because initAdapter ran
     * before any callback existed.
     */
    public void setPagerItemViewCallback(PagerItemCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
        if (pagerCallback != null && adapter != null) {
            adapter.setAnimInfo(pagerCallback.getCurrEffectTextAnim());
        }
    }

    /**
     * Reads the current animation info again, drops the adapter's selection and redraws every row.
     */
    public void refreshAdapter() {
        if (recyclerView != null && adapter != null && pagerCallback != null) {
            adapter.setAnimInfo(pagerCallback.getCurrEffectTextAnim());
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    public void resetAdapter() {
        if (adapter == null) return;
        adapter.refreshPurchaseState();
    }
}
