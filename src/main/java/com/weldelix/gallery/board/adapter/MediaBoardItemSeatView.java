/*
 * Board cell for the speed gallery type. It first runs the base binding, then replaces the
 * duration label with the slot duration from the config's speed info. It also sets cover, hover
 * and stroke visibility from the view type that the adapter's updateViewType stored on the model.
 * In the adapter's full bind, setSelectionState runs after this and sets the order badge, delete
 * button and stroke visibility again.
 */
package com.weldelix.gallery.board.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig;
import com.weldelix.gallery.GalleryConfig.GalleryType;
import com.weldelix.gallery.GalleryManager;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;

public class MediaBoardItemSeatView extends BaseMediaBoardItemView {


    public MediaBoardItemSeatView(Context context) {
        super(context);
    }

    public MediaBoardItemSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaBoardItemSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_board_item_seat_view_layout;
    }

    @Override
    public void bindData(MediaModel model, int position) {
        super.bindData(model, position);

        GalleryConfig config = GalleryManager.getInstance().getConfig();
        if (model == null || config == null || config.getSpeedInfo() == null) {
            return;
        }
        // The label shows the config's duration for this index, while the model's own value only
        // decides whether the label appears.
        long pitDuration = config.getSpeedInfo().getPitDuration(position);
        if (model.getPitDuration() > 0) {
            durationView.setVisibility(VISIBLE);
            durationView.setText(GalleryUtils.formatSeconds(pitDuration));
        } else {
            durationView.setVisibility(GONE);
        }

        // Types 3 and 2 are slots without a file: the cover is hidden but keeps its space, and the
        // hover layer shows. Type 3 marks the stroke selected; type 2 leaves it unselected.
        if (3 == model.getMediaViewType()) {
            hoverStrokeView.setSelected(true);
            hoverStrokeView.setVisibility(VISIBLE);
            hoverView.setVisibility(VISIBLE); //显示hover层
            coverView.setVisibility(INVISIBLE); //隐藏coverView

            orderView.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
        } else if (2 == model.getMediaViewType()) {
            hoverStrokeView.setSelected(false);
            hoverStrokeView.setVisibility(VISIBLE);
            hoverView.setVisibility(VISIBLE); //显示hover层
            coverView.setVisibility(INVISIBLE); //隐藏coverView

            orderView.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
        } else if (1 == model.getMediaViewType()) {
            hoverStrokeView.setVisibility(VISIBLE);
            hoverStrokeView.setSelected(true); //显示边框
            hoverView.setVisibility(GONE); //隐藏hover层
            coverView.setVisibility(VISIBLE); //显示coverView

            orderView.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        } else {
            hoverStrokeView.setVisibility(GONE);
            hoverView.setVisibility(GONE);
            coverView.setVisibility(VISIBLE);

            orderView.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void init() {
        super.init();
        galleryType = GalleryType.GALLERY_TYPE_BOARD_SPEED;
    }
}
