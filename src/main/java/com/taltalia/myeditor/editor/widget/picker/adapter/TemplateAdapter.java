package com.taltalia.myeditor.editor.widget.picker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltalia.myeditor.template.giphy.GifInfo;
import com.taltalia.myeditor.template.giphy.GiphyBase;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery board's GIF grid. It keeps two lists: the default (trending) GIFs, state 1001, and the
 * results of the current search, state 1002; the state decides which one shows. Pages loaded later
 * are appended to the list of the current state. A GIF already saved on the device is picked by
 * path, any other one is handed over to be downloaded.
 */
public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int STATE_DEFAULT = 1001;
    public static final int STATE_SEARCH = 1002;

    private final Context context;
    private final List<GifInfo> defaultGifs = new ArrayList<>();
    private final List<GifInfo> searchGifs = new ArrayList<>();
    private int state = STATE_DEFAULT;
    private TemplateClickListener listener;

    public TemplateAdapter(Context context) {
        this.context = context;
    }

    public void setListener(TemplateClickListener listener) {
        this.listener = listener;
    }

    /** Entering the search state starts with no results; going back shows the default list again. */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == STATE_SEARCH) {
            searchGifs.clear();
        }
        notifyDataSetChanged();
    }

    private List<GifInfo> current() {
        return state == STATE_SEARCH ? searchGifs : defaultGifs;
    }

    /** A loaded page: appended to the list shown now. */
    public void setGifs(List<GifInfo> gifs) {
        if (gifs != null) {
            current().addAll(gifs);
        }
        notifyDataSetChanged();
    }

    /** The first page of a new search. */
    public void setSearchGifs(List<GifInfo> gifs) {
        searchGifs.clear();
        if (gifs != null) {
            searchGifs.addAll(gifs);
        }
        if (state == STATE_SEARCH) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return current().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPixelByDeviceDensity(100.0F)));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    private static boolean isDownloaded(GifInfo info) {
        return info.downloadProgress == 100 || new File(GiphyBase.getFilePath(info.gifUrl)).exists();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GifInfo info = current().get(position);
        ImageView image = (ImageView) holder.itemView;
        if (info.width > 0 && info.height > 0) {
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            int width = image.getWidth() > 0 ? image.getWidth() : DisplayUtils.dpToPixelByDeviceDensity(160.0F);
            lp.height = width * info.height / info.width;
            image.setLayoutParams(lp);
        }
        String source = info.imagePath != null ? info.imagePath : info.previewUrl;
        Glide.with(context).load(source).into(image);
        image.setAlpha(isDownloaded(info) ? 1.0F : 0.8F);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isDownloaded(info)) {
                    listener.onGifPicked(GiphyBase.getFilePath(info.gifUrl));
                } else {
                    listener.onGifClick(holder.getAdapterPosition(), info);
                }
            }
        });
    }
}
