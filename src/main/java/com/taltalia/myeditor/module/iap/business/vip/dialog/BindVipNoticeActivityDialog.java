/*
 * Dialog-styled activity where the user enters or changes the phone number or email used for VIP
 * notices, and returns that choice to its caller. onCreate reads noticeAccount and noticeType from
 * the intent, binds the views, and updateViewsForType shows either the entry layout (nothing
 * bound) or a read-only layout with a modify button. A text watcher validates input for the
 * current type and enables the finish button only for a valid value. The change-way and modify
 * buttons swap layouts in place; finish returns noticeAccount and noticeType.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindVipNoticeActivityDialog extends Activity implements View.OnClickListener {

    private ImageView closeIcon;
    private View bindMessageLayout;
    private View modifyMessageLayout;
    //输入的消息内容
    private EditText bindMessageInput;
    private TextView titleView;

    private TextView finishButton;
    private TextView changeWayButton;
    private TextView currentBindWayView;
    private TextView modifyMessageView;
    private TextView modifyButton;

    /**
     * Starts as the account passed in and is overwritten only when typed input validates, so an
     * invalid edit leaves the last valid value here.
     */
    private String noticeAccount;

    //1.手机 2.邮箱  0.尚未绑定
    private int noticeType;

    /**
     * Must run after the views are looked up; the watcher re-validates on every text change,
     * including programmatic setText calls.
     */
    private void bindListeners() {
        closeIcon.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        changeWayButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        bindMessageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For type 0 neither branch runs, but updateViewsForType turns 0 into 2 before the
                // user can type.
                if (noticeType == 1) {//手机号
                    if (isValidPhone(s.toString())) {
                        noticeAccount = s.toString();
                        finishButton.setBackground(getDrawable(R.drawable.iap_vip_shape_bg_btn_new_gradient));
                        finishButton.setClickable(true);
                    } else {
                        finishButton.setBackground(getDrawable(R.drawable.iap_vip_shape_bg_btn_uncomplete));
                        finishButton.setClickable(false);
                    }
                } else if (noticeType == 2) {//邮箱
                    if (isValidEmail(s.toString())) {
                        noticeAccount = s.toString();
                        finishButton.setBackground(getDrawable(R.drawable.iap_vip_shape_bg_btn_new_gradient));
                        finishButton.setClickable(true);
                    } else {
                        finishButton.setBackground(getDrawable(R.drawable.iap_vip_shape_bg_btn_uncomplete));
                        finishButton.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //根据不同的类型，更新确认框所显示的布局。
    private void updateViewsForType() {
        // noticeType becomes 2 before setText(""), so the already attached watcher checks the
        // empty text as an email and disables the finish button.
        if (noticeType == 0) {
            noticeType = 2;//尚未绑定时，默认切换到 邮箱。
            modifyMessageLayout.setVisibility(View.GONE);
            bindMessageLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.xiaoying_str_vip_notice_email));
            changeWayButton.setText(getString(R.string.xiaoying_str_vip_use_message_notice));
            bindMessageInput.setText("");
            bindMessageInput.setHint(getString(R.string.xiaoying_str_vip_notice_email_hint));
        } else if (noticeType == 1) {
            modifyMessageLayout.setVisibility(View.VISIBLE);
            bindMessageLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.xiaoying_str_vip_already_bind_phone_number));
            currentBindWayView.setText(getString(R.string.xiaoying_str_vip_current_bind_phone_number));
            modifyMessageView.setText(noticeAccount);
            modifyButton.setText(getString(R.string.xiaoying_str_vip_change_bind_phone_number));
            bindMessageInput.setHint(getString(R.string.xiaoying_str_verify_phone_page_content_input));
        } else if (noticeType == 2) {
            modifyMessageLayout.setVisibility(View.VISIBLE);
            bindMessageLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.xiaoying_str_vip_already_bind_email));
            currentBindWayView.setText(getString(R.string.xiaoying_str_vip_current_bind_email));
            modifyMessageView.setText(noticeAccount);
            modifyButton.setText(getString(R.string.xiaoying_str_vip_change_bind_email));
            bindMessageInput.setHint(getString(R.string.xiaoying_str_vip_notice_email_hint));
        }
    }

    /**
     * Replaces the read-only view with the input prefilled with the current account, keeping the
     * type; that setText goes through the watcher, so a valid existing account leaves finish
     * enabled. The change-way button is hidden and nothing in this class shows it again.
     */
    private void showModifyInput() {
        changeWayButton.setVisibility(View.GONE);
        if (noticeType == 1) {
            modifyMessageLayout.setVisibility(View.GONE);
            bindMessageLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.xiaoying_str_vip_notice_messge));
            bindMessageInput.setText(noticeAccount);
            bindMessageInput.setHint(getString(R.string.xiaoying_str_verify_phone_page_content_input));
        } else if (noticeType == 2) {
            modifyMessageLayout.setVisibility(View.GONE);
            bindMessageLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.xiaoying_str_vip_notice_email));
            bindMessageInput.setText(noticeAccount);
            bindMessageInput.setHint(getString(R.string.xiaoying_str_vip_notice_email_hint));
        }
    }

    //验证邮箱
    public boolean isValidEmail(String email) {
        boolean flag = false;
        try {
            String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {

        }
        return flag;
    }

    //验证手机
    public boolean isValidPhone(String cellphone) {
        // Exactly 11 digits, the first 1 and the second 3, 4, 5, 7 or 8: "13812345678" passes,
        // "12812345678" and any 10-digit string fail.
        String check = "^[1][34578][0-9]{9}$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(cellphone);
        return matcher.matches();
    }


    /**
     * Receives the current type, so each press of the change-way button toggles: 1 opens empty
     * email entry, 2 opens phone entry; other values change nothing.
     */
    public void switchBindType(int bindType) {
        if (bindType == 1) {//目前手机绑定 切换至邮箱
            noticeType = 2;
            modifyMessageLayout.setVisibility(View.GONE);
            bindMessageLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.xiaoying_str_vip_notice_email));
            changeWayButton.setText(getString(R.string.xiaoying_str_vip_use_message_notice));
            bindMessageInput.setText("");
            bindMessageInput.setHint(getString(R.string.xiaoying_str_vip_notice_email_hint));
        } else if (bindType == 2) {//目前邮箱绑定 切换至手机
            noticeType = 1;
            modifyMessageLayout.setVisibility(View.GONE);
            bindMessageLayout.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.xiaoying_str_vip_notice_messge));
            // A phone already bound to the current user is prefilled and, through the watcher,
            // enables finish if valid; otherwise the field is cleared and finish disabled.
            if (!TextUtils.isEmpty(UserServiceProxy.getAccountBindPhone(UserServiceProxy.getUserId()))) {
                bindMessageInput.setText(UserServiceProxy.getAccountBindPhone(UserServiceProxy.getUserId()));
            } else {
                bindMessageInput.setText("");
                finishButton.setBackground(getDrawable(R.drawable.iap_vip_shape_bg_btn_uncomplete));
                finishButton.setClickable(false);
            }
            changeWayButton.setText(getString(R.string.xiaoying_str_vip_use_email_notice));
            bindMessageInput.setHint(getString(R.string.xiaoying_str_verify_phone_page_content_input));
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v == null) {
            v = new View(this);
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Close and finish both hide the keyboard and reach finish(); only finish sets a result, so
     * closing returns none. Change-way and modify return early and keep the dialog open.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(closeIcon)) {
            hideKeyboard();
        } else if (view.equals(changeWayButton)) {
            switchBindType(noticeType);
            return;
        } else if (view.equals(modifyButton)) {
            showModifyInput();
            return;
        } else if (view.equals(finishButton)) {
            hideKeyboard();
            Intent intent = new Intent();
            intent.putExtra("noticeAccount", noticeAccount);
            intent.putExtra("noticeType", noticeType);
            setResult(-1, intent);
        } else {
            return;
        }

        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_act_bind_notice);

        Intent intent = getIntent();
        if (intent != null) {
            noticeAccount = intent.getStringExtra("noticeAccount");
            // Missing extras leave a null account and type 0, which updateViewsForType treats as
            // nothing bound.
            noticeType = intent.getIntExtra("noticeType", 0);
        }
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        bindMessageLayout = findViewById(R.id.ll_bind_message);
        modifyMessageLayout = findViewById(R.id.ll_modify_message);
        titleView = (TextView) findViewById(R.id.tv_title);
        bindMessageInput = (EditText) findViewById(R.id.et_bind_message);
        finishButton = (TextView) findViewById(R.id.tv_btn_finish);
        changeWayButton = (TextView) findViewById(R.id.tv_btn_change_way);
        currentBindWayView = (TextView) findViewById(R.id.tv_current_bind_way);
        modifyMessageView = (TextView) findViewById(R.id.tv_modify_message);
        modifyButton = (TextView) findViewById(R.id.tv_btn_modify);
        bindListeners();
        // Runs after bindListeners so its setText calls pass through the watcher and set the
        // finish button state.
        updateViewsForType();
    }
}
