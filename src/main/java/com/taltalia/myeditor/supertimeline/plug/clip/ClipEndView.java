/*
 * Draws the end slot of the timeline: a dark rounded card with an add icon followed by a bold grey
 * label, centered as one group. The size is fixed at 100 × 58 dp. onMeasure sizes both children
 * against the room left over in the card, onLayout centers the icon-plus-text group horizontally
 * using the text's measured width, and onDraw fills the card.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 *
 * 时间轴中的片尾对象
 */

public class ClipEndView extends BasePlugViewGroup {
    private float hopeHeight2 = DisplayUtils.dpToPixel(getContext(), 58);
    private float hopeWidth2 = DisplayUtils.dpToPixel(getContext(), 100);

    private float cornerRadius = DisplayUtils.dpToPixel(getContext(), 4);
    private Paint paint = new Paint();
    private float strokeWidth = DisplayUtils.dpToPixel(getContext(), 1);
    private float leftPadding = DisplayUtils.dpToPixel(getContext(), 4);
    private RectF contentRect = new RectF();

    private ImageView addIconView;
    private float iconSize = DisplayUtils.dpToPixel(getContext(), 16);

    private TextView textView;
    private float unusedSize = DisplayUtils.dpToPixel(getContext(), 35);
    private float textPadding = DisplayUtils.dpToPixel(getContext(),8);
    public ClipEndView(Context context, CurTimeViewProvider provider) {
        super(context, provider);
        // A ViewGroup skips onDraw by default; without this the rounded card is never painted.
        setWillNotDraw(false);
        init();
    }

    private void init() {
        paint.setColor(0xff212121);
        paint.setStyle(Paint.Style.FILL);

        addIconView = new ImageView(getContext());
        addIconView.setImageResource(R.drawable.super_timeline_clip_end_add);
        addIconView.setScaleType(ImageView.ScaleType.CENTER);
        addView(addIconView);

        textView = new TextView(getContext());
        // Default label; setString replaces it.
        textView.setText("添加片尾");
        textView.setTextSize(12);
        textView.setTextColor(0xff808080);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // -2 is WRAP_CONTENT for both width and height, so the label's measured size drives the
        // layout.
        addView(textView, -2, -2);
    }

    @Override
    protected float computeHopeWidth() {
        return hopeWidth2;
    }

    @Override
    protected float computeHopeHeight() {
        return hopeHeight2;
    }

    /**
     * The end slot is never shifted; it always reports an offset of 0.
     */
    public int getXOffset() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The card is inset by the stroke width on every side and by leftPadding as well on the
        // left, then filled with the dark paint.
        contentRect.left = strokeWidth + leftPadding;
        contentRect.top = strokeWidth;
        contentRect.right = getHopeWidth() - strokeWidth;
        contentRect.bottom = getHopeHeight() - strokeWidth;
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same card bounds are set here because the layout below needs them, and onLayout runs
        // before onDraw.
        contentRect.left = strokeWidth + leftPadding;
        contentRect.top = strokeWidth;
        contentRect.right = getHopeWidth() - strokeWidth;
        contentRect.bottom = getHopeHeight() - strokeWidth;

        float textWidth = textView.getMeasuredWidth();
        float iconWidth = iconSize + textWidth;
        // Limits the icon-plus-text group to the card width less textPadding on each side; only
        // the centering uses this cap, the text keeps its full measured width.
        if (iconWidth > (contentRect.width() - textPadding * 2)) {
            iconWidth = contentRect.width() - textPadding * 2;
        }
        float textHeight = textView.getMeasuredHeight();
        // Example: a 100 dp view gives a 94 dp card; with a 50 dp label the group is 66 dp wide,
        // so it starts 14 dp into the card.
        float left = (contentRect.width() - iconWidth) / 2;
        float top = (contentRect.height() - textHeight) / 2;
        // The icon is centered vertically on the whole view height, while the label is centered on
        // the card height.
        addIconView.layout(
                (int) (contentRect.left + left),
                (int) ((getHopeHeight() - iconSize) / 2),
                (int) (contentRect.left + left + iconSize), (int) ((getHopeHeight() + iconSize) / 2)
        );
        textView.layout(
                (int) (contentRect.left + left + iconSize), (int) (contentRect.top + top),
                (int) (contentRect.left + left + iconSize + textWidth), (int) (contentRect.top + top + textHeight)
        );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float tw = 0, th = 0;
        // Room for the label: for 100 dp, 100 − 2 − 4 − (16 + 16) = 62 dp, keeping the parent's
        // measure modes.
        tw = getHopeWidth();
        tw -= strokeWidth * 2;
        tw -= leftPadding;
        tw -= textPadding * 2 + iconSize;
        th = hopeHeight;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) tw,
                MeasureSpec.getMode(widthMeasureSpec)
        );
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) th,
                MeasureSpec.getMode(heightMeasureSpec)
        );
        // measureChildren applies the same specs to the icon and to the label.
        measureChildren(
                childWidthMeasureSpec,
                childHeightMeasureSpec
        );
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void setScaleRuler(float scaleRuler, long totalTime) {
        super.setScaleRuler(scaleRuler, totalTime);
    }

    public void setString (String content) {
        textView.setText(content);
    }
}
