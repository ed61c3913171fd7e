/*
 * Shows one horizontal row of theme templates and lets the host push download state, progress and
 * focus changes into it. onViewCreated creates a ThemeDetailController and attaches this fragment
 * as its ThemeDetailView. It then sets up the list and adapter. The controller later calls
 * showThemeDetails, which fills the adapter and shows or hides the empty tip. Item clicks either
 * open the template info screen or post an EffectInfoHolder on the default EventBus, and other
 * adapter queries read editorContext and pathResolver, so setDependencies must run before the list
 * is used. Until the view exists, the update methods return false and the lookup methods return
 * null.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.model.effect.EngineSubtitleInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeTemplateManager;
import com.taltalia.myeditor.editor.preview.fragment.theme.ThemeUtils;
import com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter.SpaceItemDecoration;
import com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter.ThemeAdapterCallback;
import com.taltalia.myeditor.editor.preview.fragment.theme.list.adapter.ThemeDetailAdapter;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.presenter.ThemeDetailController;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.presenter.ThemeDetailView;
import com.taltalia.myeditor.editor.preview.fragment.theme.event.EffectInfoHolder;
import com.taltalia.myeditor.router.template.TemplateRouter;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.util2.DisplayUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeDetailFragment extends FragmentBase implements ThemeDetailView {
    protected RecyclerView themeList;
    protected TextView emptyTipView;
    protected ThemeDetailAdapter adapter;
    protected ThemeDetailController controller;
    /**
     * Set through setDependencies. isEditing and the type-2 click read it without a null check.
     */
    protected EditorHost editorContext;
    protected ThemePathResolver pathResolver;

    /**
     * Scrolls so the item at position ends up at the list's end, using the scroller built in
     * onViewCreated.
     */
    protected void scrollToPositionSmoothly(final int position) {
        // The work runs 100 ms later from the list's message queue, so by then the view may be
        // gone. The checks below cover that case.
        themeList.postDelayed(new Runnable() {
            @Override
            public void run() {
                // themeList is nulled by ThemeGroupDetailFragment.onDestroyView before super runs,
                // so a late callback after view teardown returns here.
                if (adapter == null || themeList == null) {
                    return;
                }
                // The cast relies on the LinearLayoutManager set in onViewCreated.
                LinearLayoutManager layoutManager = (LinearLayoutManager) themeList.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // If the target is already the last visible item, RecyclerView's own smooth scroll
                // is used. Otherwise the shared end-snapping scroller is used: for position 7 with
                // last visible 4, it targets 7 and moves until item 7 sits at the right edge.
                if (lastVisibleItemPosition == position) {
                    themeList.smoothScrollToPosition(lastVisibleItemPosition);
                } else {
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
        }, 100);
    }

    public void setDependencies(EditorHost context, ThemePathResolver pathResolver) {
        this.editorContext = context;
        this.pathResolver = pathResolver;
    }

    /**
     * Hook called as the last step of onViewCreated, after the adapter, callback and scroller
     * exist. It does nothing here.
     */
    protected void onThemeViewReady() {
    }

    @Override
    public void showThemeDetails(List<ThemeDetailModel> themeDetails) {
        if (adapter != null) {
            adapter.setItems(themeDetails);
        }
        if (emptyTipView != null) {
            if (themeDetails == null || themeDetails.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                LogUtils.i("ThemeDetailFragment", "onThemeDetailResult: empty ");
            } else {
                emptyTipView.setVisibility(View.GONE);
                LogUtils.i("ThemeDetailFragment", "onThemeDetailResult: size = " + themeDetails.size());
            }
        }
    }

    /**
     * Created in onViewCreated and reused for every focus scroll. It is null before the view
     * exists.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private ThemeAdapterCallback adapterListener = new ThemeAdapterCallback() {


        @Override
        public void onItemClick(ThemeDetailModel themeDetail) {
            // Type-2 items open the template info screen and post no event. The last argument is 3
            // for MV projects and 2 otherwise.
            if (themeDetail.getThemeItemType() == 2) {
                TemplateRouter.startTemplateInfoActivityByTheme(getActivity(), ResourceTypeIds.THEME_TEMPLATE_TYPE, editorContext.isMVProject() ? 3 : 2);
                return;
            }
            // Every other item is wrapped and posted on the default EventBus for whoever applies
            // the theme.
            EventBus.getDefault().post(new EffectInfoHolder(themeDetail));
        }

        @Override
        public boolean isEditing() {
            // Reports editing when the editor holds at least one subtitle. A null or empty
            // subtitle list gives false.
            List<EngineSubtitleInfoModel> subtitles = ThemeUtils.getSubtitles(editorContext);
            if (subtitles != null && !subtitles.isEmpty()) {
                return true;
            }
            return false;
        }

        @Override
        public String getThemeCategory(long ttid) {
            // Returns null when no resolver was given or after onDetach cleared it.
            return pathResolver != null ? pathResolver.getThemePath(ttid) : null;
        }

        @Override
        public boolean isSelected(EffectInfoModel effectInfoModel) {
            return ThemeUtils.isCurrentEffect(effectInfoModel);
        }
    };

    /**
     * clear() in onDestroyView disposes pending work but keeps the container usable if the view is
     * created again.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.editor_fragment_theme_detail_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Detaching makes the controller clear its own subscriptions, so pending loads stop before
        // they can reach this fragment's dead views.
        if (controller != null) {
            controller.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so getThemeCategory returns null from then on.
        pathResolver = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new controller is made for each view. init must follow attach and come before any
        // load, because it creates the controller's disposable container and recent cache.
        controller = new ThemeDetailController();
        controller.attachThemeView(this);
        controller.init();

        emptyTipView = view.findViewById(R.id.tv_empty_tip);
        themeList = view.findViewById(R.id.rc_theme_list);
        // Horizontal and not reversed. scrollToPositionSmoothly depends on this being a
        // LinearLayoutManager.
        themeList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Adds 5 dp of spacing between items, converted to pixels.
        themeList.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPixelForApp(5)));
        adapter = new ThemeDetailAdapter(getActivity());
        adapter.setCallback(adapterListener);
        themeList.setAdapter(adapter);

        smoothScroller = new LinearSmoothScroller(getContext()) {

            // align the target item with the end of the list
            @Override
            protected int getHorizontalSnapPreference() {
                return 1;
            }
        };
        // Called last, so subclasses can start loading with a complete list in place.
        onThemeViewReady();
    }

    /**
     * Returns the adapter's answer on whether some item matched ttid. Only a match is logged.
     */
    public boolean updateDownloadState(long ttid, int state) {
        if (adapter == null) {
            return false;
        }
        boolean updated = adapter.updateDownloadState(ttid, state);
        if (updated) {
            LogUtils.i("ThemeDetailFragment", "updateDownloadState: ttid=" + ttid + ", state=" + state);
        }
        return updated;
    }

    /**
     * Same pattern as updateDownloadState, for progress values.
     */
    public boolean updateDownloadProgress(long ttid, int progress) {
        if (adapter == null) {
            return false;
        }
        boolean updated = adapter.updateProgress(ttid, progress);
        if (updated) {
            LogUtils.i("ThemeDetailFragment", "onProgressChanged: ttid=" + ttid + ", progress=" + progress);
        }
        return updated;
    }

    /**
     * Selects the item with ttid. If none matches, the selection is cleared, and the adapter is
     * told whether ttid is the none template.
     */
    public boolean updateFocusState(long ttid) {
        if (adapter == null) {
            return false;
        }
        boolean selected = adapter.selectByTemplateId(ttid);
        if (selected) {
            LogUtils.i("ThemeDetailFragment", "updateFocusState: ttid=" + ttid);
        } else {
            boolean isNoneTheme = ThemeTemplateManager.isNoneTemplate(ttid);
            adapter.clearSelection(isNoneTheme);
        }
        return selected;
    }

    /**
     * Returns null before the view is created.
     */
    public EffectInfoModel getEffectInfoById(long ttid) {
        if (adapter != null) {
            return adapter.getEffectInfoByTemplateId(ttid);
        }
        return null;
    }

    public EffectInfoModel getEffectInfoByPath(String filePath) {
        if (adapter != null) {
            return adapter.findByPath(filePath);
        }
        return null;
    }

    /**
     * Selects, then scrolls only if the id is in the list. An index of -1 leaves the row where it
     * is. The boolean returned by the selection is ignored.
     */
    public void focusThemeById(long ttid) {
        if (adapter == null) {
            return;
        }
        adapter.selectByTemplateId(ttid);
        int index = adapter.indexOfTemplateId(ttid);
        if (index >= 0) {
            scrollToPositionSmoothly(index);
        }
    }
}
