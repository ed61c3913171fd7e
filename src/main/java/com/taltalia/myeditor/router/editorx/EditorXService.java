/*
 * Declares the editor service that ARouter supplies as an IProvider. It converts ttids between hex
 * strings and longs, checks template interception, and reports the global template mode. It also
 * sets up templates and gives template-center IAP icons.
 */
package com.taltalia.myeditor.router.editorx;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface EditorXService extends IProvider {

    long ttidHexStrToLong(String ttidHexStr);

    String ttidLongToHex(long ttidLong);

    //模板是否补充权限拦截
    Observable<Boolean> singleNeedIntercept(Activity activity, String prefixUrl, long ttidLong);

    //获取全局模板类型
    String getFontTemplateMode();

    void initQETemplate();

    Drawable getIapIcon4TemplateCenter(long ttidLong);
}
