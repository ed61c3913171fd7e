/*
 * Runs a phone verification screen that collects a phone number and a verification code. It is
 * driven by a data-binding model and a PhoneVerifyHelper presenter. onCreate fills the model from
 * intent extras; when a phone number is passed in, it requests a code at once and moves focus to
 * the code box. The user can pick a calling code in CountryCodeSelectorAct, and the choice comes
 * back through onActivityResult. The screen closes when onLoginResult reports, for this screen's
 * request id, either success or error 10001005. onBackPressed logs how far the user got before
 * leaving.
 */
package com.taltalia.myeditor.biz.user.verify;

import androidx.databinding.DataBindingUtil;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.biz.user.api.model.PhoneVerifyBindingModel;
import com.taltalia.myeditor.biz.user.binding.PhoneVerifyBinding;
import com.taltalia.myeditor.biz.user.base.BaseLoginActivity;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.sns.login.coupling.SnsLoginResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class PhoneVerifyActivity extends BaseLoginActivity {
    private PhoneVerifyBinding binding;

    @Override
    protected void onLoginResult(Intent intent, long requestId) {
        // The dialog is closed for every login result, including results meant for other requests.
        DialogUtils.dismissProgressDialog();
        // Only results carrying this screen's uniqueRequestId count. Because the default is -999,
        // an intent without an error code can close the screen only through the success action.
        if (intent != null && requestId == this.binding.getModel().uniqueRequestId && (intent.getIntExtra("extra_login_cb_error_code", -999) == 10001005 || "action_login_cb_success".equals(intent.getAction()))) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 34952 is the request code used to open the selector and -1 is RESULT_OK; a result
        // without the extra sets the country code to 0.
        if (requestCode == 34952 && resultCode == -1 && intent != null) {
            this.binding.getModel().countryCode.set(intent.getIntExtra("result_data_country_code", 0));
        }
    }

    @Override
    public void onBackPressed() {
        PhoneVerifyBindingModel model = this.binding.getModel();
        // When the skip button is valid for this mode and source, the back press is consumed and
        // the screen stays open.
        if (!PhoneVerifyBindingModel.isSkipBtnValid(model.mode, model.fromType)) {
            try {
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(this.binding.etPhoneNum);
                cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(this.binding.etVerifyInput);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap<String, String> params = new HashMap<>();
            String fromKey = "From";
            String fromValue = "手机号登录";
            // Mode 1 logs one From label and every other mode logs the other.
            if (model.mode != 1) {
                fromValue = "绑定手机号";
            }
            params.put(fromKey, fromValue);
            String phoneKey = "EnterPhoneNumber";
            String emptyFlag = "0";
            // Each flag is "1" when its field has text and "0" otherwise. Because emptyFlag is
            // reused, an empty phone with code 1234 logs EnterPhoneNumber 0 and
            // EnterVerificationCode 1.
            params.put(phoneKey, TextUtils.isEmpty(model.phoneNum.get()) ? emptyFlag : "1");
            String codeKey = "EnterVerificationCode";
            if (!TextUtils.isEmpty(model.verifyCode.get())) {
                emptyFlag = "1";
            }
            params.put(codeKey, emptyFlag);
            UserBehaviorLog.onKVEvent("Click_PhonePage_End", params);
            if (model.fromType == 1) {
                // For source type 1, an SnsLoginResultEvent with an empty Bundle is posted before
                // the screen closes.
                EventBus.getDefault().post(new SnsLoginResultEvent(new Bundle()));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = (PhoneVerifyBinding) DataBindingUtil.setContentView(this, R.layout.user_act_phone_verify);
        // If the extras are missing, the model falls back to mode 2, source 2 and ids of -1.
        int intExtra = getIntent().getIntExtra("extra_key_mode", 2);
        PhoneVerifyBindingModel phoneVerifyBindingModel = new PhoneVerifyBindingModel();
        phoneVerifyBindingModel.mode = intExtra;
        phoneVerifyBindingModel.fromType = getIntent().getIntExtra("extra_key_from", 2);
        phoneVerifyBindingModel.uniqueRequestId = getIntent().getLongExtra("extra_key_uniquerequestid", -1L);
        phoneVerifyBindingModel.requestPageCode = getIntent().getLongExtra("extra_key_requestPageCode", -1L);
        // extractPhoneNum returns null when no usable number is passed; otherwise the number fills
        // the field and is marked as auto-filled.
        Long extractPhoneNum = PhoneVerifyBindingModel.extractPhoneNum(getIntent().getStringExtra("extra_key_phone_num"));
        if (extractPhoneNum != null) {
            phoneVerifyBindingModel.phoneNum.set(String.valueOf(extractPhoneNum));
            phoneVerifyBindingModel.isPhoneInputAuto = true;
        }
        PhoneVerifyHelper phoneVerifyHelper = new PhoneVerifyHelper();
        // When the helper reports overseas, the calling code comes from the app's stored region
        // code; otherwise the model keeps its own default.
        if (phoneVerifyHelper.isOverseas()) {
            phoneVerifyBindingModel.countryCode.set(CountryCodeLoader.getCountryCodeOf(AppStateModel.getInstance().getCountryCode()));
        }
        this.binding.setModel(phoneVerifyBindingModel);
        this.binding.setPresenter(phoneVerifyHelper);
        if (extractPhoneNum != null) {
            phoneVerifyHelper.requestVerifyCode(this, extractPhoneNum, phoneVerifyBindingModel);
            this.binding.etVerifyInput.requestFocus();
            // The keyboard is shown 500 ms after the focus request rather than immediately; the
            // null check covers a missing input service.
            this.binding.etVerifyInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) PhoneVerifyActivity.this.getSystemService("input_method");
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(PhoneVerifyActivity.this.binding.etVerifyInput, 0);
                    }
                }
            }, 500L);
        }
        // Limits the phone field to 15 characters.
        this.binding.etPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // From API 21 the formatter groups digits by Chinese numbering rules regardless of device
        // locale; older versions use the default locale's country.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.binding.etPhoneNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CN"));
        } else {
            this.binding.etPhoneNum.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        }
        this.binding.tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected calling code comes back to onActivityResult under request code
                // 34952.
                PhoneVerifyActivity.this.startActivityForResult(new Intent(PhoneVerifyActivity.this, CountryCodeSelectorAct.class), 34952);
            }
        });
    }
}
