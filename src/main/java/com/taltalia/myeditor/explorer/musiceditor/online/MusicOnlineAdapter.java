package com.taltalia.myeditor.explorer.musiceditor.online;

import android.view.View;

import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Music rows on the common layout. All binding comes from BaseMusicItemAdapter, and bindOnlineItem
 * adds nothing.
 */
public final class MusicOnlineAdapter extends BaseMusicItemAdapter<MusicOnlineAdapter.MusicOnlineViewHolder> {
    public void bindOnlineItem(MusicOnlineViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
    }

    public void bindOnlineItem(BaseItemViewHolder holder, MusicItemModel item) {
        // The cast requires every holder to be a MusicOnlineViewHolder.
        this.bindOnlineItem((MusicOnlineViewHolder)holder, item);
    }

    public MusicOnlineAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        super(CalbeRixId.layout.explorer_music_common_item_layout, (List)data);
    }

    public static final class MusicOnlineViewHolder extends BaseMusicItemViewHolder {
        public MusicOnlineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
