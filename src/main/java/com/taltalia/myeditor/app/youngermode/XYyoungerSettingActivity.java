/*
 * Runs the youth mode password screen; its behaviour is chosen by the mode integer read from the
 * launching intent. In modes 1 and 2 the user types a password twice, and the confirm button
 * checks that both entries match and submits the password with type "1" to turn the mode on. Modes
 * 3 and 4 submit with type "2" as soon as the input is complete, and mode 5 submits with type "0"
 * to turn the mode off. Each request runs on the io scheduler with its result on the main thread.
 * On success the result updates YoungerModePrefs and YoungerModeManager, modes 2 and 5 send a
 * local broadcast, and the activity finishes.
 */
package com.taltalia.myeditor.app.youngermode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.youngermode.api.YoungerModeApi;
import com.taltalia.myeditor.app.youngermode.dialog.YoungerModeDialogs;
import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.utils.UtilsKeyBord;
import com.taltalia.myeditor.util.SpanUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

public class XYyoungerSettingActivity extends EventActivity {
    /**
     * Holds the first entry from mode 1 so that mode 2 can compare against it; modes 3, 4 and 5
     * overwrite it with the entry they submit.
     */
    private String password;
    private ItemPasswordLayout passwordInput;
    // 1 设置密码， 2 确认密码， 3 超时验证密码， 4 宵禁验证密码， 5 关闭青少年模式
    private int mode;
    /**
     * In modes 1, 2 and 5, confirm starts disabled. A complete entry enables it and a delete
     * disables it again.
     */
    private TextView confirmButton,forgetPasswordView;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private boolean backAllowed = true;// 设置成false 以后 后退键不起作用

