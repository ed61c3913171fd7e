/*
 * Draws one slide tile from a SlideNodeModel: its cover image, duration limit, placeholder details
 * and focus overlays. bind must run before updateDataModel or updateFocus, because both of these
 * use the stored model. updateFocus writes the flag back into the model. Focus and whether a
 * source is set together decide which of the detail, focus and edit layouts are shown.
 */
package com.taltalia.myeditor.editor.slideshow.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.slideshow.helper.InputMethodHelper;
import com.taltalia.myeditor.editor.slideshow.model.SlideNodeModel;
import com.taltalia.myeditor.xyui.RoundCornerImageView;
import com.taltalia.myeditor.xyui.RoundedTextView;

import java.util.Locale;

public class SlideNodeItemView extends RelativeLayout {

    RelativeLayout contentLayout;
    RelativeLayout focusLayout;
    RoundedTextView textEditBtn;
    ImageButton insertBtn;

    RoundCornerImageView coverImage;
    LinearLayout detailLayout;
    TextView durationLabel;
    ImageView focusMask;
    RelativeLayout editLayout;

    private SlideNodeModel slideNodeModel;

    public SlideNodeItemView(Context context) {
        this(context, null);
    }

    public SlideNodeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideNodeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view and are
     * found through this.findViewById.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_slide_scene_item_view_layout, this, true);
        contentLayout = this.findViewById(R.id.content_layout);
        focusLayout = this.findViewById(R.id.focus_layout);
        editLayout = this.findViewById(R.id.edit_layout);
        textEditBtn = this.findViewById(R.id.btn_text_edit);
        insertBtn = this.findViewById(R.id.btn_insert);
        coverImage = this.findViewById(R.id.iv_cover);
        detailLayout = this.findViewById(R.id.detail_layout);
        durationLabel = this.findViewById(R.id.tv_duration_limit);
        focusMask = this.findViewById(R.id.focus_mask);
    }

    public void bind(SlideNodeModel slideNodeModel) {
        // The model is kept for the later partial updates that come from adapter payloads.
        this.slideNodeModel = slideNodeModel;

        updateFocus(slideNodeModel.isFocus());

        // The button is made INVISIBLE rather than GONE, so it keeps its space.
        // InputMethodHelper.onTextEditShown runs on every bind that shows the button.
        if (slideNodeModel.containTextAnimation()) {
            textEditBtn.setVisibility(VISIBLE);
            InputMethodHelper.onTextEditShown(getContext());
        } else {
            textEditBtn.setVisibility(INVISIBLE);
        }

        // A slide with a source shows its thumbnail, or a fallback image if the thumbnail is null
        // or already recycled, since a recycled Bitmap cannot be drawn. A slide without a source
        // shows the details and a default cover.
        if (slideNodeModel.isHasSetSource()) {
            detailLayout.setVisibility(GONE);
            if (slideNodeModel.getThumbnail() != null && !slideNodeModel.getThumbnail().isRecycled()) {
                coverImage.setImageBitmap(slideNodeModel.getThumbnail());
            } else {
                coverImage.setImageResource(R.drawable.xiaoying_com_default_pic_bg);
            }
        } else {
            detailLayout.setVisibility(VISIBLE);
            coverImage.setImageResource(R.drawable.editor_slide_scene_cover_default);
        }

        //duration
        if (slideNodeModel.getDurationLimit() > 0) {
            durationLabel.setVisibility(VISIBLE);
            durationLabel.setText(String.format(Locale.US, "%.1f%s", slideNodeModel.getDurationLimit() / 1000.0F, "s"));
        } else {
            durationLabel.setVisibility(GONE);
        }
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public View getTextEditBtn() {
        return textEditBtn;
    }

    /**
     * Refreshes only the cover. The duration label and the text edit button are not updated here.
     * The final updateFocus sets the detail and edit layouts from the new source state.
     */
    public void updateDataModel(TrimedClipItemDataModel dataModel) {
        slideNodeModel.setDataModel(dataModel);

        if (slideNodeModel.isHasSetSource()) {
            if (slideNodeModel.getThumbnail() != null && !slideNodeModel.getThumbnail().isRecycled()) {
                coverImage.setImageBitmap(slideNodeModel.getThumbnail());
            } else {
                coverImage.setImageResource(R.drawable.xiaoying_com_default_pic_bg);
            }
        }

        updateFocus(slideNodeModel.isFocus());
    }

    /**
     * When focused, the edit layout replaces the details once a source is set. When unfocused, the
     * details follow the source state and editLayout is left as it was.
     */
    public void updateFocus(boolean focus) {
        slideNodeModel.setFocus(focus);
        if (focus) {
            focusLayout.setVisibility(VISIBLE);

            if (slideNodeModel.isHasSetSource()) {
                detailLayout.setVisibility(GONE);
                editLayout.setVisibility(VISIBLE);
            } else {
                detailLayout.setVisibility(VISIBLE);
                editLayout.setVisibility(GONE);
            }
        } else {
            focusLayout.setVisibility(GONE);
            detailLayout.setVisibility(slideNodeModel.isHasSetSource() ? GONE : VISIBLE);

        }
    }


}
