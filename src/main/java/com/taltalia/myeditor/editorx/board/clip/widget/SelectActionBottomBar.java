/*
 * Bottom bar whose action area holds a title and two toggle buttons, left and right, with one
 * marked selected. onCreateActionView runs from the base constructor; it inflates that area,
 * stores the views and marks the left button selected. Button clicks come back through
 * SelectLeftClickListener and SelectRightClickListener to onLeftClick and onRightClick, which
 * report true for left and false for right to the SelectBtnListener. setSelect changes the
 * selection without reporting it.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.RoundedTextView;

public class SelectActionBottomBar extends BaseActionBottomBar
{
    
    private TextView titleView;
    
    private RoundedTextView leftButton;
    
    private RoundedTextView rightButton;
    
    private SelectBtnListener selectListener;
    
    public SelectActionBottomBar(Context context)
    {
        super(context);
    }
    
    /**
     * A left click notifies the listener and moves the selection to the left button only when a
     * listener is set; otherwise nothing changes.
     */
    final void onLeftClick(View v)
    {
        if (selectListener != null)
        {
            selectListener.onSelectChanged(true);
            leftButton.setSelected(true);
            rightButton.setSelected(false);
        }
    }

    /**
     * Notifies the listener if one is set; the selection moves to the right button either way.
     */
    final void onRightClick(View v)
    {
        if (selectListener != null)
        {
            selectListener.onSelectChanged(false);
        }
        leftButton.setSelected(false);
        rightButton.setSelected(true);
    }


    @Override
    public View onCreateActionView()
    {
        // Inflated without a parent; the base class adds it to its frame at match-parent size.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.editorx_view_aciton_bottom_bar_sub_select, null);
        titleView = v.findViewById(R.id.tvTitle);
        leftButton = v.findViewById(R.id.btnLeft);
        rightButton = v.findViewById(R.id.btnRight);

        leftButton.setSelected(true);
        leftButton.setOnClickListener(new SelectLeftClickListener(this));

        rightButton.setOnClickListener(new SelectRightClickListener(this));
        
        return v;
    }
    
    /**
     * Changes the selection without notifying the listener.
     */
    public void setSelect(boolean isLeft)
    {
        if (isLeft)
        {
            leftButton.setSelected(true);
            rightButton.setSelected(false);
        } 
        else
        {
            leftButton.setSelected(false);
            rightButton.setSelected(true);
            
        }
        
    }
    
    public void setOnSelectBtnListener(SelectBtnListener mselectListener)
    {
        this.selectListener = mselectListener;
    }
    
    public SelectActionBottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public SelectActionBottomBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    public void setTabVisiby(boolean visiby, String title)
    {
        // A null or empty title keeps the current title text.
        if (! TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        }
        // GONE rather than INVISIBLE, so hidden buttons take no space.
        leftButton.setVisibility(visiby?View.VISIBLE :View.GONE);
        rightButton.setVisibility(visiby?View.VISIBLE :View.GONE);
    }
    
    public interface SelectBtnListener
    {
        void onSelectChanged(boolean isLeft);
    }
}
