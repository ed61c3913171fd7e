/*
 * Builds the pay-method section of a payment dialog: a header view and one clickable row per
 * payment channel, each with an icon, a label and as many subclass-supplied tags as fit on one
 * line. The constructor decides which channels exist. createContentViews asks for rows in a fixed
 * order, and createPayItem fills each row using getTags and getClickListener from the subclass.
 * Tag widths are estimated with a shared Paint against a maximum width derived from the screen
 * width. The display metrics and that maximum are cached in static fields that every instance
 * shares.
 */
package com.taltalia.myeditor.module.iap.dialog.pay;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.dialog.PayDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PayMethodDialog extends PayDialog {

    /**
     * Cached maximum width for a row's tags, in pixels, shared by all instances; -1 means not yet
     * computed, and once positive it is reused without being recomputed.
     */
    private static int tagsMaxWidth = -1;

    private static class PayMethod {
        int iconResId;
        int textResId;

        private PayMethod(int iconResId, int textResId) {
            this.iconResId = iconResId;
            this.textResId = textResId;
        }
    }

    public abstract List<String> getTags(String channel);

    public abstract View.OnClickListener getClickListener(String channel);

    private static DisplayMetrics displayMetrics;

    /**
     * WeChat is always registered, but Alipay is registered only while the IapManager2 guide has
     * not been shown, so otherwise createPayItem finds no entry for it.
     */
    public PayMethodDialog() {
        payMethods.put("wx", new PayMethod(R.drawable.iap_vip_icon_wechat, R.string.xiaoying_str_vip_wechat_pay));
        if(!IapManager2.getInstance().isGuideShown()) {
            payMethods.put("alipay", new PayMethod(R.drawable.iap_vip_icon_alipay, R.string.xiaoying_str_alipay_pay));
        }
    }

    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor fills it.
     */
    private Map<String, PayMethod> payMethods = new HashMap<>();

    @Override
    public View createHeaderView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.iap_vip_view_dialog_pay_head, viewGroup, false);
    }

    @Override
    public List<View> createContentViews(Context context, ViewGroup viewGroup) {
        List<View> list = new ArrayList<>();
        // Rows are requested Alipay first, then WeChat; for a channel missing from payMethods,
        // createPayItem returns null and that value goes into the list.
        list.add(createPayItem(context, viewGroup, "alipay"));
        list.add(createPayItem(context, viewGroup, "wx"));
        return list;
    }

    private View createPayItem(Context context, ViewGroup viewGroup, String payMethod) {
        PayMethod payMethod1 = payMethods.get(payMethod);
        if (payMethod1 == null) {
            return null;
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.iap_vip_view_dialog_item_pay_chosen, viewGroup, false);
        ImageView imageView = rootView.findViewById(R.id.iv_item_icon);
        imageView.setImageResource(payMethod1.iconResId);

        TextView textView = rootView.findViewById(R.id.tv_item_name);
        textView.setText(payMethod1.textResId);

        int tagMaxWidth = getMaxTagsWidth(context);

        ViewGroup tagsViewGroup = (ViewGroup) rootView.findViewById(R.id.ll_item_tags);

        List<String> tags = getTags(payMethod);

        // Add tags only while their total width still fits into the available width
        int measuredTagsWidth = 0;
        // Widths add up, and a tag is kept only while the running total stays below tagMaxWidth.
        // The first tag that does not fit ends the loop, so later shorter tags are dropped as
        // well. With a maximum of 846 px and three tags of 300 px each, the totals are 300, 600
        // and 900, so only the first two are added. A maximum of -1 adds no tags.
        if (tags != null && !tags.isEmpty()) {
            for (String s : tags) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                measuredTagsWidth += measureTagWidth(context, s);
                if (tagMaxWidth > measuredTagsWidth) {
                    tagsViewGroup.addView(createTagView(context, tagsViewGroup, s));
                } else {
                    break;
                }
            }
        }

        rootView.setOnClickListener(getClickListener(payMethod));
        return rootView;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel; 78 dp at density 3.0 gives 234.
     * Without display metrics the dp value is returned unchanged.
     */
    private int dpToPx(Context context, int i) {
        if (displayMetrics == null) {
            displayMetrics = getDisplayMetrics(context);
        }
        if (displayMetrics == null) {
            return i;
        }
        return (int) ((((float) i) * displayMetrics.density) + 0.5f);
    }

    private static Paint textPaint = new Paint();

    private View createTagView(Context context, ViewGroup tagsViewGroup, String tag) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.iap_vip_view_dialog_pay_tag, tagsViewGroup, false);
        tagView.setText(tag);
        return tagView;
    }

    /**
     * Estimates a tag's width as its text measured at 10 dp plus 18 dp of padding; at density 3.0
     * the text is measured at 30 px and 54 px are added.
     */
    private int measureTagWidth(Context context, String s) {
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setTextSize(dpToPx(context, 10));
        return (int) (textPaint.measureText(s) + dpToPx(context, 18));
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        if (context != null && context.getResources() != null) {
            return context.getResources().getDisplayMetrics();
        }
        return null;
    }

    private int getScreenWidth(Context context) {
        if (displayMetrics == null) {
            displayMetrics = getDisplayMetrics(context);
        }
        if (displayMetrics == null) {
            return -1;
        }
        return displayMetrics.widthPixels;
    }

    /**
     * Computes the screen width minus 78 dp once and then reuses it, e.g. 1080 - 234 = 846 px. It
     * returns -1 when no display metrics are available, and that result is not cached, so a later
     * call tries again.
     */
    private int getMaxTagsWidth(Context context) {
        if (tagsMaxWidth > 0) {
            return tagsMaxWidth;
        }
        int screenWidth = getScreenWidth(context);
        if (screenWidth < 0) {
            return -1;
        } else {
            tagsMaxWidth = screenWidth - dpToPx(context, 78);
            return tagsMaxWidth;
        }
    }
}
