/*
 * Binds RatioInfo entries into picker cells and tracks which one is highlighted. Each cell's
 * background is resized to the entry's shape, its label and optional top icon are set, and a focus
 * marker shows for the selected entry. setSelectedPosition moves the highlight by updating the old
 * and new items and refreshing only those two rows.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.mobile.component.imageview.XYImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.List;

public class RatioListAdapter extends BaseQuickAdapter<RatioInfo, BaseViewHolder> {
    private static final int itemSize = DisplayUtils.dpToPixelForApp(60);

    /**
     * Starts at 0 to match RatioRepository's list, whose first, original-size entry is created
     * already selected.
     */
    private int selectedPosition = 0;

    public RatioListAdapter(List<RatioInfo> data) {
        super(R.layout.editorx_view_ratio_list_item, data);
    }

    private void bindItemView(BaseViewHolder holder, RatioInfo ratioInfo) {
        float ratio = ratioInfo.getRatio();

        XYImageView ivBg = holder.getView(R.id.viewBg);
        ViewGroup.LayoutParams lp = ivBg.getLayoutParams();
        // A negative ratio (the original entry) gets a square cell. Otherwise the short side stays
        // 60 dp, so a 16:9 ratio gives 60 dp high by about 106 dp wide, and 9:16 gives 60 dp wide
        // by about 106 dp tall.
        if (ratio < 0) {
            lp.width = itemSize;
            lp.height = itemSize;
        } else if (ratio > 1) {
            lp.height = itemSize;
            lp.width = (int) (lp.height * ratio);
        } else {
            lp.width = itemSize;
            lp.height = (int) (lp.width / ratio);
        }

        TextView textView = holder.getView(R.id.tvRatio);
        textView.setText(ratioInfo.getText());
        textView.setSelected(ratioInfo.isSelected());
        Drawable drawable = null;
        if (ratioInfo.getIconResId() > 0) {
            drawable = textView.getContext().getResources().getDrawable(ratioInfo.getIconResId());
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Called for every bind, so a recycled cell that showed an icon loses it when this entry
        // has none.
        textView.setCompoundDrawables(null, drawable, null, null);

        holder.setVisible(R.id.ivFoucs, ratioInfo.isSelected());
    }

    @Override
    protected void convert(BaseViewHolder helper, RatioInfo item) {
        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, RatioInfo item) {
        bindItemView(helper, item);
    }

    void setSelectedPosition(int position) {
        // Clearing the old entry first keeps only one item flagged as selected; positions for
        // which getItem gives null are skipped.
        RatioInfo dataOld = getItem(selectedPosition);
        if (dataOld != null) {
            dataOld.setSelected(false);
            notifyItemChanged(selectedPosition);
        }

        RatioInfo dataNew = getItem(position);
        if (dataNew != null) {
            dataNew.setSelected(true);
            notifyItemChanged(position);
        }
        selectedPosition = position;
    }
}
