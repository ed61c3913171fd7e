/*
 * A RecyclerView adapter that shows GIF thumbnails in a staggered grid of three equal-width
 * columns. Each item's height follows the GIF's aspect ratio. It keeps two lists, all results and
 * downloaded items, and swaps which one backs mData through currentType. Tapping an item applies
 * it when its local file exists, or asks the GifItemListener to download it. The item that matches
 * the panel listener's effect id, ignoring query strings, is drawn as selected.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.editorx.board.effect.BaseRlvAdapter;
import com.taltalia.myeditor.editorx.board.effect.EffectPanelListener;
import com.taltalia.myeditor.editorx.board.effect.collage.view.CollageView;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView;
import com.taltalia.myeditor.template.util.MediaTypeUtils;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.ui.view.TextSeekBar;
import com.taltalia.myeditor.util2.NetworkUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifAdapter extends BaseRlvAdapter {

    private List<GifInfo> allData = new ArrayList<>();
    /**
     * Replaced as a whole by setDownloadedData, not merged.
     */
    private List<GifInfo> downloadedData = new ArrayList<>();

    // 1001 shows allData, 1002 shows downloadedData
    private int currentType = 1001;

    private int itemWidth;

    /**
     * The panel listener. It supplies the selected effect id used for highlighting and is told
     * when a downloaded GIF is chosen.
     */
    private EffectPanelListener clickListener;

    public interface GifItemListener {
        void onItemSelected(int position, GifInfo info);
        void onApplyFile(String outputPathstr,String groupId);
    }

    /**
     * Handles item selection and download requests. Clicks do nothing while this is null.
     */
    private GifItemListener listener;

    public GifAdapter(List<GifInfo> data, Context context, EffectPanelListener listener, CollageView mEffectOperationView) {
        super(R.layout.editorx_collage_gif_item_layout, data, mEffectOperationView);

        // Three columns share the screen width minus 30dp. On a 1080px screen at density 3, that
        // is (1080 - 90) / 3 = 330px per item.
        itemWidth = (Constants.getScreenSize().width - TextSeekBar.dip2px(context, 30)) / 3;

        // allData refers to the superclass list itself, so items appended while in mode 1001 go
        // into allData.
        allData = mData;
        clickListener = listener;

    }

    public void switchDataSet(int type) {
        // Choosing 1001 again does nothing, and unknown types are ignored.
        if (1001 == type) {
            if (currentType == type) return;
            currentType = 1001;
            mData = allData;
            notifyDataSetChanged();
        } else if (1002 == type) {
            currentType = 1002;
            mData = downloadedData;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (GifInfo) item);
    }

    protected void convertItem(final BaseViewHolder helper, final GifInfo info) {

        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        if (info == null) return;
        DynamicLoadingImageView cover = helper.getView(R.id.collage_gif_item_cover);
        ImageView download = helper.getView(R.id.collage_gif_download_flag);
        RoundProgressView progressBar = helper.getView(R.id.progress_download);
        View mask=helper.getView(R.id.layout_choose);
        // 计算item高度
        float fItemRatio = itemWidth * 1.0f / (info.width * 1.0f);
        layoutParams.width = itemWidth;
        layoutParams.height = (int) (info.height * fItemRatio);

        helper.itemView.setLayoutParams(layoutParams);

        // A GIF counts as downloaded when the local path derived from its preview URL exists on
        // disk.
        final File file=new File( MediaTypeUtils.getLocalPath(info.previewUrl));
        final boolean isDownload = file.exists();
        if (isDownload) {
            //加载本地图片
            ImageLoader2.loadWithPlaceholder(
                    R.drawable.editorx_ico_trans_bg,
                    MediaTypeUtils.getLocalPath(info.previewUrl),cover);
            download.setVisibility(View.GONE);
        } else {
            ImageLoader2.loadUrl(info.previewUrl,cover);
            download.setVisibility(View.VISIBLE);
        }

        // A downloadProgress of -1 means no download is in progress, so the ring stays hidden.
        if (isDownload || info.downloadProgress == -1) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(info.downloadProgress);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterByKeyword(info.previewUrl);
                // A downloaded item is applied at once and becomes the selected position. A remote
                // one starts a download only when the network check passes.
                if (isDownload) {
                    if (listener != null) {
                        clickListener.onEffectSelected( info.previewUrl);

                        listener.onApplyFile(file.getAbsolutePath(),info.previewUrl);
                        setPosition(helper.getAdapterPosition());

                    }
                } else {
                    if (NetworkUtils2.checkNetwork(mContext, true) && listener != null) {

                        download.setVisibility(View.GONE);

                        listener.onItemSelected(helper.getAdapterPosition(), info);
                    }
                }
            }
        });
        // Ids are compared only up to the first '?'. So "a.gif?x=1" and "a.gif?y=2" match and
        // select the item.
        String[] targetId= clickListener.getEffectTtid().split("\\?");
        String[] currentId=info.previewUrl.split("\\?");
        int imageId;
        if(targetId.length>0 && currentId.length>0
                &&!TextUtils.isEmpty(targetId[0])&&targetId[0].equals(currentId[0])) {
            selectedPosition = mData.indexOf(info);
            imageId = R.drawable.editorx_shape_effect_item_bg_noradius_choose;
        }else{
            imageId = R.drawable.editorx_shape_effect_item_bg_noradius_unchoose;
        }
        mask.setBackgroundResource(imageId);
        Log.d("janedoe","convert position:"+mData.indexOf(info));

    }



    public void setListener(GifItemListener listener) {
        this.listener = listener;
    }

    public void appendData(List<GifInfo> data) {
        if (data == null) return;
        // In mode 1001, only a non-empty batch is appended. In mode 1002, any batch is appended,
        // and no other type appends at all. The insert notification starts at the old size: 10
        // items plus 5 new ones notify positions 10 to 14.
        if (1001 == currentType ? data.size() > 0 : 1002 == currentType) {
            mData.addAll(data);
            notifyItemRangeInserted(mData.size() - data.size(), data.size());
        }
    }

    public void setDownloadedData(List<GifInfo> data) {
        if (data == null) return;
        // The new list shows at once and currentType becomes 1002, so later appendData calls
        // follow the downloaded type.
        downloadedData = data;
        currentType = 1002;
        mData = downloadedData;
        notifyDataSetChanged();
    }

    /**
     * Adds the same spacing on all four sides of every item.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
