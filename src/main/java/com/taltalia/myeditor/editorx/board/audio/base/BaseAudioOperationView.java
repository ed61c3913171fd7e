/*
 * Abstract LinearLayout base with no behaviour of its own: its three constructors only forward to
 * the matching LinearLayout constructors, so subclasses can be built in code or inflated from XML.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseAudioOperationView extends LinearLayout {
    public BaseAudioOperationView(Context context) {
        super(context);
    }

    public BaseAudioOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAudioOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
