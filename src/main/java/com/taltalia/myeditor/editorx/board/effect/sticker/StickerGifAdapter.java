/*
 * Feeds a grid of GIF stickers with two tabs by pointing mData at allList (1001) or downloadedList
 * (1002). A cell shows the local copy when a file exists at MediaTypeUtils.getLocalPath of its
 * preview URL. Otherwise it shows the remote preview with a download flag and progress. Tapping a
 * downloaded sticker marks it on the panel and passes its file path to the ItemActionListener;
 * tapping any other sticker asks the listener to download it.
 */
package com.taltalia.myeditor.editorx.board.effect.sticker;

import androidx.recyclerview.widget.GridLayoutManager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.utils.image.ImageLoadHelper;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.util.MediaTypeUtils;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerGifAdapter extends BaseRlvAdapter {

    /**
     * Tab in view: 1001 for all stickers, 1002 for downloaded ones; no other value is assigned
     * here.
     */
    private int currentType = 1001;
    private int itemSize;
    private ItemActionListener listener;
    private List<GifInfo> allList = new ArrayList<>();
    private List<GifInfo> downloadedList = new ArrayList<>();

    private EffectPanelListener boardState;

    public StickerGifAdapter(List<GifInfo> data, Context context,EffectPanelListener boardState,CollageView collageView) {
        super(R.layout.editorx_sticker_gif_item_layout, data,collageView);

        // Screen width less TextSeekBar.dip2px(context, 66), divided by three. For example, width
        // 1080 with 198 pixels gives (1080 - 198) / 3 = 294.
        itemSize = (Constants.getScreenSize().width - TextSeekBar.dip2px(context, 66.0F)) / 3;
        // Aliases the starting data list, so items appended while tab 1001 shows also land in
        // allList.
        allList = mData;

        this.boardState = boardState;
    }


    /**
     * Reselecting 1001 returns early. Other ids are ignored.
     */
    public void switchTab(int tabId) {
        int type = tabId;
        if (1001 == type) {
            if (this.currentType == type) {
                return;
            }
            currentType = 1001;
            mData = allList;
            notifyDataSetChanged();
        } else if (1002 == type) {
            currentType = 1002;
            mData = downloadedList;
            notifyDataSetChanged();
        }
    }

    protected void bindItem(BaseViewHolder helper, final GifInfo gifInfo) {
        if (gifInfo == null) {
            return;
        }
        // The cast requires a GridLayoutManager; setting the height to the width keeps cells
        // square.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        params.width = itemSize;
        params.height = params.width;
        helper.itemView.setLayoutParams(params);

        final DynamicLoadingImageView ivCover = (DynamicLoadingImageView) helper.getView(R.id.collage_gif_item_cover);
        final ImageView ivDownloadFlag = (ImageView) helper.getView(R.id.collage_gif_download_flag);
        final CMItemSelectView select_view = helper.getView(R.id.select_view);
        ProgressBar pbDownloading = (ProgressBar) helper.getView(R.id.progress_download);
        helper.getView(R.id.layout_choose);

        final File file = new File(MediaTypeUtils.getLocalPath(gifInfo.previewUrl));
        // Read once per bind, and the click handler keeps this value, so a download that finishes
        // later counts only after the row is bound again.
        boolean isDownloadFinished = file.exists();
        String holderUrl;
        if (isDownloadFinished) {
            holderUrl = MediaTypeUtils.getLocalPath(gifInfo.previewUrl);
            ImageLoadHelper.loadWithPlaceholder(R.drawable.editorx_sticker_item_placeholder, holderUrl, ivCover);
            ivDownloadFlag.setVisibility(View.GONE);
        } else {
            holderUrl = gifInfo.previewUrl;
            ImageLoadHelper.loadWithPlaceholder(R.drawable.editorx_sticker_item_placeholder, holderUrl, ivCover);
            ivDownloadFlag.setVisibility(View.VISIBLE);
        }
        // A progress of -1 hides the bar; 40 on a sticker with no local file shows the bar at 40.
        if (isDownloadFinished || gifInfo.downloadProgress == -1) {
            pbDownloading.setVisibility(View.GONE);
        } else {
            pbDownloading.setVisibility(View.VISIBLE);
            pbDownloading.setProgress(gifInfo.downloadProgress);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the branch, so a tap filters by the preview URL even when no
                // listener is set.
                filterByKeyword(gifInfo.previewUrl);

                if (isDownloadFinished) {
                    if (StickerGifAdapter.this.listener != null) {
                        boardState.onEffectSelected(gifInfo.previewUrl);

                        StickerGifAdapter.this.listener.onFileReady(file.getAbsolutePath());
                        setPosition(helper.getAdapterPosition());
                    }
                } else {
                    if (!NetworkUtils2.checkNetwork(mContext, true)) return;
                    if (StickerGifAdapter.this.listener != null) {
                        // The network check comes first, so an offline tap leaves the flag shown.
                        ivDownloadFlag.setVisibility(View.GONE);
                        StickerGifAdapter.this.listener.onItemSelected(helper.getAdapterPosition(), gifInfo);
                    }
                }
            }
        });

        // Sets selectedPosition to the index of the first equal entry in the list on screen, but
        // only when this row matches the panel's effect ttid.
        if (boardState.getEffectTtid().equals(gifInfo.previewUrl)) {
            selectedPosition = mData.indexOf(gifInfo);
        }

        if (boardState.getEffectTtid().equals(gifInfo.previewUrl)) {
            select_view.setVisibility(View.VISIBLE);
        }else {
            select_view.setVisibility(View.GONE);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object gifInfo) {
        bindItem(baseViewHolder,(GifInfo) gifInfo);
    }

    public void appendData(List<GifInfo> gifInfoList) {
        if (gifInfoList == null) {
            return;
        }
        boolean isValid = false;
        // On tab 1001 an empty list changes nothing; on tab 1002 even an empty list is notified,
        // as a zero-length range.
        if (1001 == currentType) {
            if (gifInfoList.size() > 0) {
                isValid = true;
            }
        } else if (1002 == currentType) {
            isValid = true;
        }
        if (isValid) {
            mData.addAll(gifInfoList);
            // The range starts at the old size: 10 items plus 5 new ones gives size 15 and inserts
            // at 10, count 5.
            notifyItemRangeInserted(mData.size() - gifInfoList.size(), gifInfoList.size());
        }
    }

    /**
     * Makes the given list both the downloaded list and the shown data, and sets currentType to
     * 1002. Null is ignored.
     */
    public void replaceData(List<GifInfo> dataList) {
        if (dataList != null) {
            // allList is left as it was, so switching back to tab 1001 shows the full list again.
            downloadedList = dataList;
            currentType = 1002;
            mData = dataList;
            notifyDataSetChanged();
        }
    }

    /**
     * onItemSelected gets the adapter position of a sticker with no local file; onFileReady gets
     * the absolute path of one already on disk.
     */
    public interface ItemActionListener {
        void onItemSelected(int position, GifInfo gifInfo);

        void onFileReady(String path);
    }
}
