/*
 * A tile on the music track with two forms: a small one holding only the add icon, and a wide one
 * with a label and a caller-supplied icon. Its hope width converts totalProgress to pixels through
 * the timeline scale, and its height is smallWidth. The tile's left edge is recomputed on every
 * draw and touch from the parent's horizontal centre minus the scroll offset, which is why
 * setScroll and setScaleRuler invalidate. Touches inside the tile go to the base touch handling,
 * which runs the click listener set in init and forwards to ClickListener; touches outside return
 * false.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugView;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

import androidx.core.content.ContextCompat;

/**
 * 文件描述，MusicRecordDefaultView
 * 空状态，没有音乐的时候展示
 * 两种尺寸，一个比较小（只有`+`号），一个带文字
 */
public class MusicRecordDefaultView extends BasePlugView {
    private int cornerRadius;
    private DisplayStyle displayStyle = DisplayStyle.Normal;

    private Paint paint = new Paint();
    private Paint iconPaint = new Paint();

    /**
     * Also used as the view height, so the small tile is a 32dp square before clipping.
     */
    private float smallWidth = DisplayUtils.dpToPixel(getContext(), 32);
    private float normalWidth = DisplayUtils.dpToPixel(getContext(), 154);
    private Bitmap bitmap, addIcon;
    private float smallIconOffset = DisplayUtils.dpToPixel(getContext(), 8);
    private float iconOffset = DisplayUtils.dpToPixel(getContext(), 12);

    private Paint textPaint = new Paint();
    private String label = "添加音乐";
    private float textOffset = DisplayUtils.dpToPixel(getContext(), 34);

    private float strWidth, textBaseline;
    private boolean small = false;
    private boolean disabled;
    private ClickListener listener;
    private long totalProgress;
    private RectF bounds = new RectF();

    public interface ClickListener {
        void onClick();
    }

    public enum DisplayStyle {
        Normal
    }

    public MusicRecordDefaultView(Context context, TimeLineProvider provider) {
        super(context, provider);
        cornerRadius = (int) DisplayUtils.dpToPixel(getContext(), 4);
        init();
    }

    private void init() {
        addIcon = getTimeline().getBitmapCache().getBitmap(R.drawable.gallery_kit_super_timeline_audio_add);

        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.timeline_music_back_color));

        iconPaint.setAntiAlias(true);
        // Half opacity for both bitmaps drawn in onDraw.
        iconPaint.setAlpha(127);

        textPaint.setColor(0xff808080);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // top is negative and bottom positive, so this is half their gap; added to the vertical
        // centre it centres the glyph box. With top -20 and bottom 5 it is 7.5, so the text spans
        // centre-12.5 to centre+12.5.
        textBaseline = -metrics.top / 2.0f - metrics.bottom / 2.0f;

        setStr(label);

        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }


    @Override
    protected float computeHopeWidth() {
        // Time divided by scale gives pixels: totalProgress 30000 at scale 100 gives 300px.
        return totalProgress * 1.0f / scale;
    }

    @Override
    protected float computeHopeHeight() {
        return smallWidth;
    }

    @Override
    public void setScroll(float offset, long scrollX) {
        super.setScroll(offset, scrollX);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Left edge of the tile: at scrollX 0 it sits at the parent's horizontal centre and moves
        // left as the scroll grows.
        final float current = parentWidth / 2.0f - scrollX;
        if (small) {// 小图标模式
            // A disabled small tile draws nothing; the disabled flag is not checked in the wide
            // form.
            if (disabled) {
                return;
            }
            // The right edge is clipped to the hope width, so the tile narrows rather than running
            // past the view.
            final float right = current + smallWidth > getHopeWidth() ? getHopeWidth() : current + smallWidth;
            bounds.set(current, 0, right, getHopeHeight());
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // addIcon sits smallIconOffset (8dp) in from the tile's top-left corner on both axes.
            if (addIcon != null && !addIcon.isRecycled()) canvas.drawBitmap(addIcon, current + smallIconOffset, smallIconOffset, iconPaint);
        } else {
            final float right = current + normalWidth > getHopeWidth() ? getHopeWidth() : current + normalWidth;
            bounds.set(current, 0, right, getHopeHeight());
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // The label starts 34dp from the tile's left edge and is vertically centred through
            // textBaseline.
            canvas.drawText(label, current + textOffset, (getHopeHeight() / 2f) + textBaseline, textPaint);

            // The setIcon bitmap is centred vertically from its own pixel height and skipped if
            // unset or recycled.
            if (bitmap != null && !bitmap.isRecycled())
                canvas.drawBitmap(bitmap, current + iconOffset, (getHopeHeight() - bitmap.getHeight()) / 2, iconPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final float current = parentWidth / 2.0f - scrollX;
        if (small) {
            if (disabled) {
                return false;
            }
            // Hit width is the hope height, which equals smallWidth, the small tile's unclipped
            // width.
            final float width = getHopeHeight();
            if (event.getX() >= current && event.getX() <= width + current) {
                // 拦截本次事件
                return super.onTouchEvent(event);
            }
        } else {
            // The wide form's hit range uses the unclipped normalWidth.
            final float width = normalWidth;
            if (event.getX() >= current && event.getX() <= width + current) {
                // 拦截本次事件
                return super.onTouchEvent(event);
            }
        }

        // Returning false outside the tile leaves the touch to the views underneath.
        return false;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;

        invalidate();
    }

    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIsSmall(boolean isSmall) {
        // Acts only on an actual change, recomputing the hope size and requesting layout.
        if (small != isSmall) {
            small = isSmall;

            updateHopeSize();
            requestLayout();
        }
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float ratio, long endTime) {
        super.setScaleRuler(ratio, endTime);
        invalidate();
    }

    public void setStr(String label) {
        this.label = label;
        this.strWidth = textPaint.measureText(label);
    }

    /**
     * Only stored; computeHopeWidth reads it the next time the hope width is computed.
     */
    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
    }
}
