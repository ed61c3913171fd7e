package com.taltalia.myeditor.editor.effects.nav;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;

/**
 * One effect's chip in NavEffectTitleLayout (the effect strip of FxOperationView): a colour dot
 * (picked from a small palette by the strip's colorIndex, the same for every chip of a strip) and
 * the effect's number in the strip; the selected chip is shown bold and fully opaque.
 */
public class EffectTitleItem extends BaseItem<EffectDataModel> {

    private static final int[] PALETTE = {
            Color.parseColor("#FF5E13"), Color.parseColor("#22C7FF"), Color.parseColor("#7ED321"),
            Color.parseColor("#F8E71C"), Color.parseColor("#BD10E0"), Color.parseColor("#FF4081")
    };

    private final int color;
    private boolean selected;
    private TextView titleView;

    public EffectTitleItem(Context context, EffectDataModel data, int colorIndex) {
        super(context, data);
        color = PALETTE[(colorIndex & 0x7FFFFFFF) % PALETTE.length];
    }

    public void setItemSelected(boolean selected) {
        this.selected = selected;
        applySelection();
    }

    public boolean isItemSelected() {
        return selected;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_nav_effect_title_item;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position) {
        View dot = holder.findViewById(R.id.nav_effect_title_color);
        titleView = holder.findViewById(R.id.nav_effect_title_text);
        dot.setBackgroundColor(color);
        titleView.setText(String.valueOf(position + 1));
        applySelection();
    }

    private void applySelection() {
        if (titleView == null) {
            return;
        }
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleView.setAlpha(selected ? 1.0f : 0.6f);
    }
}
