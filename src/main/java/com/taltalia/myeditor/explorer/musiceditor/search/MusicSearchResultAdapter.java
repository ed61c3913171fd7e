/*
 * Binds a music search result list with four row kinds. Music rows show cover, name, author,
 * duration and download or use controls, and they expand into a darker panel with audio info and a
 * wave view for picking a start time. The search page pushes download and playback changes through
 * the public methods. These patch on-screen rows in place through findItemView and write the model
 * back into the list with replaceModel, so a later rebind matches. playingPosition decides which
 * row gets the wave. Wave scrolls go through dispatchProgress to updateMusicStartTime, which
 * stores the start on the model and notifies the listener when a drag ends.
 */
package com.taltalia.myeditor.explorer.musiceditor.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.explorer.musiceditor.model.MusicSearchModel;
import com.taltalia.myeditor.explorer.musiceditor.widget.MusicWaveView;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.TimeFormatter;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class MusicSearchResultAdapter extends BaseMultiItemQuickAdapter<MusicSearchModel, BaseViewHolder> {
    /**
     * Adapter position of the row whose playback is current, -1 until setPlayingPosition is
     * called. showWaveView and updatePlayDuration act only on the row whose model position equals
     * it.
     */
    private int playingPosition = -1;
    /**
     * Receives the chosen start offset only when a wave drag ends. While it is null, drag ends
     * still update the model and the label.
     */
    private StartTimeListener startTimeListener;

    /**
     * The int is the model duration times the drag fraction, the same value stored with
     * setMusicStartTime.
     */
    public interface StartTimeListener{
        void onStartTimeChanged(int i);
    }


    /**
     * The view types 0 to 3 registered here are the values bindItem expects from getItemViewType:
     * 0 is a music row, 1 a section title, 2 an expand row and 3 a no-data row.
     */
    public MusicSearchResultAdapter(ArrayList<MusicSearchModel> data) {
        super(data);
        addItemType(0, R.layout.explorer_music_common_item_layout);
        addItemType(1, R.layout.explorer_music_search_result_title_layout);
        addItemType(2, R.layout.explorer_music_search_result_expand_layout);
        addItemType(3, R.layout.explorer_music_search_result_no_data_layout);
    }

    /**
     * Fills the parts every music row shares, whatever its item state: the cover, with a
     * placeholder drawable, the name, the author or a fallback string when empty, the duration,
     * and the download controls. The play button is left invisible here; bindPlayingItem or
     * refreshPlayIcon show it.
     */
    private final void bindCommonItem(BaseViewHolder holder, MusicSearchModel model) {
        RoundCornerImageView coverView = (RoundCornerImageView) holder.getView(R.id.iv_music_cover);



        Glide.with(mContext)
                .asBitmap()
                .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.xiaoying_music_avatar_no_avatar_icon))
                .load(model.getData().coverUrl)
                .into((ImageView) coverView);

        View playBtnRaw = holder.getView(R.id.iv_music_play_pause);
        ImageView playBtn = (ImageView) playBtnRaw;
        playBtn.setVisibility(View.INVISIBLE);

        holder.setText(R.id.tv_music_name, model.getData().name);

        TextView author = (TextView) holder.getView(R.id.tv_music_author);

        boolean isEmpty = TextUtils.isEmpty(model.getData().author);


        String authorText=null;
        if (isEmpty ^ true) {
            authorText=model.getData().author;
        } else {
            Context mContext = this.mContext;
            authorText = mContext.getResources().getString(R.string.explorer_music_unknow_text);
        }
        author.setText(authorText);
        // The duration is divided by 1000 before formatting, so 215000 is passed as 215.
        holder.setText(R.id.tv_music_duration, TimeFormatter.formatDuration(model.getData().duration / 1000));
        ImageView playPause = (ImageView) holder.getView(R.id.iv_music_play_pause);
        if (playPause != null) {
            playPause.setVisibility(View.INVISIBLE);
        }

        View downloadBtnRaw = holder.getView(R.id.iv_music_download);
        ImageView downloadBtn = (ImageView) downloadBtnRaw;
        View pbDownloadRaw = holder.getView(R.id.music_item_download_progress);
        ProgressWheel pbDownload = (ProgressWheel) pbDownloadRaw;
        View btnMusicUseRaw = holder.getView(R.id.btn_music_use);
        Button btnMusicUse = (Button) btnMusicUseRaw;
        // Download state 1 shows the progress wheel, 2 shows only the use button, and any other
        // value shows the download icon. The use button stays hidden except in state 2.
        int downloadState = model.getDownloadState();
        if (downloadState != 1) {
            if (downloadState != 2) {
                downloadBtn.setVisibility(View.VISIBLE);
                pbDownload.setVisibility(View.GONE);
            } else {
                downloadBtn.setVisibility(View.GONE);
                pbDownload.setVisibility(View.GONE);
                btnMusicUse.setVisibility(View.VISIBLE);
                // Returns early so the hiding of the use button below does not undo state 2.
                return;
            }
        } else {
            downloadBtn.setVisibility(View.GONE);
            pbDownload.setVisibility(View.VISIBLE);
        }
        btnMusicUse.setVisibility(View.GONE);
    }

    private final void bindPlayingItem(BaseViewHolder holder, MusicSearchModel model) {

        holder.itemView.setBackgroundResource(R.color.veds_color_bg_black_2);

        TextView copyrightView = (TextView) holder.getView(R.id.tv_music_copyright);
        TextView descView = (TextView) holder.getView(R.id.tv_music_copyright_desc);
        Button copyViewBtn = (Button) holder.getView(R.id.btn_copy);
        String audioInfoText = buildAudioInfoText(model.getData());
        if (TextUtils.isEmpty(model.getData().copyright)) {
            copyrightView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            copyViewBtn.setVisibility(View.GONE);
        } else {
            copyrightView.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            copyViewBtn.setVisibility(View.VISIBLE);
            copyrightView.setText(audioInfoText);
        }
        View playButtonRaw = holder.getView(R.id.iv_music_play_pause);
        if (playButtonRaw != null) {

            ImageView playBtn = (ImageView) playButtonRaw;
            int playState = model.getPlayState();
            // Play state 1 loads the play icon, 2 the playing icon, and anything else hides the
            // button. Unlike refreshPlayIcon, no tag is set here.
            if (playState != 1) {
                if (playState != 2) {
                    playBtn.setVisibility(View.INVISIBLE);
                } else {
                    playBtn.setVisibility(View.VISIBLE);
                    Glide.with(playBtn).load(R.drawable.explorer_music_item_playing_icon).into(playBtn);
                }
            } else {
                playBtn.setVisibility(View.VISIBLE);
                Glide.with(playBtn).load(R.drawable.explorer_music_item_play_icon).into(playBtn);
            }
        }
        if (model.getDownloadState() == 2) {
            int duration = (int) model.getData().duration;
            if (duration > 0) {


                View dragTipView = holder.getView(R.id.tv_music_drag_tip);
                View playProgressView = holder.getView(R.id.tv_music_play_progress);
                TextView playProgressView2 = (TextView) playProgressView;
                View playStartView = holder.getView(R.id.tv_music_play_start);
                TextView startView = (TextView) playStartView;
                View musicWaveView = holder.getView(R.id.music_wave_view);
                MusicWaveView waveView = (MusicWaveView) musicWaveView;

                dragTipView.setVisibility(View.VISIBLE);
                playProgressView2.setVisibility(View.VISIBLE);
                // The duration is cast to int before the division, so 215000 shows as
                // formatDuration(215).
                playProgressView2.setText(TimeFormatter.formatDuration((int) model.getData().duration / 1000));
                startView.setVisibility(View.VISIBLE);
                startView.setText(TimeFormatter.formatDuration(0));
                waveView.setVisibility(View.VISIBLE);
                waveView.setData(duration, model.getData().audioUrl);
                // The callback captures this row's model and start label. A scroll reaching IDLE
                // counts as the end of a drag.
                waveView.setMusicWaveViewCallback(new MusicWaveView.ScrollCallback() {
                    @Override
                    public void onScroll(MusicWaveView.ScrollState scrollState, float percentage) {
                        MusicSearchResultAdapter.dispatchProgress(MusicSearchResultAdapter.this, model, percentage, (TextView) startView, scrollState == MusicWaveView.ScrollState.IDLE);
                    }
                });
                // Puts the wave back at x 0 while keeping its y, matching the start label of 0 set
                // above.
                waveView.scrollTo(0, waveView.getScrollY());
            }
        }
    }

    private final void hideAllInfoViewsIdle(BaseViewHolder holder, MusicSearchModel model) {
        holder.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        View musicCopyRightRaw = holder.getView(R.id.tv_music_copyright);
        TextView musicCopyRight = (TextView) musicCopyRightRaw;
        View musicCopyRightDescRaw = holder.getView(R.id.tv_music_copyright_desc);
        TextView musicCopyRightDesc = (TextView) musicCopyRightDescRaw;
        View copyBtnRaw = holder.getView(R.id.btn_copy);
        Button copyBtn = (Button) copyBtnRaw;
        View musicDragTipRaw = holder.getView(R.id.tv_music_drag_tip);
        TextView musicDragTip = (TextView) musicDragTipRaw;
        View musicPlayProgressRaw = holder.getView(R.id.tv_music_play_progress);
        TextView musicPlayProgress = (TextView) musicPlayProgressRaw;
        View musicPlayStartRaw = holder.getView(R.id.tv_music_play_start);
        TextView musicPlayStart = (TextView) musicPlayStartRaw;
        View musicWaveViewRaw = holder.getView(R.id.music_wave_view);
        MusicWaveView musicWaveView = (MusicWaveView) musicWaveViewRaw;
        musicCopyRight.setVisibility(View.GONE);
        musicCopyRightDesc.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        musicDragTip.setVisibility(View.GONE);
        musicPlayProgress.setVisibility(View.GONE);
        musicPlayStart.setVisibility(View.GONE);
        musicWaveView.setVisibility(View.GONE);
    }

    /**
     * Used for item state 0, with the same collapse as the idle variant.
     */
    private final void hideAllInfoViews(BaseViewHolder holder, MusicSearchModel model) {
        holder.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        View musicCopyRightRaw = holder.getView(R.id.tv_music_copyright);
        TextView musicCopyRight = (TextView) musicCopyRightRaw;
        View musicCopyRightDescRaw = holder.getView(R.id.tv_music_copyright_desc);
        TextView musicCopyRightDesc = (TextView) musicCopyRightDescRaw;
        View copyBtnRaw = holder.getView(R.id.btn_copy);
        Button copyBtn = (Button) copyBtnRaw;
        View musicDragTipRaw = holder.getView(R.id.tv_music_drag_tip);
        TextView musicDragTip = (TextView) musicDragTipRaw;
        View musicPlayProgressRaw = holder.getView(R.id.tv_music_play_progress);
        TextView musicPlayProgress = (TextView) musicPlayProgressRaw;
        View musicPlayStartRaw = holder.getView(R.id.tv_music_play_start);
        TextView musicPlayStart = (TextView) musicPlayStartRaw;
        View musicWaveViewRaw = holder.getView(R.id.music_wave_view);
        MusicWaveView musicWaveView = (MusicWaveView) musicWaveViewRaw;
        musicCopyRight.setVisibility(View.GONE);
        musicCopyRightDesc.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        musicDragTip.setVisibility(View.GONE);
        musicPlayProgress.setVisibility(View.GONE);
        musicPlayStart.setVisibility(View.GONE);
        musicWaveView.setVisibility(View.GONE);
    }

    /**
     * Used for item state 3, with the same collapse as the other two variants.
     */
    private final void hideAllInfoViewsError(BaseViewHolder holder, MusicSearchModel model) {
        holder.itemView.setBackgroundResource(R.color.veds_color_bg_black_3);
        View musicCopyRightRaw = holder.getView(R.id.tv_music_copyright);
        TextView musicCopyRight = (TextView) musicCopyRightRaw;
        View musicCopyRightDescRaw = holder.getView(R.id.tv_music_copyright_desc);
        TextView musicCopyRightDesc = (TextView) musicCopyRightDescRaw;
        View copyBtnRaw = holder.getView(R.id.btn_copy);
        Button copyBtn = (Button) copyBtnRaw;
        View musicDragTipRaw = holder.getView(R.id.tv_music_drag_tip);
        TextView musicDragTip = (TextView) musicDragTipRaw;
        View musicPlayProgressRaw = holder.getView(R.id.tv_music_play_progress);
        TextView musicPlayProgress = (TextView) musicPlayProgressRaw;
        View musicPlayStartRaw = holder.getView(R.id.tv_music_play_start);
        TextView musicPlayStart = (TextView) musicPlayStartRaw;
        View musicWaveViewRaw = holder.getView(R.id.music_wave_view);
        MusicWaveView musicWaveView = (MusicWaveView) musicWaveViewRaw;
        musicCopyRight.setVisibility(View.GONE);
        musicCopyRightDesc.setVisibility(View.GONE);
        copyBtn.setVisibility(View.GONE);
        musicDragTip.setVisibility(View.GONE);
        musicPlayProgress.setVisibility(View.GONE);
        musicPlayStart.setVisibility(View.GONE);
        musicWaveView.setVisibility(View.GONE);
    }



    /**
     * Static entry point that the wave callbacks call with the adapter instance. It forwards its
     * arguments unchanged to updateMusicStartTime.
     */
    public static final void dispatchProgress(MusicSearchResultAdapter adapter, MusicSearchModel model, float percentage, TextView startView, boolean dragEnd) {
        adapter.updateMusicStartTime(model, percentage, startView, dragEnd);
    }

    /**
     * Turns a wave fraction into a start offset. With duration 180000 and percentage 0.5, the
     * model gets 90000 and the label shows formatDuration(90). The listener is called only when
     * dragEnd is true, so live scrolling updates the label and the model without notifying.
     */
    private final void updateMusicStartTime(MusicSearchModel model, float percentage, TextView startView, boolean dragEnd) {
        // The end toast needs a finished drag and a fraction above 0.99. For example, 0.995 gives
        // 1 - 0.995 = 0.005, which is below 0.01.
        showDragEndToast(startView, dragEnd && ((float) 1) - percentage < 0.01f);
        int start = (int) (((float) model.getData().duration) * percentage);
        model.setMusicStartTime(start);
        startView.setText(TimeFormatter.formatDuration((int) ((((float) model.getData().duration) * percentage) / 1000)));
        if (dragEnd) {
            StartTimeListener startTimeListener = this.startTimeListener;
            if (startTimeListener != null) {
                startTimeListener.onStartTimeChanged(start);
            }

        }
    }

    private final void showDragEndToast(TextView startView, boolean showDragToast) {
        // No toast while ClickUtils.isFastClick(300) returns true.
        if (showDragToast && startView != null && ClickUtils.isFastClick(300) == false) {
            ToastUtils.shortShow(startView.getContext(), R.string.explorer_music_wave_drag_end_tip);
        }
    }

    /**
     * Switches a row to the downloaded look without a full rebind. It shows the use button and
     * hides the download icon and wheel. If this row is the playing one and has a positive
     * duration, it also shows and wires the drag tip, time labels and wave view. Views come from
     * findItemView, so an off-screen row is left as it is and only the stored model changes.
     */
    public final void showWaveView(MusicSearchModel model) {


        View btnMusicUseRaw = findItemView(model.getPos(), R.id.btn_music_use);
        if (btnMusicUseRaw != null) {
            btnMusicUseRaw.setVisibility(View.VISIBLE);
        }
        View downloadMusicRaw = findItemView(model.getPos(), R.id.iv_music_download);
        if (downloadMusicRaw != null) {
            downloadMusicRaw.setVisibility(View.GONE);
        }
        View musicDownloadProgressRaw = findItemView(model.getPos(), R.id.music_item_download_progress);
        if (musicDownloadProgressRaw != null) {
            musicDownloadProgressRaw.setVisibility(View.GONE);
        }
        if (playingPosition == model.getPos() && model.getData().duration > 0) {
            // This variable ends up holding the total duration label. The start label is
            // startView2 below, and that is the one the callback updates.
            TextView startView = null;

            View musicDragTipRaw = findItemView(model.getPos(), R.id.tv_music_drag_tip);
            if (musicDragTipRaw != null) {
                musicDragTipRaw.setVisibility(View.VISIBLE);
            }
            View musicPlayProgressRaw = findItemView(model.getPos(), R.id.tv_music_play_progress);
            if (musicPlayProgressRaw instanceof TextView) {
                startView = (TextView) musicPlayProgressRaw;
            }

            if (startView != null) {
                startView.setVisibility(View.VISIBLE);
            }
            if (startView != null) {
                startView.setText(TimeFormatter.formatDuration((int) model.getData().duration / 1000));
            }
            View musicPlayStartRaw = findItemView(model.getPos(), R.id.tv_music_play_start);
            if (!(musicPlayStartRaw instanceof TextView)) {
                musicPlayStartRaw = null;
            }
            TextView startView2 = (TextView) musicPlayStartRaw;
            if (startView2 != null) {
                startView2.setVisibility(View.VISIBLE);
            }
            View musicWaveView = findItemView(model.getPos(), R.id.music_wave_view);

            MusicWaveView waveView = null;
            if (musicWaveView instanceof MusicWaveView){
                waveView= (MusicWaveView) musicWaveView;
            }

            if (waveView != null) {
                waveView.setVisibility(View.VISIBLE);
            }
            if (waveView != null) {
                waveView.setData(model.getData().duration, model.getData().audioUrl);

            }

            // The callback needs a final copy. If the start label was not found, the callback does
            // nothing, so drags neither store a start time nor notify the listener.
            TextView finalStartView = startView2;
            if (waveView != null) {
                waveView.setMusicWaveViewCallback(new MusicWaveView.ScrollCallback() {
                    @Override
                    public void onScroll(MusicWaveView.ScrollState scrollState, float percentage) {
                        if (finalStartView != null) {
                            dispatchProgress(MusicSearchResultAdapter.this, model, percentage, (TextView) finalStartView, scrollState == MusicWaveView.ScrollState.IDLE);
                        }
                    }
                });
            }
        }
        // Writing the model back lets a later rebind draw the state these views were just given.
        replaceModel(model);
    }

    /**
     * Shows the download wheel at the model's progress on a visible row and hides the use and
     * download buttons. The wheel comes from the library's getViewByPosition rather than
     * findItemView. If it is not found, the view changes are skipped but the model is still
     * stored.
     */
    public final void showDownloadProgress(MusicSearchModel model) {
        View btnMusicUseRaw = findItemView(model.getPos(), R.id.btn_music_use);
        if (btnMusicUseRaw != null) {
            btnMusicUseRaw.setVisibility(View.GONE);
        }
        View downloadMusicRaw = findItemView(model.getPos(), R.id.iv_music_download);
        if (downloadMusicRaw != null) {
            downloadMusicRaw.setVisibility(View.GONE);
        }
        View viewByPosition = getViewByPosition(model.getPos(), R.id.music_item_download_progress);
        if (!(viewByPosition instanceof ProgressWheel)) {
            viewByPosition = null;
        }
        ProgressWheel pbDownload = (ProgressWheel) viewByPosition;
        // Visibility is changed only from GONE, so repeated progress calls just update the value.
        if (pbDownload != null && pbDownload.getVisibility() == View.GONE) {
            pbDownload.setVisibility(View.VISIBLE);
        }
        if (pbDownload != null) {
            pbDownload.setProgress(model.getProgress());
        }
        replaceModel(model);
    }

    /**
     * Positions at or beyond the list size are ignored, so a model whose position no longer fits
     * the list is not written.
     */
    private final void replaceModel(MusicSearchModel model) {
        if (model.getPos() < getData().size()) {
            getData().set(model.getPos(), model);
        }
    }
    /**
     * Returns null when the RecyclerView has no holder for the position, for example when the row
     * is off screen, so every caller checks for null.
     */
    private final View findItemView(int position, int viewId) {
        BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForAdapterPosition(position);
        return viewHolder != null ? viewHolder.getView(viewId) : null;
    }
    public final int getPlayingPosition() {
        return this.playingPosition;
    }

    /** Same as getPlayingPosition. */
    public final int currentPosition() {
        return this.playingPosition;
    }

    /** Same as refreshPlayIcon. */
    public final void refreshPlayState(MusicSearchModel item) {
        refreshPlayIcon(item);
    }

    /** The names the search page calls: same as setPlayingPosition, updatePlayDuration, updatePlayIcon,
     *  showWaveView (a finished download shows the use button and the wave) and buildAudioInfoText. */
    public final void updateCurrentPosition(int position) {
        setPlayingPosition(position);
    }

    public final void refreshProgress(MusicSearchModel model, int progress) {
        updatePlayDuration(model, progress);
    }

    public final void refreshAnimation(MusicSearchModel model, int state) {
        updatePlayIcon(model, state);
    }

    public final void showDownloadComplete(MusicSearchModel model) {
        showWaveView(model);
    }

    public final String buildCopyText(TemplateAudioInfo model) {
        return buildAudioInfoText(model);
    }

    /**
     * Only stores the position; no row is rebound here.
     */
    public final void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    public final void setStartTimeListener(StartTimeListener startTimeListener) {
        this.startTimeListener = startTimeListener;
    }

    /**
     * Moves the wave view's current-time marker. This happens only for the playing row, only once
     * its download state is 2, and only while that row is on screen. The int is passed straight to
     * setCurrDuration.
     */
    public final void updatePlayDuration(MusicSearchModel model, int duration) {
            if (playingPosition == model.getPos() && model.getDownloadState() == 2) {
            View waveRaw = findItemView(model.getPos(), R.id.music_wave_view);
                if (!(waveRaw instanceof MusicWaveView)) {
                    waveRaw = null;
                }
                MusicWaveView waveView = (MusicWaveView) waveRaw;
                if (waveView != null) {
                    waveView.setCurrDuration(duration);
                }
            }
        }

    /**
     * Sets the play button from the item's play state, but only when the context resolves to an
     * activity that is not destroyed; otherwise nothing happens. States 1 and 2 also tag the view,
     * which lets updatePlayIcon skip reloading the same icon. Other states hide the button and
     * keep the old tag.
     */
    public final void refreshPlayIcon(MusicSearchModel item) {
        ImageView it;

        Context context = this.mContext;
        if (context != null) {
            Activity activity = ViewKt.getActivity(context);
            if (activity != null) {
                Activity it2 = activity.isDestroyed() ^ true ? activity : null;
                if (it2 != null) {

                    View view = findItemView(item.getPos(), R.id.iv_music_play_pause);
                    if (view instanceof ImageView) {
                        it = (ImageView) view;
                    } else {
                        it = null;
                    }
                    if (it != null) {
                        int playingState = item.getPlayState();
                        if (playingState != 1) {
                            if (playingState != 2) {
                                it.setVisibility(View.INVISIBLE);
                            } else {
                                it.setTag("playing");
                                it.setVisibility(View.VISIBLE);
                                Glide.with(it).load(R.drawable.explorer_music_item_playing_icon).into(it);
                            }
                        } else {
                            it.setTag("pause");
                            it.setVisibility(View.VISIBLE);
                            Glide.with(it).load(R.drawable.explorer_music_item_play_icon).into(it);
                        }
                    }
                }

            }
        }
    }

    /**
     * Any state other than 2 means the play icon. Visibility is never changed here, so a hidden
     * button stays hidden.
     */
    public final void updatePlayIcon(MusicSearchModel item, int state) {
        View view = findItemView(item.getPos(), R.id.iv_music_play_pause);
        ImageView playBtn = null;

        if (view instanceof ImageView) {
            playBtn = (ImageView) view;
        }

        if (playBtn != null) {
            if (state == 2) {
                // The tag records the loaded icon, so a call matching the tag skips the reload.
                if ((Objects.equals(playBtn.getTag(), "playing") ^ true)) {
                    playBtn.setTag("playing");
                    Glide.with(playBtn).load(R.drawable.explorer_music_item_playing_icon).into(playBtn);
                }
            } else if ((Objects.equals(playBtn.getTag(), "pause") ^ true)) {
                playBtn.setTag("pause");
                Glide.with(playBtn).load(R.drawable.explorer_music_item_play_icon).into(playBtn);

            }
        }
    }

    // Appends "title:info" unless info is blank; returns whether nothing has been appended yet.
    private final boolean appendInfo(StringBuilder $this$appendInfo, String info, String title, boolean firstAdd) {
        // Null, empty or whitespace-only info is skipped, and firstAdd comes back unchanged.
        if (info != null && !StringsKt.isBlank(info)) {
            if (firstAdd==false) {
                $this$appendInfo.append(",");
            }
            $this$appendInfo.append(title + ":" + info);
            firstAdd = false;
        }
        return firstAdd;
    }

    public final String buildAudioInfoText(TemplateAudioInfo model) {
        StringBuilder sb = new StringBuilder();

        String name = model.name;
        boolean firstAdd2 = appendInfo(sb, name, "Song", true);
        String author = model.author;
        boolean firstAdd3 = appendInfo(sb, author, "Musician", firstAdd2);
        String album = model.album;
        boolean firstAdd4 = appendInfo(sb, album, "Album", firstAdd3);
        String copyright = model.copyright;
        appendInfo(sb, copyright, "Source", firstAdd4);
        return sb.toString();
    }

    /**
     * Dispatches on the item view type, then for music rows on the item state: states 0, 2 and 3
     * collapse the row and 1 expands it. Any other state leaves what bindCommonItem set. Music
     * rows register clicks on download, use and copy, and expand rows on tv_expand. No-data rows
     * need no binding.
     */
    protected void bindItem(BaseViewHolder helper, MusicSearchModel item) {
        if (item != null) {
            int itemState = item.getItemViewType();
            if (itemState == 0) {
                helper.addOnClickListener(R.id.iv_music_download, R.id.btn_music_use, R.id.btn_copy);
                bindCommonItem(helper, item);
                itemState = item.getItemState();
                if (itemState != 0) {
                    if (itemState != 1) {
                        if (itemState != 2) {
                            if (itemState == 3) {
                                hideAllInfoViewsError(helper, item);
                            }
                        } else {
                            hideAllInfoViewsIdle(helper, item);
                        }
                    } else {
                        bindPlayingItem(helper, item);
                    }
                } else {
                    hideAllInfoViews(helper, item);
                }
            } else if (itemState == 1) {
                helper.setText(R.id.tv_title, item.getTitle());
            } else if (itemState == 2) {
                helper.addOnClickListener(R.id.tv_expand);
            }
        }
    }

    /**
     * Called by the list library for each row; all the work is done in bindItem.
     */
    @Override
    public void convert(BaseViewHolder baseViewHolder, MusicSearchModel iVideoClipModel) {
        bindItem(baseViewHolder,iVideoClipModel);
    }
}
