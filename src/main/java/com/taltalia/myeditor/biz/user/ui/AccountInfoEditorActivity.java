/*
 * Screen for editing the account nickname, driven by an edit mode read from the launching intent,
 * which defaults to 1. onCreate finishes at once when no user is logged in. Otherwise it creates a
 * MessageTaskHandler shared with a UserProfileEditor, binds the views, pre-fills the name and then
 * attaches listeners; setListener needs the handler and the views to exist first. Save trims and
 * validates the name and passes it to the editor. Message 100 on the shared handler then either
 * opens phone verification or sets RESULT_OK in mode 2, or posts an UpdateUserEvent in other
 * modes, and finishes in every case.
 */
package com.taltalia.myeditor.biz.user.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.app.support.handler.MessageTaskHandler;
import com.taltalia.myeditor.biz.user.session.UserSession;
import com.taltalia.myeditor.biz.user.login2.AccountBindCache;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.utils.UtilsKeyBord;
import com.taltalia.myeditor.router.UpdateUserEvent;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AccountInfoEditorActivity extends EventActivity implements View.OnClickListener, UserProfileEditor.ProfileEditCallback {
    private TextView saveButton;
    private EditText nameEditText;
    private TextView tipText;
    private View splitLine;
    private ImageView backButton;

    private MessageTaskHandler messageHandler;
    private UserProfileEditor editor;
    private LoginUserInfo userInfo;
    /**
     * In mode 2 the screen shows the extra toasts on open, pre-fills a generated name for SNS
     * types 3 and 48, and takes the phone-verification branch after saving. Mode 2 also lets save
     * go ahead with an unchanged name.
     */
    private int editMode = 1;
    /**
     * Read from the intent and used only in mode 2, to show the "name existed" toast when the
     * screen opens.
     */
    private boolean isRenamed = false;
    private boolean fromIndiaWelcome;

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String currentName = s.toString();
            // Editing the Editable inside afterTextChanged runs this watcher again. The delete
            // therefore re-enters before the tip is shown; the nested call finds the tip hidden
            // and leaves it, so the tip stays visible until a later edit is within the limit.
            int excessChars = ClickUtils.getExcessLength(currentName, 20);
            if (excessChars > 0) {
                int endPos = currentName.length();
                s.delete(endPos - excessChars, endPos);
                tipText.setVisibility(View.VISIBLE);
                splitLine.setBackgroundColor(Color.parseColor("#ff5555"));
                return;
            }
            if (tipText.getVisibility() == View.VISIBLE) {
                tipText.setVisibility(View.INVISIBLE);
                splitLine.setBackgroundColor(Color.parseColor("#8e8e93"));
            }
        }
    };

    private void fillNameField() {
        if (editMode == 2) {
            if (isRenamed) {
                ToastUtils.show(this, R.string.xiaoying_str_community_name_existed, Toast.LENGTH_SHORT);
            }
        }

        // Stores the profile that isNameChanged later compares against. If no profile is found,
        // the name field stays empty.
        userInfo = UserServiceProxy.getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (editMode == 2 && AppConfig.getInstance().isUserInfoUpdated()) {
            ToastUtils.show(this, R.string.xiaoying_update_user_info_toast, Toast.LENGTH_SHORT);
        }

        // Only in mode 2, and only for SNS types 3 and 48, is the name pre-filled. For example,
        // numberId 12345 gives "User_12345", with the cursor moved to the end.
        if (userInfo.snsInfo != null && (3 == userInfo.snsInfo.snsType || 48 == userInfo.snsInfo.snsType)) {
            if (editMode == 2) {
                String displayName = "User_" + userInfo.numberId;
                nameEditText.setText(displayName);
                nameEditText.setSelection(nameEditText.getText().length());
            }
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        editMode = bundle.getInt("account_info_editor_mode", 1);
        isRenamed = bundle.getBoolean("account_info_editor_isrenamed" , false);
        // With no default given, getBoolean returns false when the key is absent.
        fromIndiaWelcome = bundle.getBoolean("intent_extra_key_page_from_india_welcome");
    }

    private void closeEditor() {
        finish();
    }

    /**
     * Compares the trimmed text, the same text that save submits, so a trailing space alone does
     * not count as a change. Needs userInfo to be set.
     */
    private boolean isNameChanged() {
        String name = "";
        if (nameEditText.getText() != null) {
            name = nameEditText.getText().toString().trim();
        }
        return !name.equals(userInfo.nickname);
    }

    private void initUI() {
        saveButton = findViewById(R.id.account_edit_btn_right);
        nameEditText = findViewById(R.id.account_edit_name_et);
        tipText = findViewById(R.id.tv_tip);
        splitLine = findViewById(R.id.view_split_line);
        backButton = findViewById(R.id.nickname_edit_btn_left);
    }

    private void setListener() {
        saveButton.setOnClickListener(this);
        nameEditText.addTextChangedListener(textWatcher);
        backButton.setOnClickListener(this);
        messageHandler.setMessageListener(new MessageTaskHandler.MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 100 drives is handled; any other message value is ignored.
                if (msg.what == 100) {
                    if (editMode == 2) {
                        // Phone verification opens only when the community is supported, the user
                        // is in China and no phone is bound for the current user id. The page view
                        // is logged just before the launch.
                        if (AppStateModel.getInstance().getSnsConfig().isCommunitySupport() && AppStateModel.getInstance().isInChina()) {
                            if (!AccountBindCache.hasBindPhone(UserSession.getUserId())) {
                                HashMap<String, String> eventMap = new HashMap<>();
                                eventMap.put("From", "首次第三方登录时自动展示");
                                UserBehaviorLog.onKVEvent(AccountInfoEditorActivity.this, "Pageview_PhonePage", eventMap);
                                UserRouter.launchPhoneVerifyActivity(AccountInfoEditorActivity.this, 2, 1, -1, -1);
                            }
                        } else {
                            // This also covers a supported community outside China, where no
                            // result is set.
                            if (!AppStateModel.getInstance().getSnsConfig().isCommunitySupport() && !fromIndiaWelcome) {
                                setResult(RESULT_OK);
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new UpdateUserEvent(true));
                    }
                    // Runs in every branch of message 100, including right after phone
                    // verification is launched.
                    finish();
                }
            }
        });
    }

    /**
     * Callback from the editor, registered in onCreate; it shows the success toast and closes the
     * screen.
     */
    @Override
    public void onValidated() {
        ToastUtils.showCustom(this, R.string.xiaoying_str_com_msg_prodfile_changed_sucess, Toast.LENGTH_SHORT, R.drawable.icon_toast_success);
        finish();
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 600 is passed on to this screen's caller before closing.
        if (requestCode == 600 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        closeEditor();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within ClickUtils' fast-click window are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.equals(saveButton)) {
            UtilsKeyBord.hideKeyBoard(this, nameEditText);
            nameEditText.clearFocus();
            String userName = nameEditText.getText().toString().trim();
            // The trimmed name is measured with ClickUtils.getTextLength. A length of 0 closes the
            // screen without saving, and a length over 20 keeps it open with a toast.
            int currentNameLength = ClickUtils.getTextLength(userName);
            if (currentNameLength == 0) {
                finish();
                return;
            }
            if (currentNameLength > 20) {
                ToastUtils.show(this, R.string.xiaoying_str_community_name_is_long, Toast.LENGTH_SHORT);
                return;
            }
            // Only mode 1 closes on an unchanged name. Mode 2 still submits, for example to accept
            // a generated "User_12345" as it stands.
            if (!isNameChanged() && (editMode == 1)) {
                finish();
                return;
            }
            // Submits the name with "" and 0 as the other two arguments, unlike the nickname
            // screen, which passes the stored description and gender.
            editor.checkNicknameAndUpdate(nameEditText.getText().toString().trim(), "", 0);
        } else if (view.equals(backButton)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_act_studio_account_info_editor);

        // The layout is already set when a logged-out user is sent away, but no extras, handler or
        // listeners are set up.
        if (!UserServiceProxy.isLogin()) {
            finish();
            return;
        }
        readIntentExtras();

        messageHandler = new MessageTaskHandler();
        editor = new UserProfileEditor(getApplicationContext(), messageHandler);
        editor.setListener(this);

        initUI();
        fillNameField();
        setListener();
    }
}
