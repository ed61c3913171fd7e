/*
 * Declares an ARouter provider, found at the URL path, for instant messaging. It covers starting
 * the service and the client, showing notifications in the background, handling push registration
 * results, turning notification receipt on or off, checking the service against an activity, and
 * closing the client and the service.
 */
package com.taltalia.myeditor.router.community.im;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * IM功能的业务接口定义
 */

public interface IIMFuncRouter extends IProvider {
    public static final String URL = "/VivaCommunity/IMFuncRouter";


    void initIMService(Context context);

    void initIMClientInside(Context context, int pushTypeId, boolean isDebugMode);//初始化IM客户端sdk

    void uninitIMClient();//关闭IM客户端

    void setIMShowNotificationInBackgroud(boolean isShow);

    void regiestrIMPushResult(Context context, String regId, long messageSecurityID, String message);

    void enableReceiveNotification(boolean enable);
    boolean checkIMServiceValid(Activity activity);

    void exitService();


}