    private void readModeFromIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to mode 1; the 0 left when there is no intent matches no
            // mode check anywhere in this class.
            mode = getIntent().getIntExtra("intent_extra_key_mode_type", 1);
        }
    }

    private void showModeNotice() {
        String reason;
        // Only the two time-limit modes show a notice; every other mode returns without one.
        switch (mode) {
            case 3:// 超时
                reason = "超时";
                break;
            case 4:// 宵禁
                reason = "宵禁";
                break;
            default:
                return;
        }

        YoungerModeDialogs.showRestrictionNotice(this, reason);
    }


    /**
     * Sets the titles and which controls show for the current mode. Modes 1, 2 and 5 break to the
     * shared tail below, while modes 3 and 4 return early. It runs from onCreate and again when
     * the delayed step switches mode 1 to mode 2.
     */
    private void updateViewsForMode() {
        switch (mode) {
            case 1:
                titleView.setText(R.string.viva_younger_set_password);
                subtitleView.setText(R.string.viva_younger_open_content2);
                forgetPasswordView.setVisibility(View.GONE);
                break;
            case 2:
                titleView.setText(R.string.viva_younger_sure_password);
                subtitleView.setText(R.string.viva_younger_open_content2);
                forgetPasswordView.setVisibility(View.GONE);
                break;

            case 5:
                titleView.setText(R.string.viva_younger_close_mode_title);
                subtitleView.setText(R.string.viva_younger_close_mode_content);
                forgetPasswordView.setVisibility(View.VISIBLE);
                break;
            //验证密码
            case 4://宵禁
                titleView.setText(R.string.viva_younger_input_password);
                subtitleView.setText(R.string.viva_younger_allow_time_content2);
                forgetPasswordView.setVisibility(View.VISIBLE);
                // Modes 3 and 4 have no confirm step and no back path: submission happens in
                // onPasswordComplete. backAllowed stays false for the rest of the activity,
                // because nothing sets it back to true.
                confirmButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                backAllowed = false;
                return;
            case 3://超时
                // Mode 3 differs from mode 4 only in its subtitle text.
                titleView.setText(R.string.viva_younger_input_password);
                subtitleView.setText(R.string.viva_younger_allow_time_content);
                forgetPasswordView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                backAllowed = false;
                titleView.setText(R.string.viva_younger_input_password);
                subtitleView.setText(R.string.viva_younger_allow_time_content);
                forgetPasswordView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }

        // Reached only by modes 1, 2 and 5. When the delayed step refreshes the views for mode 2,
        // the button is reset to disabled here after the mode 1 entry had enabled it.
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setEnabled(false);
        confirmButton.setSelected(false);
    }

    private void setListener() {
        // Leaving through this button reports an error to the result listener held by
        // YoungerModeManager; the system back key goes through onBackPressed instead and reports
        // nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultListener listener = YoungerModeManager.getInstance().getResultListener();
                if (listener != null) {
                    listener.onError(new Exception("a"));
                }

                XYyoungerSettingActivity.this.finish();
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The forget dialog is shown on every click. An action dialog with a reason
                // follows only in modes 5, 4 and 3; modes 1 and 2 hide this link.
                YoungerModeHelper.showForgetPasswordDialog(XYyoungerSettingActivity.this);
                String reason = null;
                if (mode == 5) {
                    reason = "手动关闭";
                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "找回密码",
                            reason);
                } else if (mode == 4) {
                    reason = "宵禁";
                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "找回密码",
                            reason);
                } else if (mode == 3) {
                    reason = "超时";
                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "找回密码",
                            reason);
                }

            }
        });

        passwordInput.setInputCompleteListener(new ItemPasswordLayout.InputCompleteListener() {
            @Override
            public void onPasswordComplete() {
                // A full entry enables confirm in every mode, but only modes 3 and 4 act on it at
                // once; the other modes wait for the confirm click.
                UtilsKeyBord.hideKeyBoard(XYyoungerSettingActivity.this, passwordInput.getEditText());
                confirmButton.setEnabled(true);
                confirmButton.setSelected(true);
                if (mode == 4 || mode == 3) {
                    password = passwordInput.getStrPassword();
                    // Type "2" is the value sent for the time-limit check. The call runs on the io
                    // scheduler, and the result is handled on the main thread, where views and
                    // prefs are touched.
                    YoungerModeApi.submitPassword(
                            password,  "2")
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
                        public void handleResult(JsonObject result) {
                            // A false state keeps the screen open with an error toast and the
                            // entry still filled in. On success, mode 4 always sets restricted,
                            // while mode 3 sets it only if the clock is in night hours at that
                            // moment.
                            if (result.get("state").getAsBoolean()) {
                                if (mode == 4) {
                                    YoungerModePrefs.getInstance().setRestricted(true);
                                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "输入密码", "宵禁");
                                } else if (mode == 3) {
                                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "输入密码", "超时");
                                    if (YoungerModeHelper.isNightTime()) {
                                        YoungerModePrefs.getInstance().setRestricted(true);
                                    }
                                }

                                ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                        R.string.viva_younger_allow_40_min);
                                // Both modes then restart the usage timer and turn youth mode on
                                // before the screen closes.
                                YoungerModePrefs.getInstance().resetUsageTimer();
                                YoungerModePrefs.getInstance().setYoungerEnabled(true);
                                YoungerModeManager.getInstance().setActive(true);
                                XYyoungerSettingActivity.this.finish();
                            } else {
                                ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                        R.string.viva_younger_password_error);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request clears the entry so it must be typed again; the
                            // exception text is shown as is.
                            passwordInput.clearText();
                            Toast.makeText(XYyoungerSettingActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The observer is a raw type, so onSuccess receives Object and casts
                            // it back to the JsonObject the request yields.
                            handleResult((JsonObject) o);
                        }
                    });
                }

            }

            @Override
            public void delete() {
                // Deleting a digit after completion disables confirm until the entry is complete
                // again.
                confirmButton.setEnabled(false);
                confirmButton.setSelected(false);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode == 1) {
                    // Keeps the first entry. After 500 ms on the main thread it clears the input
                    // and switches to mode 2, and updateViewsForMode then shows the second-entry
                    // titles.
                    password = passwordInput.getStrPassword();
                    io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            passwordInput.clearText();
                            mode = 2;
                            updateViewsForMode();
                        }
                    }, 500L, TimeUnit.MILLISECONDS);
                    YoungerModeDialogs.showPasswordPrompt(XYyoungerSettingActivity.this, "第一次输入密码");
                } else {
                    Single<JsonObject> single;
                    SingleObserver<JsonObject> observer;
                    if (mode == 2) {
                        YoungerModeDialogs.showPasswordPrompt(XYyoungerSettingActivity.this, "再次输入密码");
                        // On a mismatch no request is sent and the input is not cleared; password
                        // still holds the first entry, so the next attempt compares against it
                        // again.
                        if (!password.equals(passwordInput.getStrPassword())) {
                            ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                    R.string.viva_younger_two_input_error);
                            return;
                        }

                        // Type "1" submits the confirmed password to turn youth mode on.
                        single = YoungerModeApi.submitPassword(
                                        password,
                                        "1")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        observer = new SingleObserver() {
                            public void handleResult(JsonObject result) {
                                // On success, youth mode is turned on in the manager and the prefs
                                // and the time limit is turned off. An intent with
                                // action_younger_mode_open is then sent through
                                // LocalBroadcastManager before the screen finishes.
                                if (result.get("state").getAsBoolean()) {
                                    YoungerModeDialogs.showOpenSuccessDialog(XYyoungerSettingActivity.this);
                                    ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                            R.string.viva_younger_open_success);
                                    YoungerModeManager.getInstance().setActive(true);
                                    YoungerModeManager.getInstance().init(
                                            XYyoungerSettingActivity.this.getApplicationContext());
                                    YoungerModePrefs.getInstance().setTimeLimitEnabled(false);
                                    YoungerModePrefs.getInstance().setYoungerEnabled(true);
                                    YoungerModeManager.getInstance().setActive(true);
                                    Intent intent = new Intent();
                                    intent.setAction("action_younger_mode_open");
                                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intent);
                                    XYyoungerSettingActivity.this.finish();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleResult((JsonObject) o);
                            }
                        };
                    } else {
                        // Any mode other than 2 and 5 that reaches this point sends nothing.
                        if (mode != 5) {
                            return;
                        }

                        password = passwordInput.getStrPassword();
                        // Type "0" submits the password to turn youth mode off.
                        single = YoungerModeApi.submitPassword(
                                password, "0")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                        observer = new SingleObserver() {
                            public void handleResult(JsonObject result) {
                                // Success clears restricted, turns youth mode off, passes
                                // "success" to the result listener and sends
                                // action_younger_mode_close locally; a false state shows an error
                                // toast and keeps the screen open.
                                if (result.get("state").getAsBoolean()) {
                                    YoungerModeDialogs.showActionDialog(XYyoungerSettingActivity.this, "输入密码",
                                            "手动关闭");
                                    YoungerModePrefs.getInstance().setRestricted(false);
                                    ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                            R.string.viva_younger_close_mode);
                                    YoungerModePrefs.getInstance().setYoungerEnabled(false);
                                    YoungerModeManager.getInstance().setActive(false);
                                    ResultListener listener = YoungerModeManager.getInstance().getResultListener();
                                    if (listener != null) {
                                        listener.onSuccess("success");
                                    }

                                    Intent intent = new Intent();
                                    intent.setAction("action_younger_mode_close");
                                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intent);
                                    XYyoungerSettingActivity.this.finish();
                                } else {
                                    ToastUtils.shortShow(XYyoungerSettingActivity.this,
                                            R.string.viva_younger_password_error);
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleResult((JsonObject) o);
                            }
                        };
                    }

                    // Both branches that reach this line assign single and observer, so modes 2
                    // and 5 subscribe here.
                    single.subscribe(observer);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // When backAllowed is false, as in modes 3 and 4, the key press is swallowed and cannot
        // leave the screen.
        if (backAllowed) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_younger_setting);
        // The mode must be read before updateViewsForMode runs, and the views found before
        // setListener and updateViewsForMode use them; the notice dialog comes last, after the
        // text styling.
        readModeFromIntent();
        backButton = findViewById(R.id.younger_back);
        titleView = findViewById(R.id.younger_title);
        subtitleView = findViewById(R.id.younger_subtitle);
        confirmButton = (TextView) findViewById(R.id.younger_finish_confirm);
        forgetPasswordView = (TextView) findViewById(R.id.younger_forget_password);
        passwordInput = findViewById(R.id.younger_input_password);
        setListener();
        updateViewsForMode();
        try {
            String forgetPwd  = forgetPasswordView.getText().toString();
            // If the full-width question mark is missing, index is -1, question is empty and rest
            // holds the whole text.
            int index = forgetPwd.indexOf("？");
            // Example: the text "A？B" gives index 1, question "A？" and rest "B".
            String question = forgetPwd.substring(0,index+1);
            String rest = forgetPwd.substring(index + 1);
            SpanUtils spanUtils = new SpanUtils();
            // question keeps the question mark; the bold, colour and size calls come after
            // append(rest).
            spanUtils.append(question).append(rest).setBold()
                    .setForegroundColor(getResources().getColor(R.color.color_ff5e13))
                    .setFontSize(17);
            forgetPasswordView.setText(spanUtils.create());
        }catch (Exception e){
            // A failure while styling leaves the layout's plain text in place and only prints the
            // stack trace.
            e.printStackTrace();
        }
        showModeNotice();
    }

}
