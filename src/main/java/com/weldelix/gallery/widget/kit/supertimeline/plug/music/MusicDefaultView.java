/*
 * Draws the music track placeholder of the timeline: a rounded bar as wide as the whole timeline
 * with an icon and caption, or in small mode a single square button whose left edge sits at half
 * the parent width, moved by the scroll. Width follows totalProgress divided by the current scale,
 * and each scroll change redraws so the icon and text stay visible when scrollX is negative.
 * Clicks go through the OnClickListener set in init to an optional ClickListener; in small mode
 * onTouchEvent first filters touches to the square.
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
import android.view.View;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugView;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public class MusicDefaultView extends BasePlugView {
	private int radius = (int) DisplayUtils.dpToPixel(getContext(), 4); // 圆角
	private Mode mode = Mode.Normal;
	private Paint paint = new Paint();
	private Paint selectedPaint = new Paint();
	private Paint disabledIconPaint = new Paint();
	private Paint iconPaint = new Paint();
	private long totalProgress;// 时间线的总体长度，用于计算宽度
	private float maxHeight = DisplayUtils.dpToPixel(getContext(), 32);
	private float iconLeft = DisplayUtils.dpToPixel(getContext(), 12);
	private float iconTop = DisplayUtils.dpToPixel(getContext(), 8);
	private Bitmap addIcon;
	private Bitmap addIconNewStyle;
	private Paint textPaint = new Paint();
	private Paint selectedTextPaint = new Paint();
	private String text = "添加音乐";
	private float textWidth;
	private float textStartX = DisplayUtils.dpToPixel(getContext(), 34);
	private float textBaseline;

	public enum Mode {
		Normal
	}

	/**
	 * 进度条变窄的时候使用
	 */
	private boolean small = false;

	/**
	 * 是否选中
	 */
	private boolean selected = true;

	/**
	 * 不可用状态
	 */
	private boolean disabled;
	/**
	 * 设置disable
	 */
	public void setDisable(boolean disable) {
		this.disabled = disable;
		invalidate();
	}

	private Bitmap bitmap;
	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Only stores the value; it reaches the width through computeHopeWidth.
	 */
	public void setTotalProgress(long totalProgress) {
		this.totalProgress = totalProgress;
	}

	public void setIsSmall(boolean isSmall) {
		// Only a real change recomputes the hope size and requests layout; repeating the same
		// value does nothing.
		if(small != isSmall) {
			small = isSmall;
			updateHopeSize();
			requestLayout();
		}
	}

	public MusicDefaultView(Context context, TimeLineProvider timeline) {
		super(context, timeline);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.timeline_music_back_color));

		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(0xFF2B9DF7);

		disabledIconPaint.setAntiAlias(true);
		// Half alpha, used for the small-mode add icon and for the unselected icon.
		disabledIconPaint.setAlpha(127);

		iconPaint.setAntiAlias(true);
		iconPaint.setAlpha(255);
		// Both add icons come from the timeline's bitmap cache; the draw code skips either one if
		// it is null or recycled.
		addIcon = getTimeline().getBitmapCache().getBitmap(R.drawable.gallery_kit_super_timeline_audio_add);
		addIconNewStyle = getTimeline().getBitmapCache().getBitmap(R.drawable.gallery_kit_super_timeline_audio_add_newstyle);

		textPaint.setColor(0xFF808080);
		textPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);

		selectedTextPaint.setColor(0xFFFFFFFF);
		selectedTextPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		selectedTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
		selectedTextPaint.setTextAlign(Paint.Align.LEFT);
		selectedTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// FontMetrics top is negative and bottom positive, so this offset centers the text on the
		// bar; with top -30 and bottom 8 it gives 15 - 4 = 11, and text is drawn at half height
		// plus 11.
		textBaseline = -metrics.top / 2 - metrics.bottom / 2;
		setStr(text);

		// Clicks forward to the ClickListener given later through setListener; with none set, a
		// click does nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					listener.onClick();
				}
			}
		});
	}

	@Override
	protected float computeHopeWidth() {
		// Example: a totalProgress of 10000 at a scale of 10 gives a 1000px wide bar.
		return totalProgress * 1.0f / scale;
	}

	@Override
	protected float computeHopeHeight() {
		return maxHeight;
	}

	@Override
	public void setScroll(float scrollX, long startTimestamp) {
		super.setScroll(scrollX, startTimestamp);
		// The redraw is needed because the small square and the shifted text and icon depend on
		// scrollX.
		invalidate();
	}

	private RectF rect = new RectF();
	@Override
	protected void onDraw(Canvas canvas) {
		if(small) {
			if (!disabled) {
				// With parentWidth 1080 and scrollX 200 the left edge is at 340; the square's side
				// is the hope height, and its right edge is clipped to the bar's width.
				float left = parentWidth / 2.0f - scrollX;
				float right = left + getHopeHeight();
				if (right > getHopeWidth()) {
					right = getHopeWidth();
				}
				rect.left = left;
				rect.top = 0;
				rect.right = right;
				rect.bottom = getHopeHeight();
				canvas.drawRoundRect(rect, radius, radius, paint);
				if (addIcon != null && !addIcon.isRecycled()) {
					// The icon is inset by iconTop, 8dp, on both axes from the square's corner.
					canvas.drawBitmap(addIcon, left + iconTop, iconTop, disabledIconPaint);
				}
			}
		} else {
			rect.left = 0;
			rect.top = 0;
			rect.right = getHopeWidth();
			rect.bottom = getHopeHeight();
			if(selected) {
				canvas.drawRoundRect(rect, radius, radius, selectedPaint);
			} else {
				canvas.drawRoundRect(rect, radius, radius, paint);
			}
			float textStartX = this.textStartX;
			float bitmapStartX = iconLeft;
			// A negative scroll pushes text and icon right by the same amount, e.g. scrollX -50
			// moves the text from 34dp to 34dp plus 50px, keeping them in view.
			if(scrollX < 0) {
				textStartX = this.textStartX - scrollX;
				bitmapStartX = iconLeft - scrollX;
			}
			// Selected draws white text with the built-in add icon at full alpha; unselected draws
			// grey text with the icon from setIcon at half alpha, skipped when none is set. Icons
			// are centered vertically.
			if(selected) {
				canvas.drawText(text, textStartX, getHopeHeight() / 2 + textBaseline, selectedTextPaint);
				if(addIconNewStyle != null && !addIconNewStyle.isRecycled()) {
					canvas.drawBitmap(addIconNewStyle, bitmapStartX, (getHopeHeight() - addIconNewStyle.getHeight()) / 2, iconPaint);
				}
			} else {
				canvas.drawText(text, textStartX, getHopeHeight() / 2 + textBaseline, textPaint);
				if(bitmap != null && !bitmap.isRecycled()) {
					canvas.drawBitmap(bitmap, bitmapStartX, (getHopeHeight() - bitmap.getHeight()) / 2, disabledIconPaint);
				}
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is always the hope size.
		setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In small mode only touches inside the square are handled. Others return false so the
		// touch goes to views below. When disabled in small mode nothing is drawn and no touch is
		// handled.
		if(!small) {
			return super.onTouchEvent(event);
		} else {
			float left = parentWidth / 2.0f - scrollX;
			float right = left + getHopeHeight();
			if(!disabled && event.getX() >= left && event.getX() <= right) {
				return super.onTouchEvent(event);
			}
			return false;
		}
	}

	@Override
	public void setScaleRuler(float mScale, long mStartTimestamp) {
		super.setScaleRuler(mScale, mStartTimestamp);
		invalidate();
	}

	/**
	 * 设置显示文字
	 */
	public void setStr(String text) {
		this.text = text;
		// The width is measured with the unselected paint; both text paints share size, alignment
		// and typeface.
		textWidth = textPaint.measureText(text);
	}

	private ClickListener listener;

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}

	public interface ClickListener {
		void onClick();
	}

}
