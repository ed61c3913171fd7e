package com.taltalia.myeditor.app.setting;

import com.taltalia.myeditor.router.setting.LocaleModel;

import io.rxcore.r;
import io.rxcore.s;

/**
 * Hands the emitter to SettingLocaleConfigActivity.switchLocale along with the activity and locale
 * fixed at construction.
 */
class LocaleSubscriber implements s {
    private final SettingLocaleConfigActivity activity;
    private final LocaleModel localeModel;

    public LocaleSubscriber(SettingLocaleConfigActivity activity, LocaleModel localeModel) {
        this.activity = activity;
        this.localeModel = localeModel;
    }

    @Override
    public void subscribe(r emitter) {
        SettingLocaleConfigActivity.switchLocale(activity, localeModel, emitter);
    }
}
