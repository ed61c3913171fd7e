/*
 * Video preview panel for the export screen. It shows a project's cover image, hosts a lazily
 * created SurfaceView for playback, and keeps a normal and a full-screen seek bar in step with
 * playback. bindData picks the project and calls loadCover. startVideo hands a path to
 * VideoPresenter, which reports back through the PlayerView2 methods (onPrepared,
 * onProgressChanged2, onBufferingEnd, showStopped and others). CoverPresenter reports back through
 * the CoverView methods (showCover, onCoverSizeChanged). The shared playProgress field filters
 * progress reports and is reset on stop and completion, and the lifecycle-annotated methods
 * forward pause, resume and destroy to the presenters.
 */
package com.taltalia.myeditor.editor.export.beaut;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.res.ResourcesCompat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.StoryboardResult;
import com.taltalia.mobile.engine.project.WorkSpaceCallback;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.export.ExportEventTracker;
import com.taltalia.myeditor.editor.export.presenter.CoverPresenter;
import com.taltalia.myeditor.editor.export.preview.CoverView;
import com.taltalia.myeditor.editor.export.preview.PlayerView2;
import com.taltalia.myeditor.editor.export.presenter.VideoPresenter;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.utils.UtilsMSize;
import com.taltalia.myeditor.router.editor.export.ExportVideoCoverEvent;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.sdk.projectsync.EditorModelBase;
import com.taltalia.myeditor.sdk.projectsync.ProjectManagerBase;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;
import com.taltalia.myeditor.sdk.slide.SlideProjectManager;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class ExportVideoView
        extends ConstraintLayout
        implements androidx.lifecycle.LifecycleObserver,
                PlayerView2,
                CoverView {

    /**
     * Set only by bindData and may be null; loadCover then shows the default image, and
     * adjustSizeToStream falls back to videoWidth and videoHeight.
     */
    private DataItemProject project;
    private DynamicLoadingImageView coverImage;
    private FrameLayout surfaceContainer;
    private SurfaceView surfaceView;
    private ImageView playStateButton;
    private SeekBar progressSeekBar;
    private View seekProgressBackground;
    private LinearLayout seekProgressContainer;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private View fullScreenButton;
    private SeekBar fullScreenSeekBar;
    private TextView fullScreenLeftTimeText;
    private TextView fullScreenRightTimeText;
    private Group normalProgressGroup;
    private Group fullScreenProgressGroup;
    /**
     * Flipped only by onFullScreenToggle, and only when a FullScreenCallback is set.
     */
    private boolean isFullScreen = false;
    /**
     * Set by setVideoSource; while either is still 0, adjustSizeToStream leaves the layout
     * unchanged.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Lowest progress onProgressChanged2 will accept. Playback and user drags raise or move it,
     * and showStopped and onPlaybackCompleted reset it to 0. The duration math divides it by 100,
     * so it is treated as a percentage.
     */
    private int playProgress = 0;
    private ViewCallback viewCallback;
    private FullScreenCallback fullScreenCallback;
    private ExportActIntentModel intentModel;
    private CoverPresenter coverPresenter;
    private VideoPresenter videoPresenter;
    public ExportVideoView(Context context) {
        super(context);
        this.initViews();
    }

    public ExportVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public ExportVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    /**
     * Switches a bar between its dragging and idle look. The thumb is tinted orange while active,
     * the track is rebuilt by applySeekBarStyle, and the seek progress background and container
     * are visible only while active; INVISIBLE keeps their layout space.
     */
    private void setSeekBarActive(SeekBar seekBar, boolean active) {
        Drawable thumb = seekBar.getThumb();

        if (active) {
            thumb.setColorFilter(
                    ResourcesCompat.getColor(
                            this.getContext().getResources(),
                            R.color.veds_color_fill_orange_50,
                            null),
                    PorterDuff.Mode.SRC);
        } else {
            // With SRC mode the filter color replaces the thumb's pixels, so color 0, which is
            // fully transparent, hides the thumb while idle.
            thumb.setColorFilter(0, PorterDuff.Mode.SRC);
        }

        this.applySeekBarStyle(seekBar, active);
        seekBar.invalidate();
        this.seekProgressBackground.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        this.seekProgressContainer.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds a three-layer progress drawable: a background that is semi-white when active and
     * transparent when idle, an always transparent secondary layer, and an orange primary layer.
     * The bar is 1 dp tall when idle and 2 dp when active.
     */
    private void applySeekBarStyle(SeekBar seekBar, boolean active) {
        int backgroundHeight = DisplayUtils.dpToPixelForApp(1);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(active ? this.getResources().getColor(R.color.white_p20) : Color.TRANSPARENT);
        background.setSize(1, backgroundHeight);
        background.setCornerRadius(backgroundHeight);

        GradientDrawable fillGradient = new GradientDrawable();
        fillGradient.setShape(GradientDrawable.RECTANGLE);
        fillGradient.setColor(Color.TRANSPARENT);
        fillGradient.setSize(1, backgroundHeight);
        fillGradient.setCornerRadius(backgroundHeight);
        // A ClipDrawable shows a share of its content that follows the level ProgressBar sets, so
        // the layer grows from the start edge as progress rises.
        ClipDrawable secondary = new ClipDrawable(fillGradient, Gravity.START, ClipDrawable.HORIZONTAL);

        GradientDrawable progressGradient = new GradientDrawable();
        progressGradient.setShape(GradientDrawable.RECTANGLE);
        progressGradient.setColor(this.getResources().getColor(R.color.veds_color_fill_orange_50));
        progressGradient.setSize(1, backgroundHeight);
        progressGradient.setCornerRadius(backgroundHeight);
        ClipDrawable primary = new ClipDrawable(progressGradient, Gravity.START, ClipDrawable.HORIZONTAL);

        LayerDrawable progressDrawable = new LayerDrawable(new Drawable[]{background, secondary, primary});
        // ProgressBar finds the layers to drive by these ids; without them the primary and
        // secondary layers would not follow progress.
        progressDrawable.setId(0, android.R.id.background);
        progressDrawable.setId(1, android.R.id.secondaryProgress);
        progressDrawable.setId(2, android.R.id.progress);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Example: if 1 dp is 3 px, the track is 6 px tall while dragging and 3 px idle,
            // centered vertically in each case.
            int height = active ? backgroundHeight * 2 : backgroundHeight;
            progressDrawable.setLayerHeight(0, height);
            progressDrawable.setLayerHeight(1, height);
            progressDrawable.setLayerHeight(2, height);
            progressDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            progressDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
            progressDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
        } else {
            // Older platforms have no layer height, so the bar height is set via ProgressBar's private field
            try {
                // Two getSuperclass steps reach ProgressBar only when the runtime class is SeekBar
                // itself (SeekBar, then AbsSeekBar, then ProgressBar). A lookup failure is printed
                // and the default height is kept.
                Field maxHeight = seekBar.getClass().getSuperclass().getSuperclass().getDeclaredField("mMaxHeight");
                maxHeight.setAccessible(true);
                maxHeight.set(seekBar, active ? backgroundHeight * 2 : backgroundHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        seekBar.setProgressDrawable(progressDrawable);
    }

    /**
     * Picks a cover path, preferring strExportCoverURL over strCoverURL. If that file exists, it
     * is shown in a posted task, its stream size goes to the ViewCallback and it is broadcast as
     * ExportVideoCoverEvent. The intentModel branches below then run as well: they regenerate a
     * cover from the in-memory editor, load the project by URL to generate one, or re-broadcast
     * the export cover.
     */
    private void loadCover() {
        String coverPath;
        // With no project there is no path to choose, so the default image is shown and nothing
        // else runs.
        if (this.project == null) {
            this.coverImage.setImageResource(R.drawable.prj_no_clip_default);
            return;
        } else if (TextUtils.isEmpty(this.project.strExportCoverURL)) {
            coverPath = this.project.strCoverURL;
        } else {
            coverPath = this.project.strExportCoverURL;
        }

        if (FileUtils.isFileExisted(coverPath)) {
            // post defers the image work to this view's UI message queue, so it runs after the
            // current pass, for example after layout.
            this.post(new ExportVideoTitleRunnable(this, coverPath));
            if (this.viewCallback != null) {
                this.viewCallback.onVideoSizeChanged(new MSize(this.project.streamWidth, this.project.streamHeight));
            }
            EventBus.getDefault().post(new ExportVideoCoverEvent(coverPath));
        }

        if (this.intentModel == null) {
            this.coverImage.setImageResource(R.drawable.prj_no_clip_default);
        } else if (TextUtils.isEmpty(this.intentModel.prjUrl)) {
            // An empty prjUrl means the project lives in memory: slideshow videos use
            // SlideProjectManager and the rest use EditorProjectManager, the same choice bindData
            // and playFromStart make.
            ProjectManagerBase manager;
            if (this.intentModel.isSlideshowVideo) {
                manager = SlideProjectManager.getInstance();
            } else {
                manager = EditorProjectManager.getInstance();
            }

            EditorModelBase editor = manager.getCurrentItem();
            // Without a storyboard there is nothing to render a cover from, so the method stops
            // here.
            if (editor == null || editor.getStoryboard() == null) {
                return;
            }

            this.coverPresenter.generateEditorCover(editor, this.coverImage);
        } else if (TextUtils.isEmpty(this.project.strExportCoverURL)) {
            Log.e("TestProjectLoad", " ExportVideoView loadCover mExportActIntentModel.prjUrl = " + this.intentModel.prjUrl);
            // The cover is generated only when the workspace is created; onProjectLoaded is empty,
            // so project-loaded reports start nothing.
            ProjectManager.getInstance().loadProject(this.intentModel.prjUrl, new WorkSpaceCallback() {
                @Override
                public void onWorkSpaceCreated(EngineProject engineProject) {
                    coverPresenter.generateCover(ExportVideoView.this.project, engineProject.getStoryboard(), coverImage);
                }

                @Override
                public void onProjectLoaded(StoryboardResult result) {
                }
            });
        } else {
            // When the export cover file exists, this is the second ExportVideoCoverEvent for that
            // path in the same call.
            EventBus.getDefault().post(new ExportVideoCoverEvent(this.project.strExportCoverURL));
        }
    }

    /**
     * Saves cover state rather than starting playback. For an in-memory project it persists the
     * current project through the matching manager; otherwise it copies this view's strCoverURL
     * onto the project record found by prjUrl. It reads intentModel and project, so bindData must
     * run first.
     */
    final void playFromStart() {
        if (this.intentModel != null && TextUtils.isEmpty(this.intentModel.prjUrl)) {
            ProjectManagerBase manager;
            if (this.intentModel.isSlideshowVideo) {
                manager = SlideProjectManager.getInstance();
            } else {
                manager = EditorProjectManager.getInstance();
            }
            manager.persist(manager.getCurrentProject());
        } else {
            ProjectManager.getInstance().getProjectByUrl(this.intentModel.prjUrl).coverUrl = this.project.strCoverURL;
        }
    }

    /**
     * Fits the surface and cover to the project's stream size, or to the size from setVideoSource
     * when no project is bound. It returns early if either fallback dimension is still 0.
     */
    final void adjustSizeToStream() {
        int width;
        int height;
        if (this.project != null) {
            width = this.project.streamWidth;
            height = this.project.streamHeight;
        } else {
            width = this.videoWidth;
            if (width == 0) {
                return;
            }

            height = this.videoHeight;
            if (height == 0) {
                return;
            }
        }

        this.fitSurfaceToSize(width, height);
    }

    private void notifyCoverLoaded() {
        // ExportVideoStartRunnable runs on RxJava's IO scheduler, off the UI thread.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(new ExportVideoStartRunnable(this));
    }

    /**
     * Shows an existing cover file (posted from loadCover).
     */
    final void loadCoverImage(String coverPath) {
        showCover(this.coverImage, coverPath);
    }

    /**
     * Fits the layout to the given size, then sets coverPath directly with setImageURI, without
     * the file-size signature that showCover uses.
     */
    final void setVideoFrame(int width, int height, String coverPath) {
        this.fitSurfaceToSize(width, height);
        this.coverImage.setImageURI(coverPath);
    }

    /**
     * Scales the content size into this view's measured size, less the surface container's
     * padding, with UtilsMSize.getFitInSize. It applies the result to the surface, if one exists,
     * and to the cover so the two line up. Before the first measure pass, while either measured
     * dimension is 0, it does nothing.
     */
    private void fitSurfaceToSize(int width, int height) {
        if (this.getMeasuredWidth() != 0 && this.getMeasuredHeight() != 0) {
            MSize content = new MSize(width, height);
            MSize bounds = new MSize(
                    this.getMeasuredWidth() - this.surfaceContainer.getPaddingLeft() - this.surfaceContainer.getPaddingRight(),
                    this.getMeasuredHeight() - this.surfaceContainer.getPaddingTop() - this.surfaceContainer.getPaddingBottom()
            );
            MSize fitted = UtilsMSize.getFitInSize(content, bounds);

            if (this.surfaceView != null) {
                ViewGroup.LayoutParams surfaceParams = this.surfaceView.getLayoutParams();
                surfaceParams.width = fitted.width;
                surfaceParams.height = fitted.height;
                this.surfaceView.setLayoutParams(surfaceParams);
            }

            ViewGroup.LayoutParams coverParams = this.coverImage.getLayoutParams();
            coverParams.width = fitted.width;
            coverParams.height = fitted.height;
            this.coverImage.setLayoutParams(coverParams);
        }
    }

    final void resizeSurface(int width, int height) {
        this.fitSurfaceToSize(width, height);
    }

    /**
     * Requires a FullScreenCallback, otherwise the click is ignored. Entering full screen records
     * a tracking event, with scene "export" when a project is bound and "product" otherwise,
     * notifies the host and swaps the visible progress group; leaving reverses the swap. The
     * button's selected state then mirrors isFullScreen, and ExportVideoStopRunnable is posted to
     * the UI queue.
     */
    final void onFullScreenToggle(View v) {
        if (this.fullScreenCallback == null) {
            return;
        }

        this.isFullScreen = !this.isFullScreen;
        if (this.isFullScreen) {
            String scene;
            if (this.project != null) {
                scene = "export";
            } else {
                scene = "product";
            }

            ExportEventTracker.trackFullScreen(scene);
            this.fullScreenCallback.onEnterFullScreen();
            this.fullScreenProgressGroup.setVisibility(View.VISIBLE);
            this.normalProgressGroup.setVisibility(View.GONE);
        } else {
            this.fullScreenCallback.onExitFullScreen();
            this.fullScreenProgressGroup.setVisibility(View.GONE);
            this.normalProgressGroup.setVisibility(View.VISIBLE);
        }

        this.fullScreenButton.setSelected(this.isFullScreen);
        this.post(new ExportVideoStopRunnable(this));
    }

    final void onPlayClick(View v) {
        this.videoPresenter.togglePlayback();
    }

    /**
     * Lets the ViewCallback consume a surface tap; true means it is consumed and playback is not
     * toggled. With no callback set, the tap always toggles playback.
     */
    private boolean handleViewClick(View v) {
        if (this.viewCallback != null) {
            return this.viewCallback.shouldHandleClick(v);
        } else {
            return false;
        }
    }

    final void onSurfaceClick(View v) {
        if (this.handleViewClick(v)) {
            return;
        }

        this.videoPresenter.togglePlayback();
    }

    /**
     * true draws the play icon and false draws the pause icon.
     */
    private void updatePlayIcon(boolean paused) {
        this.playStateButton.setImageResource(paused ? R.drawable.editorx_full_screen_play_icon : R.drawable.editorx_full_screen_pause_icon);
    }

    /**
     * Every constructor calls this, so the child views and both presenters exist before any other
     * method runs. The layout inflates with attachToRoot true, so this ConstraintLayout is the
     * parent of the inflated views. Both presenters are created per instance with this view
     * attached, and onActivityDestroy detaches them.
     */
    private void initViews() {
        LayoutInflater.from(this.getContext())
                .inflate(
                        R.layout.editor_view_beaut_export_video_view,
                        this,
                        true
                );
        this.coverImage = this.findViewById(R.id.imgCover);
        this.surfaceContainer = this.findViewById(R.id.layoutSurface);
        this.playStateButton = this.findViewById(R.id.btnPlayState);
        this.progressSeekBar = this.findViewById(R.id.seekBar);
        this.seekProgressBackground = this.findViewById(R.id.bgSeekProgress);
        this.seekProgressContainer = this.findViewById(R.id.layoutSeekProgress);
        this.currentTimeText = this.findViewById(R.id.tvCurProgress);
        this.totalTimeText = this.findViewById(R.id.tvTotalProgress);

        this.fullScreenButton = this.findViewById(R.id.full_screen_btn);
        this.fullScreenLeftTimeText = this.findViewById(R.id.full_screen_left_time);
        this.fullScreenRightTimeText = this.findViewById(R.id.full_screen_right_time);
        this.fullScreenSeekBar = this.findViewById(R.id.full_screen_seekbar);
        this.normalProgressGroup = this.findViewById(R.id.not_full_screen_progress);
        this.fullScreenProgressGroup = this.findViewById(R.id.full_screen_seekbar_group);

        this.coverPresenter = new CoverPresenter();
        this.coverPresenter.bindView(this);

        this.videoPresenter = new VideoPresenter();
        this.videoPresenter.attachView(this);

        this.playStateButton.setOnClickListener(new ExportVideoFirstClickListener(this));
        this.fullScreenButton.setOnClickListener(new ExportVideoSecondClickListener(this));

        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from onProgressChanged2 also fire this listener with
                // fromUser false; only real drags seek.
                if (fromUser) {
                    // Saving the dragged value moves the floor in onProgressChanged2, so after a
                    // drag backwards the lower positions are accepted again.
                    ExportVideoView.this.playProgress = progress;
                    ExportVideoView.this.videoPresenter.seekToProgress(playProgress);
                    // Example: a duration of 60000 at progress 25 gives 60000 * 25 / 100 = 15000
                    // for formatDuration.
                    ExportVideoView.this.currentTimeText.setText(
                            ClickUtils.formatDuration(
                                    ExportVideoView.this.videoPresenter.getVideoDuration() * progress / 100
                            )
                    );
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                ExportVideoView.this.setSeekBarActive(seekBar, true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ExportVideoView.this.setSeekBarActive(seekBar, false);
            }
        });
        // Unlike the normal bar, this bar updates its left time label on every change, including
        // programmatic ones, and dragging does not restyle it.
        this.fullScreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    ExportVideoView.this.playProgress = progress;
                    ExportVideoView.this.videoPresenter.seekToProgress(progress);
                }

                ExportVideoView.this.fullScreenLeftTimeText.setText(
                        ClickUtils.formatDuration(
                                ExportVideoView.this.videoPresenter.getVideoDuration() * progress / 100
                        )
                );
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Runs only while the context is an Activity that is neither finishing nor destroyed. It reads
     * project's stream size, so project must be bound. The file size becomes the signature string;
     * for example, a 20480-byte file gives "20480".
     */
    final void showExportCover(String coverPath) {
        if (this.getContext() instanceof Activity && !((Activity) this.getContext()).isFinishing()
                && !((Activity) this.getContext()).isDestroyed()) {
            this.fitSurfaceToSize(this.project.streamWidth, this.project.streamHeight);
            String sign = "" + FileUtils.fileSize(coverPath);
            ImageLoader.loadImageWithSignature(this.getContext(), coverPath, this.coverImage, sign);
        }
    }

    /**
     * Stores the size for adjustSizeToStream and posts the layout and cover update to the UI
     * queue. The ViewCallback hears about the size at once, before the posted task runs.
     */
    public void setVideoSource(String coverPath, int width, int height) {
        this.videoHeight = height;
        this.videoWidth = width;
        this.post(new ExportVideoUpdateRunnable(this, width, height, coverPath));

        if (this.viewCallback != null) {
            this.viewCallback.onVideoSizeChanged(new MSize(width, height));
        }
    }

    /**
     * The intentModel must be non-null because prjUrl is read first. An empty prjUrl takes the
     * current project from the slideshow or editor manager, and any other value looks the project
     * up by URL. loadCover runs last because it reads all three stored fields.
     */
    public void bindData(ExportActIntentModel intentModel, ViewCallback callback) {
        ProjectManagerBase manager;
        if (TextUtils.isEmpty(intentModel.prjUrl)) {
            if (intentModel.isSlideshowVideo) {
                manager = SlideProjectManager.getInstance();
            } else {
                manager = EditorProjectManager.getInstance();
            }

            this.project = manager.getCurrentProject();
        } else {
            this.project = ProjectManagerBase.getProject(intentModel.prjUrl);
        }

        this.intentModel = intentModel;
        this.viewCallback = callback;
        this.loadCover();
    }

    @Override
    public void onBufferingEnd() {
        // INVISIBLE hides the cover but keeps its layout slot; showStopped makes it visible again
        // and hides the button.
        this.coverImage.setVisibility(View.INVISIBLE);
        this.playStateButton.setVisibility(View.VISIBLE);
    }

    public void showFullScreenButton() {
        this.fullScreenButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared() {
        // Both total-time labels get the full duration once the presenter has prepared the video.
        this.totalTimeText.setText(
                ClickUtils.formatDuration(
                        this.videoPresenter.getVideoDuration()
                )
        );
        this.fullScreenRightTimeText.setText(
                ClickUtils.formatDuration(
                        this.videoPresenter.getVideoDuration()
                )
        );
    }

    @Override
    public void showPauseIcon() {
        // Passing true draws the play icon.
        this.updatePlayIcon(true);
    }

    @Override
    public void showStopped() {
        // With the floor back at 0, the low progress values of the next run pass the check in
        // onProgressChanged2.
        this.playProgress = 0;
        this.coverImage.setVisibility(View.VISIBLE);
        this.playStateButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlaybackCompleted() {
        // Reset so that a replay, which reports low progress again, is not filtered out.
        this.playProgress = 0;
    }

    public void stopPlayback() {
        this.videoPresenter.stop();
    }

    @Override
    public void showPlayIcon() {
        // Passing false draws the pause icon.
        this.updatePlayIcon(false);
    }

    @Override
    public void showCover(ImageView imageView, String coverPath) {
        // The start runnable is scheduled even when the image load below is skipped because
        // imageView or project is null.
        this.notifyCoverLoaded();
        if (imageView != null && this.project != null) {
            String sign = "" + FileUtils.fileSize(coverPath);
            ImageLoader.loadImageWithSignature(this.getContext(), coverPath, imageView, sign);
        }
    }

    @Override
    public void onCoverSizeChanged(final int width, final int height) {
        // The layout fit is posted to the UI queue, while the ViewCallback is told the new size
        // right away.
        this.post(new ExportVideoSizeRunnable(this, width, height));

        if (this.viewCallback != null) {
            this.viewCallback.onVideoSizeChanged(new MSize(width, height));
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        this.fitSurfaceToSize(width, height);
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    protected void onActivityDestroy() {
        // Detaching stops the presenters from calling back into a view whose activity is gone.
        if (this.coverPresenter != null) {
            this.coverPresenter.detachView();
        }

        if (this.videoPresenter != null) {
            this.videoPresenter.detachView();
        }
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    protected void onActivityPause() {
        if (this.videoPresenter != null) {
            this.videoPresenter.onPause();
        }
    }

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    protected void onActivityResume() {
        if (this.videoPresenter != null) {
            this.videoPresenter.onResume();
        }
    }

    public void setFullScreenCallback(FullScreenCallback callback) {
        this.fullScreenCallback = callback;
    }

    /**
     * Empty or null paths are ignored. On the first call it creates the SurfaceView, fills the
     * container with it, centered at index 0 below later children, attaches it to VideoPresenter
     * and calls onResume. Later calls reuse that surface.
     */
    public void startVideo(final String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        if (this.surfaceView == null) {
            try {
                this.surfaceView = new SurfaceView(this.getContext());
                this.surfaceView.setOnClickListener(new ExportVideoThirdClickListener(this));

                FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                surfaceParams.gravity = Gravity.CENTER;

                // When the container has more than one child, the view at index 0 is removed
                // first, so the new surface takes that slot; with zero or one child nothing is
                // removed.
                if (this.surfaceContainer.getChildCount() > 1) {
                    this.surfaceContainer.removeViewAt(0);
                }

                this.surfaceContainer.addView(this.surfaceView, 0, surfaceParams);
                this.videoPresenter.attachSurfaceView(this.surfaceView);
                this.videoPresenter.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // endsWith is case-sensitive, so only lowercase ".gif" goes to the image view; every other
        // path is played from position 0.
        if (videoPath.endsWith(".gif")) {
            this.coverImage.setImageURI(videoPath);
        } else {
            this.videoPresenter.setVideoPath(videoPath);
            this.videoPresenter.preparePlayback(0L);
        }
    }

    @Override
    public void onProgressChanged2(int progress) {
        // Progress reports below the floor are dropped. For example, with playProgress 40 a report
        // of 35 is ignored, and a report of 45 moves both bars and the time label and raises the
        // floor to 45.
        if (progress >= this.playProgress) {
            this.progressSeekBar.setProgress(progress);
            this.fullScreenSeekBar.setProgress(progress);
            this.currentTimeText.setText(
                    ClickUtils.formatDuration(
                            this.videoPresenter.getVideoDuration() * progress / 100
                    )
            );
            this.playProgress = progress;
        }
    }

    /**
     * Host hooks for entering and leaving full screen; until one is set, the full-screen button
     * does nothing.
     */
    public interface FullScreenCallback {

        void onEnterFullScreen();

        void onExitFullScreen();
    }

    /**
     * onVideoSizeChanged receives each size this view learns from the existing cover file, from
     * setVideoSource and from onCoverSizeChanged. shouldHandleClick returning true consumes a
     * surface tap before playback is toggled.
     */
    public interface ViewCallback {

        void onVideoSizeChanged(MSize size);

        boolean shouldHandleClick(View v);
    }
}
