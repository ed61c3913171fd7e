/*
 * Draws a fixed-size dark rounded block for the end slot of a timeline, with an add icon and a
 * bold grey label centred together as one pair inside it. computeHopeWidth and computeHopeHeight
 * return constants, so the block keeps the same size at every scale. onMeasure limits the label to
 * the width left beside the icon. onLayout places both children inside the body rectangle, and
 * onDraw fills that rectangle. Both onLayout and onDraw rebuild the rectangle from the same hope
 * size, so they give the same result whichever runs first. setString replaces the label text after
 * construction.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public class ClipEndView extends BasePlugViewGroup
{

    /**
     * Java runs field initialisers after the super constructor, so getContext() already returns
     * the context here and each dp value is converted to pixels once.
     */
    private float clipHeight = DisplayUtils.dpToPixel(getContext(),58);
    private float clipWidth = DisplayUtils.dpToPixel(getContext(),100);
    private float cornerRadius = DisplayUtils.dpToPixel(getContext(), 4);
    private Paint paint = new Paint();
    private float strokeWidth = DisplayUtils.dpToPixel(getContext(),1);
    /**
     * The inset applies only to the left edge, leaving a visible gap before the body while the
     * right edge touches the stroke margin.
     */
    private float leftInset = DisplayUtils.dpToPixel(getContext(),4);
    private RectF bodyRect = new RectF();
    private float iconSize = DisplayUtils.dpToPixel(getContext(), 16);
    private float extraWidth = DisplayUtils.dpToPixel(getContext(), 35);
    private ImageView addIcon;
    private TextView textView;
    private float horizontalPadding = DisplayUtils.dpToPixel(getContext(), 8);

    public ClipEndView(Context context, TimeLineProvider _provider)
    {
        super(context, _provider);
        // ViewGroups skip onDraw by default; clearing this flag is what lets onDraw paint the
        // rounded body behind the children.
        setWillNotDraw(false);
        init();
    }

    private void init() {
        paint.setColor(0xff212121);
        paint.setStyle(Paint.Style.FILL);

        addIcon = new ImageView(getContext());
        addIcon.setImageResource(R.drawable.gallery_kit_super_timeline_clip_end_add);
        // CENTER draws the drawable unscaled in the middle of the 16dp box that onLayout gives it.
        addIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(addIcon);

        textView = new TextView(getContext());
        textView.setText("添加片尾");
        textView.setTextSize(12);
        textView.setTextColor(0xff808080);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // WRAP_CONTENT lets the label take its natural width, bounded by the limit onMeasure
        // passes down.
        addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected float computeHopeWidth()
    {
        return clipWidth;
    }

    @Override
    protected float computeHopeHeight()
    {
        return clipHeight;
    }

    public int getXOffset() {
        return 0;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The body is inset by the stroke on every side plus leftInset on the left; e.g. with a
        // 1dp stroke and a 4dp inset on the 100dp view it spans 5dp to 99dp, 94dp wide.
        bodyRect.left = strokeWidth + leftInset;
        bodyRect.top = strokeWidth;
        bodyRect.right = getHopeWidth() - strokeWidth;
        bodyRect.bottom = getHopeHeight() - strokeWidth;

        canvas.drawRoundRect(bodyRect, cornerRadius, cornerRadius, paint);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        bodyRect.left = strokeWidth + leftInset;
        bodyRect.top = strokeWidth;
        bodyRect.right = getHopeWidth() - strokeWidth;
        bodyRect.bottom = getHopeHeight() - strokeWidth;

        float textWidth = textView.getMeasuredWidth();
        float totalWidth = iconSize + textWidth;
        // The pair's width is capped so offsetX never drops below horizontalPadding; e.g. a 94dp
        // body with 8dp padding caps at 78dp, so a 16dp icon plus 70dp of text (86dp) becomes 78dp
        // and offsetX is 8dp.
        if(totalWidth > bodyRect.width() - horizontalPadding * 2) {
            totalWidth = bodyRect.width() - horizontalPadding * 2;
        }
        int textHeight = textView.getMeasuredHeight();
        float offsetX = (bodyRect.width() - totalWidth) / 2.f;
        float offsetY = (bodyRect.height() - textHeight) / 2.f;

        int l2 =(int) (bodyRect.left + offsetX);
        // The icon is centred on the full view height; the stroke is equal above and below, so
        // this matches the body's centre.
        int t2 =(int) ((getHopeHeight() - iconSize) / 2f);
        int r2 =(int) (bodyRect.left + offsetX + iconSize);
        int b2 =(int) ((getHopeHeight() + iconSize) / 2f);
        addIcon.layout(l2,t2,r2,b2);

        // The label starts exactly where the icon box ends, with no gap between them.
        int l3 =(int) (bodyRect.left + offsetX + iconSize);
        int t3 =(int) (bodyRect.top + offsetY);
        int r3 =(int) (bodyRect.left + offsetX + iconSize + textWidth);
        int b3 =(int) (bodyRect.top + offsetY + textHeight);
        textView.layout(l3,t3,r3,b3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The icon width is subtracted as well, so the label is measured only against the space
        // beside the icon.
        float maxRectWidth = getHopeWidth() - strokeWidth * 2f - leftInset - horizontalPadding * 2f - iconSize;//剩下的控件宽度
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        // The parent's mode is reused with the reduced size; under UNSPECIFIED the size is only a
        // hint to the child.
        int childWidthmeasureSpec = MeasureSpec.makeMeasureSpec((int) maxRectWidth, widthmode);
        int childHeightmeasureSpec = MeasureSpec.makeMeasureSpec((int)hopeHeight, heightmode);
        measureChildren(childWidthmeasureSpec,childHeightmeasureSpec);
        // The view always reports its hope size, whatever the parent's spec asks for.
        setMeasuredDimension((int) hopeWidth,(int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float _scale,long _scaleTime)
    {
        super.setScaleRuler(_scale,_scaleTime);
    }

    /**
     * Only the label text changes; the pair is centred again with the new text width on the next
     * layout pass.
     */
    public void setString(String content)
    {
        textView.setText(content);
    }
}
