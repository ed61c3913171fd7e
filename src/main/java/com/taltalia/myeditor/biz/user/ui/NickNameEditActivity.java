/*
 * Screen for changing the logged-in user's nickname, pre-filled from the "name" and "numberId"
 * intent extras rather than from the stored profile. While typing, newlines are removed and input
 * over the 20 limit is cut, and a warning tip replaces the ID label. Save validates the trimmed
 * name and, if it changed, calls UserProfileEditor with the stored profile's description and
 * gender. Messages on the handler shared with the editor finish the flow: 100 shows success, posts
 * an UpdateUserEvent and closes the screen, while 101 shows a "name taken" toast and keeps it
 * open.
 */
package com.taltalia.myeditor.biz.user.ui;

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
import com.taltalia.myeditor.app.support.handler.MessageTaskHandler;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.utils.UtilsKeyBord;
import com.taltalia.myeditor.router.UpdateUserEvent;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;
import com.taltalia.myeditor.util2.ClickUtils;

import org.greenrobot.eventbus.EventBus;

public class NickNameEditActivity extends EventActivity implements View.OnClickListener {
    /**
     * Used both to cut input while typing and as the save-time length check, so the two agree.
     */
    private static final int CHAR_MODE_MAX_LEN = 20;

    private TextView idText;
    private TextView saveButton;
    private EditText nameEditText;
    private ImageView backButton;
    private TextView tipText;
    private View splitLine;
    private UserProfileEditor editor;
    private MessageTaskHandler messageHandler;

    /**
     * Stays null when the intent has no extras; any non-empty name then counts as changed.
     */
    private String mNickName;
    private long numberId;

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Removes only the first newline and returns. The delete re-enters this watcher, so
            // pasted "a\nb\nc" is cleaned one newline per pass, and the length check runs on the
            // final "abc" in the deepest call.
            for (int i = 0; i < s.length(); i++) {
                if ("\n".equals(s.subSequence(i, i + 1).toString())) {
                    s.delete(i, i + 1);
                    return;
                }
            }

            String currentName = s.toString();
            int excessChars = ClickUtils.getExcessLength(currentName, CHAR_MODE_MAX_LEN);
            // The tip is set after the re-entrant delete, as on the account screen, so the tip and
            // the hidden ID label persist until a later edit is within the limit.
            if (excessChars > 0) {
                int endPos = currentName.length();
                s.delete(endPos - excessChars, endPos);
                tipText.setVisibility(View.VISIBLE);
                idText.setVisibility(View.INVISIBLE);
                splitLine.setBackgroundColor(Color.parseColor("#ff5555"));
                return;
            }
            if (tipText.getVisibility() == View.VISIBLE) {
                tipText.setVisibility(View.INVISIBLE);
                idText.setVisibility(View.VISIBLE);
                splitLine.setBackgroundColor(Color.parseColor("#8e8e93"));
            }
        }
    };

    /**
     * Runs after setListener, so this setText passes through the watcher, and an over-long "name"
     * extra is cut with the tip shown right away.
     */
    private void fillFields() {
        nameEditText.setText(mNickName);
        nameEditText.setSelection(nameEditText.getText().length());
        idText.setText("ID " + numberId);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mNickName = extras.getString("name", "");
        numberId = extras.getLong("numberId" , 0l);
    }

    private void closeEditor() {
        finish();
    }

    /**
     * Compares the trimmed text, the same text that save submits, so a trailing space alone
     * does not trigger an update.
     */
    private boolean isNameChanged() {
        String name = "";
        if (nameEditText.getText() != null) {
            name = nameEditText.getText().toString().trim();
        }
        return !name.equals(mNickName);
    }

    private void initUI() {
        saveButton = findViewById(R.id.nickname_edit_btn_right);
        nameEditText = findViewById(R.id.nickname_edit_name_et);
        idText = findViewById(R.id.tv_user_id);
        tipText = findViewById(R.id.tv_tip);
        backButton = findViewById(R.id.nickname_edit_btn_left);
        splitLine = findViewById(R.id.view_split_line);
    }

    private void setListener() {
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nameEditText.addTextChangedListener(textWatcher);

        messageHandler.setMessageListener(new MessageTaskHandler.MessageListener() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        ToastUtils.showCustom(NickNameEditActivity.this, R.string.xiaoying_str_com_msg_prodfile_changed_sucess, Toast.LENGTH_SHORT, R.drawable.icon_toast_success);
                        EventBus.getDefault().post(new UpdateUserEvent(true));
                        finish();
                        break;
                    case 101:
                        ToastUtils.show(getApplicationContext(), R.string.xiaoying_str_community_name_existed, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeEditor();
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view.equals(saveButton)) {
            UtilsKeyBord.hideKeyBoard(this, nameEditText);
            nameEditText.clearFocus();
            // A name that is empty after trimming is treated like back and closes the screen
            // without saving.
            int currentNameLength = ClickUtils.getTextLength(nameEditText.getText().toString().trim());
            if (currentNameLength == 0) {
                onBackPressed();
                return;
            }
            if (currentNameLength > CHAR_MODE_MAX_LEN) {
                ToastUtils.show(getApplicationContext(), R.string.xiaoying_str_community_name_is_long, Toast.LENGTH_SHORT);
                return;
            }
            if (!isNameChanged()) {
                finish();
                return;
            }

            // With no stored profile the tap does nothing, and the screen stays open.
            LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
            if (userInfo != null) {
                // Sends the stored description and gender along with the new name. No
                // ProfileEditCallback is registered on this editor, so the outcome comes only
                // through the handler messages.
                editor.checkNicknameAndUpdate(nameEditText.getText().toString().trim(), userInfo.description, userInfo.gender);
            }
        } else if (view.equals(backButton)) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_act_studio_nickname_editor);

        // A logged-out user is sent away before any extras, handler or views are set up.
        if (!UserServiceProxy.isLogin()) {
            finish();
            return;
        }

        readIntentExtras();

        // The handler must exist before setListener attaches the message listener to it.
        messageHandler = new MessageTaskHandler();
        editor = new UserProfileEditor(getApplicationContext(), messageHandler);

        initUI();
        setListener();
        fillFields();
    }
}
