/*
 * Declares the account calls of the user module, found at run time as an IProvider: a token
 * refresh, a privilege update, binding an external id, a privacy change and the freeze reason.
 * Most answers come back as RxJava Single or Observable streams.
 */
package com.taltalia.myeditor.router.user;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Account requests of the user module (AccountAPIImpl, route /biz_user/AccountAPI).
 */
public interface IAccountAPI extends IProvider {

    void refreshUserToken(boolean forceRefresh);

    Single<Boolean> updateUserPrivilege(String userId);

    Observable<JsonObject> bindOpenID(String bindSource, String openId, String unionId);

    Single<Boolean> changePrivacy();

    Single<JsonObject> getFreezeReason(String userId);
}
