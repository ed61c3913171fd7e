/*
 * Feeds a horizontal list of transition templates: position 0 is a fixed store entry, and each
 * later position p shows data item p − 1 from TransitionDataManager. Binding reads each item's
 * state, the selection and thumbnails from the data manager. A cover click goes through
 * onItemClicked to handleClick, which either starts a download or selects a ready item by its
 * path. A download starts by marking the item downloading and handing an EffectInfoModel to the
 * TransitionSelectListener. Progress and completion arrive later through updateProgress and
 * markDownloaded, which update the data manager first and then redraw only the affected row when
 * it can be found.
 */
package com.taltalia.myeditor.editor.clipedit.transition.recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionActions;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionInfo;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionSelectListener;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.ItemViewHolder> {
    /**
     * Locally generated thumbnails, keyed by template id. Soft references let the garbage
     * collector drop them under memory pressure, so a lookup may find an empty reference and have
     * to regenerate the bitmap.
     */
    private HashMap<Long, SoftReference<Bitmap>> bitmapCache = new HashMap<>();
    private int cornerRadius;
    private TransitionDataManager dataSource;
    private LayoutInflater inflater;
    /**
     * Shared with the RecyclerView; used to map adapter positions to on-screen child views and to
     * scroll to rows that are off screen.
     */
    private LinearLayoutManager layoutManager;
    private Context mContext;
    /**
     * Optional observer told of every item click, including the store entry, which it receives
     * with a null item.
     */
    private ItemSelectListener selectListener;
    private TransitionSelectListener transitionCallback;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView progressText;
        ImageView lockIcon, newIcon, selectedBg, vipIcon;
        DynamicLoadingImageView coverImage, downloadProgressImage;
        TextView tvName;
        LinearLayout progressLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int i, TransitionInfo item);
    }

    /**
     * Keeps only the application context, and converts the 2 dp cover corner radius to pixels once
     * so every holder can reuse it.
     */
    public TransitionAdapter(Context appContext, LinearLayoutManager lm, TransitionDataManager dataManager, TransitionSelectListener callback) {
        this.mContext = appContext.getApplicationContext();
        this.inflater = LayoutInflater.from(this.mContext);
        this.cornerRadius = DisplayUtils.dpToPixelRounded(this.mContext, 2);
        this.layoutManager = lm;
        this.dataSource = dataManager;
        this.transitionCallback = callback;
    }

    /**
     * Maps an item state to its overlay views. State 0 (needs download) shows the lock and hides
     * progress, and state 1 (ready) hides both. Any other state shows the progress box, with text
     * such as "40%" for progress 40.
     */
    private void updateProgressViews(ImageView lockView, LinearLayout progressContainer, TextView progressText, int state, int progress) {
        if (state == 0) {
            lockView.setVisibility(View.VISIBLE);
        } else {
            lockView.setVisibility(View.GONE);
            if (state != 1) {
                progressContainer.setVisibility(View.VISIBLE);
                progressText.setText(progress + "%");
                return;
            }
        }
        progressContainer.setVisibility(View.GONE);
    }

    private void setBadgeVisible(ImageView badgeView, boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for a downloading item, which is ignored, and for an item that needs download.
     * Returns true for any other state, whether or not a selection actually happened.
     */
    private boolean handleClick(TransitionInfo item) {
        if (item.state == 2) {
            return false;
        }
        if (item.state == 0) {
            // Sets the stored item to downloading (2) and returns its data index, or -1 if no item
            // has that id; with -1 no download is requested. Adding 1 converts the data index to
            // the adapter position.
            int index = this.dataSource.markDownloading(item.templateId);
            if (index >= 0) {
                notifyItemChanged(index + 1);

                EffectInfoModel assetModel = new EffectInfoModel();
                boolean needDownload = item.state == 0;
                assetModel.setbNeedDownload(needDownload);
                assetModel.mName = item.name;
                assetModel.mTemplateId = item.templateId;
                assetModel.mPath = item.path;
                assetModel.mThumbUrl = item.thumbUrl;
                assetModel.setmConfigureCount(item.configureCount);
                assetModel.setmUrl(item.url);
                this.transitionCallback.onTransitionPicked(assetModel);
            }
            return false;
        }
        // Selection needs a non-empty local path and is skipped when checkOnlyOneLimit returns
        // true. Exceptions here are printed and swallowed, so the method still returns true.
        try {
            if (!TextUtils.isEmpty(item.path) && !this.transitionCallback.checkOnlyOneLimit()) {
                // Read before selectPath changes it, so the previously selected row can be redrawn
                // without its highlight.
                int lastSelected = this.dataSource.getFocusIndex();
                int selected = this.dataSource.selectPath(item.path);
                this.transitionCallback.onLocalFilePicked(this.dataSource.getSelectedPath());
                TransitionActions.onTransitionApplied(this.mContext, item.name, item.templateId);

                // Both values are data indices, and +1 skips the store entry. Example: moving the
                // selection from data 2 to data 5 redraws adapter row 3 and highlights row 6.
                notifyItemChanged(lastSelected + 1);
                highlightItem(selected + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A case-insensitive "none" gets the localized empty-template title. The name must not be
     * null; bindItem ensures this by substituting an empty string.
     */
    private void setNameText(TextView nameView, String name) {
        if ("none".equals(name.toLowerCase())) {
            nameView.setText(R.string.xiaoying_str_ve_template_empty_title);
        } else {
            nameView.setText(name);
        }
    }

    /**
     * Position 0 opens the store. Any other position becomes a data index, which is reported to
     * the select listener and then handled. A null item, meaning a position past the end of the
     * data, is reported but not handled.
     */
    private boolean onItemClicked(int position) {
        boolean wasSelection = false;
        if (position == 0) {
            if (this.selectListener != null) {
                this.selectListener.onItemSelected(position, null);
            }
            this.transitionCallback.onOpenStoreClicked();
            return false;
        }
        int realIndex = position - 1;
        TransitionInfo item = this.dataSource.getItem(realIndex);
        if (this.selectListener != null) {
            this.selectListener.onItemSelected(realIndex, item);
        }
        if (item == null || !handleClick(item)) {
            return wasSelection;
        }
        return true;
    }

    /**
     * Child views are indexed relative to the first visible row, so position 6 with first visible
     * row 4 is child 2. If that child is not attached, the row is scrolled to the leading edge
     * instead. bindItem then draws the highlight, because the selected path already matches the
     * item.
     */
    private void highlightItem(int position) {
        int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
        View itemView = this.layoutManager.getChildAt(position - firstVisible);
        if (itemView != null) {
            ImageView badgeView = itemView.findViewById(R.id.bg_selected);
            if (badgeView != null) {
                badgeView.setVisibility(View.VISIBLE);
            }
            itemView.invalidate();
            return;
        }
        this.layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params are created, but does not attach the view; the
        // RecyclerView attaches it.
        View itemView = this.inflater.inflate(R.layout.editor_transition_recycler_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        holder.coverImage = itemView.findViewById(R.id.item_cover);
        holder.coverImage.setCornerRadius(this.cornerRadius);
        holder.newIcon = (ImageView) itemView.findViewById(R.id.icon_new);
        holder.selectedBg = (ImageView) itemView.findViewById(R.id.bg_selected);
        holder.lockIcon = itemView.findViewById(R.id.icon_lock);
        holder.progressLayout = itemView.findViewById(R.id.ll_progress);
        holder.downloadProgressImage = (DynamicLoadingImageView) itemView.findViewById(R.id.bg_download_progress);
        holder.progressText = itemView.findViewById(R.id.text_download_progress);
        // The loading animation is set once per holder; the visibility of progressLayout decides
        // whether it shows.
        ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading, holder.downloadProgressImage);
        holder.tvName = itemView.findViewById(R.id.item_name);
        holder.vipIcon = (ImageView) itemView.findViewById(R.id.iv_vip_func);
        return holder;
    }

    public void setSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    // Position 0 is the store entry, so list items are shifted by one.
    @Override
    public int getItemCount() {
        return this.dataSource.getCount() + 1;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // The store entry gets a 10 dp leading margin. Every other row resets the margin to 0,
        // because a recycled view keeps its old params.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.leftMargin = DisplayUtils.dpToPixelForApp(10);
        } else {
            params.leftMargin = DisplayUtils.dpToPixelForApp(0);
        }
        // The store entry hides every item badge. It shows the new badge only when the data
        // manager reports new templates.
        if (position == 0) {
            holder.coverImage.setImageResource(R.drawable.xiaoying_cam_icon_filter_store);
            holder.tvName.setText(R.string.xiaoying_str_template_get_more);
            holder.lockIcon.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.selectedBg.setVisibility(View.GONE);
            holder.vipIcon.setVisibility(View.GONE);
            if (this.dataSource.hasNewItems()) {
                holder.newIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newIcon.setVisibility(View.GONE);
            }
        } else {
            TransitionInfo item = this.dataSource.getItem(position - 1);
            holder.vipIcon.setVisibility(TemplatePurchaseHelper.isVipTemplate(Long.valueOf(item.templateId)) ? View.VISIBLE : View.GONE);
            holder.newIcon.setVisibility(View.GONE);
            if (item == null) {
                setNameText(holder.tvName, "");
                updateProgressViews(holder.lockIcon, holder.progressLayout, holder.progressText, 0, 0);
                holder.selectedBg.setVisibility(View.GONE);
                holder.coverImage.setImageResource(R.drawable.xiaoying_cam_thumb_filter_none);
                return;
            }
            // The selection background shows only when a non-empty selected path equals this
            // item's path.
            setBadgeVisible(holder.selectedBg, !TextUtils.isEmpty(this.dataSource.getSelectedPath()) && this.dataSource.getSelectedPath().equals(item.path));
            String name = item.name;
            if (name == null) {
                name = "";
            }
            setNameText(holder.tvName, name);
            updateProgressViews(holder.lockIcon, holder.progressLayout, holder.progressText, item.state, item.progress);
            // The first data item always shows the fixed "none" thumbnail, whatever its thumbUrl.
            if (position == 1) {
                holder.coverImage.setImageResource(R.drawable.xiaoying_cam_thumb_filter_none);
            } else {
                // A remote thumbnail URL is used when present. Otherwise a locally generated 71 dp
                // square bitmap is taken from the soft cache, or built and then cached.
                if (!TextUtils.isEmpty(item.thumbUrl)) {
                    ImageLoader.loadImage(item.thumbUrl, holder.coverImage);
                } else {
                    Bitmap thumbBitmap = null;
                    if (this.bitmapCache != null && this.bitmapCache.containsKey(Long.valueOf(item.templateId))) {
                        SoftReference<Bitmap> bitmapItem = this.bitmapCache.get(Long.valueOf(item.templateId));
                        if (bitmapItem != null) {
                            thumbBitmap = bitmapItem.get();
                            // A recycled bitmap cannot be drawn, so it is treated as a cache miss
                            // and regenerated.
                            if (thumbBitmap != null && thumbBitmap.isRecycled()) {
                                thumbBitmap = null;
                            }
                        }
                    }
                    if (thumbBitmap == null) {
                        int size = DisplayUtils.dpToPixelByDeviceDensity(71.0f);
                        thumbBitmap = TemplateManager.getInstance().getThumbnail(item.templateId, size, DisplayUtils.dpToPixelByDeviceDensity(71.0f));
                        if (!(this.bitmapCache == null || thumbBitmap == null)) {
                            this.bitmapCache.put(Long.valueOf(item.templateId), new SoftReference(thumbBitmap));
                        }
                    }
                    if (thumbBitmap != null) {
                        holder.coverImage.setImageBitmap(thumbBitmap);
                        holder.coverImage.invalidate();
                    }
                }
            }
        }
        // The listener captures the adapter position at bind time, so it depends on the row being
        // rebound after positions change.
        final int index = position;
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TransitionAdapter.this.mContext != null) {
                    TransitionAdapter.this.onItemClicked(index);
                }
            }
        });
    }

    /**
     * Stores the progress in the data manager, then patches the visible row's views directly
     * instead of rebinding. A progress of 0 or more shows the percentage, -2 shows the lock, and
     * any other negative value hides both. Rows that are off screen are left to bindItem, which
     * reads the stored state.
     */
    public void updateProgress(long templateId, int progress) {
        int itemPosition = this.dataSource.setProgress(templateId, progress);
        if (itemPosition >= 0) {
            int firstVisible = this.layoutManager.findFirstVisibleItemPosition();
            // Data index + 1 for the store entry, minus the first visible position: data index 3
            // with first visible position 2 gives child 2.
            View itemView = this.layoutManager.getChildAt((itemPosition + 1) - firstVisible);
            if (itemView != null) {
                ImageView lockIcon = itemView.findViewById(R.id.icon_lock);
                LinearLayout progressLayout = itemView.findViewById(R.id.ll_progress);
                TextView progressText = itemView.findViewById(R.id.text_download_progress);
                if (lockIcon == null || progressLayout == null || progressText == null) {
                } else {
                    if (progress >= 0) {
                        lockIcon.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        progressText.setText(progress + "%");
                    } else {
                        if (progress == -2) {
                            lockIcon.setVisibility(View.VISIBLE);
                        } else {
                            lockIcon.setVisibility(View.GONE);
                        }
                        progressLayout.setVisibility(View.GONE);
                    }
                }
                itemView.invalidate();
            }
        }
    }

    /**
     * For a known id, only its row is redrawn. For an unknown id, the whole list is rebuilt from
     * the template sources and redrawn.
     */
    public void markDownloaded(long templateId, String path) {
        int itemPosition = this.dataSource.markDownloaded(templateId, path);
        if (itemPosition >= 0) {
            notifyItemChanged(itemPosition + 1);
            return;
        }
        this.dataSource.refresh();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Acts like a click on the first item whose path matches, including starting a download if the
     * item needs one, but does not notify the select listener. Does nothing when no item matches.
     */
    public void selectByPath(String templatePath) {
        TransitionInfo info = dataSource.findByPath(templatePath);
        if (info != null) {
            handleClick(info);
        }
    }
}
