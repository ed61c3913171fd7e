/*
 * An overlay view group that hosts the timeline's floating controls: a play/pause button, an add
 * button, left and right seek buttons, and a CurTimeView strip showing current and total time. The
 * state lives in a StateObserver delegate, so each setState switches which buttons are visible and
 * forwards the state to the time view. onLayout places the children from the same state and from
 * sortingValue. Taps reach the ControlListener only while touchBlock is false and a listener is
 * set. The fixed offsets are converted from dp to pixels once, when the view is created.
 */
package com.taltalia.myeditor.supertimeline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaldeno.support.ktx.DisplayKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
public final class SuperTimeLineFloat extends ViewGroup {

    /**
     * Created in the constructor as a StateObserver starting at Clip; it is read and written only
     * through getState and setState.
     */
    private final kotlin.properties.ReadWriteProperty stateDelegate;
    /**
     * The time view's provider reads this field on every getTypeface call, so it always returns
     * the latest font.
     */
    private Typeface typeface = Typeface.DEFAULT;
    private ControlListener listener;
    private CurTimeView curTimeView;
    private ImageView playControlImageView, leftImageView, rightImageView, addImageView;
    /**
     * Any non-zero value makes onLayout collapse every child to an empty rect; only exactly 0.0
     * lays the children out normally.
     */
    private float sortingValue;
    /**
     * When true, the four click listeners drop taps; the buttons still receive them and still
     * draw.
     */
    private boolean touchBlock;
    /**
     * The play control is 48x60 dp, shifted 1 dp past the left edge and 43 dp down. The add button
     * is a 48 dp square, 7 dp in from the right edge and 49 dp down.
     */
    private final int playControlWidth = DisplayKt.dpToPx(48.0F);
    private final int playControlHeight = DisplayKt.dpToPx(60.0F);
    private final int playControlLeft = -DisplayKt.dpToPx(1.0F);
    private final int playControlTop = DisplayKt.dpToPx(43.0F);
    private final int addButtonSize = DisplayKt.dpToPx(48.0F);
    private final int addButtonRightMargin = DisplayKt.dpToPx(7.0F);
    private final int addButtonTop = DisplayKt.dpToPx(49.0F);
    /**
     * Sizes of the seek boxes and of the time strip, used at each layout. bitmapMargin is applied
     * as button padding only once, in the constructor.
     */
    private int boxWidth = DisplayKt.dpToPx(32.0F);
    private int boxHeight = DisplayKt.dpToPx(16.0F);
    private int bitmapMargin = DisplayKt.dpToPx(8.0F);
    private int timeHeight = DisplayKt.dpToPx(16.0F);
    // Metadata of the delegated "state" property
    static final KProperty[] stateProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(
                    SuperTimeLineFloat.class, "state",
                    "getState()Lcom/taltalia/myeditor/supertimeline/view/BaseSuperTimeLine$State;",
                    0
            ))
    };

    /**
     * Set through setListener. Each method is invoked from the matching button's click listener,
     * on the UI thread, and only while touchBlock is false.
     */
    public interface ControlListener {
        void onPlayControlClick();

        void onAddClick();

        void onLeftClick();

        void onRightClick();
    }

    public SuperTimeLineFloat(Context context) {
        this(context, null);
    }

    /**
     * Has no effect if the time view has been replaced with null through setCurTimeView.
     */
    public final void setTime(long current, long total){
        if (curTimeView != null){
            curTimeView.updateTime(current, total);
        }
    }

    public SuperTimeLineFloat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the five children in a fixed order: play, add, left, right, time. addView order is
     * also drawing order, so the time strip is drawn over the seek boxes it overlaps.
     */
    public SuperTimeLineFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        kotlin.properties.Delegates propertyDelegates = kotlin.properties.Delegates.INSTANCE;
        BaseSuperTimeLine.TimelineState initialState = BaseSuperTimeLine.TimelineState.Clip;
        // Starts in Clip. Because afterChange is not run for the initial value, the visibilities
        // set below (play hidden, the others visible by default) stand in for it.
        this.stateDelegate = (kotlin.properties.ReadWriteProperty) (new StateObserver(initialState, initialState, this));
        this.playControlImageView = new ImageView(context);
        ImageView imageView = this.playControlImageView;
        // Hidden to match the initial Clip state, in which afterChange would also hide the play
        // control.
        imageView.setVisibility(View.GONE);
        imageView = this.playControlImageView;
        if (imageView != null) {
            imageView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.veds_color_bg_black_1));
        }
        imageView = this.playControlImageView;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.res_play1);
        }
        imageView = this.playControlImageView;
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The tap is dropped while touchBlock is set or when no listener has been
                    // registered; the other three buttons follow the same rule.
                    if (!SuperTimeLineFloat.this.touchBlock
                            && SuperTimeLineFloat.this.listener != null) {
                        ControlListener controlListener = SuperTimeLineFloat.this.listener;
                        Intrinsics.checkNotNull(controlListener);
                        controlListener.onPlayControlClick();
                    }

                }
            });
        }
        this.addView((View) this.playControlImageView);
        this.addImageView = new ImageView(context);
        imageView = this.addImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setImageResource(R.drawable.super_timeline_add_n);
        imageView = this.addImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (!SuperTimeLineFloat.this.touchBlock
                        && SuperTimeLineFloat.this.listener != null) {
                    ControlListener controlListener = SuperTimeLineFloat.this.listener;
                    Intrinsics.checkNotNull(controlListener);
                    controlListener.onAddClick();
                }

            }
        });
        this.addView((View) this.addImageView);
        this.leftImageView = new ImageView(context);
        imageView = this.leftImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setBackgroundResource(R.drawable.timeline_left);
        imageView = this.leftImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setImageResource(R.drawable.super_timeline_time_left_seek);
        imageView = this.leftImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (!SuperTimeLineFloat.this.touchBlock
                        && SuperTimeLineFloat.this.listener != null) {
                    ControlListener controlListener = SuperTimeLineFloat.this.listener;
                    Intrinsics.checkNotNull(controlListener);
                    controlListener.onLeftClick();
                }

            }
        });
        imageView = this.leftImageView;
        Intrinsics.checkNotNull(imageView);
        // Right padding of bitmapMargin pushes the icon toward the left inside its box; the right
        // button mirrors this with left padding.
        imageView.setPadding(0, 0, this.bitmapMargin, 0);
        this.addView((View) this.leftImageView);
        this.rightImageView = new ImageView(context);
        imageView = this.rightImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setBackgroundResource(R.drawable.timeline_right);
        imageView = this.rightImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setImageResource(R.drawable.super_timeline_time_right_seek);
        imageView = this.rightImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (!SuperTimeLineFloat.this.touchBlock
                        && SuperTimeLineFloat.this.listener != null) {
                    ControlListener controlListener = SuperTimeLineFloat.this.listener;
                    Intrinsics.checkNotNull(controlListener);
                    controlListener.onRightClick();
                }

            }
        });
        imageView = this.rightImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.setPadding(this.bitmapMargin, 0, 0, 0);
        this.addView((View) this.rightImageView);
        // Only getTypeface and isSelectable return values. getTimeLineData, getThumbnailInfo and
        // getState throw NullPointerException from checkNotNull(null) if they are called, so this
        // time view can rely only on the first two.
        this.curTimeView = new CurTimeView(context, (CurTimeViewProvider) (new CurTimeViewProvider() {
            @Override
            public BitmapCache getTimeLineData() {
                Intrinsics.checkNotNull(null);
                return null;
            }

            @Override
            public ThumbnailManager getThumbnailInfo() {
                Intrinsics.checkNotNull(null);
                return null;
            }

            @Override
            public Typeface getTypeface() {
                Typeface currentTypeface = SuperTimeLineFloat.this.typeface;
                Intrinsics.checkNotNullExpressionValue(currentTypeface, "typeface");
                return currentTypeface;
            }

            @Override
            public BaseSuperTimeLine.TimelineState getState() {
                Intrinsics.checkNotNull(null);
                return null;
            }

            @Override
            public boolean isSelectable() {
                return true;
            }
        }));
        this.addView((View) this.curTimeView);
    }

    /**
     * Bounds are computed in this view's own coordinates from getWidth(); the left, top, right and
     * bottom arguments are not read. Throws NullPointerException if any of the five children has
     * been set to null.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ImageView imageView;
        CurTimeView timeView;
        // While sorting, all controls are collapsed
        if (this.sortingValue != 0.0F) {
            // Zero-size bounds mean the child draws nothing and its empty rect receives no
            // touches.
            imageView = this.playControlImageView;
            Intrinsics.checkNotNull(imageView);
            imageView.layout(0, 0, 0, 0);
            imageView = this.addImageView;
            Intrinsics.checkNotNull(imageView);
            imageView.layout(0, 0, 0, 0);
            imageView = this.leftImageView;
            Intrinsics.checkNotNull(imageView);
            imageView.layout(0, 0, 0, 0);
            imageView = this.rightImageView;
            Intrinsics.checkNotNull(imageView);
            imageView.layout(0, 0, 0, 0);
            timeView = this.curTimeView;
            Intrinsics.checkNotNull(timeView);
            timeView.layout(0, 0, 0, 0);
        } else {
            // Play and add get real bounds only in Clip and FBClip; in any other state they
            // collapse, while the seek boxes and time strip are still laid out. Within those two
            // states, the visibility set by StateObserver picks which one shows: FBClip shows
            // play, Clip shows add.
            if (this.getState() != BaseSuperTimeLine.TimelineState.Clip && this.getState() != BaseSuperTimeLine.TimelineState.FBClip) {
                imageView = this.playControlImageView;
                Intrinsics.checkNotNull(imageView);
                imageView.layout(0, 0, 0, 0);
                imageView = this.addImageView;
                Intrinsics.checkNotNull(imageView);
                imageView.layout(0, 0, 0, 0);
            } else {
                imageView = this.playControlImageView;
                Intrinsics.checkNotNull(imageView);
                imageView.layout(this.playControlLeft, this.playControlTop, this.playControlLeft + this.playControlWidth, this.playControlTop + this.playControlHeight);
                imageView = this.addImageView;
                Intrinsics.checkNotNull(imageView);
                // Worked example at density 3 with width 1080 px: the add button spans x 915 to
                // 1059 and y 147 to 291. The play control spans x -3 to 141 and y 129 to 309.
                imageView.layout(this.getWidth() - this.addButtonRightMargin - this.addButtonSize, this.addButtonTop, this.getWidth() - this.addButtonRightMargin, this.addButtonTop + this.addButtonSize);
            }

            imageView = this.leftImageView;
            Intrinsics.checkNotNull(imageView);
            imageView.layout(0, 0, this.boxWidth, this.boxHeight);
            imageView = this.rightImageView;
            Intrinsics.checkNotNull(imageView);
            // The right box is pinned to the right edge. With width 1080 and boxWidth 96 px (32 dp
            // at density 3), it spans x 984 to 1080.
            imageView.layout(this.getWidth() - this.boxWidth, 0, this.getWidth(), this.boxHeight);
            timeView = this.curTimeView;
            Intrinsics.checkNotNull(timeView);
            // The time strip spans the full width and, at the default 16 dp, the same rows as both
            // seek boxes.
            timeView.layout(0, 0, this.getWidth(), this.timeHeight);
        }
    }

    public final BaseSuperTimeLine.TimelineState getState() {
        // Returns the last value stored through setState, or Clip if setState has never been
        // called.
        return (BaseSuperTimeLine.TimelineState) this.stateDelegate.getValue(this, stateProperties[0]);
    }

    /**
     * Rejects null, then stores the value through the delegate, whose afterChange updates button
     * visibility and the time view right away. Play and add bounds also depend on state, so they
     * follow at the next layout pass.
     */
    public final void setState(BaseSuperTimeLine.TimelineState value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.stateDelegate.setValue(this, stateProperties[0], value);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.dispatchDraw(canvas);
    }

    protected final float getSortingValue() {
        return this.sortingValue;
    }

    /**
     * Does not request layout itself, so collapsing or restoring the children shows only after the
     * next layout pass.
     */
    protected final void setSortingValue(float sortingValue) {
        this.sortingValue = sortingValue;
    }


    /**
     * Returns the add button's centre in screen pixels. For example, a top-left at (915, 400) with
     * a 144 px size gives (987, 472). While the button is collapsed to zero size, the result is
     * just its on-screen origin.
     */
    public final int[] getAddLocationForGuide() {
        int[] location = new int[2];
        ImageView imageView = this.addImageView;
        Intrinsics.checkNotNull(imageView);
        imageView.getLocationOnScreen(location);
        imageView = this.addImageView;
        Intrinsics.checkNotNull(imageView);
        location[0] += imageView.getWidth() / 2;
        imageView = this.addImageView;
        Intrinsics.checkNotNull(imageView);
        location[1] += imageView.getHeight() / 2;
        return new int[]{location[0], location[1]};
    }

    /**
     * Only swaps the play control's icon: pause while playing, play otherwise. Visibility and
     * click handling are not touched.
     */
    public final void setPlayerIsPlay(boolean isPlayer) {
        ImageView imageView;
        if (isPlayer) {
            imageView = this.playControlImageView;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.res_pause1);
            }
        } else {
            imageView = this.playControlImageView;
            if (imageView != null) {
                imageView.setImageResource(R.drawable.res_play1);
            }
        }

    }

    /**
     * Applies to all four click listeners; layout and drawing are unaffected.
     */
    public final void setTouchBlock(boolean touchBlock) {
        this.touchBlock = touchBlock;
    }

    /**
     * Only sets opacity, to 0.3 or 1.0. The button still takes taps and still reports onLeftClick.
     */
    public final void setLeftBtnDisable(boolean isDisable) {
        float alpha;
        ImageView imageView;
        if (isDisable) {
            imageView = this.leftImageView;
            Intrinsics.checkNotNull(imageView);
            alpha = 0.3f;
        } else {
            imageView = this.leftImageView;
            Intrinsics.checkNotNull(imageView);
            alpha = 1.0f;
        }
        imageView.setAlpha(alpha);
    }

    /**
     * Mirrors setLeftBtnDisable for the right seek button.
     */
    public final void setRightBtnDisable(boolean isDisable) {
        float alpha;
        ImageView imageView;
        if (isDisable) {
            imageView = this.rightImageView;
            Intrinsics.checkNotNull(imageView);
            alpha = 0.3f;
        } else {
            imageView = this.rightImageView;
            Intrinsics.checkNotNull(imageView);
            alpha = 1.0f;
        }
        imageView.setAlpha(alpha);
    }

    /**
     * Forwarded to the time view; skipped if it has been set to null.
     */
    public final void setIsTotalRed(boolean isTotalRed) {
        CurTimeView timeView = this.curTimeView;
        if (timeView != null) {
            timeView.setIsTotalRed(isTotalRed);
        }
    }

    /**
     * Non-null setter used by SuperTimeLineGroup. No redraw is requested here, so the time view
     * gets the font the next time its provider is asked.
     */
    public final void setTypeFace(Typeface font) {
        Intrinsics.checkNotNullParameter(font, "font");
        this.typeface = font;
    }

    public final void setListener(ControlListener listener) {
        this.listener = listener;
    }

    protected final Typeface getTypeface() {
        return this.typeface;
    }

    /**
     * Accepts null, but the provider's getTypeface then throws from checkNotNullExpressionValue
     * when the time view asks for the font.
     */
    protected final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Swapping a control here does not add the new view as a child or move any click listener onto
     * it. StateObserver skips null controls, while onLayout throws on them.
     */
    protected final void setPlayControlImageView(ImageView playControlImageView) {
        this.playControlImageView = playControlImageView;
    }

    protected final ImageView getPlayControlImageView() {
        return this.playControlImageView;
    }

    protected final ImageView getLeftImageView() {
        return this.leftImageView;
    }

    protected final void setLeftImageView(ImageView leftImageView) {
        this.leftImageView = leftImageView;
    }

    protected final ImageView getRightImageView() {
        return this.rightImageView;
    }

    protected final void setRightImageView(ImageView rightImageView) {
        this.rightImageView = rightImageView;
    }

    protected final ImageView getAddImageView() {
        return this.addImageView;
    }

    protected final void setAddImageView(ImageView addImageView) {
        this.addImageView = addImageView;
    }

    protected final CurTimeView getCurTimeView() {
        return this.curTimeView;
    }

    protected final void setCurTimeView(CurTimeView curTimeView) {
        this.curTimeView = curTimeView;
    }

    public final int getBitmapMargin() {
        return this.bitmapMargin;
    }

    /**
     * Changes only the stored value; the padding already applied to the seek buttons stays as it
     * was.
     */
    public final void setBitmapMargin(int bitmapMargin) {
        this.bitmapMargin = bitmapMargin;
    }

    public final int getBoxWidth() {
        return this.boxWidth;
    }

    /**
     * The new box size is used at the next layout; no layout is requested here, which also holds
     * for setBoxHeight and setTimeHeight.
     */
    public final void setBoxWidth(int boxWidth) {
        this.boxWidth = boxWidth;
    }

    public final int getBoxHeight() {
        return this.boxHeight;
    }

    public final void setBoxHeight(int boxHeight) {
        this.boxHeight = boxHeight;
    }

    public final int getTimeHeight() {
        return this.timeHeight;
    }

    public final void setTimeHeight(int timeHeight) {
        this.timeHeight = timeHeight;
    }
}
