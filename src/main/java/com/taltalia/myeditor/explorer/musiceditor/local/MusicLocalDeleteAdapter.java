/*
 * Backs the list of local songs picked for deletion. The base delete adapter gets the delete item
 * layout and the caller's list. bindExtra only checks its arguments for null, so rows show only
 * what the base adapter binds.
 */
package com.taltalia.myeditor.explorer.musiceditor.local;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.common.BaseMusicDeleteAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicLocalDeleteAdapter
  extends BaseMusicDeleteAdapter<BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder>
{
  public MusicLocalDeleteAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data)
  {
    super(R.layout.explorer_music_delete_item_layout, (List) data);
    Intrinsics.checkNotNullParameter(data, "data");
  }
  
  @Override
  public void bindExtra(BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder helper, MusicItemModel<TemplateAudioInfo> item)
  {
    Intrinsics.checkNotNullParameter(helper, "helper");
    Intrinsics.checkNotNullParameter(item, "item");
  }
}
