package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.camera.listener.BooleanChangeListener;

/**
 * The "delete last clip" button of the camera screen: the first tap arms it (the last clip is
 * marked), a tap while armed confirms the delete. The listener hears each tap with whether it
 * confirmed (true) or armed (false).
 */
public class BackDeleteTextButton extends TextView {
    private boolean deleteEnabled;
    private BooleanChangeListener listener;

    public BackDeleteTextButton(Context context) {
        super(context);
        init();
    }

    public BackDeleteTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFlagChanged(deleteEnabled);
                }
            }
        });
    }

    public void setDeleteSwitchClickListener(BooleanChangeListener listener) {
        this.listener = listener;
    }

    /** Armed (the last clip is marked for deleting) or not. */
    public void setDeleteEnable(boolean enable) {
        deleteEnabled = enable;
        setSelected(enable);
    }

    public void resetState() {
        setDeleteEnable(false);
    }
}
