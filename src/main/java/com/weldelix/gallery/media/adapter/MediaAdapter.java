/*
 * Multi-type grid adapter for media entries wrapped in MediaItemWrapper. It registers header,
 * shoot, media and footer layouts and leaves the binding to GalleryViewHolder.setData. Order
 * numbers reach the rows through partial updates. updateOrders and resetOrders write the order
 * into each MediaModel, then notify the row with an OrderInfo payload, so bindPayloads only calls
 * updateOrder instead of binding the whole row again. The adapter also supplies section names for
 * fast scrolling and makes header and footer rows span the full grid width.
 */
package com.weldelix.gallery.media.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.util.SparseIntArray;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.media.adapter.holder.GalleryViewHolder;
import com.weldelix.gallery.media.decoration.GridSpanHelper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.widget.fastscrollview.views.FastScrollRecyclerView;
import com.weldelix.widgetlib.adapterhelper.BaseMultiItemQuickAdapter;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaAdapter extends BaseMultiItemQuickAdapter<MediaItemWrapper<MediaModel>, GalleryViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    public MediaAdapter(List data) {
        super(data);

        // Type ids 1 and 3 must stay the same as the header and footer types passed to
        // applyFullSpanTypes below.
        addItemType(1, R.layout.gallery_media_header_view_layout);
        addItemType(4, R.layout.gallery_media_item_shoot_layout);
        addItemType(2, R.layout.gallery_media_item_view_layout);
        addItemType(3, R.layout.gallery_media_item_footer_layout);
    }

    @Override
    public String getSectionName(int i) {
        // Takes the date text from the model, not from the wrapper, and returns null when the
        // wrapper holds no model.
        MediaModel mediaModel = (MediaModel) ((MediaItemWrapper) mData.get(i)).getData();
        return mediaModel != null ? mediaModel.getDateText() : null;
    }

    protected void bindData(GalleryViewHolder viewHolder, MediaItemWrapper<MediaModel> item) {
        viewHolder.setData(item);
    }

    /**
     * Empty payloads mean a full bind. Otherwise only OrderInfo payloads are used, and payloads of
     * any other type are ignored.
     */
    protected void bindPayloads(GalleryViewHolder viewHolder, MediaItemWrapper<MediaModel> item, List<Object> payloads) {
        if (payloads.isEmpty()) {
            bindData(viewHolder, item);
        } else {
            List<OrderInfo> list = new ArrayList<>();
            for (Object payload : payloads) {
                if (payload instanceof OrderInfo) {
                    list.add((OrderInfo) payload);
                }
            }
            applyOrders(viewHolder, list);
        }
    }

    /**
     * When payloads are merged, the last non-null order wins: payloads with orders 2 and then 5
     * call updateOrder(5). With no non-null order the holder is left as it is.
     */
    private void applyOrders(GalleryViewHolder viewHolder, List<OrderInfo> list) {
        Integer order = null;
        for (OrderInfo orderInfo : list) {
            if (orderInfo.getOrder() != null) {
                order = orderInfo.getOrder();
            }
        }
        if (order != null) {
            viewHolder.updateOrder(order);
        }

    }

    @Override
    protected void convert(GalleryViewHolder helper, MediaItemWrapper<MediaModel> o) {
        bindData((GalleryViewHolder)helper, (MediaItemWrapper<MediaModel>) o);
    }

    @Override
    protected void convertPayloads(GalleryViewHolder helper, MediaItemWrapper<MediaModel> item, List<Object> payloads) {
        bindPayloads((GalleryViewHolder)helper, (MediaItemWrapper<MediaModel>) item, payloads);
    }

    // 设置 Header 和 Footer 项独占一行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only if the RecyclerView already has a GridLayoutManager at
        // the time of attaching.
        GridSpanHelper.applyFullSpanTypes(recyclerView, this, 1, 3);
    }

    /**
     * Only the first entry of each SparseIntArray is read: its key is the order and its value is
     * the adapter position. Example: key 3 with value 12 sets the order of item 12 to 3 and
     * notifies row 12 with a payload of order 3. The map keys are not used.
     */
    public void updateOrders(Map<MediaModel, SparseIntArray> map) {
        if (map != null && !map.isEmpty()) {
            for (SparseIntArray info : map.values()) {
                if (info != null && info.size() > 0) {
                    int order = info.keyAt(0);
                    int position = info.valueAt(0);
                    setItemOrder(position, order);
                    notifyItemChanged(position, new OrderInfo.OrderInfoBuilder().setOrder(order).build());
                }
            }
        }
    }

    /**
     * Does nothing when the data list is empty or the wrapper or its model is null.
     */
    private void setItemOrder(int position, int order) {
        if (mData != null && !mData.isEmpty()) {
            MediaItemWrapper<MediaModel> data = (MediaItemWrapper<MediaModel>) getItem(position);
            if (data != null) {
                MediaModel model = data.getData();
                if (model != null) {
                    model.setOrder(order);
                }
            }
        }
    }

    /**
     * Uses only the position from each entry and sets its order to 0, which goes through the same
     * payload path as updateOrders.
     */
    public void resetOrders(Map<MediaModel, SparseIntArray> map) {
        if (map != null && !map.isEmpty()) {
            for (SparseIntArray info : map.values()) {
                if (info != null && info.size() > 0) {
                    int position = info.valueAt(0);
                    setItemOrder(position, 0);
                    notifyItemChanged(position, new OrderInfo.OrderInfoBuilder().setOrder(0).build());
                }
            }
        }
    }

    /**
     * Matches by file path and returns the first index found. It returns -1 when the model or its
     * path is empty, the data is empty, or nothing matches.
     */
    public int indexOfMedia(MediaModel model) {
        int index = -1;
        if (model != null && !TextUtils.isEmpty(model.getFilePath()) && mData != null && !mData.isEmpty()) {
            for (int i = 0; i < mData.size(); i++) {
                MediaItemWrapper<MediaModel> data = (MediaItemWrapper<MediaModel>) mData.get(i);
                MediaModel targetModel = data.getData();
                if (targetModel != null && model.getFilePath().equals(targetModel.getFilePath())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }
}
