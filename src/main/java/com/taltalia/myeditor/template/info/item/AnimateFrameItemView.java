/*
 * Draws one grid cell for an animated-frame template: a square cover, a title, an optional intro
 * and one action control picked from the template's download state. bindData must run before the
 * other methods, since it sets the ttid they look up in TemplateManager. Until then, and whenever
 * the manager has no entry, updateActionButton and showDownloadProgress do nothing. Taps on the
 * cell go to the TemplateItemListener passed to bindData, either as a download request or as a
 * selection.
 */
package com.taltalia.myeditor.template.info.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.module.iap.IapViewUtils;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.TemplateManager;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.ui.view.ProgressWheel;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.galtafen.framework.view.ViewUtils;
import com.galtafen.framework.timer.ClickBinder;

import java.util.Collections;

public class AnimateFrameItemView extends RelativeLayout {

    /**
     * Two cover columns with three 10 dp gaps. If 10 dp is 30 px on a 1080 px screen, each cover
     * is (1080 - 90) / 2 = 495 px square. The value is computed once, when the class loads.
     */
    private static final int coverSize = (Constants.getScreenSize().width - DisplayUtils.dpToPixelByDeviceDensity(10.0f) * 3) / 2;

    RelativeLayout contentLayout;
    ImageView coverView;
    RelativeLayout captionLayout;
    TextView titleText;
    TextView introText;
    Button actionButton;
    ImageButton downloadButton;
    ImageView vipFuncIcon;
    ProgressWheel downloadProgress;
    TextView billingStateText;
    TextView sceneText;
    RelativeLayout iapButtonLayout;//付费按钮布局

    View iapIcon;//付费按钮图标

    TextView iapPriceText;//付费文本

    ImageView applyIcon;
    /**
     * Created once by getLockParam and then reused, so the same object is handed to the action
     * button each time it shows a lock.
     */
    RelativeLayout.LayoutParams lockParams;

    /**
     * Set by bindData and read by every state method. A filler bind leaves the previous value in
     * place.
     */
    private String ttid;
    private Context mContext;

    public AnimateFrameItemView(Context context) {
        this(context, null);
    }

