/*
 * DropdownPopupMenu variant with its own background that always shows 4dp from the top, whatever
 * the anchor's vertical position.
 */
package com.taltalia.myeditor.camera.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

/**
 * 抬头的pop弹框
 */
public class TitlePopupMenu extends DropdownPopupMenu {

    public TitlePopupMenu(Context context) {
        super(context);
    }

    @Override
    protected int computeOffset(int top, int bottom, int height) {
        // The anchor's top, its bottom and the height estimate are ignored, so anchored shows use
        // y = 4dp while x still centers on the anchor.
        return DisplayUtils.dpFloatToPixel(mContext, 4.0f);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        Drawable drawable1 = mContext.getResources().getDrawable(
                R.drawable.xiaoying_ve_gallery_title_pop_bg_shape);
        return drawable1;
    }
}
