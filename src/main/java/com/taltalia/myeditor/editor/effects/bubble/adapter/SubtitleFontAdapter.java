/*
 * A RecyclerView adapter for the subtitle font picker. Position 0 is the "add local" entry,
 * position 1 is the default font, and later positions are fonts shown as preview bitmaps or names.
 * Tapping a row's download area starts a TemplateDownloadManager download through a
 * FontDownloadCallback stored per position in downloadTasks. Rebinding re-points that callback at
 * whichever holder now shows the position. On success the callback records the font path,
 * refreshes the list, drops the task, and clicks the row. That click reaches the ItemClickListener
 * just as a user tap would. The selected position is set from outside and only changes colours and
 * preview bitmaps on the next bind.
 */
package com.taltalia.myeditor.editor.effects.bubble.adapter;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.UserEventDurationRelaUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.util.TemplateDownloadManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.util2.UrlUtils;

import java.util.List;

public class SubtitleFontAdapter extends RecyclerView.Adapter  {
    private List<StoryBoardItemInfo> mItemInfoList;
    private final Context context;
    private final TemplateDownloadManager fontManager;
    /**
     * Keyed by adapter position. An entry exists from the first download tap until success or
     * failure, and bindView checks for it to decide how to show progress.
     */
    private final SparseArray<FontDownloadCallback> downloadTasks = new SparseArray();
    /**
     * -1 matches no position, so nothing is drawn as selected.
     */
    private int selectedPosition = -1;

    public SubtitleFontAdapter(Context context, List<StoryBoardItemInfo> itemInfoList, TemplateDownloadManager fontManager) {
        this.context = context;
        this.mItemInfoList = itemInfoList;
        this.fontManager = fontManager;
    }

    /**
     * Position 0 shows only the add-local layout. Every other position shows only the normal item
     * layout.
     */
    private void toggleAddLocalVisibility(int position, FontViewHolder holder) {
        int addLocalVis = position == 0 ? View.VISIBLE : View.GONE;
        holder.addLocalLayout.setVisibility(addLocalVis);
        int itemVis = position == 0 ? View.GONE : View.VISIBLE;
        holder.itemLayout.setVisibility(itemVis);
    }

