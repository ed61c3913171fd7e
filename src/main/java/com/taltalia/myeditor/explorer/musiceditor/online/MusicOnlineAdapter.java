package com.taltalia.myeditor.explorer.musiceditor.online;

import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Music rows on the common layout, bound by BaseMusicItemAdapter's parts: a song of the server shows
 * its cover, name, author, duration and its download button or, once downloaded, "use"; the picked
 * row (item state 1) also opens its wave (bindOnlineItem).
 */
public final class MusicOnlineAdapter extends BaseMusicItemAdapter<MusicOnlineAdapter.MusicOnlineViewHolder> {
    @Override
    public void bindItem(MusicOnlineViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        super.bindItem(helper, item);
        bindDownloading(helper, item);
        bindOnlineItem(helper, item);
    }

    public void bindOnlineItem(MusicOnlineViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        if (item.getItemState() == 1) {
            bindUsing(helper, item);
        }
    }

    public void bindOnlineItem(BaseItemViewHolder holder, MusicItemModel item) {
        // The cast requires every holder to be a MusicOnlineViewHolder.
        this.bindOnlineItem((MusicOnlineViewHolder)holder, item);
    }

    public MusicOnlineAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        super(R.layout.explorer_music_common_item_layout, (List)data);
    }

    public static final class MusicOnlineViewHolder extends BaseMusicItemViewHolder {
        public MusicOnlineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
