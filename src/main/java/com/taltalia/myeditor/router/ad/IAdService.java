/*
 * Declares a router provider for ad features: a generic dispatch by method name, template-unlock
 * checks by numeric or string id, and unlock prompts returned as Observables that emit integers.
 */
package com.taltalia.myeditor.router.ad;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import io.reactivex.Observable;

public interface IAdService extends IProvider {
    Object execute(String method, Object... args);
    boolean isTemplateUnlock(long templateId);
    boolean isTemplateUnlock(String encryptTemplateId);
    Observable<Integer> observableShowUnlockEditTemplate(Activity host, String encryptCode, boolean fromUse);
    Observable<Integer> observableShowUnlockEditTemplate2(Activity host, String encryptCode, boolean fromUse);
}
