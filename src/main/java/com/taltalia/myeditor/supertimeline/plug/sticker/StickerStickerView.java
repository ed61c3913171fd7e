/*
 * Shows a sticker segment as a track row, with its image as an icon near the left edge. onRelease
 * picks the load path. A locked segment's file goes straight into the ImageView through Glide,
 * while others go through an iconSize-square ThumbnailRequest and a DrawableTarget. The
 * constructor adds the icon view before calling onRelease. The selection fade takes icon opacity
 * from 0.6 to 1.0.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.thumbnail.DrawableTarget;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailRequest;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 * @description 子贴纸轨道
 */
public class StickerStickerView extends StickerView implements SelectAnimationListener {
    protected int iconSize = (int) DisplayUtils.dpToPixel(getContext(), 24);
    protected int iconMargin = (int) DisplayUtils.dpToPixel(getContext(), 12);
    protected int rightMargin = (int) DisplayUtils.dpToPixel(getContext(), 4);


    private ImageView iconView;

    public StickerStickerView(Context context, OverlayBean bean, CurTimeViewProvider timeViewProvider) {
        super(context, bean, timeViewProvider);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(iconView);
        onRelease();
        bringKeyFrameToFront();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Locked: loads bean.filePath directly into iconView. This is skipped only when the
        // context is an Activity that is destroyed or finishing.
        if (bean.isLocked) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
            }
            Glide.with(getContext())
                    .load(bean.filePath)
                    .into(iconView);
        } else {
            // Unlocked: a sized thumbnail request. Here the context is cast to Activity without a
            // check, so it must be one.
            ThumbnailRequest request = new ThumbnailRequest(bean.filePath, iconSize, iconSize);
            if (!isActivityGone((Activity) getContext())){
                Glide.with(getContext()).load(request)
                        .into(new DrawableTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Rechecked on delivery, since the activity may be gone by the
                                // time the load completes.
                                if (!isActivityGone((Activity) getContext()) && iconView != null) {
                                    iconView.setImageDrawable(resource);
                                }
                            }
                        });
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        float hopeRight = horizontalPadding + iconMargin + iconSize;

        // Caps the icon's right edge rightMargin inside the padded end. With hopeWidth 50,
        // horizontalPadding 6 and sizes of 12, 24 and 4 pixels, hopeRight 42 is cut to 40.
        if (hopeRight > getHopeWidth() - rightMargin - horizontalPadding) {
            hopeRight = getHopeWidth() - rightMargin - horizontalPadding;
        }

        iconView.layout(
                horizontalPadding + iconMargin,
                (int) (getHopeHeight() - iconSize) / 2,
                (int) hopeRight,
                (int) (getHopeHeight() + iconSize) / 2
        );
    }
    @Override
    public void setSelectAnimF(float fraction) {
        super.setSelectAnimF(fraction);
        iconView.setAlpha(0.6f + 0.4f * fraction);
    }
}
