package com.taltalia.myeditor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.i.HybridLauncher;

/**
 * The help page: a tap on the help entry opens the FAQ web page; a long press shows the app and
 * device details a user quotes to support, and "Copy" puts them on the clipboard
 * (HelpClickListener / HelpLongClickListener / HelpDialogCallback).
 */
public class ExtraHelpActivity extends AppCompatActivity {

    /** The FAQ page (the same address the home screen's FAQ entry opens). */
    static final String FAQ_URL = "https://rc.resource-cdn.example/web/vivaVideo/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190731";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_act_extra_help);
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        View helpView = findViewById(R.id.help_view);
        helpView.setOnClickListener(new HelpClickListener(this));
        helpView.setOnLongClickListener(new HelpLongClickListener(this));
    }

    void onHelpViewClick(View view) {
        HybridLauncher.openUrl(FAQ_URL);
    }

    boolean onHelpViewLongClick(View view) {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(buildSupportInfo(this))
                .positiveText(android.R.string.copy)
                .negativeText(android.R.string.cancel)
                .onPositive(HelpDialogCallback.instance)
                .onNegative(HelpDialogCallback.instance)
                .show();
        return true;
    }

    /** Copy: the dialog's text goes to the clipboard; every button closes the dialog. */
    static void onHelpDialogAction(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            TextView content = dialog.getContentView();
            CharSequence text = content == null ? buildSupportInfo(dialog.getContext()) : content.getText();
            ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("support info", text));
            }
        }
        dialog.dismiss();
    }

    static String buildSupportInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception ignored) {
            // keep the version empty
        }
        return "App: " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
