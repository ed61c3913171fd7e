/*
 * Lays out a fixed-size tile with an icon centred along the top edge and a text view filling the
 * space beneath it. The preferred width and height are handed to the base class as the hope size.
 * onMeasure reports hopeWidth and hopeHeight as the view's own size, whatever the parent's specs
 * say, and onLayout places both children inside that size.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;

public class MusicChangeThemeMusicView extends BasePlugViewGroup {
    private float preferredHeight;
    private float preferredWidth;

    private ImageView icon;
    private float iconSize;

    private float textTopMargin;

    private TextView textView;
    private String text;

    @Override
    protected float computeHopeWidth() {
        return preferredWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return preferredHeight;
    }

    public int getXOffset() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon is centred horizontally and sits at the top. For example, a hope width of 64
        // with an iconSize of 24 gives left 20, right 44, top 0 and bottom 24.
        icon.layout((int) ((getHopeWidth() - iconSize) / 2), 0, (int) ((getHopeWidth() + iconSize) / 2), (int) iconSize);
        // The text starts textTopMargin below the icon's bottom edge and stretches to the full
        // width and height.
        textView.layout(0, (int) (textTopMargin + iconSize), (int) getHopeWidth(), (int)getHopeHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeWidth), View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeHeight), View.MeasureSpec.EXACTLY);
        // The text view is measured exactly at the whole view's size, while the icon gets the
        // parent's specs unchanged; onLayout sets the final bounds of both.
        textView.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        icon.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float scaleRuler, long duration) {
        super.setScaleRuler(scaleRuler, duration);
    }

    public void setStr(String text) {
        this.text = text;
        // The string is kept in a field and also pushed straight to the text view.
        textView.setText(text);
    }

    protected MusicChangeThemeMusicView() {
        super((Context) null, (AttributeSet) null);
    }
}
