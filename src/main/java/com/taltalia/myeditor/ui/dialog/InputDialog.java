/*
 * Stores the text, listener and line mode at construction, but builds the edit box and both
 * buttons only in onCreate. For that reason, button labels must be set before the first show. Both
 * buttons end in finishWith, which dismisses the dialog and then passes the same which and text to
 * all three listener methods in turn. OK consults the validator at click time, so a refusal simply
 * keeps the dialog open with the typed text.
 */
package com.taltalia.myeditor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Text input dialog: an edit box holding the current text and two buttons. OK (which = 1) hands
 * the text to the listener, unless the validator refuses it (the dialog then stays open); cancel
 * (which = 0) hands back the unchanged text. Either closes the dialog.
 */
public class InputDialog extends Dialog {

    /** Result of the dialog. Callers implement different names, so each has an empty default. */
    public interface OnInputListener {
        /**
         * All three result methods are called for every result, so an implementer overrides just
         * the one it uses; overriding two would hear the same result twice.
         */
        default void onResult(int which, CharSequence text) {
        }

        default void onTextConfirmed(int which, CharSequence text) {
        }

        default void onInputResult(int which, CharSequence text) {
        }
    }

    public interface TextValidator {
        boolean validate(String text);
    }

    /**
     * Never null: a null constructor text becomes an empty string, and that is what cancel
     * reports.
     */
    private final CharSequence initialText;
    private final OnInputListener listener;
    private final boolean singleLine;
    private TextValidator textValidator;
    private int cancelTextRes = android.R.string.cancel;
    private int okTextRes = android.R.string.ok;
    private EditText editText;

    public InputDialog(Context context, String text, OnInputListener listener, boolean singleLine) {
        super(context);
        this.initialText = text == null ? "" : text;
        this.listener = listener;
        this.singleLine = singleLine;
    }

    /**
     * The ids are read only in onCreate, which runs on the first show, so calling this afterwards
     * does not change the shown labels.
     */
    public void setButtons(int cancelRes, int okRes) {
        this.cancelTextRes = cancelRes;
        this.okTextRes = okRes;
    }

    public void setButtonTexts(int cancelRes, int okRes) {
        setButtons(cancelRes, okRes);
    }

    /**
     * Read on each OK click, so it can be set or replaced at any time, even while the dialog is
     * showing; null accepts every text.
     */
    public void setTextValidator(TextValidator validator) {
        this.textValidator = validator;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        editText = new EditText(context);
        editText.setText(initialText);
        // Puts the cursor after the last character, e.g. at 5 for "hello", so typing appends.
        editText.setSelection(editText.getText().length());
        if (singleLine) {
            editText.setSingleLine(true);
        } else {
            // Multi-line mode allows line breaks; single-line mode keeps the box to one line.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(cancelTextRes);
        // Cancel reports the original text, not what was typed.
        cancel.setOnClickListener(v -> finishWith(0, initialText));
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText(okTextRes);
        ok.setOnClickListener(v -> {
            String text = editText.getText().toString();
            // A refused text returns without dismissing, so the user can correct it; nothing else
            // is shown to them here.
            if (textValidator != null && !textValidator.validate(text)) {
                return;
            }
            finishWith(1, text);
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        // Asks for the soft keyboard to appear with the dialog; getWindow() may return null, hence
        // the check.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void finishWith(int which, CharSequence text) {
        // Dismissing before the callbacks means a listener that shows another dialog does so after
        // this one has closed.
        dismiss();
        if (listener != null) {
            listener.onResult(which, text);
            listener.onTextConfirmed(which, text);
            listener.onInputResult(which, text);
        }
    }
}
