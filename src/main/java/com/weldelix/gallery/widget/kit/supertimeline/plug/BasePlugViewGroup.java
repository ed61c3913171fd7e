/*
 * ViewGroup counterpart of the timeline plug view: subclasses compute the hope width and height,
 * which updateHopeSize caches. It recomputes them on every measure pass and whenever the ruler
 * scale is set, while setParentWidth and setScroll only store their values. The timeline is a
 * protected field set by the third constructor or setTimeline.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

public abstract class BasePlugViewGroup extends ViewGroup {

	protected float hopeWidth, hopeHeight;
	protected TimeLineProvider timeline;
	protected float scrollX;
	protected long scrollTime;
	protected float scale;
	protected long scaleTime;
	protected float parentWidth;

	public BasePlugViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePlugViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePlugViewGroup(Context context, TimeLineProvider timeline) {
		super(context);
		this.timeline = timeline;
	}

	public void updateHopeSize() {
		hopeWidth = computeHopeWidth();
		hopeHeight = computeHopeHeight();
	}

	protected abstract float computeHopeWidth();

	protected abstract float computeHopeHeight();

	public void setScroll(float sx, long st) {
		scrollX = sx;
		scrollTime = st;
	}

	public float getHopeHeight() {
		return hopeHeight;
	}

	public float getHopeWidth() {
		return hopeWidth;
	}

	public TimeLineProvider getTimeline() {
		return timeline;
	}

	/**
	 * Recomputing after super.onMeasure brings the hope size up to date with any parentWidth
	 * stored since the last pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateHopeSize();
	}

	public void setParentWidth(float parentWidth) {
		this.parentWidth = parentWidth;
	}

	public void setScaleRuler(float s, long st) {
		scale = s;
		scaleTime = st;
		updateHopeSize();
	}

	public void setTimeline(TimeLineProvider timeline) {
		this.timeline = timeline;
	}

}
