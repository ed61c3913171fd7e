/*
 * Lists downloaded audio items in the delete item layout so the user can tick entries. All row
 * binding comes from the base delete adapter. The extra binding hook only checks its arguments for
 * null and binds nothing more.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.common.BaseMusicDeleteAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicDownloadDeleteAdapter extends BaseMusicDeleteAdapter<BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder> {
    public MusicDownloadDeleteAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        // The raw List cast lets the typed ArrayList reach the base constructor. The null check on
        // data runs only after super has already received it.
        super(R.layout.explorer_music_delete_item_layout, (List) data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    @Override
    public void bindExtra(BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
    }
}
