/*
 * Plays one video, lets the user choose a trim range, rotate the picture and optionally crop it,
 * then returns the edited MediaModel to the launching activity. onCreate finds the views, reads
 * the intent extras (seeding the range to the whole duration), gives the file to the PlayerView
 * and builds a TrimGalleryController over that model; range and rotation are later read back from
 * the controller's model. Player callbacks and a 100 ms Rx timer keep the trim bar's playhead in
 * step with playback and stop and rewind it at the right trim edge. Done writes crop state into
 * the model and sets RESULT_OK; Back finishes without setting a result.
 */
package com.weldelix.gallery.preview;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.analytics.GalleryAnalytics;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.GSzie;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.preview.player.PlayerCallback;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.gallery.util.ToastUtils2;
import com.weldelix.gallery.widget.PlayerView;
import com.weldelix.gallery.widget.crop.CropImageView;
import com.weldelix.gallery.widget.trim.TrimGalleryController;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class VideoTrimActivity extends AppCompatActivity implements View.OnClickListener, PlayerCallback {
    private PlayerView playerView;
    private CropImageView cropView;
    private TrimGalleryController trimView;
    private MediaModel mediaModel;
    /**
     * Non-null only while the progress timer runs; startProgressTimer uses it to refuse a second
     * subscription and stopProgressTimer clears it.
     */
    private Disposable progressDisposable;
    private AppCompatTextView btnBack;
    private ImageView playIcon;
    private AppCompatTextView btnDone;
    private ConstraintLayout operationLayout;
    private AppCompatTextView waterMarkImg;
    private RelativeLayout layoutRotate;
    private ImageButton btnRotate;
    private RelativeLayout layoutCrop;
    private ImageButton btnCrop;
    /**
     * Only the exact string "Off" hides the trim ops and the rotate and crop buttons; any other
     * value, including null, shows them.
     */
    private String trimOffFlag;
    /**
     * Taken from the intent with a default of true, so the watermark shows unless the caller
     * passes false.
     */
    private boolean waterMarkFlag;

    /**
     * Trim bar callbacks: value changes and handle moves both push the position back into the
     * controller, moves also seek the player so the frame follows the handle, and a drag pauses
     * playback.
     */
    private TrimGalleryController.TrimCallback trimListener = new TrimGalleryController.TrimCallback() {
        @Override
        public void onTrimValueChanged(boolean reset, int pos) {
            syncTrimPosition(pos);
            GalleryAnalytics.trackAddVideoAdjust(VideoTrimActivity.this.getApplicationContext(),
                    "trim", "video");
        }

        @Override
        public void onTrimDragState(boolean v) {
            if (null == playerView || null == playIcon) {
                return;
            }

            playerView.pause();
            // The icon is deselected directly so it shows the paused state while the handle is
            // dragged.
            playIcon.setSelected(false);
        }

        @Override
        public void onTrimMoved(int pos) {
            syncTrimPosition(pos);
            LogUtilsV2.d("onTrimPosChange : position = " + pos);
            if (playerView != null) {
                playerView.seekTo(pos);
            }
        }
    };

    /**
     * Feeds a position from the trim callbacks back into the controller's onTrimSeek; does nothing
     * until setupTrimView has created trimView.
     */
    private void syncTrimPosition(int pos) {
        if (null != trimView) {
            trimView.onTrimSeek(pos);
        }
    }

    /**
     * Launches this screen for a result. With a shared element it uses a scale-up animation
     * starting at zero size from the element's horizontal centre and bottom edge; without one it
     * is a plain startActivityForResult.
     */
    public static void start(Activity startingActivity, int requestCode, View sharedElement,
                             MediaModel mediaModel, String trimOffFlag, boolean waterMark) {
        Intent intent = new Intent(startingActivity, VideoTrimActivity.class);
        // The key spelling "extrac_media_model" must stay identical in readIntentExtras and
        // finishWithResult, which read and write the same entry.
        intent.putExtra("extrac_media_model", mediaModel);
        intent.putExtra("extra_trim_off_flag", trimOffFlag);
        intent.putExtra("extra_water_mark_flag", waterMark);

        try {
            if (null != sharedElement) {
                ActivityCompat.startActivityForResult(startingActivity, intent, requestCode,
                        ActivityOptionsCompat.makeScaleUpAnimation(sharedElement, sharedElement.getWidth() / 2, sharedElement.getHeight(), 0, 0).toBundle()
                );
            } else {
                startingActivity.startActivityForResult(intent, requestCode);
            }

        } catch (Exception e) {
            // A failed launch is only printed, so the caller never receives a result for that
            // request.
            e.printStackTrace();
        }
    }

    /**
     * Back and Done are routed through onClick, while play, rotate and crop are bound through
     * ClickBinder to the small callback classes that call onPlayClick, onRotateClick and
     * onCropClick.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        ClickBinder.bind(new TrimPlayClickListener(this), playIcon);
        ClickBinder.bind(new TrimRotateClickListener(this), layoutRotate);
        ClickBinder.bind(new TrimCropClickListener(this), layoutCrop);
    }

    // Rotates a crop rect given in 0..10000 normalized coordinates by the view rotation.
    private RectF rotateRect(RectF rect, int rotate) {
        // Turns past a full circle reduce first, so 450 becomes 90; only exact multiples of 90 are
        // remapped, and negative or other angles fall to the default and return an unchanged copy.
        rotate = rotate % 360;
        // Working on a copy leaves the caller's rect untouched; every case reads only from rect
        // and writes only into newRect.
        RectF newRect = new RectF(rect);

        switch (rotate) {
            case 0:
                break;

            // Example: (1000, 2000, 4000, 3000), a 3000 wide by 1000 high box, becomes (2000,
            // 6000, 3000, 9000), 1000 wide by 3000 high, so width and height swap.
            case 90:
                newRect.left = rect.top;
                newRect.top = 10000.0F - rect.right;
                newRect.right = rect.bottom;
                newRect.bottom = 10000.0F - rect.left;
                break;

            // Mirrors both axes: (1000, 2000, 4000, 3000) becomes (6000, 7000, 9000, 8000),
            // keeping the size.
            case 180:
                newRect.left = 10000.0F - rect.right;
                newRect.top = 10000.0F - rect.bottom;
                newRect.right = 10000.0F - rect.left;
                newRect.bottom = 10000.0F - rect.top;
                break;

            // Example: (1000, 2000, 4000, 3000) becomes (7000, 1000, 8000, 4000), again swapping
            // width and height.
            case 270:
                newRect.left = 10000.0F - rect.bottom;
                newRect.top = rect.left;
                newRect.right = 10000.0F - rect.top;
                newRect.bottom = rect.right;
                break;

            default:
                break;
        }

        return newRect;
    }

    /**
     * Makes the crop overlay the same size as the video's on-screen display. Skipped when the
     * config hides tabs, which is also when initView hides the crop button.
     */
    final void updateCropSize() {
        if (!GalleryManager.getInstance().getConfig().isShowTabs()) {
            return;
        }

        // Null until the player knows its display size; later calls from onViewResizeEnd and
        // onCropClick size the overlay once it exists.
        GSzie displaySize = playerView.getDisplaySize();
        if (null == displaySize) {
            return;
        }

        // One tenth of each side goes to setCropSize with integer division, e.g. a 1080x608
        // display gives 108x60.
        cropView.setCropSize(displaySize.width / 10, displaySize.height / 10);
        // The cast requires the crop view's parent to be a RelativeLayout; its box is then set to
        // exactly the display size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropView.getLayoutParams();
        params.width = displaySize.width;
        params.height = displaySize.height;
        cropView.setLayoutParams(params);
    }

    /**
     * Starts playback from a position clamped into the trim range, or pauses when already playing.
     * A position left of the range moves to the left edge; one at or past the right edge, or
     * within 2000 of it, moves to right minus 2000, or to the left edge when the range is shorter
     * than 2000. Example: range 0..10000 at 9500 starts at 8000, and range 3000..4500 always
     * starts at 3000.
     */
    private void togglePlay() {
        // 控制播放器和进度线的播放和停止
        playIcon.setSelected(!playerView.isPlaying());

        if (null == playerView) {
            return;
        }

        int curPos = playerView.getCurPosition();
        if (null != trimView && null != trimView.getMediaModel() && null != trimView.getMediaModel().getRangeInFile()) {
            if (trimView.getMediaModel().getRangeInFile().getLeftValue() > curPos) {
                curPos = trimView.getMediaModel().getRangeInFile().getLeftValue();
            }
        }

        if (null != trimView && null != trimView.getMediaModel() && null != trimView.getMediaModel().getRangeInFile()) {
            if (curPos >= trimView.getMediaModel().getRangeInFile().getRightValue()
                    || trimView.getMediaModel().getRangeInFile().getRightValue() - curPos < 2000) {
                if (trimView.getMediaModel().getRangeInFile().getLength() < 2000) {
                    curPos = trimView.getMediaModel().getRangeInFile().getLeftValue();
                } else {
                    curPos = trimView.getMediaModel().getRangeInFile().getRightValue() - 2000;
                }
            }
        }

        LogUtilsV2.d("startUpdateTrim : result curPos = " + curPos);
        // The clamped position is used only for a start; a pause ignores it.
        if (!playerView.isPlaying()) {
            // The progress timer is not started here; onPlayerStarted starts it.
            playerView.start(curPos);
        } else {
            // stopProgressTimer also seeks back to the left trim edge, so the next start begins at
            // the range start rather than where playback paused.
            playerView.pause();
            stopProgressTimer();
        }
    }

    /**
     * Without a media model from the intent, only the path error toast is shown and the player
     * gets no file; otherwise this activity is passed as the player's callback.
     */
    private void loadVideo() {
        if (mediaModel == null) {
            ToastUtils2.showToast(getApplicationContext(), getApplicationContext().
                    getResources().getString(R.string.xy_module_media_vide_trim_path_error));
            return;
        }

        playerView.setVideoPath(mediaModel.getFilePath(), this);
    }

    /**
     * Keeps at most one subscription alive, and needs both the controller and the player to exist.
     */
    private void startProgressTimer() {
        if (null != progressDisposable || null == trimView || null == playerView) {
            return;
        }

        // Ticks every 100 ms from the first instant, delivered on the main thread because each
        // tick touches the player and the trim bar.
        progressDisposable = Flowable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (null != trimView && null != trimView.getMediaModel() && null != trimView.getMediaModel().getRangeInFile()) {
                            // Reaching or passing the right edge ends playback: the timer stops,
                            // the player pauses and rewinds to the left edge, so play never runs
                            // on far past the chosen range.
                            if (null != playerView && playerView.getCurPosition() >= trimView.getMediaModel().getRangeInFile().getRightValue()) {
                                // Disposes this same subscription, so no further ticks arrive
                                // after the return.
                                stopProgressTimer();
                                trimView.setPlaying(false);
                                playerView.pause();
                                playerView.seekTo(trimView.getMediaModel().getRangeInFile().getLeftValue());
                                return;
                            }
                        }

                        // The controller is marked as playing only when it is not already, so
                        // repeated ticks do not reset that state.
                        if (!trimView.isPlaying()) {
                            trimView.setPlaying(true);
                        }

                        LogUtilsV2.d("startUpdateTrim : curPos = " + playerView.getCurPosition());
                        trimView.setCurPlayPos(playerView.getCurPosition());
                    }
                });
    }

    /**
     * Disposes the timer, clears the controller's playing flag and seeks the player to the left
     * trim edge; it may be called when no timer runs, and each call still clears the flag and
     * rewinds.
     */
    private void stopProgressTimer() {
        if (null != progressDisposable) {
            progressDisposable.dispose();
            // Clearing the reference lets startProgressTimer subscribe again on the next start.
            progressDisposable = null;
        }

        if (null != trimView) {
            trimView.setPlaying(false);
        }

        if (null != trimView && null != trimView.getMediaModel() && null != trimView.getMediaModel().getRangeInFile()) {
            playerView.seekTo(trimView.getMediaModel().getRangeInFile().getLeftValue());
        }
    }

    /**
     * Turns the player clockwise and copies the resulting view rotation into the controller's
     * model.
     */
    private void rotateVideo() {
        if (null == playerView) {
            return;
        }

        playerView.rotateClockwise();

        if (null != trimView && null != trimView.getMediaModel()) {
            // Stored modulo 360, so a view rotation of 450 is saved as 90; finishWithResult maps
            // the crop rect by the same rotation.
            trimView.getMediaModel().setRotation(playerView.getViewRotation() % 360);
        }
    }

    /**
     * Seeds the model's range to the whole file, 0 to the duration narrowed to int, before
     * setupTrimView reads it; without a model the range stays unset and the range checks in
     * togglePlay and the timer are skipped.
     */
    private void readIntentExtras() {
        mediaModel = getIntent().getParcelableExtra("extrac_media_model");
        if (null != mediaModel) {
            GRange range = new GRange(0, (int) mediaModel.getDuration());
            mediaModel.setRangeInFile(range);
        }

        trimOffFlag = getIntent().getStringExtra("extra_trim_off_flag");
        waterMarkFlag = getIntent().getBooleanExtra("extra_water_mark_flag", true);
    }

    /**
     * Builds the trim bar inside the operation layout, then gives it the callback, model, maximum
     * length and a 32 dp side padding before opening it.
     */
    private void setupTrimView() {
        trimView = new TrimGalleryController(operationLayout, 0);
        trimView.setTrimCallback(trimListener);
        trimView.setMediaModel(mediaModel);
        trimView.setMaxTrimDuration(getMaxTrimLength());
        trimView.setSidePadding(ScreenUtils2.dip2px(getApplicationContext(), 32));
        trimView.open();

        // Only the exact string "Off" hides the trim ops and the rotate and crop buttons; any
        // other value shows them all.
        if ("Off".equals(trimOffFlag)) {
            trimView.setOpsHidden(true);
            layoutRotate.setVisibility(View.INVISIBLE);
            layoutCrop.setVisibility(View.INVISIBLE);
        } else {
            trimView.setOpsHidden(false);
            layoutRotate.setVisibility(View.VISIBLE);
            layoutCrop.setVisibility(View.VISIBLE);
        }
    }

    private void updateWaterMark() {
        if (waterMarkFlag) {
            waterMarkImg.setVisibility(View.VISIBLE);
        } else {
            waterMarkImg.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the config's getVideoStart value as the maximum trim length, with 100 when there is no
     * config or the value is 0; the value is narrowed to int.
     */
    private int getMaxTrimLength() {
        GalleryConfig config = GalleryManager.getInstance().getConfig();

        if (config == null || 0 == config.getVideoStart()) {
            return 100;
        }

        return (int) config.getVideoStart();
    }

    /**
     * Without a controller no result is set, yet analytics and finish still run, so the caller
     * sees a cancelled result.
     */
    private void finishWithResult() {
        if (null != trimView) {
            MediaModel model = trimView.getMediaModel();
            // isShown is true only when the overlay and all its ancestors are visible, so a hidden
            // overlay records no crop.
            if (cropView.isShown()) {
                model.setCropped(true);
                // The crop rect is mapped by the player's current view rotation before it is
                // stored in the model.
                model.setCropRect(rotateRect(cropView.getCroppedRect(), playerView.getViewRotation()));
            }

            // Reusing the launching intent keeps its other extras; putExtras replaces the model
            // entry under the same key with the edited model.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("extrac_media_model", model);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
        }
        GalleryAnalytics.trackVideoTrimAdd(this);
        finish();
    }

    /**
     * Flips the crop button's selected state and shows the overlay only when it ends up selected,
     * then sizes it; onViewResizeEnd reads the same selected state to decide whether to restore
     * the overlay.
     */
    final void onCropClick(View view) {
        boolean selected = !btnCrop.isSelected();
        btnCrop.setSelected(selected);

        selected = btnCrop.isSelected();
        btnCrop.setSelected(selected);
        cropView.setVisibility(selected ? View.VISIBLE : View.GONE);
        GalleryAnalytics.trackAddVideoAdjust(getApplicationContext(),
                "cut", "video");
        updateCropSize();
    }

    /**
     * Rotates, then records two analytics events, a rotate event and a generic adjust event.
     */
    final void onRotateClick(View view) {
        rotateVideo();
        GalleryAnalytics.trackAddVideoRotate(getApplicationContext());
        GalleryAnalytics.trackAddVideoAdjust(getApplicationContext(),
                "Rotate", "video");
    }

    final void onPlayClick(View view) {
        togglePlay();
    }

    /**
     * Looks up every view, then sets the rotate and crop visibility from the config.
     */
    private void initView() {
        btnBack = findViewById(R.id.video_trim_btn_back);
        playerView = findViewById(R.id.video_trim_playerview);
        operationLayout = findViewById(R.id.video_trim_layout_operation);
        playIcon = findViewById(R.id.video_trim_play_icon);
        btnDone = findViewById(R.id.video_trim_btn_done);
        waterMarkImg = findViewById(R.id.video_trim_water_img);
        cropView = findViewById(R.id.crop_view);
        layoutRotate = findViewById(R.id.layout_rotate);
        btnRotate = findViewById(R.id.btn_rotate);
        layoutCrop = findViewById(R.id.layout_crop);
        btnCrop = findViewById(R.id.btn_crop);
        // Posting defers updateCropSize until after onCreate returns, when the player is more
        // likely to have a display size.
        playerView.post(new TrimLayoutUpdater(VideoTrimActivity.this));

        GalleryConfig config = GalleryManager.getInstance().getConfig();
        boolean showTab = config.isShowTabs();
        boolean showPreview = config.isShowPreview();

        // Crop follows isShowTabs, matching the early return in updateCropSize, and rotate follows
        // isShowPreview.
        layoutCrop.setVisibility(showTab ? View.VISIBLE : View.GONE);
        layoutRotate.setVisibility(showPreview ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the icon and starts the progress timer; the timer's own guard ignores a start while
     * one is running.
     */
    @Override
    public void onPlayerStarted() {
        if (null != playIcon) {
            playIcon.setSelected(true);
            startProgressTimer();
        }
    }

    /**
     * Stops the timer, which also rewinds to the left trim edge, and shows the icon as not
     * playing.
     */
    @Override
    public void onPlayerPaused() {
        stopProgressTimer();
        if (null != playIcon) {
            playIcon.setSelected(false);
        }
    }

    /**
     * A completed video is handled exactly like a pause.
     */
    @Override
    public void onPlayerCompleted() {
        stopProgressTimer();
        if (null != playIcon) {
            playIcon.setSelected(false);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Hides the overlay while the player view changes size; onViewResizeEnd restores and re-sizes
     * it only if the crop button is still selected.
     */
    @Override
    public void onViewResizeStart() {
        cropView.setVisibility(View.GONE);
    }

    @Override
    public void onViewResizeEnd() {
        if (btnCrop.isSelected()) {
            cropView.setVisibility(View.VISIBLE);
            updateCropSize();
        }
    }

    @Override
    public void onRotationChanged(int rotate) {
    }

    /**
     * Returns false, so no looping is requested; this activity stops and rewinds at the range end
     * with the progress timer.
     */
    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void onPlayerReleased() {
    }

    /**
     * Errors are handled like a pause; the what and extra codes are not inspected.
     */
    @Override
    public void onPlayerError(int what, int extra) {
        stopProgressTimer();
        if (null != playIcon) {
            playIcon.setSelected(false);
        }
    }

    @Override
    public void onPrepared() {
    }

    /**
     * Back finishes without a result and Done goes through finishWithResult; other views
     * registered here, such as the play icon, cause no action in this method.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(btnBack)) {
            finish();
        } else if (v.equals(btnDone)) {
            finishWithResult();
        }
    }

    /**
     * Order matters: views must exist before listeners are bound, the extras must be read before
     * loadVideo and setupTrimView use the model, and setupTrimView's visibility settings replace
     * those made in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_media_activity_video_trim);
        initView();
        bindListeners();
        readIntentExtras();
        loadVideo();
        setupTrimView();
        updateWaterMark();
    }

    /**
     * Every pause stops the timer and rewinds to the left trim edge.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTimer();

        // A finishing activity releases the player; otherwise the player is only paused so it can
        // be used again.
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
}
