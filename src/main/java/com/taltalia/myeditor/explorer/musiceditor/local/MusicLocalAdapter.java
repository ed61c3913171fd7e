package com.taltalia.myeditor.explorer.musiceditor.local;

import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for local music rows using the common music item layout. Binding goes through
 * convertItem; the list library makes MusicLocalViewHolder rows (the holder type named above).
 */
public final class MusicLocalAdapter
  extends BaseMusicItemAdapter<MusicLocalAdapter.MusicLocalViewHolder>
{
  public MusicLocalAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data)
  {
    super(R.layout.explorer_music_common_item_layout, (List) data);
    Intrinsics.checkNotNullParameter(data, "data");
  }
  
  public void convertItem(MusicLocalViewHolder helper, MusicItemModel<TemplateAudioInfo> item)
  {
    Intrinsics.checkNotNullParameter(helper, "helper");
    Intrinsics.checkNotNullParameter(item, "item");
    // A song on the device: the row shows its cover, name, author, duration and "use"; the
    // picked row (item state 1) also opens its wave, where the start is chosen.
    super.bindItem(helper, item);
    bindDownloading(helper, item);
    if (item.getItemState() == 1) {
      bindUsing(helper, item);
    }
  }
  
  @Override
  public void bindItem(MusicLocalViewHolder holder, MusicItemModel<TemplateAudioInfo> model)
  {
    convertItem(holder, model);
  }
  
  public static final class MusicLocalViewHolder
    extends BaseMusicItemAdapter.BaseMusicItemViewHolder
  {
    public MusicLocalViewHolder(View itemView)
    {
      super(itemView);
      Intrinsics.checkNotNullParameter(itemView, "itemView");
    }
  }
}
