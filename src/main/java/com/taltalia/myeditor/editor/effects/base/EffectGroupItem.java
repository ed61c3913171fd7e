package com.taltalia.myeditor.editor.effects.base;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

/**
 * A text (title/subtitle group) effect under the tapped preview point: the row shows its text,
 * or the template name when it has none.
 */
public class EffectGroupItem extends EffectItem {

    public EffectGroupItem(Context context, EffectDataModel itemData) {
        super(context, itemData);
    }

    @Override
    protected String getTitle() {
        EffectDataModel model = getItemData();
        ScaleRotateViewState state = model == null ? null : model.getScaleRotateViewState();
        if (state != null) {
            try {
                String text = state.getTextBubbleText();
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            } catch (RuntimeException ignored) {
                // a state without a text bubble
            }
        }
        return super.getTitle();
    }
}
