/*
 * Plays a video on a SurfaceView beside a trim timeline, so the user can pick a range of its audio
 * and pass it on as a MusicDataItem. onCreate reads the arguments stored by newInstance, then
 * builds and initializes the MusicExtractPresenter before any view exists. onViewCreated then
 * binds the views, gives the surface holder to the presenter and sets up the timeline. The
 * presenter calls back through ExtractView to move the playhead and set the play button state,
 * while timeline touches and button clicks call seekTo, play and pause on it. Confirm either opens
 * a purchase page or, when nextAction is 1, hands the trimmed range to the registered listener.
 */
package com.taltalia.myeditor.explorer.extract;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.base.utils.EngineFileUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog;
import com.taltalia.myeditor.explorer.ui.LoadingDialog;
import com.taltalia.myeditor.module.iap.IapLevelNames;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.export.ExportState;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.router.explorer.MusicDataItem;
import com.taltalia.myeditor.timeline.fixed.DragSide;
import com.taltalia.myeditor.timeline.fixed.TouchAction;
import com.taltalia.myeditor.timeline.fixed.trim.MultiTrimTimeline;
import com.taltalia.myeditor.timeline.fixed.trim.TrimData;
import com.taltalia.myeditor.timeline.fixed.trim.TrimListener;
import com.taltalia.myeditor.timeline.fixed.trim.TrimRange;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.timer.ClickBinder;
import com.galtafen.framework.view.ViewUtils;

import io.reactivex.disposables.CompositeDisposable;

public class ExtractedMusicFragment extends Fragment implements ExtractView {
    /**
     * Tag passed to launchVipPage when confirm hits the purchase gate.
     */
    private static final String KEY_POSTFIX = "audio_extraction";
    private static final String KEY_NEXT_ACTION = "key_next_action";
    private static final String KEY_START_POS = "key_start_pos";
    private static final String KEY_LEN = "key_len";
    /**
     * Holding 1 makes confirm build and deliver a MusicDataItem and sets the direct-extract button
     * text; any other value shows the add text, and confirm delivers nothing.
     */
    private int nextAction;
    /**
     * Offset added to both trim edges when the item is built; it is stored as long but narrowed to
     * int wherever it is used.
     */
    private long startPosition;
    /**
     * Becomes the timeline's total length and the initial selection length; it is -1 when the
     * argument is missing, or 0 when there are no arguments at all.
     */
    private long clipLength;
    private CompositeDisposable compositeDisposable;
    private MusicExtractPresenter extractPresenter;
    /**
     * Receives the item built on confirm; while this is null the item is built but not delivered.
     */
    private OnMusicExtractedListener musicExtractedListener;
    private String videoFilePath;
    /**
     * View fields are assigned in initViews and stay null until onViewCreated runs.
     */
    RelativeLayout surfaceLayout;
    SurfaceView surfaceView;
    ImageButton playButton;
    TextView backButton;
    TextView confirmButton;
    MultiTrimTimeline trimTimeline;
    LoadingDialog loadingDialog;

