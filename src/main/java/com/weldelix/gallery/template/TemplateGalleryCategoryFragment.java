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

/**
 * Shows one template category as a paged grid. Pages are loaded by the "id" argument, and the
 * chosen item is published to the activity-scoped SelectionViewModel. In download mode, remote
 * items are fetched before they are selected.
 */
public final class TemplateGalleryCategoryFragment
  extends BaseEmptyFragment
  implements TemplateGalleryController.Companion.CategoryListListener, GalleryEmptyView.EmptyViewCallbacks.RetryCallback, BaseQuickAdapter.RequestLoadMoreListener
{
  public static final Companion Companion = new Companion(null);
  private HashMap categoryDataMap;
  /**
   * Next page to request, starting at 1. It advances only after a non-empty page arrives, so an
   * empty page or an error leaves it on the same page for the next load or retry.
   */
  private int currentPage = 1;
  /**
   * Only a ready media leads to selection. A failure just closes the progress dialog.
   */
  private final MediaDownloader.DownloadListener2 downloadCallback = (MediaDownloader.DownloadListener2)new MediaDownloader.DownloadListener2()
  {
    @Override
    public void onDownloadFailed(String paramAnonymousString)
    {
      Intrinsics.checkNotNullParameter(paramAnonymousString, "url");
      TemplateGalleryCategoryFragment.this.dismissDownloadDialog();
      LogUtilsV2.d("TemplateGalleryCategoryFragment : DownloadCallback onFail url = " + paramAnonymousString);
    }
    
    @Override
    public void onDownloadProgress(String paramAnonymousString, int paramAnonymousInt)
    {
      Intrinsics.checkNotNullParameter(paramAnonymousString, "url");
      // Progress is dropped when no dialog was created, for example when the fragment had no
      // context.
      DownloadProgressDialog2 localDownloadProgressDialog2 = TemplateGalleryCategoryFragment.this.downloadDialog;
      if (localDownloadProgressDialog2 != null) {
        localDownloadProgressDialog2.updateProgress(paramAnonymousInt);
      }
    }
    
    @Override
    public void onMediaReady(MediaModel paramAnonymousMediaModel)
    {
      TemplateGalleryCategoryFragment.this.selectMedia(paramAnonymousMediaModel);
    }
  };
  private DownloadProgressDialog2 downloadDialog;
  private boolean isDownload;
  private TemplateGalleryCategoryAdapter mCategoryAdapter;
  private String mId;
  private MediaDownloader mMediaDownloader;
  private SelectionViewModel mMediaViewModel;
  private RecyclerView mRecyclerView;
  private TemplateGalleryController mTemplateRepository;
  
  /**
   * Dismissing also fires the dismiss listener set in showDownloadDialog, which cancels the
   * downloader.
   */
  private final void dismissDownloadDialog()
  {
    DownloadProgressDialog2 localDownloadProgressDialog2 = this.downloadDialog;
    if (localDownloadProgressDialog2 != null) {
      localDownloadProgressDialog2.dismiss();
    }
  }
  
  /**
   * Null items and items with an empty path are ignored. A URL path is downloaded first and
   * selected from onMediaReady. Any other path is selected at once.
   */
  private final void handleMediaClick(MediaModel paramMediaModel)
  {
    if (paramMediaModel != null)
    {
      if (TextUtils.isEmpty((CharSequence)paramMediaModel.getFilePath())) {
        return;
      }
      if (GalleryUtils.isUrl(paramMediaModel.getFilePath()))
      {
        showDownloadDialog();
        MediaDownloader localMediaDownloader = this.mMediaDownloader;
        if (localMediaDownloader != null)
        {
          localMediaDownloader.resolveMedia(getContext(), paramMediaModel, null, this.downloadCallback);
          return;
        }
      }
      else
      {
        selectMedia(paramMediaModel);
      }
    }
  }
  
  /**
   * The controller and downloader are created here, so refresh and downloads do nothing before the
   * view exists. The list gets a uniform 4 dp spacing.
   */
  private final void initViews(View paramView)
  {
    RecyclerView localRecyclerView = (RecyclerView)paramView.findViewById(R.id.gallery_template_item_recyclerview);
    this.mRecyclerView = localRecyclerView;
    if (localRecyclerView != null) {
      SpacingExtensionsKt.addUniformSpacing((RecyclerView)localRecyclerView, DimenKt.dpToPixels(4));
    }
    setEmptyView((GalleryEmptyView)paramView.findViewById(R.id.gallery_template_item_empty));
    this.mTemplateRepository = new TemplateGalleryController();
    this.mMediaDownloader = new MediaDownloader();
  }
  
  /**
   * Retry also comes here. It re-requests currentPage as it stands, not page 1.
   */
  private final void loadFirstPage()
  {
    GalleryEmptyView localGalleryEmptyView = getEmptyView();
    if (localGalleryEmptyView != null) {
      localGalleryEmptyView.setState(1);
    }
    refresh();
  }
  
  /**
   * This observes the fragment view lifecycle, so it ends with the view. It reads mCategoryAdapter on each
   * change, so updates reach whichever adapter is current and are skipped while it is null.
   */
  private final void observeSelectedMedia()
  {
    FragmentActivity localFragmentActivity = getActivity();
    if (localFragmentActivity != null)
    {
      SelectionViewModel localSelectionViewModel = this.mMediaViewModel;
      if (localSelectionViewModel == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
      }
      localSelectionViewModel.getModelPositions().observe((LifecycleOwner)getViewLifecycleOwner(), (Observer)new Observer()
      {
        @Override
        public void onChanged(Object paramAnonymousObject)
        {
          updateAdapter((HashMap)paramAnonymousObject);
        }
        
        public final void updateAdapter(HashMap<MediaModel, SparseIntArray> paramAnonymousHashMap)
        {
          TemplateGalleryCategoryAdapter localTemplateGalleryCategoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
          if (localTemplateGalleryCategoryAdapter != null)
          {
            Intrinsics.checkNotNullExpressionValue(paramAnonymousHashMap, "it");
            localTemplateGalleryCategoryAdapter.updateOrders(paramAnonymousHashMap);
          }
        }
      });
    }
  }
  
  /**
   * Language and country code are read from the global config on every call, so a change applies
   * to the next page request. Nothing is sent before initViews has created the controller.
   */
  private final void refresh()
  {
    GalleryManager localGalleryManager = GalleryManager.getInstance();
    Intrinsics.checkNotNullExpressionValue(localGalleryManager, "GalleryClient.getInstance()");
    GalleryConfig localGalleryConfig = localGalleryManager.getConfig();
    TemplateGalleryController localTemplateGalleryController = this.mTemplateRepository;
    if (localTemplateGalleryController != null)
    {
      String str1 = this.mId;
      int i = this.currentPage;
      Intrinsics.checkNotNullExpressionValue(localGalleryConfig, "gallerySetting");
      localTemplateGalleryController.loadCategoryList(str1, i, localGalleryConfig.getLanguage(), localGalleryConfig.getCountryCode(), (TemplateGalleryController.Companion.CategoryListListener)this);
    }
  }
  
  /**
   * Marks the item by its file path, redraws the whole list, then publishes it as the current
   * item. A null model passes a null path and a null current item, and it is not tracked.
   */
  private final void selectMedia(MediaModel paramMediaModel)
  {
    dismissDownloadDialog();
    Object localObject = this.mCategoryAdapter;
    if (localObject != null) {
      ((TemplateGalleryCategoryAdapter)localObject).setCategory(paramMediaModel != null ? paramMediaModel.getFilePath() : null);
    }
    localObject = this.mCategoryAdapter;
    if (localObject != null) {
      ((BaseQuickAdapter)localObject).notifyDataSetChanged();
    }
    SelectionViewModel localSelectionViewModel = this.mMediaViewModel;
    if (localSelectionViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
    }
    localSelectionViewModel.getCurrentItem().setValue(paramMediaModel);
    if (paramMediaModel != null) {
      GalleryAnalytics.trackVideoChooseWhich((Context)getContext(), "素材库");
    }
  }
  
  /**
   * True means there are no more pages. False means this page finished and more may follow.
   */
  private final void setLoadMoreStatus(boolean paramBoolean)
  {
    Object localObject;
    if (paramBoolean)
    {
      localObject = this.mCategoryAdapter;
      if (localObject != null) {
        ((BaseQuickAdapter)localObject).loadMoreEnd();
      }
    }
    else
    {
      localObject = this.mCategoryAdapter;
      if (localObject != null) {
        ((BaseQuickAdapter)localObject).loadMoreComplete();
      }
    }
  }
  
  private final void setupAdapter()
  {
    // The adapter starts empty, so the first non-empty page goes through setNewData in
    // onCategoryLoaded.
    this.mCategoryAdapter = new TemplateGalleryCategoryAdapter(new ArrayList());
    Object localObject = this.mCategoryAdapter;
    Intrinsics.checkNotNull(localObject);
    ((BaseQuickAdapter)localObject).setOnLoadMoreListener((BaseQuickAdapter.RequestLoadMoreListener)this, null);
    localObject = this.mCategoryAdapter;
    Intrinsics.checkNotNull(localObject);
    ((BaseQuickAdapter)localObject).setLoadMoreView((LoadMoreView)new DefaultLoadMoreView());
    localObject = this.mCategoryAdapter;
    Intrinsics.checkNotNull(localObject);
    ((BaseQuickAdapter)localObject).setPreLoadNumber(20);
    localObject = this.mCategoryAdapter;
    Intrinsics.checkNotNull(localObject);
    ((BaseQuickAdapter)localObject).setEnableLoadMore(true);
    localObject = this.mCategoryAdapter;
    // This needs mRecyclerView from initViews, so it must run after it in onViewCreated.
    Intrinsics.checkNotNull(localObject);
    ((BaseQuickAdapter)localObject).bindToRecyclerView(this.mRecyclerView);
    localObject = this.mCategoryAdapter;
    if (localObject != null) {
      ((TemplateGalleryCategoryAdapter)localObject).setShowDownload(this.isDownload);
    }
  }
  
  private final void setupListeners()
  {
    RecyclerView localRecyclerView = this.mRecyclerView;
    if (localRecyclerView != null) {
      localRecyclerView.addOnItemTouchListener((RecyclerView.OnItemTouchListener)new OnItemClickListener()
      {
        @Override
        public void onItemChildClick(BaseQuickAdapter<?, ?> paramAnonymousBaseQuickAdapter, View paramAnonymousView, int paramAnonymousInt)
        {
          super.onItemChildClick(paramAnonymousBaseQuickAdapter, paramAnonymousView, paramAnonymousInt);
          // Only the preview icon opens the preview. Other child views are ignored.
          if ((paramAnonymousView != null) && (R.id.template_item_preview_icon == paramAnonymousView.getId()))
          {
            if (TemplateGalleryCategoryFragment.this.mCategoryAdapter == null) {
              return;
            }
            TemplateGalleryCategoryAdapter localTemplateGalleryCategoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
            MediaModel localMediaModel = null;
            if (localTemplateGalleryCategoryAdapter != null)
            {
              List localList = (List)localTemplateGalleryCategoryAdapter.getData();
              if (localList != null) {
                // get throws if the position is outside the current data.
                localMediaModel = (MediaModel)localList.get(paramAnonymousInt);
              }
            }
            PhotoPreviewActivity.Launcher localLauncher = PhotoPreviewActivity.launcher;
            FragmentActivity localFragmentActivity = TemplateGalleryCategoryFragment.this.getActivity();
            // Request code 8001. The GIF flag comes from the item's file path.
            if (localFragmentActivity != null) {
              // mask 128 leaves the last flag at its default value
              PhotoPreviewActivity.Launcher.launchDefault(localLauncher, (Activity)localFragmentActivity,
                  MediaFileUtils.IsGifFileType(localMediaModel != null ? localMediaModel.getFilePath() : null), false,
                  localMediaModel != null ? localMediaModel.getFilePath() : null, localMediaModel, paramAnonymousView, 8001, false, 128, null);
            }
          }
        }
        
        @Override
        public void onSimpleItemClick(BaseQuickAdapter<?, ?> paramAnonymousBaseQuickAdapter, View paramAnonymousView, int paramAnonymousInt)
        {
          Intrinsics.checkNotNullParameter(paramAnonymousView, "view");
          MediaModel localMediaModel = null;
          if (TemplateGalleryCategoryFragment.this.mCategoryAdapter == null) {
            return;
          }
          TemplateGalleryCategoryAdapter localTemplateGalleryCategoryAdapter = TemplateGalleryCategoryFragment.this.mCategoryAdapter;
          if (localTemplateGalleryCategoryAdapter != null)
          {
            List localList = (List)localTemplateGalleryCategoryAdapter.getData();
            if (localList != null) {
              localMediaModel = (MediaModel)localList.get(paramAnonymousInt);
            }
          }
          // Download mode may fetch a remote item before selecting it. Otherwise the model, even
          // one with a URL path, is published as is, with no mark or redraw.
          if (TemplateGalleryCategoryFragment.this.isDownload)
          {
            TemplateGalleryCategoryFragment.this.handleMediaClick(localMediaModel);
          }
          else
          {
            SelectionViewModel localSelectionViewModel = TemplateGalleryCategoryFragment.this.mMediaViewModel;
            if (localSelectionViewModel == null) {
              Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
            }
            localSelectionViewModel.getCurrentItem().setValue(localMediaModel);
          }
          // Only source type 0 is tracked here. In download mode, selectMedia tracks as well.
          if ((localMediaModel != null) && (localMediaModel.getSourceType() == 0)) {
            GalleryAnalytics.trackVideoChooseWhich((Context)TemplateGalleryCategoryFragment.this.getContext(), "素材库");
          }
        }
      });
    }
    GalleryEmptyView localGalleryEmptyView = getEmptyView();
    if (localGalleryEmptyView != null)
    {
      // Lets the empty view's retry action call onRetryClick.
      localGalleryEmptyView.setMCallback((GalleryEmptyView.EmptyViewCallbacks.RetryCallback)this);
      return;
    }
  }
  
  /**
   * The dialog is created once and reused. Without a context none is made, and the download still
   * runs without progress shown.
   */
  private final void showDownloadDialog()
  {
    if (this.downloadDialog == null)
    {
      Context localContext = getContext();
      DownloadProgressDialog2 localDownloadProgressDialog2;
      if (localContext != null) {
        localDownloadProgressDialog2 = new DownloadProgressDialog2(localContext);
      } else {
        localDownloadProgressDialog2 = null;
      }
      this.downloadDialog = localDownloadProgressDialog2;
      if (localDownloadProgressDialog2 != null) {
        // Closing the dialog, whether by the user or by dismissDownloadDialog, cancels the running
        // download.
        localDownloadProgressDialog2.setOnDismissListener((DialogInterface.OnDismissListener)new DialogInterface.OnDismissListener()
        {
          @Override
          public final void onDismiss(DialogInterface paramAnonymousDialogInterface)
          {
            MediaDownloader localMediaDownloader = TemplateGalleryCategoryFragment.this.mMediaDownloader;
            if (localMediaDownloader != null) {
              localMediaDownloader.cancelDownload();
            }
          }
        });
      }
    }
    DownloadProgressDialog2 localDownloadProgressDialog2 = this.downloadDialog;
    if (localDownloadProgressDialog2 != null) {
      localDownloadProgressDialog2.show();
    }
  }
  
  /**
   * Only categoryDataMap is cleared. The adapter's list data is kept.
   */
  @Override
  public void clearViewCache()
  {
    HashMap localHashMap = this.categoryDataMap;
    if (localHashMap != null) {
      localHashMap.clear();
    }
  }
  
  @Override
  public void onCategoryError(String paramString)
  {
    LogUtilsV2.d("TemplateGalleryCategoryFragment : onCategoryItemListError error msg = " + paramString);
    TemplateGalleryCategoryAdapter localTemplateGalleryCategoryAdapter = this.mCategoryAdapter;
    boolean bool;
    // An error with nothing shown yet makes load-more fail and the empty view show state 3. With
    // items already shown, or with no adapter, load-more ends and state 0 keeps the list visible.
    if ((localTemplateGalleryCategoryAdapter == null) || (localTemplateGalleryCategoryAdapter.getData() == null) || (((List)localTemplateGalleryCategoryAdapter.getData()).size() != 0)) {
      bool = false;
    } else {
      bool = true;
    }
    localTemplateGalleryCategoryAdapter = this.mCategoryAdapter;
    if (bool)
    {
      if (localTemplateGalleryCategoryAdapter != null) {
        localTemplateGalleryCategoryAdapter.loadMoreFail();
      }
    }
    else if (localTemplateGalleryCategoryAdapter != null) {
      localTemplateGalleryCategoryAdapter.loadMoreEnd();
    }
    GalleryEmptyView localGalleryEmptyView = getEmptyView();
    if (localGalleryEmptyView != null)
    {
      int i;
      if (bool) {
        i = 3;
      } else {
        i = 0;
      }
      localGalleryEmptyView.setState(i);
    }
  }
  
  @Override
  public void onCategoryLoaded(ArrayList<MediaModel> paramArrayList)
  {
    Intrinsics.checkNotNullParameter(paramArrayList, "list");
    LogUtilsV2.d("TemplateGalleryCategoryFragment : onCategoryItemListSuccess info list null");
    Object localObject;
    boolean bool;
    // An empty page ends load-more. The empty view shows state 2 only if nothing was loaded
    // before; otherwise state 0 keeps earlier pages. currentPage is not advanced.
    if (paramArrayList.size() == 0)
    {
      localObject = this.mCategoryAdapter;
      if ((localObject == null) || (((BaseQuickAdapter)localObject).getData() == null) || (((List)((BaseQuickAdapter)localObject).getData()).size() != 0)) {
        bool = false;
      } else {
        bool = true;
      }
      GalleryEmptyView localGalleryEmptyView = getEmptyView();
      if (localGalleryEmptyView != null)
      {
        int i;
        if (bool) {
          i = 2;
        } else {
          i = 0;
        }
        localGalleryEmptyView.setState(i);
      }
      boolean bool2;
      if (paramArrayList.size() != 0) {
        bool2 = false;
      } else {
        bool2 = true;
      }
      setLoadMoreStatus(bool2);
      return;
    }
    localObject = this.mCategoryAdapter;
    if ((localObject == null) || (((BaseQuickAdapter)localObject).getData() == null) || (((List)((BaseQuickAdapter)localObject).getData()).size() != 0)) {
      bool = false;
    } else {
      bool = true;
    }
    // The first page replaces the adapter's data. Later pages are appended.
    if (bool)
    {
      localObject = this.mCategoryAdapter;
      if (localObject != null) {
        ((BaseQuickAdapter)localObject).setNewData((List)paramArrayList);
      }
    }
    else
    {
      localObject = this.mCategoryAdapter;
      if (localObject != null) {
        ((BaseQuickAdapter)localObject).addData((Collection)paramArrayList);
      }
    }
    SelectionViewModel localSelectionViewModel = this.mMediaViewModel;
    if (localSelectionViewModel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mMediaViewModel");
    }
    HashMap localHashMap = (HashMap)localSelectionViewModel.getModelPositions().getValue();
    // Selection orders are reapplied to new items only while the fragment is visible. Otherwise
    // they wait for the next change seen in observeSelectedMedia.
    if ((localHashMap != null) && (isVisible()))
    {
      TemplateGalleryCategoryAdapter localTemplateGalleryCategoryAdapter = this.mCategoryAdapter;
      if (localTemplateGalleryCategoryAdapter != null) {
        localTemplateGalleryCategoryAdapter.updateOrders(localHashMap);
      }
    }
    setLoadMoreStatus(false);
    GalleryEmptyView localGalleryEmptyView = getEmptyView();
    if (localGalleryEmptyView != null) {
      localGalleryEmptyView.setState(0);
    }
    // The page is advanced last, after it has been added to the adapter.
    this.currentPage += 1;
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    paramBundle = getArguments();
    String str;
    if (paramBundle != null) {
      str = paramBundle.getString("id");
    } else {
      str = null;
    }
    this.mId = str;
    paramBundle = getArguments();
    Boolean localBoolean = null;
    if (paramBundle != null) {
      localBoolean = Boolean.valueOf(paramBundle.getBoolean("isDownload"));
    }
    // Null arguments throw here. A missing key reads as false.
    Intrinsics.checkNotNull(localBoolean);
    this.isDownload = localBoolean.booleanValue();
    // Scoped to the activity, so sibling category fragments share the same selection.
    ViewModel localViewModel = new ViewModelProvider((ViewModelStoreOwner)requireActivity()).get(SelectionViewModel.class);
    Intrinsics.checkNotNullExpressionValue(localViewModel, "ViewModelProvider(requir\u2026ectViewModel::class.java]");
    this.mMediaViewModel = ((SelectionViewModel)localViewModel);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    Intrinsics.checkNotNullParameter(paramLayoutInflater, "inflater");
    return paramLayoutInflater.inflate(R.layout.gallery_template_category_fragment, paramViewGroup, false);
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
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    Intrinsics.checkNotNullParameter(paramView, "view");
    super.onViewCreated(paramView, paramBundle);
    // Paging restarts at page 1 for each new view. initViews must run first, because it creates
    // the list, controller and downloader that setupAdapter and loadFirstPage need.
    this.currentPage = 1;
    initViews(paramView);
    setupListeners();
    setupAdapter();
    loadFirstPage();
    observeSelectedMedia();
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker paramDefaultConstructorMarker)
    {
      this();
    }
    
    /**
     * The id picks the category to page through. isDownload turns on download-before-select and
     * the adapter's download display.
     */
    public final TemplateGalleryCategoryFragment newInstance(String paramString, boolean paramBoolean)
    {
      TemplateGalleryCategoryFragment localTemplateGalleryCategoryFragment = new TemplateGalleryCategoryFragment();
      Bundle localBundle = new Bundle();
      localBundle.putString("id", paramString);
      localBundle.putBoolean("isDownload", paramBoolean);
      Unit localUnit = Unit.INSTANCE;
      localTemplateGalleryCategoryFragment.setArguments(localBundle);
      return localTemplateGalleryCategoryFragment;
    }
  }
}
