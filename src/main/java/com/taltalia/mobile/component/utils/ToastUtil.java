/*
 * Shows short text toasts with a custom layout, routing display through a main-thread Handler.
 * Calls from a thread without a Looper are re-posted to that Handler. Otherwise showToast reuses
 * currentToast when the same thread made the previous call, or builds a new toast, then
 * reconfigures it and shows it 100 ms later. currentToast, threadRef and lastText are static state
 * shared by every caller.
 */
package com.taltalia.mobile.component.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * desc   : toast工具类
 */
public class ToastUtil {

    /**
     * Default vertical offset for show(): 350 dp converted to pixels once, when the class loads.
     * showToast's own yOffset parameter shadows it.
     */
    private static float yOffset = DensityUtils.dp2px(350);

    public static void showToast(Context context, String string, int duration, int gravity, float xOffset, float yOffset) {
        if (TextUtils.isEmpty(string)) return;

        // A thread without a Looper can't construct a Toast, so the arguments are captured in
        // finals and the whole call is re-run on the main thread.
        if (Looper.myLooper() == null) {
            final Context c = context;
            final String s = string;
            final int d = duration, g = gravity;
            final float x = xOffset, y = yOffset;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(c, s, d, g, x, y);
                }
            });
            return;
        }
        final Thread thisThread = Thread.currentThread();
        try {
            lastText = string;
            // Reuse happens only when a toast exists and the previous call came from this same
            // thread. Any other caller, or a thread reference that has been cleared, gets a new
            // Toast.
            if (currentToast != null && threadRef != null && threadRef.get() == thisThread) {
            } else {
                // Using the application context keeps the static currentToast from referring to
                // the caller's Activity.
                currentToast = new Toast(context.getApplicationContext());
                // Each toast built on API 24 and 25 gets its handler replaced.
                hookToastHandler(currentToast);
            }
            View toastView = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.common_toast_layout, null);
            TextView tv = toastView.findViewById(R.id.toast_text);
            tv.setText(string);
            // show the toast
            if (currentToast != null) {
                // Cancelling first hides the previous text before the toast is reconfigured. The
                // runnable reads currentToast only when it runs, so it shows whichever toast the
                // field holds 100 ms later.
                currentToast.cancel();
                currentToast.setView(toastView);
                currentToast.setDuration(duration);
                currentToast.setGravity(gravity, (int) xOffset, (int) yOffset);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != currentToast) currentToast.show();
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a caught exception, so the next call from this thread can take the
        // reuse branch. The weak reference does not keep the thread alive.
        threadRef = new WeakReference<Thread>(thisThread);
    }

    /**
     * Resolves resId to text and shows it bottom-centred at the default yOffset. A null context
     * returns at once, and a lookup failure such as a missing resource is caught and printed.
     */
    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        try {
            String text = context.getString(resId);
            if (!TextUtils.isEmpty(text)) {
                ToastUtil.showToast(context, text, duration, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static Handler mHandler = new Handler(Looper.getMainLooper());
    static WeakReference<Thread> threadRef;
    static Toast currentToast;
    static String lastText = "";

    private static boolean hookApplied = false;

    private static void hookToastHandler(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            replaceToastHandler(toast);
            hookApplied = true;
        }
    }

    /**
     * Reaches into Toast's private mTN object and replaces its mHandler with a ToastHandler
     * wrapping mTN. A missing field is caught and printed, leaving the original handler in place.
     */
    private static void replaceToastHandler(Toast toast) {
        try {
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            if (mTNField == null)
                return;
            mTNField.setAccessible(true);
            Object targetMTN = mTNField.get(toast);
            if (targetMTN == null)
                return;
            Field mHandlerField = targetMTN.getClass().getDeclaredField("mHandler");
            if (mHandlerField == null)
                return;
            mHandlerField.setAccessible(true);
            mHandlerField.set(targetMTN, new ToastHandler(targetMTN));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Main-looper handler that turns mTN's messages into reflective calls to handleShow and
     * handleHide, printing failures instead of letting them propagate out of handleMessage.
     */
    private static class ToastHandler extends Handler {
        private Object target;
        private Method showMethod;
        private Method hideMethod;

        ToastHandler(Object o) {
            super(Looper.getMainLooper());
            target = o;
            try {
                // If handleShow isn't found, the exception also skips the handleHide lookup, so
                // both methods stay null and every show and hide message is ignored.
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
            // Code 0 shows, with msg.obj as the window token; codes 1 and 2 both hide; other codes
            // only reach super.handleMessage.
            switch (msg.what) {
                case 0: {
                    IBinder windowToken = (IBinder) msg.obj;
                    if (showMethod == null) {
                        break;
                    }
                    try {
                        showMethod.invoke(target, windowToken);
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 1: {
                    if (hideMethod == null) {
                        break;
                    }
                    try {
                        hideMethod.invoke(target);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 2: {
                    if (hideMethod == null) {
                        break;
                    }
                    try {
                        hideMethod.invoke(target);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                break;

            }

            super.handleMessage(msg);
        }
    }

}
