package com.taltalia.myeditor.module.iap.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager3;

/**
 * The bar shown under the theme board while a VIP theme is applied: it says the theme needs VIP,
 * offers to unlock it (opens the premium page for that theme) and can be closed.
 */
public class VipThemeNoticeBottomLayout extends FrameLayout {

    /** Hears the bar's buttons when it was added by show(). */
    public interface ThemeNoticeListener {
        void onUnlock(long templateId);

        void onClose();
    }

    /** Hears the bar's buttons when the host placed the bar itself. */
    public interface OnNoticeActionListener {
        void onCancel();

        void onUnlock();
    }

    private long templateId = -1;
    private OnNoticeActionListener actionListener;
    private ThemeNoticeListener noticeListener;

    public VipThemeNoticeBottomLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.iap_vip_theme_notice_bottom, this, true);
        TextView text = (TextView) findViewById(R.id.vip_notice_text);
        TextView unlock = (TextView) findViewById(R.id.vip_notice_unlock);
        text.setText(R.string.xiaoying_str_iap_vip_pay_dialog_description);
        unlock.setText(R.string.xiaoying_str_vip_pay_continue);
        unlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUnlockClick();
            }
        });
        findViewById(R.id.vip_notice_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                if (noticeListener != null) {
                    noticeListener.onClose();
                }
            }
        });
    }

    /** Adds the bar at the bottom of the activity's content and shows it. */
    public static VipThemeNoticeBottomLayout show(Activity activity, ThemeNoticeListener listener, Long templateId) {
        if (activity == null) {
            return null;
        }
        VipThemeNoticeBottomLayout layout = new VipThemeNoticeBottomLayout(activity);
        layout.noticeListener = listener;
        layout.setTemplateId(templateId == null ? -1 : templateId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            content.addView(layout, params);
        }
        return layout;
    }

    public void setOnNoticeActionListener(OnNoticeActionListener listener) {
        this.actionListener = listener;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getTemplateId() {
        return templateId;
    }

    /** Hides the bar once the theme no longer needs VIP (or purchases are off). */
    public void refreshState(Activity activity, boolean useIap) {
        boolean locked = useIap && templateId != -1 && IapManager3.getInstance().isSubscribed(templateId);
        setVisibility(locked ? VISIBLE : GONE);
    }

    private void onUnlockClick() {
        if (actionListener != null) {
            actionListener.onUnlock();
        }
        if (noticeListener != null) {
            noticeListener.onUnlock(templateId);
        }
        IapManager3.getInstance().launchVipPage(getContext(), "", String.valueOf(templateId), "theme", -1);
    }
}
