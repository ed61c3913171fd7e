/*
 * Process-wide singleton that logs users in, keeps their records per product and refreshes their
 * tokens. Each productId gets its own UserInfoStore, cached in storeMap, while a null productId
 * uses one lazily built default store, since ConcurrentHashMap cannot hold a null key. Login runs
 * an RxJava chain on io threads: the login reply either fails, redirects to another zone or leads
 * to a profile fetch whose data is merged into a UserInfo and saved before results reach the
 * callbacks on the main thread. init must run first, because every store is built with the Context
 * it records.
 */
package com.taltalia.mobile.platform.ucenter;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.platform.ucenter.api.LoginRequestParams;
import com.taltalia.mobile.platform.ucenter.api.UCenterRequests;
import com.taltalia.mobile.platform.ucenter.api.model.LoginResponse;
import com.taltalia.mobile.platform.ucenter.api.model.UserInfoResponse;
import com.taltalia.mobile.platform.ucenter.model.SwitchZoneEx;
import com.taltalia.mobile.platform.ucenter.model.UserInfo;
import com.taltalia.mobile.platform.util.AppLogger;

import retrofit2.HttpException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

class UserCenterManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserCenterManager sInstance;
    /**
     * One store per non-null productId; entries are created on first lookup and dropped on logout.
     */
    private final Map<String, UserInfoStore> storeMap = new ConcurrentHashMap<>();
    private UserInfoStore defaultStore;
    /**
     * Set by init and handed to each new store, so a store built before init gets no Context.
     */
    private Context mContext;
    /**
     * Listener from init; login reports status 1 to it, while refreshToken uses the listener
     * passed to that call instead.
     */
    private UserStatusListener statusListener;

    private UserCenterManager() {
    }

    /**
     * Merges a profile reply into a UserInfo already filled from login. Nickname, ids, avatar,
     * gender and address are overwritten even with null, but accountId, countryCode, language,
     * birthday and extendInfo change only when the reply value is non-empty, so login-time values
     * survive a blank profile field.
     */
    private void copyUserInfo(UserInfoResponse.Data data, UserInfo userInfo) {
        userInfo.nickname = data.nickname;
        userInfo.unionId = data.unionId;
        userInfo.userUniqueId = data.userUniqueId;
        userInfo.platformUserId = data.platformUserId;
        userInfo.productId = data.productId;
        userInfo.avatarUrl = data.avatarUrl;
        userInfo.gender = data.gender;
        if (!TextUtils.isEmpty(data.accountId)) {
            userInfo.accountId = data.accountId;
        }
        userInfo.address = data.address;
        if (!TextUtils.isEmpty(data.countryCode)) {
            userInfo.countryCode = data.countryCode;
        }
        if (!TextUtils.isEmpty(data.language)) {
            userInfo.language = data.language;
        }
        if (!TextUtils.isEmpty(data.birthday)) {
            userInfo.birthday = data.birthday;
        }
        if (!TextUtils.isEmpty(data.extendInfo)) {
            userInfo.extendInfo = data.extendInfo;
        }
        // Bindings are added to any existing map under the key String.valueOf(accountType), so two
        // entries with the same type leave only the later one.
        if (data.mSnsBindResponseList != null) {
            if (userInfo.mSnsBindList == null) {
                userInfo.mSnsBindList = new HashMap<>();
            }
            for (UserInfoResponse.SnsBindResponse snsBindResponse : data.mSnsBindResponseList) {
                // Entries without an snsId are skipped rather than stored half empty.
                if (TextUtils.isEmpty(snsBindResponse.snsId)) {
                    continue;
                }
                UserInfo.SnsBindInfo snsBindInfo = new UserInfo.SnsBindInfo();
                snsBindInfo.snsId = snsBindResponse.snsId;
                snsBindInfo.accountType = snsBindResponse.accountType;
                snsBindInfo.accessToken = snsBindResponse.accessToken;
                snsBindInfo.refreshToken = snsBindResponse.refreshToken;
                userInfo.mSnsBindList.put(String.valueOf(snsBindResponse.accountType), snsBindInfo);
            }
        }
    }

    /**
     * Kick-out path: clears the same store that logout would, then reports status 3 to the given
     * listener.
     */
    private void logoutAccount(String productId, UserStatusListener userStatusListener) {
        if (productId == null) {
            getDefaultStore().clear();
        } else {
            UserInfoStore userInfoStore = storeMap.get(productId);
            if (userInfoStore != null) {
                userInfoStore.clear();
            }
            storeMap.remove(productId);
        }
        if (userStatusListener != null) {
            userStatusListener.onStatusChanged(3);
        }
    }

    static UserCenterManager getInstance() {
        if (sInstance == null) {
            synchronized (UserCenterManager.class) {
                if (sInstance == null) {
                    sInstance = new UserCenterManager();
                }
            }
        }
        return sInstance;
    }

    private UserInfoStore getDefaultStore() {
        if (defaultStore == null) {
            defaultStore = new UserInfoStore(mContext);
        }
        return defaultStore;
    }


    /**
     * Returns the cached store or creates and caches one, so even isLoggedIn and getUserInfo add
     * map entries for products not seen before.
     */
    private UserInfoStore getStore(String productId) {
        UserInfoStore userInfoStore = storeMap.get(productId);
        if (userInfoStore == null) {
            userInfoStore = new UserInfoStore(mContext, productId);
            storeMap.put(productId, userInfoStore);
        }
        return userInfoStore;
    }

    /**
     * Records the Context and listener, then tries a token refresh for the default store, which
     * ends silently when no user is saved there.
     */
    void init(Context context, UserStatusListener userStatusListener) {
        mContext = context;
        this.statusListener = userStatusListener;
        AppLogger.d("UserCenter:", "init()");
        refreshToken(null, null, userStatusListener);
    }

    void login(final LoginRequestParams params, final LoginCallback callback, ZoneSwitchListener zoneListener) {
        // Fails on the caller's thread with -999 before any request is sent when no country code
        // is set.
        if (TextUtils.isEmpty(params.getCountryCode())) {
            callback.onFailure(-999, "LoginRequestParams need Country");
            return;
        }

        // Shared between the flatMap and doOnNext steps: login fields go in first, and profile
        // fields are merged on top.
        final UserInfo userInfo = new UserInfo();
        final String productId = params.getProductId();
        // subscribeOn and the first observeOn keep the request, the merge and the store write off
        // the main thread; only the final observeOn moves delivery to the main thread.
        UCenterRequests.login(productId, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<LoginResponse, ObservableSource<UserInfoResponse>>() {
                    @Override
                    public ObservableSource<UserInfoResponse> apply(LoginResponse loginResponse) throws Exception {
                        // the user belongs to another zone
                        if (loginResponse.code == 10103007L) {
                            // Raised as an error so it skips doOnNext and onNext and reaches
                            // onError carrying the reported zone.
                            SwitchZoneEx switchZone = new SwitchZoneEx();
                            switchZone.zone = loginResponse.data.zone;
                            return Observable.error(switchZone);
                        } else if (loginResponse.success && loginResponse.data != null) {
                            AppLogger.d("UserCenter:", "login success uid=" + loginResponse.data.uid);
                            userInfo.uid = loginResponse.data.uid;
                            userInfo.accountId = params.getAccountId();
                            userInfo.accountToken = params.getAccessToken();
                            userInfo.zoneCode = params.getZoneCode();
                            userInfo.zone = params.getZone();
                            userInfo.countryCode = params.getCountryCode();
                            userInfo.accountType = params.getSnsType().value;
                            userInfo.token = loginResponse.data.token;
                            // retry(3) resubscribes the profile request up to three more times
                            // after an error, so one login can send up to four profile calls; if
                            // all of them fail, nothing is saved and onError gets the last error.
                            return UCenterRequests.fetchUserInfo(params.getDomain(), productId, loginResponse.data.uid,
                                    loginResponse.data.token).retry(3L);
                        } else {
                            AppLogger.d("UserCenter:", "login failed code=" + loginResponse.code + " msg= " + loginResponse.message);
                            // A rejected login becomes an unsuccessful UserInfoResponse, so it
                            // flows through onNext with the server's code and message instead of
                            // through onError.
                            UserInfoResponse userInfoResponse = new UserInfoResponse();
                            userInfoResponse.success = false;
                            userInfoResponse.code = loginResponse.code;
                            userInfoResponse.message = loginResponse.message;
                            return Observable.just(userInfoResponse);
                        }
                    }
                })
                .doOnNext(new io.reactivex.functions.Consumer<UserInfoResponse>() {
                    @Override
                    public void accept(UserInfoResponse userInfoResponse) throws Exception {
                        // Saving only on success means a failed profile reply leaves any
                        // previously stored user untouched.
                        if (userInfoResponse.success) {
                            // The merged record goes to the product store, or to the default store
                            // when productId is null, and the write finishes on an io thread
                            // before the callback fires.
                            copyUserInfo(userInfoResponse.data, userInfo);
                            AppLogger.d("UserCenter:", "get user info success ,userInfo save " + new Gson().toJson(userInfo));
                            (productId != null ? getStore(productId) : getDefaultStore()).saveUserInfo(userInfo);
                        } else {
                            AppLogger.d("UserCenter:", "get user info failed code=" + userInfoResponse.code + " msg= " +
                                    userInfoResponse.message);
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfoResponse>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(UserInfoResponse userInfoResponse) {
                        // Success notifies the login callback first, then the listener from init
                        // with status 1.
                        if (userInfoResponse.success) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                            if (statusListener != null) {
                                statusListener.onStatusChanged(1);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(userInfoResponse.code, userInfoResponse.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A zone listener takes precedence; without one the callback gets -999,
                        // and with neither the error is dropped.
                        if (e instanceof SwitchZoneEx) {
                            if (zoneListener != null) {
                                zoneListener.onZoneSwitch(((SwitchZoneEx) e).zone);
                            } else if (callback != null) {
                                callback.onFailure(-999, "The user is not in the current zone");
                            }
                        } else if (e instanceof HttpException) {
                            // The HTTP status, such as 401, becomes the failure code.
                            HttpException ex = (HttpException) e;
                            AppLogger.d("TaltaliaHttpCore", "HttpException code=" + ex.code() + ",msg=" + ex.message(), e);
                            if (callback != null) {
                                callback.onFailure(ex.code(), ex.message());
                            }
                        } else {
                            // Any other error reports -999 with the exception message, which may
                            // be null.
                            AppLogger.e("TaltaliaHttpCore", "LoginResponse=", e);
                            if (callback != null) {
                                callback.onFailure(-999, e.getMessage());
                            }
                        }
                    }

                });
    }

    /**
     * Exchanges the stored uid and token for the given product, starting from
     * Observable.just(true) so the store reads also run on an io thread. No stored user, network
     * errors and failure codes other than the two kick-out codes end silently, because onError and
     * the remaining branches do nothing.
     */
    void refreshToken(String productId, String authKey, UserStatusListener userStatusListener) {
        Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<LoginResponse>>() {
                    @Override
                    public ObservableSource<LoginResponse> apply(Boolean aBoolean) throws Exception {
                        if (isLoggedIn(productId)) {
                            long uid = getUserInfo(productId).uid;
                            String token = getUserInfo(productId).token;
                            return UCenterRequests.exchangeToken(productId, authKey, uid, token);
                        } else {
                            return Observable.error(new IllegalArgumentException("No Login User"));
                        }
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                // Success only reports status 4; the reply's contents are not written to the store
                // here.
                if (loginResponse.success) {
                    if (userStatusListener != null) {
                        userStatusListener.onStatusChanged(4);
                    }
                    AppLogger.d("UserCenter:", "TaltaliaUserCenter TYPE_TOKEN_REFRESH_SUCCESS");
                } else if (loginResponse.code == 10101004L
                        || loginResponse.code == 10103002L) {
                    // the session is no longer valid, drop the stored user
                    AppLogger.d("UserCenter:", "TaltaliaUserCenter refreshToken TYPE_kICK_OUT");
                    // Clears the stored user for this product and reports status 3.
                    logoutAccount(productId, userStatusListener);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same clearing as logoutAccount, but with no status notification.
     */
    void logout(String productId) {
        if (productId == null) {
            getDefaultStore().clear();
        } else {
            UserInfoStore userInfoStore = storeMap.get(productId);
            if (userInfoStore != null) {
                userInfoStore.clear();
            }
            storeMap.remove(productId);
        }
    }

    /**
     * True only when a record exists with a non-zero uid and a non-empty token; after the first
     * load, the repeated getUserInfo calls read the store's in-memory copy.
     */
    boolean isLoggedIn(String productId) {
        if (productId == null) {
            return getDefaultStore().getUserInfo() != null &&
                    getDefaultStore().getUserInfo().uid != 0 && !TextUtils.isEmpty(getDefaultStore().getUserInfo().token);
        }
        UserInfoStore userInfoStore = getStore(productId);
        return userInfoStore.getUserInfo() != null &&
                userInfoStore.getUserInfo().uid != 0 && !TextUtils.isEmpty(userInfoStore.getUserInfo().token);
    }

    /**
     * Returns null when nothing is stored, and creates a store for a productId not seen before.
     */
    UserInfo getUserInfo(String productId) {
        if (productId == null) {
            return getDefaultStore().getUserInfo();
        }
        return getStore(productId).getUserInfo();
    }


}
