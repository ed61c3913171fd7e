/*
 * Shows short or long toast messages from string resources or plain text, and reuses one shared
 * toast when the same thread calls again. Every public overload ends in the five-argument show. It
 * stores the text and picks between updating the shared toast and building a new one, using the
 * thread that called last. It can swap in a layout with an image, then cancels the toast and posts
 * AccessChecker.INSTANCE to a main-looper handler after 100 ms. On API 24–25, each toast built
 * here gets its internal handler replaced by reflection with a ToastHandler that logs anything
 * thrown. All state is static and shared by every caller.
 */
package com.taltalia.myeditor.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToastUtils {
    /**
     * Set after the first patch attempt, even a failed one. Toasts created later are patched as
     * well.
     */
    private static boolean handlerFixed = false;
    /**
     * Holds the thread that last called show, weakly, so the thread can still be collected; the
     * toast is updated in place only when this same thread calls again.
     */
    static WeakReference<Thread> currentThreadRef;
    /**
     * Written before the toast is built, so it holds the newest non-empty text even when building
     * then fails.
     */
    static String currentText = "";
    /**
     * Replaced whenever no earlier caller is recorded, a different thread calls, or setText on a
     * custom view fails.
     */
    static Toast currentToast;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread called show.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    // On API 24-25 each toast's internal handler is replaced so that errors while showing are caught.
    private static void fixTokenHandler(Toast toast) {
        // Outside this range the toast is left as built and handlerFixed keeps its old value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            replaceToastHandler(toast);
            handlerFixed = true;
        }
    }

    /**
     * Does nothing before the first toast exists; a failure in show is logged, not rethrown.
     */
    static void showCurrentToast() {
        if (currentToast != null) {
            try {
                currentToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void replaceToastHandler(Toast toast) {
        try {
            // getDeclaredField throws NoSuchFieldException instead of returning null, so a missing
            // field ends in the catch below; the null checks only guard the fetched values.
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            if (mTNField == null) {
                return;
            }
            mTNField.setAccessible(true);
            Object mTnObject = mTNField.get(toast);
            if (mTnObject == null) {
                return;
            }
            Field handlerField = mTnObject.getClass().getDeclaredField("mHandler");
            if (handlerField == null) {
                return;
            }
            handlerField.setAccessible(true);
            // The new handler wraps the toast's own inner object, so the show and hide calls still
            // act on that toast's state.
            handlerField.set(mTnObject, new ToastHandler(mTnObject));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that called show.
     */
    private static class ToastHandler extends Handler {
        private Object target;
        private Method hideMethod;
        private Method showMethod;

        ToastHandler(Object target) {
            this.target = target;
            try {
                // Both lookups share one try, so if handleShow is missing, handleHide is never
                // looked up and both stay null; messages for a null method are skipped.
                this.showMethod = this.target.getClass().getDeclaredMethod("handleShow", new Class[]{IBinder.class});
                this.showMethod.setAccessible(true);
                this.hideMethod = this.target.getClass().getDeclaredMethod("handleHide", new Class[0]);
                this.hideMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 0 shows with the window token carried in msg.obj; codes 1 and 2 both hide; any
            // other code goes only to the base handler.
            int what = msg.what;
            if (what != 0) {
                if (what == 1) {
                    Method method = this.hideMethod;
                    if (method != null) {
                        try {
                            method.invoke(this.target, new Object[0]);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e2) {
                            e2.printStackTrace();
                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }
                    }
                } else if (what == 2) {
                    Method method2 = this.hideMethod;
                    if (method2 != null) {
                        try {
                            method2.invoke(this.target, new Object[0]);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e2) {
                            e2.printStackTrace();
                        } catch (Exception ie) {
                            ie.printStackTrace();
                        }
                    }
                }
            } else if (this.showMethod != null) {
                try {
                    // An exception thrown inside handleShow, such as a bad window token, arrives
                    // wrapped in InvocationTargetException and is logged, so the error never
                    // leaves the handler.
                    this.showMethod.invoke(this.target, new Object[]{(IBinder) msg.obj});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e2) {
                    e2.printStackTrace();
                } catch (WindowManager.BadTokenException e3) {
                    e3.printStackTrace();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * An unknown resource ID makes getString throw; that is caught and logged, and no toast is
     * shown.
     */
    public static void longShow(Context context, int textResId) {
        if (context != null) {
            try {
                // -1 means no drawable.
                show(context, context.getString(textResId), Toast.LENGTH_LONG, Gravity.CENTER, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null context returns quietly; null or empty text is dropped later, in show.
     */
    public static void longShow(Context context, String text) {
        if (context != null) {
            show(context, text, Toast.LENGTH_LONG, Gravity.CENTER, -1);
        }
    }

    public static void shortShow(Context context, int textResId) {
        if (context != null) {
            try {
                show(context, context.getString(textResId), Toast.LENGTH_SHORT, Gravity.CENTER, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void shortShow(Context context, String text) {
        if (context != null) {
            show(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, -1);
        }
    }

    /**
     * The one resource overload that checks for empty text itself before passing it on.
     */
    public static void show(Context context, int textResId, int duration) {
        if (context != null) {
            try {
                String text = context.getString(textResId);
                if (!TextUtils.isEmpty(text)) {
                    show(context, text, duration, Gravity.CENTER, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is not checked here; a null one fails only where a toast or view must be built,
     * and show catches and logs that.
     */
    public static void show(Context context, String text, int duration) {
        show(context, text, duration, Gravity.CENTER, -1);
    }

    public static void show(Context context, String text, int duration, int gravity, int drawableId) {
        if (!TextUtils.isEmpty(text)) {
            // Read outside the try, so the caller is still recorded at the end if building the
            // toast throws.
            Thread currentThread = Thread.currentThread();
            WeakReference weakReference;
            try {
                currentText = text;
                // Example: thread A shows "Saved", then A shows "Done"; the second call takes the
                // same-thread branch and edits the existing toast instead of making one.
                if (currentToast == null) {
                    currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                    fixTokenHandler(currentToast);
                } else if (currentThreadRef == null || (weakReference = currentThreadRef) == null) {
                    currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                    fixTokenHandler(currentToast);
                } else if (weakReference.get() == currentThread) {
                    // With a drawable the text is not set here, because the view is replaced below
                    // anyway.
                    currentToast.setDuration(duration);
                    if (drawableId == -1) {
                        try {
                            currentToast.setText(text);
                        } catch (RuntimeException e) {
                            // A custom view has no standard message view, so a plain toast is made.
                            currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                            fixTokenHandler(currentToast);
                        }
                    }
                } else {
                    // Also reached when the recorded thread was collected: the cleared reference
                    // returns null, which never equals the current thread.
                    currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
                    fixTokenHandler(currentToast);
                }
                // The custom layout is inflated again on every call; if a text or image view is
                // missing from it, that view is skipped without error.
                if (drawableId != -1) {
                    Toast toast = currentToast;
                    View contentView = View.inflate(context, R.layout.layout_custom_toast, null);
                    TextView messageTextView = contentView.findViewById(R.id.tv_toast);
                    if (messageTextView != null) {
                        messageTextView.setText(text);
                    }
                    ImageView imageView = contentView.findViewById(R.id.iv_toast);
                    if (imageView != null) {
                        imageView.setImageResource(drawableId);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    toast.setView(contentView);
                }
                if (currentToast != null) {
                    currentToast.setGravity(gravity, 0, 0);
                    // The toast is cancelled first, and AccessChecker.INSTANCE then runs on the
                    // main thread 100 ms later.
                    currentToast.cancel();
                    mHandler.postDelayed(AccessChecker.INSTANCE, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after a caught failure too, so the next call from this thread counts as a
            // repeat.
            currentThreadRef = new WeakReference<>(currentThread);
        }
    }

    public static void showCustom(Context context, int messageTextResId, int duration, int drawableId) {
        if (context != null) {
            try {
                String text = context.getString(messageTextResId);
                if (!TextUtils.isEmpty(text)) {
                    // 17 is the value of Gravity.CENTER, the same gravity the other overloads use;
                    // a drawableId of -1 gives a plain text toast instead.
                    show(context, text, duration, 17, drawableId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
