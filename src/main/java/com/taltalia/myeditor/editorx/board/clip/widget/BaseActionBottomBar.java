/*
 * Abstract bottom bar that inflates a shared layout holding a done button and a frame, and fills
 * the frame with whatever view the subclass returns from onCreateActionView. Clicks on the done
 * button go through BottomBarClickListener to dispatchClick, which passes them to the
 * ActionClickListener set by setOnActionListener. The bar itself gets a listener that does
 * nothing.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;

public abstract class BaseActionBottomBar extends ConstraintLayout
{
    
    /**
     * Null until setOnActionListener is called; while it is null, done clicks are dropped.
     */
    private ActionClickListener actionListener;
    
    public BaseActionBottomBar(Context context)
    {
        super(context);
        initViews();
    }
    
    public BaseActionBottomBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }
    
    public BaseActionBottomBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    
    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_view_action_bottom_bar, this, true);
        this.findViewById(R.id.btnDone).setOnClickListener(new BottomBarClickListener(this));
        
        FrameLayout actionLayout = this.findViewById(R.id.layoutAction);
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // This runs inside the constructor, before subclass field initializers run, so any
        // subclass field it assigns must not have an initializer of its own.
        View actionView = this.onCreateActionView();
        // A null view leaves the frame empty.
        if (actionView != null)
        {
            actionLayout.addView(actionView, actionParams);
        }
        // Consumes clicks on the bar itself so they do not reach views below
        setOnClickListener(EmptyClickListener.instance);
    }

    /**
     * Has no body, so clicks routed here have no effect.
     */
    static void onDefaultClick(View v)
    {

    }

    final void dispatchClick(View v)
    {
        if (actionListener != null)
        {
            actionListener.onActionClick(v);
        }
    }

    /**
     * 创建actionView
     */
    public abstract View onCreateActionView();

    /**
     * Looks the done button up again on each call.
     */
    public View getDoneButtom()
    {
        return this.findViewById(R.id.btnDone);
    }
    
    public void setOnActionListener(ActionClickListener listener)
    {
        actionListener = listener;
    }
    
    public interface ActionClickListener
    {
        void onActionClick(View actionView);
    }
}
