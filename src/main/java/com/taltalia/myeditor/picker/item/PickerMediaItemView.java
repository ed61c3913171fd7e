/*
 * Grid cell for one photo or video in the picker: a thumbnail, an optional duration label, a focus
 * highlight, a selection button and an "xN" counter. Selection and focus state live in the
 * PickerSelectionManager singleton, keyed by unique id. bindData reads that state to draw the
 * cell, and toggleSelection flips the button and writes the change back. The owner handles clicks
 * through setStatusBtnClickListener and getStatusBtn.
 */
package com.taltalia.myeditor.picker.item;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.picker.PickerSelectionManager;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.util.BounceAnimHelper;
import com.taltalia.myeditor.util2.ClickUtils;

public class PickerMediaItemView extends RelativeLayout {

    private ImageView thumbView;
    private View focusBgView;
    private ImageButton statusButton;
    private TextView selectCountView;
    private TextView durationView;

    public PickerMediaItemView(Context context) {
        this(context, null);
    }

    public PickerMediaItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerMediaItemView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.picker_media_item_layout, this, true);
        thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
        focusBgView = view.findViewById(R.id.item_foucs_bg);
        statusButton = (ImageButton) view.findViewById(R.id.btn_item_status);
        durationView = (TextView) view.findViewById(R.id.duration);
        selectCountView = (TextView) view.findViewById(R.id.select_count);

    }

    public void updateSelectedState(String uniqueId) {
        statusButton.setSelected(PickerSelectionManager.getInstance().isSelected(uniqueId));
    }

    public void updateFocusState(String uniqueId) {
        focusBgView.setVisibility(PickerSelectionManager.getInstance().isFocused(uniqueId) ? View.VISIBLE : View.GONE);
    }

    /**
     * A null item returns early and leaves every view showing its previous content.
     */
    public void bindData(MediaItem2 mediaItem) {
        if (mediaItem == null) {
            return;
        }
        // An empty thumbnail path falls back to the picture placeholder, even for videos.
        if (!TextUtils.isEmpty(mediaItem.getThumbPath())) {
            ImageLoader.loadImage(getContext(), mediaItem.getThumbPath(), thumbView);
        } else {
            thumbView.setImageResource(R.drawable.xiaoying_com_default_pic_bg);
        }
        // Only a positive duration shows the label. The text goes through
        // ClickUtils.formatDuration and then toDisplayText.
        if (mediaItem.getDuration() > 0) {
            durationView.setVisibility(View.VISIBLE);
            String intStr = ClickUtils.formatDuration(mediaItem.getDuration());
            durationView.setText(ClickUtils.toDisplayText(intStr));
        } else {
            durationView.setVisibility(View.GONE);
        }
        updateFocusState(mediaItem.getUniqueId());
        updateSelectedState(mediaItem.getUniqueId());
        // Only source type 0 touches the counter here; for other types it keeps whatever
        // visibility it had. showSelectCount ignores counts of zero or less, so the explicit GONE
        // below is what hides a counter left visible by an earlier binding.
        if(mediaItem.getSourceType() == 0){
            int currentCount = PickerSelectionManager.getInstance().getSelectCount(mediaItem.getUniqueId());
            showSelectCount(currentCount, false);
            if (currentCount <= 0) {
                selectCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button is flipped first and its new state decides the path. Selected adds the id to the
     * manager and returns true, showing an animated "x1" only when limitId is 0. Deselected resets
     * the counter to "x1", hides it, removes the id and returns false.
     */
    public boolean toggleSelection(int limitId, String uniqueId) {
        statusButton.setSelected(!statusButton.isSelected());
        if (statusButton.isSelected()) {
            if (limitId == 0) {
                showSelectCount(1, true);
            }
            PickerSelectionManager.getInstance().addSelection(uniqueId);
            return true;
        }
        selectCountView.setText("x1");
        selectCountView.setVisibility(View.GONE);
        PickerSelectionManager.getInstance().removeSelection(uniqueId);
        return false;
    }

    /**
     * Counts of zero or less return with no change. For example, 3 shows "x3", and doAnim plays
     * the 400 ms bounce from BounceAnimHelper.
     */
    public void showSelectCount(int count, boolean doAnim) {
        if (count <= 0) {
            return;
        }
        // isShown is also false when an ancestor is hidden; in that case VISIBLE is simply set
        // again.
        if (!selectCountView.isShown()) {
            selectCountView.setVisibility(View.VISIBLE);
        }
        selectCountView.setText("x" + String.valueOf(count));
        if (doAnim) {
            ObjectAnimator objectAnimator = BounceAnimHelper.createBounceAnimator(selectCountView);
            objectAnimator.start();
        }
    }

    public View getStatusBtn() {
        return statusButton;
    }

    public void setStatusBtnClickListener(View.OnClickListener onClickListener) {
        statusButton.setOnClickListener(onClickListener);
    }

}
