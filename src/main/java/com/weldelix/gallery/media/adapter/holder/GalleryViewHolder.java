/*
 * Binds one cell of a media picker grid, where the adapter's view type selects either a date
 * header (type 1) or a media tile (type 2). setData routes the wrapper to setHeaderTitle or
 * setNormalData. setNormalData looks up the tile's views, stores the item's source type and the
 * order and preview widgets in fields, then calls updateOrder, which calls updatePreview. Those
 * fields are null until a tile has been bound, so updateOrder does nothing on a header or on an
 * unbound holder.
 */
package com.weldelix.gallery.media.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.media.adapter.MediaItemWrapper;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.weldelix.gallery.util.ScreenUtils2;
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder;

public class GalleryViewHolder extends BaseViewHolder {

    private FrameLayout mOrderLayout;
    private TextView mOrderTv;
    private ImageButton previewBtn;
    /**
     * Stays -1 until a tile is bound; updatePreview treats 0 as video and every other value,
     * including -1, as a photo.
     */
    private int sourceType = -1;

    public GalleryViewHolder(View view) {
        super(view);
    }

    private void setNormalData(MediaModel mediaModel) {
        if (mediaModel == null) {
            return;
        }
        // Stored before updateOrder runs so that updatePreview picks the icon for this item, not
        // for the item this recycled holder showed before.
        sourceType = mediaModel.getSourceType();

        Context context = itemView.getContext();
        ImageView cover = itemView.findViewById(R.id.iv_cover);
        previewBtn = itemView.findViewById(R.id.preview_icon);

        FrameLayout durationLayout = itemView.findViewById(R.id.layout_duration);
        TextView video_duration = itemView.findViewById(R.id.tv_video_duration);
        TextView tv_gif_tag = itemView.findViewById(R.id.tv_gif_tag);

        mOrderLayout = itemView.findViewById(R.id.order_layout);
        mOrderTv = itemView.findViewById(R.id.tv_order);

        addOnClickListener(R.id.preview_icon);

        updateOrder(mediaModel.getOrder());

        // Square cell size: screen width minus 8dp gaps between columns and 16dp side margins, split across the columns
        int imageWidth = (ScreenUtils2.getScreenWidth(context) - (GalleryConfig.DEFAULT_LIMIT - 1) * ScreenUtils2.dip2px(context, 8f) - 2 * ScreenUtils2.dip2px(context, 16f)) / GalleryConfig.DEFAULT_LIMIT;

        // Source type 0 is handled as video: the duration text is shown and the GIF tag hidden,
        // which undoes a GIF layout left on a recycled cell.
        if (mediaModel.getSourceType() == 0) {
            video_duration.setVisibility(View.VISIBLE);
            tv_gif_tag.setVisibility(View.INVISIBLE);

            GalleryUtils.loadResizedImage(imageWidth, imageWidth, R.drawable.gallery_default_pic_cover, mediaModel.getFilePath(), cover);
            durationLayout.setVisibility(View.VISIBLE);

            String duration = GalleryUtils.formatDuration(mediaModel.getDuration());
            video_duration.setText(duration);
        } else {
            GalleryUtils.loadResizedImage(imageWidth, imageWidth, R.drawable.gallery_default_pic_cover, mediaModel.getFilePath(), cover);
            // The path is lowercased before the suffix test, so "clip.GIF" counts as a GIF;
            // getFilePath must not return null here, or toLowerCase throws.
            if (mediaModel.getFilePath().toLowerCase().endsWith("gif")) {
                durationLayout.setVisibility(View.VISIBLE);
                tv_gif_tag.setVisibility(View.VISIBLE);
                video_duration.setVisibility(View.GONE);
            } else {
                // Hiding the whole badge layout makes the inner tag and duration visibility
                // irrelevant for plain images.
                durationLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setHeaderTitle(String title) {
        TextView text = itemView.findViewById(R.id.tv_header_title);
        // An empty title leaves the view's previous text in place, so a recycled header keeps its
        // old label.
        if (text != null && !TextUtils.isEmpty(title)) {
            text.setText(title);
        }
    }

    public void setData(MediaItemWrapper<MediaModel> mediaItemWrapper) {
        if (mediaItemWrapper == null) {
            return;
        }
        // Any view type other than 1 or 2 leaves the cell untouched.
        int viewType = getItemViewType();
        if (viewType == 1) {
            setHeaderTitle(mediaItemWrapper.getDateText());
        } else if (viewType == 2) {
            if (mediaItemWrapper.getData() != null) {
                setNormalData(mediaItemWrapper.getData());
            }
        }
    }

    /**
     * Only the board-normal, collage and FB-story gallery types show selection markers; for any
     * other type, or a null config, neither the marker nor the preview button changes. An order
     * above 0 means selected: board-normal shows the number formatted by padTwoDigits, while
     * collage and story show the marker with its number hidden.
     */
    public void updateOrder(int order) {
        if (mOrderLayout != null && mOrderTv != null) {
            GalleryConfig mConfig = GalleryManager.getInstance().getConfig();
            if (mConfig != null && (GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_NORAML.equals(mConfig.getGalleryType()) ||
                    GalleryConfig.GalleryType.GALLERY_TYPE_COLLAGE.equals(mConfig.getGalleryType()) ||
                    GalleryConfig.GalleryType.GALLERY_TYPE_FB_STORY.equals(mConfig.getGalleryType()))) {
                if (order > 0) {
                    mOrderLayout.setVisibility(View.VISIBLE);
                    if (GalleryConfig.GalleryType.GALLERY_TYPE_COLLAGE.equals(mConfig.getGalleryType())
                            || GalleryConfig.GalleryType.GALLERY_TYPE_FB_STORY.equals(mConfig.getGalleryType())) {
                        mOrderTv.setVisibility(View.INVISIBLE);
                    } else {
                        mOrderTv.setText(GalleryUtils.padTwoDigits(order));
                    }
                } else {
                    mOrderLayout.setVisibility(View.INVISIBLE);
                }
                // The preview button is refreshed only for these three gallery types.
                updatePreview(order);
            }
        }
    }

    private void updatePreview(int order) {
        if (order > 0) {
            GalleryConfig mConfig = GalleryManager.getInstance().getConfig();
            if (mConfig != null && mConfig.getGalleryType() != null) {
                // The preview shows only for a selected item when the type is neither speed board
                // nor template PIP and video cut is enabled in the config.
                boolean isShowPreview = GalleryConfig.GalleryType.GALLERY_TYPE_BOARD_SPEED != mConfig.getGalleryType()
                        && GalleryConfig.GalleryType.GALLERY_TYPE_TEMPLATE_PIP != mConfig.getGalleryType()
                        && mConfig.isShowVideoCut();
                previewBtn.setVisibility(isShowPreview ? View.VISIBLE : View.INVISIBLE);
            }
            // The icon is set even when the button ends up hidden, so it already matches the item
            // if the button is shown later.
            if (sourceType == 0) {
                previewBtn.setImageResource(R.drawable.gallery_media_video_trim_icon);
            } else {
                previewBtn.setImageResource(R.drawable.gallery_media_photo_preview_icon);
            }
        } else {
            // Unselected cells always hide the preview button, whatever the config.
            previewBtn.setVisibility(View.INVISIBLE);
        }
    }
}
