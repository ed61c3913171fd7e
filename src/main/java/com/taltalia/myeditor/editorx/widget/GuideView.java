/*
 * Overlay that shows a guide step from an inflated layout with a background, a text and a close
 * control, and takes itself away on close or on an unhandled touch. init inflates the layout,
 * wires the close control, and prepares point, finger and scale views that stay invisible and are
 * not attached here. Closing tells the GuideListener which step was closed, hides the view,
 * releases the GuideAnimationHolder and detaches from the parent; the holder is also released when
 * the view leaves the window. Pixel sizes come from DisplayUtils.dpToPixelForApp.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.guide.GuideManager;
import com.taltalia.myeditor.editorx.controller.guide.GuideAnimationHolder;
import com.taltalia.myeditor.util2.DisplayUtils;

public class GuideView extends RelativeLayout {
    public static final String TAG = "GuideView";

    /**
     * Converted to pixels once, when the class is initialised.
     */
    private static final int SIZE_DP_16 = DisplayUtils.dpToPixelForApp(16);
    private static final int SIZE_DP_24 = DisplayUtils.dpToPixelForApp(24);
    private static final int SIZE_DP_12 = DisplayUtils.dpToPixelForApp(12);
    private static final int SIZE_DP_134 = DisplayUtils.dpToPixelForApp(134);
    private static final int SIZE_DP_6 = DisplayUtils.dpToPixelForApp(6);
    private static final int SIZE_DP_6_ALT = DisplayUtils.dpToPixelForApp(6);
    private static final int SIZE_DP_28 = DisplayUtils.dpToPixelForApp(28);
    private static final int SIZE_DP_12_ALT = DisplayUtils.dpToPixelForApp(12);
    private static final int SIZE_DP_0 = DisplayUtils.dpToPixelForApp(0);
    private static final int SIZE_DP_24_ALT = DisplayUtils.dpToPixelForApp(24);
    private static final int SIZE_DP_200 = DisplayUtils.dpToPixelForApp(200);

    private AppCompatImageView pointImage;
    private AppCompatImageView fingerImage;
    private AppCompatImageView scaleFirstImage;
    private AppCompatImageView scaleSecondImage;
    private AppCompatTextView textView;
    private ConstraintLayout bgLayout;
    private FrameLayout scaleLayout;
    private View closeView;
    private GuideAnimationHolder controller;
    /**
     * Per-instance pixel sizes, converted as each view is constructed.
     */
    private int fingerOffset = DisplayUtils.dpToPixelForApp(40);
    private int pointOffset = DisplayUtils.dpToPixelForApp(16);
    private int iconSize = DisplayUtils.dpToPixelForApp(24);
    private int strokeWidth = DisplayUtils.dpToPixelForApp(6);
    private int scaleWidth = DisplayUtils.dpToPixelForApp(134);
    /**
     * Step handed to onTargetClosed when the close control is tapped.
     */
    private GuideManager.GuideStep target;
    private GuideListener listener;

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * A view with no parent is only hidden, since there is nothing to remove it from.
     */
    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            setVisibility(GONE);
            return;
        }
        parent.removeView(this);
    }

    private void init(Context context) {
        controller = new GuideAnimationHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.editorx_layout_guide_view, this, true);
        bgLayout = view.findViewById(R.id.gv_bg_layout);
        textView = view.findViewById(R.id.gv_textview);
        closeView = view.findViewById(R.id.iv_close);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first, while the view is still visible and attached, before
                // hiding, release and removal.
                if (listener != null) {
                    listener.onTargetClosed(target);
                }
                setVisibility(GONE);
                controller.release();
                removeFromParent();
            }
        });
        // Inflated with no parent, so these views are not added to this layout here.
        pointImage = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.editorx_guide_point_img_view, null, false);
        fingerImage = (AppCompatImageView) LayoutInflater.from(context).inflate(R.layout.editorx_guide_finger_img_view, null, false);
        scaleLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.editorx_guide_scale_layout, null, false);
        scaleFirstImage = scaleLayout.findViewById(R.id.gv_scale_first_img);
        scaleSecondImage = scaleLayout.findViewById(R.id.gv_scale_second_img);
        pointImage.setVisibility(INVISIBLE);
        fingerImage.setVisibility(View.INVISIBLE);
        scaleLayout.setVisibility(View.INVISIBLE);
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children such as the close control get the event first; if none handles it, a down hides
        // the view and releases the animation holder, and an up removes it from its parent.
        // Returning true in every case consumes the event, so it is not passed on to views behind
        // the overlay.
        if(super.dispatchTouchEvent(event)) {
            return true;
        }

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            setVisibility(GONE);
            controller.release();
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            removeFromParent();
        }

        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also runs after removeFromParent detaches the view, so release can be called more than
        // once for one view.
        if (controller != null) {
            controller.release();
        }
    }


    public enum Corner {
        LT, LB, RT, RB
    }

    public enum TouchType {
        CLICK, MOVE, SCALE
    }

    /**
     * Notified only from the close control, not from the touch dismissal in dispatchTouchEvent.
     */
    public interface GuideListener {
        void onTargetClosed(GuideManager.GuideStep target);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }
}
