/*
 * Shows toasts through one shared static toast: consecutive calls from the same thread update it,
 * and a call from another thread creates a new one. shortShow and show resolve their context and
 * text, then delegate to showToast, which records the toast and calling thread in static fields.
 * On API 24 and 25, each newly made toast has its internal handler swapped by reflection for
 * ToastHandler. That handler invokes the toast's show and hide methods itself and prints, rather
 * than rethrows, what they raise. Failures in any public method are printed and swallowed.
 */
package com.weldelix.mediasourcelib.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils2 {
    /**
     * Most recent toast, reused while calls keep coming from the thread in lastThreadRef.
     */
    static Toast toast;
    static String lastText = "";
    /**
     * Weak, so a finished thread can be collected; a cleared reference yields null and forces a
     * new toast.
     */
    static WeakReference<Thread> lastThreadRef;


    private static boolean handlerFixed;

    // On API 24-25 each toast's internal handler is replaced so that BadTokenException is caught
    private static void applyHandlerFix(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ToastUtils2.replaceTnHandler(toast);
            handlerFixed = true;
        }
    }

    private static void replaceTnHandler(Toast toast) {
        try {
            // getDeclaredField throws NoSuchFieldException rather than returning null, so a
            // platform without this field lands in the catch and the toast keeps its own handler.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            if (tnField == null) return;
            tnField.setAccessible(true);

            //拿到mTN       Toast$TN的对象
            final Object tn = tnField.get(toast);
            if (tn == null) return;

            final Field tnHandlerField = tn.getClass().getDeclaredField("mHandler");
            if (tnHandlerField == null) return;
            tnHandlerField.setAccessible(true);

            // ToastHandler's implicit super() is Handler's no-argument constructor, which binds to
            // the calling thread's Looper.
            tnHandlerField.set(tn, new ToastHandler(tn));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stands in for the toast's internal handler, forwarding its messages to the target's methods
     * by reflection.
     */
    private static class ToastHandler extends Handler {

        private Method showMethod;
        private Method hideMethod;
        private Object target;


        /**
         * If handleShow is missing, neither method is set; if only handleHide is missing, just
         * that field stays null, and messages needing a null method are skipped.
         */
        ToastHandler(Object target) {
            this.target = target;
            try {
                showMethod = target.getClass().getDeclaredMethod("handleShow", IBinder.class);
                showMethod.setAccessible(true);
                hideMethod = target.getClass().getDeclaredMethod("handleHide");
                hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 passes msg.obj as an IBinder to handleShow, 1 and 2 both call handleHide, and
            // any other value only reaches the base handler.
            switch (msg.what) {
                case 0:
                    IBinder binder = (IBinder) msg.obj;
                    if (showMethod == null) break;
                    // Exceptions from the reflected call are printed and dropped, so they do not
                    // propagate out of handleMessage.
                    try {
                        showMethod.invoke(target, binder);
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    if (hideMethod == null) break;
                    try {
                        hideMethod.invoke(target);

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (hideMethod == null) break;
                    try {
                        hideMethod.invoke(target);

                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    public static void showToast(Context context, String text, int duration, int gravity) {

        // Returns before any state changes, so the previous toast and thread stay current.
        if (TextUtils.isEmpty(text)) return;

        Thread currentThread = Thread.currentThread();

        try {
            // Example: two calls from the main thread share one toast, the second replacing its
            // text; a third call from a worker thread builds a new toast and becomes the new
            // reference.
            if (toast != null &&
                    lastThreadRef != null && lastThreadRef.get() == currentThread) {
                //同一个线程多次连续弹出toast，则只修改上一个toast的内容
                //如果线程改变则新建toast显示
                toast.setText(text);
                toast.setDuration(duration);
            } else {
                // The application context keeps the toast from holding the caller's context; a
                // null context throws here and is swallowed by the catch below.
                toast = Toast.makeText(context.getApplicationContext(), text, duration);
                applyHandlerFix(toast);
            }
            if (toast != null) {
                toast.setGravity(gravity, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These are recorded after the try block, so they update even if showing failed.
        lastText = text;
        lastThreadRef = new WeakReference<>(currentThread);
    }


    /**
     * Short toast centred on screen; a null context is ignored.
     */
    public static void shortShow(Context context, String text) {
        if (context == null) return;
        showToast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }


    public static void show(Context context, int strId, int duration) {
        if (context == null) return;
        try {
            // getString throws for an unknown resource id; the catch turns that into no toast.
            String text = context.getString(strId);
            if (!TextUtils.isEmpty(text)) {
                showToast(context, text, duration, Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
