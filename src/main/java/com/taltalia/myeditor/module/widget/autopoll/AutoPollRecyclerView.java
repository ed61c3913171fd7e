package com.taltalia.myeditor.module.widget.autopoll;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.taltalia.myeditor.module.iap.IapManager2;

import java.lang.ref.WeakReference;

/**
 * RecyclerView that keeps scrolling horizontally by itself, pausing while it is touched.
 */
public class AutoPollRecyclerView extends RecyclerView {
    private final long delayMillis = 100; //定义每次滚动的动画的间隔时间
    private boolean running; // true while the scroll task is scheduled
    private boolean scrolling;  // true once auto scrolling has been started; touch release resumes it

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {  //是一个触摸事件，用于监听手指对列表的触摸位置变化，用于控制列表滚动的开始和停止
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touching pauses the auto scroll so the finger alone moves the list.
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // Resumes only if start() ran before. stop() leaves scrolling true, so a touch
                // release after stop() starts scrolling again.
                if (scrolling) {
                    start();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    ScrollTask scrollTask = new ScrollTask(this);  // repeated scroll step

    public void start() {  //开始的slide的操作
        // Cancelling the pending task first keeps a single task queued, so calling start() twice
        // does not double the speed.
        if(running){
            stop();
        }

        scrolling = true;
        running = true;
        postDelayed(scrollTask, delayMillis);
    }

    public void stop() {  //停止的slide的操作
        running = false;
        removeCallbacks(scrollTask);
    }

    //A runnable task that will change position in RecyclerView.
    static class ScrollTask implements Runnable {
        // Held weakly so the view can still be collected
        private final WeakReference<AutoPollRecyclerView> mReference;

        public ScrollTask(AutoPollRecyclerView recyclerViewRef) {
            mReference = new WeakReference<>(recyclerViewRef);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            // The task reschedules itself only while both flags hold and the view still exists, so
            // stop() or collection ends the loop.
            if (recyclerView != null && recyclerView.running && recyclerView.scrolling) {
                // The VIP state is read on every step and sets the direction. Each step moves 25
                // px every 100 ms, about 250 px per second.
                if (IapManager2.getInstance().isVipEnabled()) {
                    recyclerView.smoothScrollBy(-25, 0, new LinearInterpolator());
                } else {
                    recyclerView.smoothScrollBy(25, 0, new LinearInterpolator());
                }
                // Call next scroll after delayMillis 让刷新任务进行循环
                recyclerView.postDelayed(recyclerView.scrollTask, recyclerView.delayMillis);
            }
        }
    }
}
