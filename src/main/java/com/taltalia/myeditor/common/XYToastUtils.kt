/*
 * Shows toasts from any thread through one shared object that keeps two cached Toast instances, a
 * plain text one and an icon one. Every public entry resolves its text, drops null or empty input
 * and ends in the synchronized five-argument show. That method picks a cached Toast by whether
 * resIcon is -1, rebuilds it when the caller's thread differs from the last recorded one, cancels
 * it and posts show() on the main looper after 100 ms. On API 25 each newly built Toast has the
 * handler inside its mTN field replaced by a ToastHandler, which forwards messages to handleShow
 * and handleHide by reflection and prints any exception they throw.
 */
package com.taltalia.myeditor.common

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.taltalia.myeditor.R
import java.lang.ref.WeakReference
import java.lang.reflect.Method

/**
 * Android 7.1.1 Toast 显示问题Hack
 * +
 * 在同一线程短时间内调用toast.show()无数次时，除最后一次显示的toast.show()立即弹出,
 * 其他显示的toast.show()均被加入排队消息中，直到长消息显示完进行排队消息轮训显示。
 * 以上即请求同一线程toast.show()无数次时，多数toast不被立即显示
 */
object XYToastUtils {

    /**
     * Bound to the main looper in init, so every delayed show() runs on the main thread whatever
     * thread called show.
     */
    private var mHandler: Handler? = null
    /**
     * Cached Toast for calls whose resIcon is not -1; a newly inflated view is set on it on every
     * call.
     */
    private var customToast: Toast? = null
    /**
     * Cached Toast for calls with resIcon -1; a reused instance only has its text, gravity and
     * duration changed.
     */
    private var shortToast: Toast? = null
    /**
     * One record shared by both cached toasts; it is held weakly, so a collected thread reads as
     * null, never matches the current thread and forces a rebuild.
     */
    private var lastThread: WeakReference<Thread>? = null
    private var sdk25FixApplied = false

    init {
        mHandler = Handler(Looper.getMainLooper())
    }

