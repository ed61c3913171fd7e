package com.taltalia.myeditor.explorer.musiceditor.local;

import android.view.View;

import com.taltalia.myeditor.CalbeRixId;
import com.taltalia.myeditor.explorer.musiceditor.BaseItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.BaseMusicItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import calberix.e.b.l;

/**
 * Adapter for local music rows using the common music item layout. Binding goes through
 * convertItem with the holder narrowed to MusicLocalViewHolder.
 */
public final class MusicLocalAdapter
  extends BaseMusicItemAdapter
{
  public MusicLocalAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data)
  {
    super(CalbeRixId.layout.explorer_music_common_item_layout, (List) data);
    l.r(data, "data");
  }
  
  public void convertItem(MusicLocalViewHolder helper, MusicItemModel<TemplateAudioInfo> item)
  {
    l.r(helper, "helper");
    l.r(item, "item");
  }
  
  @Override
  public void bindItem(BaseItemAdapter.BaseItemViewHolder holder, MusicItemModel model)
  {
    // This cast assumes every holder here is a MusicLocalViewHolder. Any other holder type throws
    // ClassCastException.
    convertItem((MusicLocalViewHolder) holder, model);
  }
  
  public static final class MusicLocalViewHolder
    extends BaseMusicItemAdapter.BaseMusicItemViewHolder
  {
    public MusicLocalViewHolder(View itemView)
    {
      super(itemView);
      l.r(itemView, "itemView");
    }
  }
}
