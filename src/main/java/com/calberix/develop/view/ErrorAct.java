/*
 * Shows an error message taken from the launching Intent and offers a button that relaunches the
 * app by an action string, then ends the current process. onCreate must look up all three views
 * before setupViews runs, since setupViews uses each of them. A button click goes through
 * RebootClickListener into restartApp.
 */
package com.calberix.develop.view;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ErrorAct extends AppCompatActivity {

    private TextView errorText;
    private Toolbar toolbar;
    private Button rebootButton;

    /**
     * Opens the activity matching the action under the default category, with NEW_TASK so the
     * launch does not depend on this finishing activity; killProcess ends the process at once, so
     * finish and exitApp must come before it.
     */
    final void restartApp(String action,View view) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        this.finish();
        com.calberix.develop.AccessChecker.getInstance().exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    protected void setupViews() {
        setSupportActionBar(this.toolbar);
        // The action bar used here is the toolbar handed to setSupportActionBar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Either extra is null if the launcher left it out; a null action reaches restartApp
        // unchanged.
        String action = getIntent().getStringExtra("mainAppAction");
        String errorMsg = getIntent().getStringExtra("errorMsg");
        this.errorText.setText(errorMsg);

        this.rebootButton.setOnClickListener(new RebootClickListener(this, action));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is set before setContentView so that the layout is inflated with it.
        this.setTheme(R.style.ErrorViewTheme);
        this.setContentView(R.layout.develop_error_act);
        this.errorText = findViewById(R.id.tv_error);
        this.toolbar = findViewById(R.id.toolbar);
        this.rebootButton = findViewById(R.id.bt_reboot);
        this.setupViews();
    }
}
