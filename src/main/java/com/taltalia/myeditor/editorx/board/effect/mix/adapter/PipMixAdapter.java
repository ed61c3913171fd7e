/*
 * Lists picture-in-picture blend modes, one row per PipMixInfo with its localized title and icon.
 * convert casts each row item and hands it to bindItem. bindItem shows the selection marker only
 * on the row whose adapter position equals selectedPosition, and the top spacer only on row 0.
 * selectedPosition starts at 0, so the first mode is marked until setSelectedPosition changes it.
 */
package com.taltalia.myeditor.editorx.board.effect.mix.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.mix.model.PipMixInfo;

import java.util.List;

public final class PipMixAdapter extends BaseQuickAdapter {
  public final Integer getSelectedPosition() {
    return selectedPosition;
  }

  public PipMixAdapter(List<PipMixInfo> data) {
    super(R.layout.editorx_effect_pip_mix_model_item_layout, data);
  }

  private Integer selectedPosition = 0;

  /**
   * Returns the title string resource of the item at position. A negative or past-the-end position
   * yields 0, and a null item yields null.
   */
  public final Integer getTitleAt(int position) {
    if (position >= 0) {
      List<PipMixInfo> data = getData();
      if (position < (data != null ? Integer.valueOf(data.size()) : null).intValue()) {
        Integer title = null;
        List<PipMixInfo> items = getData();
        if (items != null) {
          PipMixInfo item = items.get(position);
          if (item != null) {
            title = item.getTitle();
          }
        }
        return title;
      }
    }
    return 0;
  }

  protected void bindItem(BaseViewHolder holder,PipMixInfo item) {
    holder.setText(R.id.pmm_title,item != null ? mContext.getResources().getString(item.getTitle()):null);
    if (item != null) {
      holder.setImageResource(R.id.pmm_item_icon,item.getIcon());
    }
    View selectView = holder.getView(R.id.select_view);
    selectView.setVisibility((selectedPosition != null && holder.getAdapterPosition() == selectedPosition.intValue()) ? View.VISIBLE : View.GONE);
    View topView = holder.getView(R.id.pmm_top_view);
    topView.setVisibility(holder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, Object pipMixInfo) {
    bindItem(baseViewHolder,(PipMixInfo) pipMixInfo);
  }

  /**
   * Only stores the index; rows already bound keep their marker until they are bound again.
   */
  public final void setSelectedPosition(Integer num) {
    selectedPosition = num;
  }
}
