package com.taltalia.myeditor.editor.effects.base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.recycleviewutil.BaseHolder;
import com.taltalia.myeditor.common.recycleviewutil.BaseItem;

import java.io.File;

/**
 * One effect under the tapped preview point, as a row of EffectListDialog: the effect's template
 * name (its file name without the extension). The owner (EffectBase) that built the list is kept.
 */
public class EffectItem extends BaseItem<EffectDataModel> {
    private EffectBase effectListener;

    public EffectItem(Context context, EffectDataModel itemData) {
        super(context, itemData);
    }

    public void setEffectListener(EffectBase effectListener) {
        this.effectListener = effectListener;
    }

    /** Same as setEffectListener (the preview presenter's name). */
    public void setCallback(EffectBase callback) {
        setEffectListener(callback);
    }

    public EffectBase getEffectListener() {
        return effectListener;
    }

    /** The text the row shows for this effect. */
    protected String getTitle() {
        EffectDataModel model = getItemData();
        if (model == null || TextUtils.isEmpty(model.getEffectPath())) {
            return "";
        }
        String name = new File(model.getEffectPath()).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editor_effect_list_item;
    }

    @Override
    protected void onBindView(BaseHolder holder, int position) {
        TextView name = holder.findViewById(R.id.tv_effect_name);
        if (name != null) {
            name.setText(getTitle());
        }
    }
}
