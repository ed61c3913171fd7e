/*
 * Screen where the signed-in user requests account deletion or withdraws that request. onCreate
 * wires the layout, then loadAccountState asks AccountStateManager for the current state and
 * switches the binding between the not-submitted and submitted views. The confirm dialog submits a
 * close request, and the button on the submitted view revokes it. Every request runs on the io
 * scheduler, reports on the main thread and registers its Disposable in compositeDisposable, which
 * onDestroy disposes. A failed request only shows a toast, except a failed state load, which falls
 * back to the not-submitted view.
 */
package com.taltalia.myeditor.biz.user.delete;

import androidx.databinding.DataBindingUtil;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.binding.AgreeSubmitBinding;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.xyui.dialog.ConfirmDialog2;

import io.reactivex.SingleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonObject;

/**
 * 申请删除账号
 */
public class DeleteAccountAct extends EventActivity {

    /**
     * setSubmitted and setAgreeNotice on this binding are the only view-state switches the screen
     * uses; the layout decides what they show.
     */
    private AgreeSubmitBinding binding;

    /**
     * Collects the subscriptions of the state load, submit and revoke requests; it is disposed
     * once, in onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Html.fromHtml turns the br tags into line breaks and colours the first of the five warning
     * items red (#f05353); plain setText would show the tags as literal text.
     */
    private void setupWarningText() {
        String Txt = "<font color='#f05353'> 1. 小影会员用户，注销账号后，当前手机号绑定的VIP权益将失效，不可恢复。同时您需要主动进入微信/支付宝代扣平台，取消绑定。</font><br>" +
                "<br>2. 注销账号后，您发布到小影圈的所有视频、上传到云端的个人作品视频都将被永久删除，不可恢复。<br>" +
                "<br>3. 注销账号后，您的昵称、头像、小影ID将不再保留。<br><br>" +
                "4. 已注销的手机账号如果重新注册使用，则会员权益需要重新购买，同时会生成新的小影账号ID。<br><br>" +
                "5. 一旦提交注销申请，您可以在3天内撤回申请，若不撤回，3个自然日后，小影将彻底删除清除您的账号。";
        binding.tvTipsContent.setText(Html.fromHtml(Txt));
    }

    private void setupButtons() {
        // The agree button only opens the confirmation dialog; the submit request itself is sent
        // from the dialog's positive button.
        binding.tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        binding.tvSubmitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraws a pending deletion. On success the screen closes; on a false status or
                // an error it stays open and shows a failure toast.
                AccountRequests.revokeCloseAccount()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<CommonResponseResult<JsonObject>>() {
                            // Helper of the anonymous observer, not a SingleObserver callback;
                            // onSuccess forwards to it.
                            public void handleResult(CommonResponseResult<JsonObject> result) {
                                if (result.status) {
                                    ToastUtils.show(DeleteAccountAct.this, "注销申请已取消", Toast.LENGTH_SHORT);
                                    DeleteAccountAct.this.finish();
                                } else {
                                    ToastUtils.show(DeleteAccountAct.this, R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(CommonResponseResult<JsonObject> result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(DeleteAccountAct.this, R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
    }

    /**
     * The deletion request is sent only when the positive button is pressed; the negative button
     * sends nothing.
     */
    private void showConfirmDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setDesc("确定要永久的注销此账号？");
        dialog.setNegativeText(getString(R.string.xiaoying_str_com_cancel));
        dialog.setPositiveText("确认注销");
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountRequests.submitCloseAccount().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<CommonResponseResult<JsonObject>>() {
                            public void handleResult(CommonResponseResult<JsonObject> result) {
                                if (result.status) {
                                    ToastUtils.show(DeleteAccountAct.this, "注销申请已提交", Toast.LENGTH_SHORT);
                                    binding.setSubmitted(true);
                                    // The deletion time is estimated locally as now plus three
                                    // days, 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, matching the
                                    // three-day window in the warning text; a later state load
                                    // shows the server's expireTime instead.
                                    long finalDeleteTime = System.currentTimeMillis() + 3L * 24L * 60L * 60L * 1000L;
                                    showDeleteTime(finalDeleteTime);
                                } else {
                                    ToastUtils.show(DeleteAccountAct.this, R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(CommonResponseResult<JsonObject> result) {
                                handleResult(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.show(DeleteAccountAct.this, R.string.xiaoying_str_vip_no_available_iap, Toast.LENGTH_SHORT);
                            }
                        });

            }
        });
        dialog.show();
    }

    /**
     * Queries the current user id. A state value outside the three known constants matches no
     * branch and leaves the view as it is.
     */
    private void loadAccountState() {
        AccountStateManager.getInstance()
                .fetchAccountState(UserServiceProxy.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<AccountStateInfo>() {
                    public void handleState(AccountStateInfo state) {
                        // Already deleted: local user info is cleared and the screen closes, since
                        // there is nothing left to submit or revoke.
                        if (state.state == AccountStateInfo.STATE_DELETED) {
                            ToastUtils.show(DeleteAccountAct.this, "账号已注销", Toast.LENGTH_SHORT);
                            UserServiceProxy.clearUserInfo();
                            DeleteAccountAct.this.finish();
                        } else if (state.state == AccountStateInfo.STATE_CLOSING) {
                            binding.setSubmitted(true);
                            showDeleteTime(state.expireTime);
                        } else if (state.state == AccountStateInfo.STATE_NORMAL) {
                            binding.setSubmitted(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        binding.setSubmitted(false);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(AccountStateInfo state) {
                        handleState(state);
                    }
                });
    }

    /**
     * Formats a millisecond timestamp with a Chinese-locale pattern of year, month, day and HH:mm,
     * and places it inside the scheduled-deletion sentence.
     */
    private void showDeleteTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm", Locale.CHINA);
        String finalDeleteTimeStr = format.format(date);
        String tips = "该账号将于" + finalDeleteTimeStr + "永久删除";
        binding.tvSubmitting.setText(tips);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.user_act_account_delete);
        // Mirrors the agree check box into the binding's agreeNotice variable.
        binding.checkAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.setAgreeNotice(isChecked);
            }
        });
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteAccountAct.this.finish();
            }
        });
        // All three use binding, so they run after setContentView. The state request starts last
        // and answers asynchronously on the main thread.
        setupWarningText();
        setupButtons();
        loadAccountState();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy cancels any request still in flight, so its callbacks
        // can no longer show toasts, touch binding or call finish.
        compositeDisposable.dispose();
        super.onDestroy();
    }

}