    /**
     * SDK版本25的toast bug fix
     */
    private fun applySdk25Fix(toast: Toast?) {
        // Every Toast built on API 25 gets its handler swapped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            injectHandler(toast)
            sdk25FixApplied = true
        }
    }

    /**
     * Reads the Toast's private mTN object and overwrites that object's mHandler field with a
     * ToastHandler wrapping it. Any failure, such as a missing field or a Handler built on a
     * thread without a looper, is printed and the Toast keeps its own handler.
     */
    private fun injectHandler(toast: Toast?) {
        toast?.run {
            try {
                //hook
                val mTNField = this.javaClass.getDeclaredField("mTN")
                mTNField.isAccessible = true
                // Because run is inline, this return leaves injectHandler entirely when mTN is
                // null.
                val mTN = mTNField.get(this) ?: return
                val mHandlerField = mTN.javaClass.getDeclaredField("mHandler")
                mHandlerField.isAccessible = true
                mHandlerField.set(mTN, ToastHandler(mTN))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 简短显示某提示语(resource id)
     *
     */
    @JvmStatic
    fun shortShow(context: Context?, resId: Int) {
        context?.run {
            try {
                // There is no empty check here; an empty resource string is still dropped by the
                // guard in the five-argument show.
                show(context, getString(resId), Toast.LENGTH_SHORT, Gravity.CENTER, -1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 简短显示某提示语
     */
    @JvmStatic
    fun shortShow(context: Context?, msg: String) {
        context?.run {
            show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER, -1)
        }
    }

    /**
     * 显示某提示语(resource id)
     *
     */
    @JvmStatic
    fun show(context: Context?, resId: Int, duration: Int) {
        context?.run {
            try {
                val content = getString(resId)
                if (content.isNotEmpty()) {
                    show(context, content, duration, Gravity.CENTER, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示某提示语
     */
    @JvmStatic
    fun show(context: Context?, content: String?, duration: Int) {
        context?.run {
            try {
                if (!content.isNullOrEmpty()) {
                    show(context, content, duration, Gravity.CENTER, -1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 自定义Toast
     * @param context       上下文
     * @param content       显示内容
     * @param duration      显示时长
     * @param gravity       对齐方式（CENTER）
     * @param resIcon       显示图标
     */
    @JvmStatic
    @Synchronized
    fun show(context: Context?, content: String?, duration: Int, gravity: Int, resIcon: Int) {
        context?.run {
            // Returning here, inside the inline run, skips the lastThread update at the end, so
            // empty content leaves the recorded thread untouched.
            if (content.isNullOrEmpty()) return
            val currentThread = Thread.currentThread()
            try {
                // shortShow and the three-argument show always pass -1 and get the plain toast,
                // while showCustom passes its drawable id and is the only caller that reaches the
                // icon layout.
                val toast = if (resIcon != -1) {
                    //带ICON布局
                    if (customToast != null) {
                        // A Toast is rebuilt when none exists, when no thread was recorded, or
                        // when the recorded thread is not the current one; for example, calls from
                        // threads A, A, B build, reuse, then rebuild.
                        if (lastThread != null) {
                            //判断上次Toast线程和这次的线程不一样，则重新实例化
                            if (lastThread!!.get() != currentThread) {
                                customToast =
                                    Toast.makeText(context.applicationContext, content, duration)
                                applySdk25Fix(customToast)
                            }
                        } else {
                            customToast =
                                Toast.makeText(context.applicationContext, content, duration)
                            applySdk25Fix(customToast)
                        }
                    } else {
                        customToast = Toast.makeText(context.applicationContext, content, duration)
                        applySdk25Fix(customToast)
                    }
                    // A fresh view is inflated on every call, and both it and the Toast are built
                    // from the application context.
                    val viewToast = View.inflate(
                        context.applicationContext,
                        com.taltalia.myeditor.R.layout.layout_custom_toast,
                        null
                    )
                    val tvToast = viewToast.findViewById<TextView>(R.id.tv_toast)
                    tvToast?.let {
                        tvToast.text = content
                    }
                    val ivToast = viewToast.findViewById<ImageView>(R.id.iv_toast)
                    ivToast?.run {
                        setImageResource(resIcon)
                        visibility = View.VISIBLE
                    }
                    customToast?.view = viewToast
                    customToast
                } else {
                    //无ICON布局
                    if (shortToast != null) {
                        if (lastThread != null) {
                            //判断上次Toast线程和这次的线程不一样，则重新实例化
                            if (lastThread!!.get() != currentThread) {
                                shortToast =
                                    Toast.makeText(context.applicationContext, content, duration)
                                applySdk25Fix(shortToast)
                            }
                        } else {
                            shortToast =
                                Toast.makeText(context.applicationContext, content, duration)
                            applySdk25Fix(shortToast)
                        }
                    } else {
                        shortToast = Toast.makeText(context.applicationContext, content, duration)
                        applySdk25Fix(shortToast)
                    }
                    // A reused Toast still holds the previous call's text, so the text is set
                    // again; for a freshly built Toast this only repeats what makeText set.
                    shortToast?.setText(content)
                    shortToast
                }
                toast?.run {
                    setGravity(gravity, 0, 0)
                    setDuration(duration)
                    // The Toast is cancelled before its show() is posted; the post runs 100 ms
                    // later on the main thread, outside this method's lock, and any exception from
                    // show() is only printed.
                    cancel()
                    mHandler?.postDelayed({
                        try {
                            toast.show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This is recorded even when building or posting threw, so the next call compares
            // against this thread.
            lastThread = WeakReference<Thread>(currentThread)
        }
    }

    /**
     * 显示自定义文本(resource id)
     *
     */
    @JvmStatic
    fun showCustom(context: Context?, resId: Int, duration: Int, @DrawableRes resIcon: Int) {
        context?.run {
            try {
                val content = context.getString(resId)
                if (content.isNotEmpty()) {
                    show(context, content, duration, Gravity.CENTER, resIcon)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * SDK版本25的toast bug fix
     */
    private class ToastHandler(mTNObject: Any) : Handler() {
        /**
         * The mTN instance to which every forwarded message is applied.
         */
        private val mTNObject: Any = mTNObject

        private lateinit var handleShowMethod: Method
        private lateinit var handleHideMethod: Method

        /**
         * Both methods are looked up once. If either lookup fails, that lateinit field stays
         * unset, and the invoke in handleMessage then throws UninitializedPropertyAccessException,
         * which its catch prints.
         */
        init {
            try {
                handleShowMethod = mTNObject.javaClass.getDeclaredMethod("handleShow", IBinder::class.java)
                handleShowMethod.isAccessible = true
                handleHideMethod = mTNObject.javaClass.getDeclaredMethod("handleHide")
                handleHideMethod.isAccessible = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A message with what 0 carries an IBinder token in obj, which is passed to handleShow;
         * what 1 and 2 both call handleHide; other values are only passed on to the base Handler.
         */
        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                0 -> {
                    val token = msg.obj as IBinder
                    try {
                        handleShowMethod.invoke(mTNObject, token)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                1 -> {
                    try {
                        handleHideMethod.invoke(mTNObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                2 -> {
                    try {
                        handleHideMethod.invoke(mTNObject)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            super.handleMessage(msg)
        }
    }
}
