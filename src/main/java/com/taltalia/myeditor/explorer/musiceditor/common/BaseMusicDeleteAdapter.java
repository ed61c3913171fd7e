/*
 * Binds a list of audio entries, each wrapped with a selection flag, into rows that show a cover,
 * name, author, duration and a delete checkbox. The nested view holder looks up the five row views
 * once and registers them as child-click targets. convert hands each row to bindItem, which fills
 * the shared views and then calls the subclass hook bindExtra for anything further. The checkbox
 * only mirrors the model's selected flag, so changing a selection means updating the model and
 * rebinding the row.
 */
package com.taltalia.myeditor.explorer.musiceditor.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.util2.TimeFormatter;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseMusicDeleteAdapter<T extends BaseMusicDeleteAdapter.BaseMusicDeleteViewHolder> extends BaseQuickAdapter<MusicItemModel<TemplateAudioInfo>, T> {

    /**
     * Caches the row's child views so that binding does not repeat findViewById each time a
     * recycled row is reused.
     */
    public static final class BaseMusicDeleteViewHolder extends BaseViewHolder {

        private final RoundCornerImageView coverImage;

        private final TextView nameText;

        private final TextView authorText;

        private final TextView durationText;

        private final CheckBox selectBox;

        public final TextView getNameText() {
            return this.nameText;
        }

        public final TextView getDurationText() {
            return this.durationText;
        }

        public final RoundCornerImageView getCoverImage() {
            return this.coverImage;
        }

        public final TextView getAuthorText() {
            return this.authorText;
        }

        public final CheckBox getSelectBox() {
            return this.selectBox;
        }

        public BaseMusicDeleteViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Registering these ids sends taps on the checkbox, the cover and the three texts to
            // the adapter's child-click listener, not only to the whole row, so the host can
            // decide what a tap on each one means.
            addOnClickListener(new int[]{R.id.checkbox_select_del, R.id.iv_music_cover, R.id.tv_music_name, R.id.tv_music_author, R.id.tv_music_duration});
            // Each lookup is checked for null before the cast, so a row layout missing one of
            // these ids fails here, with the id named in the message, rather than later during
            // binding.
            View coverView = itemView.findViewById(R.id.iv_music_cover);
            Intrinsics.checkNotNullExpressionValue(coverView, "itemView.findViewById(R.id.iv_music_cover)");
            this.coverImage = (RoundCornerImageView) coverView;
            View nameView = itemView.findViewById(R.id.tv_music_name);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.id.tv_music_name)");
            this.nameText = (TextView) nameView;
            View authorView = itemView.findViewById(R.id.tv_music_author);
            Intrinsics.checkNotNullExpressionValue(authorView, "itemView.findViewById(R.id.tv_music_author)");
            this.authorText = (TextView) authorView;
            View durationView = itemView.findViewById(R.id.tv_music_duration);
            Intrinsics.checkNotNullExpressionValue(durationView, "itemView.findViewById(R.id.tv_music_duration)");
            this.durationText = (TextView) durationView;
            View selectView = itemView.findViewById(R.id.checkbox_select_del);
            Intrinsics.checkNotNullExpressionValue(selectView, "itemView.findViewById(R.id.checkbox_select_del)");
            this.selectBox = (CheckBox) selectView;
        }
    }

    public BaseMusicDeleteAdapter(int i, List<MusicItemModel<TemplateAudioInfo>> list) {
        super(i, list);
        // The list is checked after super has received it, so a null list is still rejected, with
        // the parameter reported as data.
        Intrinsics.checkNotNullParameter(list, "data");
    }

    @Override
    public void convert(T helper, MusicItemModel<TemplateAudioInfo> musicItemModel) {
        bindItem(helper, musicItemModel);
    }

    private final void bindViews(T holder, MusicItemModel<TemplateAudioInfo> musicItemModel) {
        // The placeholder drawable shows while the cover loads as a bitmap into the rounded image
        // view.
        Glide.with(this.mContext).asBitmap().apply(new RequestOptions().placeholder(R.drawable.xiaoying_music_avatar_no_avatar_icon)).load(musicItemModel.getItemData().coverUrl).into(holder.getCoverImage());
        holder.getNameText().setText(musicItemModel.getItemData().name);
        CharSequence author;
        // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to the
        // localized unknown-author text.
        if (!TextUtils.isEmpty(musicItemModel.getItemData().author)) {
            author = musicItemModel.getItemData().author;
        } else {
            Context context = this.mContext;
            Intrinsics.checkNotNullExpressionValue(context, "mContext");
            author = context.getResources().getString(R.string.explorer_music_unknow_text);
        }
        holder.getAuthorText().setText(author);
        // The stored duration is divided by 1000 before formatting, so 185000 is passed to
        // TimeFormatter as 185.
        holder.getDurationText().setText(TimeFormatter.formatDuration(musicItemModel.getItemData().duration / 1000));
        // This is set on every bind because holders are recycled; without it, a reused row would
        // keep the previous item's check state.
        holder.getSelectBox().setChecked(musicItemModel.getSelected());
    }

    protected void bindItem(T helper, MusicItemModel<TemplateAudioInfo> musicItemModel) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        // A null model leaves the row's views as they were, and bindExtra is not called.
        if (musicItemModel != null) {
            bindViews(helper, musicItemModel);
            bindExtra(helper, musicItemModel);
        }
    }

    /**
     * Called after the common views are filled, so subclasses can overwrite any of them or bind
     * extra views for the same model.
     */
    public abstract void bindExtra(T holder, MusicItemModel<TemplateAudioInfo> musicItemModel);
}
