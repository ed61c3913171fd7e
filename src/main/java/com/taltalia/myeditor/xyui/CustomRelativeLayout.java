/*
 * RelativeLayout that infers soft-keyboard visibility from its own bottom edge across layout
 * passes and reports it to a listener. The first onLayout records the bottom as the reference
 * height and sends INIT. Later passes raise that reference whenever the bottom grows. A bottom
 * below the reference sends SHOW, and a return to it after SHOW sends HIDE. The listener must be
 * set before the first layout to receive INIT.
 */
package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {
	//是否已完成首次布局;
    private boolean isInit = false;  
    //记录控件的最大高度;
    private int mHeight;
    private boolean mKeyboardShow;
    private OnKeyboardStateChangedListener keyboardListener;
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        super.onLayout(changed, l, t, r, b); 
        if (!isInit) {  
            isInit = true;  
            // b is the bottom coordinate in the parent and serves as the height, for example 1800
            // at first and 1100 while a keyboard is up.
            mHeight = b;
            if(null != keyboardListener)
            	keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_INIT);
        } else {  
            mHeight = mHeight < b ? b : mHeight;
        }  
        // SHOW is sent on every pass while the bottom stays below the reference: with reference
        // 1800, two passes at 1100 both report SHOW.
        if(isInit && mHeight > b ){
        	mKeyboardShow = true;
        	if(null != keyboardListener)
            	keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_SHOW);
        }
        // HIDE needs an earlier SHOW. A bottom back at 1800 after 1100 sends HIDE once and clears
        // the flag.
        if (isInit && mKeyboardShow  && mHeight == b ) {
        	mKeyboardShow = false;
        	if(null != keyboardListener)
            	keyboardListener.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_HIDE);
        }
    }  
    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener){
    	keyboardListener = listener;
    }
    public interface  OnKeyboardStateChangedListener{
    	public static final int KEYBOARD_STATE_INIT =  1;
    	public static final int KEYBOARD_STATE_HIDE =  2;
    	public static final int KEYBOARD_STATE_SHOW = 3;
    	public void onKeyboardStateChanged(int state);
    	
    }
}
