/*
 * Overlay view group drawn above the timeline, holding an add button, left and right seek buttons,
 * and a CurTimeView for the time. Button clicks are forwarded to a ButtonListener, unless touch is
 * blocked or no listener is set. Layout depends on sortingValue and state: any nonzero sorting
 * value collapses every child to zero size, and the add button appears only in Clip mode. setState
 * and setSortingValue do not request a layout, so the new positions take effect on the next layout
 * pass.
 */
package com.weldelix.gallery.widget.kit.supertimeline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.myeditor.R;
import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

public class SuperTimeLineFloat extends ViewGroup {

    /**
     * 这个View 有三个按钮，以及一个显示时间的
     */

    protected ImageView addButton;
    protected ImageView leftButton;
    protected ImageView rightButton;
    protected CurTimeView timeView;
    protected Typeface typeface = Typeface.DEFAULT;
    protected BaseSuperTimeLine.TimelineMode state = BaseSuperTimeLine.TimelineMode.Clip;
    protected float sortingValue = 0;

    /**
     * Field initializers run after the ViewGroup constructor and before init(), so getContext() is
     * available here and buttonPadding is already set when init() uses it.
     */
    private int addButtonSize = (int) DisplayUtils.dpToPixel(getContext(), 48);
    private int addButtonMargin = (int) DisplayUtils.dpToPixel(getContext(), 7);
    private int addButtonTop = (int) DisplayUtils.dpToPixel(getContext(), 49);

    private ButtonListener listener;

    int buttonWidth = (int) DisplayUtils.dpToPixel(getContext(), 32);
    int buttonHeight = (int) DisplayUtils.dpToPixel(getContext(), 16);
    int buttonPadding = (int) DisplayUtils.dpToPixel(getContext(), 8);
    int timeViewHeight = (int) DisplayUtils.dpToPixel(getContext(), 16);

    /**
     * Gates only the listener callbacks; the buttons still take presses and clicks.
     */
    private boolean touchBlocked = false;

    public SuperTimeLineFloat(Context context) {
        super(context);
        init();
    }

    public SuperTimeLineFloat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperTimeLineFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        addButton = new ImageView(getContext());
        addButton.setImageResource(R.drawable.gallery_kit_super_timeline_add_n);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!touchBlocked && listener != null) {
                    listener.onAddClick();
                }
            }
        });
        addView(addButton);

        leftButton = new ImageView(getContext());
        leftButton.setBackgroundResource(R.drawable.gallery_kit_timeline_left);
        leftButton.setImageResource(R.drawable.gallery_kit_super_timeline_time_left_seek);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!touchBlocked && listener != null) {
                    listener.onLeftSeek();
                }
            }
        });
        // Padding on the inner side pushes the icon toward the outer screen edge; the right button
        // mirrors this.
        leftButton.setPadding(0, 0, buttonPadding, 0);
        addView(leftButton);

        rightButton = new ImageView(getContext());
        rightButton.setBackgroundResource(R.drawable.gallery_kit_timeline_right);
        rightButton.setImageResource(R.drawable.gallery_kit_super_timeline_time_right_seek);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!touchBlocked && listener != null) {
                    listener.onRightSeek();
                }
            }
        });
        rightButton.setPadding(buttonPadding, 0, 0, 0);
        addView(rightButton);

        // The provider reads the typeface field each time it is called, so a later setTypeFace
        // reaches the time view without rebuilding it.
        timeView = new CurTimeView(getContext(), new TimeLineProvider() {
            @Override
            public Typeface getTypeface() {
                return typeface;
            }

            @Override
            public BaseSuperTimeLine.TimelineMode getState() {
                return null;
            }

            @Override
            public BitmapCache getBitmapCache() {
                return null;
            }
        });
        addView(timeView);
    }

    public void setTimeRange(long start, long end) {
        timeView.setTimes(start, end);
    }

    /** The current and total time shown by the time view (same as setTimeRange). */
    public void updateTime(long currentTime, long totalTime) {
        setTimeRange(currentTime, totalTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    public interface ButtonListener {
        void onAddClick();

        void onLeftSeek();

        void onRightSeek();
    }

    /**
     * Returns the screen coordinates of the add button's centre. Before layout, or when collapsed
     * to zero size, this is just its top-left corner.
     */
    public int[] getAddLocationForGuide() {
        int[] location = new int[2];
        addButton.getLocationOnScreen(location);
        int x = location[0] + addButton.getWidth() / 2;

        int y = location[1] + addButton.getHeight() / 2;

        return new int[]{x, y};
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Laying a child out at zero size hides it without changing its visibility.
        if (sortingValue != 0) {
            addButton.layout(0, 0, 0, 0);
            leftButton.layout(0, 0, 0, 0);
            rightButton.layout(0, 0, 0, 0);
            timeView.layout(0, 0, 0, 0);
        } else {
            if (state == BaseSuperTimeLine.TimelineMode.Clip) {
                // Right-aligned with a margin, at a fixed top offset. Example: width 1080px,
                // margin 21px, size 144px, top 147px gives left 915, right 1059, bottom 291.
                addButton.layout(getWidth() - addButtonMargin - addButtonSize, addButtonTop,
                        getWidth() - addButtonMargin, addButtonTop + addButtonSize);
            } else {
                addButton.layout(0, 0, 0, 0);
            }
            // The seek buttons sit in the top corners, and the time view spans the same top strip;
            // it was added last, so it draws over them.
            leftButton.layout(0, 0, buttonWidth, buttonHeight);
            rightButton.layout(getWidth() - buttonWidth, 0, getWidth(), buttonHeight);
            timeView.layout(0, 0, getWidth(), timeViewHeight);
        }
    }

    public void setIsTotalRed(boolean isTotalRed) {
        timeView.setIsTotalRed(isTotalRed);
    }

    /**
     * Only dims the button; clicks still reach the listener.
     */
    public void setLeftBtnDisable(boolean leftBtnDisable) {
        if (leftBtnDisable) {
            leftButton.setAlpha(0.3f);
        } else {
            leftButton.setAlpha(1f);
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setRightBtnDisable(boolean rightBtnDisable) {
        if (rightBtnDisable) {
            rightButton.setAlpha(0.3f);
        } else {
            rightButton.setAlpha(1f);
        }
    }

    public void setSortingValue(float sortingValue) {
        this.sortingValue = sortingValue;
    }

    public void setState(BaseSuperTimeLine.TimelineMode state) {
        this.state = state;
    }

    public void setTouchBlock(boolean touchBlocked) {
        this.touchBlocked = touchBlocked;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeface = typeFace;
    }
}
