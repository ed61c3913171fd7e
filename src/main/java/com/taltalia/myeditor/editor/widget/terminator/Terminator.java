/*
 * Builds a title bar with a left and a right image button and a centre area that shows either a
 * text title or a caller-supplied content view. An optional title comes from the terminatorText
 * XML attribute when the view is inflated. Button taps go to a TerminatorListener, each bound
 * through ClickBinder with an interval argument of 500. setTitle and setTitleContentLayout each
 * show their own centre view and hide the other one.
 */
package com.taltalia.myeditor.editor.widget.terminator;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.galtafen.framework.timer.ClickBinder;

public class Terminator extends RelativeLayout {

    private ImageView leftView;
    private ImageView rightView;
    private TextView titleView;
    private FrameLayout contentLayout;

    /**
     * Null until setTerminatorListener is called, and button taps are ignored while it is null.
     */
    private TerminatorListener listener;

    public interface TerminatorListener {
        void onLeftClicked();

        void onRightClicked();
    }

    public Terminator(Context context) {
        this(context, null);
    }

    public Terminator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Terminator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stays null when the view is built in code, so no title text is applied.
        String titleText = null;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Terminator);
            titleText = a.getString(R.styleable.Terminator_terminatorText);
            // The TypedArray is recycled right after the one string is read from it.
            a.recycle();
        }
        initViews(titleText);

    }

    private void initViews(String titleText) {
        LayoutInflater.from(getContext()).inflate(R.layout.editor_terminator_layout, this, true);
        titleView = findViewById(R.id.terminator_title);
        leftView = findViewById(R.id.terminator_left);
        rightView = findViewById(R.id.terminator_right);
        contentLayout = findViewById(R.id.terminator_content);
        // TextUtils.isEmpty is true for both null and "", so in those cases the title view keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        // The left button is bound with an interval argument of 500 and calls onLeftClicked.
        ClickBinder.bindWithInterval(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClicked();
                }
            }
        }, 500L, new View[]{leftView});
        // The right button uses the same interval and calls onRightClicked.
        ClickBinder.bindWithInterval(new ClickBinder.ClickCallback() {
            @Override
            public void accept(Object o) {
                onClick((View) o);
            }

            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClicked();
                }
            }
        }, 500L, new View[]{rightView});
    }

    /**
     * GONE, rather than INVISIBLE, releases the buttons' space in the layout. The null checks skip
     * a button the layout did not provide.
     */
    public void setBtnVisibility(boolean visibility) {
        if (leftView != null) {
            leftView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }

        if (rightView != null) {
            rightView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setTerminatorListener(TerminatorListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves the string resource and then uses the CharSequence overload.
     */
    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }

    /**
     * The title view is shown even when the text is empty. In that case it keeps its old text, so
     * setTitle("") after setTitle("Edit") still shows "Edit".
     */
    public void setTitle(CharSequence title) {
        contentLayout.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Clearing contentLayout first keeps only one custom view in it. Android rejects a view that
     * already has a parent, so the caller must pass a detached view.
     */
    public void setTitleContentLayout(View titleContentView) {
        titleView.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.addView(titleContentView);
    }

}
