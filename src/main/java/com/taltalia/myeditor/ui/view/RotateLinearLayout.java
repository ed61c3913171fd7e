/*
 * Draws a LinearLayout moved and rotated for an orientation angle set through setDegree. draw
 * shifts the layout's centre onto the screen centre, then offsets it toward the screen edge that
 * matches the angle, clearing the panel heights plus a toast offset. For right angles it also
 * rotates the drawing about the layout's centre. The panel and offset sizes are loaded only by the
 * two-argument constructor and stay 0 otherwise.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;

public class RotateLinearLayout extends LinearLayout {
    private Context mContext;
    private int degree = 0;

    private int panelTopHeight = 0;
    private int panelBottomHeight = 0;
    private int toastOffset = 0;

    public RotateLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        panelTopHeight = context.getResources().getDimensionPixelSize(R.dimen.panel_top_height);
        panelBottomHeight = mContext.getResources().getDimensionPixelSize(R.dimen.panel_bottom_height);
        toastOffset = mContext.getResources().getDimensionPixelSize(R.dimen.toast_offset);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        if (canvas.getClipBounds().top == 0) {
            int clipPaddingLeft = canvas.getClipBounds().left;
        }
        Rect r = new Rect();
        this.getHitRect(r);
        // Screen size comes from Constants; the hit rect is in the parent's coordinates.
        int halfScreenWidth = Constants.getScreenSize().width / 2;
        int halfScreenHeight = Constants.getScreenSize().height / 2;

        int centerX = r.centerX();
        int centerY = r.centerY();
        int degree = this.degree;

        int bgX = 0;
        int bgY = 0;

        // 0 places the layout below the top panel, and 180 and -2 place it above the bottom panel.
        // 90 places it near the left edge and 270 near the right, both centred between the panels.
        switch (degree) {
            case 90:
                bgX = -halfScreenWidth + toastOffset;
                bgY = -(panelBottomHeight - panelTopHeight) / 2;

                break;
            case 180:
                bgY = (halfScreenHeight - panelBottomHeight - toastOffset);

                break;
            case 270:
                bgX = (halfScreenWidth - toastOffset);
                bgY = -(panelBottomHeight - panelTopHeight) / 2;

                break;
            case 0:
                bgY = -halfScreenHeight + this.panelTopHeight + toastOffset;

                break;
            case -2:
                bgY = (halfScreenHeight - panelBottomHeight - toastOffset);

                break;
            default:
                break;
        }


        // Example: a layout centred at (200, 300) on a 1080 x 1920 screen moves by (340 + bgX, 660
        // + bgY).
        canvas.translate(halfScreenWidth - centerX + bgX,
                halfScreenHeight - centerY + bgY);


        // -2 is positioned like 180 but is drawn unrotated.
        if (degree == 0 || degree == 90 || degree == 180 || degree == 270) {
            canvas.rotate(-degree, centerX, centerY);
        }

        super.draw(canvas);
        canvas.restore();
    }

    public int getDegree() {
        return degree;
    }

    /**
     * No redraw is requested; the new angle applies at the next draw.
     */
    public void setDegree(int degree) {
        this.degree = degree;
    }
}
