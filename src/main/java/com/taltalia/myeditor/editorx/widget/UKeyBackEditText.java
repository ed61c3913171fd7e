/*
 * Edit text that notifies a listener when the back key is released while it has focus, before the
 * input method handles the key.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.appcompat.widget.AppCompatEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 处理返回事件Edit
 */
public class UKeyBackEditText extends AppCompatEditText {

    public UKeyBackEditText(Context context) {
        super(context);

    }

    public UKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UKeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key release fires the listener, so one press notifies once. The event still
        // goes on to super, so normal back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (keyBackListener != null) {
                keyBackListener.onKeyBack();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private KeyBackListener keyBackListener;

    public void setKeyBackListener(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public interface KeyBackListener {
        void onKeyBack();
    }
}
