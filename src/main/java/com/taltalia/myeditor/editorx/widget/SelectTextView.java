/*
 * Text label with a separate selection marker and a badge image, all inflated from one layout. XML
 * attributes set the initial text and a selected flag; the flag goes onto the label's own selected
 * state and is what isSelected reports, while setSelect only shows or hides the marker view. The
 * badge stays as the layout defines it until one of the show methods puts in an icon from
 * IapManager.
 */
package com.taltalia.myeditor.editorx.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager;
import com.taltalia.myeditor.xyui.view.CMItemSelectView;

public class SelectTextView extends FrameLayout {

    private CMItemSelectView selectView;
    private TextView textView;
    private String mText;
    /**
     * Read once from the stv_selected attribute with a default of false; no method in this class
     * changes it after construction.
     */
    private boolean mSelected;
    private ImageView equityImageView;

    public SelectTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SelectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * All views are inflated only here, after the attributes are read. Without attrs the
     * attributes keep their defaults and the views are still inflated.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView);
        mText = typedArray.getString(R.styleable.SelectTextView_stv_text);
        mSelected = typedArray.getBoolean(R.styleable.SelectTextView_stv_selected, false);
        typedArray.recycle();
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.editorx_view_select_text, this, true);
        textView = rootView.findViewById(R.id.text_view);
        selectView = rootView.findViewById(R.id.select_view);
        equityImageView = rootView.findViewById(R.id.equity_img);

        textView.setText(mText);
        textView.setSelected(mSelected);
    }

    /**
     * Makes the badge visible with the VIP icon; calling it after showFreeBadge replaces the lock
     * icon.
     */
    public void showVipBadge() {
        if (equityImageView != null) {
            equityImageView.setVisibility(VISIBLE);
            equityImageView.setImageDrawable(IapManager.getInstance().getVipIcon());
        }
    }

    /**
     * Works like showVipBadge but uses the lock icon.
     */
    public void showFreeBadge() {
        if (equityImageView != null) {
            equityImageView.setVisibility(VISIBLE);
            equityImageView.setImageDrawable(IapManager.getInstance().getLockIcon());
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * Reports the flag read from XML, not the selected state of the TextView or of this frame.
     */
    @Override
    public boolean isSelected() {
        return mSelected;
    }

    /**
     * 设置选中状态
     *
     * @param select 是否选中
     */
    public void setSelect(boolean select) {
        if (selectView != null) {
            selectView.setVisibility(select ? VISIBLE : GONE);
        }
    }

    /**
     * The stored text changes only when the label exists, so getText always matches what is shown.
     */
    public void setText(String text) {
        if (textView != null) {
            mText = text;
            textView.setText(mText);
        }
    }

    /**
     * Sets the text as setText(String) does, then the typeface. True uses the bundled oswald_n
     * font without fake bold; false resets to the default typeface and draws it fake bold.
     */
    public void setText(String text, boolean isFirst) {
        if (textView != null) {
            mText = text;
            textView.setText(mText);
        }
        if (textView == null) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (isFirst) {
            paint.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.oswald_n));
            textView.getPaint().setFakeBoldText(false);
        } else {
            paint.setTypeface(null);
            textView.getPaint().setFakeBoldText(true);
        }
    }
}
