/*
 * Draws a horizontal row of star ImageViews showing a rating and, when enabled, lets the user
 * change it by dragging or tapping. The constructor reads star count, rating, step size, minimum
 * and drawables from XML attributes, fills in defaults, builds one ImageView per star tagged with
 * its 1-based index, then applies the initial rating. Touches go from onTouchEvent to
 * handleTouchMove or handleTouchUp, which map the x position onto a star and call setRating;
 * setRating caps the value, redraws the stars and notifies the listener. Each star shows only a
 * filled or an empty image.
 */
package com.taltalia.myeditor.common.ui.custom;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.utils.IdCodec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RatingBarView extends LinearLayout {
    private Drawable emptyDrawable;
    private Drawable fillDrawable;
    /**
     * Rating applied when a drag goes left of the threshold computed in handleTouchMove; 0 unless
     * set in XML.
     */
    private float minStar;

    private float rating;
    private int starCount;

    /**
     * Pixel gap placed to the left of every star after the first.
     */
    private int starMargin = DisplayUtils.dpToPixelForApp(10);
    private float stepSize;
    private OnStarChangedListener starChangedListener;
    private List<ImageView> starViews;
    /**
     * Rating captured on ACTION_DOWN and compared on ACTION_UP to spot a tap on the value already
     * set.
     */
    private float pressedRating = 0.0f;

    private DecimalFormat decimalFormat;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        starCount = a.getInt(R.styleable.RatingBarView_starNums, 0);
        rating = a.getFloat(R.styleable.RatingBarView_starRating, 0f);
        stepSize = a.getFloat(R.styleable.RatingBarView_stepSize, 0f);
        minStar = a.getFloat(R.styleable.RatingBarView_minStar, 0f);
        emptyDrawable = a.getDrawable(R.styleable.RatingBarView_emptyDrawable);
        fillDrawable = a.getDrawable(R.styleable.RatingBarView_fillDrawable);
        a.recycle();

        // Defaults must come before the views are built, because createStarViews sizes its loop by
        // starCount.
        initDefaults();
        createStarViews();
        setRating(rating);
    }

    /**
     * Strict bounds: an x exactly on an edge or in the margin between stars matches no star.
     */
    private boolean isWithinView(ImageView view, float x) {
        return x > view.getLeft() && x < view.getRight();
    }

    /**
     * Turns the touch offset inside one star into a rating: the fraction across the star, kept to
     * two decimals, is snapped to the nearest step and added to the star's index minus one.
     * Example with stepSize 0.5 on star 3, 40 px wide, touched 10 px in: 0.25 / 0.5 = 0.5 rounds
     * to 1, giving 3 - (1 - 0.5) = 2.5.
     */
    private float calculateRating(ImageView view, float stepSize, float x) {
        DecimalFormat df = getDecimalFormat();
        float newRating = IdCodec.parseFloat(df.format((x - view.getLeft()) / view.getWidth()));
        newRating = Math.round(newRating / stepSize);
        newRating = ((Integer) view.getTag()) - (1 - newRating * stepSize);
        return IdCodec.parseFloat(df.format(newRating));
    }

    /**
     * The 1-based index stored as each star's tag is read back by calculateRating, handleTouchUp
     * and updateStarImages; every star starts with the empty image.
     */
    private void createStarViews() {
        starViews = new ArrayList<ImageView>(starCount);
        if (starCount > 0) {
            for (int i = 1; i <= starCount; i++) {
                LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ImageView iv = new ImageView(getContext());
                iv.setTag(i);
                iv.setImageResource(R.drawable.app_dialog_rating_unstar_bg);

                if (i > 1) {
                    imageParams.leftMargin = starMargin;
                }

                addView(iv, imageParams);
                starViews.add(iv);
            }
        }
    }

    /**
     * A missing or non-positive starNums becomes 5, and stepSize is clamped to 0.1..1, so an unset
     * stepSize of 0 becomes 0.1.
     */
    private void initDefaults() {
        if (starCount <= 0) {
            starCount = 5;
        }

        if (emptyDrawable == null || fillDrawable == null) {
            emptyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.app_dialog_rating_unstar_bg);
        }

        if (stepSize > 1)
            stepSize = 1;

        if (stepSize < .1f)
            stepSize = .1f;
    }

    private boolean canClearRating() {
        return false;
    }

    /**
     * A star is filled when its index is at most the rating rounded up; a rating of 2.3 fills
     * stars 1 to 3.
     */
    private void updateStarImages(float rating) {
        for (ImageView iv : starViews) {
            iv.setImageResource(((int) iv.getTag()) > (int) Math.ceil(rating) ? R.drawable.app_dialog_rating_unstar_bg : R.drawable.app_dialog_rating_star_bg);
        }
    }

    /**
     * The star under x gives the new rating: its whole index when stepSize is 1, otherwise the
     * stepped fraction. Because canClearRating returns false, tapping the value already set on
     * press lowers it by one, so star 3 tapped at rating 3 gives 2. A lift in a gap between stars
     * changes nothing.
     */
    private void handleTouchUp(float x) {
        for (ImageView iv : starViews) {
            if (isWithinView(iv, x)) {
                float newRating;
                if (stepSize == 1f) {
                    newRating = (Integer) iv.getTag();
                } else {
                    newRating = calculateRating(iv, stepSize, x);
                }

                if (pressedRating == newRating && canClearRating()) {
                    newRating = minStar;
                } else if (pressedRating == newRating) {
                    newRating -= 1;
                }

                setRating(newRating);
                break;
            }
        }
    }

    /**
     * While dragging, an x left of minStar star widths plus a tenth of a star resets the rating to
     * minStar; with minStar 0 and 40 px stars that threshold is 4 px. Otherwise the star under x
     * yields a stepped rating, applied only when it differs.
     */
    private void handleTouchMove(float x) {
        for (ImageView iv : starViews) {
            float padding = iv.getWidth() / 10.0f;
            final float starPadding = minStar * iv.getWidth() + padding;
            if (x < starPadding) {
                setRating(minStar);
                break;
            } else if (isWithinView(iv, x)) {
                float newRating = calculateRating(iv, stepSize, x);
                if (rating != newRating) {
                    setRating(newRating);
                }
            }
        }
    }

    /**
     * Built lazily with '.' as the separator and at most two fraction digits, so the strings it
     * produces do not depend on the device locale.
     */
    public DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            DecimalFormatSymbols anotherSymbol = new DecimalFormatSymbols(Locale.ENGLISH);
            anotherSymbol.setDecimalSeparator('.');
            decimalFormat = new DecimalFormat("#.##", anotherSymbol);
        }
        return decimalFormat;
    }

    public float getRating() {
        return rating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims every touch, so child stars never get events and all input reaches onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still consumes touches but ignores them.
        if (!isEnabled()) {
            return true;
        }

        final float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedRating = rating;
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouchMove(x);
                break;
            case MotionEvent.ACTION_UP:
                handleTouchUp(x);
                break;
        }

        // Keeps ancestors such as scroll containers from taking over the gesture partway through a
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public void setOnStarChangedListener(OnStarChangedListener listener) {
        starChangedListener = listener;
    }

    /**
     * Caps at starCount but sets no lower bound, so a tap-lowered value of 0 or below is stored as
     * is; the listener fires on each call once set.
     */
    public void setRating(float value) {
        if (value > starCount) {
            value = starCount;
        }

        rating = value;
        updateStarImages(rating);
        if (starChangedListener != null) {
            starChangedListener.onStarChanged(rating);
        }
    }

    /**
     * Zero is accepted and leaves no stars, and negatives are ignored; the rating is neither
     * re-capped nor redrawn, so new stars stay empty until the next setRating.
     */
    public void setmNumStar(int num) {
        if (num < 0) {
            return;
        }

        starCount = num;
        starViews.clear();
        removeAllViews();
        createStarViews();
    }

    public interface OnStarChangedListener {
        void onStarChanged(float value);
    }
}
