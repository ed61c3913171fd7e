/*
 * Shows one category of template media as a paged grid, loading pages through
 * TemplateGalleryController and sharing the chosen item through an activity-scoped
 * SelectionViewModel. onViewCreated builds the views, listeners and adapter, then asks for the
 * page in currentPage. Each answer arrives in onCategoryLoaded or onCategoryError, which fill the
 * adapter, set the empty view's state and advance the page. Scrolling near the end calls
 * onLoadMoreRequested, which asks for the next page the same way. A tap publishes the item at
 * once, or, when the fragment was built with isDownload and the item's path is a URL, downloads it
 * behind a progress dialog first.
 */
package com.weldelix.gallery.template;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.BaseEmptyFragment;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.download.MediaDownloader;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.preview.PhotoPreviewActivity;
import com.weldelix.gallery.util.DimenKt;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.SpacingExtensionsKt;
import com.weldelix.gallery.viewmodel.SelectionViewModel;
import com.weldelix.gallery.widget.DefaultLoadMoreView;
import com.weldelix.gallery.widget.DownloadProgressDialog2;
import com.weldelix.gallery.widget.GalleryEmptyView;
import com.weldelix.mediasourcelib.model.MediaFileUtils;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.listener.OnItemClickListener;
import com.weldelix.widgetlib.adapterhelper.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TemplateGalleryCategoryFragment
  extends BaseEmptyFragment
  implements TemplateGalleryController.Companion.CategoryListListener, GalleryEmptyView.EmptyViewCallbacks.RetryCallback, BaseQuickAdapter.RequestLoadMoreListener
{
  public static final Companion Companion = new Companion(null);
  /**
   * Emptied by clearViewCache when the view is destroyed.
   */
  private HashMap categoryDataMap;
  /**
   * Page number sent with the next request. It starts at 1, is reset to 1 when a view is created,
   * and advances only after a non-empty page arrives, so a failed or empty request is retried with
   * the same number.
   */
  private int currentPage = 1;
  /**
   * Receives events from mMediaDownloader for the item being resolved. A failure closes the
   * progress dialog, progress updates the dialog, and a ready item goes through selectMedia, which
   * also closes the dialog.
   */
  private final MediaDownloader.DownloadListener2 downloadCallback = (MediaDownloader.DownloadListener2)new MediaDownloader.DownloadListener2()
  {
    @Override
    public void onDownloadFailed(String url)
    {
      Intrinsics.checkNotNullParameter(url, "url");
      TemplateGalleryCategoryFragment.this.dismissDownloadDialog();
      LogUtilsV2.d("TemplateGalleryCategoryFragment : DownloadCallback onFail url = " + url);
    }
    
    @Override
    public void onDownloadProgress(String url, int progress)
    {
      Intrinsics.checkNotNullParameter(url, "url");
      DownloadProgressDialog2 dialog = TemplateGalleryCategoryFragment.this.downloadDialog;
      if (dialog != null) {
        dialog.updateProgress(progress);
      }
    }
    
    @Override
    public void onMediaReady(MediaModel media)
    {
      TemplateGalleryCategoryFragment.this.selectMedia(media);
    }
  };
  /**
   * Created lazily by showDownloadDialog and reused for later downloads; it stays null when no
   * context was available.
   */
  private DownloadProgressDialog2 downloadDialog;
  /**
   * Read from the isDownload argument; it decides whether a tap goes through handleMediaClick and
   * is passed to the adapter's setShowDownload.
   */
  private boolean isDownload;
  private TemplateGalleryCategoryAdapter mCategoryAdapter;
  private String mId;
  private MediaDownloader mMediaDownloader;
  private SelectionViewModel mMediaViewModel;
  private RecyclerView mRecyclerView;
  private TemplateGalleryController mTemplateRepository;
  
  /**
   * Dismissing also fires the listener set in showDownloadDialog, which calls cancelDownload on
   * the downloader.
   */
  private final void dismissDownloadDialog()
  {
    DownloadProgressDialog2 dialog = this.downloadDialog;
    if (dialog != null) {
      dialog.dismiss();
    }
  }
  
  /**
   * Null items and items with an empty path are ignored. A path that GalleryUtils.isUrl accepts is
   * resolved by the downloader while the progress dialog shows, and the result reaches selectMedia
   * through downloadCallback; any other path is selected at once.
   */
  private final void handleMediaClick(MediaModel media)
  {
    if (media != null)
    {
      if (TextUtils.isEmpty((CharSequence)media.getFilePath())) {
        return;
      }
      if (GalleryUtils.isUrl(media.getFilePath()))
      {
        showDownloadDialog();
        MediaDownloader downloader = this.mMediaDownloader;
        if (downloader != null)
        {
          downloader.resolveMedia(getContext(), media, null, this.downloadCallback);
          return;
        }
      }
      else
      {
        selectMedia(media);
      }
    }
  }
  
  /**
   * Needs the inflated layout. The controller and downloader are created here, and refresh skips
   * its request while the controller is still null.
   */
  private final void initViews(View view)
  {
    RecyclerView recyclerView = view.findViewById(R.id.gallery_template_item_recyclerview);
    this.mRecyclerView = recyclerView;
    if (recyclerView != null) {
      // Adds 4 dp of even spacing between grid items.
      SpacingExtensionsKt.addUniformSpacing((RecyclerView)recyclerView, DimenKt.dpToPixels(4));
    }
    setEmptyView((GalleryEmptyView)view.findViewById(R.id.gallery_template_item_empty));
    this.mTemplateRepository = new TemplateGalleryController();
    this.mMediaDownloader = new MediaDownloader();
  }
  
  /**
   * Puts the empty view into state 1 before the request. The request uses the current value of
   * currentPage, which this method does not reset.
   */
  private final void loadFirstPage()
  {
    GalleryEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      emptyView.setState(1);
    }
    refresh();
  }
  
  /**
   * This observes the fragment view lifecycle, so it ends with the view. It reads mCategoryAdapter on each
   * change, so updates reach whichever adapter is current and are skipped while it is null.
   */
  private final void observeSelectedMedia()
  {
    FragmentActivity activity = getActivity();
    if (activity != null)
    {
      SelectionViewModel selectionViewModel = this.mMediaViewModel;
      // mMediaViewModel is set in onCreate, which the fragment lifecycle runs before onViewCreated
      // calls this method.
      if (selectionViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
      }
      selectionViewModel.getModelPositions().observe((LifecycleOwner)getViewLifecycleOwner(), (Observer)new Observer()
      {
        @Override
        public void onChanged(Object value)
        {
          updateAdapter((HashMap)value);
        }
        
        public final void updateAdapter(HashMap<MediaModel, SparseIntArray> positions)
        {
          TemplateGalleryCategoryAdapter categoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
          if (categoryAdapter != null)
          {
            Intrinsics.checkNotNullExpressionValue(positions, "it");
            categoryAdapter.updateOrders(positions);
          }
        }
      });
    }
  }
  
  /**
   * Reads language and country code from the global GalleryManager config at each call. It passes
   * this fragment as the listener, so the answer comes back to onCategoryLoaded or
   * onCategoryError.
   */
  private final void refresh()
  {
    GalleryManager galleryManager = GalleryManager.getInstance();
    Intrinsics.checkNotNullExpressionValue(galleryManager, "GalleryClient.getInstance()");
    GalleryConfig config = galleryManager.getConfig();
    TemplateGalleryController controller = this.mTemplateRepository;
    if (controller != null)
    {
      String categoryId = this.mId;
      int page = this.currentPage;
      Intrinsics.checkNotNullExpressionValue(config, "gallerySetting");
      controller.loadCategoryList(categoryId, page, config.getLanguage(), config.getCountryCode(), (TemplateGalleryController.Companion.CategoryListListener)this);
    }
  }
  
  /**
   * Marks the item's path as selected in the adapter and redraws every row, then publishes the
   * item, which may be null, as the view model's current item. Analytics are recorded only for a
   * non-null item.
   */
  private final void selectMedia(MediaModel media)
  {
    dismissDownloadDialog();
    Object adapter = this.mCategoryAdapter;
    if (adapter != null) {
      ((TemplateGalleryCategoryAdapter)adapter).setCategory(media != null ? media.getFilePath() : null);
    }
    adapter = this.mCategoryAdapter;
    if (adapter != null) {
      ((BaseQuickAdapter)adapter).notifyDataSetChanged();
    }
    SelectionViewModel selectionViewModel = this.mMediaViewModel;
    if (selectionViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
    }
    selectionViewModel.getCurrentItem().setValue(media);
    if (media != null) {
      GalleryAnalytics.trackVideoChooseWhich((Context)getContext(), "素材库");
    }
  }
  
  /**
   * true calls loadMoreEnd, so the adapter stops asking for pages; false calls loadMoreComplete,
   * so the next scroll to the end can ask again.
   */
  private final void setLoadMoreStatus(boolean noMoreData)
  {
    Object adapter;
    if (noMoreData)
    {
      adapter = this.mCategoryAdapter;
      if (adapter != null) {
        ((BaseQuickAdapter)adapter).loadMoreEnd();
      }
    }
    else
    {
      adapter = this.mCategoryAdapter;
      if (adapter != null) {
        ((BaseQuickAdapter)adapter).loadMoreComplete();
      }
    }
  }
  
  /**
   * Must run after initViews, since it binds to mRecyclerView, and before loadFirstPage, so
   * results have an adapter to fill. The adapter starts with an empty list, has load-more enabled
   * with this fragment as listener, and uses a preload number of 20.
   */
  private final void setupAdapter()
  {
    this.mCategoryAdapter = new TemplateGalleryCategoryAdapter(new ArrayList());
    Object adapter = this.mCategoryAdapter;
    Intrinsics.checkNotNull(adapter);
    ((BaseQuickAdapter)adapter).setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener)this, null);
    adapter = this.mCategoryAdapter;
    Intrinsics.checkNotNull(adapter);
    ((BaseQuickAdapter)adapter).setLoadMoreView((LoadMoreView)new DefaultLoadMoreView());
    adapter = this.mCategoryAdapter;
    Intrinsics.checkNotNull(adapter);
    ((BaseQuickAdapter)adapter).setPreLoadNumber(20);
    adapter = this.mCategoryAdapter;
    Intrinsics.checkNotNull(adapter);
    ((BaseQuickAdapter)adapter).setEnableLoadMore(true);
    adapter = this.mCategoryAdapter;
    Intrinsics.checkNotNull(adapter);
    ((BaseQuickAdapter)adapter).bindToRecyclerView(this.mRecyclerView);
    adapter = this.mCategoryAdapter;
    if (adapter != null) {
      ((TemplateGalleryCategoryAdapter)adapter).setShowDownload(this.isDownload);
    }
  }
  
  /**
   * Clicks are resolved against the adapter's data at the moment they happen, so this can run
   * before setupAdapter; a click while the adapter is null is ignored.
   */
  private final void setupListeners()
  {
    RecyclerView recyclerView = this.mRecyclerView;
    if (recyclerView != null) {
      recyclerView.addOnItemTouchListener((RecyclerView.OnItemTouchListener)new OnItemClickListener()
      {
        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
        {
          super.onItemChildClick(adapter, view, position);
          // Only the preview icon opens PhotoPreviewActivity, with a GIF flag derived from the
          // file path; other child views do nothing here.
          if ((view != null) && (R.id.template_item_preview_icon == view.getId()))
          {
            if (TemplateGalleryCategoryFragment.this.mCategoryAdapter == null) {
              return;
            }
            TemplateGalleryCategoryAdapter categoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
            MediaModel media = null;
            if (categoryAdapter != null)
            {
              List data = (List)categoryAdapter.getData();
              if (data != null) {
                media = (MediaModel)data.get(position);
              }
            }
            PhotoPreviewActivity.Launcher launcher = PhotoPreviewActivity.launcher;
            FragmentActivity activity = TemplateGalleryCategoryFragment.this.getActivity();
            if (activity != null) {
              // mask 128 leaves the last flag at its default value
              PhotoPreviewActivity.Launcher.launchDefault(launcher, (Activity)activity,
                  MediaFileUtils.IsGifFileType(media != null ? media.getFilePath() : null), false,
                  media != null ? media.getFilePath() : null, media, view, 8001, false, 128, null);
            }
          }
        }
        
        @Override
        public void onSimpleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
        {
          Intrinsics.checkNotNullParameter(view, "view");
          MediaModel media = null;
          if (TemplateGalleryCategoryFragment.this.mCategoryAdapter == null) {
            return;
          }
          TemplateGalleryCategoryAdapter categoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
          if (categoryAdapter != null)
          {
            List data = (List)categoryAdapter.getData();
            if (data != null) {
              media = (MediaModel)data.get(position);
            }
          }
          // In download mode the item goes through handleMediaClick, which may download it first;
          // otherwise it is published unchanged, remote path included.
          if (TemplateGalleryCategoryFragment.this.isDownload)
          {
            TemplateGalleryCategoryFragment.this.handleMediaClick(media);
          }
          else
          {
            SelectionViewModel selectionViewModel = TemplateGalleryCategoryFragment.this.mMediaViewModel;
            if (selectionViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
            }
            selectionViewModel.getCurrentItem().setValue(media);
          }
          // Analytics are recorded here only for items whose source type is 0.
          if ((media != null) && (media.getSourceType() == 0)) {
            GalleryAnalytics.trackVideoChooseWhich((Context)TemplateGalleryCategoryFragment.this.getContext(), "素材库");
          }
        }
      });
    }
    // Retry on the empty view calls onRetryClick, which reloads through loadFirstPage.
    GalleryEmptyView emptyView = getEmptyView();
    if (emptyView != null)
    {
      emptyView.setMCallback((GalleryEmptyView.EmptyViewCallbacks.RetryCallback)this);
      return;
    }
  }
  
  /**
   * The dialog is built once per fragment instance. If getContext returns null, none is built and
   * nothing is shown.
   */
  private final void showDownloadDialog()
  {
    if (this.downloadDialog == null)
    {
      Context context = getContext();
      DownloadProgressDialog2 dialog;
      if (context != null) {
        dialog = new DownloadProgressDialog2(context);
      } else {
        dialog = null;
      }
      this.downloadDialog = dialog;
      if (dialog != null) {
        // Every dismissal, including those from selectMedia and onDownloadFailed, calls
        // cancelDownload on the downloader.
        dialog.setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener()
        {
          @Override
          public final void onDismiss(DialogInterface dialogInterface)
          {
            MediaDownloader downloader = TemplateGalleryCategoryFragment.this.mMediaDownloader;
            if (downloader != null) {
              downloader.cancelDownload();
            }
          }
        });
      }
    }
    DownloadProgressDialog2 dialog = this.downloadDialog;
    if (dialog != null) {
      dialog.show();
    }
  }
  
  /**
   * Called from onDestroyView.
   */
  @Override
  public void clearViewCache()
  {
    HashMap dataMap = this.categoryDataMap;
    if (dataMap != null) {
      dataMap.clear();
    }
  }
  
  /**
   * The error counts as nothing shown only when the adapter exists with an empty list; then
   * loading is marked failed and the empty view goes to state 3. With items already on screen, for
   * example 40 rows when page 3 fails, loading is marked ended and the empty view goes to state 0,
   * so paging stops.
   */
  @Override
  public void onCategoryError(String message)
  {
    LogUtilsV2.d("TemplateGalleryCategoryFragment : onCategoryItemListError error msg = " + message);
    TemplateGalleryCategoryAdapter categoryAdapter = this.mCategoryAdapter;
    boolean nothingShown;
    if ((categoryAdapter == null) || (categoryAdapter.getData() == null) || (((List)categoryAdapter.getData()).size() != 0)) {
      nothingShown = false;
    } else {
      nothingShown = true;
    }
    categoryAdapter = this.mCategoryAdapter;
    if (nothingShown)
    {
      if (categoryAdapter != null) {
        categoryAdapter.loadMoreFail();
      }
    }
    else if (categoryAdapter != null) {
      categoryAdapter.loadMoreEnd();
    }
    GalleryEmptyView emptyView = getEmptyView();
    if (emptyView != null)
    {
      int state;
      if (nothingShown) {
        state = 3;
      } else {
        state = 0;
      }
      emptyView.setState(state);
    }
  }
  
  /**
   * An empty page ends paging, and the empty view gets state 2 if the adapter holds no items or
   * state 0 otherwise. A non-empty page replaces the data when the adapter is empty and appends it
   * otherwise. For example, page 1 with 30 items sets 30 rows and page 2 with 30 more makes 60.
   * Paging then stays open, the empty view goes to state 0, and currentPage moves from 1 to 2,
   * then 3.
   */
  @Override
  public void onCategoryLoaded(ArrayList<MediaModel> list)
  {
    Intrinsics.checkNotNullParameter(list, "list");
    LogUtilsV2.d("TemplateGalleryCategoryFragment : onCategoryItemListSuccess info list null");
    Object adapter;
    boolean adapterEmpty;
    if (list.size() == 0)
    {
      adapter = this.mCategoryAdapter;
      if ((adapter == null) || (((BaseQuickAdapter)adapter).getData() == null) || (((List)((BaseQuickAdapter)adapter).getData()).size() != 0)) {
        adapterEmpty = false;
      } else {
        adapterEmpty = true;
      }
      GalleryEmptyView emptyView = getEmptyView();
      if (emptyView != null)
      {
        int state;
        if (adapterEmpty) {
          state = 2;
        } else {
          state = 0;
        }
        emptyView.setState(state);
      }
      boolean noMoreData;
      // Always true here, since this branch only runs for an empty list.
      if (list.size() != 0) {
        noMoreData = false;
      } else {
        noMoreData = true;
      }
      setLoadMoreStatus(noMoreData);
      return;
    }
    adapter = this.mCategoryAdapter;
    if ((adapter == null) || (((BaseQuickAdapter)adapter).getData() == null) || (((List)((BaseQuickAdapter)adapter).getData()).size() != 0)) {
      adapterEmpty = false;
    } else {
      adapterEmpty = true;
    }
    if (adapterEmpty)
    {
      adapter = this.mCategoryAdapter;
      if (adapter != null) {
        ((BaseQuickAdapter)adapter).setNewData((List)list);
      }
    }
    else
    {
      adapter = this.mCategoryAdapter;
      if (adapter != null) {
        ((BaseQuickAdapter)adapter).addData((Collection)list);
      }
    }
    SelectionViewModel selectionViewModel = this.mMediaViewModel;
    if (selectionViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
    }
    // Re-applies the selection order to the new rows, but only while the fragment is visible; the
    // observer from observeSelectedMedia covers later changes.
    HashMap modelPositions = (HashMap)selectionViewModel.getModelPositions().getValue();
    if ((modelPositions != null) && (isVisible()))
    {
      TemplateGalleryCategoryAdapter categoryAdapter = this.mCategoryAdapter;
      if (categoryAdapter != null) {
        categoryAdapter.updateOrders(modelPositions);
      }
    }
    setLoadMoreStatus(false);
    GalleryEmptyView emptyView = getEmptyView();
    if (emptyView != null) {
      emptyView.setState(0);
    }
    this.currentPage += 1;
  }
  
  /**
   * Reads the arguments set by newInstance, and checkNotNull throws when there are no arguments,
   * so the fragment must be created with them. The view model comes from the activity's
   * ViewModelStore, so every fragment of that activity gets the same SelectionViewModel.
   */
  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    bundle = getArguments();
    String id;
    if (bundle != null) {
      id = bundle.getString("id");
    } else {
      id = null;
    }
    this.mId = id;
    bundle = getArguments();
    Boolean downloadFlag = null;
    if (bundle != null) {
      downloadFlag = Boolean.valueOf(bundle.getBoolean("isDownload"));
    }
    Intrinsics.checkNotNull(downloadFlag);
    this.isDownload = downloadFlag.booleanValue();
    ViewModel viewModel = new ViewModelProvider((ViewModelStoreOwner)requireActivity()).get(SelectionViewModel.class);
    Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(requir\u2026ectViewModel::class.java]");
    this.mMediaViewModel = ((SelectionViewModel)viewModel);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.gallery_template_category_fragment, container, false);
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    clearViewCache();
  }
  
  @Override
  public void onLoadMoreRequested()
  {
    refresh();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onRetryClick()
  {
    loadFirstPage();
  }
  
  /**
   * Runs on each view creation, so a recreated view starts again from page 1 with a new adapter,
   * controller and downloader.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);
    this.currentPage = 1;
    initViews(view);
    setupListeners();
    setupAdapter();
    loadFirstPage();
    observeSelectedMedia();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker)
    {
      this();
    }
    
    /**
     * Packs the category id and download flag under the keys that onCreate reads.
     */
    public final TemplateGalleryCategoryFragment newInstance(String id, boolean isDownload)
    {
      TemplateGalleryCategoryFragment fragment = new TemplateGalleryCategoryFragment();
      Bundle args = new Bundle();
      args.putString("id", id);
      args.putBoolean("isDownload", isDownload);
      Unit localUnit = Unit.INSTANCE;
      fragment.setArguments(args);
      return fragment;
    }
  }
}
