/*
 * Drives the phone page's get-code and finish buttons for both phone login and phone binding,
 * turning each tap into a chain of account requests that run on the io scheduler and are handled
 * on the main thread. In bind modes, getting a code first checks whether the number is already
 * bound; if it is, the helper caches that account's info and sets viewModel.isBindWithVerifyCode.
 * On the finish tap that flag picks a uniqueness check followed by code verification, or else a
 * direct bind. Login mode instead sends the code and later hands it to SnsLoginManager as the
 * token, and every successful code send starts the retryTimer countdown on the view model.
 */
package com.taltalia.myeditor.biz.user.verify;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.AccountBindConstant;
import com.taltalia.myeditor.biz.user.api.model.BindedInfoResult;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.api.model.PhoneVerifyBindingModel;
import com.taltalia.myeditor.biz.user.bind.AccountBindManager;
import com.taltalia.myeditor.biz.user.bind.AccountBindPlaceholder;
import com.taltalia.myeditor.biz.user.login2.SnsLoginManager;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.util2.PhoneUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.binding.ObservableUnwrapper;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.user.IUserService;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.sns.login.coupling.SnsLoginResultEvent;

import retrofit2.HttpException;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PhoneVerifyHelper {

    /**
     * Account info for numbers reported as already bound, keyed by the phone number string. Only
     * checkBindState fills it, when bindedState is 1, and checkBindedAndProceed reads it for the
     * warning dialog; a miss there yields null. Entries stay for the life of this helper.
     */
    private HashMap<String, BindedInfoResult> bindedInfoCache = new HashMap<>();

    /**
     * Shared end of both bind paths: sets the verify level to 2, records the phone as the bound
     * account, logs a successful bind and posts AccountBindPlaceholder on the default EventBus. A
     * fromType of 1 also opens the verify page through IUserService, and the activity is finished
     * last, after that navigation call.
     */
    private void onBindSuccess(Activity activity, String phoneNum, int fromType) {
        ToastUtils.show(activity, R.string.xiaoying_str_phone_number_bind_success, Toast.LENGTH_SHORT);
        VerifyStateManager.getInstance().setVerifyLevel(2);
        AccountBindManager.getInstance().updateBindInfo(2, phoneNum, phoneNum);
        AccountBindConstant.onEventBindResult(true, AccountBindConstant.BIND_TYPE_PHONE, "");
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountBindPlaceholder());

        if (fromType == 1) {
            IUserService userService = BizServiceManager.getService(IUserService.class);
            if (userService != null) {
                userService.needMove2VerifyPage(activity, AppConfig.getInstance().getVerifyPageParam(), true);
            }
        }
        activity.finish();
    }

    /**
     * Verifies the entered code with verifyPhoneCode and calls bindAccount only when that
     * succeeds, in the same chain, so a rejected code never reaches the bind request. Both
     * requests run off the main thread, and the result is handled on the main thread, where the
     * loading dialog from onFinishClick is dismissed on every outcome.
     */
    private void verifyCodeAndBind(Activity activity, String phoneNum, final String verifyCode, int fromType) {
        Single<CommonResponseResult<Boolean>> verifyCodeSingle = AccountRequests.verifyPhoneCode(phoneNum, verifyCode, 2);
        verifyCodeSingle
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<CommonResponseResult<Boolean>, SingleSource<CommonResponseResult<String>>>() {
                    @Override
                    public SingleSource<CommonResponseResult<String>> apply(CommonResponseResult<Boolean> verifyResult) throws Exception {
                        if (verifyResult.status) {
                            return AccountRequests.bindAccount(phoneNum, 2, verifyCode, 2);
                        } else if ("10001000".equals(verifyResult.code)) {
                            ToastUtils.show(activity, R.string.xiaoying_str_verification_code_invalid, Toast.LENGTH_SHORT);
                            return Single.error(new Throwable("verify code invalid : 10001000"));
                        }
                        return Single.error(new Throwable());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<String> result) {
                        handleVerifyResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissLoading();
                        AccountBindConstant.onEventBindResult(false, AccountBindConstant.BIND_TYPE_PHONE, e.getMessage());
                        if ("verify code invalid : 10001000".equals(e.getMessage())) {
                            return;
                        }
                        ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }

                    private void handleVerifyResult(CommonResponseResult<String> result) {
                        DialogUtils.dismissLoading();
                        // A null response only shows the generic toast and, unlike the
                        // false-status branch, logs no bind failure.
                        if (result == null) {
                            ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (result.status) {
                            onBindSuccess(activity, phoneNum, fromType);
                        } else {
                            // A false bind status logs the server code and maps it to a toast:
                            // 10000008 uses the application context, 10001000 and 10001004 get
                            // code-specific texts, and any other code gets the generic error.
                            AccountBindConstant.onEventBindResult(false, AccountBindConstant.BIND_TYPE_PHONE, "server errorCode  : " + result.code);
                            if ("10000008".equals(result.code)) {
                                ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_unregister_vip_account_fail, Toast.LENGTH_SHORT);
                            } else if ("10001000".equals(result.code)) {
                                ToastUtils.show(activity, R.string.xiaoying_str_verify_phone_page_result_error_verification_code, Toast.LENGTH_SHORT);
                            } else if ("10001004".equals(result.code)) {
                                ToastUtils.show(activity, R.string.xiaoying_str_verification_code_invalid, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Binds in one request, sending the entered code straight to bindAccount with no separate
     * verify call; onFinishClick uses it when checkBindState found the number unbound. Outcomes
     * match the bind stage of verifyCodeAndBind, except that a request error shows the generic
     * toast without logging a failed bind.
     */
    private void bindPhoneNumber(Activity activity, String phoneNum, String verifyCode, boolean verifyMode, int fromType) {
        Single<CommonResponseResult<String>> bindPhoneSingle = AccountRequests.bindAccount(phoneNum, 2, verifyCode, 2);
        bindPhoneSingle
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissLoading();
                        ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<String> result) {
                        DialogUtils.dismissLoading();
                        if (result == null) {
                            ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (result.status) {
                            onBindSuccess(activity, phoneNum, fromType);
                        } else {
                            AccountBindConstant.onEventBindResult(false, AccountBindConstant.BIND_TYPE_PHONE, "server errorCode  : " + result.code);
                            if ("10001000".equals(result.code)) {
                                ToastUtils.show(activity, R.string.xiaoying_str_verify_phone_page_result_error_verification_code, Toast.LENGTH_SHORT);
                            } else if ("10001004".equals(result.code)) {
                                ToastUtils.show(activity, R.string.xiaoying_str_verification_code_invalid, Toast.LENGTH_SHORT);
                            } else if ("10000008".equals(result.code)) {
                                ToastUtils.show(VivaBaseApplication.getInstance(), R.string.xiaoying_str_unregister_vip_account_fail, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(activity, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Shows PhoneBindHintDialog for a number that already has an account. With bindedInfoResult,
     * the info line holds the account title string and nickname, then "ID: " and the auid on a
     * second line; without it, the line is empty. isWarning picks the warning text, used just
     * before binding, over the plain text used before sending a code.
     */
    private void showRebindDialog(Context context, Long phoneNum, BindedInfoResult bindedInfoResult, View.OnClickListener onRebindClick, boolean isWarning) {
        PhoneBindHintDialog dialog = new PhoneBindHintDialog(context);

        String info = "";
        if (bindedInfoResult != null) {
            info = context.getString(R.string.xiaoying_str_community_account_info_title_name) + ": " + bindedInfoResult.nickname + "\n" + "ID: " + bindedInfoResult.auid;
        }
        dialog.setInfoText(info);

        String phoneNumStr = String.valueOf(phoneNum);
        // The mask keeps the first three characters and everything from index 7 on, so 13812345678
        // becomes (138****5678). A number that fails isPhoneNumber is shown as is, with no
        // brackets.
        if (PhoneUtils.isPhoneNumber(phoneNumStr)) {
            // Mask the middle digits of the number
            phoneNumStr = "(" + phoneNumStr.substring(0, 3) + "****" + phoneNumStr.substring(7) + ")";
        }

        dialog.setContentText(
                context.getString(
                        isWarning ? R.string.xiaoying_str_re_bing_account_desc_warning : R.string.xiaoying_str_re_bing_account_desc,
                        phoneNumStr)
        );

        // The dialog is dismissed after the callback runs, and also when no callback was given.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRebindClick != null) onRebindClick.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses getBindedInfo to ask whether the number already belongs to an account before any code
     * is sent. A bound number (bindedState 1) sets isBindWithVerifyCode and caches the account
     * info, and the code is sent only after the user confirms in the rebind dialog. An unbound
     * number clears the flag and sends the code at once.
     */
    private void checkBindState(final Context context, final Long phoneNum, final PhoneVerifyBindingModel viewModel) {
        AccountRequests.getBindedInfo(String.valueOf(phoneNum), 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResponseResult<BindedInfoResult>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<BindedInfoResult> result) {
                        handleBindedInfo(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(context, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }

                    // A failed request shows the generic error text, and a false status does
                    // nothing. In both cases no code is sent and the flag keeps its previous value.
                    private void handleBindedInfo(CommonResponseResult<BindedInfoResult> result) {
                        if (result.status) {
                            if (result.data.bindedState == 1) {
                                viewModel.isBindWithVerifyCode = true;
                                bindedInfoCache.put(String.valueOf(phoneNum), result.data);
                                showRebindDialog(context, phoneNum, result.data, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestVerifyCode(context, phoneNum, viewModel);
                                    }
                                }, false);
                            } else {
                                viewModel.isBindWithVerifyCode = false;
                                requestVerifyCode(context, phoneNum, viewModel);
                            }
                        }
                    }
                });
    }

    /**
     * Overseas numbers get a 00 prefix and the country code, so phone 7700900123 with code 44
     * gives 00+44+7700900123; in China the bare number is used, e.g. 13812345678. The same string
     * is the sendVerifyCode target and the login uid.
     */
    private String buildPhoneUid(long phone, int countryCode) {
        if (isOverseas()) {
            return "00+" + countryCode + "+" + phone;
        } else {
            return phone + "";
        }
    }

    /**
     * Closes the page from the login flow after logging which fields were filled in. With fromType
     * 1 it first posts an SnsLoginResultEvent carrying an empty Bundle on the default EventBus.
     * Does nothing when the view's context is not an Activity.
     */
    public void finishLoginPage(View view, final PhoneVerifyBindingModel viewModel) {
        if (!(view.getContext() instanceof Activity)) return;
        HashMap<String, String> kvs = new HashMap<>();
        // The From value depends on whether mode is 1. EnterPhoneNumber and EnterVerificationCode
        // are "1" when the field has text and "0" when it is null or empty.
        kvs.put("From", viewModel.mode == 1 ? "手机号登录" : "绑定手机号");
        kvs.put("EnterPhoneNumber", TextUtils.isEmpty(viewModel.phoneNum.get()) ? "0" : "1");
        kvs.put("EnterVerificationCode", TextUtils.isEmpty(viewModel.verifyCode.get()) ? "0" : "1");
        UserBehaviorLog.onKVEvent(view.getContext(), "Click_PhonePage_End", kvs);

        if (viewModel.fromType == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new SnsLoginResultEvent(new Bundle()));
        }
        ((Activity) view.getContext()).finish();
    }

    /**
     * Anything outside China counts as overseas, which switches both the uid format and the login
     * type.
     */
    public boolean isOverseas() {
        return !AppStateModel.getInstance().isInChina();
    }

    /**
     * Sends a verification code for the number and starts the resend countdown when the server
     * accepts it. It is called directly in login mode, and from checkBindState in the other modes.
     * The chain starts from Single.just(false) so the bound-state stage and the send stage run as
     * one pipeline on the io scheduler.
     */
    public void requestVerifyCode(final Context context, final Long phoneNum, final PhoneVerifyBindingModel viewModel) {
        HashMap<String, String> kvs = new HashMap<>();
        kvs.put("From", viewModel.mode == 1 ? "手机号登录" : "绑定手机号");
        Integer timerValue = viewModel.retryTimer.get();
        // ButtonState is logged as a first request when retryTimer is null or negative, and as a
        // resend otherwise; because the countdown stops at 0, any earlier finished countdown
        // counts as a resend.
        kvs.put("ButtonState", timerValue == null || timerValue < 0 ? "点击获取" : "点击重发");
        UserBehaviorLog.onKVEvent(context, "Click_PhonePage_GetVerificationCodeButton", kvs);

        // Read once here and reused as the message for the null and false-status errors and for
        // the network-failure toasts.
        final String errorMessage = context.getString(R.string.xiaoying_str_verify_name_page_error_hint_name_other);
        Single<Boolean> requestDataSingle = Single.just(false);
        requestDataSingle
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Boolean, SingleSource<CommonResponseResult<Boolean>>>() {
                    @Override
                    public SingleSource<CommonResponseResult<Boolean>> apply(Boolean binded) {
                        // The bound-state check always reports the number as not bound
                        CommonResponseResult<Boolean> result = new CommonResponseResult<>();
                        result.status = true;
                        result.data = false;
                        return Single.just(result);
                    }
                })
                .flatMap(new Function<CommonResponseResult<Boolean>, SingleSource<CommonResponseResult<String>>>() {
                    @Override
                    public SingleSource<CommonResponseResult<String>> apply(CommonResponseResult<Boolean> result) throws Exception {
                        if (result == null) return Single.error(new Throwable(errorMessage));
                        if (!result.status) return Single.error(new Throwable(errorMessage));
                        // With data false the code is sent, and the second argument is 1 in login
                        // mode and 2 otherwise. A true value ends in an error carrying the
                        // already-bound text, which onError then shows.
                        if (!result.data) {
                            return AccountRequests.sendVerifyCode(
                                    buildPhoneUid(phoneNum.longValue(), ObservableUnwrapper.unwrapInt(viewModel.countryCode)),
                                    PhoneVerifyBindingModel.isLoginMode(viewModel.mode) ? 1 : 2,
                                    ClickUtils.getSendCodeParam()
                            );
                        }
                        return Single.error(new Throwable(
                                VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_phone_number_has_been_binded)
                        ));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResponseResult<String>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<String> sendCodeResult) {
                        handleSendCodeResult(sendCodeResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network failures (HttpException, UnknownHostException) show the generic
                        // text. Other errors show their own message, such as the already-bound
                        // text, and errors with a null or empty message show nothing.
                        if (e instanceof HttpException || e instanceof UnknownHostException) {
                            ToastUtils.show(context, errorMessage, Toast.LENGTH_SHORT);
                        } else if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastUtils.show(context, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    private void handleSendCodeResult(CommonResponseResult<String> sendCodeResult) {
                        if (sendCodeResult == null) {
                            ToastUtils.show(context, errorMessage, Toast.LENGTH_SHORT);
                            return;
                        }

                        // A false status maps 10001001, 10001002 and 10001003 to their own toasts
                        // and any other code to the generic text. The countdown starts only on
                        // success, so a failed send leaves retryTimer unchanged.
                        if (!sendCodeResult.status) {
                            if ("10001001".equals(sendCodeResult.code)) {
                                ToastUtils.show(context, R.string.xiaoying_str_verify_phone_page_result_error_send_limit, Toast.LENGTH_SHORT);
                            } else if ("10001002".equals(sendCodeResult.code)) {
                                ToastUtils.show(context, R.string.xiaoying_str_verification_code_send_failed, Toast.LENGTH_SHORT);
                            } else if ("10001003".equals(sendCodeResult.code)) {
                                ToastUtils.show(context, R.string.xiaoying_str_verification_code_send_limit, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(context, errorMessage, Toast.LENGTH_SHORT);
                            }
                        } else {
                            startCountdown(viewModel);
                        }
                    }
                });
    }

    // Counts retryTimer down from 60 to 0, one step per second
    private void startCountdown(final PhoneVerifyBindingModel viewModel) {
        // The first tick fires at once (initial delay 0), so the timer reads 60 immediately;
        // take(61) yields ticks 0 to 60, so the last value set is 60 - 60 = 0, about a minute
        // later. retryTimer is updated from an io thread.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(61L)
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long timer) {
                        LogUtilsV2.i("timer : " + timer);
                        viewModel.retryTimer.set(60 - timer.intValue());
                        return timer.intValue();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Closes the page from the bind flow after logging the same fields as finishLoginPage. With
     * fromType 1 it asks IUserService, when one is available, to open the verify page before the
     * activity is finished.
     */
    public void finishBindPage(View view, final PhoneVerifyBindingModel viewModel) {
        if (!(view.getContext() instanceof Activity)) return;
        HashMap<String, String> kvs = new HashMap<>();
        kvs.put("From", viewModel.mode == 1 ? "手机号登录" : "绑定手机号");
        kvs.put("EnterPhoneNumber", TextUtils.isEmpty(viewModel.phoneNum.get()) ? "0" : "1");
        kvs.put("EnterVerificationCode", TextUtils.isEmpty(viewModel.verifyCode.get()) ? "0" : "1");
        UserBehaviorLog.onKVEvent(view.getContext(), "Click_PhonePage_End", kvs);

        if (viewModel.fromType == 1) {
            IUserService userService = BizServiceManager.getService(IUserService.class);
            if (userService != null) {
                userService.needMove2VerifyPage((Activity) view.getContext(), AppConfig.getInstance().getVerifyPageParam(), true);
            }
        }
        ((Activity) view.getContext()).finish();
    }

    /**
     * Runs at the finish tap when checkBindState marked the number as bound: checkUniqueBinded,
     * given the current user id, decides whether to warn. A true result shows the warning rebind
     * dialog and verifies and binds only on confirm, while false goes straight to
     * verifyCodeAndBind. The context is cast to Activity, which onFinishClick has already checked.
     */
    private void checkBindedAndProceed(final Context context, final Long phoneNum, final PhoneVerifyBindingModel viewModel) {
        final String phoneStr = String.valueOf(phoneNum);
        AccountRequests.checkUniqueBinded(phoneStr, UserServiceProxy.getUserId(), 2)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CommonResponseResult<Boolean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onSuccess(CommonResponseResult<Boolean> result) {
                        handleUniqueResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissLoading();
                        e.printStackTrace();
                        ToastUtils.show(VivaBaseApplication.getInstance(),
                                R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }

                    private void handleUniqueResult(CommonResponseResult<Boolean> result) {
                        DialogUtils.dismissLoading();
                        if (result.status) {
                            if (result.data) {
                                // The entry is null when checkBindState cached nothing for this
                                // exact number string, and the dialog then shows an empty info
                                // line.
                                BindedInfoResult bindedInfoResult = bindedInfoCache.get(phoneStr);
                                showRebindDialog(context, phoneNum, bindedInfoResult, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        verifyCodeAndBind((Activity) context, phoneStr, viewModel.verifyCode.get(), viewModel.fromType);
                                    }
                                }, true);
                            } else {
                                verifyCodeAndBind((Activity) context, phoneStr, viewModel.verifyCode.get(), viewModel.fromType);
                            }
                        } else {
                            ToastUtils.show(VivaBaseApplication.getInstance(),
                                    R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Entry point for the get-code button. Taps are ignored within 1000 ms for the same view hash,
     * when the network is unavailable, or when extractPhoneNum returns null for the phone field.
     * Login mode sends the code at once, and every other mode checks the bound state first.
     */
    public void onGetVerifyCodeClick(View view, PhoneVerifyBindingModel viewModel) {
        if (ClickUtils.isFastDoubleClick(1000, view.hashCode())) {
            return;
        }
        if (!NetworkUtils2.checkNetworkAvailable(view.getContext(), true)) {
            return;
        }
        Context context = view.getContext();
        Long phoneNum = PhoneVerifyBindingModel.extractPhoneNum(viewModel.phoneNum.get());
        if (phoneNum == null) {
            return;
        }

        if (PhoneVerifyBindingModel.isLoginMode(viewModel.mode)) {
            requestVerifyCode(context, phoneNum, viewModel);
        } else {
            checkBindState(context, phoneNum, viewModel);
        }
    }

    /**
     * Entry point for the finish button. The network is checked before the Activity check, and a
     * phone field that extractPhoneNum turns into null stops the tap. Verify and bind modes go to
     * a bind path and mode 1 logs in, while any other mode passes these checks and then does
     * nothing.
     */
    public void onFinishClick(View view, final PhoneVerifyBindingModel viewModel) {
        Context context = view.getContext();
        if (!NetworkUtils2.checkNetworkAvailable(context, true)) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Long phoneNum = PhoneVerifyBindingModel.extractPhoneNum(viewModel.phoneNum.get());
        if (phoneNum == null) {
            return;
        }


        if (PhoneVerifyBindingModel.isVerifyMode(viewModel.mode) || PhoneVerifyBindingModel.isBindMode(viewModel.mode)) {
            HashMap<String, String> kvs = new HashMap<>();
            kvs.put("From", "绑定手机号");
            UserBehaviorLog.onKVEvent(context, "Click_PhonePage_FinishButton", kvs);

            // In this branch each request path dismisses the loading dialog when it ends, on
            // success or error.
            DialogUtils.showLoadingCancelable(context, true);
            if (viewModel.isBindWithVerifyCode) {
                checkBindedAndProceed(context, phoneNum, viewModel);
            } else {
                bindPhoneNumber((Activity) context, String.valueOf(phoneNum), viewModel.verifyCode.get(), PhoneVerifyBindingModel.isVerifyMode(viewModel.mode), viewModel.fromType);
            }
        } else if (viewModel.mode == 1) {
            HashMap<String, String> kvs = new HashMap<>();
            kvs.put("From", "手机号登录");
            UserBehaviorLog.onKVEvent(context, "Click_PhonePage_FinishButton", kvs);

            // The login Bundle carries the verification code as accesstoken and the built phone
            // uid as uid, name and nickname. The other profile fields are empty strings, and
            // updatetime is the current time in milliseconds.
            Bundle bundle = new Bundle();
            String uid = buildPhoneUid(phoneNum, ObservableUnwrapper.unwrapInt(viewModel.countryCode));
            bundle.putString("accesstoken", viewModel.verifyCode.get());
            bundle.putString("expiredtime", "");
            bundle.putString("uid", uid);
            bundle.putString("name", uid);
            bundle.putString("nickname", uid);
            bundle.putString("gender", "");
            bundle.putString("avatar", "");
            bundle.putString("updatetime", String.valueOf(System.currentTimeMillis()));
            bundle.putString("location", "");
            bundle.putString("description", "");
            // The login type is 3 overseas and 48 in China, and SnsLoginManager gets the code
            // again as the third argument of startLogin.
            int loginType = isOverseas() ? 3 : 48;
            DialogUtils.showLoadingCancelable(context, true);
            SnsLoginManager loginManager = new SnsLoginManager(context, viewModel.uniqueRequestId, viewModel.requestPageCode);
            loginManager.startLogin(bundle, loginType, viewModel.verifyCode.get());
        }
    }
}
