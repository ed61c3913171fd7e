/*
 * Drives the bind and unbind actions of the account binding screen. onBindClick chooses a path by
 * bind type and state. Phone numbers go to a change-phone dialog or the phone verify flow. Bound
 * third-party accounts go to a confirm-and-unbind dialog. Unbound ones start an SNS authorization,
 * whose uid and nickname are then sent to the server with bindAccount. Results update both the
 * clicked model and AccountBindManager, and most outcomes end in a toast. The snsType field links
 * startSnsAuth to onAuthorizeResult, so the activity result must come back after the authorization
 * that set it.
 */
package com.taltalia.myeditor.biz.user.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindConstant;
import com.taltalia.myeditor.biz.user.api.model.AccountBindDisplayModel;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.sns.SnsAuthManager;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.router.user.SnsAuthListener;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.SnsAuthTransData;
import com.taltalia.myeditor.util2.PhoneUtils;
import com.galtafen.framework.util.IdCodec;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AccountBindHelper {

    /**
     * Platform code chosen by the latest startSnsAuth, which onAuthorizeResult forwards to
     * SnsAuthManager. It stays 0 until a first authorization starts. An early return in
     * startSnsAuth leaves the previous value in place.
     */
    private int snsType;

    /**
     * Maps the model's bind type to a platform code and starts authorization. On completion it
     * binds the returned uid on the io scheduler and handles the result on the main thread. An
     * unknown bind type, or a Weibo bind whose SDK check fails, returns before authorization
     * starts.
     */
    private void startSnsAuth(final Activity activity, final AccountBindDisplayModel model) {

        // map the bind type to the sns platform used for authorization
        if (model.bindType == AccountBindConstant.BIND_TYPE_QQ) {
            snsType = 10;
        } else if (model.bindType == AccountBindConstant.BIND_TYPE_WEIBO) {
            if (!SnsAuthManager.isSnsSDKAndApkInstalled(activity, 1, true)) {
                return;
            }
            snsType = 1;
        } else if (model.bindType == AccountBindConstant.BIND_TYPE_WEIXIN) {
            snsType = 7;
        } else if (model.bindType == AccountBindConstant.BIND_TYPE_HUAWEI) {
            snsType = 46;
        } else {
            return;
        }

        SnsAuthManager.getInstance().auth(activity, new SnsAuthTransData.Builder()
                .snsType(snsType)
                .snsAuthListener(new SnsAuthListener() {
                    @Override
                    public void onAuthComplete(int platform, Bundle result) {
                        // The uid becomes the bind ID and the nickname the display name. Both are
                        // read from the auth result bundle, and Bundle.getString gives null for an
                        // absent key.
                        final String uid = result.getString("uid");
                        final String nickname = result.getString("nickname");

                        // The observer below runs on the main thread, so its toasts and model
                        // updates happen there.
                        AccountRequests.bindAccount(uid, model.bindType, "", 0)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(CommonResponseResult<String> apiResult) {
                                        handleResult(apiResult);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        // A network or parse error reports a failed bind with the
                                        // exception message and shows the generic error toast,
                                        // leaving the model unchanged.
                                        AccountBindConstant.onEventBindResult(false, model.bindType, e.getMessage());
                                        ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                                    }

                                    private void handleResult(CommonResponseResult<String> apiResult) {
                                        int toastMsgRes;
                                        // On a false status the server code decides the toast.
                                        // Codes 10000004 and 10000008 show their own messages and
                                        // return, so only other codes reach the generic message
                                        // and the shared toast at the end.
                                        if (!apiResult.status) {
                                            AccountBindConstant.onEventBindResult(false, model.bindType, "server errorCode : " + apiResult.code);
                                            if ("10000004".equals(apiResult.code)) {
                                                toastMsgRes = R.string.xiaoying_str_bing_account_already_binded;
                                                ToastUtils.show(activity, toastMsgRes, Toast.LENGTH_SHORT);
                                                return;
                                            } else if ("10000008".equals(apiResult.code)) {
                                                toastMsgRes = R.string.xiaoying_str_unregister_vip_account_fail;
                                                ToastUtils.show(VivaBaseApplication.getInstance(), toastMsgRes, Toast.LENGTH_SHORT);
                                                return;
                                            }
                                            toastMsgRes = R.string.xiaoying_str_verify_name_page_error_hint_name_other;
                                        } else {
                                            // Success sets the clicked model directly and also
                                            // tells AccountBindManager. The manager updates its
                                            // own slot of the same type, recounts bound accounts,
                                            // and saves the slot list and nickname to the cache.
                                            model.bindID = uid;
                                            model.bindName = nickname;
                                            model.isBinded.set(true);
                                            AccountBindManager.getInstance().updateBindInfo(model.bindType, model.bindID, model.bindName);
                                            AccountBindConstant.onEventBindResult(true, model.bindType, "");
                                            toastMsgRes = R.string.xiaoying_str_phone_number_bind_success;
                                        }

                                        ToastUtils.show(activity, toastMsgRes, Toast.LENGTH_SHORT);
                                    }
                                });
                    }

                    @Override
                    public void onAuthFail(int result, int errCode, String msg) {
                        AccountBindConstant.onEventBindResult(false, model.bindType, msg);
                        ToastUtils.show(activity, R.string.xiaoying_str_community_register_fail, Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onAuthCancel(int result) {

                    }
                }));
    }

    /**
     * Unbinds only after the server says this account is not the user's only binding. The dialog
     * can't be dismissed except by its two buttons, and Cancel does nothing.
     */
    private void showUnbindDialog(final Context context, final AccountBindDisplayModel model) {
        new MaterialDialog.Builder(context)
                .content(R.string.xiaoying_str_unbing_account_warning_title)
                .negativeText(R.string.xiaoying_str_com_cancel)
                .positiveText(R.string.xiaoying_str_com_ok)
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Both requests run on io, and only the final result moves to the main
                        // thread for the toasts.
                        AccountRequests.checkUniqueBinded(model.bindID, UserServiceProxy.getUserId(), model.bindType)
                                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                                .flatMap(new Function<CommonResponseResult<Boolean>, SingleSource<CommonResponseResult<String>>>() {
                                    @Override
                                    public SingleSource<CommonResponseResult<String>> apply(
                                            CommonResponseResult<Boolean> result) throws Exception {
                                        // result.data is a Boolean, so a null value throws here on
                                        // unboxing. That reaches onError with a different message
                                        // and shows the generic error toast.
                                        if (result.status && !result.data) {
                                            // Unbind proceeds only when the check succeeded and
                                            // its data is false. For example, status true with
                                            // data true, or status false, yields the "unique
                                            // account" error instead.
                                            return AccountRequests.unbindAccount(model.bindID, model.bindType, "", 0);
                                        }
                                        // This message text is matched literally in onError below,
                                        // so the two strings must change together.
                                        return Single.error(new Exception("unique account"));
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onSuccess(CommonResponseResult<String> apiResult) {
                                        handleResult(apiResult);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        // Any other error, including a failure of either request,
                                        // shows the generic message.
                                        if ("unique account".equals(e.getMessage())) {
                                            ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_bing_account_just_one_sns_warning_title, Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                                        }
                                    }

                                    private void handleResult(CommonResponseResult<String> apiResult) {
                                        int toastMsgRes;
                                        // On success the model and AccountBindManager's slot are
                                        // cleared. The manager also lowers its bind count by one
                                        // and rewrites the cache. The toast text here is a
                                        // literal, not a resource.
                                        if (apiResult.status) {
                                            model.isBinded.set(false);
                                            AccountBindManager.getInstance().clearBindInfo(model.bindType);
                                            ToastUtils.show(VivaBaseApplication.getInstance(), "解绑成功", Toast.LENGTH_SHORT);
                                        } else {
                                            // Code 10000007 shows its own literal text and
                                            // returns. Code 10000008 and every other code share
                                            // the final toast with different resources.
                                            if ("10000007".equals(apiResult.code)) {
                                                ToastUtils.show(VivaBaseApplication.getInstance(), "解绑失败", Toast.LENGTH_SHORT);
                                                return;
                                            } else if ("10000008".equals(apiResult.code)) {
                                                toastMsgRes = R.string.xiaoying_str_unregister_vip_account_fail;
                                            } else {
                                                toastMsgRes = R.string.xiaoying_str_verify_name_page_error_hint_name_other;
                                            }
                                            ToastUtils.show(VivaBaseApplication.getInstance(), toastMsgRes, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                    }
                }).build().show();
    }

    /**
     * A string that PhoneUtils does not accept as a phone number shows no dialog at all.
     * Confirming opens OldPhoneVerifyActivity with the number parsed to a long, under the extra
     * key that activity reads.
     */
    private void showChangePhoneDialog(final Context context, final String phoneNum) {
        if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            return;
        }
        new MaterialDialog.Builder(context)
                .content(R.string.xiaoying_str_bind_change_phone_title)
                .negativeText(R.string.xiaoying_str_com_cancel).positiveText(R.string.xiaoying_str_com_ok).cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = new Intent(context, OldPhoneVerifyActivity.class);
                        intent.putExtra("extra_key_phone_num", IdCodec.parseLong(phoneNum));
                        context.startActivity(intent);
                    }
                }).build().show();
    }

    /**
     * Ignores clicks whose view context is not an Activity, because the phone and SNS paths cast
     * it to one to launch screens and authorize.
     */
    public void onBindClick(View view, AccountBindDisplayModel model) {
        if (!(view.getContext() instanceof Activity)) {
            return;
        }

        // A bound Huawei account can't be unbound. An unbound one falls through to the SNS path
        // like the others.
        if (model.bindType == AccountBindConstant.BIND_TYPE_HUAWEI && Boolean.TRUE.equals(model.isBinded.get())) {
            ToastUtils.show(view.getContext(), "该账号不支持解绑", Toast.LENGTH_SHORT);
            return;
        }

        // Phone binding never goes through SNS auth or the bind count check. The analytics flag is
        // true for a new bind and false for a change.
        if (model.bindType == AccountBindConstant.BIND_TYPE_PHONE) {
            boolean isBinded = Boolean.TRUE.equals(model.isBinded.get());
            Context context = view.getContext();
            if (isBinded) {
                showChangePhoneDialog(context, model.bindID);

                AccountBindConstant.onEventBindClick(false, AccountBindConstant.BIND_TYPE_PHONE);
            } else {
                UserRouter.launchPhoneVerifyActivity((Activity) context,
                        2, 2, -1L, -1L);

                AccountBindConstant.onEventBindClick(true, AccountBindConstant.BIND_TYPE_PHONE);
            }
            return;
        }

        if (Boolean.TRUE.equals(model.isBinded.get())) {
            // Refuses to remove the last binding. With bindCount 1 the warning shows and no dialog
            // opens; with 2 the unbind dialog opens and still runs its own server-side uniqueness
            // check.
            if (AccountBindManager.getInstance().getBindCount() <= 1) {
                ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_bing_account_just_one_sns_warning_title, Toast.LENGTH_SHORT);
                return;
            }
            AccountBindConstant.onEventBindClick(false, model.bindType);
            showUnbindDialog(view.getContext(), model);
        } else {
            AccountBindConstant.onEventBindClick(true, model.bindType);
            startSnsAuth((Activity) view.getContext(), model);
        }
    }

    /**
     * Called from the hosting activity's onActivityResult. It passes the stored snsType, so
     * SnsAuthManager receives the platform code of the authorization started last.
     */
    void onAuthorizeResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SnsAuthManager.getInstance().authorizeCallBack(activity,
                snsType, requestCode, resultCode, data);
    }
}
