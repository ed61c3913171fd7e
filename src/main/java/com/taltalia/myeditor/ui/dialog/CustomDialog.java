/*
 * Builds the dialog's whole view in code, inside the constructor: a vertical column of optional
 * image, title and content, then an end-aligned row of buttons. Every text goes through text().
 * Both buttons come from button(), which drops a button whose label resolves to nothing. It also
 * wires each click to dismiss the dialog first and then call the one shared listener, so that
 * listener tells the buttons apart by view id. After the constructor, only show() is needed.
 */
package com.taltalia.myeditor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog of DialogUtils: optional image, title, content and one or two buttons. Each text
 * argument is either a CharSequence or a resource id (Integer); -1 or null leaves the part out.
 * titleFormat / contentFormat are format arguments for a string resource title / content.
 * A button click dismisses the dialog and hands the button (id android.R.id.button1 for positive,
 * android.R.id.button2 for negative) to the click listener.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, Object objTitle, Object titleFormat, Object objContent, Object objBtnPositive,
                        Object positiveBtnColor, Object positiveBtnBg, Object objBtnNegative, Object negativeBtnColor,
                        boolean bButtonRevert, View.OnClickListener onClickListener, boolean bCancelable,
                        Object imageDrawable, Object contentFormat) {
        super(context);
        // One flag sets both back-key cancelling and outside-touch cancelling, so the two always
        // agree.
        setCancelable(bCancelable);
        setCanceledOnTouchOutside(bCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding converted to pixels; at density 2.0 that is 32 px on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        // An Integer counts as a drawable resource only when it is positive, so -1 or 0 shows no
        // image.
        if (imageDrawable instanceof Drawable || (imageDrawable instanceof Integer && (Integer) imageDrawable > 0)) {
            ImageView image = new ImageView(context);
            if (imageDrawable instanceof Drawable) {
                image.setImageDrawable((Drawable) imageDrawable);
            } else {
                image.setImageResource((Integer) imageDrawable);
            }
            root.addView(image);
        }

        CharSequence title = text(context, objTitle, titleFormat);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            root.addView(titleView);
        }
        CharSequence content = text(context, objContent, contentFormat);
        if (content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            root.addView(contentView);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        // The negative button gets no background argument; only the positive one can take
        // positiveBtnBg.
        Button negative = button(context, objBtnNegative, negativeBtnColor, null, android.R.id.button2, onClickListener);
        Button positive = button(context, objBtnPositive, positiveBtnColor, positiveBtnBg, android.R.id.button1, onClickListener);
        // Without bButtonRevert the negative button comes first, on the start side of the
        // end-aligned row; true swaps the two.
        Button first = bButtonRevert ? positive : negative;
        Button second = bButtonRevert ? negative : positive;
        if (first != null) {
            buttons.addView(first);
        }
        if (second != null) {
            buttons.addView(second);
        }
        // The row is added even when both buttons are missing, which leaves an empty row at the
        // bottom.
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(Context context, Object label, Object color, Object background, int id,
                          final View.OnClickListener listener) {
        CharSequence text = text(context, label, null);
        // A label that resolves to nothing means no button; the null is skipped when the row is
        // filled.
        if (text == null) {
            return null;
        }
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        if (color instanceof Integer && (Integer) color != -1) {
            button.setTextColor((Integer) color);
        }
        if (background instanceof Integer && (Integer) background > 0) {
            button.setBackgroundResource((Integer) background);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal runs before the listener, so a listener that opens another dialog does
                // so after this one has closed.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return button;
    }

    private static CharSequence text(Context context, Object value, Object format) {
        // A CharSequence is used as it is, and any format argument is ignored.
        if (value instanceof CharSequence) {
            return (CharSequence) value;
        }
        if (value instanceof Integer && (Integer) value > 0) {
            // A positive Integer format is itself a string resource, loaded and passed as the
            // single format argument. For example, a title "Delete %s?" with a format resource
            // reading "clip" gives "Delete clip?".
            if (format instanceof Integer && (Integer) format > 0) {
                return context.getString((Integer) value, context.getString((Integer) format));
            }
            if (format instanceof CharSequence) {
                return context.getString((Integer) value, format);
            }
            // With no usable format, getText keeps any styling in the resource text, which
            // getString would drop.
            return context.getText((Integer) value);
        }
        // Anything else, including null, 0 and -1, leaves the part out.
        return null;
    }
}
