/*
 * Lets the user choose sound-effect items to delete and passes the chosen ones to a shared view
 * model. The Factory stores the item list in the fragment arguments. init fills the adapter from
 * the base class's getSelectedItems and starts listening for delete results, and initViews binds
 * the title and the RecyclerView. Tapping a row's checkbox, name or duration flips that item's
 * selected flag in place, and the counting and filtering methods read those flags directly from
 * the adapter data. When a new delete result arrives, a music event is posted and the page closes.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.common.MusicDeleteFragment;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class MusicEffectDeleteFragment extends MusicDeleteFragment {
  /**
   * Resolved on first access; only applyItems reads it, so the view model is not created until a
   * deletion is requested.
   */
  private final Lazy deleteViewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(MusicDownloadedViewModel.class), new ViewModelStoreProvider((Function0)new FragmentProvider(this)), (Function0)null);
  
  /**
   * The adapter's data list is the only place selection state lives; item objects are changed in
   * place rather than copied.
   */
  private final MusicEffectDeleteAdapter adapter = new MusicEffectDeleteAdapter(new ArrayList<>());
  
  private TextView pageTitleView;
  
  private RecyclerView effectListView;
  
  private HashMap cache;
  
  /**
   * Build instances through FACTORY.newInstance so the item list reaches the fragment arguments.
   */
  public static final Factory FACTORY = new Factory(null);
  
  // Accessors used by the item click listener.
  public static final MusicEffectDeleteAdapter getAdapter(MusicEffectDeleteFragment fragment) {
    return fragment.adapter;
  }
  
  /**
   * Static bridge that lets the anonymous click listener reach the private toggleItemSelection.
   */
  public static final void toggleSelection(MusicEffectDeleteFragment fragment, MusicEffectDeleteAdapter adapter, int position) {
    fragment.toggleItemSelection(adapter, position);
  }
  
  private final void toggleItemSelection(MusicEffectDeleteAdapter adapter, int position) {
    // BaseQuickAdapter returns null for a position outside its data, so a stale position does
    // nothing.
    MusicItemModel musicItemModel = (MusicItemModel)adapter.getItem(position);
    if (musicItemModel != null) {
      // XOR with true inverts the flag. The same object is then written back at its position so
      // the row redraws, and the base class refreshes its selection UI.
      musicItemModel.setSelected(musicItemModel.getSelected() ^ true);
      adapter.setData(position, musicItemModel);
      updateSelectionUi();
    } 
  }
  
  private final MusicDownloadedViewModel getDeleteViewModel() {
    return (MusicDownloadedViewModel)this.deleteViewModel$delegate.getValue();
  }
  
  @Override
  public void clearViewCache() {
    HashMap hashMap = this.cache;
    if (hashMap != null)
      hashMap.clear(); 
  }
  
  @Override
  public int getLayoutId() {
    return R.layout.explorer_music_delete_common_page_layout;
  }
  
  @Override
  public int getSelectedCount() {
    List<MusicItemModel<TemplateAudioInfo>> list = this.adapter.getData();
    Intrinsics.checkNotNullExpressionValue(list, "adapter.data");
    Iterable<MusicItemModel<TemplateAudioInfo>> iterable = list;
    boolean isCollection = iterable instanceof Collection;
    int count = 0;
    // A collection known to be empty skips the loop and returns 0.
    if (!isCollection || !((Collection)iterable).isEmpty()) {
      for (MusicItemModel<TemplateAudioInfo> musicItemModel : iterable) {
        // Counts only selected items; for example, 5 items with 2 selected gives 2. The ++count <
        // 0 test catches int wraparound past Integer.MAX_VALUE and throws instead of returning a
        // negative count.
        if (musicItemModel.getSelected() && ++count < 0)
          CollectionsKt.throwIndexOverflow(); 
      } 
    } 
    return count;
  }
  
  @Override
  public int getTotalCount() {
    // Counts every item, selected or not.
    return this.adapter.getData().size();
  }
  
  @Override
  public List<MusicItemModel<TemplateAudioInfo>> getItems() {
    List<MusicItemModel<TemplateAudioInfo>> list = this.adapter.getData();
    Intrinsics.checkNotNullExpressionValue(list, "adapter.data");
    Iterable<MusicItemModel<TemplateAudioInfo>> iterable = list;
    // A new list holds the selected items in adapter order, so callers can change it without
    // touching the adapter data.
    list = new ArrayList<>();
    for (MusicItemModel<TemplateAudioInfo> musicItemModel : iterable) {
      if (musicItemModel.getSelected())
        list.add(musicItemModel); 
    } 
    return list;
  }
  
  @Override
  public void applyItems(List<MusicItemModel<TemplateAudioInfo>> dataList) {
    Intrinsics.checkNotNullParameter(dataList, "dataList");
    // Only starts the deletion; the page reacts to completion through the observer registered in
    // init.
    getDeleteViewModel().deleteMusic((List)dataList, 1);
  }
  
  @Override
  public void init() {
    // The observer is bound to the view lifecycle, so it stops when the view is destroyed. Any
    // new delete result posts a music event and leaves the page; the result value is not inspected.
    MusicDownloadViewModelDelegate.INSTANCE.getEffectDeletedLiveData().observe(getViewLifecycleOwner(), (Observer)new Observer() {
          // A result already stored before observing is skipped, so it is not replayed.
          private boolean skipStored = MusicDownloadViewModelDelegate.INSTANCE.getEffectDeletedLiveData().getValue() != null;

          @Override
          public void onChanged(Object result) {
            if (skipStored) {
              skipStored = false;
              return;
            }
            onDeleteResult((DownloadPageConstants)result);
          }
          
          public final void onDeleteResult(DownloadPageConstants result) {
            MusicAudioHelper.postMusicEvent("", "", 2);
            MusicEffectDeleteFragment.this.onBackPressed();
          }
        });
    // Adapter contents are set here from the base class's getSelectedItems, after the observer is
    // in place.
    this.adapter.setNewData((List)getSelectedItems());
  }
  
  @Override
  public void selectAll() {
    List<MusicItemModel<TemplateAudioInfo>> list = this.adapter.getData();
    Intrinsics.checkNotNullExpressionValue(list, "adapter.data");
    Iterable<MusicItemModel<TemplateAudioInfo>> iterable = list;
    // The initial capacity is the collection's size, or 10 when the iterable is not a Collection.
    list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (MusicItemModel<TemplateAudioInfo> musicItemModel : iterable) {
      // Every item gets the same flag, whatever isAllSelected returns at this moment, so rows
      // cannot end up in a mix of states.
      musicItemModel.setSelected(isAllSelected());
      list.add(musicItemModel);
    } 
    List newData = (List)list;
    // Swapping in the rebuilt list of the same objects redraws every row at once.
    this.adapter.setNewData(newData);
  }
  
  @Override
  public void initViews(View view) {
    Intrinsics.checkNotNullParameter(view, "view");
    TextView textView = view.findViewById(R.id.tv_music_page_title);
    Intrinsics.checkNotNullExpressionValue(textView, "view.findViewById(R.id.tv_music_page_title)");
    this.pageTitleView = (TextView)textView;
    if (textView == null)
      Intrinsics.throwUninitializedPropertyAccessException("pageTitle"); 
    textView.setText(getResources().getString(R.string.xiaoying_str_music_delete_effect_title));
    RecyclerView recyclerView = view.findViewById(R.id.rv_music_list);
    Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.rv_music_list)");
    this.effectListView = (RecyclerView)recyclerView;
    if (recyclerView == null)
      Intrinsics.throwUninitializedPropertyAccessException("effectList"); 
    // A vertical LinearLayoutManager has to be set before the list can lay out its rows.
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(requireContext()));
    recyclerView = this.effectListView;
    if (recyclerView == null)
      Intrinsics.throwUninitializedPropertyAccessException("effectList"); 
    MusicEffectDeleteAdapter musicEffectDeleteAdapter = this.adapter;
    musicEffectDeleteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intrinsics.checkNotNullExpressionValue(view, "view");
            int id = view.getId();
            // Only these three child views toggle selection; clicks on any other child view are
            // ignored.
            if (id == R.id.checkbox_select_del || id == R.id.tv_music_name || id == R.id.tv_music_duration) {
              MusicEffectDeleteFragment musicEffectDeleteFragment = MusicEffectDeleteFragment.this;
              MusicEffectDeleteFragment.toggleSelection(musicEffectDeleteFragment, MusicEffectDeleteFragment.getAdapter(musicEffectDeleteFragment), position);
            } 
          }
        });
    Unit unit = Unit.INSTANCE;
    // The click listener is attached before the adapter goes onto the RecyclerView, so the first
    // rows shown already respond.
    recyclerView.setAdapter((RecyclerView.Adapter)musicEffectDeleteAdapter);
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the superclass has torn down the view.
    clearViewCache();
  }
  
  public static final class Factory {
    private Factory() {}
    
    /**
     * The public constructor only delegates to the private one; FACTORY passes null for the
     * marker.
     */
    public Factory(DefaultConstructorMarker marker) {
      this();
    }
    
    public final MusicEffectDeleteFragment newInstance(ArrayList<MusicItemModel<TemplateAudioInfo>> musicList) {
      Intrinsics.checkNotNullParameter(musicList, "musicList");
      MusicEffectDeleteFragment musicEffectDeleteFragment = new MusicEffectDeleteFragment();
      Bundle bundle = new Bundle();
      // ArrayList is Serializable, which is why the parameter is typed as ArrayList rather than
      // List; the list is stored under "music_delete_data_list".
      bundle.putSerializable("music_delete_data_list", musicList);
      Unit unit = Unit.INSTANCE;
      musicEffectDeleteFragment.setArguments(bundle);
      return musicEffectDeleteFragment;
    }
  }
}
