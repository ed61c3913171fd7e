package com.taltalia.myeditor.module.widget.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Shows the views of a MarqueeAdapter one after another (3 s each, fading) and tells the
 * change listener which view is showing. V is the item view type, E the data type.
 */
public class MarqueeView<V extends View, E> extends ViewFlipper {

    public interface MarqueeChangeListener {
        void onMarqueeChanged(View itemView, int position);
    }

    private MarqueeChangeListener marqueeChangeListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setMarqueeChangeListener(MarqueeChangeListener listener) {
        this.marqueeChangeListener = listener;
    }

    /** Replaces the shown views by the adapter's; the first one shows at once. */
    public void setMarqueeFactory(MarqueeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (TextView view : adapter.createViews()) {
            addView(view);
        }
        notifyChanged();
    }

    @Override
    public void startFlipping() {
        // One item needs no flipping.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    @Override
    public void showNext() {
        super.showNext();
        notifyChanged();
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        notifyChanged();
    }

    private void notifyChanged() {
        if (marqueeChangeListener != null && getChildCount() > 0) {
            marqueeChangeListener.onMarqueeChanged(getCurrentView(), getDisplayedChild());
        }
    }
}
