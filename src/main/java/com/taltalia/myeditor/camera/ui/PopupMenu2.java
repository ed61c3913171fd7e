/*
 * Shows menu items in a PopupWindow that holds a horizontal list. Callers add items with addItem
 * and then call show, which sizes the window, binds a MenuAdapter over the shared items list, and
 * places the window. With no anchor the window is centred on the activity's window; with an anchor
 * it sits at the screen's right edge, centred vertically on the anchor. Tapping an item dismisses
 * the window and passes the item on only if it is clickable. Any dismissal is forwarded to the
 * inherited dismissListener.
 */
package com.taltalia.myeditor.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.camera.ui.view.HorizontalListView;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.ui.view.RotateImageView;
import com.taltalia.myeditor.ui.view.RotateTextView;
import com.taltalia.myeditor.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu2 extends BasePopupMenu {
	private static float itemWidth = 40f;
	private static float padding = 10f;
	private PopupWindow mPopupWindow;
	private Context mContext;
	private LayoutInflater inflater;
	private WindowManager windowManager;
	private View contentView;
	private HorizontalListView listView;
	private float density;
	private List<MenuItem2> items;
	private int popupHeight;
	/**
	 * Base popup height in dp, turned into pixels in show; at density 2 it gives 254 px.
	 */
	private int mHeight = 80 + 47;

	public PopupMenu2(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// scaledDensity includes the user's font scale, so every dp size in this class also grows
		// with the font setting.
		density = displayMetrics.scaledDensity;
		items = new ArrayList<MenuItem2>();
		mPopupWindow = new PopupWindow(context);
		// ACTION_OUTSIDE only arrives because configurePopup marks the window outside-touchable.
		// Consuming that event and dismissing closes the menu when the user taps outside it.
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		// This call needs mPopupWindow, so it has to run after the window is created above.
		setContentView(inflater.inflate(
				R.layout.cam_popup_menu_lan, null));
	}

	private void configurePopup() {
		// Each item gets 40 dp of width; 3 items at density 2 give 240 px.
		int width = (int) (items.size() * 40 * density);
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(popupHeight);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.xiaoying_ve_gallery_title_pop_bg_shape);
		mPopupWindow.setBackgroundDrawable(drawable);
		// This replaces the listener on every show, so the window holds one forwarding listener at
		// a time.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	private void setContentView(View contentView) {
		this.contentView = contentView;
		listView = (HorizontalListView) contentView
				.findViewById(R.id.popup_items);
		mPopupWindow.setContentView(contentView);
	}

	public MenuItem2 addItem(int id, int titleResId, boolean selected,
			boolean clickable) {
		MenuItem2 item = new MenuItem2();
		item.setItemId(id);
		// A title id of -1 leaves the title unset, and the adapter then hides that item's title
		// view.
		if (-1 != titleResId)
			item.setTitle(mContext.getString(titleResId));
		item.setSelected(selected);
		item.setClickable(clickable);
		items.add(item);
		return item;
	}

	public void show(View anchorView) {
		int num = items.size();
		if (num == 0) {
			throw new IllegalStateException(
					"PopupMenu#add was not called with a menu item to display.");
		}

		// popupHeight is reset on each show so that a taller value from an earlier call does not
		// carry over.
		popupHeight = (int) (mHeight * density);
		TextView textView = new TextView(mContext);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		TextPaint paint = textView.getPaint();
		int itemIndex = 0;
		// Titles are drawn rotated, so a title's text length becomes its vertical extent. The
		// height grows to the longest title measured at 16sp plus 30 dp on each side. For example,
		// 200 px of text at density 2 gives 320 px, which beats the 254 px base.
		for (itemIndex = 0; itemIndex < items.size(); itemIndex++) {
			int titleHeight = (int) (paint.measureText(items.get(itemIndex)
					.getTitle()) + 2 * 30 * density);
			if (titleHeight > popupHeight)
				popupHeight = titleHeight;
		}

		// This must come after the height loop, because configurePopup copies popupHeight into the
		// window.
		configurePopup();
		MenuAdapter adapter = new MenuAdapter(mContext, items);
		listView.setAdapter(adapter);

		if (anchorView == null) {
			// Without an anchor, mContext has to be an Activity, or this cast fails.
			Activity activity = (Activity) mContext;
			View parent = activity.getWindow().getDecorView();
			mPopupWindow
					.showAtLocation(parent, Gravity.CENTER, 0, 0);
			return;
		}

		contentView.invalidate();
		int location[] = new int[2];
		anchorView.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchorView.getWidth(), location[1] + anchorView.getHeight());
		contentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int rootWidth = items.size();
		int screenWidth = Constants.getScreenSize().width;
		int ofstX = DisplayUtils
				.dpFloatToPixel(mContext, 4.0f);
		// x puts the popup's right edge 4 dp in from the screen's right edge, and y centres it on
		// the anchor. For a 1080 px screen, an 8 px offset and a 240 px width, x is 832.
		int x = (screenWidth - ofstX) - mPopupWindow.getWidth();
		int y = anchorRect.centerY() - mPopupWindow.getHeight() / 2;

		mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x,	y);
	}

	private class MenuAdapter extends ArrayAdapter<MenuItem2> {

		public MenuAdapter(Context context, List<MenuItem2> items) {
			super(context, 0, items);
		}

		/**
		 * The click listener is set again on every bind because a recycled row can come back at a
		 * different position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViews itemViews;
			if (convertView == null) {
				convertView = inflater
						.inflate(
								R.layout.cam_popup_item_menu_lan_duration,
								null);
				itemViews = new ItemViews();
				itemViews.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.item_layout);
				itemViews.iconView = (RotateImageView) convertView
						.findViewById(R.id.popup_item_icon);
				itemViews.titleView = (RotateTextView) convertView
						.findViewById(R.id.popup_item_title);
				convertView.setTag(itemViews);
			} else {
				itemViews = (ItemViews) convertView.getTag();
			}
			itemViews.itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					if (items.get(position).isClickable()
							&& itemSelectListener != null) {
						itemSelectListener.onItemSelected(items.get(position));
					}
				}
			});
			MenuItem2 item = items.get(position);
			if (item.isSelected())
				itemViews.iconView.setVisibility(View.VISIBLE);
			else
				itemViews.iconView.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(item.getTitle())) {
				TextPaint paint = itemViews.titleView.getPaint();
				int titleHeight = (int) (paint.getFontMetrics().descent - paint
						.getFontMetrics().ascent);
				int titleWidth = (int) paint.measureText(item.getTitle());
				// Width and height are swapped because the title is shown rotated. The view's
				// width is the font's line height and its height is the text length.
				itemViews.titleView.setWidth(titleHeight);
				itemViews.titleView.setHeight(titleWidth);
				itemViews.titleView.setText(item.getTitle());
				itemViews.titleView.setSelected(item.isSelected());
				itemViews.titleView.setVisibility(View.VISIBLE);
			} else {
				itemViews.titleView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views and is cached as the row's tag, so lookups happen only when a row
	 * is first inflated.
	 */
	static class ItemViews {
		RelativeLayout itemLayout;
		RotateImageView iconView;
		RotateTextView titleView;
	}
}
