package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.xyui.XYUiRotateTextView;

/**
 * The camera screens' rotating text view (labels that turn with the device): the same view as
 * xyui's XYUiRotateTextView (setDegree, setShadow ...), under the name the camera code uses.
 */
public class RotateTextView extends XYUiRotateTextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
