/*
 * Binds sound-effect rows, each a MusicItemModel carrying a TemplateAudioInfo, on one common
 * layout. bindItem draws the whole row: the name, the duration and a play or playing icon with a
 * matching name color, where play state 2 means playing. It also draws the download area, where
 * download state 1 shows a progress wheel, 2 shows the use button and any other value shows the
 * download icon. The base adapter's partial hooks forward to typed helpers that redraw only the
 * download area or the play button, while the header, using, not-downloaded and refresh hooks do
 * nothing. updatePlayIcon changes a row in place by finding its views through the item's position.
 */
package com.taltalia.myeditor.explorer.musiceditor.online;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.BaseItemAdapter;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.util2.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
/**
 * Effect rows. The list library makes MusicEffectItemViewHolder rows (the holder type named above).
 */
public final class MusicEffectOnlineAdapter extends BaseItemAdapter<MusicEffectOnlineAdapter.MusicEffectItemViewHolder> {
    @Override
    public void updatePlayIcon(MusicItemModel item) {
        // Stops when there is no context or when its activity is gone or destroyed, so no icon
        // load starts for a dead screen.
        if (this.mContext != null) {
            Context context = this.mContext;
            Activity activity = ViewKt.getActivity(context);
            if (activity != null && !activity.isDestroyed()) {
                // Looks up the row's views by the item's position; a null result or a view of the
                // wrong type counts as absent.
                View itemView = this.findItemView(item.getPos(), R.id.iv_music_play_pause);
                ImageView playIcon;
                if (itemView instanceof ImageView) {
                    playIcon = (ImageView)itemView;
                } else {
                    playIcon = null;
                }

                ImageView ivPlay = playIcon;
                itemView = this.findItemView(item.getPos(), R.id.tv_music_name);
                TextView nameText;
                if (itemView instanceof TextView) {
                    nameText = (TextView)itemView;
                } else {
                    nameText = null;
                }

                TextView name = nameText;
                // Nothing runs, not even updateItemData, unless the play icon view was found; the
                // name view is optional.
                if (ivPlay != null) {
                    // Play state 2 shows the playing icon and an orange name; every other value
                    // shows the play icon and a white name, and the tag records which icon is on
                    // the view.
                    if (item.getPlayState() != 2) {
                        ivPlay.setTag("pause");
                        Glide.with(ivPlay).load(R.drawable.explorer_music_item_play_icon).into(ivPlay);
                        if (name != null) {
                            name.setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_white_1));
                        }
                    } else {
                        ivPlay.setTag("playing");
                        Glide.with(ivPlay).load(R.drawable.explorer_music_item_playing_icon).into(ivPlay);
                        if (name != null) {
                            name.setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_orange_50));
                        }
                    }

