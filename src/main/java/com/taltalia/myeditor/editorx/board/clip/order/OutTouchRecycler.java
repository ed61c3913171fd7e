/*
 * RecyclerView that, once given an excluded view, reports press and release touches landing on
 * that view's screen area as unhandled, while still letting the list process every touch.
 */
package com.taltalia.myeditor.editorx.board.clip.order;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OutTouchRecycler extends RecyclerView {
    public OutTouchRecycler(Context context) {
        super(context);
    }

    public OutTouchRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OutTouchRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Screen bounds of the excluded view, computed on the first touch and then kept; a later
     * setExcludedView or layout change does not recompute them.
     */
    private Rect rect;


    private View excludedView;

    public void setExcludedView(View view){
        excludedView =view;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {

            // super runs first and its result is ignored, so scrolling and drag handling see every
            // event.
            super.onTouchEvent(e);
            if(excludedView!=null){
                if(rect==null){
                    rect=new Rect();
                    // Adding the screen location to the drawing rect gives screen coordinates that
                    // match getRawX and getRawY, so an unscrolled 200x100 view at screen (50, 800)
                    // yields (50, 800, 250, 900).
                    excludedView.getDrawingRect(rect);
                    int[] location=new int[2];
                    excludedView.getLocationOnScreen(location);
                    rect.left+=location[0];
                    rect.top+=location[1];
                    rect.right+=location[0];
                    rect.bottom+=location[1];
                }



                Log.d("测试点击",e.getX()+","+e.getRawY()+"\n"+e.getAction()+"\n"+rect.toString());
                //按下或抬起落在排除的视图区域内时不消费事件
                if(e.getAction()==MotionEvent.ACTION_UP||e.getAction()==MotionEvent.ACTION_DOWN){
                    if(rect.contains((int)e.getRawX(),(int) e.getRawY())){
                        // Returning false for a down or up inside the area leaves the touch
                        // unconsumed, so the parent can handle it.
                        return false;
                    }
                }
            }

            // Every other event counts as consumed.
            return true;



    }

}
