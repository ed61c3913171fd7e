/*
 * Declares a binding for a verification code screen. It holds the views: title bar, phone number
 * text, code input, send and verify buttons, and hints. It also holds the state a subclass binds
 * into them: whether a code was sent, a retry countdown, the typed code, the phone number and two
 * handlers. Each state value except the typed code has an abstract setter here.
 */
package com.taltalia.myeditor.biz.user.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.biz.user.bind.PhoneBindPresenter;
import com.taltalia.myeditor.common.ui.TitleBarEventHandler;
import com.taltalia.myeditor.xyui.RoundedTextView;

import xiaoying.dordeno.com.vivabase.databinding.BaseIncludeTitleBarBinding;

public abstract class VerifyCodeBinding extends ViewDataBinding {

    /**
     * True once a code has been sent. In VerifyCodeBindingImpl it switches the verify button text
     * and the hint, and the visibility of the code input, the clear icon and the send button.
     */
    protected boolean isSendCode;

    protected PhoneBindPresenter eventHandler;

    /**
     * Countdown passed to the presenter to get the resend button text; VerifyCodeBindingImpl
     * enables btnSendCode only when it is 0.
     */
    protected int retryTimer;

    /**
     * Holds the text typed into etVerifyCode, which the implementation's text watcher writes back.
     */
    protected String verifyCode;

    /**
     * Phone number as a long; the implementation shows it only through
     * eventHandler.maskPhoneNumber.
     */
    protected long phoneNum;

    public final RoundedTextView btnVerify;

    public final EditText etVerifyCode;

    public final ImageView imgClear;

    public final ImageView imgWarning;

    public final BaseIncludeTitleBarBinding titleBar;

    public final TextView tvHint1;

    public final TextView tvVerifyHint;

    public final TextView tvHint5;

    public final TextView tvPhoneNum;

    public final RoundedTextView btnSendCode;

    /**
     * Forwarded by the implementation to the included title bar.
     */
    protected TitleBarEventHandler titleBarHandler;

    protected VerifyCodeBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RoundedTextView btnVerify, EditText etVerifyCode,
            ImageView imgClear, ImageView imgWarning, BaseIncludeTitleBarBinding titleBar, TextView tvHint1,
            TextView tvVerifyHint, TextView tvHint5, TextView tvPhoneNum, RoundedTextView btnSendCode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnVerify = btnVerify;
        this.etVerifyCode = etVerifyCode;
        this.imgClear = imgClear;
        this.imgWarning = imgWarning;
        this.titleBar = titleBar;
        // Links the included title bar binding to this one as its container.
        setContainedBinding(this.titleBar);
        this.tvHint1 = tvHint1;
        this.tvVerifyHint = tvVerifyHint;
        this.tvHint5 = tvHint5;
        this.tvPhoneNum = tvPhoneNum;
        this.btnSendCode = btnSendCode;
    }

    public abstract void setTitleBarHandler(TitleBarEventHandler titleBarHandler);

    public abstract void setSendCode(boolean isSendCode);

    /**
     * In VerifyCodeBindingImpl the handler supplies the resend text and the masked phone number
     * and receives both button taps.
     */
    public abstract void setEventHandler(PhoneBindPresenter eventHandler);

    public abstract void setRetryTimer(int retryTimer);

    public abstract void setPhoneNum(long phoneNum);

}
