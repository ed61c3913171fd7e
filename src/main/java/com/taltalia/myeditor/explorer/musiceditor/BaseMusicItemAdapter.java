/*
 * Binds music list rows whose items pair a TemplateAudioInfo with play, download and position
 * state, by overriding the hooks of a generic item adapter. bindDownloading fills the cover, name,
 * author, duration and download controls. bindUsing, bindDownloaded, bindNotDownloaded and
 * bindItem show or hide the expanded detail area, which gives a downloaded item with a positive
 * duration a scrollable MusicWaveView. Wave drags go through updateMusicProgress, which stores the
 * start time on the model and reports it to the optional ProgressCallback. refreshItem and
 * onItemChanged patch a visible row in place, and only for the selected position.
 */
package com.taltalia.myeditor.explorer.musiceditor;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicWaveView;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.TimeFormatter;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

import java.util.List;

import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class BaseMusicItemAdapter<T extends BaseMusicItemAdapter.BaseMusicItemViewHolder> extends BaseItemAdapter<T> {
    /**
     * Optional listener for a settled start position; while it is null, drags still update the
     * model and label but report nothing.
     */
    private ProgressCallback progressCallback;

    public BaseMusicItemAdapter(int layoutResId, List<MusicItemModel<TemplateAudioInfo>> data) {
        super(layoutResId, data);
    }

    public final String buildDetailText(TemplateAudioInfo model) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The flag is threaded through each call so that only fields after the first non-blank one
        // get a leading separator.
        first = appendField(sb, model.name, "Music", first);
        first = appendField(sb, model.author, "Musician", first);
        first = appendField(sb, model.album, "Album", first);
        first = appendField(sb, model.copyright, "Source", first);
        return sb.toString();
    }

    // Appends "label:value" when the value is not blank; returns whether nothing has been appended yet.
    private boolean appendField(StringBuilder sb, String value, String label, boolean first) {
        if (!(value == null || StringsKt.isBlank(value))) {
            if (!first) {
                sb.append(", ");
            }
            sb.append(label + ":" + value);
            return false;
        }
        return first;
    }

    /** Nothing before the state layout by default; subclasses add their own. */
    @Override
    public void bindHeader(T helper, MusicItemModel<TemplateAudioInfo> item) {
    }

    /** Nothing after the state layout by default; subclasses add their own. */
    @Override
    public void bindFooter(T helper, MusicItemModel<TemplateAudioInfo> item) {
    }

    @Override
    public void bindUsing(T helper, MusicItemModel<TemplateAudioInfo> model) {
        MusicItemModel<TemplateAudioInfo> item = model;
        TextView nameView;
        Context context;
        int colorId;
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(model, "item");
        helper.itemView.setBackgroundResource(R.color.veds_color_bg_black_2);
        helper.getPlayPauseIcon().setVisibility(View.VISIBLE);
        // State 1 shows the static play icon with a white name, and state 2 shows the playing icon
        // with an orange name. Any other value hides the icon but keeps its space (INVISIBLE) and
        // uses a white name.
        switch (item.getPlayState()) {
            case 1:
                Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_play_icon).into(helper.getPlayPauseIcon());
                View nameView2 = helper.getNameView();
                Context context2 = mContext;
                nameView = (TextView) nameView2;
                colorId = R.color.veds_color_fill_white_1;
                context = context2;
                nameView.setTextColor(ContextCompat.getColor(context, colorId));
                break;
            case 2:
                Glide.with(helper.getPlayPauseIcon()).load(R.drawable.explorer_music_item_playing_icon).into(helper.getPlayPauseIcon());
                View nameView3 = helper.getNameView();
                Context context3 = mContext;
                nameView = (TextView) nameView3;
                colorId = R.color.veds_color_fill_orange_50;
                context = context3;
                nameView.setTextColor(ContextCompat.getColor(context, colorId));
                break;
            default:
                helper.getPlayPauseIcon().setVisibility(View.INVISIBLE);
                View nameView4 = helper.getNameView();
                Context context4 = mContext;
                nameView = (TextView) nameView4;
                colorId = R.color.veds_color_fill_white_1;
                context = context4;
                nameView.setTextColor(ContextCompat.getColor(context, colorId));
                break;
        }
        String detail = buildDetailText(item.getItemData());
        if (!TextUtils.isEmpty(item.getItemData().copyright)) {
            helper.getSplitLineView().setVisibility(View.VISIBLE);
            helper.getCopyrightView().setVisibility(View.VISIBLE);
            helper.getCopyrightDescView().setVisibility(View.VISIBLE);
            helper.getCopyButton().setVisibility(View.VISIBLE);
            helper.getCopyrightView().setText(detail);
        } else {
            helper.getCopyrightView().setVisibility(View.GONE);
            helper.getCopyrightDescView().setVisibility(View.GONE);
            helper.getCopyButton().setVisibility(View.GONE);
        }
        // Only download state 2 reveals the wave area. With that state and a duration of 0 or
        // less, the method returns without touching the tip, labels or wave, so they keep their
        // earlier visibility.
        if (item.getDownloadState() == 2) {
            int duration = item.getItemData().duration;
            if (duration > 0) {
                helper.getDragTipView().setVisibility(View.VISIBLE);
                helper.getPlayProgressView().setVisibility(View.VISIBLE);
                helper.getPlayStartView().setVisibility(View.VISIBLE);
                helper.getWaveView().setVisibility(View.VISIBLE);
                // Duration is in milliseconds, so 95000 shows as 95 seconds, and the start label
                // is reset to zero to match the reset scroll below.
                helper.getPlayProgressView().setText(TimeFormatter.formatSeconds(duration / 1000));
                helper.getPlayStartView().setText(TimeFormatter.formatSeconds(0));
                helper.getWaveView().setData(duration, item.getItemData().audioUrl);
                // Row views are reused, so the horizontal scroll is reset to the start. The
                // vertical offset is kept.
                helper.getWaveView().scrollTo(0, helper.getWaveView().getScrollY());
                // Each bind replaces the callback, so a reused wave view reports against the model
                // now bound rather than the earlier one.
                helper.getWaveView().setMusicWaveViewCallback((MusicWaveView.ScrollCallback) new MusicWaveView.ScrollCallback() {
                    @Override
                    public final void onScroll(MusicWaveView.ScrollState sta, float progress) {
                        // The IDLE state means the drag has settled, and only then are the end-tip
                        // check and the callback report allowed.
                        updateMusicProgress(item, progress, helper.getPlayStartView(), sta == MusicWaveView.ScrollState.IDLE);
                    }

                });
                return;
            }
            return;
        }
        // Any download state other than 2 collapses the scrubber area.
        helper.getDragTipView().setVisibility(View.GONE);
        helper.getPlayProgressView().setVisibility(View.GONE);
        helper.getPlayStartView().setVisibility(View.GONE);
        helper.getWaveView().setVisibility(View.GONE);
    }

    /**
     * Maps a wave scroll fraction onto the track. With a duration of 200000 ms and a progress of
     * 0.25, the start time becomes 50000 ms and the label shows 50 seconds. The start time is
     * written to the model on every scroll event, but the callback fires only when the drag has
     * settled.
     */
    private final void updateMusicProgress(MusicItemModel<TemplateAudioInfo> model, float progress, TextView playStartView, boolean drawEnd) {
        // The tip needs a settled drag within 1% of the end. For example, progress 0.995 gives
        // 0.005 < 0.01, which qualifies, while 0.98 does not.
        showDragEndTip(playStartView, drawEnd && (1.0f - progress) < 0.01f);
        // The cast truncates toward zero, so fractional milliseconds are dropped.
        int startPositionInMs = (int) (model.getItemData().duration * progress);
        model.setMusicStartTime(startPositionInMs);
        // The label is recomputed from the float product and then truncated to whole seconds. For
        // example, 59999 ms shows as 59.
        playStartView.setText(TimeFormatter.formatSeconds((int) ((model.getItemData().duration * progress) / 1000)));
        if (drawEnd) {
            ProgressCallback progressCallback = this.progressCallback;
            if (progressCallback != null) {
                progressCallback.onPositionChanged(startPositionInMs);
            }
        }
    }

    // Tells the user the wave was dragged to its end, at most once per 300 ms.
    private final void showDragEndTip(TextView tip, boolean draw) {
        if (draw && tip != null && !ClickUtils.isFastClick(300)) {
            ToastUtils.shortShow(tip.getContext(), R.string.explorer_music_wave_drag_end_tip);
        }
    }

    /**
     * Re-shows the scrubber on the row already on screen without a full rebind, by looking up its
     * views by position. It acts only when the model is the selected position and has a positive
     * duration; the download state is not checked here.
     */
    @Override
    public void refreshItem(MusicItemModel<TemplateAudioInfo> musicItemModel) {
        Intrinsics.checkNotNullParameter(musicItemModel, "model");
        if (getSelectedPosition() == musicItemModel.getPos()) {
            MusicItemModel<TemplateAudioInfo> item = musicItemModel;
            int duration = item.getItemData().duration;
            if (duration > 0) {
                int pos = musicItemModel.getPos();
                int i = R.id.tv_music_drag_tip;
                View findItemView = findItemView(pos, i);
                if (findItemView != null) {
                    findItemView.setVisibility(View.VISIBLE);
                }
                int pos2 = musicItemModel.getPos();
                int i2 = R.id.tv_music_play_progress;
                View findItemView2 = findItemView(pos2, i2);
                // The instanceof guard turns a missing view or one of the wrong type into null,
                // and each later step checks for null separately.
                TextView playProgressView = (TextView) (findItemView2 instanceof TextView ? findItemView2 : null);
                if (playProgressView != null) {
                    playProgressView.setVisibility(View.VISIBLE);
                }
                if (playProgressView != null) {
                    playProgressView.setText(TimeFormatter.formatSeconds(duration / 1000));
                }
                // The start label is made visible but its text is not reset here, unlike the full
                // bind.
                View findItemView3 = findItemView(musicItemModel.getPos(), R.id.tv_music_play_start);
                TextView playStartView2 = (TextView) (findItemView3 instanceof TextView ? findItemView3 : null);
                if (playStartView2 != null) {
                    playStartView2.setVisibility(View.VISIBLE);
                }
                View findItemView4 = findItemView(musicItemModel.getPos(), R.id.music_wave_view);
                MusicWaveView waveView = (MusicWaveView) (findItemView4 instanceof MusicWaveView ? findItemView4 : null);
                if (waveView != null) {
                    waveView.setVisibility(View.VISIBLE);
                }

                if (waveView != null) {
                    waveView.setData(duration, item.getItemData().audioUrl);
                }
                if (waveView != null) {
                    // The callback holds onto the start label found for this position, and scroll
                    // events are ignored when no label was found.
                    waveView.setMusicWaveViewCallback((MusicWaveView.ScrollCallback) new MusicWaveView.ScrollCallback() {
                        @Override
                        public final void onScroll(MusicWaveView.ScrollState state, float progress) {
                            if (playStartView2 != null) {
                                BaseMusicItemAdapter.this.updateMusicProgress(musicItemModel, progress, playStartView2, state == MusicWaveView.ScrollState.IDLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Forwards the current playback position to the selected row's wave view, only when that row
     * is downloaded (state 2) and its wave view is found on screen.
     */
    @Override
    public void onItemChanged(MusicItemModel<TemplateAudioInfo> musicItemModel, int currDuration) {
        Intrinsics.checkNotNullParameter(musicItemModel, "model");
        if (getSelectedPosition() == musicItemModel.getPos() && musicItemModel.getDownloadState() == 2) {
            View findItemView = findItemView(musicItemModel.getPos(), R.id.music_wave_view);
            MusicWaveView waveView = (MusicWaveView) (findItemView instanceof MusicWaveView ? findItemView : null);
            if (waveView != null) {
                waveView.setCurrDuration(currDuration);
            }
        }
    }

    /**
     * Fills the collapsed part of a row. It shows the cover with a placeholder, the name, the
     * author or an "unknown" string, and the duration in seconds; the download controls then
     * follow the download state.
     */
    @Override
    public void bindDownloading(T helper, MusicItemModel<TemplateAudioInfo> model) {
        MusicItemModel<TemplateAudioInfo> item = model;
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(model, "item");
        // The placeholder is shown until the cover loads, and it stays when coverUrl cannot be
        // loaded.
        Glide.with(mContext).asBitmap().apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.xiaoying_music_avatar_no_avatar_icon)).load(item.getItemData().coverUrl).into((ImageView) helper.getCoverView());
        helper.getPlayPauseIcon().setVisibility(View.INVISIBLE);
        helper.getSplitLineView().setVisibility(View.GONE);
        helper.getNameView().setText(item.getItemData().name);
        if (!TextUtils.isEmpty(item.getItemData().author)) {
            helper.getAuthorView().setText(item.getItemData().author);
        } else {
            View view = helper.getAuthorView();
            Context context = mContext;
            Intrinsics.checkNotNullExpressionValue(context, "mContext");
            ((TextView) view).setText(context.getResources().getString(R.string.explorer_music_unknow_text));
        }
        helper.getDurationView().setText(TimeFormatter.formatSeconds(item.getItemData().duration / 1000));
        TextView nameView;
        Context context;
        int colorId;
        // Only play state 2 gets the orange name here, matching the playing colour in bindUsing.
        if (item.getPlayState() == 2) {
            nameView = helper.getNameView();
            context = mContext;
            colorId = R.color.veds_color_fill_orange_50;
        } else {
            nameView = helper.getNameView();
            context = mContext;
            colorId = R.color.veds_color_fill_white_1;

        }
        nameView.setTextColor(ContextCompat.getColor(context, colorId));
        // State 1 swaps the download icon for a progress wheel set to the model's progress. State
        // 2 hides both and shows the use button. Any other state shows the download icon.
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
                // The early return keeps the use button visible. Every other branch falls through
                // to hide it.
                return;
            default:
                helper.getDownloadIcon().setVisibility(View.VISIBLE);
                helper.getProgressWheel().setVisibility(View.GONE);
                break;
        }
        helper.getUseButton().setVisibility(View.GONE);
    }

    /**
     * Collapses the detail area and scrubber and sets the darker background, so a reused row loses
     * any expanded state.
     */
    @Override
    public void bindDownloaded(T helper, MusicItemModel<TemplateAudioInfo> model) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(model, "item");
        helper.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        helper.getCopyrightView().setVisibility(View.GONE);
        helper.getCopyrightDescView().setVisibility(View.GONE);
        helper.getCopyButton().setVisibility(View.GONE);
        helper.getDragTipView().setVisibility(View.GONE);
        helper.getPlayProgressView().setVisibility(View.GONE);
        helper.getPlayStartView().setVisibility(View.GONE);
        helper.getWaveView().setVisibility(View.GONE);
    }

    /**
     * Performs the same reset as the downloaded case, so a row that is not downloaded never shows
     * the scrubber.
     */
    @Override
    public void bindNotDownloaded(T helper, MusicItemModel<TemplateAudioInfo> model) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(model, "item");
        helper.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        helper.getCopyrightView().setVisibility(View.GONE);
        helper.getCopyrightDescView().setVisibility(View.GONE);
        helper.getCopyButton().setVisibility(View.GONE);
        helper.getDragTipView().setVisibility(View.GONE);
        helper.getPlayProgressView().setVisibility(View.GONE);
        helper.getPlayStartView().setVisibility(View.GONE);
        helper.getWaveView().setVisibility(View.GONE);
    }

    /**
     * Performs the same collapse as the other resets and also returns the name to white, undoing
     * the orange playing colour.
     */
    @Override
    public void bindItem(T helper, MusicItemModel<TemplateAudioInfo> model) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(model, "item");
        helper.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        helper.getCopyrightView().setVisibility(View.GONE);
        helper.getCopyrightDescView().setVisibility(View.GONE);
        helper.getCopyButton().setVisibility(View.GONE);
        helper.getDragTipView().setVisibility(View.GONE);
        helper.getPlayProgressView().setVisibility(View.GONE);
        helper.getPlayStartView().setVisibility(View.GONE);
        helper.getWaveView().setVisibility(View.GONE);
        helper.getNameView().setTextColor(ContextCompat.getColor(mContext, R.color.veds_color_fill_white_1));
    }

    /**
     * Replaces any previous listener. Passing null stops reports while drags still update the
     * model.
     */
    public final void setProgressCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    /**
     * Looks up every row view once at creation, so binds avoid repeated lookups. Each lookup is
     * null-checked, so a layout missing any of these ids fails in the constructor rather than
     * during a later bind.
     */
    public static class BaseMusicItemViewHolder extends BaseItemAdapter.BaseItemViewHolder {
        private final Button copyButton;
        private final TextView copyrightDescView;
        private final TextView copyrightView;
        private final TextView dragTipView;
        private final TextView playProgressView;
        private final TextView playStartView;
        private final View splitLineView;

        private final TextView authorView;
        private final MusicWaveView waveView;

        private final RoundCornerImageView coverView;

        public BaseMusicItemViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View coverViewRaw = itemView.findViewById(R.id.iv_music_cover);
            Intrinsics.checkNotNullExpressionValue(coverViewRaw, "itemView.findViewById(R.id.iv_music_cover)");
            this.coverView = (RoundCornerImageView) coverViewRaw;
            View authorViewRaw = itemView.findViewById(R.id.tv_music_author);
            Intrinsics.checkNotNullExpressionValue(authorViewRaw, "itemView.findViewById(R.id.tv_music_author)");
            this.authorView = (TextView) authorViewRaw;
            View copyrightDescViewRaw = itemView.findViewById(R.id.tv_music_copyright_desc);
            Intrinsics.checkNotNullExpressionValue(copyrightDescViewRaw, "itemView.findViewById(R.\u2026.tv_music_copyright_desc)");
            this.copyrightDescView = (TextView) copyrightDescViewRaw;
            View copyrightViewRaw = itemView.findViewById(R.id.tv_music_copyright);
            Intrinsics.checkNotNullExpressionValue(copyrightViewRaw, "itemView.findViewById(R.id.tv_music_copyright)");
            this.copyrightView = (TextView) copyrightViewRaw;
            View copyButtonRaw = itemView.findViewById(R.id.btn_copy);
            Intrinsics.checkNotNullExpressionValue(copyButtonRaw, "itemView.findViewById(R.id.btn_copy)");
            this.copyButton = (Button) copyButtonRaw;
            View dragTipViewRaw = itemView.findViewById(R.id.tv_music_drag_tip);
            Intrinsics.checkNotNullExpressionValue(dragTipViewRaw, "itemView.findViewById(R.id.tv_music_drag_tip)");
            this.dragTipView = (TextView) dragTipViewRaw;
            View playProgressViewRaw = itemView.findViewById(R.id.tv_music_play_progress);
            Intrinsics.checkNotNullExpressionValue(playProgressViewRaw, "itemView.findViewById(R.id.tv_music_play_progress)");
            this.playProgressView = (TextView) playProgressViewRaw;
            View playStartViewRaw = itemView.findViewById(R.id.tv_music_play_start);
            Intrinsics.checkNotNullExpressionValue(playStartViewRaw, "itemView.findViewById(R.id.tv_music_play_start)");
            this.playStartView = (TextView) playStartViewRaw;
            View waveViewRaw = itemView.findViewById(R.id.music_wave_view);
            Intrinsics.checkNotNullExpressionValue(waveViewRaw, "itemView.findViewById(R.id.music_wave_view)");
            this.waveView = (MusicWaveView) waveViewRaw;
            View splitLineViewRaw = itemView.findViewById(R.id.view_split_line);
            Intrinsics.checkNotNullExpressionValue(splitLineViewRaw, "itemView.findViewById(R.id.view_split_line)");
            this.splitLineView = splitLineViewRaw;

            // Registers the download, use and copy buttons with the base holder's click handling,
            // so taps reach the adapter's item child click handling rather than being handled
            // here.
            addOnClickListener(R.id.iv_music_download, R.id.btn_music_use, R.id.btn_copy);
        }

        public final RoundCornerImageView getCoverView() {
            return this.coverView;
        }

        public final TextView getAuthorView() {
            return this.authorView;
        }

        public final TextView getCopyrightDescView() {
            return this.copyrightDescView;
        }

        public final TextView getCopyrightView() {
            return this.copyrightView;
        }

        public final Button getCopyButton() {
            return this.copyButton;
        }

        public final TextView getDragTipView() {
            return this.dragTipView;
        }

        public final TextView getPlayProgressView() {
            return this.playProgressView;
        }

        public final TextView getPlayStartView() {
            return this.playStartView;
        }

        public final MusicWaveView getWaveView() {
            return this.waveView;
        }

        public final View getSplitLineView() {
            return this.splitLineView;
        }
    }

    /**
     * Receives the settled start position in milliseconds, as stored on the model, and not a
     * fraction.
     */
    public interface ProgressCallback {
        void onPositionChanged(int progress);
    }

}
