/*
 * Board cell for every gallery type other than speed. It inflates its own layout, and after the
 * base binding it hides the hover stroke, which setSelectionState can show again in select mode.
 */
package com.weldelix.gallery.board.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.GalleryConfig.GalleryType;
import com.weldelix.gallery.model.MediaModel;

public class MediaBoardItemView extends BaseMediaBoardItemView {



    public MediaBoardItemView(Context context) {
        super(context);
    }

    public MediaBoardItemView(Context context, AttributeSet attrs) {
        // Passes 0 as the style attribute, so the attribute path ends in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public MediaBoardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_board_item_view_layout;
    }

    @Override
    public void bindData(MediaModel model, int position) {
        super.bindData(model, position);
        if(model == null){
            return;
        }
        //隐藏 hover 边框
        hoverStrokeView.setVisibility(GONE);
    }

    @Override
    protected void init() {
        super.init();
        galleryType = GalleryType.GALLERY_TYPE_BOARD_NORAML;
    }
}
