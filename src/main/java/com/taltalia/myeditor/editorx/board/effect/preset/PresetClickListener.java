/*
 * Click handler for one preset row. It keeps the adapter, row layout, item and list index captured
 * at bind time and forwards each tap to the adapter's onItemClick.
 */
package com.taltalia.myeditor.editorx.board.effect.preset;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.template.model.XytInfo;

class PresetClickListener implements View.OnClickListener{
    private EffectPreSetAdapter adapter;
    private RelativeLayout itemLayout;
    private XytInfo item;
    /**
     * Computed when the row was bound and not refreshed until the row is bound again.
     */
    private int position;

    public PresetClickListener(EffectPreSetAdapter adapter,RelativeLayout relativeLayout,XytInfo xytInfo,int position){
        this.adapter = adapter;
        this.itemLayout = relativeLayout;
        this.item = xytInfo;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(itemLayout,item,position,v);
    }
}
