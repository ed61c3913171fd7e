/*
 * A bottom-drawer board for choosing a video cover, either from a frame of the video or from an
 * imported photo that is then cropped. onCreate looks up the views, colours the done button,
 * enters frame mode and wires the clicks. After that, updateMode switches between the frame view,
 * the photo picker and the crop view. The host supplies a CoverSelectListener through setListener,
 * which must run after onCreate because it uses the frame view. The host also calls setWorkSpace
 * before a photo is picked, so the crop view gets the stream size. The host learns of close, done
 * and drawer changes through that listener, and can read the cropped image through getCropBitmap.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.BaseBoard;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import com.taltalia.myeditor.editorx.controller.preview.PlaybackPreview;
import com.taltalia.myeditor.xyui.view.CustomHandleView;
import com.weldelix.gallery.model.MediaModel;
import com.galtafen.framework.timer.ClickBinder;

/**
 * Works in three modes held in mode: 0 shows the frame view, 1 the photo picker and 2 the crop
 * view; the photo tab stays highlighted in both 1 and 2.
 */
public class CoverSelectBoard2 extends BaseBoard {

    private ConstraintLayout rootLayout;
    private View backgroundView;
    private LinearLayout topStretchLayout;
    private CustomHandleView handleView;
    private CoverVideoFrameView videoFrameView;
    private CoverPhotoView photoView;
    private LinearLayout videoFrameButton;
    private LinearLayout photoButton;
    private CoverPhotoCutView photoCutView;
    private ImageView videoFrameImage;
    private ImageView photoImage;
    private TextView videoFrameText;
    private TextView photoText;
    /**
     * The current mode; the done click reports whether it is 0, so it must match the visible view.
     */
    private int mode = 0;
    private PlaybackPreview clipController;
    private CoverSelectListener listener;
    private EngineProject project;
    /**
     * Stream size of the project set in setWorkSpace, passed to the crop view when a photo is
     * picked; it stays null until a project is set.
     */
    private VeMSize videoSize;
    private BoardManager boardManager;

    public CoverSelectBoard2(Context context, BoardManager manager, PlaybackPreview controller) {
        super(context);
        boardManager = manager;
        clipController = controller;
        // The views are assigned in onCreate, so the frame view gets the preview controller here
        // only if it already exists at this point.
        if (videoFrameView != null) {
            videoFrameView.setIClipCover(clipController);
        }
    }

    // 0: video frame, 1: photo picker, 2: photo crop
    private void updateMode(int targetMode) {
        // If any of these views is missing, the method returns before touching mode, so the stored
        // mode and the visible view stay consistent.
        if (videoFrameButton == null || photoView == null
                || videoFrameImage == null || photoImage == null
                || videoFrameText == null || handleView == null
                || handleView.doneButton == null
                || photoText == null) {
            return;
        }
        mode = targetMode;

        boolean showFrame = false;
        boolean showPhoto = false;
        boolean showCut = false;
        // Any value other than 1 or 2 falls to the default branch and shows the frame view.
        switch (targetMode) {
            case 2:
                showCut = true;
                break;
            case 1:
                showPhoto = true;
                break;
            default:
                showFrame = true;
                break;
        }

        videoFrameView.setVisibility(showFrame ? View.VISIBLE : View.GONE);
        photoView.setVisibility(showPhoto ? View.VISIBLE : View.GONE);
        // Done is enabled only where there is a result to confirm (a frame or a crop) and disabled
        // while the picker is showing.
        handleView.doneButton.setEnabled(showFrame || showCut);
        photoCutView.setVisibility(showCut ? View.VISIBLE : View.GONE);

        videoFrameImage.setSelected(showFrame);
        photoImage.setSelected(showPhoto || showCut);
        videoFrameText.setSelected(showFrame);
        photoText.setSelected(showPhoto || showCut);
    }

    private void bindClickListeners() {
        // On Android, setting a click listener, even null, marks the view clickable, so taps on
        // empty parts of the board are consumed and do not reach views beneath it.
        rootLayout.setOnClickListener(null);

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                handleClick((View) view);
            }

