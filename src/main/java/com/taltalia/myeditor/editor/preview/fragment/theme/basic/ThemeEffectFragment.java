/*
 * Shows the editor's themes as a horizontal list and keeps the list scrolled to the effect that is
 * currently selected. onViewCreated creates a ThemePresenter and attaches it to this fragment.
 * About 100 ms later initData fills the shared items list through loadEffects and hands it to the
 * adapter. A scene bar, opened through the listener's onSceneSelected, slides over the preview and
 * narrows the list to effects with that scene name, and closing the bar restores the full list.
 * Download and selection callbacks find the matching item by template id and redraw it, and
 * scrolling always follows the path held by the ThemeSelection singleton.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.basic;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;
import com.taltalia.myeditor.common.recycleviewutil.CustomRecyclerViewAdapter;
import com.taltalia.myeditor.editor.preview.fragment.theme.BaseThemeFragment;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeReporter;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeSelection;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeUtils;
import com.taltalia.myeditor.editor.preview.fragment.theme.item.GetMoreItem;
import com.taltalia.myeditor.editor.preview.fragment.theme.item.ThemeEffectItem;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.EffectInfoHolder;
import com.taltalia.myeditor.editor.preview.fragment.theme.mvp.ThemeLoadView;
import com.taltalia.myeditor.editor.preview.fragment.theme.mvp.ThemePresenter;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.anim.ViewUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThemeEffectFragment extends BaseThemeFragment implements ThemeLoadView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CustomRecyclerViewAdapter adapter;
    private ThemePresenter presenter;
    private View sceneView;
    /**
     * Scene filter that loadEffects(true) uses. It stays empty until onSceneSelected sets it.
     */
    private String sceneName = "";
    /**
     * A single list that loadEffects rebuilds in place. findSelectedPosition and
     * findItemByTemplateId search it, so they only see the mode whose list was built last.
     */
    private List<BaseItem> items = new ArrayList<>();
    private GetMoreItem headerItem;
    /**
     * Changes only when a slide animation finishes, so onTemplateSelected rebuilds the list for
     * the mode that has fully appeared.
     */
    private boolean sceneShown = false;
    /**
     * Passed to every ThemeEffectItem. hasSceneEffects is true only when the editor context yields
     * a non-empty subtitle list.
     */
    private ThemeEffectListener listener = new ThemeEffectListener(){

        @Override
        public boolean hasSceneEffects() {
            final List<EngineSubtitleInfoModel> list = ThemeUtils.getSubtitles(editorContext);
            return list != null && !list.isEmpty();
        }

        @Override
        public void postEffectEvent(EffectInfoModel themeItem) {
            // An item asks for its effect to be applied by posting an EffectInfoHolder on the
            // default EventBus.
            EventBus.getDefault().post(new EffectInfoHolder(themeItem));
        }

        @Override
        public boolean isSupported(EffectInfoModel model) {
            return ThemeUtils.isCurrentEffect(model);
        }

        @Override
        public void onSceneSelected(EffectInfoModel model) {
            // The scene name is stored before the toggle because loadEffects(true) filters on it
            // when the slide-in finishes.
            ThemeEffectFragment.this.sceneName = model.strSceneName;
            ThemeEffectFragment.this.toggleSceneView(true);
        }
    };

    /**
     * The header must exist before loadEffects inserts it at index 0. refreshSelection runs first,
     * but its scroll is posted to the RecyclerView, so it runs after this method has filled items
     * and set the adapter.
     */
    private void initData() {
        boolean isMvPrj = editorContext != null && editorContext.isMVProject();
        headerItem = new GetMoreItem(getActivity(), new ThemeOptions(false, isMvPrj));

        refreshSelection();
        loadEffects(false);
        // The effect matching the current selection path is registered with ThemeSelection.
        // findByPath may find nothing.
        EffectInfoModel model = presenter.findByPath(getSelectedPath());
        ThemeSelection.getInstance().addEffect(model);
        updateDownloadedCount(items);
        adapter.setData(items);
    }

    /**
     * Returns the index in items of the effect whose mPath equals the selected path, or -1 when no
     * path is selected or nothing matches. Example: for [header, None, A, B] with B's path
     * selected, the result is 3.
     */
    private int findSelectedPosition() {
        String path = getSelectedPath();
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        // In full mode index 0 holds the header item, which is not a ThemeEffectItem and is skipped
        for(int i = 0; i < items.size(); i ++) {
            BaseItem item = items.get(i);
            if (item instanceof ThemeEffectItem) {
                ThemeEffectItem themeItem = (ThemeEffectItem) item;
                EffectInfoModel model = (EffectInfoModel) themeItem.getItemData();
                if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(model.mPath)) {
                    if (path.equals(model.mPath)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public static ThemeEffectFragment newInstance() {
        return new ThemeEffectFragment();
    }

    /**
     * Counts the items whose data is a downloaded EffectInfoModel and reports the total. A null or
     * empty list sends no report at all, not even a zero.
     */
    private void updateDownloadedCount(List<BaseItem> downloadList) {
        if (downloadList == null || downloadList.size() == 0) {
            return;
        }

        int downloadNum = 0;
        for (BaseItem cellItem : downloadList) {
            Object data =  cellItem.getItemData();
            if (data instanceof  EffectInfoModel) {
                EffectInfoModel info = (EffectInfoModel) data;
                if (info.isDownloaded()) {
                    downloadNum++;
                }
            }
        }

        ThemeReporter.reportDownloadedCount(getContext(), downloadNum);
    }

    /**
     * Returns the first effect item with a matching mTemplateId, or null. In scene mode, effects
     * from other scenes are not in items and so are not found.
     */
    private ThemeEffectItem findItemByTemplateId(long templateId) {
        ThemeEffectItem targetItem = null;
        for (BaseItem item : items) {
            if (item instanceof ThemeEffectItem) {
                if (((EffectInfoModel) ((ThemeEffectItem) item).getItemData()).mTemplateId == templateId) {
                    targetItem = (ThemeEffectItem) item;
                    break;
                }
            }
        }

        return targetItem;
    }

    /**
     * When showing, the method does nothing without a themeContainer. The bar is inflated once and
     * reused, and it slides in from 70 dp to 0; the list switches to scene effects only after the
     * animation finishes. When hiding, it does nothing if the bar was never created; otherwise the
     * bar slides out, is set to GONE, and the full list returns with a scroll to the selection.
     */
    private void toggleSceneView(boolean bShow) {
        if (bShow) {
            if (themeContainer == null) {
                return;
            }
            if (sceneView == null) {
                sceneView = LayoutInflater.from(getContext()).inflate(R.layout.editor_frag_theme_scene, null);
            }

            TextView tvSceneName = sceneView.findViewById(R.id.theme_scene_name);
            tvSceneName.setText(sceneName);

            ViewGroup parent = themeContainer.getPreviewContainer();

            // The bar is added to the preview only once, 70 dp high and aligned to the bottom.
            // Adding a view that already has a parent would throw.
            if (parent.indexOfChild(sceneView) == -1) {
                int height = DisplayUtils.dpToPixelForApp(70);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parent.addView(sceneView, params);

                // Tapping the bar closes scene mode.
                sceneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThemeEffectFragment.this.toggleSceneView(false);
                    }});
            }

            sceneView.setVisibility(View.VISIBLE);
            float startX = DisplayUtils.dpToPixelForApp(70);
            ViewUtils.animateIn(sceneView, startX, 0.0f, new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    sceneShown = true;
                    loadEffects(true);
                    adapter.setData(items);
                    // Passing true makes the list fall back to its start when the selected effect
                    // is not in this scene.
                    scrollToSelected(true);
                }
            });
        } else {
            if (sceneView == null) {
                return;
            }

            float endX = DisplayUtils.dpToPixelForApp(70);
            ViewUtils.animateOut(sceneView, 0.0f, endX, new ViewUtils.SlideAnimationListener() {
                @Override
                public void onFinish() {
                    sceneView.setVisibility(View.GONE);
                    sceneShown = false;
                    loadEffects(false);
                    adapter.setData(items);
                    refreshSelection();
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.editor_theme_fragment_a_layout;
    }

    @Override
    public void onPreviewRefresh() {
        // adapter is still null until initUI has run.
        if(null == adapter)
            return;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isInteractive() {
        // While the scene bar is visible, this call closes it and reports true instead of
        // deferring to the base class.
        if (sceneView != null && sceneView.getVisibility() == View.VISIBLE) {
            toggleSceneView(false);
            return true;
        } else {
            return super.isInteractive();
        }
    }

    public String getSelectedPath() {
        return ThemeSelection.getInstance().getSelectedPath();
    }

    public void refreshSelection() {
        // With no fallback, nothing scrolls when the selected effect is missing from the list.
        this.scrollToSelected(false);
    }

    @Override
    public void onEffectChanged(long templateId) {
       refreshSelection();
    }

    @Override
    protected void initUI() {
        recyclerView = rootView.findViewById(R.id.rv_theme);
        adapter = new CustomRecyclerViewAdapter();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 12 dp, which the decoration adds only after the last item.
        recyclerView.addItemDecoration(new ThemeItemDecoration(DisplayUtils.dpToPixelByDeviceDensity(12f)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds items but does not touch the adapter, so callers follow it with adapter.setData.
     * Scene mode keeps only effects whose strSceneName equals sceneName and adds no header. Full
     * mode keeps the presenter's order, moves the "none" template to the front and then puts the
     * header before it. Example: [A, None, B] becomes [header, None, A, B].
     */
    public void loadEffects(boolean bOnlySceneEffect) {
        items.clear();
        List<EffectInfoModel> effects = presenter.getItems();
        if (effects != null && effects.size() > 0) {
            for (EffectInfoModel item : effects) {
                if (bOnlySceneEffect) {
                    if (item.strSceneName.equals(sceneName)) {
                        items.add(new ThemeEffectItem(getContext(), item, listener, true));
                    }
                } else {
                    if (ThemeTemplateManager.isNoneTemplate(item.mTemplateId)) {
                        items.add(0, new ThemeEffectItem(getContext(), item, listener, false));
                    } else {
                        items.add(new ThemeEffectItem(getContext(), item, listener, false));
                    }
                }
            }
        }

        if(!bOnlySceneEffect) {
            items.add(0, headerItem);
        }
    }

    @Override
    public void showLoadResult(boolean success) {
        if (success && rootView != null) {
            // Posting to rootView makes the scroll happen after pending layout work.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ThemeEffectFragment.this.refreshSelection();
                }
            });
        }
    }

    /**
     * The outer post refreshes the adapter and finds the selected position after the current
     * frame. The 60 ms inner delay lets the refreshed list lay out before its completely-visible
     * range is read. Exceptions from the layout manager are printed and ignored.
     */
    public void scrollToSelected(final boolean bDefaultFirst) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || recyclerView == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
                final int position = findSelectedPosition();
                // -1 means not found.
                if (position >= 0) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (layoutManager != null) {
                                    int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                                    // The list scrolls only when the selected item is not fully
                                    // visible, and then places it at the leading edge. Example: if
                                    // items 2..5 are fully visible, 7 scrolls to the front and 3
                                    // leaves the list alone.
                                    if (position < firstPos || position > lastPos) {
                                        layoutManager.scrollToPositionWithOffset(position, 0);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 60);
                } else if (bDefaultFirst) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (layoutManager != null) {
                                    layoutManager.scrollToPositionWithOffset(0, 0);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 60);
                }
            }
        });
    }

    @Override
    public void onProgressChanged(long templateId, int progress) {
        ThemeEffectItem item = findItemByTemplateId(templateId);
        if (item != null) {
            item.updateDownloading(progress);
        }
    }

    @Override
    public void onEffectStateChanged(long templateId, int state) {
        ThemeEffectItem item = findItemByTemplateId(templateId);
        if (item != null) {
            boolean itemRemoved = item.onDownloadResult(state, "");
            // Only states 1 and 2 redraw the list, and only when onDownloadResult reports that the
            // item was not removed.
            if ((state == 1 || state == 2) && !itemRemoved) {
                onPreviewRefresh();
            }
        }
    }

    /**
     * After the base call, the work waits 300 ms off the main thread and then runs on the main
     * thread. A template of another type gives false and does nothing. Otherwise the model comes
     * from ThemeTemplateManager or, failing that, is built from the TemplateManager entry for
     * effectId. An event is posted only when the model's path is not already selected.
     */
    @Override
    public void setEffect(final long templateId, final String path) {
        super.setEffect(templateId, path);
        Disposable disposable = Single.just(true).subscribeOn(Schedulers.io())
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean o) throws Exception {
                        if (ThemeTemplateManager.isTemplateOfType(templateId)) {
                            EffectInfoModel model = ThemeTemplateManager.getInstance().findEffect(templateId);
                            if (model == null) {
                                TemplateItemData item = TemplateManager.getInstance().getTemplateItem(effectId);
                                if (item != null) {
                                    model =  new ThemeDetailModel.Builder()
                                            .templateId(effectId)
                                            .name(item.strTitle)
                                            .thumbUrl(item.strIcon)
                                            .path(item.strPath)
                                            .themeItemType(0)
                                            .needDownload(false)
                                            .build();
                                }
                            }

                            if (model != null && TextUtils.equals(model.mPath, ThemeSelection.getInstance().getSelectedPath())) {
                                return true;
                            }

                            if (model != null) {
                                if (!TextUtils.equals(model.mPath, ThemeSelection.getInstance().getSelectedPath())) {
                                    EventBus.getDefault().post(new EffectInfoHolder(model));
                                }
                            } else if (TextUtils.isEmpty(path) || !TextUtils.isDigitsOnly(path)) {
                                ToastUtils.shortShow(getContext(), R.string.xiaoying_str_editor_theme_apply_fail);
                            }
                            return true;
                        }
                        return false;
                    }
                }).subscribe();
        // The subscription is tracked only when compositeDisposable exists.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void onDestroyView() {
        // Only detaches the presenter. The presenter is kept, so a recreated view reuses it
        // because onViewCreated creates one only when it is null.
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter == null) {
            presenter = new ThemePresenter();
            presenter.attachThemeView(this);
            presenter.init(getContext());
        }

        // initData waits 100 ms on the main thread. Because the task is tracked in
        // compositeDisposable, disposing that container cancels it.
        Disposable disposable = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 100, TimeUnit.MILLISECONDS);

        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    @Override
    public EffectInfoModel findEffectByPath(String path) {
        return presenter.findByPath(path);
    }

    @Override
    public void onPathChanged(final String path) {
        // Template reload runs on a background scheduler. The list rebuild, adapter update and
        // selection event happen on the main thread. Errors are dropped.
        Single.just(true).subscribeOn(Schedulers.io()).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean o) throws Exception {
                ThemeTemplateManager.getInstance().loadTemplates(getContext());
                return true;
            }}).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Boolean>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onSuccess(Boolean value) {
                // The full list is rebuilt even if scene mode is showing. The event is posted for
                // whatever findByPath returns for the new path.
                loadEffects(false);
                adapter.setData(items);
                EffectInfoModel model = presenter.findByPath(path);
                listener.postEffectEvent(model);
            }});
    }

    @Override
    public void onTemplateSelected(Long templateId) {
        // If the template is in the current list, it is marked with result 1 and its resolved
        // path. Otherwise the list is rebuilt for the current mode so that the template can
        // appear.
        String path = EffectMgr.getPathById(templateId);
        ThemeEffectItem item = findItemByTemplateId(templateId);
        if (item != null) {
            boolean itemRemoved = item.onDownloadResult(1, path);
            if (!itemRemoved) {
                onPreviewRefresh();
            }
        } else {
            loadEffects(sceneShown);
            adapter.setData(items);
        }
    }
}
