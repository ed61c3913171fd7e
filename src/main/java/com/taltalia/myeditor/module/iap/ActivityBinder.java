package com.taltalia.myeditor.module.iap;

import android.app.Activity;

/**
 * Activity绑定器
 */
public interface ActivityBinder {

    /**
     * 绑定Activity
     *
     * @param activity Activity
     */
    void bind(Activity activity);

    /**
     * 移除绑定Activity
     *
     * @param activity Activity
     */
    void unbind(Activity activity);
}
