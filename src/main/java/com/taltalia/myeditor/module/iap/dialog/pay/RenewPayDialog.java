/*
 * Shows a dialog about subscription auto-renewal after a purchase. Callers configure it through
 * the chained with methods. withGoodsId stores the goods id and derives a duration code from it,
 * withChannel maps a channel name to a channel code, and the others store price, status and expire
 * time. bindViews turns these values into the title and the pay-button text, so they must be set
 * before it runs. When the dialog is dismissed, an analytics event reports which button closed it,
 * along with goods id, status and price.
 */
package com.taltalia.myeditor.module.iap.dialog.pay;

import androidx.fragment.app.FragmentActivity;

import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.utils.IapNumberUtils;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

import java.util.HashMap;

public class RenewPayDialog extends ContentDialog {

    private TextView payButton;

    private TextView titleView;

    /**
     * Holds one of the DURATION codes, or -1 when the day count is not recognized.
     */
    private int duration;

    private long expireTime;

    /**
     * Holds CHANNEL_WECHAT, CHANNEL_ALIPAY, -1 for an unrecognized name, or 0 if withChannel was
     * never called.
     */
    private int channel;

    public static final int CHANNEL_WECHAT = 1;

    public static final int CHANNEL_ALIPAY = 2;

    public static final int DURATION_DAY = 1;

    public static final int DURATION_YEAR = 21;

    public static final int DURATION_MONTH = 11;

    public static final int DURATION_THREE_MONTH = 12;

    /**
     * Label sent with the dismissal report; it is "Pay" only between a pay-button click and the
     * next dismissal, and it is then reset to "Cancel".
     */
    private String buttonLabel = "Cancel";

    private String price;

    private int status;

    private String goodsId;

    public RenewPayDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.iap_vip_dialog_renew_pay;
    }


    /**
     * Names are matched ignoring case, and any other name returns -1; a null name throws
     * NullPointerException.
     */
    private int getChannelCode(String channel) {
        if (channel.equalsIgnoreCase("wx")) {
            return CHANNEL_WECHAT;
        }
        if (channel.equalsIgnoreCase("alipay")) {
            return CHANNEL_ALIPAY;
        }
        return -1;
    }

    // Goods ids carry the duration in days after '#'
    private int parseDurationCode(String duration) {
        // If there is no '#', indexOf returns -1 and the whole string is parsed; a non-numeric
        // remainder makes Integer.valueOf throw NumberFormatException.
        String sss = duration.substring(duration.indexOf("#") + 1);
        int valueOf = Integer.valueOf(sss);
        int durationCode;
        switch (valueOf) {
            case 1:
                durationCode = DURATION_DAY;
                break;
            case 30:
                durationCode = DURATION_MONTH;
                break;
            case 365:
                durationCode = DURATION_YEAR;
                break;
            default:
                // Other day counts of 90 or more map to the three-month code, e.g. 90/30 = 3 or
                // 180/30 = 6, while 60 gives 60/30 = 2 and so -1.
                if (valueOf / 30 >= 3) {
                    durationCode = DURATION_THREE_MONTH;
                } else {
                    durationCode = -1;
                }
                break;
        }
        return durationCode;
    }

    @Override
    protected void setupListeners() {
        payButton.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        titleView = getRootView().findViewById(R.id.tv_renew_title);
        payButton = getRootView().findViewById(R.id.tv_renew_pay);
        payButton.setText(getResources().getString(R.string.xiaoying_str_pay_yuan_continue, IapNumberUtils.formatPrice(expireTime)));
        // Status 1 gets the extend-duration title with the duration label appended. Any other
        // status gets the open-auto-renew title, which names WeChat for CHANNEL_WECHAT and Alipay
        // for every other channel code, including -1 and 0.
        if (status == 1) {
            titleView.setText(getResources().getString(R.string.iap_vip_str_pay_success_extend_auto_renew_duration) + getDurationText(duration));
        } else {
            titleView.setText(getResources().getString(R.string.iap_vip_str_pay_success_open_auto_renew, getResources().getString(channel == CHANNEL_WECHAT ? R.string.xiaoying_str_com_wechat_video_path_name_notrans : R.string.xiaoying_str_alipay_pay)));
        }
    }

    private String getDurationText(int duration) {
        String durationText;
        switch (duration) {
            case DURATION_YEAR:
                durationText = getResources().getString(R.string.xiaoying_str_vip_year);
                break;
            case DURATION_DAY:
                durationText = getResources().getQuantityString(R.plurals.xiaoying_str_vip_home_free_trial_day_pluals,1);
                break;
            case DURATION_MONTH:
                durationText = getResources().getString(R.string.xiaoying_str_vip_month);
                break;
            case DURATION_THREE_MONTH:
                durationText = getResources().getString(R.string.xiaoying_str_vip_three_month);
                break;
            // Unknown codes, including -1 from parseDurationCode, append nothing to the title.
            default:
                durationText = "";
                break;
        }
        return durationText;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return new XYBottomDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // The report is sent before the label is reset, so a dismissal right after a pay
                // click carries "Pay" and any other dismissal carries "Cancel".
                reportClick();
                buttonLabel = "Cancel";
            }
        };
    }

    private void reportClick() {
        HashMap<String, String> stringMap = new HashMap<>(4);
        stringMap.put("isVIP", status == 1 ? "是" : "否");
        // goodsId must have been set through withGoodsId, because calling replace on a null id
        // throws NullPointerException.
        stringMap.put("which", goodsId.replace("vip_subscription", "vip_normal"));
        stringMap.put("button", buttonLabel);
        stringMap.put("price", price);
        IapManager2.getInstance().reportEvent("Domestic_Subscribed_Pop_Click", stringMap);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label is set before hide() so that a dismissal report triggered by hiding sees
        // "Pay".
        buttonLabel = "Pay";
        hide();
    }

    public RenewPayDialog withGoodsId(String goodsId) {
        this.goodsId = goodsId;
        duration = parseDurationCode(goodsId);
        return this;
    }

    public RenewPayDialog withChannel(String channel) {
        this.channel = getChannelCode(channel);
        return this;
    }

    public RenewPayDialog withPrice(String price) {
        this.price = price;
        return this;
    }

    public RenewPayDialog withStatus(int status) {
        this.status = status;
        return this;
    }

    public RenewPayDialog withExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }
}
