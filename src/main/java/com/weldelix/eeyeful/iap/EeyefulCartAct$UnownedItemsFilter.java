/*
 * Decides, for the list read from the Intent, whether the owned-models service must be asked
 * before the cart is shown; INSTANCE is the flatMap step of the cart loading chain. With a
 * logged-in user it sends a request carrying the app version code, user id and token to the user's
 * zone, and maps the reply through OwnedItemsFilter. Otherwise it emits the list unchanged.
 */
package com.weldelix.eeyeful.iap;

import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.weldelix.eeyeful.VersionInfo;
import com.weldelix.eeyeful.login.LoginManager;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.List;

final class EeyefulCartAct$UnownedItemsFilter<T, R> implements io.reactivex.functions.Function {
    public static final EeyefulCartAct$UnownedItemsFilter INSTANCE = new EeyefulCartAct$UnownedItemsFilter();

    public final SingleSource<? extends List<EeyeFulTempInfo>> filterUnowned(ArrayList<EeyeFulTempInfo> list) {
        UserInfo userInfo = LoginManager.INSTANCE.getUserInfo();
        String token = userInfo != null ? userInfo.token : null;
        Single result;
        // without a logged-in user the list is kept as it is
        if (token == null || token.length() == 0) {
            result = Single.just(list);
        } else {
            String zone = LoginManager.INSTANCE.resolveUserZone(userInfo);
            RequestParams requestParams = new RequestParams();
            requestParams.produceId = String.valueOf(VersionInfo.getVersionCode());
            requestParams.userId = userInfo.uid;
            requestParams.userToken = userInfo.token;
            result = IapClient.queryUserModel(zone, requestParams, userInfo.token, null, null)
                    .map(new EeyefulCartAct$UnownedItemsFilter$OwnedItemsFilter<>(list));
        }
        // Both branches assign a Single, so the flatMap gets one source that emits a single list.
        return (SingleSource) result;
    }

    @Override
    public Object apply(Object p1) {
        return filterUnowned((ArrayList) p1);
    }
}
