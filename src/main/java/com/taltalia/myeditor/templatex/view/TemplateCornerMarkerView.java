/*
 * Shows a single corner badge image on a template tile. The image can come from an XML attribute,
 * or be switched at runtime by setState, which maps a state number to a VIP, free, hot, new or
 * lock icon and hides the badge for any other value. readAttributes has to run before init,
 * because init decides the initial visibility from the resource id it stores.
 */
package com.taltalia.myeditor.templatex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager3;

public class TemplateCornerMarkerView extends LinearLayout {

    private View contentView;
    private ImageView cornerMarkImage;
    /**
     * Resource id from the XML attribute; 0 means none and hides the badge.
     */
    private int imageResId;

    public TemplateCornerMarkerView(Context context) {
        super(context);
        // Without attributes imageResId stays 0, so the badge starts hidden.
        init();
    }

    public TemplateCornerMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public TemplateCornerMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    private void init() {
        // Attached to this view, so the lookup below searches the freshly inflated children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.templatex_view_corner_mark, this, true);
        cornerMarkImage = contentView.findViewById(R.id.tcm_iv);
        if (imageResId != 0) {
            cornerMarkImage.setVisibility(View.VISIBLE);
            cornerMarkImage.setImageResource(imageResId);
        } else {
            cornerMarkImage.setVisibility(View.GONE);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TemplateCornerMarkView);
        // A missing attribute yields the default 0.
        imageResId = ta.getResourceId(R.styleable.TemplateCornerMarkView_tcm_imgae_res, 0);
    }

    /**
     * 设置 cornerMarkerView 状态
     *
     * @param state   1 vip
     *                2 free
     *                3 hot
     *                4 new
     *                5 / 6 lock
     *                其他 隐藏
     */
    public void setState(int state) {
        // If init found no image view with that id, the state is ignored.
        if (cornerMarkImage == null) {
            return;
        }
        // Shown first so every listed state is visible; the default branch hides it again.
        cornerMarkImage.setVisibility(VISIBLE);
        switch (state) {
            case 1:
                // The VIP icon is a drawable supplied by the purchase manager, not a local
                // resource.
                cornerMarkImage.setImageDrawable(IapManager3.getInstance().getVipIcon());
                break;
            case 2:
                cornerMarkImage.setImageResource(R.drawable.templatex_icon_corner_mark_free);
                break;
            case 3:
                cornerMarkImage.setImageResource(R.drawable.templatex_icon_corner_mark_hot);
                break;
            case 4:
                cornerMarkImage.setImageResource(R.drawable.templatex_icon_corner_mark_new);
                break;
            // States 5 and 6 share the lock icon.
            case 5:
            case 6:
                cornerMarkImage.setImageResource(R.drawable.templatex_icon_corner_mark_lock);
                break;
            default:
                cornerMarkImage.setVisibility(View.GONE);
        }
    }
}
