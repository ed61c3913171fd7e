package com.taltalia.myeditor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog made of an optional title, the subclass's content view (content.view) and one button.
 * Subclasses set content.view in their constructor and may change the title and the button text
 * (a String or a string resource id) before or after showing. The button carries
 * DialogActions.DialogAction.POSITIVE as its tag and is handed to onClick(View); the default
 * onClick just dismisses the dialog.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    /** What the dialog shows; subclasses fill it. */
    protected static class DialogContent {
        public Context context;
        public View view;
        public CharSequence title;
        public CharSequence buttonText;
    }

    protected View contentView;

    protected final DialogContent content = new DialogContent();

    private TextView titleView;

    private Button button;

    public BaseDialog(Context context) {
        super(context);
        content.context = context;
    }

    /** Sets the title from a string resource id (Integer) or a String. */
    public void setTitle(Object title) {
        if (title instanceof Integer) {
            content.title = content.context.getText((Integer) title);
        } else if (title instanceof CharSequence) {
            content.title = (CharSequence) title;
        }
        updateViews();
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle((Object) title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle((Object) titleId);
    }

    /** Sets the button text from a string resource id (Integer) or a String. */
    public void setButtonText(Object text) {
        if (text instanceof Integer) {
            content.buttonText = content.context.getText((Integer) text);
        } else if (text instanceof CharSequence) {
            content.buttonText = (CharSequence) text;
        }
        updateViews();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(titleView);

        if (content.view != null) {
            if (content.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.view.getParent()).removeView(content.view);
            }
            root.addView(content.view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        button = new Button(context);
        button.setTag(DialogActions.DialogAction.POSITIVE);
        button.setOnClickListener(this);
        root.addView(button, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateViews();
    }

    private void updateViews() {
        if (titleView != null) {
            titleView.setText(content.title);
            titleView.setVisibility(TextUtils.isEmpty(content.title) ? View.GONE : View.VISIBLE);
        }
        if (button != null) {
            button.setText(content.buttonText);
            button.setVisibility(TextUtils.isEmpty(content.buttonText) ? View.GONE : View.VISIBLE);
        }
    }
}
