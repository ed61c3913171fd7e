/*
 * Builds a view showing the seek bar's indicator text and floats it above the thumb in a
 * non-focusable PopupWindow. The constructor chooses the view by indicatorType. Type 1 gives a
 * CircleBubbleView and type 4 requires the supplied customView. Any other value inflates a layout
 * with a background, a text field and an ArrowView, and may swap in fallbackView. createPopup must
 * run before showAt, update or hide do anything, and type 0 never gets a window. showAt and update
 * fetch fresh text, re-measure, place the window from the thumb's x, then move the arrow.
 */
package com.taltalia.myeditor.editor.widget.seekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class IndicatorPopup {
    /**
     * Reused as the output buffer for getLocationOnScreen, so positioning does not allocate.
     */
    private int[] location = new int[2];
    private int indicatorType;
    private int indicatorColor;
    private PopupWindow popupWindow;
    /**
     * Read once at construction and used for the right-edge check in updateArrowPosition. It is 0
     * if no window manager is available.
     */
    private final int screenWidth;
    private View indicatorView;
    private TextView textView;
    private IndicatorSeekBar seekBar;
    private ArrowView arrowView;
    private float textSize;
    private int textColor;
    private int indicatorMargin;
    /**
     * The gap, in pixels, between the popup's bottom and the top padding edge of the seek bar.
     */
    private int verticalGap;
    private LinearLayout container;
    private Context mContext;
    private View customView;
    private View fallbackView;
    private float indicatorSize;

    public IndicatorPopup(Context context, IndicatorSeekBar seekBar,
                          int indicatorColor,
                          int indicatorType,
                          int textSize,
                          int indicatorSize,
                          int textColor,
                          int indicatorMargin,
                          View customView,
                          View fallbackView) {
        mContext = context;
        this.seekBar = seekBar;
        this.indicatorColor = indicatorColor;
        this.indicatorType = indicatorType;
        this.customView = customView;
        this.fallbackView = fallbackView;
        this.textSize = textSize;
        this.indicatorSize = indicatorSize;
        this.textColor = textColor;
        this.indicatorMargin = indicatorMargin;
        screenWidth = getScreenWidth();
        verticalGap = DisplayUtils.dpToPixelRounded(mContext, 2);
        initIndicator();
    }

    private int getScreenWidth() {
        int screenWidth = 0;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // Pixel width of the default display.
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    private int getSeekBarX() {
        seekBar.getLocationOnScreen(location);
        // Screen x of the seek bar's left edge, which turns thumbCenterX, relative to the bar,
        // into a screen position.
        return location[0];
    }

    private void initIndicator() {
        // type 4: custom layout, type 1: circular bubble
        if (indicatorType != 4) {
            if (indicatorType == 1) {
                // The sample "1000" fixes the bubble's size. Setting the real text right away
                // means onDraw never draws without text.
                indicatorView = new CircleBubbleView(mContext, textSize,
                        textColor, indicatorColor, "1000");
                ((CircleBubbleView) indicatorView).setProgress(seekBar.getIndicatorTextString());
            } else {
                indicatorView = View.inflate(mContext, R.layout.layout_seekbar_indicator, null);
                container = (LinearLayout) indicatorView.findViewById(R.id.indicator_container);
                arrowView = indicatorView.findViewById(R.id.indicator_arrow);
                arrowView.setColor(indicatorColor);
                textView = indicatorView.findViewById(R.id.isb_progress);
                textView.setText(seekBar.getIndicatorTextString());
                // textSize is held in pixels and is converted to sp, because
                // TextView.setTextSize(float) takes sp.
                textView.setTextSize(DisplayUtils.pixelToSp(mContext, textSize));
                textView.setTextColor(textColor);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    container.setBackground(createIndicatorBackground());
                } else {
                    container.setBackgroundDrawable(createIndicatorBackground());
                }

                // A supplied fallbackView replaces the container's contents. If it holds a
                // TextView with the isb_progress id, that view receives the progress text.
                // Otherwise textView ends up null and refreshText no longer changes any text.
                if (fallbackView != null) {
                    // look for an isb_progress TextView inside the supplied view
                    int id = mContext.getResources().getIdentifier("isb_progress", "id", mContext.getApplicationContext().getPackageName());
                    View _popup = fallbackView;
                    TextView _propTextView = null;
                    if (id > 0) {
                        View _v = _popup.findViewById(id);
                        if (null != _v) {
                            if (_v instanceof TextView) {
                                _propTextView = (TextView) _v;
                                attachView(_popup, _propTextView);
                                // Returns early so setCustomIndicatorView does not attach the same
                                // view a second time without its text field.
                                return;
                            }
                        }
                    }
                    setCustomIndicatorView(_popup);
                }
            }
        } else {
            // Type 4 has no built-in layout, so a custom view is required.
            if (customView == null) throw new IllegalArgumentException("the attr："
                    + "indicator_custom_layout must be set while you set the indicator type to CUSTOM.");

            this.indicatorView = customView;

            int id = mContext.getResources().getIdentifier("isb_progress", "id",
                    mContext.getApplicationContext().getPackageName());

            // Without an isb_progress view, textView stays null and the custom view shows no
            // progress text.
            if (id > 0) {
                View viewById = indicatorView.findViewById(id);
                if (null != viewById) {
                    if (viewById instanceof TextView) {
                        textView = (TextView) viewById;
                        textView.setText(seekBar.getIndicatorTextString());
                        textView.setTextSize(DisplayUtils.pixelToSp(mContext, textSize));
                        textView.setTextColor(textColor);
                    } else {
                        throw new ClassCastException("the view identified by isb_progress in indicator " +
                                "custom layout can not be cast to TextView");
                    }
                }
            }
        }
    }

    private Drawable createIndicatorBackground() {
        Drawable background;
        // type 2: rounded rectangle
        if (indicatorType == 2) {
            // The rounded background for type 2 is used as loaded and is not tinted with
            // indicatorColor.
            background = mContext.getResources().getDrawable(R.drawable.editor_layer_seekbar_indicator_rounded_corners);
        } else {
            // mutate() gives this drawable its own state, so setColor does not recolor other
            // drawables loaded from the same resource. The resource must be a GradientDrawable for
            // the cast to work.
            background = mContext.getResources().getDrawable(R.drawable.editor_shape_seekbar_indicator_square_corners).mutate();
            ((GradientDrawable) background).setColor(indicatorColor);
        }
        return background;
    }

    private void updateArrowPosition(float thumbCenterX) {
        // Only the inflated layouts have an arrow. Types 1 and 4 skip this step.
        if (indicatorType != 4 &&
                indicatorType != 1) {
            int seekBarX = getSeekBarX();

            // Left edge: with popup width 200, seekBarX 10 and thumbCenterX 40, the value 50 is
            // less than 100, so the arrow gets left margin -(100-10-40) = -50.
            if (seekBarX + thumbCenterX < popupWindow.getContentView().getMeasuredWidth() / 2) {
                setMarginsSafe(arrowView, -(int) (popupWindow.getContentView().getMeasuredWidth() / 2 -
                        seekBarX - thumbCenterX), -1, -1, -1);
            } else if (screenWidth - seekBarX - thumbCenterX < popupWindow.getContentView().getMeasuredWidth() / 2) {
                setMarginsSafe(arrowView, (int) (popupWindow.getContentView().getMeasuredWidth() / 2 -
                        (screenWidth - seekBarX - thumbCenterX)), -1, -1, -1);
            } else {
                // Away from both edges, all margins reset to 0.
                setMarginsSafe(arrowView, 0, 0, 0, 0);
            }
        }
    }

    /**
     * A value of -1 keeps the existing margin, so -1 can never be set as a real margin. Views
     * without MarginLayoutParams, including views not yet in a parent, are left unchanged.
     */
    private void setMarginsSafe(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view == null) {
            return;
        }

        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (leftMargin == -1) {
            leftMargin = params.leftMargin;
        }

        if (topMargin == -1) {
            topMargin = params.topMargin;
        }

        if (rightMargin == -1) {
            rightMargin = params.rightMargin;
        }

        if (bottomMargin == -1) {
            bottomMargin = params.bottomMargin;
        }


        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        // Needed for the new margins to take effect at the next layout pass.
        view.requestLayout();
    }

    void setIndicatorOffsetX(int value) {
        setMarginsSafe(indicatorView, value, -1, -1, -1);
    }

    void setArrowOffsetX(int value) {
        setMarginsSafe(arrowView, value, -1, -1, -1);
    }

    /**
     * Needs container, which exists only for the inflated layout types. Replaces the container's
     * children with view and gives it the indicator background. A null textView stops later text
     * updates for this view.
     */
    public void attachView(View view, TextView textView) {
        this.textView = textView;
        container.removeAllViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(createIndicatorBackground());
        } else {
            view.setBackgroundDrawable(createIndicatorBackground());
        }

        container.addView(view);
    }

    void createPopup() {
        // Idempotent: an existing window is kept, even after hide.
        if (popupWindow != null) return;

        // type 0: no indicator
        if (indicatorType != 0 && indicatorView != null) {
            // Measures before wrapping the view, so its size is known when it is first shown.
            indicatorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Not focusable, so showing the popup does not take focus from the seek bar.
            popupWindow = new PopupWindow(indicatorView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
    }

    View getIndicatorView() {
        return indicatorView;
    }

    void refreshText() {
        String progress = seekBar.getIndicatorTextString();
        if (indicatorView instanceof CircleBubbleView) {
            ((CircleBubbleView) indicatorView).setProgress(progress);
        } else {
            if (textView != null) {
                textView.setText(progress);
            }
        }
    }

    void showAt(float thumbCenterX) {
        // Does nothing when the seek bar is disabled or not visible.
        if (!seekBar.isEnabled()) return;
        if (seekBar.getVisibility() != View.VISIBLE) return;

        refreshText();
        if (popupWindow != null) {
            // Re-measured because new text can change the width needed to centre the window.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The x offset centres the window on the thumb. For y, showAsDropDown starts at the
            // bar's bottom edge. With bar height 60, paddingTop 20, popup height 50 and gap 2, the
            // offset is -(60+50-20+2) = -92. The popup's bottom then sits at 18, 2px above the
            // padding edge.
            popupWindow.showAsDropDown(seekBar,
                    (int) (thumbCenterX - popupWindow.getContentView().getMeasuredWidth() / 2f),
                    -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight()
                            - seekBar.getPaddingTop() + verticalGap));

            updateArrowPosition(thumbCenterX);
        }
    }

    void hide() {
        if (popupWindow == null) return;
        // The window object is kept, so a later showAt can show it again without calling
        // createPopup.
        popupWindow.dismiss();
    }

    boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setCustomIndicatorView(View customIndicatorView) {
        attachView(customIndicatorView, null);
    }


    void update(float thumbCenterX) {
        if (!seekBar.isEnabled()) return;
        if (seekBar.getVisibility() != View.VISIBLE) return;

        refreshText();
        if (popupWindow != null) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Uses the same placement as showAt. A width and height of -1 leave the window's size
            // unchanged.
            popupWindow.update(seekBar,
                    (int) (thumbCenterX - popupWindow.getContentView().getMeasuredWidth() / 2),
                    -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight()
                            - seekBar.getPaddingTop() + verticalGap),
                    -1,
                    -1);

            updateArrowPosition(thumbCenterX);
        }
    }

    /**
     * Sets arbitrary text without asking the seek bar. The next showAt or update replaces it
     * through refreshText.
     */
    void setText2(String text) {
        if (indicatorView instanceof CircleBubbleView) {
            ((CircleBubbleView) indicatorView).setProgress(text);
        } else {
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
