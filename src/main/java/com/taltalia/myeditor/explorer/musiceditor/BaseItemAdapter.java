/*
 * Base RecyclerView adapter for background-music rows, where subclasses supply the layout work for
 * each download or usage state. convert casts each holder and item, then bindItem runs bindHeader,
 * one state-specific hook and bindFooter, in that order. The update methods change an on-screen
 * row in place, without a rebind: they look up the row's view holder from the item's getPos(), and
 * do nothing to the views when that row is not laid out. updatePlayIcon and updatePlayingColor
 * share the "playing"/"pause" tag stored on the play button, which decides whether an icon reload
 * is needed.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util.ActivityUtils;

import java.util.List;
import java.util.Objects;

/**
 * Subclasses fix T to their holder type, and convert casts every holder to T, so holders created
 * for this layout must be instances of T or binding throws ClassCastException.
 */
public abstract class BaseItemAdapter<T extends BaseItemAdapter.BaseItemViewHolder>
        extends BaseQuickAdapter {
    /**
     * -1 is the starting value; it is only changed and read through setSelectedPosition and
     * getSelectedPosition.
     */
    private int selectedPosition = -1;

    public BaseItemAdapter(int layoutResId, List<MusicItemModel<TemplateAudioInfo>> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Object o) {
        T h = (T) holder;
        bindItem(h, (MusicItemModel<TemplateAudioInfo>) o);
    }

    /**
     * 绑定各状态布局前调用
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindHeader(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 未下载状态布局
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindNotDownloaded(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 下载中状态布局
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindDownloading(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 正在使用状态布局
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindUsing(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 已下载状态布局
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindDownloaded(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 绑定各状态布局后调用
     *
     * @param helper ViewHolder
     * @param item   背景音乐信息
     */
    public abstract void bindFooter(T helper, MusicItemModel<TemplateAudioInfo> item);

    /**
     * 按条目状态绑定布局
     */
    protected void bindItem(T helper, MusicItemModel<TemplateAudioInfo> item) {
        // A null item binds nothing, so a recycled row keeps whatever its previous item put there.
        if (item != null) {
            bindHeader(helper, item);
            // 0 is not downloaded, 1 is downloading, 2 is downloaded and 3 is using, so 2 and 3
            // are in a different order than the hooks are declared. Any other value runs only the
            // header and footer hooks.
            switch (item.getItemState()) {
                case 0:
                    bindNotDownloaded(helper, item);
                    break;
                case 1:
                    bindDownloading(helper, item);
                    break;
                case 2:
                    bindDownloaded(helper, item);
                    break;
                case 3:
                    bindUsing(helper, item);
                    break;
            }
            bindFooter(helper, item);
        }
    }

    public void updatePlayIcon(MusicItemModel<TemplateAudioInfo> item) {
        // Returns before touching views or starting Glide loads once the context's activity is no
        // longer valid.
        if (ActivityUtils.isActivityInvalid(mContext)) {
            return;
        }

        View view = findItemView(item.getPos(), R.id.iv_music_play_pause);
        // The instanceof test turns both a missing row (null) and a view of another type into
        // null, so the next check covers both cases.
        ImageView playBtn = (ImageView) (!(view instanceof ImageView) ? null : view);
        if (playBtn == null) {
            return;
        }

        // Play state 2 shows the playing icon and 1 shows the play icon. Any other value hides the
        // button with INVISIBLE, so it keeps its layout space. The tags set here are what
        // updatePlayingColor compares against.
        switch (item.getPlayState()) {
            case 2:
                playBtn.setTag("playing");
                playBtn.setVisibility(View.VISIBLE);
                Glide.with(playBtn).load(R.drawable.explorer_music_item_playing_icon).into(playBtn);
                break;
            case 1:
                playBtn.setTag("pause");
                playBtn.setVisibility(View.VISIBLE);
                Glide.with(playBtn).load(R.drawable.explorer_music_item_play_icon).into(playBtn);
                break;
            default:
                playBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the state as an argument instead of reading item.getPlayState(). Unlike
     * updatePlayIcon, it never hides the button.
     */
    public final void updatePlayingColor(MusicItemModel<TemplateAudioInfo> item, int state) {
        if (mContext != null) {
            Activity activity = ViewKt.getActivity(mContext);
            if (activity != null && !activity.isDestroyed()) {
                View playBtnRaw = findItemView(item.getPos(), R.id.iv_music_play_pause);
                ImageView playBtn = (ImageView) (!(playBtnRaw instanceof ImageView) ? null : playBtnRaw);

                View nameViewRaw = findItemView(item.getPos(), R.id.tv_music_name);
                TextView nameView = (TextView) (!(nameViewRaw instanceof TextView) ? null : nameViewRaw);

                // A missing play button stops everything, but a missing name view only skips the
                // text color change after the icon and tag are updated.
                if (playBtn == null) {
                    return;
                }
                // State 2 means the playing icon and the orange name color. Any other state means
                // the play icon and white. A matching tag returns early; otherwise the tag is
                // written together with the new icon.
                if (state == 2) {
                    // Because of this early return, the name color changes only when the tag
                    // changes. For example, if updatePlayIcon has already tagged the button
                    // "playing", a call here with state 2 returns without turning the name orange.
                    if (Objects.equals(playBtn.getTag(), "playing")) {
                        return;
                    } else {
                        playBtn.setTag("playing");
                        Glide.with(playBtn).load(R.drawable.explorer_music_item_playing_icon).into(playBtn);
                        if (nameView == null) {
                            return;
                        }
                        nameView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.veds_color_fill_orange_50));
                    }
                } else {
                    if (Objects.equals(playBtn.getTag(), "pause")) {
                        return;
                    } else {
                        playBtn.setTag("pause");
                        Glide.with(playBtn).load(R.drawable.explorer_music_item_play_icon).into(playBtn);
                        if (nameView == null) {
                            return;
                        }
                        nameView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.veds_color_fill_white_1));
                    }
                }
            }
        }
    }

    /**
     * 展示“使用”按钮
     */
    public void showUseButton(MusicItemModel<TemplateAudioInfo> model) {
        // Swaps the download icon and progress wheel for the use button on the visible row. Each
        // view is null-checked because the row may be off screen.
        View useButton = this.findItemView(model.getPos(), R.id.btn_music_use);
        if (useButton != null) {
            useButton.setVisibility(View.VISIBLE);
        }
        View iconDownload = this.findItemView(model.getPos(), R.id.iv_music_download);
        if (iconDownload != null) {
            iconDownload.setVisibility(View.GONE);
        }
        View progressWheel = this.findItemView(model.getPos(), R.id.music_item_download_progress);
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        // Runs after the visibility changes, and before the model is written back into mData.
        this.refreshItem(model);
        this.updateItemData(model);
    }

    /**
     * 刷新Item
     */
    public abstract void refreshItem(MusicItemModel<TemplateAudioInfo> music);

    /**
     * 更新Item数据
     */
    protected final void updateItemData(MusicItemModel<TemplateAudioInfo> updateItem) {
        // Out-of-range positions are ignored without error. For example, with 5 items, a pos of -1
        // or 5 leaves mData unchanged.
        int position = updateItem.getPos();
        if (position >= 0 && position < mData.size()) {
            mData.set(position, updateItem);
        }
    }

    /**
     * 通过View的ID和View所在列表的位置，获取列表中该View的实例
     */
    protected final View findItemView(int position, int viewId) {
        // findViewHolderForAdapterPosition returns null for rows that are not currently laid out.
        // Every caller null-checks the result, so updates to off-screen rows only reach the data.
        BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        return (viewHolder != null) ? viewHolder.getView(viewId) : null;
    }

    /**
     *  显示下载进度
     */
    public final void showDownloadProgress(MusicItemModel<TemplateAudioInfo> model) {
        // Download state 2 leaves the row's views as they are.
        if (model.getDownloadState() == 2) {
            return;
        }
        View iconUse = findItemView(model.getPos(), R.id.btn_music_use);
        if (iconUse != null) {
            iconUse.setVisibility((View.GONE));
        }
        View iconDownload = this.findItemView(model.getPos(), R.id.iv_music_download);
        if (iconDownload != null) {
            iconDownload.setVisibility(View.GONE);
        }

        // Fetched through the library's getViewByPosition rather than findItemView, then narrowed
        // to ProgressWheel. A view of another type counts as absent.
        View view = this.getViewByPosition(model.getPos(), R.id.music_item_download_progress);
        ProgressWheel progressWheel = (ProgressWheel) (!(view instanceof ProgressWheel) ? null : view);
        // Only a GONE wheel is made visible. An INVISIBLE wheel stays hidden but still receives
        // the progress value below.
        if (progressWheel != null && progressWheel.getVisibility() == View.GONE) {
            progressWheel.setVisibility(View.VISIBLE);
        }

        if (progressWheel != null) {
            progressWheel.setProgress(model.getProgress());
        }
    }

    /**
     * 音乐状态改变
     */
    public void onItemChanged(MusicItemModel<TemplateAudioInfo> music, int selection) {
    }

    public final void setSelectedPosition(int selected) {
        selectedPosition = selected;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Looks up the six row views once, when the holder is created, so binding code can reuse them
     * without repeated findViewById calls. The casts throw if the layout uses a different view
     * type for one of these ids. An id missing from the layout leaves its getter returning null.
     */
    public static class BaseItemViewHolder extends BaseViewHolder {

        private final TextView nameView;
        private final ProgressWheel progressWheel;
        private final ImageView playPauseIcon;
        private final TextView durationView;
        private final ImageView downloadIcon;
        private final Button useButton;

        public BaseItemViewHolder(View itemView) {
            super(itemView);
            View playPauseIconRaw = itemView.findViewById(R.id.iv_music_play_pause);
            playPauseIcon = (ImageView) playPauseIconRaw;
            View nameView = itemView.findViewById(R.id.tv_music_name);
            this.nameView = (TextView) nameView;
            View durationView = itemView.findViewById(R.id.tv_music_duration);
            this.durationView = (TextView) durationView;
            View downloadIcon = itemView.findViewById(R.id.iv_music_download);
            this.downloadIcon = (ImageView) downloadIcon;
            View useButton = itemView.findViewById(R.id.btn_music_use);
            this.useButton = (Button) useButton;
            View progressWheelRaw = itemView.findViewById(R.id.music_item_download_progress);
            progressWheel = (ProgressWheel) progressWheelRaw;
        }

        public final ProgressWheel getProgressWheel() {
            return progressWheel;
        }

        public final ImageView getPlayPauseIcon() {
            return playPauseIcon;
        }

        public final TextView getNameView() {
            return nameView;
        }

        public final TextView getDurationView() {
            return durationView;
        }

        public final ImageView getDownloadIcon() {
            return downloadIcon;
        }

        public final Button getUseButton() {
            return useButton;
        }
    }
}