                    // Passes the changed item to the base adapter's updateItemData once the views
                    // show its new state.
                    this.updateItemData(item);
                }

            }
        }
    }

    public void bindItem(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        TextView nameView = helper.getNameView();
        TemplateAudioInfo audioInfo = (TemplateAudioInfo)item.getItemData();
        // The item must carry a non-null audio record, or reading its name throws.
        nameView.setText(audioInfo.name);
        // The duration is divided by 1000 before formatting, so a stored 65000 reaches
        // TimeFormatter as 65.
        helper.getDurationView().setText(TimeFormatter.formatDuration(item.getItemData().duration / 1000));
        if (item.getPlayState() == 2) {
            Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_playing_icon).into(helper.getPlayPauseIcon());
            helper.getNameView().setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_orange_50));
        } else {
            Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_play_icon).into(helper.getPlayPauseIcon());
            helper.getNameView().setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_white_1));
        }

        // State 2 returns early so the use button stays visible; state 1 and every other value
        // fall through to the line that hides it, so state 0, for example, shows only the download
        // icon.
        switch (item.getDownloadState()) {
            case 1:
                helper.getDownloadIcon().setVisibility(View.GONE);
                helper.getProgressWheel().setVisibility(View.VISIBLE);
                helper.getProgressWheel().setProgress(item.getProgress());
                break;
            case 2:
                helper.getDownloadIcon().setVisibility(View.GONE);
                helper.getProgressWheel().setVisibility(View.GONE);
                helper.getUseButton().setVisibility(View.VISIBLE);
                return;
            default:
                helper.getDownloadIcon().setVisibility(View.VISIBLE);
                helper.getProgressWheel().setVisibility(View.GONE);
        }

        helper.getUseButton().setVisibility(View.GONE);
    }

    @Override
    public void bindHeader(MusicEffectItemViewHolder holder, MusicItemModel item) {
        // Forwards to onItemBound, which is empty, so the header hook changes nothing.
        this.onItemBound((MusicEffectItemViewHolder)holder, item);
    }

    public void onItemBound(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
    }

    @Override
    public void bindDownloaded(MusicEffectItemViewHolder holder, MusicItemModel item) {
        this.showDownloaded((MusicEffectItemViewHolder)holder, item);
    }

    /**
     * Draws the same download area as download state 2 does in bindItem, so that part of a row can
     * be refreshed on its own.
     */
    public void showDownloaded(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        helper.getDownloadIcon().setVisibility(View.GONE);
        helper.getProgressWheel().setVisibility(View.GONE);
        helper.getUseButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void bindDownloading(MusicEffectItemViewHolder holder, MusicItemModel item) {
        this.showDownloading((MusicEffectItemViewHolder)holder, item);
    }

    /**
     * Matches download state 1 in bindItem: the progress goes straight to the wheel and the use
     * button is hidden.
     */
    public void showDownloading(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        helper.getDownloadIcon().setVisibility(View.GONE);
        helper.getProgressWheel().setVisibility(View.VISIBLE);
        helper.getProgressWheel().setProgress(item.getProgress());
        helper.getUseButton().setVisibility(View.GONE);
    }

    @Override
    public void bindUsing(MusicEffectItemViewHolder holder, MusicItemModel item) {
        // Forwards to bindOnlineItem, which is empty for effect rows.
        this.bindOnlineItem((MusicEffectItemViewHolder)holder, item);
    }

    public void bindOnlineItem(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
    }

    @Override
    public void bindFooter(MusicEffectItemViewHolder holder, MusicItemModel item) {
        this.updatePlayButton((MusicEffectItemViewHolder)holder, item);
    }

    /**
     * Uses the same icon and color rule as bindItem, but unlike updatePlayIcon it sets no tag on
     * the icon.
     */
    public void updatePlayButton(MusicEffectItemViewHolder helper, MusicItemModel<TemplateAudioInfo> item) {
        if (item.getPlayState() != 2) {
            Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_play_icon).into(helper.getPlayPauseIcon());
            helper.getNameView().setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_white_1));
        } else {
            helper.getNameView().setTextColor(ContextCompat.getColor(this.mContext, R.color.veds_color_fill_orange_50));
            Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_playing_icon).into(helper.getPlayPauseIcon());
        }

    }

    /** Effect rows bind every state in bindItem, so nothing else is needed here. */
    @Override
    public void bindNotDownloaded(MusicEffectItemViewHolder holder, MusicItemModel item) {
    }

    /**
     * Does nothing for effect rows.
     */
    @Override
    public void refreshItem(MusicItemModel model) {
    }

    public MusicEffectOnlineAdapter(ArrayList<MusicItemModel<TemplateAudioInfo>> data) {
        super(R.layout.explorer_music_effect_item_common_layout, (List)data);
    }

    public static final class MusicEffectItemViewHolder extends BaseItemViewHolder {
        public MusicEffectItemViewHolder(View itemView) {
            super(itemView);
            // Registers the download icon and the use button for child clicks, so the adapter's
            // item child click listener receives their taps.
            this.addOnClickListener(new int[]{R.id.iv_music_download, R.id.btn_music_use});
        }
    }
}
