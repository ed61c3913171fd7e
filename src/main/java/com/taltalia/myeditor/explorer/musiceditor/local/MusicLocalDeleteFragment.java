/*
 * Lists local songs as checkable rows and asks MusicLocalViewModel to delete the ones the user
 * picks. init fills the adapter from getSelectedItems and observes the view model's delete result.
 * On DELETE_SUCCESS it posts a new MusicScanResult(true) to the shared MusicScanState, then goes
 * back. Each row's selection is stored on its MusicItemModel in the adapter's data, and getItems,
 * getSelectedCount, getTotalCount and selectAll all read or rewrite that one list. Companion
 * builds the fragment with the song list stored under the "music_delete_data_list" argument key.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.common.BaseMusicDeleteAdapter;
import com.taltalia.myeditor.explorer.musiceditor.common.MusicDeleteFragment;
import com.taltalia.myeditor.explorer.musiceditor.data.MusicScanState;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
public final class MusicLocalDeleteFragment
  extends MusicDeleteFragment
{
  public static final Companion Companion = new Companion();
  private HashMap cachedItems;
  private final MusicLocalDeleteAdapter deleteAdapter = new MusicLocalDeleteAdapter(new ArrayList<>());
  private RecyclerView musicItemList;
  /**
   * Created lazily, so the view model is built on the first getViewModel call and the same
   * instance is reused after that.
   */
  private final Lazy viewModel;
  
  public MusicLocalDeleteFragment()
  {
    // The view model is scoped to this fragment's own view model store
    kotlin.jvm.functions.Function0<Fragment> ownerProducer = () -> this;
    kotlin.jvm.functions.Function0<ViewModelStore> storeProducer = () -> {
      ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
      Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
    };
    // A null factory producer makes the lazy use the fragment's default view model factory.
    this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicLocalViewModel.class), (kotlin.jvm.functions.Function0) storeProducer, (kotlin.jvm.functions.Function0) null);
  }
  
  private final MusicLocalViewModel getViewModel()
  {
    return (MusicLocalViewModel)this.viewModel.getValue();
  }
  
  @Override
  public void clearViewCache()
  {
    HashMap localHashMap = this.cachedItems;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }
  
  @Override
  public List<MusicItemModel<TemplateAudioInfo>> getItems()
  {
    // Builds a new list of the selected rows, which may be empty. The models in it are the same
    // objects the adapter holds.
    List<MusicItemModel<TemplateAudioInfo>> data = this.deleteAdapter.getData();
    Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
    List<MusicItemModel<TemplateAudioInfo>> selectedItems = new ArrayList<>();
    for (MusicItemModel<TemplateAudioInfo> itemModel : data) {
      if (itemModel.getSelected()) {
        selectedItems.add(itemModel);
      }
    }
    return selectedItems;
  }
  
  @Override
  public int getSelectedCount()
  {
    List<MusicItemModel<TemplateAudioInfo>> data = this.deleteAdapter.getData();
    Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
    int count = 0;
    if (!data.isEmpty()) {
      for (MusicItemModel<TemplateAudioInfo> itemModel : data) {
        // The count only goes below zero if an int wraps past Integer.MAX_VALUE selected rows, and
        // that case throws instead of returning a negative number.
        if (itemModel.getSelected() && ++count < 0) {
          CollectionsKt.throwIndexOverflow();
        }
      }
    }
    return count;
  }
  
  @Override
  public void applyItems(List<MusicItemModel<TemplateAudioInfo>> dataList)
  {
    Intrinsics.checkNotNullParameter(dataList, "dataList");
    // The deletion result does not come back here. It arrives later through getDeleteResult, which
    // init observes.
    getViewModel().deleteMusic(dataList);
  }
  
  @Override
  public void initViews(View view)
  {
    Intrinsics.checkNotNullParameter(view, "view");
    View listView = view.findViewById(R.id.rv_music_list);
    Intrinsics.checkNotNullExpressionValue(listView, "view.findViewById(R.id.rv_music_list)");
    RecyclerView recyclerView = (RecyclerView)listView;
    this.musicItemList = recyclerView;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
    }
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(getContext()));
    RecyclerView itemList = this.musicItemList;
    if (itemList == null) {
      Intrinsics.throwUninitializedPropertyAccessException("musicItemList");
    }
    MusicLocalDeleteAdapter localMusicLocalDeleteAdapter = this.deleteAdapter;
    // A tap on the checkbox, cover, name, author or duration toggles that row's selection. A tap
    // on any other child view does nothing.
    localMusicLocalDeleteAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener)new BaseQuickAdapter.OnItemChildClickListener()
    {
      @Override
      public final void onItemChildClick(BaseQuickAdapter adapter, View clickedView, int position)
      {
        Intrinsics.checkNotNullExpressionValue(clickedView, "view");
        int i = clickedView.getId();
        if ((i == R.id.checkbox_select_del) || (i == R.id.iv_music_cover) || (i == R.id.tv_music_name) || (i == R.id.tv_music_author) || (i == R.id.tv_music_duration)) {
          toggleSelection((BaseMusicDeleteAdapter)MusicLocalDeleteFragment.this.deleteAdapter, position);
        }
      }
    });
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    itemList.setAdapter((RecyclerView.Adapter)localMusicLocalDeleteAdapter);
  }
  
  @Override
  public int getLayoutId()
  {
    return R.layout.explorer_music_delete_common_page_layout;
  }
  
  @Override
  public int getTotalCount()
  {
    return this.deleteAdapter.getData().size();
  }
  
  @Override
  public void init()
  {
    // The rows are loaded before the observer is attached, so a delete result only ever finds a
    // filled adapter.
    this.deleteAdapter.setNewData((List)getSelectedItems());
    // Because the observer is tied to the view lifecycle, it is removed when the view is destroyed
    // and cannot act on a dead view.
    getViewModel().getDeleteResult().observe(getViewLifecycleOwner(), (androidx.lifecycle.Observer)new androidx.lifecycle.Observer()
    {
      @Override
      public void onChanged(Object result)
      {
        onDeleteResult((MusicLocalViewModel.DeleteResult)result);
      }
      
      public final void onDeleteResult(MusicLocalViewModel.DeleteResult result)
      {
        if (result != null) {
          // Only DELETE_SUCCESS does anything. Any other result, or null, leaves the page open
          // with its rows as they are.
          switch (result) {
            case DELETE_SUCCESS:
              MusicScanState.instance.getScanResult().setValue(new MusicScanState.MusicScanResult(true));
              MusicLocalDeleteFragment.this.onBackPressed();
              break;
            default:
              break;
          }
        }
      }
    });
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }
  
  @Override
  public void selectAll()
  {
    List<MusicItemModel<TemplateAudioInfo>> data = this.deleteAdapter.getData();
    Intrinsics.checkNotNullExpressionValue(data, "adapter.data");
    List<MusicItemModel<TemplateAudioInfo>> updatedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(data, 10));
    for (MusicItemModel<TemplateAudioInfo> itemModel : data) {
      // Every row gets the same value from isAllSelected(). Handing a rebuilt list to setNewData
      // redraws all rows.
      itemModel.setSelected(isAllSelected());
      updatedItems.add(itemModel);
    }
    this.deleteAdapter.setNewData(updatedItems);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public final MusicLocalDeleteFragment newInstance(ArrayList<MusicItemModel<TemplateAudioInfo>> musicList)
    {
      Intrinsics.checkNotNullParameter(musicList, "musicList");
      MusicLocalDeleteFragment fragment = new MusicLocalDeleteFragment();
      Bundle bundle = new Bundle();
      // ArrayList is Serializable, so the list can be stored in the Bundle directly.
      bundle.putSerializable("music_delete_data_list", (Serializable)musicList);
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      fragment.setArguments(bundle);
      return fragment;
    }
  }
}
