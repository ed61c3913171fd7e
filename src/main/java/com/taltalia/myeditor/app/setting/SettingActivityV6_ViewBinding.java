/*
 * Connects SettingActivityV6 to its layout: the constructor looks up four views into the
 * activity's fields and attaches a click listener to nine more, each forwarding to one handler
 * method, and unbind reverses both. Built by ButterKnife.bind(activity) against the window's decor
 * view, so the activity must have set its content view first. Every lookup is required, so a
 * layout missing any of these ids fails at binding time rather than later at a click.
 */
package com.taltalia.myeditor.app.setting;

import androidx.appcompat.widget.SwitchCompat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.myeditor.R;

public class SettingActivityV6_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private SettingActivityV6 target;
    /**
     * The clickable views are kept so that unbind can detach their listeners.
     */
    private View viewBack;
    private View viewShareApp;
    private View viewRestorePurchase;
    private View viewChooseLocale;
    private View viewHardwareAcc;
    private View viewRate;
    private View viewPolicy;
    private View viewTos;
    private View viewFeedback;

    public SettingActivityV6_ViewBinding(SettingActivityV6 target) {
        // Uses the decor view as the search root, so views anywhere in the activity's layout are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivityV6_ViewBinding(final SettingActivityV6 target, View source) {
        this.target = target;

        // The quoted string names the field in the error thrown when the view is missing or has
        // another type.
        target.settingLocaleValue = Utils.findRequiredViewAsType(source, R.id.setting_locale_value, "field 'settingLocaleValue'", TextView.class);
        target.settingHardwareAccCheckbox = Utils.findRequiredViewAsType(source, R.id.setting_hardware_acc_checkbox, "field 'settingHardwareAccCheckbox'", SwitchCompat.class);
        target.settingSaveLocationDesc = Utils.findRequiredViewAsType(source, R.id.setting_save_location_desc, "field 'settingSaveLocationDesc'", TextView.class);
        target.settingSaveLocationContent = Utils.findRequiredViewAsType(source, R.id.setting_save_location_content, "field 'settingSaveLocationContent'", TextView.class);

        viewBack = Utils.findRequiredView(source, R.id.setting_back, "method 'onBack'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after
        // the previous one, so a quick double tap cannot run onBack, and so finish, twice.
        viewBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });

        viewShareApp = Utils.findRequiredView(source, R.id.setting_share_app, "method 'shareApp'");
        viewShareApp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareApp();
            }
        });

        viewRestorePurchase = Utils.findRequiredView(source, R.id.tv_restore_purchase, "method 'restorePurchase'");
        viewRestorePurchase.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.restorePurchase();
            }
        });

        viewChooseLocale = Utils.findRequiredView(source, R.id.setting_ll_choose_locale, "method 'onChooseLocale'");
        viewChooseLocale.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseLocale();
            }
        });

        viewHardwareAcc = Utils.findRequiredView(source, R.id.setting_hardware_acc_rl, "method 'onHardwareAccRl'");
        viewHardwareAcc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHardwareAccRl();
            }
        });

        viewRate = Utils.findRequiredView(source, R.id.setting_rate, "method 'onRateApp'");
        viewRate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRateApp();
            }
        });

        viewPolicy = Utils.findRequiredView(source, R.id.setting_policy, "method 'onPolicy'");
        viewPolicy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPolicy();
            }
        });

        viewTos = Utils.findRequiredView(source, R.id.setting_tos, "method 'onTos'");
        viewTos.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTos();
            }
        });

        viewFeedback = Utils.findRequiredView(source, R.id.setting_feedback, "method 'onFeedback'");
        viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeedback();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivityV6 target = this.target;
        // A second unbind throws here instead of failing on views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above trips on any later call.
        this.target = null;

        // Setting the activity's fields to null drops its references to the views.
        target.settingLocaleValue = null;
        target.settingHardwareAccCheckbox = null;
        target.settingSaveLocationDesc = null;
        target.settingSaveLocationContent = null;

        // Removing each listener releases the anonymous listener, which holds the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;

        viewShareApp.setOnClickListener(null);
        viewShareApp = null;

        viewRestorePurchase.setOnClickListener(null);
        viewRestorePurchase = null;

        viewChooseLocale.setOnClickListener(null);
        viewChooseLocale = null;

        viewHardwareAcc.setOnClickListener(null);
        viewHardwareAcc = null;

        viewRate.setOnClickListener(null);
        viewRate = null;

        viewPolicy.setOnClickListener(null);
        viewPolicy = null;

        viewTos.setOnClickListener(null);
        viewTos = null;

        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
    }
}
