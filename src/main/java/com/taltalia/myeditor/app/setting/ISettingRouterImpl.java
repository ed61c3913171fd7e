/*
 * Implements ISettingRouter by returning the locale model from SettingLocaleConfigActivity's
 * static getAppLocaleModel for the given context; init does nothing.
 */
package com.taltalia.myeditor.app.setting;

import android.content.Context;

import com.taltalia.myeditor.router.setting.ISettingRouter;
import com.taltalia.myeditor.router.setting.LocaleModel;

public class ISettingRouterImpl implements ISettingRouter {
    @Override
    public void init(Context context) {

    }

    @Override
    public LocaleModel getAppSettedLocaleModel(Context context) {
        return SettingLocaleConfigActivity.getAppLocaleModel(context);
    }
}
