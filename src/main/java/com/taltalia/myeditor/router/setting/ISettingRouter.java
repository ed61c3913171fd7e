package com.taltalia.myeditor.router.setting;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The settings module's service (ISettingRouterImpl, route /app/ISettingRouter).
 */
public interface ISettingRouter extends IProvider {

    /** The language the user chose in the settings ("default" when none). */
    LocaleModel getAppSettedLocaleModel(Context context);
}
