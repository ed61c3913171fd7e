/*
 * Lets the user choose a window of a video, at most a given length, by scrolling a trim timeline,
 * preview it, rotate it, and crop it into a new file returned to the caller. onCreate reads the
 * media model and length limit from the intent, builds the views and timeline, then loads the
 * player with this activity as its callback. Once the player reports prepared, the timeline
 * listener is attached, and each committed scroll moves trimStart, rewrites the model's range and
 * plays from there. While playing, a 100 ms poll advances the progress bar and stops at the
 * window's end; the done button crops the model's range and hands the updated model back through
 * setResult.
 */
package com.taltalia.myeditor.editorx.trim;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.component.utils.DensityUtils;
import com.taltalia.mobile.engine.project.export.ExportCallback;
import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.advancepip.PipTrimProgressView;
import com.taltalia.myeditor.editorx.board.effect.collage.media.ExternalVideoImporter;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.editorx.controller.thumbnail.ThumbnailCache;
import com.taltalia.myeditor.editorx.widget.LoadingOverlay;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.d.SelectionListener;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailSource;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.trim.BaseSuperTimeLineForTrim;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DialogUtils;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.preview.player.PlayerCallback;
import com.weldelix.gallery.widget.PlayerView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

import xiaoying.utils.LogUtils;

public class VideoTrimActivityV2 extends EventActivity implements View.OnClickListener, PlayerCallback {
    /**
     * Edge length in pixels of every square thumbnail; shared by the cache and the bitmaps scaled
     * below.
     */
    private static final int thumbnailSize = DensityUtils.dpToPixel(68.0f);
    private Disposable progressDisposable;
    private AppCompatTextView curTimeText;
    private PlayerView playerView;
    private ImageView playIcon;
    /**
     * Start of the selected window, in player position units; it stays 0 until the timeline
     * reports a committed scroll, matching the initial range set in readIntentData.
     */
    private int trimStart;
    /**
     * Window length; after readIntentData it is never larger than the media duration.
     */
    private int durationLimit;
    /**
     * Rotation read from the intent, kept so resetRotation can write it back to the model.
     */
    private int originalRotation;
    private MediaModel mediaModel;
    private RelativeLayout rootLayout;
    private LoadingOverlay loadingHelper;
    private ThumbnailCache trimController;
    private ImageView backButton;
    private ImageView doneButton;
    private AppCompatTextView lengthText;
    private BaseSuperTimeLineForTrim timeLine;
    private PipTrimProgressView trimProgressView;
    private LinearLayout horizontalLayout;
    private LinearLayout verticalLayout;
    private SimpleIconTextView resetButton;
    private SimpleIconTextView rotateButton;
    private SimpleIconTextView resetHorizontalButton;
    private SimpleIconTextView rotateHorizontalButton;
    /**
     * Supplies bitmaps to the trim timeline; initView registers it through
     * ThumbnailManager.setSource after the cache it reads from exists.
     */
    private ThumbnailSource thumbnailProvider = new ThumbnailSource() {
        @Override
        public Bitmap getBitmapAt(int index) {
            // The index is used as a drawable resource id, decoded and scaled to a thumbnailSize
            // square.
            Bitmap bitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(AppContext.getApplication().getResources(), index),
                    thumbnailSize, thumbnailSize, true);
            return bitmap;
        }

        @Override
        public Bitmap getBitmapForTime(TimeLineBeanData beanData, long time) {
            // Looks up the cached frame by file path, with the time narrowed to int.
            return trimController.getThumbnail(beanData.filePath, (int) time);
        }

        @Override
        public long computeFrameTime(TimeLineBeanData beanData, long relative) {
            // Frame time is the relative offset itself, with no mapping applied.
            return relative;
        }

