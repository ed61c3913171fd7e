/*
 * Binds FuncItemInfo entries to SimpleIconTextView cells in a BaseQuickAdapter. The library calls
 * onCreateDefViewHolder to make a cell and convert to fill it, and convert hands off to bindItem.
 * For a few ids, the icon depends on the item's checked state or extra text rather than its stored
 * image.
 */
package com.taltalia.myeditor.editorx.board.clip.main;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.galtafen.framework.util.IdCodec;

import java.util.List;

public class FuncListAdapter extends BaseQuickAdapter<FuncItemInfo, BaseViewHolder> {
    public FuncListAdapter(List datas) {
        super(datas);
    }

    /**
     * Every bind resets the top type and selection first, because cells are reused and would
     * otherwise keep the previous item's state. A null item leaves the cell as it was.
     */
    protected void bindItem(BaseViewHolder helper, FuncItemInfo item) {
        int i;
        if (item == null) {
            return;
        }
        SimpleIconTextView tv = (SimpleIconTextView) helper.itemView;
        tv.setBottomText(item.getNameRes());
        tv.setEnabled(!item.isDisabled());
        tv.setVipShow(item.getFuncType());
        tv.setTopType(0);
        tv.setSelected(false);
        if (1017 == item.getFunId()) {
            if (item.isChecked()) {
                i = R.drawable.editorx_icon_pic_anim_on;
            } else {
                i = R.drawable.editorx_icon_pic_anim_off;
            }
        } else if (1007 == item.getFunId()) {
            if (item.isChecked()) {
                i = R.drawable.editorx_audio_mute_flag_icon;
            } else {
                i = R.drawable.super_timeline_audio_open_all;
            }
        } else if (1021 == item.getFunId()) {
            tv.setTopType(1);
            int trim;
            // Empty text shows 100 in color_e6e6e6. Otherwise the text itself is shown: a parsed
            // value below 10, for example 5, uses the orange fill colour, while 10 or more keeps
            // color_e6e6e6.
            if (TextUtils.isEmpty(item.getExtendText())) {
                tv.setTopText("100");
                trim = R.color.color_e6e6e6;
            } else {
                tv.setTopText(item.getExtendText());
                trim = IdCodec.parseInt(item.getExtendText());
                if (trim < 10) {
                    trim = R.color.veds_color_fill_orange_50;
                } else {
                    trim = R.color.color_e6e6e6;
                }
            }
            tv.setTopTextColor(tv.getResources().getColor(trim));
            i = item.getImgRes();
        } else {
            i = item.getImgRes();
        }
        tv.setTopImage(i);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FuncItemInfo data) {
        bindItem(baseViewHolder, data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The cell view is the holder's item view itself, which is what lets bindItem cast
        // helper.itemView.
        SimpleIconTextView tv = new SimpleIconTextView(parent.getContext());
        tv.setTopTextColor(tv.getResources().getColor(R.drawable.editorx_selector_sitv_text_color));
        return new BaseViewHolder(tv);
    }
}
