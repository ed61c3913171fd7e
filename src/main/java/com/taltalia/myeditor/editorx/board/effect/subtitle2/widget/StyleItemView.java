/*
 * A style list cell that inflates the same item layout as the font cell plus a selection marker,
 * and offers both a coded download status and single visibility setters. setDownloadStatus maps 0
 * to the "none" placeholder, 1 to not downloaded, 2 to downloading, 3 to done and 4 to failed,
 * while setProgress fills the bar and calls setDownloadStatus(3, true) at 100. The class stores no
 * status, so setSelected swaps the marker and the download flag without regard to it, and
 * whichever of these methods ran last decides what is visible.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

public class StyleItemView extends ConstraintLayout {
    public ConstraintLayout rootLayout;
    public ImageView noneItemView;
    public DynamicLoadingImageView coverImageView;
    public ConstraintLayout itemLayout;
    public RelativeLayout refreshLayout;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public ImageView tagView;
    public ImageView downloadFlagView; //下载标记
    public CMItemSelectView selectView;

    private Context mContext;

    public StyleItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public StyleItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StyleItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
        this.initViews();
    }

    private void initViews() {
        // Reuses layout_font_item_view, so that layout has to contain select_view as well as the
        // font cell's views for the selection code below to work.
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
        this.selectView = findViewById(R.id.select_view);
    }

    /**
     * Hides the placeholder, flag, tag and cover first, so passing false leaves all four hidden;
     * the refresh and progress panels are not touched.
     */
    public void setNoneVisibility(boolean visibility) {
        hideAllViews();
        this.noneItemView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The refresh and progress panels, the item layout and the selection marker keep their
     * visibility.
     */
    public void hideAllViews() {
        this.noneItemView.setVisibility(View.GONE);
        this.downloadFlagView.setVisibility(View.GONE);
        this.tagView.setVisibility(View.GONE);
        this.coverImageView.setVisibility(View.GONE);
    }

    public void setTagImage(Drawable drawable) {
        tagView.setImageDrawable(drawable);
        // Visibility follows the drawable actually held after setting it, so passing null hides
        // the tag.
        tagView.setVisibility(tagView.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    public void setCoverImg(String url) {
        // A null or empty url is ignored and the previous cover stays shown.
        if (!TextUtils.isEmpty(url)) {
            coverImageView.setImageURI(url);
        }
    }

    public void setCoverImgVisibility(boolean visibility) {
        this.coverImageView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setRefreshClickListener(OnClickListener onClickListener) {
        refreshLayout.setOnClickListener(onClickListener);
    }

    public void setDownloadStatus(int downloadStatus, boolean showIconOnDownloaded) {
        // A value outside 0 to 4 matches no case and changes nothing.
        switch (downloadStatus) {
            case 0:
                hideAllViews();
                noneItemView.setVisibility(View.VISIBLE);
                downloadFlagView.setVisibility(View.GONE);
                break;
            case 1:  //未下载
                noneItemView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                // The flag ends up visible only when showIconOnDownloaded is true and the item is
                // not selected, since the selected branch below hides it again.
                downloadFlagView.setVisibility(showIconOnDownloaded ? View.VISIBLE : View.GONE);
                coverImageView.setVisibility(View.VISIBLE);
                if (!isSelected()) {
                    downloadFlagView.setBackgroundResource(
                            R.drawable.editorx_text_typeface_download_icon);
                } else {
                    downloadFlagView.setVisibility(View.GONE);
                }
                break;
            case 2: // 下载中
                coverImageView.setVisibility(View.VISIBLE);
                noneItemView.setVisibility(View.GONE);
                downloadFlagView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 3: // 完成
                coverImageView.setVisibility(View.VISIBLE);
                noneItemView.setVisibility(View.GONE);
                downloadFlagView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                break;
            // Failure swaps the flag's icon but leaves its visibility as it was, and shows the
            // refresh panel whose click handler comes from setRefreshClickListener.
            case 4:    // 失败
                noneItemView.setVisibility(View.GONE);
                downloadFlagView.setBackgroundResource(
                        R.drawable.editorx_text_typeface_failed_icon);
                refreshLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                coverImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void applySelectedState(boolean isSelected) {
        // Selecting hides the flag and shows the marker; deselecting shows the flag whatever the
        // download status is, hides the marker and restores the unselected background. The
        // selected background is not set here.
        setDownloadVisibility(!isSelected);
        if (isSelected) {
            selectView.setVisibility(VISIBLE);
            downloadFlagView.setVisibility(GONE);
        } else {
            downloadFlagView.setVisibility(VISIBLE);
            selectView.setVisibility(GONE);
            rootLayout.setBackgroundResource(R.drawable.editorx_shape_effect_font_item_bg_unchoose);
        }
    }

    public void setProgress(int progress) {
        if (this.progressLayout.getVisibility() != View.VISIBLE) {
            this.progressLayout.setVisibility(View.VISIBLE);
        }
        this.progressBar.setProgress(progress);
        // At 100 the cell moves to the done state, which hides the progress panel just shown.
        // Example: setProgress(100) fills the bar, then setDownloadStatus(3, true) shows the cover
        // and hides the placeholder, flag, refresh and progress panels.
        if (progress == 100) {
            setDownloadStatus(3, true);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the view's selected flag, which setDownloadStatus(1, ...) reads, in step with the
        // marker shown by applySelectedState.
        super.setSelected(selected);
        applySelectedState(selected);
    }

    public void setDownloadVisibility(boolean visibility) {
        downloadFlagView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setRefreshVisibility(boolean visibility) {
        refreshLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisibility(boolean visibility) {
        progressLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setItemVisibility(boolean visibility) {
        itemLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
