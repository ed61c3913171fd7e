/*
 * A RecyclerView adapter that lists bubble template packages. Each row shows a thumbnail and three
 * state markers: a download flag or a lock flag, download progress, and a focus marker. A tap
 * passes the template to the DataCallback in one of three ways: canHandleItem for state 1,
 * updateItem for VIP- or purchase-locked templates, and bindItem followed by selection for the
 * rest. Templates that are not on disk and are in state 8 ignore taps. The selection is kept only
 * as selectedTtid. Each bind compares the row's ttid against it, so a refresh is needed for a new
 * selection to appear.
 */
package com.taltalia.myeditor.editor.effects.bubble.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.callback.DataCallback;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.util.TemplateOpenUtils;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.galtafen.framework.util.IdCodec;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BubblePackageAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, and setTemplates ignores null, so getItemCount can call size()
     * without a null check.
     */
    private List<TemplateInfo> templates = new ArrayList<>();
    private DataCallback itemListener;
    private LayoutInflater inflater;
    /**
     * The ttid of the focused row. Null or empty means no row is highlighted.
     */
    private String selectedTtid;
    private Context mContext;


    /**
     * The LinkedHashMap is built with access order (third argument true), so each get moves that
     * entry to the newest end. The soft references let the garbage collector clear bitmaps under
     * memory pressure. The map is wrapped for synchronized access.
     */
    private Map<String, SoftReference<Bitmap>> bitmapCache = Collections
            .synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
                    20, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                    // Eviction starts once the size passes 20. For example, the 21st distinct key
                    // makes this true, and the least recently accessed entry is dropped.
                    boolean needRemove = size() > 20;
                    if (needRemove && eldest.getValue() != null) {
                        SoftReference<Bitmap> bitmapRef = eldest.getValue();
                        if (bitmapRef != null) {
                            remove(eldest.getKey());
                        }
                    }

                    return needRemove;
                }
            });

    public BubblePackageAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }


    /**
     * A cached, still-live bitmap is only used as the placeholder. ImageLoader still loads the URL
     * every time, unless the URL is null or empty.
     */
    private void loadThumb(DynamicLoadingImageView imageView, String thumbUrl) {

        if (bitmapCache != null && bitmapCache.get(thumbUrl) != null) {

            SoftReference<Bitmap> cacheBitmapSf = bitmapCache.get(thumbUrl);

            // The soft reference may already have been cleared, in which case this is null and no
            // placeholder is set.
            Bitmap cacheBitmap = cacheBitmapSf.get();

            if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                imageView.setPlaceholderImage(new BitmapDrawable(cacheBitmap));
            }
        }

        if (!TextUtils.isEmpty(thumbUrl)) {
            ImageLoader.loadImage(thumbUrl, imageView);
        }
    }

    /**
     * 更新“新”标记，当前始终隐藏
     */
    private void setBadgeVisibility(ImageView imageView, int mark) {
        int markType = mark & 1;
        imageView.setVisibility(View.GONE);
    }

    /**
     * Returns false whenever no selection exists, so an item with an empty ttid is never shown as
     * focused.
     */
    private boolean isSelected(String ttid) {
        return !TextUtils.isEmpty(selectedTtid) && selectedTtid.equals(
                ttid);
    }

    /**
     * 选中当前item, 并刷新
     */
    private void selectTtid(String ttid) {
        selectedTtid = ttid;
        // A full refresh is needed so the old row loses its focus marker and the new row gains
        // one.
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or an out-of-range position. Both bindView and the click
     * handler treat null as "do nothing".
     */
    private TemplateInfo getTemplate(int position) {
        if (templates != null && position >= 0 && position < templates.size()) {
            return templates.get(position);
        }

        return null;
    }

    public PackageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.editor_effect_bubble_package_item, parent, false);
        PackageViewHolder holder = new PackageViewHolder(itemView);
        holder.rootLayout = itemView.findViewById(R.id.rl_main_layout);
        holder.thumbView = itemView.findViewById(R.id.div_bubble_thumb);
        holder.downloadFlag = itemView.findViewById(R.id.iv_download_flag);
        holder.newFlag = itemView.findViewById(R.id.iv_new_flag);
        holder.lockFlag = itemView.findViewById(R.id.iv_lock_flag);
        holder.downloadProgress = itemView.findViewById(R.id.div_download_progress);
        // The loading animation is attached once per holder. bindView only toggles the visibility
        // of this view.
        ImageLoader.loadImage(R.drawable.editor_icon_effect_download_loading, holder.downloadProgress);
        holder.focusFlag = itemView.findViewById(R.id.iv_filter_focus);
        return holder;
    }

    public void bindView(final PackageViewHolder holder, final int position) {
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template is looked up when the tap happens, using the position captured at
                // bind time, rather than being held by the listener.
                TemplateInfo info = getTemplate(position);
                if (info == null) {
                    return;
                }

                // The template counts as present on disk when TemplateManager returns a non-empty
                // path for the ttid parsed as a long.
                String filePath = TemplateManager.getInstance().getTemplatePath(IdCodec.parseLong(info.ttid));
                boolean exist = !TextUtils.isEmpty(filePath);

                // State 1 goes only to canHandleItem. If the callback accepts it, the download
                // flag is hidden at once. The early return skips the open-mark, lock and selection
                // handling below.
                if (info.nState == 1) {
                    if (itemListener != null && itemListener.canHandleItem(position, info)) {
                        holder.downloadFlag.setVisibility(View.INVISIBLE);
                    }

                    return;
                }

                // 正在下载中，不允许操作
                if (!exist && info.nState == 8) {
                    return;
                }

                // Bit 0 of nMark is cleared once the template is marked as opened. For example, an
                // nMark of 3 becomes 2, so later taps skip markOpened.
                if ((info.nMark & 1) == 1) {
                    TemplateOpenUtils.markOpened(mContext,info.ttid);
                    info.nMark = info.nMark & ~1;
                }

                // 需要购买的情况
                if (TemplatePurchaseHelper.isVipLocked(info.ttid)|| TemplatePurchaseHelper.isPurchaseLocked(info.ttid)) {
                    if (itemListener != null) {
                        itemListener.updateItem(position, info);
                    }
                } else {
                    if (itemListener != null) {
                        itemListener.bindItem(position, info);
                    }

                    if (info.nState != 1) {
                        selectTtid(info.ttid);
                    }
                }
            }
        });

        // The thumbnail is reset to a transparent drawable before the null check. This keeps a
        // recycled holder from showing the previous item's image, even when there is no template
        // for this position.
        holder.thumbView.setImageURI(Uri.parse("res:///" + R.drawable.editor_shape_transparent));

        TemplateInfo info = getTemplate(position);
        if (info == null) {
            return;
        }

        final String ttid = info.ttid;
        String filePath = TemplateManager.getInstance().getTemplatePath(IdCodec.parseLong(ttid));
        boolean exist = !TextUtils.isEmpty(filePath);

        // Only state 1 templates missing from disk show a marker: the lock flag if VIP- or
        // purchase-locked, otherwise the download flag. Every other case hides both.
        if (info.nState == 1 && !exist) {
            // 需要进行购买的素材
            if (TemplatePurchaseHelper.isVipLocked(ttid) || TemplatePurchaseHelper.isPurchaseLocked(ttid)) {
                holder.downloadFlag.setVisibility(View.INVISIBLE);
                holder.lockFlag.setVisibility(View.VISIBLE);
            } else {
                holder.downloadFlag.setVisibility(View.VISIBLE);
                holder.lockFlag.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.downloadFlag.setVisibility(View.INVISIBLE);
            holder.lockFlag.setVisibility(View.INVISIBLE);
        }

        setBadgeVisibility(holder.newFlag, info.nMark);

        // Stops any animation left on the recycled view before the new thumbnail loads.
        holder.thumbView.clearAnimation();
        loadThumb(holder.thumbView, info.strIcon);

        // The progress view is tagged with this row's ttid. It starts hidden and is shown only for
        // state 8 templates that are not yet on disk.
        holder.downloadProgress.setTag(ttid);
        holder.downloadProgress.setVisibility(View.GONE);
        if (info.nState == 8 && !exist) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
        }

        boolean selected = isSelected(ttid);
        if (selected) {
            holder.focusFlag.setVisibility(View.VISIBLE);
        } else {
            holder.focusFlag.setVisibility(View.GONE);
        }
    }

    public void setItemListener(DataCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * A null list is ignored and the previous list is kept. No refresh is triggered here.
     */
    public void setTemplates(List<TemplateInfo> templates) {
        if (templates == null) {
            return;
        }

        this.templates = templates;
    }


    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindView((PackageViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The fields are filled by inflateViewHolder and read by bindView.
     */
    public static class PackageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        DynamicLoadingImageView thumbView;
        ImageView downloadFlag;
        DynamicLoadingImageView downloadProgress;
        ImageView focusFlag;
        ImageView newFlag;
        ImageView lockFlag;

        public PackageViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Unlike selectTtid, this only stores the ttid. The focus marker changes on the next bind.
     */
    public void setSelectedTtid(String ttid) {
        this.selectedTtid = ttid;
    }
}
