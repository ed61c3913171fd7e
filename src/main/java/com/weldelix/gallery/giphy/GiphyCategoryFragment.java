/*
 * Shows one Giphy content type as a paged grid of MediaModel items inside the gallery. The type
 * and the search-mode flag come from the fragment arguments and are read lazily. The GiphyCenter
 * built from that type fetches pages, either with a keyword or without one. Each page arrives
 * through a three-argument callback, and appendResults turns it into MediaModel rows, reusing a
 * matching database record where one exists, before it notifies the RecyclerView adapter. In
 * search mode a tapped item goes back to the calling activity as its result instead of through the
 * base class handling.
 */
package com.weldelix.gallery.giphy;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.BaseCategoryFragment;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.model.GalleryDef;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.giphy.GiphyCenter;
import com.weldelix.mediasourcelib.model.GifModel;
import com.weldelix.mediasourcelib.model.ImageBean;
import com.weldelix.mediasourcelib.model.ImagesBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class GiphyCategoryFragment extends BaseCategoryFragment {

   /**
    * Each lazy runs its function once, on first access. The type and search-flag lazies call
    * requireArguments, so reading them before arguments are set throws.
    */
   private final Lazy typeLazy;
   private final Lazy giphyCenterLazy;
   private final Lazy fromSearchLazy;
   /**
    * Keyword sent with search requests. onViewCreated fills it from the search activity's query,
    * or setSearchKeyword sets it; a blank keyword stops the initial load in search mode.
    */
   private String searchKeyword = "";
   /**
    * Returned as the source name and not reassigned in this class.
    */
   private String title = "Giphy";
   private HashMap viewCache;
   public static final GiphyCategoryFragment.Companion factory = new GiphyCategoryFragment.Companion((DefaultConstructorMarker)null);

   /**
    * Static bridges let the nested lazy and callback classes reach private members: typeOf feeds
    * the GiphyCenter constructor, and forwardLoadResult hands a fetched page to appendResults.
    */
   public static final int typeOf(GiphyCategoryFragment fragment) {
      return fragment.getType();
   }

   public static final void forwardLoadResult(GiphyCategoryFragment fragment, ArrayList dataList, boolean firstPage, boolean success) {
      fragment.appendResults(dataList, firstPage, success);
   }

   private final GiphyCenter getGiphyCenter() {
      return (GiphyCenter)this.giphyCenterLazy.getValue();
   }

   private final boolean isFromSearch() {
      return ((Boolean)this.fromSearchLazy.getValue()).booleanValue();
   }

   private final int getType() {
      return ((Number)this.typeLazy.getValue()).intValue();
   }

   /**
    * Takes effect on the next loadMore; it does not reload by itself.
    */
   public final void setSearchKeyword(String searchKeyword) {
      Intrinsics.checkNotNullParameter(searchKeyword, "<set-?>");
      this.searchKeyword = searchKeyword;
   }

   public void clearOrderMap() {
      HashMap viewCache = this.viewCache;
      if (viewCache != null) {
         viewCache.clear();
      }

   }

   @Override
   protected void reloadData() {
      // Restarts from the first page: calls initSearch on the center, empties the list, tells the
      // adapter everything changed, then shows loading and requests a page.
      this.getGiphyCenter().initSearch();
      this.getMediaList().clear();
      RecyclerView.Adapter adapter = this.getMRecyclerView().getAdapter();
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

      this.showLoading();
      this.loadMore();
   }

   @Override
   protected void loadMore() {
      // Once the center reports no further pages, no request is made, so neither finishLoadMore
      // nor any state change runs for this call.
      if (!this.getGiphyCenter().getHasMore()) {
         return;
      }

      // Search mode sends the current keyword; otherwise pages are fetched without one. Both
      // callbacks route the page to appendResults.
      if (this.isFromSearch()) {
         this.getGiphyCenter().getMoreSearchInfo(this.searchKeyword, (Function3)(new SearchResultCallback(this)));
      } else {
         this.getGiphyCenter().getMoreInfo((Function3)(new MoreResultCallback(this)));
      }
   }

   /**
    * dataList is one fetched page, and firstPage and success come from the center. A non-empty
    * page is appended and ends in content state; an empty first page shows the empty or error
    * state; an empty later page only finishes the load-more.
    */
   private final void appendResults(ArrayList<GifModel> dataList, boolean firstPage, boolean success) {
      Collection<GifModel> collection = dataList;
      if (collection != null && !collection.isEmpty()) {
         // Index of the last existing row, taken before adding, so the insert range starts right
         // after it. For example, 20 rows give 19, and the new rows are announced from position
         // 20.
         int lastIndex = this.getMediaList().size() - 1;
         ArrayList<MediaModel> mediaList = this.getMediaList();
         Collection<MediaModel> mediaModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dataList, 10));

         for (GifModel gifModel : dataList) {
            // Cover URL is the specific image's URL passed through getUrlWithoutParams on the
            // images object; it is null when the GIF has no images.
            ImagesBean images = gifModel.getImages();
            String coverUrl;
            if (images != null) {
               ImagesBean specificImages = gifModel.getImages();
               ImageBean specificImage;
               String specificUrl;
               if (specificImages != null && (specificImage = specificImages.getSpecificImage()) != null) {
                  specificUrl = specificImage.getUrl();
               } else {
                  specificUrl = null;
               }

               coverUrl = images.getUrlWithoutParams(specificUrl);
            } else {
               coverUrl = null;
            }

            // File path is the original image's URL, likewise passed through getUrlWithoutParams;
            // it stays null without images.
            String filePath = null;
            ImagesBean originImages = gifModel.getImages();
            if (originImages != null) {
               ImagesBean imagesForOrigin = gifModel.getImages();
               if (imagesForOrigin != null) {
                  ImageBean originImage = imagesForOrigin.getOriginImage();
                  if (originImage != null) {
                     filePath = originImage.getUrl();
                  }
               }

               filePath = originImages.getUrlWithoutParams(filePath);
            }

            // Source type 0 is looked up among stored videos and any other value among stored
            // images, both by this raw path.
            int sourceType = GalleryDef.getSourceType(filePath);
            MediaModel mediaModel;
            if (sourceType == 0) {
               mediaModel = MediaDbFacade.getVideoByRawPath(filePath);
            } else {
               mediaModel = MediaDbFacade.getImageByRawPath(filePath);
            }

            // A stored record with a non-empty file path is reused, so the item appears with its
            // stored data; its source type is recomputed from that stored path.
            if (mediaModel != null && !TextUtils.isEmpty((CharSequence)mediaModel.getFilePath())) {
               mediaModel.setSourceType(GalleryDef.getSourceType(mediaModel.getFilePath()));
            } else {
               // Otherwise a network-only model is built and flagged for download. Width and
               // height fall back to 0 when the specific image is missing, and getItemRatio turns
               // that into a square cell.
               mediaModel = new MediaModel();
               mediaModel.setId(gifModel.getId());
               mediaModel.setNetCoverUrl(coverUrl);
               mediaModel.setFilePath(filePath);
               ImagesBean widthImages = gifModel.getImages();
               ImageBean widthImage;
               int width;
               if (widthImages != null && (widthImage = widthImages.getSpecificImage()) != null) {
                  width = widthImage.getWidth();
               } else {
                  width = 0;
               }

               mediaModel.setWidth(width);
               ImagesBean heightImages = gifModel.getImages();
               ImageBean heightImage;
               int height;
               if (heightImages != null && (heightImage = heightImages.getSpecificImage()) != null) {
                  height = heightImage.getHeight();
               } else {
                  height = 0;
               }

               mediaModel.setHeight(height);
               mediaModel.setSourceType(sourceType);
               mediaModel.setNeedDownload(true);
            }

            // Exactly one model is added per GifModel, so dataList.size() below equals the number
            // of rows added.
            mediaModels.add(mediaModel);
         }

         mediaList.addAll((Collection)((List)mediaModels));
         // With two or more old rows, only the new range is announced; with zero or one row
         // (lastIndex -1 or 0), the whole adapter is refreshed.
         if (lastIndex > 0) {
            RecyclerView.Adapter adapter = this.getMRecyclerView().getAdapter();
            if (adapter != null) {
               adapter.notifyItemRangeInserted(lastIndex + 1, dataList.size());
            }
         } else {
            RecyclerView.Adapter adapter = this.getMRecyclerView().getAdapter();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
         }
      } else if (firstPage) {
         if (success) {
            this.showEmptyState();
         } else {
            this.showErrorState();
         }

         this.finishLoadMore(success, this.getGiphyCenter().getHasMore());
         return;
      }

      // Reached for non-empty pages and for empty later pages.
      this.finishLoadMore(success, this.getGiphyCenter().getHasMore());
      this.showContentState();
   }

   @Override
   protected String getSourceName() {
      return this.title;
   }

   @Override
   protected void onItemSelected(MediaModel item) {
      Intrinsics.checkNotNullParameter(item, "item");
      // In search mode the item is put into the result intent as a Parcelable under selectItem,
      // the result is set to -1 (RESULT_OK) and the activity finishes. onActivityResult reads the
      // same key.
      if (this.isFromSearch()) {
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("selectItem", (Parcelable)item);
            Unit unit = Unit.INSTANCE;
            activity.setResult(-1, intent);
         }

         activity = this.getActivity();
         if (activity != null) {
            activity.finish();
         }

      } else {
         super.onItemSelected(item);
      }
   }

   @Override
   protected float getItemRatio(MediaModel item) {
      Intrinsics.checkNotNullParameter(item, "item");
      int width = item.getWidth();
      int height = item.getHeight();
      float ratio;
      // Width over height sets the cell shape; for example, 480x270 gives about 1.78. A missing or
      // zero dimension gives 1.0.
      if (width > 0 && height > 0) {
         ratio = (float)width / height;
      } else {
         ratio = 1.0F;
      }

      return ratio;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // 14736 is the request code used to open GiphySearchActivity
      if (requestCode == 14736 && resultCode == -1 && data != null) {
         MediaModel selected = (MediaModel)data.getParcelableExtra("selectItem");
         if (selected != null) {
            // The returned item is matched by id against the loaded rows, so a loaded instance is
            // preferred; with no match, the returned object itself is selected.
            Iterator iterator = ((Iterable)this.getMediaList()).iterator();

            Object match;
            do {
               if (!iterator.hasNext()) {
                  match = null;
                  break;
               }

               match = iterator.next();
            } while (!Intrinsics.areEqual(((MediaModel)match).getId(), selected.getId()));

            MediaModel existing = (MediaModel)match;
            this.onItemSelected(existing != null ? existing : selected);
            return;
         }

      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      return inflater.inflate(R.layout.gallery_giphy_fragment_giphy_category, container, false);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearOrderMap();
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      FragmentActivity activity = this.getActivity();
      // Only GiphySearchActivity supplies a query. Any other host, or a null query, leaves the
      // keyword empty.
      GiphySearchActivity searchActivity = (GiphySearchActivity)(!(activity instanceof GiphySearchActivity) ? null : activity);
      String query;
      if (searchActivity == null || (query = searchActivity.getQuery()) == null) {
         query = "";
      }

      this.searchKeyword = query;
      // Outside search mode the first page loads right away. In search mode it loads only when the
      // keyword has non-whitespace text, so an empty search screen sends no request.
      if (!this.isFromSearch() || this.isFromSearch() && !StringsKt.isBlank((CharSequence)this.searchKeyword)) {
         this.refresh(true);
      }

   }

   public final void refresh(boolean force) {
      // force always reloads. Without it, a reload happens only while the list is empty, so a
      // filled page keeps its rows.
      if (force || !force && this.getMediaList().isEmpty()) {
         this.reloadData();
      }

   }

   /**
    * The lazies are created here but evaluated on first use, so arguments must be present by then.
    */
   public GiphyCategoryFragment() {
      this.typeLazy = LazyKt.lazy((Function0)(new TypeArgLazy()));
      this.giphyCenterLazy = LazyKt.lazy((Function0)(new GiphyCenterLazy()));
      this.fromSearchLazy = LazyKt.lazy((Function0)(new FromSearchLazy()));
   }

   /**
    * Adapts the center's three-argument callback to appendResults for keyword searches. invoke
    * unboxes the two Booleans and returns Unit.
    */
   static final class SearchResultCallback extends FunctionReferenceImpl implements Function3 {
      SearchResultCallback(GiphyCategoryFragment fragment) {
         super(3, fragment, GiphyCategoryFragment.class, "onLoadMoreResult", "onLoadMoreResult(Ljava/util/ArrayList;ZZ)V", 0);
      }

      public final void onResult(ArrayList<GifModel> dataList, boolean firstPage, boolean success) {
         Intrinsics.checkNotNullParameter(dataList, "p1");
         GiphyCategoryFragment.forwardLoadResult((GiphyCategoryFragment)this.receiver, dataList, firstPage, success);
      }

      @Override
      public Object invoke(Object dataList, Object firstPage, Object success) {
         this.onResult((ArrayList)dataList, (Boolean)firstPage, (Boolean)success);
         return Unit.INSTANCE;
      }
   }

   /**
    * Same adapter, used for pages fetched without a keyword.
    */
   static final class MoreResultCallback extends FunctionReferenceImpl implements Function3 {
      MoreResultCallback(GiphyCategoryFragment fragment) {
         super(3, fragment, GiphyCategoryFragment.class, "onLoadMoreResult", "onLoadMoreResult(Ljava/util/ArrayList;ZZ)V", 0);
      }

      public final void onResult(ArrayList<GifModel> dataList, boolean firstPage, boolean success) {
         Intrinsics.checkNotNullParameter(dataList, "p1");
         GiphyCategoryFragment.forwardLoadResult((GiphyCategoryFragment)this.receiver, dataList, firstPage, success);
      }

      @Override
      public Object invoke(Object dataList, Object firstPage, Object success) {
         this.onResult((ArrayList)dataList, (Boolean)firstPage, (Boolean)success);
         return Unit.INSTANCE;
      }
   }

   /**
    * Search-mode flag from the isFromSearchAct argument; false when the argument is absent.
    */
   final class FromSearchLazy extends Lambda implements Function0 {
      FromSearchLazy() {
         super(0);
      }

      public final boolean isFromSearchArg() {
         return GiphyCategoryFragment.this.requireArguments().getBoolean("isFromSearchAct", false);
      }

      @Override
      public Object invoke() {
         return this.isFromSearchArg();
      }
   }

   /**
    * Builds the center for this fragment's type, which reads typeLazy on first use.
    */
   final class GiphyCenterLazy extends Lambda implements Function0 {
      GiphyCenterLazy() {
         super(0);
      }

      public final GiphyCenter createGiphyCenter() {
         return new GiphyCenter(GiphyCategoryFragment.typeOf(GiphyCategoryFragment.this));
      }

      @Override
      public Object invoke() {
         return this.createGiphyCenter();
      }
   }

   /**
    * Type from the type argument, 0 when absent. The factory stores it as a boxed Integer, which
    * getInt reads back.
    */
   final class TypeArgLazy extends Lambda implements Function0 {
      TypeArgLazy() {
         super(0);
      }

      public final int getTypeArg() {
         return GiphyCategoryFragment.this.requireArguments().getInt("type", 0);
      }

      @Override
      public Object invoke() {
         return this.getTypeArg();
      }
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * Builds the fragment with the argument bundle that the lazies read.
       */
      public final GiphyCategoryFragment newInstance(int type, boolean isFromSearchAct, boolean isFromCollege) {
         GiphyCategoryFragment fragment = new GiphyCategoryFragment();
         Bundle bundle = new Bundle();
         bundle.putSerializable("type", (Serializable)Integer.valueOf(type));
         bundle.putBoolean("isFromSearchAct", isFromSearchAct);
         bundle.putBoolean("isFromCollege", isFromCollege);
         Unit unit = Unit.INSTANCE;
         fragment.setArguments(bundle);
         return fragment;
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
