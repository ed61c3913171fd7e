/*
 * Adapts downloaded audio item models to rows of the shared music item layout. The base adapter
 * does the common row binding. This class adds the downloading binding for every row and the using
 * binding only for rows whose item state is 1. The footer is left empty.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicDownloadAdapter extends BaseMusicItemAdapter<MusicDownloadAdapter.MusicDownloadViewHolder> {

    /**
     * Adds nothing to the base holder. The null check on the item view can only run after super,
     * because super must come first.
     */
    public static final class MusicDownloadViewHolder extends BaseMusicItemAdapter.BaseMusicItemViewHolder {
        public MusicDownloadViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * The list becomes the base adapter's data as passed, so later changes go through the base's
     * own data handling.
     */
    public MusicDownloadAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        super(R.layout.explorer_music_common_item_layout, (List<MusicItemModel<TemplateAudioInfo>>) data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    /** A downloaded song's row: its name, author and duration with Use, as the local and online lists bind it. */
    @Override
    public void bindItem(MusicDownloadViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        // The three binds run in this order, so for a state-1 row the using binding is applied
        // after the general and downloading ones.
        super.bindItem(helper, item);
        bindDownloading(helper, item);
        if (item.getItemState() == 1) {
            bindUsing(helper, item);
        }
    }

    /**
     * Binds nothing for this list.
     */
    @Override
    public void bindFooter(MusicDownloadViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
    }
}