            public void handleClick(View view) {
                // Detaching the frame view's views before asking the host to close; nothing
                // happens if no listener is set yet.
                if (listener != null && videoFrameView != null) {
                    videoFrameView.detachViews();
                    listener.onCloseRequested();
                }
            }
        }, new View[]{handleView.closeButton});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                handleClick((View) view);
            }

            public void handleClick(View view) {
                if (listener != null && videoFrameButton != null && videoFrameView != null) {
                    videoFrameView.detachViews();
                    // Reports true only in frame mode; in crop mode it reports false, and
                    // getCropBitmap returns the crop view's bitmap.
                    listener.onFrameModeChanged(mode == 0);
                }
            }
        }, new View[]{handleView.doneButton});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                handleClick((View) view);
            }

            public void handleClick(View view) {
                EditorBehaviorLogger.logCoverTabClick("video_frame");
                updateMode(0);
            }
        }, new View[]{videoFrameButton, videoFrameImage, videoFrameText});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClick(Object view) {
                handleClick((View) view);
            }

            public void handleClick(View view) {
                EditorBehaviorLogger.logCoverTabClick("import");
                updateMode(1);
            }
        }, new View[]{photoButton, photoImage, photoText});

        photoView.setCallback(new CoverPhotoView.PhotoSelectCallback() {
            @Override
            public void onPhotoSelected(MediaModel photo) {
                // Shows the crop view directly and hands it the stream size, so the view switch
                // does not depend on updateMode's checks; updateMode(2) then syncs the tabs and
                // the done button.
                if (photoView != null && photoCutView != null) {
                    photoView.setVisibility(View.GONE);
                    photoCutView.setVisibility(View.VISIBLE);
                    photoCutView.setData(videoSize, photo);
                    updateMode(2);
                }
            }
        });

        photoCutView.setCallback(new CoverPhotoCutView.CutCallback() {
            @Override
            public void onReplaceRequested(boolean replace) {
                if (photoView == null || photoCutView == null || handleView == null || handleView.doneButton == null) {
                    return;
                }
                // A true replace keeps the crop view, and false returns to the picker. Done is
                // disabled in both cases, and mode is left as it was.
                photoView.setVisibility(replace ? View.GONE : View.VISIBLE);
                photoCutView.setVisibility(replace ? View.VISIBLE : View.GONE);
                handleView.doneButton.setEnabled(false);
            }
        });
    }


    public void setListener(CoverSelectListener selectListener) {
        listener = selectListener;
        // The frame view asks for the project through this callback each time. It reads the
        // listener field at that moment, so it returns null if the listener is cleared.
        videoFrameView.setCallback(new CoverVideoFrameView.FrameCallback() {
            @Override
            public EngineProject getProject() {
                return listener != null ? listener.getProject() : null;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editorx_cover_select_view;
    }

    @Override
    protected View getDrawerHeader() {
        return handleView != null ? handleView.headerLayout : super.getDrawerHeader();
    }

    @Override
    protected View getDrawerContent() {
        return topStretchLayout;
    }

    @Override
    protected int getCollapsedHeight() {
        // Using the expanded height as the collapsed height keeps the drawer from having a smaller
        // collapsed size.
        return getExpandedHeight();
    }

    @Override
    public void onDrawerSettled() {
        super.onDrawerSettled();
        // When the drawer settles, the board closes the same way as a back press: the frame view
        // handles back first, then the host is asked to close.
        if (listener != null && videoFrameView != null) {
            videoFrameView.onBackPressed();
            listener.onCloseRequested();
        }
    }

    public Bitmap getCropBitmap() {
        return photoCutView != null ? photoCutView.getCropBitmap() : null;
    }

    @Override
    protected void applyDrawerState(boolean collapsed) {
        super.applyDrawerState(collapsed);
        if (listener != null) {
            // Passes the collapsed flag straight through as the listener's parameter.
            listener.onStateChanged(collapsed);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (listener != null && videoFrameView != null) {
            videoFrameView.onBackPressed();
            listener.onCloseRequested();
        }
        // Always consumes back, even when no listener is set and nothing closes.
        return true;
    }

    @Override
    protected void onCreate() {
        rootLayout = contentView.findViewById(R.id.cover_layout_root);
        backgroundView = contentView.findViewById(R.id.cover_bg_view);
        topStretchLayout = contentView.findViewById(R.id.cover_top_stretch);
        handleView = contentView.findViewById(R.id.cover_top_title);
        videoFrameView = contentView.findViewById(R.id.cover_video_frame_view);
        photoView = contentView.findViewById(R.id.cover_photo_view);
        videoFrameButton = contentView.findViewById(R.id.cover_video_frame_btn);
        photoButton = contentView.findViewById(R.id.cover_photo_btn);
        photoCutView = contentView.findViewById(R.id.cover_photo_cut);
        videoFrameImage = contentView.findViewById(R.id.cover_video_frame_img);
        photoImage = contentView.findViewById(R.id.cover_photo_img);
        videoFrameText = contentView.findViewById(R.id.cover_video_frame_text);
        photoText = contentView.findViewById(R.id.cover_photo_text);
        // The done button is dereferenced here without a check, so the layout must contain the
        // title view with its done button.
        handleView.doneButton.setTextColor(ContextCompat.getColor(contentView.getContext(), R
                .color.veds_color_fill_orange_50));
        // Frame mode must be applied before the clicks are bound, so the first done click sees
        // mode 0 with the frame view visible.
        updateMode(0);
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoFrameView != null) {
            // Only the frame view is released here; the other views are left to the base board.
            videoFrameView.onDestroy();
        }
    }

    public void setWorkSpace(EngineProject project) {
        this.project = project;
        // A null project keeps the previous stream size rather than clearing it.
        if (this.project != null) {
            videoSize = project.getEffectModel().getStreamSize();
        }
    }

    public interface CoverSelectListener {
        EngineProject getProject();

        void onCloseRequested();

        void onFrameModeChanged(boolean frameMode);

        void onStateChanged(boolean isExpand);
    }
}
