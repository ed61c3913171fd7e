/*
 * Shows an icon above a small caption inside a fixed 64dp square plug view. init creates both
 * children in code, onMeasure sizes them, and onLayout centers the 32dp icon at the top and gives
 * the caption the area below it; setStr changes the caption text.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.music;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;
import com.weldelix.gallery.widget.kit.supertimeline.view.TimeLineProvider;

/**
 * 显示更换主题音乐图标和文字的View
 */
public class MusicChangeThemeMusicView extends BasePlugViewGroup {

	/**
	 * Empty until setStr is called.
	 */
	private String text = "";// 默认显示
	private TextView textView;
	private ImageView iconView;

	public MusicChangeThemeMusicView(Context context, TimeLineProvider timeline) {
		super(context, timeline);
		init();
	}

	private float minWidth = DisplayUtils.dpToPixel(getContext(), 64);
	private float maxWidth = DisplayUtils.dpToPixel(getContext(), 64);
	private float iconSize = DisplayUtils.dpToPixel(getContext(), 32);
	private float iconGap = DisplayUtils.dpToPixel(getContext(), 4);

	private void init() {
		iconView = new ImageView(getContext());
		iconView.setImageResource(R.drawable.gallery_kit_super_timeline_audio_change_theme_bgm);
		addView(iconView);
		textView = new TextView(getContext());
		textView.setTextSize(10);
		textView.setTextColor(0xFFE6E6E6);
		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		textView.setText(text);
		addView(textView);
	}

	@Override
	protected float computeHopeWidth() {
		return minWidth;
	}

	@Override
	protected float computeHopeHeight() {
		return maxWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// With a 64dp hope width the icon spans 16dp to 48dp horizontally and 0 to 32dp
		// vertically.
		iconView.layout((int) ((getHopeWidth() - iconSize) / 2), 0, (int) ((getHopeWidth() + iconSize) / 2), (int) iconSize);
		// The caption starts 4dp below the icon, at 36dp, and takes the full width down to the
		// bottom, with its text centered horizontally.
		textView.layout(0, (int) (iconSize + iconGap), (int) getHopeWidth(), (int) getHopeHeight());
	}

	public int getXOffset() {
		return 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int actWidthSpec = MeasureSpec.makeMeasureSpec((int) hopeWidth, MeasureSpec.EXACTLY);
		int actHeightSpec = MeasureSpec.makeMeasureSpec((int) hopeHeight, MeasureSpec.EXACTLY);
		// The caption is measured at exactly the hope size, while the icon gets the parent's
		// specs; its final bounds come from onLayout.
		textView.measure(actWidthSpec, actHeightSpec);
		iconView.measure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
	}

	@Override
	public void setScaleRuler(float mScale, long mStartTimestamp) {
		super.setScaleRuler(mScale, mStartTimestamp);

	}

	/**
	 * 设置显示文字
	 */
	public void setStr(String text) {
		this.text = text;
		textView.setText(text);
	}
}
