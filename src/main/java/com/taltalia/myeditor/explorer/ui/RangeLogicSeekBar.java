/*
 * Integer RangeSeekBarV4 in which every constructor calls setRange(0, 100) right after the base
 * constructor, so instances inflated from XML and instances built in code start with the same 0 to
 * 100 bounds.
 */
package com.taltalia.myeditor.explorer.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.xyui.audiowave.RangeSeekBarV4;

public class RangeLogicSeekBar extends RangeSeekBarV4<Integer> {

    public RangeLogicSeekBar(Context context) {
        super(context);
        setRange(0, 100);
    }

    public RangeLogicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(0, 100);
    }

    public RangeLogicSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRange(0, 100);
    }
}
