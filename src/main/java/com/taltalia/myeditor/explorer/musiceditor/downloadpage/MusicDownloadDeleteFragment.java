/*
 * Shows downloaded audio items on a page where the user ticks entries to delete, built on the
 * shared delete fragment. The factory puts the list into the fragment's arguments. init then fills
 * the adapter from getSelectedItems and starts watching the shared deleted live data. Taps on the
 * checkbox, cover, name, author or duration of a row toggle that row's selection. Applying hands
 * the ticked items to a downloaded view model held in this fragment's own store. Each new deleted
 * marker posts a music event and closes the page.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.common.BaseMusicDeleteAdapter;
import com.taltalia.myeditor.explorer.musiceditor.common.MusicDeleteFragment;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
public final class MusicDownloadDeleteFragment extends MusicDeleteFragment {

    /**
     * The marker-taking constructor only delegates to the private one, and it is used to build the
     * single FACTORY instance.
     */
    public final static class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final MusicDownloadDeleteFragment newInstance(ArrayList<MusicItemModel<TemplateAudioInfo>> musicList) {
            Intrinsics.checkNotNullParameter(musicList, "musicList");
            MusicDownloadDeleteFragment fragment = new MusicDownloadDeleteFragment();
            Bundle bundle = new Bundle();
            // The list travels in the arguments, so it is kept if the fragment is recreated.
            // ArrayList is Serializable, but saving the bundle also needs every element to be
            // serializable.
            bundle.putSerializable("music_delete_data_list", (Serializable) musicList);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static final Factory FACTORY = new Factory(null);

    /**
     * Starts empty. init replaces its data with the selected items, and selectAll later swaps in a
     * rebuilt list.
     */
    private final MusicDownloadDeleteAdapter adapter = new MusicDownloadDeleteAdapter(new ArrayList());
    /**
     * The view model is created on the first getValue call, in this fragment's own ViewModelStore,
     * reached through the supplier chain. The null factory producer means the default factory is
     * used.
     */
    private final Lazy viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDownloadedViewModel.class), (kotlin.jvm.functions.Function0) new ViewModelStoreSupplier(new FragmentSupplier(this)), (kotlin.jvm.functions.Function0) null);

    private HashMap viewCache;
    private RecyclerView musicItemList;

    /**
     * These static helpers let the anonymous click listener reach the adapter and the base's
     * toggleSelection.
     */
    public static final MusicDownloadDeleteAdapter getDeleteAdapter(MusicDownloadDeleteFragment fragment) {
        return fragment.adapter;
    }

    public static final void dispatchItemClick(MusicDownloadDeleteFragment fragment, BaseMusicDeleteAdapter adapter, int position) {
        fragment.toggleSelection(adapter, position);
    }

    private final MusicDownloadedViewModel getViewModel() {
        return (MusicDownloadedViewModel) this.viewModel$delegate.getValue();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null)
            hashMap.clear();
    }

    @Override
    public List<MusicItemModel<TemplateAudioInfo>> getItems() {
        List<MusicItemModel<TemplateAudioInfo>> data = this.adapter.getData();
        Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
        Iterable iterable = (Iterable) data;
        // Builds a new list holding only the selected rows, in adapter order. It is empty when
        // nothing is ticked, and the adapter data itself stays unchanged.
        Collection selected = new ArrayList();
        for (Object element : iterable) {
            if (((MusicItemModel) element).getSelected()) selected.add(element);
        }
        return (List) selected;
    }

    @Override
    public int getSelectedCount() {
        List<MusicItemModel<TemplateAudioInfo>> data = this.adapter.getData();
        Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
        Iterable iterable = (Iterable) data;
        // Counts selected rows in one pass. For example, three rows with the first and last ticked
        // give 2.
        int count = 0;
        for (Object element : iterable) {
            // Guard against the count overflowing.
            if (((MusicItemModel) element).getSelected() && ++count < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
        }
        return count;
    }

    @Override
    public void applyItems(List<MusicItemModel<TemplateAudioInfo>> list) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        // Deletion is delegated to the view model, and nothing here changes the list. The page
        // leaves only when the deleted live data later emits.
        this.getViewModel().deleteMusic(list, 0);
    }

    @Override
    public void initViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        View musicItemListRaw = view.findViewById(R.id.rv_music_list);
        Intrinsics.checkNotNullExpressionValue(musicItemListRaw, "view.findViewById(R.id.rv_music_list)");
        this.musicItemList = (RecyclerView) musicItemListRaw;
        RecyclerView recyclerView = this.musicItemList;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
        }

        // Sets up a vertical list. requireContext throws if the fragment is not attached, so
        // initViews must run while it is.
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(this.requireContext()));
        RecyclerView musicList1 = recyclerView;
        MusicDownloadDeleteAdapter musicList = this.adapter;
        musicList1.setAdapter((RecyclerView.Adapter) musicList);
        // BaseQuickAdapter forwards only clicks on child views that the row holder registered. Of
        // those, the five ids below toggle the selection at that position, and any other id is
        // ignored.
        musicList.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intrinsics.checkNotNullExpressionValue(view, "view");
                int viewId = view.getId();
                if (viewId == R.id.checkbox_select_del || viewId == R.id.iv_music_cover
                        || viewId == R.id.tv_music_name || viewId == R.id.tv_music_author
                        || viewId == R.id.tv_music_duration) {
                    MusicDownloadDeleteFragment.dispatchItemClick(MusicDownloadDeleteFragment.this, MusicDownloadDeleteFragment.getDeleteAdapter(MusicDownloadDeleteFragment.this), position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.explorer_music_delete_common_page_layout;
    }

    @Override
    public int getTotalCount() {
        return this.adapter.getData().size();
    }

    @Override
    public void init() {
        Fragment fragment = (Fragment) this;
        // Observing with the view lifecycle owner stops delivery once the view is destroyed.
        // getViewLifecycleOwner throws if there is no view yet, so init must run after the view
        // exists.
        MusicDownloadViewModelDelegate.INSTANCE.getDeletedLiveData().observe(fragment.getViewLifecycleOwner(), (androidx.lifecycle.Observer) new androidx.lifecycle.Observer() {
            // A marker already stored before observing is skipped, so it is not replayed.
            private boolean skipStored = MusicDownloadViewModelDelegate.INSTANCE.getDeletedLiveData().getValue() != null;

            // Each new marker posts a music event and then leaves this page.
            public final void onEmptyMarker(EmptyMarker marker) {
                MusicAudioHelper.postMusicEvent("", "", 2);
                MusicDownloadDeleteFragment.this.onBackPressed();
            }

            @Override
            public void onChanged(Object var1) {
                if (skipStored) {
                    skipStored = false;
                    return;
                }
                // Every later value is cast to EmptyMarker, so anything else posted to this live
                // data would fail here.
                onEmptyMarker((EmptyMarker) var1);
            }
        });
        // Replaces the adapter's data with the list from getSelectedItems, after the observer is
        // in place.
        this.adapter.setNewData((List) this.getSelectedItems());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after super runs. clearViewCache does nothing when the cache was never
        // created.
        this.clearViewCache();
    }

    @Override
    public void selectAll() {
        List<MusicItemModel<TemplateAudioInfo>> data = this.adapter.getData();
        Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
        Iterable iterable = (Iterable) data;
        // Presizes the new list to the data size, or to 10 when the iterable is not a Collection.
        Collection updated = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10)));

        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            MusicItemModel it = (MusicItemModel) iterator.next();
            // Every row takes the same isAllSelected value, so afterwards all rows are ticked or
            // all are clear. The same model objects are kept rather than copied.
            it.setSelected(this.isAllSelected());

            updated.add(it);
        }
        List it = (List) updated;
        // setNewData replaces the adapter list and refreshes the whole list view.
        this.adapter.setNewData(it);
    }

}
