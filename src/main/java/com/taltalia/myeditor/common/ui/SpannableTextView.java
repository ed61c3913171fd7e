/*
 * A TextView that colors ranges of its text and can make them clickable, taking those ranges from
 * one of three sources: a single start/end pair, a list of inclusive ranges, or the span entries
 * of a SpannableTextInfo. Each setSpanText variant stores its source, builds a SpannableString
 * with the matching apply method, clears the other two sources and sets the text. applyEllipsis
 * later rebuilds the spans on truncated text from whichever source is still set. Touches reach the
 * ClickableSpan under the finger through both an OnTouchListener and a shared SpanLinkMovement.
 * The line-count listener is notified on each global layout and each draw.
 */
package com.taltalia.myeditor.common.ui;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextView extends AppCompatTextView {
	private Context mContext = null;
	/**
	 * Matches a single tab, carriage return or line feed; replaceBlank turns each match into one
	 * space, so the text length and every span index stay the same.
	 */
	private static Pattern pattern = Pattern.compile("\t|\r|\n");
	private SingleSpanInfo singleSpanInfo;
	private MultiSpanInfo multiSpanInfo;
	private SpanTextHolder spanTextHolder;
	/**
	 * Untruncated text from the last setSpanText call; applyEllipsis sets it back when the line
	 * limit is not passed, and clearSpan nulls it.
	 */
	private SpannableString spannedText;
	
	/**
	 * Integer.MAX_VALUE means no line limit, and every ellipsis path checks for it.
	 */
	protected int maxLine = Integer.MAX_VALUE;
	private int defaultHighlightColor;
	
	protected OnLineCountListener mOnLineCountListener;
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
	
	public SpannableTextView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public SpannableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SpannableTextView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}
	
	/**
	 * endIndex is exclusive and is clamped to the text length. For "hello" (length 5), start 2 and
	 * end 10 give a span over 2..5. Start 5 is rejected because it is past the last index, 4.
	 */
	private SpannableString applySingleSpan(String text, SingleSpanInfo spanInfo){
		SpannableString builder = new SpannableString(text);
		int startIndex = spanInfo.startIndex;
		int endIndex = (spanInfo.endIndex > text.length()) ? text.length() : spanInfo.endIndex;
		if(startIndex <= endIndex && startIndex <= text.length() - 1){
			builder.setSpan(new ColorClickSpan(spanInfo.spanColor, spanInfo.clickListener), startIndex, endIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return builder;
	}
	
	/**
	 * Range ends are inclusive, so [2,4] covers characters 2, 3 and 4 and becomes setSpan(2, 5).
	 * The range array is handed to ColorClickSpan so the click listener can read it back from the
	 * view tag.
	 */
	private SpannableString applyMultiSpan(String text, MultiSpanInfo multiSpanInfo){
		SpannableString builder = new SpannableString(text);
		for(int[] position : multiSpanInfo.ranges){
			int startIndex = position[0];
			int endIndex = (position[1] + 1 > text.length()) ? 
					text.length() : (position[1] + 1);
			if(startIndex <= endIndex && startIndex <= text.length() - 1){
				if(multiSpanInfo.clickListener != null){
					builder.setSpan(new ColorClickSpan(position, multiSpanInfo.spanColor, multiSpanInfo.clickListener),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					builder.setSpan(new ForegroundColorSpan(multiSpanInfo.spanColor),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
		return builder;
	}
	
	/**
	 * Each entry's end is its start plus the length of its spanText, clamped to the text. With
	 * text length 10, start 8 and spanText "abcd", the end is min(12, 10) = 10. Entries with
	 * negative or out-of-range starts are skipped.
	 */
	private SpannableString applyTextInfoSpans(String text, SpanTextHolder spanTextHolder){
		SpannableString builder = new SpannableString(text);
		for(SpannableTextInfo.SpanInfoBean spanInfoBean : spanTextHolder.textInfo.spanTextList){
			int startIndex = spanInfoBean.startIndexOfText;
			int endIndex = ((spanInfoBean.startIndexOfText + spanInfoBean.spanText.length()) > text.length()) 
					? text.length() : (spanInfoBean.startIndexOfText + spanInfoBean.spanText.length());
			if(startIndex < 0 || startIndex > endIndex || startIndex > text.length() - 1){
				continue;
			}

			// Type 1 adds a bold style on top of the same color or click span that every other
			// type gets.
			if(spanInfoBean.type == 1) {
				builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
						startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(spanTextHolder.clickListener != null) {
					builder.setSpan(
							new TextClickSpan(new int[] { startIndex, endIndex }, spanInfoBean.spanText,
									spanInfoBean.spanColor, spanInfoBean.showUnderLine, spanTextHolder.clickListener),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					builder.setSpan(new ForegroundColorSpan(spanInfoBean.spanColor),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else {
				if(spanTextHolder.clickListener != null) {
					builder.setSpan(
							new TextClickSpan(new int[] { startIndex, endIndex }, spanInfoBean.spanText,
									spanInfoBean.spanColor, spanInfoBean.showUnderLine, spanTextHolder.clickListener),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					builder.setSpan(new ForegroundColorSpan(spanInfoBean.spanColor),
							startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
		}

		return builder;
	}

	private void initView() {
		defaultHighlightColor = mContext.getResources().getColor(R.color.color_d9d9d9);
		// Maps a touch to a text offset by removing the padding and adding the scroll, then looks
		// for a ClickableSpan at that offset.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView widget = (TextView) v;
				CharSequence text = widget.getText();
				if (text instanceof Spanned) {
		            Spanned spannedText = (Spanned) text;
		            int action = event.getAction();
		            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
		            	int x = (int) event.getX();
		                int y = (int) event.getY();
		                try {
		                	x -= widget.getTotalPaddingLeft();
							y -= widget.getTotalPaddingTop();

							x += widget.getScrollX();
							y += widget.getScrollY();
							
							Layout layout = widget.getLayout();
							if(layout != null){
								int line = layout.getLineForVertical(y);
								int off = layout.getOffsetForHorizontal(line, x);
								ClickableSpan[] spans = spannedText.getSpans(off, off, ClickableSpan.class);
								// Only the first span found is clicked. Returning true on DOWN as
								// well as UP consumes the whole gesture, so the view's own
								// onTouchEvent and movement method do not run for touches on a
								// span.
								if(spans.length != 0){
									if(action == MotionEvent.ACTION_UP){
										spans[0].onClick(widget);
									}
									return true;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
		            }
				}
				return false;
			}
		});
		
		ViewTreeObserver regionViewTreeObserver = getViewTreeObserver();
		// The listener is kept in a field so that attach and detach can remove it again.
		regionViewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				notifyLineCount();
			}
		});
	}
	
	private void notifyLineCount(){
		if(mOnLineCountListener != null){
			mOnLineCountListener.onLineCountCallback();
		}
	}
	
	// Truncates the spanned text with "..." at the end of the last allowed line and re-applies the spans.
	private void applyEllipsis(){
		if(spannedText == null){
			return;
		}
		// Reads the line count from the layout that currently exists, which may still reflect the
		// text set before.
		int count = getLineCount();
		// Defaults to the full spanned text, so when the line limit is not passed the untruncated
		// text is set back.
		SpannableString builder = spannedText;
		if(maxLine != Integer.MAX_VALUE && count > maxLine){
			// A layout is needed to find where the last allowed line ends.
			if(getLayout() == null || count <= 1){
				return;
			}
			// Offset just after the last allowed line; three characters are cut to make room for
			// "...". With maxLine 2 and the second line ending at 40, characters 0 to 36 are kept
			// and "..." is added, giving 40 characters.
			int index = getLayout().getLineEnd(maxLine - 1);
			if(index <= 3){
				return;
			}
			if(getText().length() > 3){
				String newText = getText().subSequence(0, index - 3) + "...";
				// Spans are rebuilt on the shortened text; the apply methods clamp ranges that now
				// run past its end and skip ranges that start past it.
				if(singleSpanInfo != null){
					builder = applySingleSpan(newText, singleSpanInfo);
				}else if(multiSpanInfo != null){
					builder = applyMultiSpan(newText, multiSpanInfo);
				}else if(spanTextHolder != null){
					builder = applyTextInfoSpans(newText, spanTextHolder);
				}else{
					builder = new SpannableString(newText);
				}
			}
		}
		// Calling setText triggers a new layout, and the global layout listener then notifies the
		// line-count listener.
		setText(builder);
	}
	
	/**
	 * Null input gives an empty string instead of null.
	 */
	public static String replaceBlank(String text) {
		String dest = "";
		if (text != null) {
			Matcher m = pattern.matcher(text);
			dest = m.replaceAll(" ");
		}
		return dest;
	}
	
	/**
	 * Returns maxLine + 1 when the layout ellipsizes the last allowed line, so callers can see an
	 * overflow even though the layout's line count does not exceed maxLine. With maxLine 3 and an
	 * ellipsis on line index 2, it returns 4. It also truncates the text through applyEllipsis.
	 */
	public int checkLineCount(){
		int count = getLineCount();
		if(maxLine != Integer.MAX_VALUE){
			try {
				if(getLayout() != null){
					int ellipsisCount = getLayout().getEllipsisCount(maxLine - 1);
					if(ellipsisCount > 0){
						count = maxLine + 1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			applyEllipsis();
		}
		return count;
	}
	
	/**
	 * Leaves the displayed text as it is; afterwards applyEllipsis returns at once because
	 * spannedText is null.
	 */
	public void clearSpan(){
		spannedText = null;
		singleSpanInfo = null;
		multiSpanInfo = null;
		spanTextHolder = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs on every draw, so the listener may be called many times for the same layout.
		notifyLineCount();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing first keeps a single registration even though initView already added the
		// listener.
		getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
		super.onDetachedFromWindow();
	}

	@Override
	public void setMaxLines(int maxlines) {
		// maxLine is stored before applyEllipsis runs, and applyEllipsis measures the current
		// layout before super.setMaxLines takes effect.
		maxLine = maxlines;
		applyEllipsis();
		super.setMaxLines(maxlines);
	}
	
	public void setOnLineCountListener(OnLineCountListener onLineCountListener) {
		this.mOnLineCountListener = onLineCountListener;
	}
	
	public void setSpanText(SpannableTextInfo spannableTextInfo, OnSpannableTextClickListener textClickListener) {
		setSpanText(spannableTextInfo, textClickListener, true);
	}

	public void setSpanText(SpannableTextInfo spannableTextInfo, OnSpannableTextClickListener textClickListener, boolean blankReplace) {
		try{
			if(blankReplace){
				// Overwrites the text of the caller's SpannableTextInfo; the entries' indices stay
				// valid because each replacement swaps one character for one character.
				spannableTextInfo.text = replaceBlank(spannableTextInfo.text);
			}
			spanTextHolder = new SpanTextHolder(spannableTextInfo, textClickListener);
			spannedText = applyTextInfoSpans(spannableTextInfo.text, spanTextHolder);
			singleSpanInfo = null;
			multiSpanInfo = null;
			// The movement method is only set when there is a listener. The highlight is
			// transparent, so the selection made on touch down does not show.
			if(textClickListener != null){
				setMovementMethod(SpanLinkMovement.obtain());
			}
			setText(spannedText);
			setHighlightColor(Color.TRANSPARENT);
		}catch(IndexOutOfBoundsException e){
			e.printStackTrace();
		}
		
		if(maxLine != Integer.MAX_VALUE){
			applyEllipsis();
		}
	}
	
	/**
	 * Here endIndex is exclusive, unlike the inclusive range ends of the list variant.
	 */
	public void setSpanText(String text, int startIndex, int endIndex, int spanColor, OnClickListener onClickListener){
		text = replaceBlank(text);
		singleSpanInfo = new SingleSpanInfo(text, startIndex, endIndex, spanColor, onClickListener);
		spannedText = applySingleSpan(text, singleSpanInfo);
		multiSpanInfo = null;
		spanTextHolder = null;
		setText(spannedText);
		setMovementMethod(SpanLinkMovement.obtain());
		setHighlightColor(defaultHighlightColor);
		setBackgroundResource(R.drawable.v4_xiaoying_com_spannable_textview_bg_color_selector);
		
		if(maxLine != Integer.MAX_VALUE){
			applyEllipsis();
		}
	}
	
	public void setSpanText(String text, ArrayList<int[]> ranges, int spanColor, int backgroundColor, int defaultBgResId, OnClickListener onClickListener){
		text = replaceBlank(text);
		multiSpanInfo = new MultiSpanInfo(text, ranges, spanColor, onClickListener);
		spannedText = applyMultiSpan(text, multiSpanInfo);
		singleSpanInfo = null;
		spanTextHolder = null;
		setMovementMethod(SpanLinkMovement.obtain());
		setText(spannedText);
		
		// backgroundColor works only as a switch: any value other than -1 applies the default
		// highlight color.
		if(backgroundColor != -1){
			setHighlightColor(defaultHighlightColor);
		}
		setBackgroundResource(defaultBgResId);
		
		if(maxLine != Integer.MAX_VALUE){
			applyEllipsis();
		}
	}
	
	/**
	 * Kept so that applyEllipsis can apply the same span again to truncated text.
	 */
	private class SingleSpanInfo{
		String text;
		int startIndex;
		int endIndex;
		int spanColor;
		OnClickListener clickListener;
		
		public SingleSpanInfo(String text, int startIndex, int endIndex, int spanColor, OnClickListener clickListener) {
			this.text = text;
			this.startIndex = startIndex;
			this.endIndex = endIndex;
			this.spanColor = spanColor;
			this.clickListener = clickListener;
		}
	}

	private class SpanTextHolder{
		SpannableTextInfo textInfo;
		OnSpannableTextClickListener clickListener;
		
		public SpanTextHolder(SpannableTextInfo textInfo,
				OnSpannableTextClickListener clickListener) {
			this.textInfo = textInfo;
			this.clickListener = clickListener;
		}
		
	}
	
	private class MultiSpanInfo{
		String text;
		ArrayList<int[]> ranges;
		int spanColor;
		OnClickListener clickListener;
		
		public MultiSpanInfo(String text, ArrayList<int[]> ranges,
				int spanColor, OnClickListener clickListener) {
			this.text = text;
			this.ranges = ranges;
			this.spanColor = spanColor;
			this.clickListener = clickListener;
		}
	}
	
	/**
	 * Draws its range in the given color with no underline. Before calling the listener it stores
	 * its range array as the widget's tag; with the single-range constructor the array is null and
	 * the tag is left as it was.
	 */
	private class ColorClickSpan extends ClickableSpan implements OnClickListener{
		private int mTextColor;
		private final OnClickListener clickListener;
		private int[] positions;

		public ColorClickSpan(int textColor, OnClickListener clickListener) {
			this.clickListener = clickListener;
			mTextColor = textColor;
		}
		
		public ColorClickSpan(int[] positions, int textColor, OnClickListener clickListener) {
			this.clickListener = clickListener;
			mTextColor = textColor;
			this.positions = positions;
		}

		@Override
	    public void onClick(View widget) {
			if(clickListener != null){
				if(positions != null){
					widget.setTag(positions);
				}
				clickListener.onClick(widget);
			}
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mTextColor);
			ds.setUnderlineText(false);
		}
	}
	
	/**
	 * Passes the entry's spanText to the listener and stores the exclusive-end [start, end] of the
	 * span as the widget's tag first. The underline follows the entry's flag.
	 */
	private class TextClickSpan extends ClickableSpan implements OnClickListener{
		private int mTextColor;
		private final OnSpannableTextClickListener clickListener;
		private int[] positions;
		private String text;
		private boolean underlined;
		
		public TextClickSpan(int[] positions, String text, int textColor, boolean underlined, OnSpannableTextClickListener clickListener) {
			this.clickListener = clickListener;
			mTextColor = textColor;
			this.positions = positions;
			this.text = text;
			this.underlined = underlined;
		}

		@Override
		public void onClick(View widget) {
			if(clickListener != null){
				if(positions != null){
					widget.setTag(positions);
				}
				clickListener.onTextClicked(widget, text);
			}
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mTextColor);
			ds.setUnderlineText(underlined);
		}
	}
	
	public static interface OnLineCountListener{
		void onLineCountCallback();
	}
	
	public static interface OnSpannableTextClickListener {
		void onTextClicked(View view, String text);
	}

	/**
	 * One lazily created instance is shared by every view; it holds no per-view state.
	 */
	private static class SpanLinkMovement extends LinkMovementMethod {
		static SpanLinkMovement instance;

		public static SpanLinkMovement obtain() {
			if (instance == null) {
				instance = new SpanLinkMovement();
			}
			return instance;
		}

		/**
		 * On DOWN over a span it selects the span's range, and on UP it clicks the span; both
		 * return true. Elsewhere it clears the selection and passes the event to Touch for
		 * scrolling. A null layout throws, and the exception is logged, so the method returns
		 * false.
		 */
		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer,
				MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= widget.getTotalPaddingLeft();
				y -= widget.getTotalPaddingTop();

				x += widget.getScrollX();
				y += widget.getScrollY();

				Layout layout = widget.getLayout();
				try {
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					ClickableSpan[] link = buffer.getSpans(off, off,
							ClickableSpan.class);

					if (link.length != 0) {
						if (action == MotionEvent.ACTION_UP) {
							link[0].onClick(widget);
						} else if (action == MotionEvent.ACTION_DOWN) {
							Selection.setSelection(buffer,
									buffer.getSpanStart(link[0]),
									buffer.getSpanEnd(link[0]));
						}
						return true;
					} else {
						Selection.removeSelection(buffer);
						Touch.onTouchEvent(widget, buffer, event);
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}
}