    /**
     * The path key here is a literal rather than a constant, so it must match the key used in
     * readArguments by hand.
     */
    public static ExtractedMusicFragment newInstance(final String filePath, int nextAction, long startPos, long clipLength) {
        final Bundle args = new Bundle();
        args.putString("intent_key_video_file_path", filePath);
        args.putInt(KEY_NEXT_ACTION, nextAction);
        args.putLong(KEY_START_POS, startPos);
        args.putLong(KEY_LEN, clipLength);
        final ExtractedMusicFragment fragment = new ExtractedMusicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.explorer_music_extracted_page_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialize, which uses the path, start and length it fills in.
        readArguments();
        compositeDisposable = new CompositeDisposable();
        extractPresenter = new MusicExtractPresenter();
        extractPresenter.attachView(this);
        // Both long values are narrowed to int here, so anything above Integer.MAX_VALUE wraps
        // around.
        extractPresenter.initialize(requireContext().getApplicationContext(), videoFilePath, (int) startPosition, (int) clipLength);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Claims every touch on the root so that taps do not fall through to views under this
        // page.
        view.setOnTouchListener(ConsumeTouchListener.CONSUME_TOUCH);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (extractPresenter != null) {
            extractPresenter.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (extractPresenter != null) {
            extractPresenter.onActivityPause();
        }
        // When the activity is finishing, the presenter is released right away; onDestroyView
        // releases it again later on that path.
        if (requireActivity().isFinishing()) {
            if (extractPresenter != null) {
                extractPresenter.release();
            }
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (extractPresenter != null) {
            extractPresenter.release();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    private void initViews(View rootView) {
        surfaceLayout = (RelativeLayout) rootView.findViewById(R.id.layout_surface);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // The presenter gets the surface holder before the layout is sized and the timeline is
        // built.
        extractPresenter.setSurfaceHolder(surfaceView.getHolder());
        playButton = (ImageButton) rootView.findViewById(R.id.play_btn);
        backButton = (TextView) rootView.findViewById(R.id.tv_back);
        this.confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);

        loadingDialog = new LoadingDialog(requireActivity());

        final int confirmTextId;
        // The confirm label follows nextAction, matching the branch in onConfirmClick that builds
        // the item only for 1.
        if (1 == nextAction) {
            confirmTextId = R.string.xiaoying_music_extract_direct_btn_confirm_text;
        } else {
            confirmTextId = R.string.xiaoying_str_com_add;
        }
        this.confirmButton.setText(getResources().getString(confirmTextId));

        VipFuncCache.isTypeTwo(IapProductType.AUDIO_EXTRA.getId());
        trimTimeline = (MultiTrimTimeline) rootView.findViewById(R.id.trimTimeline);

        // These steps use the view fields found above, and setupTrimTimeline needs trimTimeline to
        // be set, so they run last.
        registerClickListeners();
        updateSurfaceLayout();
        setupTrimTimeline();
    }

    /**
     * Sizes the surface container to the presenter's video size and centers it; when no size is
     * known, the layout keeps its inflated parameters.
     */
    private void updateSurfaceLayout() {
        final VeMSize playerSize = extractPresenter.getVideoSize();
        if (playerSize != null) {
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(playerSize.width, playerSize.height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceLayout.setLayoutParams(layoutParams);
            surfaceLayout.invalidate();
        }
    }

    /**
     * Removes this fragment only while it is visible and returns whether it did so; allowing state
     * loss lets it run even after state has been saved.
     */
    public boolean closePage() {
        if (isVisible()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Defaults used when a key is absent: action 0, start 0, length -1.
     */
    private void readArguments() {
        final Bundle args = getArguments();
        if (args != null) {
            videoFilePath = args.getString("intent_key_video_file_path");
            nextAction = args.getInt(KEY_NEXT_ACTION, 0);
            startPosition = args.getLong(KEY_START_POS, 0L);
            clipLength = args.getLong(KEY_LEN, -1L);
        }
    }

    /**
     * The selection starts out covering the whole clip, with start 0, length equal to totalLength
     * and a minimum of 1, and the playhead at 0. For example, a clipLength of 10000 selects 0 to
     * 10000.
     */
    private void setupTrimTimeline() {
        TrimData dataInfo = new TrimData();
        dataInfo.totalLength = clipLength;
        dataInfo.engineId = "extracted-music";
        dataInfo.filePath = videoFilePath;
        TrimRange selectRange = new TrimRange();
        selectRange.startTime = 0;
        selectRange.minLength = 1;
        selectRange.length = dataInfo.totalLength;
        trimTimeline.setData(dataInfo, selectRange, ResourcesCompat.getFont(requireContext(), R.font.oswald_n));
        trimTimeline.setCurrentTime(0);
        setupTrimListener();
    }

    /**
     * A touch seeks the player to the touched time; touch-up and seek events are ignored.
     */
    private void setupTrimListener() {
        trimTimeline.setListener(new TrimListener() {
            @Override
            public void onTouchDown(long currentTime, TouchAction action) {
                extractPresenter.seekTo((int) currentTime);
            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onDragging(TrimRange curTrim, long currentTime, long length, TouchAction action, DragSide where) {
                // Dragging the left handle moves the playhead and the seek to the new start, while
                // the right handle moves them to start plus length. For example, start 2000 with
                // length 3000 seeks to 5000. The edit range is updated on every drag, whichever
                // side moved.
                if (DragSide.DragLeft == where) {
                    trimTimeline.setCurrentTime(currentTime);
                    extractPresenter.seekTo((int) currentTime);
                } else if (DragSide.DragRight == where) {
                    trimTimeline.setCurrentTime(currentTime + length);
                    extractPresenter.seekTo((int) (currentTime + length));
                }
                trimTimeline.setEditRange(currentTime, length);
            }

            @Override
            public void onSeek(long newTime) {
            }
        });
    }

    /**
     * A tap on the surface only pauses, while the play button toggles between play and pause.
     */
    private void registerClickListeners() {
        ClickBinder.bind(new PlayPauseClickListener(this), playButton);
        ClickBinder.bind(new PausePlayerClickListener(this), surfaceLayout);
        ClickBinder.bind(new BackClickListener(this), backButton);
        ClickBinder.bind(new ConfirmClickListener(this), confirmButton);
    }

    /**
     * Height is the screen height minus 44 dp on top and 220 dp at the bottom, and width is the
     * full screen width. For example, a 2000 px screen at 3x density gives 2000 - 132 - 660 = 1208
     * px.
     */
    @Override
    public MSize getPlayerSize() {
        final int screenHeight = Constants.getScreenSize().height;
        final int topHeight = DisplayUtils.dpToPixelForApp(44);
        final int bottomHeight = DisplayUtils.dpToPixelForApp(220);
        final int playerHeight = screenHeight - topHeight - bottomHeight;
        return new MSize(Constants.getScreenSize().width, playerHeight);
    }

    @Override
    public void setPlayButtonSelected(boolean isSelected) {
        playButton.setSelected(isSelected);
    }

    /**
     * Keeps playback inside the trim: a time at or beyond either edge seeks back to the left edge.
     * For example, a trim of 1000 to 4000 with a time of 4000 seeks to 1000. The playhead is still
     * drawn at the reported time, and the call does nothing before the timeline exists.
     */
    @Override
    public void setPlaybackTime(final int time) {
        if (trimTimeline != null) {
            final int trimLeft = trimTimeline.getTrimLeft();
            final int trimRight = trimTimeline.getTrimRight();
            if (time <= trimLeft || time >= trimRight) {
                extractPresenter.seekTo(trimLeft);
            }
            trimTimeline.setCurrentTime(time);
        }
    }

    @Override
    public void clearPreview() {
    }

    @Override
    public void onLoadProgress(final int progress) {
    }

    @Override
    public Activity getHostActivity() {
        return requireActivity();
    }

    /**
     * Back just tries to remove the page, which only happens while it is visible.
     */
    final void onBackClick(final View view) {
        this.closePage();
    }

    /**
     * With the template center on and the audio extraction product not purchased, export state is
     * recorded and the platinum purchase page opens instead of extracting.
     */
    final void onConfirmClick(final View view) {
        if (IapManager3.getInstance().isTemplateCenterEnabled()
                && !IapServiceHolder.getAssetsService().isPurchased(IapProductType.AUDIO_EXTRA.getId())) {
            ExportState.exportTitle = getString(R.string.xiaoying_str_template_audio_extract);
            ExportState.setExportState(9);
            IapManager3.getInstance().launchVipPage(
                    requireActivity(),
                    IapLevelNames.getPlatinumName(),
                    IapProductType.AUDIO_EXTRA.getId(),
                    ExtractedMusicFragment.KEY_POSTFIX,
                    -1
            );
        } else {
            // A source file that no longer exists shows a failure toast, and nothing is delivered.
            if (!EngineFileUtils.isFileExisted(videoFilePath)) {
                ToastUtils.shortShow(getContext(), R.string.xiaoying_str_video_extra_music_fail_text);
                return;
            }
            if (1 == nextAction) {
                // Trim edges are relative to the clip, so startPosition shifts them into source
                // time. For example, a start of 5000 with a trim of 1000 to 4000 gives 6000 to
                // 9000.
                int trimLeft = trimTimeline.getTrimLeft();
                int trimRight = trimTimeline.getTrimRight();
                MusicDataItem musicDataItem = new MusicDataItem();
                musicDataItem.filePath = videoFilePath;
                musicDataItem.startTimeStamp = ((int) startPosition) + trimLeft;
                musicDataItem.stopTimeStamp = ((int) startPosition) + trimRight;
                musicDataItem.title = FileUtils.getFileName(videoFilePath);
                // Taking the larger value keeps sourceLength at least as large as the selection
                // end, even when clipLength is -1.
                musicDataItem.sourceLength = Math.max(trimRight, (int) clipLength);
                if (musicExtractedListener != null) {
                    musicExtractedListener.onMusicExtracted(musicDataItem);
                }
                // The add-click event is logged even when no listener is registered.
                MusicEventLog.sendFromVideoAddClick(getContext().getApplicationContext());
            }
        }
    }

    /**
     * A selected button means playing, since selected leads to pause; the presenter keeps that
     * flag current through setPlayButtonSelected.
     */
    final void onPlayPauseClick(final View view) {
        ViewUtils.recordClick(view);
        if (playButton.isSelected()) {
            extractPresenter.pause();
        } else {
            extractPresenter.play();
        }
    }

    final void onPauseClick(final View view) {
        extractPresenter.pause();
    }

    /**
     * The host must set this before confirm for the extracted item to reach it.
     */
    public void setOnMusicExtractedListener(final OnMusicExtractedListener listener) {
        musicExtractedListener = listener;
    }

    // Swallows every touch so it does not reach the views below this page.
    static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Implemented by the host to receive the trimmed selection when confirm is pressed.
     */
    public interface OnMusicExtractedListener {
        void onMusicExtracted(MusicDataItem item);
    }
}
