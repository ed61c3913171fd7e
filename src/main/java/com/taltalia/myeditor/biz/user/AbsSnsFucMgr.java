/*
 * Abstract ARouter provider whose subclasses return an SNS UI configuration object for a given
 * Context.
 */
package com.taltalia.myeditor.biz.user;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public abstract class AbsSnsFucMgr implements IProvider {
    /**
     * 获取Sns相关UI配置信息
     */
    public abstract Object getSnsUIConfig(Context context);
}
