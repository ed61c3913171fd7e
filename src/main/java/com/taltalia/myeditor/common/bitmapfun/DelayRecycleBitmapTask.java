package com.taltalia.myeditor.common.bitmapfun;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 延时回收BitMap，用于监控Bitmap没有在使用后能够尽快的回收掉，逐个延时回收掉Bitmap资源。<br><br>
 * 目前用于{@link RecyclingBitmapDrawable}，<br>
 * 也可以在任意一个地方用于队Bitmap自动回收功能。
 * </P>
 * Filename: DelayRecycleBitmapTask.java <br>
 */
public class DelayRecycleBitmapTask {
    private static Handler mHandler;
    private static HandlerThread mHandlerThread;
    private static List<Bitmap> pendingRecycles = Collections.synchronizedList(new ArrayList<Bitmap>());

    private static void recycleOldest() {
        synchronized (DelayRecycleBitmapTask.class) {
            if (pendingRecycles.size() == 0) {
                return;
            }
            try {
                // Recycles in insertion order, one per call. The class lock keeps this from racing
                // delayRecycle.
                pendingRecycles.remove(0).recycle();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 回收bitmap
     * 
     */
    public static void delayRecycle(Bitmap bitmap) {
        synchronized (DelayRecycleBitmapTask.class) {
            // Null or already recycled bitmaps are ignored and start no handler.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            init();
            pendingRecycles.add(bitmap);
            // The first bitmap queued is recycled at once. When others are already waiting, a 50
            // ms delay spaces the recycles out one by one.
            mHandler.sendEmptyMessageDelayed(0, pendingRecycles.size() > 1 ? 50 : 0);
        }
    }

    public static void init() {
        synchronized (DelayRecycleBitmapTask.class) {
            if (mHandlerThread == null) {
                mHandlerThread=com.taltalia.myeditor.common.Utils.getHandlerThreadFromCommon();
            }
            if (mHandler == null) {
                mHandler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        recycleOldest();
                        // Clears duplicate queued messages so only one reschedule is pending. The
                        // next gap is 50 ms at 10 or more waiting bitmaps, else 25 ms.
                        removeMessages(0);
                        int pendingRecycleCnt = pendingRecycles.size();
                        if(pendingRecycleCnt>0){
                            sendEmptyMessageDelayed(0,pendingRecycleCnt>=10?50:25);
                        }
                        super.handleMessage(msg);
                    }
                };
            }
        }
    }

}
