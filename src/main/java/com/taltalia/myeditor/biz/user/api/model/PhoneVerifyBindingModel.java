/*
 * Backs a phone login, bind or verify screen. Observable fields hold the entered number, country
 * code, verification code and resend countdown. Static helpers turn a mode and those values into
 * titles, button states and button text. Modes are plain ints: 1 for login, 2 for bind and 3 for
 * verify. Number validation applies only when AppStateModel reports the app is in China; elsewhere
 * any number passes.
 */
package com.taltalia.myeditor.biz.user.api.model;

import androidx.databinding.ObservableField;

import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.util2.PhoneUtils;

public class PhoneVerifyBindingModel {
    public ObservableField<Integer> countryCode = new ObservableField<>();
    public int fromType;
    public boolean isBindWithVerifyCode;
    public boolean isPhoneInputAuto;
    public int mode;
    public ObservableField<String> phoneNum = new ObservableField<>();
    /**
     * A starting value of -1 means no code has been sent yet. getSendVerifyBtnString shows the
     * initial text for it, and isSendVerifyBtnEnabled treats it as ready.
     */
    public ObservableField<Integer> retryTimer = new ObservableField<>(-1);
    public long requestPageCode = -1;
    public ObservableField<String> verifyCode = new ObservableField<>();
    public long uniqueRequestId = -1;

    /**
     * The verify-page flag takes precedence over the mode, and an unknown mode gives an empty
     * title.
     */
    public static String getModeName(int nMode, boolean isVerifyPage) {
        if (isVerifyPage) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_verify_phone_page_title_input_verification_code);
        }
        if (isLoginMode(nMode)) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_phone_number_to_login);
        }
        if (isBindMode(nMode) || isVerifyMode(nMode)) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_bind_phone_num);
        }
        return "";
    }

    public static boolean isLoginMode(int mode) {
        return mode == 1;
    }

    public static boolean isBindMode(int mode) {
        return mode == 2;
    }

    public static boolean isVerifyMode(int mode) {
        return mode == 3;
    }

    /**
     * The skip button is offered only in bind mode with country code 1.
     */
    public static boolean isSkipBtnValid(int mode, int countryCode) {
        return isBindMode(mode) && countryCode == 1;
    }

    private static boolean isPhoneNumValid(String phoneNum) {
        if (!AppStateModel.getInstance().isInChina()) {
            return true;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            return false;
        }
        // Spaces and dashes are stripped first, so "138 1234-5678" is checked as "13812345678".
        return PhoneUtils.isPhoneNumber(phoneNum.replaceAll(" ", "").replaceAll("-", ""));
    }

    public static boolean checkBindBtnValid(String phoneNum, String verifyCode) {
        return !TextUtils.isEmpty(verifyCode) && isPhoneNumValid(phoneNum);
    }

    public static boolean isSendVerifyBtnEnabled(String phoneNum, int retryTimer) {
        return retryTimer <= 0 && isPhoneNumValid(phoneNum);
    }

    /**
     * There are three cases. Below 0 gives the "get code" text. A value of 0 gives the resend text
     * with an empty count. A positive value, such as 30, passes "30" into the resend format.
     */
    public static String getSendVerifyBtnString(int retryTimer) {
        if (retryTimer < 0) {
            return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_get_verification_code);
        }
        String strRetryTimer = "";
        if (retryTimer != 0) {
            strRetryTimer = String.valueOf(retryTimer);
        }
        return VivaBaseApplication.getInstance().getString(R.string.xiaoying_str_verify_phone_page_verification_code_btn_resend, strRetryTimer);
    }

    /**
     * Only spaces are removed, so "138 1234 5678" yields 13812345678, while any dash or plus sign
     * leaves non-digits and returns null.
     */
    public static Long extractPhoneNum(String phoneText) {
        if (TextUtils.isEmpty(phoneText)) {
            return null;
        }
        String strNum = phoneText.replaceAll(" ", "");
        if (TextUtils.isEmpty(strNum) || !TextUtils.isDigitsOnly(strNum)) {
            return null;
        }
        return Long.valueOf(strNum);
    }
}
