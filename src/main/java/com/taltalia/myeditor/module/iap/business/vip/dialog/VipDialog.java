package com.taltalia.myeditor.module.iap.business.vip.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import java.util.List;

/**
 * The premium module's message dialog: title, description, an optional list of details and up to
 * two buttons, all supplied by a VipDialogConfig (purchase prompt, restore failed ...).
 */
public class VipDialog extends Dialog {

    private Activity activity;
    private VipDialogConfig config;

    VipDialog(Activity activity, VipDialogConfig config) {
        super(activity);
        this.activity = activity;
        this.config = config;
        setContentView(R.layout.iap_vip_dialog_common);
        bind();
    }

    /** Type 0 is the dialog shown after a restore of purchases failed. */
    public VipDialog(Activity activity, int type) {
        this(activity, (VipDialogConfig) new RestoreFailedDialog());
    }

    /** The restore-failed dialog of a page (from names the page, for the reports). */
    public VipDialog(Activity activity, String from) {
        this(activity, (VipDialogConfig) new RestoreFailedDialog());
    }

    private void bind() {
        TextView title = (TextView) findViewById(R.id.vip_dialog_title);
        TextView desc = (TextView) findViewById(R.id.vip_dialog_desc);
        TextView primary = (TextView) findViewById(R.id.vip_dialog_primary);
        TextView secondary = (TextView) findViewById(R.id.vip_dialog_secondary);
        LinearLayout details = (LinearLayout) findViewById(R.id.vip_dialog_details);

        title.setText(config.getTitle());
        config.styleTitle(title);
        desc.setText(config.getDescription());
        config.styleDescription(desc);

        List<String> items = config.getDetailItems();
        if (items != null) {
            for (String item : items) {
                TextView line = new TextView(getContext());
                line.setText(item);
                details.addView(line);
            }
        }

        primary.setVisibility(config.styleFirstButton(primary) ? View.VISIBLE : View.GONE);
        secondary.setVisibility(config.styleSecondButton(secondary) ? View.VISIBLE : View.GONE);
        primary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && config != null) {
                    config.onPrimaryClick(activity);
                }
                dismiss();
            }
        });
        secondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && config != null) {
                    config.onSecondaryClick(activity);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
        if (config != null) {
            config.onDialogShown();
        }
    }

    /** Drops the activity and config once the dialog is no longer needed. */
    public void release() {
        activity = null;
        config = null;
    }
}
