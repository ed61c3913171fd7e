/*
 * Background item for a user-supplied image. initView inflates the image layout and sets the VIP
 * badge once from IapManager3's state for the customized-background product. bindModel shows
 * either the add-image button or a cover loaded from the model's path, tints the border, title and
 * regulator row, and sets the title text.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.mobile.component.utils.image.ImageLoader2;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.util2.DisplayUtils;

public class MagicBGImgView extends BGBaseItemView {

    RelativeLayout contentLayout;
    View focusMask;
    TextView titleView;
    private ImageView vipIcon;
    ImageView addImageView;
    ImageView coverView;

    public MagicBGImgView(Context context) {
        super(context);
    }

    public MagicBGImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_img_layout, this, true);
        focusMask = findViewById(R.id.focus_mask_view);
        contentLayout = findViewById(R.id.content_layout);
        titleView = findViewById(R.id.item_title);
        coverView = findViewById(R.id.item_cover);
        addImageView = findViewById(R.id.iv_add_img);
        regulatorLayout = findViewById(R.id.rl_regulator);
        ///vip 标记
        vipIcon = findViewById(R.id.iv_vip_icon);
        // This is decided once at construction and not refreshed on each bind. When the product is
        // neither a VIP template nor a time-free one, the badge keeps the layout's own drawable.
        if (IapManager3.getInstance().isVipTemplate(IapProductType.CUSTOMIZED_BACKGROUND.getId())){
            vipIcon.setImageDrawable(IapManager3.getInstance().getVipIcon2());
        }else if (IapManager3.getInstance().isTimeFreeTemplate(IapProductType.CUSTOMIZED_BACKGROUND.getId())){
            vipIcon.setImageDrawable(IapManager3.getInstance().getLockIcon());
        }
    }

    @Override
    public void bindModel(BGSourceModel model) {
        super.bindModel(model);


        if (model == null)
            return;

        // The add button is reset to visible on every bind, so an item bound again does not keep
        // it hidden from an earlier model.
        addImageView.setVisibility(VISIBLE);

        // Only source type 3 with a non-empty path loads the cover from that path and hides the
        // add button. The cover view is not cleared otherwise.
        if (model.getSourceType() == 3 && !TextUtils.isEmpty(model.getPath())) {
            ImageLoader2.loadUrl(model.getPath(), coverView);
            addImageView.setVisibility(GONE);
        }

        // A color of 0 skips the tint. Otherwise the mask stroke becomes 2 dp of that color, which
        // needs a GradientDrawable background.
        if (model.getColorResInt() != 0) {
            ((GradientDrawable) focusMask.getBackground()).setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F), model.getColorResInt());
            titleView.setBackgroundColor(model.getColorResInt());
            regulatorLayout.setBackgroundColor(model.getColorResInt());
        }

        // An empty or null name keeps the current title text.
        if (!TextUtils.isEmpty(model.getName())) {
            titleView.setText(model.getName());
        }

    }

}
