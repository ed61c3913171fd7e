/*
 * Reads an encrypted text and a target action from the Intent, passes the text to CoinAdapter,
 * launches the target action, and then ends the process. The finally block runs on every path,
 * including the early return for an empty or null text and any exception, which is swallowed, so
 * the process is killed in each case.
 */
package com.calberix.develop.view;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.calberix.develop.CoinAdapter;

public class OpenDevelopAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.develop_open_develop_act);
        try {
            String encryptText = getIntent().getStringExtra("encryptText");
            String mainAppAction = getIntent().getStringExtra("mainAppAction");
            if (TextUtils.isEmpty(encryptText)) {
                finish();
                return;
            }
            CoinAdapter.INSTANCE.applyEncryptText(getApplicationContext(), encryptText);
            // The launch is reached only when applyEncryptText returns without throwing.
            Intent intent = new Intent(mainAppAction);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            finish();
        } catch (Exception e) {
        } finally {
            com.calberix.develop.AccessChecker.getInstance().exitApp();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