    public AnimateFrameItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimateFrameItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }


    /**
     * Builds a new 35 dp square, vertically centred, with zero end margin. setMarginEnd is used on
     * API 17 and above, rightMargin below that.
     */
    private ViewGroup.LayoutParams getDownloadParam() {
        int width = DisplayUtils.dpFloatToPixel(mContext, 35.0f);
        int height = width;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(DisplayUtils.dpFloatToPixel(mContext, 0.0f));
        } else {
            params.rightMargin = DisplayUtils.dpFloatToPixel(mContext, 0.0f);
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        return params;
    }


    /**
     * Returns the cached 35 dp square. -1 is RelativeLayout.TRUE, so it centres vertically like
     * getDownloadParam but sets no end margin.
     */
    private ViewGroup.LayoutParams getLockParam() {
        if (lockParams == null) {
            int width = DisplayUtils.dpFloatToPixel(mContext, 35.0f);
            int height = width;
            lockParams = new RelativeLayout.LayoutParams(width, height);
            lockParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }

        return lockParams;
    }

    /**
     * Inflates the layout into this view and sizes the cover to coverSize, so every cell is the
     * same square.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.template_animate_frame_item_view_layout, this, true);
        coverView = (ImageView) view.findViewById(R.id.item_cover);
        captionLayout = (RelativeLayout) view.findViewById(R.id.item_caption_layout);
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        titleText = (TextView) view.findViewById(R.id.info_list_item_txt_title);
        introText = (TextView) view.findViewById(R.id.info_list_item_txt_intro);
        actionButton = (Button) view.findViewById(R.id.template_caption_grid_btn_update);
        applyIcon = (ImageView) view.findViewById(R.id.template_imgview_apply);

        downloadButton = (ImageButton) view.findViewById(R.id.imgbtn_download);
        downloadProgress = (ProgressWheel) view.findViewById(R.id.download_progress);
        billingStateText = (TextView) view.findViewById(R.id.item_billing_state);
        sceneText = (TextView) view.findViewById(R.id.item_txt_scene);
        iapButtonLayout = (RelativeLayout) view.findViewById(R.id.template_iap_button_layout);
        iapPriceText = (TextView) view.findViewById(R.id.template_iap_present_price);
        iapIcon = view.findViewById(R.id.template_iap_icon);
        vipFuncIcon = (ImageView) view.findViewById(R.id.iv_vip_func);
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.width = coverSize;
        layoutParams.height = coverSize;
        coverView.setLayoutParams(layoutParams);
    }

    /**
     * Switches the cell to download-in-progress: size goes straight to the wheel as its progress,
     * the wheel label is cleared, and all buttons are hidden.
     */
    public void showDownloadProgress(int size) {
        TemplateInfo templateInfo = TemplateManager.getInstance().getTemplateInfo(ttid);
        if (templateInfo == null) {
            return;
        }
        actionButton.setVisibility(View.GONE);
        iapButtonLayout.setVisibility(View.GONE);
        applyIcon.setVisibility(INVISIBLE);
        downloadButton.setVisibility(View.INVISIBLE);
        downloadProgress.setText("");
        downloadProgress.setProgress(size);
        downloadProgress.setVisibility(View.VISIBLE);
    }


    public void bindData(final ItemModel model, final TemplateItemListener listener) {
        // View type 1 is an empty filler cell. The cover is cleared and the content hidden, and
        // the method returns before ttid is assigned, so a recycled cell keeps the ttid of its
        // last real bind.
        if (model.viewType == 1) {
            coverView.setImageResource(R.color.transparent);
            contentLayout.setVisibility(INVISIBLE);
            captionLayout.setVisibility(GONE);
            return;
        }
        ttid = model.ttid;
        contentLayout.setVisibility(VISIBLE);
        // The download view asks for this item's ttid to be downloaded; the action and apply views
        // report it selected.
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object obj) {
                onClick((View) obj);
            }

            public void onClick(View view) {
                ViewUtils.performClickEffect(view);
                if (listener != null) {
                    if (view == downloadButton) {
                        listener.onDownloadTemplates(Collections.singletonList(model.ttid));
                    } else {
                        listener.onTemplateSelected(model.ttid);
                    }
                }
            }
        }, new View[]{downloadButton, actionButton, applyIcon});

        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onEvent(Object obj) {
                onClick((View) obj);
            }

            public void onClick(View view) {
                if (listener != null) {
                    listener.onTemplateSelected(model.ttid);
                }
            }
        }, new View[]{coverView});
        // Runs after ttid is assigned above, since it looks the template up by that field.
        updateActionButton();
        // Needed even though updateActionButton hides this layout, because that method returns
        // early when the manager has no entry.
        iapButtonLayout.setVisibility(GONE);


        if (!TextUtils.isEmpty(model.strIcon)) {
            // Same size as coverSize, so the image is requested at the cover's exact pixel size.
            int width = (Constants.getScreenSize().width - DisplayUtils.dpToPixelByDeviceDensity(10.0f) * 3) / 2;
            ImageLoader.loadImage(mContext, model.strIcon, coverView, width, width);
        }
        titleText.setText(model.strTitle);
        if (!TextUtils.isEmpty(model.strIntro)) {
            introText.setVisibility(View.VISIBLE);
            introText.setText(model.strIntro);
        } else {
            introText.setVisibility(View.GONE);
        }
        // billingStateText and vipFuncIcon are shown in opposite cases: the VIP icon appears only
        // when a purchase is needed.
        boolean billingFlag = TemplatePurchaseHelper.isNeedToPurchase(ttid);


        if (billingStateText != null) {
            billingStateText.setVisibility(billingFlag ? View.GONE : View.VISIBLE);
        }
        if (vipFuncIcon != null) {
            vipFuncIcon.setVisibility(!billingFlag ? GONE : VISIBLE);
        }
        sceneText.setVisibility(GONE);
    }

    /**
     * Every call starts from a fresh download-size layout, centred text, and hidden apply,
     * download and purchase views, so each case only has to show what its state needs.
     */
    public void updateActionButton() {
        TemplateInfo info = TemplateManager.getInstance().getTemplateInfo(ttid);
        if (info == null) {
            return;
        }

        actionButton.setGravity(Gravity.CENTER);
        actionButton.setLayoutParams(getDownloadParam());

        applyIcon.setVisibility(View.INVISIBLE);
        downloadButton.setVisibility(View.INVISIBLE);
        iapButtonLayout.setVisibility(View.GONE);
        switch (info.nState) {
            // Downloading: only the wheel is shown. Its value comes from showDownloadProgress.
            case 8:
                actionButton.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.VISIBLE);

                break;
            // States 3 and 6 reset the wheel to 0 and hide it, so a later download starts from
            // empty. They then show the apply control.
            case 3:
            case 6:
                downloadProgress.setText("");
                downloadProgress.setProgress(0);
                downloadProgress.setVisibility(View.GONE);

                setBtnStatusOffApply();

                break;
            // State 4 only swaps the background; the button's visibility stays as before.
            case 4:
                actionButton.setBackgroundResource(R.drawable.v4_xiaoying_com_template_btn_download_selector);
                break;
            case 1:
                // The lock image appears only for animated-frame templates that are IAP locked,
                // and it takes the shared lock layout.
                if (ResourceTypeIds.TCID_ANIMATE_FRAME.equals(info.tcid) && TemplatePurchaseHelper.isIapLocked(info.ttid)) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.xiaoying_theme_material_lock);
                    actionButton.setLayoutParams(getLockParam());
                } else if (TemplatePurchaseHelper.isRateLocked(info.ttid)) {
                    // A rate lock breaks out early, so the wheel stays hidden, unlike the other
                    // two branches.
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setBackgroundResource(R.drawable.vivavideo_rate_lock1);
                    IapViewUtils.applyDefaultIconSize(actionButton);
                    downloadProgress.setVisibility(View.GONE);
                    break;
                } else {//下载
                    actionButton.setVisibility(View.INVISIBLE);
                    actionButton.setBackgroundResource(R.drawable.v5_xiaoying_ve_preview_music_download);
                    downloadButton.setVisibility(View.VISIBLE);
                }

                // Reached by the lock branch and the plain download branch, and both leave the
                // wheel visible.
                downloadProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses between text and icon for the apply control. Text is used when either ClickUtils
     * check passes or there is no apply icon. For example, with English as the language, the
     * button becomes a 40 by 22 dp white 12 sp label with zero end margin.
     */
    public void setBtnStatusOffApply() {
        if (ClickUtils.useApplyText() || ClickUtils.isLanguage("en") || applyIcon == null) {
            // The button's current params are resized in place. When called from
            // updateActionButton, this object is the fresh one from getDownloadParam, so the
            // shared lock params are not changed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
            layoutParams.width = DisplayUtils.dpFloatToPixel(mContext, 40.0f);
            layoutParams.height = DisplayUtils.dpFloatToPixel(mContext, 22.0f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                layoutParams.setMarginEnd(0);
            } else {
                layoutParams.rightMargin = 0;
            }
            actionButton.setLayoutParams(layoutParams);
            if (applyIcon != null) {
                applyIcon.setVisibility(INVISIBLE);
            }
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(mContext.getResources().getString(R.string.xiaoying_str_template_state_apply));
            actionButton.setTextColor(Color.WHITE);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setBackgroundResource(R.drawable.template_item_btn_bg);
        } else {
            actionButton.setVisibility(INVISIBLE);
            if (this.applyIcon != null) {
                this.applyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

}
