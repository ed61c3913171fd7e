/*
 * Marks a template group's tab title with a small round badge when the purchase helper reports the
 * group as VIP or still to buy. The check runs only in setGroupCode, so onDraw reads the cached
 * flag.
 */
package com.taltalia.myeditor.editorx.iap.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.xyui.magicindicator.SimplePagerTitleView;

/**
 * Tab title of a template group that marks groups the user still has to buy (or unlock with VIP)
 * with a small badge at its top right corner.
 */
public class SimplePagerTitleViewWithVip extends SimplePagerTitleView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String groupCode;
    private boolean showVip;

    public SimplePagerTitleViewWithVip(Context context) {
        super(context);
        badgePaint.setColor(Color.parseColor("#FFFFCF4D"));
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
        // A null or empty code never shows the badge.
        showVip = !TextUtils.isEmpty(groupCode)
                && (TemplatePurchaseHelper.isVipTemplate(groupCode) || TemplatePurchaseHelper.isNeedToPurchase(groupCode));
        invalidate();
    }

    public boolean isShowVip() {
        return showVip;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showVip) {
            float radius = 3 * getResources().getDisplayMetrics().density;
            // Drawn after the text. The radius is 3 dp, and the centre sits halfway into the right
            // padding and two radii below the top padding. At density 2 with 10 px top padding,
            // that puts the centre at y 22.
            canvas.drawCircle(getWidth() - getPaddingRight() / 2f, getPaddingTop() + radius * 2, radius, badgePaint);
        }
    }
}