        @Override
        public Bitmap getEmptyBitmap() {
            Bitmap bitmap;
            // Chooses between two placeholder drawables by region.
            if (ClickUtils.isDomesticArea()) {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                        R.drawable.editorx_clip_end_flim_background), thumbnailSize, thumbnailSize, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(AppContext.getApplication().getResources(),
                        R.drawable.editorx_clip_end_flim_background_en), thumbnailSize, thumbnailSize, true);
            }
            return bitmap;
        }

        @Override
        public void removeTasksByKey(String key) {
            // Guards calls that arrive before initView has created the cache.
            if (null != trimController) {
                trimController.removeClip(key);
            }
        }
    };

    /**
     * Writes the window into the model: left is start, right is start plus durationLimit clamped
     * to the media duration. Example: duration 10000, limit 3000, start 8500 gives left 8500,
     * right 10000.
     */
    private void updateTrimRange(int start) {
        if (null != mediaModel && null != mediaModel.getRangeInFile()) {
            mediaModel.getRangeInFile().setLeftValue(start);
            mediaModel.getRangeInFile().setRightValue((start + durationLimit) > mediaModel.getDuration() ? (int) mediaModel.getDuration() : start + durationLimit);
        }
    }

    private void setupTimeLineListener() {
        if (null == timeLine) {
            return;
        }
        timeLine.setTrimTimeLineListener(new SelectionListener() {
            @Override
            public void onSelectionChanged(int currentTime, boolean invalid) {
                // The clock text follows every callback, including ones ignored below.
                curTimeText.setText(TimeFormatUtil.formatClock(currentTime));
                // An unchanged start would only restart playback at the same spot, so it returns
                // here.
                if (trimStart == currentTime) {
                    return;
                }
                try {
                    // When the flag is true the position becomes the new window start, the model
                    // range is rewritten and playback restarts from it; otherwise playback is
                    // paused.
                    if (invalid) {
                        trimStart = currentTime;
                        updateTrimRange(trimStart);
                        startPlayback();
                    } else {
                        pausePlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void togglePlayback() {
        if (null == playerView) {
            return;
        }
        if (!playerView.isPlaying()) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    private void startPlayback() {

        // Starts only when not already playing, always from trimStart, so playback begins at the
        // window's left edge; the selected icon shows the playing state.
        if (!playerView.isPlaying()) {
            playIcon.setSelected(true);
            playerView.start(trimStart);
        }
    }

    private void preparePlayer() {
        // Passing this routes onPrepared and the other player callbacks to this activity.
        playerView.setVideoPath(mediaModel.getFilePath(), this);
    }

    private void startProgressTimer() {
        // The null check keeps repeated onPlayerStarted calls from stacking several polls;
        // stopProgressTimer clears the field so a later start can create a new one.
        if (null == progressDisposable && null != playerView) {
            // Polls the playback position and stops at the end of the trim range
            progressDisposable = Flowable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            updateProgress((Long) o);
                        }

                        public void updateProgress(Long sec) throws Exception {
                            // Reaching the window end pauses, rewinds to trimStart and stops the
                            // poll, which also hides and zeroes the bar.
                            if (playerView.getCurPosition() >= (trimStart + durationLimit)) {
                                pausePlayback();
                                playerView.seekTo(trimStart);
                                stopProgressTimer();
                            } else {
                                if (null != trimProgressView) {
                                    trimProgressView.setShow(true);
                                    // Fraction of the window played. Example: trimStart 2000,
                                    // limit 4000, position 3000 gives 0.25; it is applied only
                                    // when larger, so the bar never moves back during one run.
                                    float progress = ((playerView.getCurPosition() - trimStart) * (1.0f)) / durationLimit;
                                    if (progress > trimProgressView.getProgress()) {
                                        trimProgressView.setProgress(progress);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void stopProgressTimer() {
        if (null != progressDisposable) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
        if (null != trimProgressView) {
            trimProgressView.setProgress(0.0f);
            trimProgressView.setShow(false);
        }
    }

    private void rotateVideo() {
        if (null == playerView) {
            return;
        }
        playerView.rotateClockwise();
        // The model keeps the view rotation wrapped below 360, e.g. 450 becomes 90.
        mediaModel.setRotation(playerView.getViewRotation() % 360);
    }

    private void resetRotation() {
        if (null == playerView) {
            return;
        }
        playerView.rotateToOrigin();
        // Restores the rotation the media had when the activity opened.
        mediaModel.setRotation(originalRotation);
    }

    private void exportTrim() {
        // Without a range there is nothing to crop, so export is skipped.
        if (null == mediaModel || null == mediaModel.getRangeInFile()) {
            Log.e("VideoTrimActivityV2", "onExport mediaModelData error");
            return;
        }

        Log.e("VideoTrimActivityV2", "onExportStart");
        DialogUtils.hideProgressDialog(this);

        ExternalVideoImporter editorController = new ExternalVideoImporter(AppContext.getApplication());
        // Crops from the range's left value for its length, as held in the model by
        // updateTrimRange.
        editorController.cropVideo(mediaModel.getFilePath(), mediaModel.getRangeInFile().getLeftValue(),
                mediaModel.getRangeInFile().getLength(), new ExportCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onError(String outPath) {
                        DialogUtils.dismissProgressDialog();
                        if (outPath == null || !new java.io.File(outPath).isFile()) return; // the engine's failure message, no crop file
                        // On an existing output file, the model's path is replaced by it while its
                        // range and rotation stay, and the model goes back under "key_mediaModel"
                        // with RESULT_OK before closing.
                        Log.e("VideoTrimActivityV2", "onExportSuccess");
                        Intent videoTrimIntent = new Intent();
                        Bundle bundle = new Bundle();
                        mediaModel.setFilePath(outPath);
                        bundle.putParcelable("key_mediaModel", mediaModel);
                        videoTrimIntent.putExtras(bundle);
                        setResult(RESULT_OK, videoTrimIntent);
                        finish();
                    }

                    @Override
                    public void onStatus(int status, String message) {
                        // This callback only dismisses the dialog and logs; the activity stays
                        // open.
                        DialogUtils.dismissProgressDialog();
                        Log.e("VideoTrimActivityV2", "onExportFailed");
                    }
                });
    }

    private void readIntentData() {

        // A missing model closes the activity; onCreate then sees mediaModel null and skips view
        // setup.
        mediaModel = getIntent().getParcelableExtra("extrac_media_model");
        if (null == mediaModel) {
            finish();
            return;
        }
        originalRotation = mediaModel.getRotation();
        durationLimit = getIntent().getIntExtra("limit_duration", -1);
        // -1 is the default when no limit is passed and means the whole video; a limit longer than
        // the video is clamped. Example: limit 60000 on a 15000 video gives 15000.
        if (durationLimit == -1 || durationLimit > mediaModel.getDuration()) {
            durationLimit = (int) mediaModel.getDuration();
        }
        if (null != mediaModel) {
            // The initial window starts at 0 and spans durationLimit, consistent with trimStart
            // starting at 0.
            GRange gRange = new GRange(0, durationLimit);
            mediaModel.setRangeInFile(gRange);
        }
    }

    @Override
    public void onPrepared() {
        LogUtils.d("VideoTrimActivityV2", "onPrepared");
        loadingHelper.hideLoading();
        timeLine.setVisibility(View.VISIBLE);
        // The listener is attached only after prepare, so scrolling cannot start playback on a
        // player that is still loading.
        setupTimeLineListener();
    }

    private void pausePlayback() {
        // Pauses only a playing player; the resulting onPlayerPaused callback stops the poll.
        if (playerView.isPlaying()) {
            playerView.pause();
            playIcon.setSelected(false);
        }
    }

    private void onDisplaySizeChanged(int displayWidth, int displayHeight) {

    }

    private void initView() {
        rootLayout = findViewById(R.id.rl_root);
        loadingHelper = new LoadingOverlay(rootLayout);
        loadingHelper.showLoading();

        // The cache must exist before the provider is registered, since getBitmapForTime reads it.
        trimController = new ThumbnailCache(thumbnailSize);
        ThumbnailManager.setSource(thumbnailProvider);

        timeLine = findViewById(R.id.timelinefortrim);
        lengthText = findViewById(R.id.tv_length);
        curTimeText = findViewById(R.id.tv_curtime);
        trimProgressView = findViewById(R.id.piptrimprogress);
        doneButton = findViewById(R.id.iv_bar_done);
        backButton = findViewById(R.id.video_trim_btn_back);
        playIcon = findViewById(R.id.play_icon);

        playerView = findViewById(R.id.video_trim_playerview);
        horizontalLayout = findViewById(R.id.layoutHor);
        verticalLayout = findViewById(R.id.layoutVer);
        resetButton = findViewById(R.id.sitv_reset);
        rotateButton = findViewById(R.id.sitv_rotate);
        resetHorizontalButton = findViewById(R.id.sitv_reset_h);
        rotateHorizontalButton = findViewById(R.id.sitv_rotate_h);

        // Uses durationLimit, so readIntentData must have run before initView.
        lengthText.setText(TimeFormatUtil.formatClock(durationLimit));
        timeLine.setClipBean(buildClipBean(), durationLimit);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        playIcon.setOnClickListener(this);

        resetButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        resetHorizontalButton.setOnClickListener(this);
        rotateHorizontalButton.setOnClickListener(this);
    }

    @Override
    public void onPlayPositionChanged(int currentPosition) {
    }

    @Override
    public void onPlayerStarted() {
        if (null != playIcon) {
            playIcon.setSelected(true);
        }
        // Each start shows the bar and begins polling; the poll is what ends playback at the
        // window's end.
        trimProgressView.setShow(true);
        startProgressTimer();
    }

    @Override
    public void onPlayerStopped() {
        // Stopping, pausing and completion all end the poll and reset the bar.
        stopProgressTimer();
    }

    @Override
    public void onPlayerReleased() {
    }

    @Override
    public void onPlayerPaused() {
        if (null != playIcon) {
            playIcon.setSelected(false);
        }
        stopProgressTimer();
    }

    @Override
    public void onPlaybackCompleted(int currentPosition, int videoDuration) {
        if (null != playIcon) {
            playIcon.setSelected(false);
        }
        stopProgressTimer();
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        onDisplaySizeChanged(videoWidth, videoHeight);
    }

    @Override
    public void onDisplayReady() {
        if (null == playerView) {
            return;
        }
        onDisplaySizeChanged(playerView.getDisplayWidth(), playerView.getDisplayHeight());
    }

    @Override
    public boolean isLooping() {
        // No looping; the poll pauses and rewinds at the window end instead.
        return false;
    }

    @Override
    public void onPlayerReset() {

    }

    public VideoClip buildClipBean() {
        VideoClip clipBeanData = new VideoClip();
        // The clip bean starts with startTime set to the media duration and sourceStart 0,
        // pointing at the source file.
        clipBeanData.startTime = mediaModel.getDuration();
        clipBeanData.sourceStart = 0;
        clipBeanData.filePath = mediaModel.getFilePath();
        return clipBeanData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim_v2);
        // Reads the intent first because initView and preparePlayer depend on mediaModel and
        // durationLimit.
        readIntentData();
        if (null == mediaModel) {
            return;
        }
        initView();

        preparePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != playerView) {
            playerView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The poll is stopped on every pause so it does not touch the player while the activity is
        // in the background.
        stopProgressTimer();

        // A finishing activity releases the player; otherwise it is only paused so it can be used
        // again on return.
        if (isFinishing()) {
            if (null != playerView) {
                playerView.release();
            }
        } else {
            if (null != playerView) {
                playerView.pause();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on the same view within 500 ms are ignored, keyed by the view's hash.
        if (ClickUtils.isFastClick(500, view.hashCode())) {
            return;
        }
        if (view.equals(backButton)) {
            finish();
        } else if (view.equals(doneButton)) {
            // Playback is paused before the crop starts.
            pausePlayback();
            exportTrim();
        } else if (view.equals(playIcon)) {
            togglePlayback();
        } else if (view.equals(resetButton) || view.equals(resetHorizontalButton)) {
            resetRotation();
        } else if (view.equals(rotateButton) || view.equals(rotateHorizontalButton)) {
            rotateVideo();
        }
    }
}
