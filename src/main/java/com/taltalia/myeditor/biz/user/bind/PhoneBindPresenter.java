/*
 * Runs a phone-number verification screen that is backed by a VerifyCodeBinding. requestVerifyCode
 * is the entry point. Before a code has been sent, it asks the server to send one; on success it
 * marks the binding as sent and starts a countdown that writes the remaining seconds into the
 * binding. Once a code has been sent, it verifies the entered code instead, and on success it
 * opens the phone verify page and finishes the current activity. The countdown handle is kept in a
 * field so that detaching the clicked view can dispose of it. maskPhoneNumber and
 * getResendButtonText format values for display.
 */
package com.taltalia.myeditor.biz.user.bind;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.binding.VerifyCodeBinding;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.PhoneUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PhoneBindPresenter {

    private VerifyCodeBinding view;

    /**
     * Handle of the latest countdown; startCountdown sets it and it is disposed when the clicked
     * view detaches.
     */
    private Disposable countdownDisposable;

    PhoneBindPresenter(VerifyCodeBinding view) {
        this.view = view;
    }

    /**
     * Verifies the entered code; on success opens the phone verify page.
     */
    private void sendVerifyCode(final Context ctx, long phoneNumber, String verifyCode) {
        // ctx is cast to Activity below, which works because requestVerifyCode only calls this
        // method after checking that the context is an Activity.
        AccountRequests.verifyPhoneCode(String.valueOf(phoneNumber), verifyCode, 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CommonResponseResult<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CommonResponseResult<Boolean> result) {
                if (result.status) {
                    UserRouter.launchPhoneVerifyActivity((Activity) ctx, 2, 2, -1L, -1L);
                    ((Activity) ctx).finish();
                } else {
                    // One specific result code gets the invalid-code message. Any other failure
                    // status, and any error, gets the generic error message.
                    if ("10001000".equals(result.code)) {
                        ToastUtils.show(ctx, R.string.xiaoying_str_verification_code_invalid, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(ctx, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ctx, R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 开始60s计时
     */
    private void startCountdown() {
        // Starts a timer and keeps its cancel handle, so it can be stopped when the page closes.
        countdownDisposable = Observable
                .interval(0L, 1L, TimeUnit.SECONDS).take(61L).map(new Function<Long, Integer>() {
            @Override
            public Integer apply(Long aLong) throws Exception {
                LogUtilsV2.i("timer : " + aLong);
                // interval(0, 1s) emits 0 at once and then one value per second; take(61) keeps 0
                // through 60, so the binding shows 60, 59, down to 0 over about 60 seconds. The
                // update runs inside map on the io scheduler, and subscribe() ignores the mapped
                // values.
                view.setRetryTimer(60 - aLong.intValue());
                return aLong.intValue();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * @param view        点击的View
     * @param phoneNumber 输入的手机号
     * @param hasSent     是否已经发送过验证码
     * @param verifyCode  获取到的验证码
     */
    public void requestVerifyCode(final View view, final long phoneNumber, final boolean hasSent, String verifyCode) {
        // Both branches need an Activity context (sendVerifyCode casts to it), so any other
        // context is ignored and no message is shown.
        if (!(view.getContext() instanceof Activity)) {
            return;
        }

        if (hasSent) {
            sendVerifyCode(view.getContext(), phoneNumber, verifyCode);
        } else {
            AccountRequests.sendVerifyCode(phoneNumber + "", 0, ClickUtils.getClientId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CommonResponseResult<String>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(CommonResponseResult<String> result) {
                    if (result.status) {
                        // The View parameter shadows the view field, so the binding is reached
                        // through PhoneBindPresenter.this; the unqualified view two lines below is
                        // the clicked View.
                        PhoneBindPresenter.this.view.setSendCode(true);
                        startCountdown();
                        // Ties the countdown to the clicked view. When the view leaves the window,
                        // the listener removes itself and disposes of whatever countdown the field
                        // holds at that moment.
                        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {
                                v.removeOnAttachStateChangeListener(this);
                                if (countdownDisposable != null) {
                                    countdownDisposable.dispose();
                                }
                            }
                        });
                    } else {
                        ToastUtils.show(view.getContext(), R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(view.getContext(), R.string.xiaoying_str_verify_name_page_error_hint_name_other, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Keeps the first three characters and everything from index 7 on. For example, if 12345678901
     * passes PhoneUtils.isPhoneNumber it becomes 123****8901. A number that the check rejects
     * yields an empty string.
     */
    public String maskPhoneNumber(long phoneNumber) {
        String phone = String.valueOf(phoneNumber);
        String hidden = "";
        if (PhoneUtils.isPhoneNumber(phone)) {
            hidden = phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return hidden;
    }

    /**
     * A negative time gives the initial get-code text. Zero or more gives the resend text
     * formatted with the seconds: 42 fills in "42", while 0 fills in an empty string.
     */
    public String getResendButtonText(final int time) {
        if (time < 0) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_get_verification_code);
        } else {
            String timeDesc = "";
            if (time != 0) {
                timeDesc = String.valueOf(time);
            }
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_verify_phone_page_verification_code_btn_resend, timeDesc);
        }
    }
}
