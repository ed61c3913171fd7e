/*
 * Combines an icon button with a ParamAdjustBar from an inflated layout and forwards the bar's
 * values to one OnParamChangeListener, marking whether the user is still dragging. The reference
 * value read from XML sets both the bar's fill style and the default progress. The icon shows as
 * selected whenever progress differs from that default, and tapping it resets the value to the
 * default.
 */
package com.taltalia.myeditor.editor.clipedit.paramadjust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

/**
 * 参数调整view, 包含了对应的一个描述view 和 参数滑动条 view
 * 范围是 [0,100] 滑动条中间处为50
 **/

public class ParamAdjustView extends RelativeLayout {

    private ImageButton iconButton;
    private ParamAdjustBar adjustBar;
    private int referenceValue;
    private int defaultProgress;
    /**
     * Relays bar events after refreshing the icon; isDraging is true for moves and false once the
     * drag ends.
     */
    private ParamAdjustBar.OnAdjustListener barListener = new ParamAdjustBar.OnAdjustListener() {
        @Override
        public void onProgressChanged(int progress) {
            updateIconState(progress);
            if (listener != null) {
                listener.onParamChanged(ParamAdjustView.this, progress, true);
            }
        }

        @Override
        public void onProgressEnded(int progress) {
            updateIconState(progress);
            if (listener != null) {
                listener.onParamChanged(ParamAdjustView.this, progress, false);
            }
        }
    };
    private Context mContext;
    private OnParamChangeListener listener;

    public ParamAdjustView(Context context) {
        this(context, null);
    }

    public ParamAdjustView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParamAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes the reference and default stay 0, which makes the bar fill from its
        // left end.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ParamAdjustView);
            referenceValue = a.getInteger(R.styleable.ParamAdjustView_referenceFValue, 50);
            defaultProgress = referenceValue;
            a.recycle();
        }
        mContext = context;
        initUI();
    }

    /**
     * The inflated layout must contain param_adjustbar and imgview_icon; both are looked up here
     * and used by the other methods.
     */
    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.editor_param_adjust_item_layout, this, true);

        adjustBar = findViewById(R.id.param_adjustbar);
        adjustBar.setAdjustBarListener(barListener);
        adjustBar.setReferenceF(referenceValue);
        iconButton = findViewById(R.id.imgview_icon);
        iconButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Tapping does nothing without a listener or when the bar is already at the
                    // default; otherwise it resets the bar and reports the value as a finished
                    // change.
                    if (adjustBar.getProgress() == defaultProgress) {
                        return;
                    }
                    setProgress(defaultProgress);
                    listener.onParamChanged(ParamAdjustView.this, defaultProgress, false);
                }
            }
        });
    }

    private void updateIconState(int progress) {
        iconButton.setSelected(progress != defaultProgress);
    }

    public int getViewReferenceF() {
        return referenceValue;
    }

    public void setClipParamAdjustListener(OnParamChangeListener listener) {
        this.listener = listener;
    }

    public void setIconResource(int resId) {
        iconButton.setImageResource(resId);
    }

    /**
     * Sets the value from code: refreshes the icon and redraws the bar but, unlike a drag, does
     * not call the listener.
     */
    public void setProgress(int progress) {
        updateIconState(progress);
        adjustBar.setProgress(progress);
        adjustBar.invalidate();
    }

    public interface OnParamChangeListener {
        void onParamChanged(ParamAdjustView view, int value, boolean isDraging);
    }
}
