/*
 * Supplies the body of an RxJava Observable for a locale change: on every subscription it hands
 * the emitter, with the stored activity and LocaleModel, to
 * SettingLocaleConfigActivity.callWriteLocale, which then decides what gets emitted.
 */
package com.taltalia.myeditor.app.setting;

import com.taltalia.myeditor.router.setting.LocaleModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class LocaleSubscriber implements ObservableOnSubscribe {
    private final SettingLocaleConfigActivity activity;
    private final LocaleModel localeModel;

    public LocaleSubscriber(SettingLocaleConfigActivity activity, LocaleModel localeModel) {
        this.activity = activity;
        this.localeModel = localeModel;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        SettingLocaleConfigActivity.callWriteLocale(activity, localeModel, emitter);
    }
}
