/*
 * Supplies the membership benefits screen with LiveData for two icon-and-title benefit lists, the
 * pay header, the purchase dialog request and an enabled flag. Benefit lists are rebuilt from
 * resources on every load call and pushed with setValue, so loads must run on the main thread. The
 * main list can be published as an eight-item preview or in full, and the last load decides which
 * is shown. The pay header and dialog are not computed here: callers pass an ItemHeader, such as
 * the one MembershipDomesticViewModel.buildPayInfo returns, or dialog flags, which are wrapped and
 * published for the view.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import android.app.Application;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.product.ItemHeader;
import com.taltalia.myeditor.module.iap.business.product.MenuItem2;
import com.taltalia.myeditor.module.iap.business.product.PurchaseDialogInfo;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 会员权益页面的ViewModel
 */
public class MembershipPrivilegeViewModel extends AndroidViewModel {
    /**
     * Holds either the eight-item preview or the full list, whichever load ran last.
     */
    private final MutableLiveData<List<MenuItem2>> mainPrivileges = new MutableLiveData<>();
    private final MutableLiveData<List<MenuItem2>> extraPrivileges = new MutableLiveData<>();
    /**
     * Holds whatever header setPayInfo last received, unchanged.
     */
    private final MutableLiveData<ItemHeader> payInfoData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();

    /**
     * Has no value until setEnabled is first called.
     */
    private final MutableLiveData<Boolean> enabledData = new MutableLiveData<>();
    /**
     * Each showDialog or setDialogData call replaces the request with the given object.
     */
    private final MutableLiveData<PurchaseDialogInfo> dialogData = new MutableLiveData<>();

    /**
     * 构造一个ViewModel
     *
     * @param application the application
     */
    public MembershipPrivilegeViewModel(Application application) {
        super(application);
    }

