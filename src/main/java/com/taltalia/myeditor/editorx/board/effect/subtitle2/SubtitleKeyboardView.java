/*
 * A text-entry panel for subtitles. Each edit is forwarded to KeyboardCallback.onTextUpdated
 * unless setTextNotUpdateEffect suppresses it. When the context is a FragmentActivity, a
 * SoftKeyboardListener tracks the soft keyboard's height, saves it and tells the host. That height
 * sizes the host's keyboard spacer view before the keyboard is shown. Most public methods use the
 * host without a null check, so setHost or bindHost must come first.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.editorx.board.effect.EffectBehaviorLogger;
import com.taltalia.myeditor.editorx.util.DensityUtils;
import com.taltalia.myeditor.editorx.util.SoftKeyboardListener;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.galtafen.framework.timer.ClickBinder;

public class SubtitleKeyboardView extends FrameLayout {
    private EditText editText;

    private SubtitleViewHost host;
    private KeyboardCallback callback;
    private SoftKeyboardListener softKeyboardListener;
    private int keyboardHeight;
    private boolean needShowKey;
    private boolean updateEnabled = true;

    public SubtitleKeyboardView(Context context) {
        super(context);
        init(context);
    }

    public SubtitleKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitleKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Focusability is turned back on here because disableEditFocus turns off touch focus whenever
     * the keyboard shows or hides. After that, focus is requested and the input method is asked to
     * show, and a behaviour event is logged.
     */
    private void showSoftKeyboard() {
        if (editText == null) {
            return;
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
        EffectBehaviorLogger.recordSubtitleMainTabChange2("键盘");
    }

    /**
     * The field stays clickable but stops taking focus from touches until showSoftKeyboard runs
     * again.
     */
    private void disableEditFocus() {
        if (editText == null) {
            return;
        }

        editText.setClickable(true);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Has no effect when no callback is set.
     */
    final void onDoneClick(View view) {
        if (callback != null) {
            callback.onKeyboardDone();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.editorx_effect_subtitle_keyboard_view, this, true);
        editText = findViewById(R.id.et_edit);
        editText.setHint(getContext().getString(R.string.viva_subtitle_default_title));
        setBackgroundColor(0xFF202226);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // updateEnabled is false only while setTextNotUpdateEffect changes the text, so
                // those changes are not forwarded.
                if (callback != null && updateEnabled) {
                    callback.onTextUpdated(editable.toString(), false);
                }
            }
        });
        ClickBinder.bind(new SubtitleKeyboardClickListener(this), editText);
        // Starts from the height SoftKeyboardListener returns for a 280 dp value converted to
        // pixels, until a measured height arrives.
        keyboardHeight = SoftKeyboardListener.getKeyboardHeight(DimenUtils.dpToPixel(280));
        // With any other context no listener exists, so the height never updates from the
        // keyboard, and bind and onDestroy skip the listener.
        if (context instanceof FragmentActivity) {
            softKeyboardListener = new SoftKeyboardListener((FragmentActivity) context, new SoftKeyboardListener.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // The measured height replaces the current one and is saved for later
                    // instances.
                    keyboardHeight = height;
                    SoftKeyboardListener.saveKeyboardHeight(keyboardHeight);

                    disableEditFocus();
                    if (host != null) {
                        host.onKeyboardHeightChanged();
                    }
                }

                @Override
                public void onKeyboardHidden() {
                    disableEditFocus();
                }
            });
        }
    }

    public void setHost(SubtitleViewHost host) {
        this.host = host;
    }

    /** The host the op view binds (only a SubtitleViewHost is kept). */
    public void bindHost(Object host) {
        if (host instanceof SubtitleViewHost) {
            setHost((SubtitleViewHost) host);
        }
    }

    public void hideKeyboard() {
        editText.clearFocus();
        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(editText);
        host.getMiniMiniProgressBarHelper().setShow(true);
    }

    public void showKeyboard() {
        showSoftKeyboard();
        host.getMiniMiniProgressBarHelper().setShow(false);
    }

    /**
     * A height of zero or less leaves the spacer unchanged. The spacer's layout params must be
     * ConstraintLayout.LayoutParams, or the cast fails.
     */
    public void applyKeyboardSpace() {
        LogUtilsV2.d("SubtitleKeyboardView: initKey");
        if (keyboardHeight > 0) {
            View keyBoardSpaceView = host.getKeyBoardSpaceView();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) keyBoardSpaceView.getLayoutParams();
            layoutParams.height = keyboardHeight;
            keyBoardSpaceView.setLayoutParams(layoutParams);
            requestLayout();
        }
    }

    /**
     * Sizes the spacer like applyKeyboardSpace, then shows the keyboard.
     */
    public void onKeyboardShown() {
        if (keyboardHeight > 0) {
            View keyBoardSpaceView = host.getKeyBoardSpaceView();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) keyBoardSpaceView.getLayoutParams();
            layoutParams.height = keyboardHeight;
            keyBoardSpaceView.setLayoutParams(layoutParams);
            requestLayout();
        }
        this.showKeyboard();
    }

    public void bind(Object args) {
        if (softKeyboardListener != null) {
            softKeyboardListener.bindView(this);
        }
    }

    public String getText() {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Falls back to 280 dp when no height is known. If dip2px scales by 3, that gives 840 pixels.
     */
    public int getKeyboardHeight(Context context) {
        return keyboardHeight <= 0 ? DensityUtils.dip2px(context, 280) : keyboardHeight;
    }

    /**
     * hideKeyboard uses the host, so the host must still be set when this runs.
     */
    public void onDestroy() {
        hideKeyboard();

        if (softKeyboardListener != null) {
            softKeyboardListener.unBind();
        }
    }


    /**
     * Runs once per request: the flag is cleared after the panel is prepared, the spacer sized and
     * the keyboard shown.
     */
    public void onResume() {
        if (needShowKey) {
            host.prepareKeyboardPanel();
            applyKeyboardSpace();
            showKeyboard();
            needShowKey = false;
        }
    }

    public void setCallback(KeyboardCallback callback) {
        this.callback = callback;
    }

    public void setNeedShowkey(boolean needShowKey) {
        this.needShowKey = needShowKey;
    }

    /**
     * The default title is treated as empty text with the hint shown. The text is then fully
     * selected, so "Hello" selects 0 to 5. The change goes through the watcher and calls
     * onTextUpdated.
     */
    public void setText(String text) {
        if (getContext().getString(R.string.viva_subtitle_default_title).equals(text)) {
            editText.setHint(getContext().getString(R.string.viva_subtitle_default_title));
            editText.setText("");
        } else {
            editText.setText(text);
        }
        editText.setSelection(0, editText.getText().length());
    }

    /**
     * The flag is restored before setSelection, which does not change the text, so no update is
     * forwarded.
     */
    public void setTextNotUpdateEffect(String text) {
        updateEnabled = false;
        if (getContext().getString(R.string.viva_subtitle_default_title).equals(text)) {
            editText.setHint(getContext().getString(R.string.viva_subtitle_default_title));
            editText.setText("");
        } else {
            editText.setText(text);
        }
        updateEnabled = true;
        editText.setSelection(0, editText.getText().length());
    }

    /**
     * This class calls onTextUpdated only with enableEffect set to false.
     */
    public interface KeyboardCallback {
        void onTextUpdated(String text, boolean enableEffect);

        void onKeyboardDone();
    }
}
