/*
 * Binds template media items into cards, each with a title, a cover sized from the screen width,
 * an optional download icon and a selection state with an order number. updateOrders stores a map
 * from selected media to order values and copies every item with its order reset to 0. It then
 * sets the order on each selected item found in the list and hands the copies to a diff callback,
 * so only changed cards rebind. Items are matched to selections by source type and file path
 * rather than object identity, both in isSelected and in indexOfMedia.
 */
package com.weldelix.gallery.template;

import androidx.appcompat.widget.AppCompatImageView;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;
import com.weldelix.widgetlib.adapterhelper.diff.BaseQuickDiffCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateGalleryCategoryAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    private boolean showDownload;
    /**
     * Keys are the selected media. The first key of each value is that item's order number. The
     * whole map is replaced by updateOrders.
     */
    private HashMap<MediaModel, SparseIntArray> selectedOrders = new HashMap<MediaModel, SparseIntArray>(); // 媒体 - 序号map
    private String category;

    public TemplateGalleryCategoryAdapter(ArrayList<MediaModel> list) {
        super(R.layout.gallery_template_gallery_category_item_layout, list);
        Intrinsics.checkNotNullParameter(list, "data");
    }

    /**
     * Scans the selection keys one by one, matching on source type and file path, so a copied or
     * rebuilt model still counts as selected.
     */
    private final boolean isSelected(MediaModel model) {
        boolean result = false;
        Iterator it = selectedOrders.keySet().iterator();
        while (true) {
            if (it.hasNext()) {
                MediaModel mediaModel = (MediaModel) it.next();
                Intrinsics.checkNotNullExpressionValue(mediaModel, "mediaModel");
                if (mediaModel.getSourceType() == model.getSourceType() && Intrinsics.areEqual(mediaModel.getFilePath(), model.getFilePath())) {
                    result = true;
                    break;
                }
            } else {
                break;
            }
        }
        return result;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    protected void bindItem(BaseViewHolder holder, MediaModel model) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.setText(R.id.template_item_title, model != null ? model.getName() : null);
        AppCompatImageView cover = (AppCompatImageView) holder.getView(R.id.template_item_cover);
        // Example: a 1080 px screen at 3x density gives 1080 - 24 - 96 = 960, so w = 480 and h =
        // 480 * 9 / 32 = 135, and the cover loads at 240x135.
        int screenW = ScreenUtils2.getScreenWidth(mContext) - ScreenUtils2.dip2px(mContext, 8) - (ScreenUtils2.dip2px(mContext, 16) * 2);
        int w = screenW / 2;
        int h = w * 9 / 32;
        GalleryUtils.loadResizedImage(w / 2, h, R.drawable.gallery_default_pic_cover, model != null ? model.getNetCoverUrl() : null, cover);
        AppCompatImageView download = (AppCompatImageView) holder.getView(R.id.template_item_download_icon);
        Intrinsics.checkNotNullExpressionValue(download, "downloadView");
        // A path that is a URL always counts as needing download; a local path uses the model's
        // needDownload flag. For a non-URL path with a null model, checkNotNull throws.
        boolean isUrl = GalleryUtils.isUrl(model != null ? model.getFilePath() : null);
        Boolean needDownload = null;
        if (!isUrl) {
            if (model != null) {
                needDownload = model.isNeedDownload();
            }
            Intrinsics.checkNotNull(needDownload);
        }
        // Even when download is needed, the icon appears only after setShowDownload(true).
        download.setVisibility((isUrl || needDownload) ? (showDownload ? View.VISIBLE : View.GONE) : View.GONE);
        View preview = holder.getView(R.id.template_item_preview_icon);
        View selectView = holder.getView(R.id.template_item_select_view);
        // Registers the preview icon as a clickable child of this row.
        holder.addOnClickListener(R.id.template_item_preview_icon);
        if (model != null) {
            View order = holder.getView(R.id.template_item_tv_order);
            Intrinsics.checkNotNullExpressionValue(order, "holder.getView(R.id.template_item_tv_order)");
            TextView orderTv = (TextView) order;
            if (isSelected(model)) {
                // A selected item with order 0 or below looks unselected. Only a positive order
                // shows the number and the overlay, plus the preview icon for source types 1 and
                // 2.
                if (model.getOrder() > 0) {
                    orderTv.setVisibility(View.VISIBLE);
                    orderTv.setText(GalleryUtils.padTwoDigits(model.getOrder()));
                    Intrinsics.checkNotNullExpressionValue(selectView, "selectView");
                    selectView.setVisibility(View.VISIBLE);
                    Intrinsics.checkNotNullExpressionValue(preview, "previewView");
                    preview.setVisibility((1 == model.getSourceType() || 2 == model.getSourceType()) ? View.VISIBLE : View.GONE);
                } else {
                    orderTv.setVisibility(View.INVISIBLE);
                    Intrinsics.checkNotNullExpressionValue(selectView, "selectView");
                    selectView.setVisibility(View.INVISIBLE);
                    Intrinsics.checkNotNullExpressionValue(preview, "previewView");
                    preview.setVisibility(View.INVISIBLE);
                }
            } else {
                orderTv.setVisibility(View.INVISIBLE);
                Intrinsics.checkNotNullExpressionValue(selectView, "selectView");
                selectView.setVisibility(View.INVISIBLE);
                Intrinsics.checkNotNullExpressionValue(preview, "previewView");
                preview.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MediaModel item) {
        bindItem(holder, item);
    }

    public final void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
    }

    /**
     * An empty map only rebinds everything: with no selection keys, every card shows as unselected
     * whatever order its model holds.
     */
    public final void updateOrders(HashMap<MediaModel, SparseIntArray> orderMap) {
        Intrinsics.checkNotNullParameter(orderMap, "orderMap");
        // Copying here means later changes to the caller's map do not affect what isSelected sees.
        selectedOrders = new HashMap(orderMap);
        if (orderMap.size() < 1) {
            notifyDataSetChanged();
        } else {
            Iterator<MediaModel> iterator = orderMap.keySet().iterator();
            ArrayList<MediaModel> newDataList = new ArrayList();
            List<MediaModel> dataList = mData;
            Intrinsics.checkNotNullExpressionValue(dataList, "mData");
            // Copies reset to 0 build the new list apart from mData, and items that are no longer
            // selected lose their number.
            for (MediaModel it : dataList) {
                MediaModel newModel = it.copy();
                Intrinsics.checkNotNullExpressionValue(it, "it");
                newModel.setOrder(0);
                newDataList.add(newModel);
            }
            while (iterator.hasNext()) {
                Object next = iterator.next();
                Intrinsics.checkNotNullExpressionValue(next, "iterator.next()");
                MediaModel model = (MediaModel) next;
                // The index found in mData matches newDataList, because the copy loop kept the
                // order; selections not in the list are skipped.
                int position = indexOfMedia(model);
                if (position != -1) {
                    SparseIntArray valueSparse = orderMap.get(model);
                    if (valueSparse != null) {
                        // Only the first key of the value is read as the order, so an array whose
                        // first key is 3 gives order 3; its values are unused.
                        int order = valueSparse.keyAt(0);
                        Object item = newDataList.get(position);
                        Intrinsics.checkNotNullExpressionValue(item, "newDataList[position]");
                        ((MediaModel) item).setOrder(order);
                    }
                }
            }
            // Passes the copies to the base adapter's diff-based update instead of a full refresh.
            setNewDiffData(new OrderDiffCallback(newDataList));
        }
    }

    private final int indexOfMedia(MediaModel model) {
        Collection dataCollection = mData;
        Intrinsics.checkNotNullExpressionValue(dataCollection, "mData");
        int size = dataCollection.size();
        for (int i = 0; i < size; i++) {
            Object item = mData.get(i);
            Intrinsics.checkNotNullExpressionValue(item, "mData[i]");
            MediaModel data = (MediaModel) item;
            if (data.getSourceType() == model.getSourceType() && Intrinsics.areEqual(data.getFilePath(), model.getFilePath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Items are matched by id. Content also compares source type, file path and order, so a change
     * in order alone rebinds a card.
     */
    private static final class OrderDiffCallback extends BaseQuickDiffCallback {

        public OrderDiffCallback(ArrayList<MediaModel> list) {
            super(list);
            Intrinsics.checkNotNullParameter(list, "list");
        }

        @Override
        public boolean areContentsTheSame(Object o, Object o2) {
            return isContentSame((MediaModel) o, (MediaModel) o2);
        }

        @Override
        public boolean areItemsTheSame(Object o, Object o2) {
            return isSameItem((MediaModel) o, (MediaModel) o2);
        }

        protected boolean isSameItem(MediaModel oldItem, MediaModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getId(), newItem.getId());
        }

        protected boolean isContentSame(MediaModel oldItem, MediaModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return (oldItem.getSourceType() == newItem.getSourceType()) && Intrinsics.areEqual(oldItem.getFilePath(), newItem.getFilePath()) && oldItem.getOrder() == newItem.getOrder();
        }
    }
}
