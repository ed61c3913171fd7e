/*
 * Shows audio items as delete-selection rows, each with a checkbox, a name and a duration, in the
 * effect delete layout. Each row holder looks up its three views once and registers them for child
 * clicks. convert casts the generic holder and item to their typed forms and passes them to
 * bindItem. bindItem copies the selected flag, the name and the formatted duration onto the row.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.util2.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MusicEffectDeleteAdapter extends BaseQuickAdapter {

    public static final class MusicEffectDeleteViewHolder extends BaseViewHolder {
        private final TextView nameText;
        private final TextView durationText;
        private final CheckBox checkBoxSelect;

        public MusicEffectDeleteViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            // Taps on only these three ids reach the adapter's child click listener, since no
            // cover or author id is registered.
            addOnClickListener(R.id.checkbox_select_del, R.id.tv_music_name, R.id.tv_music_duration);
            View checkBoxSelectRaw = itemView.findViewById(R.id.checkbox_select_del);
            Intrinsics.checkNotNullExpressionValue(checkBoxSelectRaw, "itemView.findViewById(R.id.checkbox_select_del)");
            this.checkBoxSelect = (CheckBox) checkBoxSelectRaw;
            View nameTextRaw = itemView.findViewById(R.id.tv_music_name);
            Intrinsics.checkNotNullExpressionValue(nameTextRaw, "itemView.findViewById(R.id.tv_music_name)");
            this.nameText = (TextView) nameTextRaw;
            View durationTextRaw = itemView.findViewById(R.id.tv_music_duration);
            Intrinsics.checkNotNullExpressionValue(durationTextRaw, "itemView.findViewById(R.id.tv_music_duration)");
            this.durationText = (TextView) durationTextRaw;
        }

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getDurationText() {
            return this.durationText;
        }

        public final CheckBox getCheckBoxSelect() {
            return this.checkBoxSelect;
        }
    }

    public MusicEffectDeleteAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        super(R.layout.explorer_music_effect_delete_item_layout, (List) data);
        Intrinsics.checkNotNullParameter(data, "data");
    }

    /**
     * Every row holder is made a MusicEffectDeleteViewHolder, and the cast in convert relies on
     * that.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MusicEffectDeleteViewHolder(view);
    }

    protected void bindItem(MusicEffectDeleteViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        // A null item leaves the views untouched, so a recycled row keeps showing the values of
        // the item it held before.
        if (item != null) {
            helper.getCheckBoxSelect().setChecked(item.getSelected());
            helper.getNameText().setText(((TemplateAudioInfo) item.getItemData()).name);
            // Duration is stored in milliseconds, shown in seconds.
            helper.getDurationText().setText(TimeFormatter.formatDuration(((TemplateAudioInfo) item.getItemData()).duration / 1000));
        }
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // The unchecked casts assume every item is a MusicItemModel of TemplateAudioInfo and every
        // holder came from createBaseViewHolder.
        bindItem((MusicEffectDeleteViewHolder) baseViewHolder, (MusicItemModel<TemplateAudioInfo>) ((MusicItemModel) item));
    }
}
