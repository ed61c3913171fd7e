/*
 * A font list cell that inflates one layout into itself and switches its children by an int
 * status: -1 shows the "none" placeholder, 0 the download flag, 1 the progress panel, 2 hides the
 * overlay panels, and 3 shows the refresh panel with the failed icon. setStatus, setProgress and
 * setSelected all go through applySelectedState, which repaints the selection background and then
 * re-applies the stored status, so the selection look and the status look are rebuilt together.
 * setProgress moves the status on its own, to 1 while loading and to 2 at 100.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;

public class FontItemView extends ConstraintLayout {
    public ConstraintLayout rootLayout;
    public ImageView noneItemView;
    public DynamicLoadingImageView coverImageView;
    public ConstraintLayout itemLayout;
    public RelativeLayout refreshLayout;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public ImageView tagView;
    public ImageView downloadFlagView; //下载标记

    private Context mContext;
    private int lastStatus = 0;
    /**
     * The status most recently stored, 0 at start. Because applySelectedState re-applies it, a
     * first setStatus(0) on a fresh view still shows the download flag even though the equality
     * check returns early.
     */
    private int mCurrentStatus = 0;

    public FontItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FontItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FontItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.mContext).inflate(R.layout.layout_font_item_view, this);
        this.rootLayout = findViewById(R.id.anim_item_root_layout);
        this.noneItemView = findViewById(R.id.anim_none_item);
        this.coverImageView = findViewById(R.id.anim_iv_item);
        this.itemLayout = findViewById(R.id.anim_item_layout);
        this.refreshLayout = findViewById(R.id.anim_layout_refresh);
        this.progressLayout = findViewById(R.id.rl_progress);
        this.tagView = findViewById(R.id.iv_tag);
        this.downloadFlagView = findViewById(R.id.anim_iv_download_flag);
        this.progressBar = findViewById(R.id.progress_bar);
    }


    public void setStatus(int status) {
        // Runs before the equality check, so repeating the current status still refreshes the
        // background and re-applies that status.
        applySelectedState(isSelected());
        if (this.mCurrentStatus == status) {
            return;
        }
        this.mCurrentStatus = status;
        applyStatus(status);
    }

    private void applyStatus(int status) {
        if (status == -1) {
            this.noneItemView.setVisibility(View.VISIBLE);
            this.downloadFlagView.setVisibility(View.GONE);
            this.coverImageView.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.GONE);
        } else if (status == 0) {
            this.noneItemView.setVisibility(View.GONE);
            this.downloadFlagView.setVisibility(View.VISIBLE);
            // isSelected() is read at call time, so a selected item in status 0 shows the loaded
            // icon instead of the download icon.
            this.downloadFlagView.setBackgroundResource(isSelected() ?
                    R.drawable.editorx_text_typeface_loaded_icon :
                    R.drawable.editorx_text_typeface_download_icon);
            this.refreshLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.GONE);
        } else if (status != 1) {
            // Status 2 only hides the overlay panels; the cover image keeps whatever visibility it
            // had.
            if (status == 2) {
                this.refreshLayout.setVisibility(View.GONE);
                this.progressLayout.setVisibility(View.GONE);
                this.downloadFlagView.setVisibility(View.GONE);
                this.noneItemView.setVisibility(View.GONE);
                return;
            }
            // A status outside -1 to 3 leaves every view as it was, though setStatus has still
            // stored it.
            if (status != 3) {
                return;
            }
            // Status 3 changes the flag's icon but not its visibility, then exposes the refresh
            // panel.
            this.downloadFlagView.setBackgroundResource(R.drawable.editorx_text_typeface_failed_icon);
            this.noneItemView.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.VISIBLE);
        } else {
            this.noneItemView.setVisibility(View.GONE);
            this.downloadFlagView.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.GONE);
            this.progressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When selected, the flag background is set to the loaded icon first and applyStatus may then
     * overwrite it, for example with the failed icon in status 3.
     */
    private void applySelectedState(boolean isSelected) {
        if (isSelected) {
            rootLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_choose_customize);
            downloadFlagView.setBackgroundResource(R.drawable.editorx_text_typeface_loaded_icon);
        } else {
            rootLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
        }
        applyStatus(mCurrentStatus);
    }

    public void setProgress(int progress) {
        if (this.progressLayout.getVisibility() != View.VISIBLE) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        this.progressBar.setProgress(progress);
        // Storing 1 before setStatus(1) lets applySelectedState apply status 1, after which
        // setStatus returns early. Example: setProgress(40) in status 0 shows the panel, sets the
        // bar to 40 and switches to status 1; a later setProgress(100) sets the bar full and then
        // moves to status 2, hiding the panel again.
        if (mCurrentStatus != 1) {
            mCurrentStatus = 1;
            setStatus(1);
        }
        // Reaching 100 switches to status 2, which hides the progress panel.
        if (progress == 100) {
            setStatus(2);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected runs first so that isSelected() inside applyStatus already reports the
        // new value.
        super.setSelected(selected);
        applySelectedState(selected);
    }
}