    /**
     * Does nothing when no download manager was given. Otherwise it starts a duration event keyed
     * by ttid with the size and URL host, then registers the listener for the ttid before
     * requesting the download.
     */
    private void startDownload(TemplateDownloadManager.TemplateDownloadListener listener, TemplateInfo info) {
        if (fontManager != null) {
            String host = UrlUtils.getHost(info.strUrl);
            UserEventDurationRelaUtils.startDurationEvent(info.ttid, info.nSize, host);
            fontManager.addDownloadListener(info.ttid, listener);
            fontManager.download(info.ttid);
        }
    }

    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.editor_effect_subtitle_font_item_layout, parent, false);
        FontViewHolder holder = new FontViewHolder(itemView);
        holder.rootLayout = itemView.findViewById(R.id.rl_font_item_layout);
        holder.addLocalLayout = itemView.findViewById(R.id.rl_subtitle_font_add_local_layout);
        holder.itemLayout = itemView.findViewById(R.id.rl_subtitle_font_item_layout);
        holder.downloadLayout = itemView.findViewById(R.id.rl_subtitle_font_item_download_layout);
        holder.downloadProgress = itemView.findViewById(R.id.div_font_download_progress);
        holder.downloadFlag = (ImageView) itemView.findViewById(R.id.iv_font_download_flag);
        holder.nameText = itemView.findViewById(R.id.tv_font_item_name);
        holder.fontImage = itemView.findViewById(R.id.iv_font_item);
        holder.vipIcon = itemView.findViewById(R.id.ivVip);
        return holder;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindView(final FontViewHolder holder, final int position) {
        final StoryBoardItemInfo itemInfo = (StoryBoardItemInfo)this.mItemInfoList.get(position);
        TemplateInfo pitu2FontInfo = itemInfo.mFontInfo;
        if (pitu2FontInfo != null) {
            // The VIP icon is shown only when the font still needs to be purchased. Entries
            // without font info never show it.
            holder.vipIcon.setVisibility(TemplatePurchaseHelper.isNeedToPurchase(pitu2FontInfo.ttid) ? View.VISIBLE : View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        this.toggleAddLocalVisibility(position, holder);
        View.OnClickListener downloadClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (NetworkUtils2.isNetworkAvailable(context, true)) {
                    // An existing callback for this position is reused, so repeated taps restart
                    // the download with the same listener instead of registering a second one.
                    // holder.flag is set first so the new callback recognises this holder as its
                    // own.
                    FontDownloadCallback callback = (FontDownloadCallback)downloadTasks.get(position);
                    if (callback == null) {
                        holder.flag = position;
                        callback = new FontDownloadCallback(holder, itemInfo, position);
                        downloadTasks.append(position, callback);
                    }

                    startDownload(callback, itemInfo.mFontInfo);
                } else {
                    ToastUtils.show(context, R.string.xiaoying_str_com_msg_network_inactive, 1);
                }

                LogUtils.e("FontChoose", "position: " + position);
            }
        };
        holder.downloadLayout.setOnClickListener(downloadClickListener);
        ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading, holder.downloadProgress);
        // A callback for this position means a download is in flight. It is given this holder so
        // progress updates reach the row now on screen.
        FontDownloadCallback callback = (FontDownloadCallback)this.downloadTasks.get(position);
        // The holder records the position it now shows. A callback whose key no longer equals this
        // flag leaves the holder alone after it is recycled to another row.
        holder.flag = position;
        if (callback == null) {
            holder.downloadProgress.setVisibility(View.INVISIBLE);
            holder.downloadFlag.setVisibility(View.VISIBLE);
        } else {
            callback.setHolder(holder);
            holder.downloadFlag.setVisibility(View.INVISIBLE);
        }

        // The first two items ("more" and the default font) are never downloaded
        boolean hideName;
        // hideName true means the preview image replaces the name text. For positions 2 and up,
        // the download layout and flag show only while mFontPath is empty.
        if (position < 2) {
            hideName = false;
            holder.downloadLayout.setVisibility(View.GONE);
            holder.downloadFlag.setVisibility(View.INVISIBLE);
        } else {
            hideName = true;
            holder.downloadLayout.setVisibility(TextUtils.isEmpty(itemInfo.mFontPath) ? View.VISIBLE : View.GONE);
            holder.downloadFlag.setVisibility(!TextUtils.isEmpty(itemInfo.mFontPath) ? View.INVISIBLE : View.VISIBLE);
        }

        String fontName = "";
        // Position 0 shows the "more" text and position 1 the default name. Entries with font info
        // show a bitmap from the manager, and the rest show mFontName. For example, at position 5
        // with font info and selectedPosition 5, getFontBitmap(ttid, true) is used and the empty
        // name text stays invisible.
        if (position == 0) {
            fontName = context.getResources().getString(R.string.xiaoying_str_ve_subtitle_font_more);
            hideName = false;
        } else if (position == 1) {
            fontName = context.getResources().getString(R.string.xiaoying_str_ve_subtitle_font_default_name);
            hideName = false;
        } else if (itemInfo.mFontInfo != null) {
            boolean isSelect = this.selectedPosition == position;
            holder.fontImage.setImageBitmap(this.fontManager.getFontBitmap(itemInfo.mFontInfo.ttid, isSelect));
        } else {
            fontName = itemInfo.mFontName;
            hideName = false;
        }

        holder.nameText.setText(fontName);

        holder.nameText.setVisibility(hideName ? View.INVISIBLE : View.VISIBLE);
        holder.fontImage.setVisibility(hideName ? View.VISIBLE : View.INVISIBLE);
        // The selected row's name is drawn in the accent colour, and every other row's name in
        // white.
        int color = this.selectedPosition == position ? context.getResources().getColor(R.color.color_ff774e) : context.getResources().getColor(R.color.white);
        holder.nameText.setTextColor(color);
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public Object getItem(int position) {
        // Returns null when the list is null or the position is at or past its end.
        return this.mItemInfoList != null && position < this.mItemInfoList.size() ? this.mItemInfoList.get(position) : null;
    }

    public int getItemCount() {
        // A null list counts as empty.
        return this.mItemInfoList != null ? this.mItemInfoList.size() : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        this.bindView((FontViewHolder)viewHolder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.inflateViewHolder(parent, viewType);
    }

    /**
     * Only stores the value. Rows update on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * When null, taps on rows and the click after a successful download do nothing.
     */
    private ItemClickListener itemClickListener;


    public interface ItemClickListener {
        /**
         * Receives the clicked root view and its position. Also called through performClick after
         * a font finishes downloading while its row is still shown.
         */
        void onItemClick(View view, int position);
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadFlag;
        DynamicLoadingImageView downloadProgress;
        RelativeLayout addLocalLayout;
        TextView nameText;
        ImageView fontImage;
        RelativeLayout downloadLayout;
        RelativeLayout itemLayout;
        /**
         * The position this holder was last bound to. Download callbacks compare it with their key
         * before touching the holder's views.
         */
        public int flag;
        View vipIcon;
        RelativeLayout rootLayout;

        public FontViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One instance per downloading position. It keeps the item and the holder last bound to that
     * position, and its key is that position.
     */
    private class FontDownloadCallback implements TemplateDownloadManager.TemplateDownloadListener {
        final StoryBoardItemInfo itemInfo;
        FontViewHolder holder;
        private int key;

        public FontDownloadCallback(FontViewHolder holder, StoryBoardItemInfo itemInfo, int aKey) {
            this.holder = holder;
            this.itemInfo = itemInfo;
            this.key = aKey;
        }

        private void setHolder(FontViewHolder holder) {
            this.holder = holder;
        }

        /**
         * Returns null when the holder has been rebound to another position, so a stale callback
         * never changes an unrelated row.
         */
        private DynamicLoadingImageView getDownloadProgressView() {
            DynamicLoadingImageView progressView = null;
            if (this.holder != null && this.holder.flag == this.key) {
                progressView = this.holder.downloadProgress;
            }

            return progressView;
        }

        private View getDownloadFlagView() {
            View downloadFlag = null;
            if (this.holder != null && this.holder.flag == this.key) {
                downloadFlag = this.holder.downloadFlag;
            }

            return downloadFlag;
        }

        @Override
        public boolean onDownloadProgress(String ttid, int downsize) {
            // Events for other ttids are ignored, so only this item's download changes its row.
            if (ttid.equals(this.itemInfo.mFontInfo.ttid)) {
                View downloadFlagView = this.getDownloadFlagView();
                if (downloadFlagView != null) {
                    downloadFlagView.setVisibility(View.INVISIBLE);
                }

                DynamicLoadingImageView progressView = this.getDownloadProgressView();
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }

        @Override
        public boolean onDownloadSuccess(String ttid) {
            if (ttid.equals(this.itemInfo.mFontInfo.ttid)) {
                UserEventDurationRelaUtils.finishDuraEventSuc(context, this.itemInfo.mFontInfo.ttid, "Cover_Template_Download_Font", "editor", this.itemInfo.mFontInfo.strTitle, "font");
                DynamicLoadingImageView progressView = this.getDownloadProgressView();
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }

                // Storing the path makes the next bind hide the download layout for this row. The
                // task is removed so a later bind shows no progress for it.
                this.itemInfo.mFontPath = fontManager.getFontPath(this.itemInfo.mFontInfo.ttid);
                SubtitleFontAdapter.this.notifyDataSetChanged();
                SubtitleFontAdapter.this.downloadTasks.remove(this.key);
                // The click is simulated only while the holder still shows this position. This
                // forwards the new font to the ItemClickListener as a tap would.
                if (this.holder != null && this.holder.flag == this.key) {
                    View rootLayout = this.holder.rootLayout;
                    if (rootLayout != null) {
                        rootLayout.performClick();
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onDownloadFailed(String ttid) {
            if (ttid.equals(this.itemInfo.mFontInfo.ttid)) {
                // On failure the flag comes back and the progress view hides. Removing the task
                // lets the next tap create a fresh callback.
                UserEventDurationRelaUtils.finishDuraEventFail(context, this.itemInfo.mFontInfo.ttid, "Cover_Template_Download_Font", "editor", this.itemInfo.mFontInfo.strTitle);
                DynamicLoadingImageView progressView = this.getDownloadProgressView();
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }

                View downloadFlagView = this.getDownloadFlagView();
                if (downloadFlagView != null) {
                    downloadFlagView.setVisibility(View.VISIBLE);
                }

                downloadTasks.remove(this.key);
            }

            return false;
        }
    }
}
