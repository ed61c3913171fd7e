/*
 * Adapts an RxJava Consumer to the settings locale screen: each received value is cast to Boolean
 * and passed, with the stored activity and LocaleModel, to
 * SettingLocaleConfigActivity.callOnLocaleChanged.
 */
package com.taltalia.myeditor.app.setting;

import com.taltalia.myeditor.router.setting.LocaleModel;

import io.reactivex.functions.Consumer;

class LocaleConsumer implements Consumer {
    private final SettingLocaleConfigActivity activity;
    private final LocaleModel localeModel;

    public LocaleConsumer(SettingLocaleConfigActivity activity, LocaleModel localeModel) {
        this.activity = activity;
        this.localeModel = localeModel;
    }

    @Override
    public void accept(Object o) {
        SettingLocaleConfigActivity.callOnLocaleChanged(activity, localeModel, (Boolean) o);
    }
}
