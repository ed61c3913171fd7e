/*
 * Background item for a downloadable remote source. initView inflates the remote layout with a
 * cover, title, VIP badge, round progress view and download button. bindModel tints the border,
 * title and regulator row, sets the name and thumbnail, and shows the VIP badge only when the
 * source needs purchase. updateDownloadState switches between the download button and the progress
 * ring from the bound model's download state.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.editorx.widget.magic.RoundProgressView;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.util2.DisplayUtils;

public class MagicBGRemoteView extends BGBaseItemView {

    RelativeLayout contentLayout;
    View focusMask;
    TextView titleView;
    ImageView coverView;

    RoundProgressView progressView;
    ImageButton downloadButton;
    ImageView vipIcon;

    public MagicBGRemoteView(Context context) {
        super(context);
    }

    public MagicBGRemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGRemoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This reads the model stored by bindModel, so bindModel must run first for the state to
     * reflect that source. Downloaded hides both views. Downloading shows the ring with the
     * model's progress. Anything else, including no model, shows only the button.
     */
    public void updateDownloadState() {
        if (sourceModel == null) {
            progressView.setVisibility(GONE);
            downloadButton.setVisibility(VISIBLE);
        } else {
            if (sourceModel.isDownloaded()) {
                progressView.setVisibility(GONE);
                downloadButton.setVisibility(GONE);
            } else if (sourceModel.isDownloading()) {
                downloadButton.setVisibility(GONE);
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(sourceModel.getProgress());
            } else {
                progressView.setVisibility(GONE);
                downloadButton.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected ViewGroup getContentLayout() {
        return contentLayout;
    }

    @Override
    protected View getFocusMask() {
        return focusMask;
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_remote_layout, this, true);
        vipIcon = findViewById(R.id.iv_vip_icon);
        titleView = findViewById(R.id.item_title);
        coverView = findViewById(R.id.item_cover);
        focusMask = findViewById(R.id.focus_mask_view);
        contentLayout = findViewById(R.id.content_layout);
        regulatorLayout = findViewById(R.id.rl_regulator);
        progressView = findViewById(R.id.round_Progress);
        downloadButton = findViewById(R.id.btn_download);
    }

    @Override
    public void bindModel(BGSourceModel model) {
        super.bindModel(model);
        if (model == null)
            return;
        // A color of 0 skips the tint. Otherwise the mask stroke becomes 2 dp of that color, which
        // needs a GradientDrawable background.
        if (model.getColorResInt() != 0) {
            ((GradientDrawable) focusMask.getBackground()).setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F), model.getColorResInt());
            titleView.setBackgroundColor(model.getColorResInt());
            regulatorLayout.setBackgroundColor(model.getColorResInt());
        }

        // An empty name or thumbnail URL keeps whatever the views already show.
        if (!TextUtils.isEmpty(model.getName())) {
            titleView.setText(model.getName());
        }

        if (!TextUtils.isEmpty(model.getThumbUrl())) {
            ImageLoader2.loadUrl(model.getThumbUrl(), coverView);
        }
        ///vip 标记
        vipIcon.setImageDrawable(
                IapManager3.getInstance().isTemplateNeedPurchase(model.getSourceId())
                        ? IapManager3.getInstance().getVipIcon2() : null
        );
        // Only isDownloaded is checked here, and the progress view is not touched. A download in
        // progress is shown only after updateDownloadState is called.
        downloadButton.setVisibility(model.isDownloaded() ? GONE : VISIBLE);
    }
}
