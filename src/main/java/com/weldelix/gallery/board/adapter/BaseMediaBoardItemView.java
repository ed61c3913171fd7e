/*
 * Builds one board cell. init inflates the layout named by the subclass's getLayoutId and caches
 * the cover, duration, order, delete and hover views. bindData then fills the cover and the
 * duration label from a MediaModel. Source type 0 and the other types take separate paths: the
 * first shows a duration and may load a frame at a range offset, while the other marks GIFs and
 * may rotate the cover. The adapter calls setSelectionState after bindData, and it decides the
 * order badge, the delete button and the selection stroke. coverSize is static, so every instance
 * shares the value that the most recent init computed.
 */
package com.weldelix.gallery.board.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig.GalleryType;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.RotateTransformation;
import com.weldelix.mediasourcelib.model.MediaFileUtils;

public class BaseMediaBoardItemView extends ConstraintLayout {


    protected ImageView coverView;
    protected TextView durationView;
    protected View rootView;
    protected ImageButton deleteButton;
    protected TextView orderView;
    protected View hoverView;
    protected View hoverStrokeView;
    /**
     * Each subclass overwrites this in its own init, after the base views have been found.
     */
    protected GalleryType galleryType = GalleryType.GALLERY_TYPE_BOARD_NORAML;

    /**
     * Edge length in pixels of the square resized covers; it stays 0 until the first init runs.
     */
    protected static int coverSize = 0;

    public BaseMediaBoardItemView(Context context) {
        super(context);
        init();
    }

    public BaseMediaBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseMediaBoardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from init during construction, so an override must not depend on the subclass's own
     * fields.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void bindData(MediaModel model, int position) {
        String url;
        boolean isUrl;
        // The network cover is used only when it is non-empty and passes isUrl; otherwise the
        // local file path is the image source.
        if (!TextUtils.isEmpty(model.getNetCoverUrl()) && com.weldelix.gallery.util.GalleryUtils.isUrl(model.getNetCoverUrl())) {
            url = model.getNetCoverUrl();
        } else {
            url = model.getFilePath();
        }
        if (model.getSourceType() == 0) {
            long duration = model.getDuration();
            // A trimmed range replaces the full duration, so a clip cut to part of its file shows
            // the length of the cut.
            if (model.getRangeInFile() != null) {
                duration = model.getRangeInFile().getLength();
            }
            isUrl = com.weldelix.gallery.util.GalleryUtils.isUrl(model.getFilePath());

            if (duration > 0) {
                durationView.setVisibility(VISIBLE);
                // This test uses the file path, not the cover URL, so a remote file shows the
                // placeholder even when its duration is known.
                if (isUrl) {
                    durationView.setText("--:--");
                } else {
                    durationView.setText(GalleryUtils.formatDuration(duration));
                }
            } else {
                durationView.setVisibility(GONE);
            }

            GRange rangeInFile = model.getRangeInFile();
            // When the range starts after zero, the cover is the frame at that start, and the left
            // value is multiplied by 1000 first, so a left value of 3 is passed as 3000. The early
            // return skips the resized load below.
            if (rangeInFile != null && rangeInFile.getLeftValue() != 0) {
                GalleryUtils.loadSignedImage(getContext(), coverView, url, rangeInFile.getLeftValue() * 1000);
                return;
            }

        } else {
            if (MediaFileUtils.IsGifFileType(model.getFilePath())) {
                durationView.setVisibility(VISIBLE);
                durationView.setText("GIF");
            } else {
                durationView.setVisibility(GONE);
            }

            // Only a positive rotation takes the transformed path; 0 or a negative value falls
            // through to the resized load.
            if (model.getRotation() > 0) {
                ImageLoader2.loadWithTransform(
                        R.drawable.gallery_default_pic_cover, url
                        , coverView, new RotateTransformation(model.getRotation()));
                return;
            }
        }

        // Width and height both come from the shared coverSize.
        int length = coverSize;
        GalleryUtils.loadResizedImage(length, length, R.drawable.gallery_default_pic_cover, url, coverView);
    }

    public ImageButton getDeleteBtn() {
        return deleteButton;
    }

    protected void init() {
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        coverView = findViewById(R.id.iv_cover);
        durationView = findViewById(R.id.tv_duration);
        orderView = findViewById(R.id.tv_order);
        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        hoverView = findViewById(R.id.item_hover);
        hoverStrokeView = findViewById(R.id.item_hover_stroke);

        // Recomputed on every construction by converting 27.5 dp to pixels for the current
        // context.
        coverSize = com.weldelix.gallery.util.ScreenUtils2.dip2px(getContext(), 27.5f);
    }

    public void setSelectionState(int position, boolean inSelectMode, boolean selected) {

        // This method never shows the order badge and the delete button together: select mode
        // shows the badge, and any other mode shows the delete button.
        if (inSelectMode) {
            orderView.setVisibility(VISIBLE);
            // The adapter passes a one-based position here, and padTwoDigits pads it.
            orderView.setText(GalleryUtils.padTwoDigits(position));
            deleteButton.setVisibility(GONE);
        } else {
            orderView.setVisibility(GONE);
            deleteButton.setVisibility(VISIBLE);
        }

        if (inSelectMode && selected) {
            hoverStrokeView.setVisibility(VISIBLE);
        } else {
            hoverStrokeView.setVisibility(GONE);
        }
    }
}
