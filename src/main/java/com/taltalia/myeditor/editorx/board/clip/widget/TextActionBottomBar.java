/*
 * Bottom bar whose action area is a single auto-sizing text label. onCreateActionView creates the
 * label during the base constructor, and setText fills it in later.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class TextActionBottomBar extends BaseActionBottomBar
{
    
    private AppCompatTextView textView;
    
    /**
     * 15 dp is converted to pixels once, when the class loads, and used as the left and right
     * padding.
     */
    private static final int PADDING = DisplayUtils.dpToPixelForApp(15);
    
    public TextActionBottomBar(Context context)
    {
        super(context);
    }
    
    public TextActionBottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public TextActionBottomBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public View onCreateActionView()
    {
        textView = new AppCompatTextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.color_525252));
        textView.setPadding(PADDING, 0, PADDING, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The text shrinks or grows uniformly between sizes 8 and 12, in steps of 1, to fit the
        // label, using the unit given by the last argument.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 12, 1, 2);
        return textView;
    }
    
    public void setText(String text)
    {
        textView.setText(text);
    }
    
    public void setText(int resID)
    {
        textView.setText(resID);
    }
    
}
