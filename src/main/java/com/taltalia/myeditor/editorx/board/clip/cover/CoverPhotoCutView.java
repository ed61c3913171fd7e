/*
 * Composite view that shows a photo in a crop view with a replace button. setData loads the
 * photo's file into the crop view and sets its stroke scale to the width/height ratio of the given
 * size. getCropBitmap reads back what the crop view holds. The replace button reports
 * onReplaceRequested(false) to the callback, if one has been set.
 */
package com.taltalia.myeditor.editorx.board.clip.cover;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.GalleryUtils;
import com.galtafen.framework.timer.ClickBinder;

public class CoverPhotoCutView extends LinearLayout {
    /**
     * Implemented by the owner to learn when the replace button is pressed; this view always
     * passes false.
     */
    public interface CutCallback {
        void onReplaceRequested(boolean replace);
    }

    private ConstraintLayout rootLayout;
    private CropImageView cropView;
    private TextView replaceButton;

    private CoverPhotoCutView.CutCallback callback;

    private void bindReplaceButton() {
        // The callback field is read at click time, so setCallback may be called after the button
        // is bound.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                if (CoverPhotoCutView.this.callback != null) {
                    CoverPhotoCutView.this.callback.onReplaceRequested(false);
                }
            }
        }, new View[]{this.replaceButton});
    }

    /**
     * All three constructors run init, so the layout is inflated whichever one the inflater uses.
     */
    public CoverPhotoCutView(Context context) {
        super(context);
        init();
    }

    public CoverPhotoCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverPhotoCutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the layout becomes a child of this LinearLayout and
        // the lookups below search that subtree.
        View parent = LayoutInflater.from(getContext()).inflate(
            R.layout.editorx_cover_photo_cut_view,
            this,
            true
        );
        rootLayout = parent.findViewById(R.id.cover_cut_root_layout);
        cropView = parent.findViewById(R.id.cover_crop_image_view);
        replaceButton = parent.findViewById(R.id.cover_replace_btn);

        bindReplaceButton();
    }

    public Bitmap getCropBitmap() {
        // Returns null when the crop view id was not found in the layout.
        return cropView != null ? cropView.getBitmap() : null;
    }

    public void setCallback(CoverPhotoCutView.CutCallback callback) {
        this.callback = callback;
    }

    public void setData(VeMSize veMSize, MediaModel mediaModel) {
        // A null model or an empty file path leaves the crop view unchanged.
        if (mediaModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(mediaModel.getFilePath())) {
            LogUtilsV2.d("CoverPhotoCutView : setData veMSize width = " + veMSize.width + " , height = " + veMSize.height);
            // The cast makes this a float division: 1920 by 1080 gives about 1.78 instead of the
            // integer 1.
            float scale = (float)veMSize.width / veMSize.height;
            cropView.setStrokeScale(scale);
            GalleryUtils.loadSimpleImage(
                getContext(),
                cropView,
                R.drawable.gallery_default_pic_cover,
                mediaModel.getFilePath()
            );
        }
    }
}
