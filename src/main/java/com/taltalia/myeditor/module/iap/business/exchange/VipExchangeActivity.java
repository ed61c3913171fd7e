/*
 * Lets the user type an exchange key and submit it with the Done key or the exchange button. Both
 * paths lead to exchangeCode, which returns early when the user is not logged in or the key is
 * empty. Otherwise it calls ExchangeService and turns the returned code into a toast, a dialog or
 * the success screen. A KeyboardWatcher shifts the root layout up 38dp while the keyboard is
 * visible and back when it hides, and onDestroy unregisters it.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.vip.dialog.VipOpenSuccActivityStyle;
import com.taltalia.myeditor.router.user.UserServiceProxy;

public class VipExchangeActivity extends Activity implements KeyboardWatcher.KeyboardListener {

    private ImageButton backButton;             //返回关闭按钮

    private ViewGroup rootLayout;
    private ViewGroup contentLayout;
    private EditText exchangeKeyInput;          //文本输入框
    private TextView exchangeButton;            //兑换按钮
    private KeyboardWatcher keyboardWatcher;
    /**
     * Guards the 38dp scroll so it is applied and undone at most once per show and hide, keeping
     * the offset balanced.
     */
    private boolean keyboardShown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_act_exchange_layout);
        initViews();
    }

    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.btn_back);
        rootLayout = findViewById(R.id.root_layout);
        contentLayout = findViewById(R.id.content_layout);

        exchangeKeyInput = (EditText) findViewById(R.id.et_exchange_key);
        exchangeButton = (TextView) findViewById(R.id.btn_exchange);

        // Unlike the button, the Done path does not hide the keyboard itself.
        exchangeKeyInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (exchangeKeyInput != null) {
                        String key = exchangeKeyInput.getText().toString();
                        exchangeCode(key);
                    }
                }
                // Returning false leaves the action unconsumed, so the IME's own Done handling
                // still runs.
                return false;
            }
        });
        setListeners();
    }

    private void setListeners(){
        // The constructor throws IllegalArgumentException unless this activity's window uses
        // adjustResize.
        keyboardWatcher = new KeyboardWatcher(this);
        // The watcher holds its listener weakly; since the activity is the listener, it stays
        // reachable for the activity's lifetime.
        keyboardWatcher.setListener(this);

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始兑换
                String key = exchangeKeyInput.getText().toString();
                exchangeCode(key);
                // With an empty key the keyboard stays open for typing. A non-empty key hides it
                // even when exchangeCode returned early because the user is not logged in.
                if(!TextUtils.isEmpty(key)) {
                    hideKeyboard();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //点击其他地方键盘消失
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so it still reaches normal
                // handling.
                return false;
            }
        });
    }

    private void hideKeyboard() {
        // Focus is cleared first, so the field does not keep focus while the keyboard is
        // dismissed.
        exchangeKeyInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(exchangeKeyInput.getWindowToken(), 0);
        }
    }


    private void exchangeCode(String key) {
        // Login is checked before the key, so a logged-out user reaches showRenewDialog even when
        // the field is empty.
        if (!UserServiceProxy.isLogin()){
            IapManager2.getInstance().showRenewDialog();
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Read before the request is sent, so it reflects the state prior to this exchange and is
        // passed on to the success screen.
        final boolean isVip = IapServiceHolder.getAssetsService().isVip();
        IapManager2.getInstance().showLoginPage(this, true);
        ExchangeService.getInstance().exchange(key, new ExchangeService.ExchangeCallback() {

            @Override
            public void onResult(ExchangeResult result) {
                // hideRenewDialog runs first on every result, whatever the code.
                IapManager2.getInstance().hideRenewDialog();
                // Codes are compared as strings. "0" succeeds and two specific codes get their own
                // messages. Any other code, including null, falls through to the generic invalid
                // toast.
                if ("0".equals(result.code)) {
                    ToastUtils.show(VipExchangeActivity.this,
                            getString(R.string.iap_vip_exchange_result_success), Toast.LENGTH_SHORT);
                    VipOpenSuccActivityStyle.Companion.launchWithExchange(VipExchangeActivity.this, isVip, false, true);
                } else if ("10005001".equals(result.code)) {
                    ToastUtils.show(VipExchangeActivity.this,
                            getString(R.string.iap_vip_exchange_result_had_used), Toast.LENGTH_SHORT);
                } else if ("10005004".equals(result.code)) {
                    final MaterialDialog dialog = new MaterialDialog.Builder(VipExchangeActivity.this)
                            .title(R.string.iap_vip_exchange_result_invalid)
                            .content(R.string.iap_vip_exchange_result_usage_exceeds_limit)
                            .positiveText("ok")
                            .build();
                    // Any exception from show() is caught and printed, so the callback completes
                    // without the dialog.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(VipExchangeActivity.this,
                            getString(R.string.iap_vip_exchange_result_invalid), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onKeyboardShown(int keyboardHeight) {
        if (!keyboardShown) {
            keyboardShown = true;
            // A positive y scroll moves the root's content up by 38dp, and onKeyboardHidden
            // subtracts the same amount.
            rootLayout.scrollBy(0, DimenUtils.dpToPx(38));
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (keyboardShown) {
            keyboardShown = false;
            rootLayout.scrollBy(0, -DimenUtils.dpToPx(38));
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the layout listener from the content view before the activity is torn down.
        keyboardWatcher.destroy();
        super.onDestroy();
    }
}