    /**
     * Builds fifteen fixed benefits plus one region-dependent item, sixteen in all, matching the
     * initial capacity; the order here is the display order, and the first eight form the preview.
     */
    private List<MenuItem2> buildMainPrivileges() {
        List<MenuItem2> list = new ArrayList<>(16);

        // 马赛克
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_mosaic,
                getApplication().getString(R.string.xiaoying_str_ve_mosaic_title)));
        // 关键帧
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_key_frame,
                getApplication().getString(R.string.xiaoying_str_template_key_frame)));
        // 音频提取
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_audio_extraction,
                getApplication().getString(R.string.xiaoying_str_template_audio_extract)));
        // 变声
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_change_voice,
                getApplication().getString(R.string.xiaoying_str_vip_title_magic_sound)));
        // 自定义水印
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_custom_watermark,
                getApplication().getString(R.string.xiaoying_str_editor_custom_watermark)));
        // 自定义背景
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_custom_bg,
                getApplication().getString(R.string.xiaoying_str_vip_item_custom_bg_title)));
        // 动态歌词
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_dynamic_lyrics,
                getApplication().getString(R.string.xiaoying_str_vip_item_animated_text_title)));
        // 调节参数
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_adjust_params,
                getApplication().getString(R.string.xiaoying_str_param_adjust_title)));
        // 会员主题
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_themes,
                getApplication().getString(R.string.xiaoying_str_vip_apply_theme)));
        // 会员滤镜
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_filters,
                getApplication().getString(R.string.xiaoying_str_vip_apply_filter)));
        // 会员贴纸
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_stickers,
                getApplication().getString(R.string.xiaoying_str_vip_apply_paster)));
        // 会员字幕
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_lyrics,
                getApplication().getString(R.string.xiaoying_str_vip_apply_caption)));
        // 会员转场
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_transition,
                getApplication().getString(R.string.xiaoying_str_editor_vip_transition)));
        // 会员特效
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_effects,
                getApplication().getString(R.string.xiaoying_str_editor_vip_effect)));
        // 会员字体
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_fonts,
                getApplication().getString(R.string.xiaoying_str_vip_font)));

        // isInChina returns false, so the "more" item is added here; the lucky-money branch would
        // attach a URL chosen by build type.
        if (isInChina()) {
            // 红包
            String url;
            // Internal builds use a fixed address; other builds take the address from ServerUrls.
            if (VersionInfo.getInstance().isInternalBuild()) {
                url = "http://rc.example/web/active/code/indexa.html";
            } else {
                url = ServerUrls.getLuckyMoneyUrl();
            }
            list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_lucky_money,
                    getApplication().getString(R.string.xiaoying_str_red_paper), url));
        } else {
            // The "more" item is built without a URL, unlike the lucky-money item.
            list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_more,
                    getApplication().getString(R.string.xiaoying_str_com_more)));
        }
        return list;
    }


    /**
     * Four fixed items in display order, with no regional variation.
     */
    private List<MenuItem2> buildExtraPrivileges() {
        List<MenuItem2> list = new ArrayList<>(4);
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_remove_watermark,
                getApplication().getString(R.string.xiaoying_str_editor_remove_watermark)));
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_4k_export,
                getApplication().getString(R.string.xiaoying_str_vip_membership_4_k_export)));
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_no_ads,
                getApplication().getString(R.string.iap_strings_4)));
        list.add(new MenuItem2(R.drawable.iap_vip_membership_ic_privilege_export_no_time_limit,
                getApplication().getString(R.string.xiaoying_str_iap_dialog_remove_duration_title)));
        return list;
    }

    /**
     * 展示Dialog
     *
     * @param flag   the boolean
     * @param needMd the boolean
     */
    public void showDialog(boolean flag, boolean needMd) {
        // flag goes to the constructor and needMd sets the expanded state, then the new object is
        // published through setDialogData.
        PurchaseDialogInfo purchaseDialogInfo = new PurchaseDialogInfo(flag);
        purchaseDialogInfo.setExpanded(needMd);
        setDialogData(purchaseDialogInfo);
    }

    /**
     * 设置buyInfo
     *
     * @param itemHeader the ItemHeader
     */
    public void setPayInfo(ItemHeader itemHeader) {
        // Stored as given; passing null clears the header for observers.
        payInfoData.setValue(itemHeader);
    }

    //==============================================QUERY======================================================================================================================
    /**
     * 获取主要权益的LiveData
     *
     * @return the LiveData
     */
    public LiveData<List<MenuItem2>> getMainPrivileges() {
        return mainPrivileges;
    }

    /**
     * 获取购买的Dialog
     *
     * @return the LiveData
     */
    public LiveData<PurchaseDialogInfo> getDialogData() {
        return dialogData;
    }

    /**
     * 获取额外权益
     *
     * @return the LiveData
     */
    public LiveData<List<MenuItem2>> getExtraPrivileges() {
        return extraPrivileges;
    }

    /**
     * 获取支付信息
     *
     * @return the LiveData
     */
    public LiveData<ItemHeader> getPayInfo() {
        return payInfoData;
    }

    /**
     * 获取开关标志
     *
     * @return the LiveData
     */
    public LiveData<Boolean> getEnabledData() {
        return enabledData;
    }

    /**
     * 加载额外权益
     */
    public void loadExtraPrivileges() {
        // Builds a new list on each call, so strings reflect the current resources.
        extraPrivileges.setValue(buildExtraPrivileges());
    }

    /**
     * 加载主要权益的预览数据
     */
    public void loadMainPrivilegesPreview() {
        List<MenuItem2> items = buildMainPrivileges();
        // buildMainPrivileges returns sixteen items, so the range of the first eight is in bounds;
        // subList gives a view backed by the newly built list, which nothing else keeps.
        mainPrivileges.setValue(items.subList(0, 8));
    }

    /**
     * 加载所有权益
     */
    public void loadMainPrivileges() {
        // Replaces any preview with all sixteen items.
        mainPrivileges.setValue(buildMainPrivileges());
    }


    /**
     * 根据系统语言获取兑换码页面地址
     *
     * @return the string
     */
    public String getRedeemUrl() {
        String url;
        // Only the language code "in", in any letter case, selects the "in" page; for example
        // "en", "fr" or an empty code all give the base URL plus "en".
        String languageCode = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(languageCode) || !languageCode.equalsIgnoreCase("in")) {
            url = ServerUrls.getRedeemCodeUrl() + "en";
        }else{
            url = ServerUrls.getRedeemCodeUrl() + "in";
        }
        return url;
    }

    /**
     * 设置购买Dialog的数据
     *
     * @param dialogData the PurchaseDialogInfo
     */
    public void setDialogData(PurchaseDialogInfo dialogData) {
        // setValue must be called on the main thread, as with every setter in this ViewModel.
        this.dialogData.setValue(dialogData);
    }

    /**
     * 判断是否是国内版本
     *
     * @return the boolean
     */
    public boolean isInChina() {
        // Returns a constant false, so buildMainPrivileges takes the non-China branch.
        return false;
    }

    /**
     * 设置开关标志
     *
     * @param enabled the isEnabled
     */
    public void setEnabled(boolean enabled) {
        // Boxes the flag into enabledData for observers of getEnabledData.
        enabledData.setValue(enabled);
    }
}
