/*
 * Shows the account sign-in screen and carries one third-party or phone login through to a result.
 * readIntentExtras sets the region flag, which picks one of two layouts. initViews then finds
 * either the domestic buttons or the three main and three sub option slots that setupSnsButtons
 * fills from the country's configuration. A tap goes to onClick, which starts a social auth
 * through SnsAuthManager or opens phone verification. onAuthComplete stamps a new uniqueRequestId
 * and hands the auth data to SnsLoginManager; onLoginResult accepts only results carrying that id.
 * Success schedules a delayed handler message that broadcasts the result and closes the screen.
 */
package com.taltalia.myeditor.biz.user.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.Postcard;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.LastLoginManager;
import com.taltalia.myeditor.biz.user.MonitorBridge;
import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.api.model.CommonResponseResult;
import com.taltalia.myeditor.biz.user.auth.SnsAuthManager;
import com.taltalia.myeditor.biz.user.base.BaseLoginActivity;
import com.taltalia.myeditor.biz.user.login2.LoginErrorHandler;
import com.taltalia.myeditor.biz.user.login2.SnsLoginManager;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.ViewClickEffectMgr;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.common.ui.SpannableTextInfo;
import com.taltalia.myeditor.common.ui.SpannableTextView;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.VivaRouter;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.community.ICommunityAPI;
import com.taltalia.myeditor.router.user.SnsAuthListener;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.model.LastLoginModel;
import com.taltalia.myeditor.router.user.model.SnsAuthTransData;
import com.taltalia.myeditor.sns.login.coupling.LoginCouplingConstant;
import com.taltalia.myeditor.util.SpanUtils;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.util2.PhoneUtils;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.taltalia.myeditor.xyui.ripple.RippleDrawables;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;

/**
 * Acts as both the click listener for every login control and the auth listener registered with
 * SnsAuthManager, so auth outcomes arrive back here through onAuthComplete, onAuthCancel and
 * onAuthFail.
 */
public class SettingBindAccountV6Activity extends BaseLoginActivity implements View.OnClickListener, SnsAuthListener {

    /**
     * Filled only on the overseas path of initViews; on the domestic path this and the other slot
     * arrays stay null.
     */
    private RelativeLayout mainLoginLayouts[];
    private View tvCancel;

    /**
     * Set from the device region in readIntentExtras, not from the intent; it chooses the layout
     * and view set, and its negation is passed as the domestic flag to every behavior-logging
     * call.
     */
    private boolean isOverseas;

    private View lastLoginView;

    private LinearLayout domesticLoginLayout;
    private View otherLoginOptionsLayout;
    private LinearLayout otherLoginLayout;
    private RelativeLayout dividerLayout;
    private LinearLayout internationalLoginLayout;
    private ImageView mainLoginIcons[];
    private TextView mainLoginTexts[];
    private TextView subLoginTexts[];

    /**
     * Found only on the domestic path of initViews and null overseas, where onClick's equals
     * checks against them are simply false.
     */
    private View qqLoginButton, wechatLoginButton, weiboLoginButton, huaweiLoginLayout, phoneLoginLayout,
            phoneLoginButton;
    private RelativeLayout shanyanLoginLayout;
    private ImageView huaweiLoginButton;
    private EditText phoneInput;
    private TextView phoneNextButton;
    private TextView phoneMessageText;
    /**
     * Stays -1 until startSnsLogin sets it before auth begins; failure handling, result logging
     * and onActivityResult all read it, and the value 52 adds a fallback dialog on failure.
     */
    private int currentSnsType = -1;
    private CheckBox ckPrivacy;

    private DynamicLoadingImageView lastAvatarImage;
    private TextView lastLoginName;
    private RoundedTextView lastStartLoginButton;
    private TextView lastLoginOtherButton;

    private Handler mHandler;
    private String loginFrom;

    /**
     * hasLastLogin says a usable stored login exists; needLastLogin comes from the intent and can
     * suppress the shortcut even then.
     */
    private boolean hasLastLogin = false;
    private boolean needLastLogin = true;

    /**
     * Replaced with the current time on each onAuthComplete; onLoginResult drops any result whose
     * request code differs, and phone verification launched before any auth completes receives -1.
     */
    private long uniqueRequestId = -1;
    /**
     * Read from the intent with a default of -1 and only forwarded to SnsLoginManager and phone
     * verification.
     */
    private long requestPageCode = -1;

    private LinearLayout phoneStyleLayout;

    /**
     * Defaults to true when the intent omits it; together with an existing-account flag on success
     * it opens the account info editor.
     */
    private boolean loginNoModify = true;

    //touch feedback by ripple
    private void applyRipple(View forView) {
        RippleDrawables.applyRipple(this, forView);
    }

    /**
     * Strips the spaces and hyphens the formatting watcher inserts, so "123 4567 8901" is checked
     * as "12345678901"; null or empty input returns false before any stripping.
     */
    private static boolean isPhoneNumValid(String num) {
        if (TextUtils.isEmpty(num)) {
            return false;
        }
        num = num.replaceAll(" ", "").replaceAll("-", "");
        return PhoneUtils.isPhoneNumber(num);
    }

    /**
     * Shows either the last-login shortcut or the full set of login options.
     */
    private void updateLoginLayout(boolean isOverseas, boolean showLastLogin) {
        // In the overseas layout, when all options are shown, the divider and sub-option row
        // follow hasSubLogin, so setupSnsButtons must already have run.
        if (isOverseas) {
            if (showLastLogin) {
                lastLoginView.setVisibility(View.VISIBLE);
                applyRipple(lastStartLoginButton);

                internationalLoginLayout.setVisibility(View.GONE);
                dividerLayout.setVisibility(View.GONE);
                otherLoginLayout.setVisibility(View.GONE);
            } else {
                lastLoginView.setVisibility(View.GONE);
                internationalLoginLayout.setVisibility(View.VISIBLE);
                dividerLayout.setVisibility(hasSubLogin ? View.VISIBLE : View.GONE);
                otherLoginLayout.setVisibility(hasSubLogin ? View.VISIBLE : View.GONE);
            }
        } else {
            // The domestic layout always shows the divider and the other-options row when the full
            // option set is visible.
            if (showLastLogin) {
                lastLoginView.setVisibility(View.VISIBLE);
                domesticLoginLayout.setVisibility(View.GONE);
                otherLoginOptionsLayout.setVisibility(View.GONE);
                dividerLayout.setVisibility(View.GONE);
            } else {
                lastLoginView.setVisibility(View.GONE);
                dividerLayout.setVisibility(View.VISIBLE);
                domesticLoginLayout.setVisibility(View.VISIBLE);
                otherLoginOptionsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bound to the main looper so handleMessage runs on the UI thread; as an inner class it refers
     * to the activity, which is why onDestroy removes its pending message.
     */
    private class LoginResultHandler extends Handler {
        public LoginResultHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // posted after a successful login: broadcast the result and close
                case 4097: {
                    Intent intent = new Intent("com.taltalia.myeditor.intent.action.LOGINRESULT");
                    intent.putExtra("login", true);

                    // A local broadcast reaches only receivers registered in this app's process.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    ToastUtils.show(SettingBindAccountV6Activity.this, R.string.xiaoying_str_com_msg_register_sucess, Toast.LENGTH_LONG);
                    // Runs only after the broadcast and toast, so listeners learn of the login
                    // before the screen closes.
                    finish();

                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * True when the app state reports the "IN" region; it selects the hand-built terms text below
     * and blocks the terms-click branch in onClick.
     */
    private boolean isIndia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView because it sets isOverseas, which picks the layout
        // resource.
        readIntentExtras();
        setContentView(isOverseas ? R.layout.user_act_setting_bind_account_intel : R.layout.user_act_setting_bind_account);
        isIndia = AppStateModel.getInstance().isIn("IN");
        tvCancel = findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(this);

        // Found before initViews because setupSnsButtons may hide the divider when no sub options
        // exist.
        dividerLayout = findViewById(R.id.layout_divider);
        lastLoginView = findViewById(R.id.login_last_view);
        lastAvatarImage = findViewById(R.id.login_last_avatar);
        lastLoginName = findViewById(R.id.login_last_name);
        lastStartLoginButton = findViewById(R.id.login_last_start_login);
        lastLoginOtherButton = findViewById(R.id.login_last_other);
        ckPrivacy = findViewById(R.id.checkbox);
        lastAvatarImage.setOval(true);
        // Created before any login can succeed, since onLoginSuccess posts to it.
        mHandler = new LoginResultHandler(getMainLooper());

        // Passes the negated overseas flag, so the domestic branch of initViews runs only for the
        // China region.
        initViews(!isOverseas);

        // The checkbox shows only for version-code-8 builds, the same condition checkPrivacyAgreed
        // uses to demand that it be ticked.
        ckPrivacy.setVisibility(VersionInfo.getInstance().isVersionCode8Series() ? View.VISIBLE : View.GONE);
        lastStartLoginButton.setOnClickListener(this);
        lastLoginOtherButton.setOnClickListener(this);
        // Assigned only after initViews, and before either terms-text path below, both of which
        // write into it.
        termsTextView = findViewById(R.id.text_terms_and_privacy);
        // Builds four spans in order: grey prefix, blue clickable agreement label, grey joining
        // word, blue clickable privacy label; each link opens a web page whose address depends on
        // whether the build is internal.
        if (isIndia) {
            String prefix = getString(R.string.xiaoying_str_community_pre_terms_and_privacy);
            String agreementLabel = getString(R.string.xiaoying_str_setting_about_privacy_text4);
            String privacyLabel = getString(R.string.xiaoying_str_setting_about_privacy_text1);
            String andText = getString(R.string.xiaoying_str_studio_login_check_agree_privacy_and);
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(prefix)
                    .setForegroundColor(getResources().getColor(R.color.color_8E8E93))
                    .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanUtils.append(agreementLabel)
                    .setForegroundColor(getResources().getColor(R.color.color_006bdf))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Non-internal builds take the agreement address from ServerUrls.
                            String aUrl = VersionInfo.getInstance().isInternalBuild() ? "http://rc.docs.example/web/editor/User_Agreement.html" : ServerUrls.getUserAgreementHttpUrl();
                            AppRouter.startWebPage(SettingBindAccountV6Activity.this, aUrl, null);
                        }
                    })
                    .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanUtils.append(andText)
                    .setForegroundColor(getResources().getColor(R.color.color_8E8E93))
                    .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanUtils.append(privacyLabel)
                    .setForegroundColor(getResources().getColor(R.color.color_006bdf))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Non-internal builds take the privacy address from ServerUrls.
                            String aUrl = VersionInfo.getInstance().isInternalBuild() ? "http://rc.docs.example/web/editor/terms_privacy.html" : ServerUrls.getTermsPrivacyHttpUrl();
                            AppRouter.startWebPage(SettingBindAccountV6Activity.this, aUrl, null);
                        }
                    })
                    .setFlag(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsTextView.setText(spanUtils.create());
            // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod, so
            // without this line the links would not respond.
            termsTextView.setMovementMethod(new LinkMovementMethod());
        } else {
            setupPrivacyText();
        }
        applyRipple(tvCancel);
        updateLastLogin();
    }

    /**
     * Offsets follow the concatenation prefix + privacyLabel + "&" + protocolLabel, with prefix
     * ending in a space. For example, a 6-character prefix and a 7-character privacyLabel put
     * privacyLabel at 6, "&" at 13 and protocolLabel at 14.
     */
    private void setupPrivacyText() {
        // Version-code-8 builds use the check-to-agree wording, others the plain agreement
        // wording; the appended space is part of prefix.length(), which sets both span offsets.
        String prefix = ((VersionInfo.getInstance().isVersionCode8Series()) ? getResources().getString(R.string.xiaoying_str_studio_login_check_agree_privacy) : getResources().getString(R.string.xiaoying_str_studio_login_agree_privacy)) + " ";
        String privacyLabel = getResources().getString(R.string.iap_vip_renew_privacy_policy);
        String protocolLabel = getResources().getString(R.string.xiaoying_str_setting_about_privacy_text4);
        SpannableTextInfo spannableTextInfo = new SpannableTextInfo(prefix + privacyLabel + "&" + protocolLabel);
        spannableTextInfo.addSpanInfo(privacyLabel, prefix.length(), getResources().getColor(R.color.color_999999), 0, true);
        // The extra 1 skips the "&" joining the two labels.
        spannableTextInfo.addSpanInfo(protocolLabel, prefix.length() + privacyLabel.length() + 1, getResources().getColor(R.color.color_999999), 0, true);
        termsTextView.setSpanText(spannableTextInfo, new SpannableTextView.OnSpannableTextClickListener() {
            @Override
            public void onTextClicked(View view, String clickedString) {
                // The clicked span is identified by comparing its text, so if both labels resolved
                // to the same string the privacy branch would always win.
                if (TextUtils.equals(clickedString, privacyLabel)) {
                    IAppService appService = BizServiceManager.getService(IAppService.class);
                    if (appService != null) {
                        appService.showPrivacyTerms(VivaBaseApplication.getInstance(), 0);
                    }
                } else if (TextUtils.equals(clickedString, protocolLabel)) {
                    IAppService appService = BizServiceManager.getService(IAppService.class);
                    if (appService != null) {
                        appService.showUserProtocol(VivaBaseApplication.getInstance());
                    }
                }
            }
        });
    }

    /**
     * Missing extras fall back to defaults: page code -1, source "other" (also used when the extra
     * is empty), and true for both last-login and no-modify flags.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            requestPageCode = getIntent().getLongExtra("intent_extra_request_page_code", -1);
            loginFrom = getIntent().getStringExtra("intent_extra_from");
            if (TextUtils.isEmpty(loginFrom)) {
                loginFrom = "other";
            }
            needLastLogin = getIntent().getBooleanExtra("intent_extra_need_last_login", true);
            loginNoModify = getIntent().getBooleanExtra("INTENT_EXTRA_LOGIN_NO_MODIFY", true);
        }

        // Read on every call, whether or not an intent exists.
        isOverseas = !AppStateModel.getInstance().isInChina();
    }

    /**
     * Finds and wires only the view set matching the layout chosen in onCreate; views from the
     * other layout are never looked up.
     */
    private void initViews(boolean isDomestic) {
        if (isDomestic) {
            //Domestic region, show graphic buttons
            domesticLoginLayout = findViewById(R.id.login_domestic_layout);
            qqLoginButton = findViewById(R.id.btn_login_qq);
            wechatLoginButton = findViewById(R.id.btn_login_wechat);
            weiboLoginButton = findViewById(R.id.btn_login_weibo);
            phoneLoginButton = findViewById(R.id.btn_login_phone);
            phoneLoginLayout = findViewById(R.id.rl_login_phone);
            phoneInput = findViewById(R.id.et_phone_input);
            phoneNextButton = findViewById(R.id.tv_phone_next);
            otherLoginOptionsLayout = findViewById(R.id.layout_othter_login);
            phoneStyleLayout = findViewById(R.id.ll_login_phone_style);
            shanyanLoginLayout = findViewById(R.id.rl_login_shanyan);
            phoneMessageText = findViewById(R.id.tv_login_phone_message);
            huaweiLoginButton = findViewById(R.id.btn_login_huawei);

            ViewClickEffectMgr.addEffectForViews(SettingBindAccountV6Activity.class.getSimpleName(), qqLoginButton);
            ViewClickEffectMgr.addEffectForViews(SettingBindAccountV6Activity.class.getSimpleName(), wechatLoginButton);
            ViewClickEffectMgr.addEffectForViews(SettingBindAccountV6Activity.class.getSimpleName(), phoneLoginButton);
            ViewClickEffectMgr.addEffectForViews(SettingBindAccountV6Activity.class.getSimpleName(), weiboLoginButton);

            // Dims the next button until the watcher sees a valid number; the button stays
            // clickable, so onClick checks the number again.
            phoneNextButton.setAlpha(0.5f);
            // Must follow the lookups above, because it sets listeners on every domestic view
            // found there.
            bindPhoneInputListeners();
            ICommunityAPI communityAPI = BizServiceManager.getService(ICommunityAPI.class);
            // Picks one of three phone arrangements: the phone-style block when the community
            // service enables China phone login, otherwise the phone button plus the huawei row if
            // supported, else the inline phone layout.
            if (communityAPI != null && communityAPI.getChinaPhoneLogin()) {
                phoneStyleLayout.setVisibility(View.VISIBLE);
                phoneLoginLayout.setVisibility(View.GONE);
                phoneLoginButton.setVisibility(View.GONE);
                if (ClickUtils.isHuaweiLoginSupported(this)) {
                    huaweiLoginButton.setVisibility(View.VISIBLE);
                } else {
                    huaweiLoginButton.setVisibility(View.GONE);
                }
            } else {
                phoneStyleLayout.setVisibility(View.GONE);
                if (ClickUtils.isHuaweiLoginSupported(this)) {
                    phoneLoginLayout.setVisibility(View.GONE);
                    phoneLoginButton.setVisibility(View.VISIBLE);
                    setupHuaweiLogin();
                } else {
                    // Looked up here only to hide it; when huawei login is supported,
                    // setupHuaweiLogin finds and shows it instead.
                    huaweiLoginLayout = findViewById(R.id.rl_login_huawei);
                    huaweiLoginLayout.setVisibility(View.GONE);
                    phoneLoginButton.setVisibility(View.GONE);
                    phoneLoginLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            //International region, show text buttons
            mainLoginIcons = new ImageView[3];
            mainLoginTexts = new TextView[3];
            subLoginTexts = new TextView[3];

            mainLoginLayouts = new RelativeLayout[3];
            mainLoginLayouts[0] = (RelativeLayout) findViewById(R.id.rl_main_login1);
            mainLoginLayouts[1] = (RelativeLayout) findViewById(R.id.rl_main_login2);
            mainLoginLayouts[2] = (RelativeLayout) findViewById(R.id.rl_main_login3);

            mainLoginIcons[0] = (ImageView) findViewById(R.id.icon_main_login1);
            mainLoginIcons[1] = (ImageView) findViewById(R.id.icon_main_login2);
            mainLoginIcons[2] = (ImageView) findViewById(R.id.icon_main_login3);

            mainLoginTexts[0] = (TextView) findViewById(R.id.text_main_login1);
            mainLoginTexts[1] = (TextView) findViewById(R.id.text_main_login2);
            mainLoginTexts[2] = (TextView) findViewById(R.id.text_main_login3);

            subLoginTexts[0] = (TextView) findViewById(R.id.btn_sub_login1);
            subLoginTexts[1] = (TextView) findViewById(R.id.btn_sub_login2);
            subLoginTexts[2] = (TextView) findViewById(R.id.btn_sub_login3);

            // setFlags replaces the whole flag set, which clears anti-aliasing; that is why
            // setAntiAlias is turned back on just after.
            subLoginTexts[0].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            subLoginTexts[1].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            subLoginTexts[2].getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            subLoginTexts[0].getPaint().setAntiAlias(true);
            subLoginTexts[1].getPaint().setAntiAlias(true);
            subLoginTexts[2].getPaint().setAntiAlias(true);

            otherLoginLayout = findViewById(R.id.layout_othter);
            internationalLoginLayout = findViewById(R.id.login_international_layout);
            setupSnsButtons();
        }
    }

    /**
     * Holds the configured options for the current country, or the defaults when none are
     * configured.
     */
    private List<SnsConfigMgr.SnsItemInfo> snsItemList;
    /**
     * Read by updateLoginLayout to decide whether the overseas divider and sub row appear when all
     * options are shown.
     */
    private boolean hasSubLogin;

    private void setupSnsButtons() {
        // Asks for the country's option list with the "2" argument and falls back to the default
        // list when the result is null or empty.
        snsItemList = SnsConfigMgr.getSnsConfigItemList(this, AppStateModel.getInstance().getCountryCode(), "2");
        if (snsItemList == null || snsItemList.isEmpty()) {
            snsItemList = SnsConfigMgr.getDefaultSnsConfigItemList();
        }
        int index = 0;
        int mainIndex = 0;
        // The first pass puts the first three isMain entries into the main slots, in list order;
        // code 25 is skipped when Google Play services report anything but success (0), and
        // further main entries are dropped.
        for (; index < snsItemList.size(); index++) {
            SnsConfigMgr.SnsItemInfo snsItemInfo = snsItemList.get(index);
            if (snsItemInfo.mSnsCode == 25 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
                continue;
            }
            if (snsItemInfo.isMain && mainIndex < 3) {
                setLoginButton(mainLoginTexts[mainIndex], mainLoginIcons[mainIndex], mainLoginLayouts[mainIndex], snsItemInfo.mSnsCode, true);
                // The tag carries the option code that onClick reads back and passes to
                // startSnsLogin.
                mainLoginLayouts[mainIndex].setTag(snsItemInfo.mSnsCode);
                mainLoginLayouts[mainIndex].setOnClickListener(this);
                mainIndex++;
            }
        }

        // Hides main slots left empty; for example, with two main entries mainIndex stops at 2 and
        // only the third slot is hidden.
        while (mainIndex < 3) {
            mainLoginLayouts[mainIndex].setVisibility(View.GONE);
            mainIndex++;
        }

        index = 0;
        // The second pass applies the same code-25 filter and fills up to three sub slots from the
        // non-main entries.
        for (SnsConfigMgr.SnsItemInfo snsItemInfo : snsItemList) {
            if (snsItemInfo.mSnsCode == 25 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 0) {
                continue;
            }
            if (!snsItemInfo.isMain && index < 3) {
                setLoginButton(subLoginTexts[index], null, null, snsItemInfo.mSnsCode, false);
                subLoginTexts[index].setTag(snsItemInfo.mSnsCode);
                subLoginTexts[index].setOnClickListener(this);
                index++;
            }
        }
        // With no sub entries, the divider and the other-login row are hidden; otherwise unused
        // slots are hidden, so one sub entry leaves index at 1 and hides slots 1 and 2.
        hasSubLogin = index > 0;
        if (index == 0) {
            //不显示otherlogin和上面的线
            dividerLayout.setVisibility(View.GONE);
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            while (index < 3) {
                subLoginTexts[index].setVisibility(View.GONE);
                index++;
            }
        }
    }

    /**
     * Returns -1 for any code outside the six listed.
     */
    private int getLoginIconRes(int snsType) {
        if (snsType == 28) {
            return R.drawable.user_icon_login_facebook;
        } else if (snsType == 25) {
            return R.drawable.user_icon_login_google;
        } else if (snsType == 31) {
            return R.drawable.user_icon_login_instagram;
        } else if (snsType == 38) {
            return R.drawable.user_icon_login_line;
        } else if (snsType == 3) {
            return R.drawable.user_icon_login_phone;
        } else if (snsType == 29) {
            return R.drawable.user_icon_login_twitter;
        }
        return -1;
    }

    /**
     * Any code not listed here gets the same background as code 1.
     */
    private int getLoginBackgroundRes(int snsType) {
        if (snsType == 28) {
            return R.drawable.user_shape_bg_login_fb;
        } else if (snsType == 25) {
            return R.drawable.user_bg_googlex;
        } else if (snsType == 31) {
            return R.drawable.user_bg_ins;
        } else if (snsType == 38) {
            return R.drawable.user_bg_line;
        } else if (snsType == 3) {
            return R.drawable.user_bg_phone;
        } else if (snsType == 29) {
            return R.drawable.user_bg_twitter;
        } else if (snsType == 11) {
            return R.drawable.user_bg_qq;
        } else if (snsType == 7) {
            return R.drawable.user_bg_wechat;
        } else if (snsType == 1) {
            return R.drawable.user_bg_weibo;
        } else if (snsType == 46) {
            return R.drawable.user_bg_huawei2;
        } else {
            return R.drawable.user_bg_weibo;
        }
    }

    /**
     * Main slots get an icon, background and ripple plus the "continue" format around the option
     * name, while sub slots show the bare name; when getShareNameRes returns -1 the text is left
     * unchanged.
     */
    private void setLoginButton(TextView tvLoginButton, ImageView ivLoginIcon, RelativeLayout loginLayout, int snsType, boolean isMainIcon) {
        if (isMainIcon) {
            if (ivLoginIcon != null && loginLayout != null) {
                ivLoginIcon.setImageResource(getLoginIconRes(snsType));
                loginLayout.setBackgroundResource(getLoginBackgroundRes(snsType));
                applyRipple(loginLayout);
            }
        }
        int snsNameResId = getShareNameRes(snsType);
        if (snsNameResId != -1) {
            String snsShareName = getResources().getString(snsNameResId);
            String btnName = isMainIcon ? getResources().getString(R.string.xiaoying_str_com_intl_login_continue, snsShareName) : snsShareName;
            tvLoginButton.setText(btnName);
        }
    }

    /**
     * Offers the shortcut only when a stored login has a non-empty name and was made in the same
     * region as now; its option code goes on the start button's tag, which onClick reads.
     */
    private void updateLastLogin() {
        LastLoginModel lastLogin = LastLoginManager.getInstance().getLastLogin(this);
        if (lastLogin != null && !TextUtils.isEmpty(lastLogin.name) && lastLogin.isChina == AppStateModel.getInstance().isInChina()) {
            hasLastLogin = true;
            ImageLoader.loadImage(lastLogin.avatarUrl,
                    R.drawable.xiaoying_com_default_avatar,
                    R.drawable.xiaoying_com_default_avatar,
                    getResources().getDrawable(R.drawable.vivabase_user_avatar_pressed), lastAvatarImage);
            lastLoginName.setText(lastLogin.name);
            lastStartLoginButton.setTag(lastLogin.snsType);
        } else {
            hasLastLogin = false;
        }
        // The shortcut shows only when a usable last login exists and the intent did not turn it
        // off.
        updateLoginLayout(isOverseas, hasLastLogin && needLastLogin);
    }

    /**
     * Registers this activity as the click listener for every domestic login view, so all of them
     * must be non-null here.
     */
    private void bindPhoneInputListeners() {
        shanyanLoginLayout.setOnClickListener(this);
        huaweiLoginButton.setOnClickListener(this);
        phoneMessageText.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);
        weiboLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        phoneLoginLayout.setOnClickListener(this);
        phoneNextButton.setOnClickListener(this);
        // The 15-character limit counts the spaces and hyphens the formatter inserts, not only
        // digits.
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // On Lollipop and later the watcher formats for the "CN" country code; older versions use
        // the constructor without one. Both run the formatting first, then refresh the next button
        // from the formatted text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher("CN") {
                @Override
                public void afterTextChanged(Editable s) {
                    synchronized (this) {
                        super.afterTextChanged(s);
                        updatePhoneNextState(s);
                    }
                }
            });

        } else {
            phoneInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    synchronized (this) {
                        super.afterTextChanged(s);
                        updatePhoneNextState(s);
                    }
                }
            });
        }


    }

    /**
     * Only toggles the button's opacity between full and half; it does not enable or disable the
     * button.
     */
    private void updatePhoneNextState(Editable s) {
        if (isPhoneNumValid(s.toString())) {
            phoneNextButton.setAlpha(1f);
        } else {
            phoneNextButton.setAlpha(0.5f);
        }
    }

    /**
     * Enforced only for version-code-8 builds; there a missing checkbox counts as not agreed, and
     * the user gets a toast before the caller stops.
     */
    private boolean checkPrivacyAgreed() {
        if (VersionInfo.getInstance().isVersionCode8Series() && (ckPrivacy == null || !ckPrivacy.isChecked())) {
            ToastUtils.longShow(this, R.string.xiaoying_str_studio_login_toast_agree_privacy);
            return false;
        }
        return true;
    }

    /**
     * Logs a page-view event, then opens phone verification with the number to prefill; taps on
     * the phone buttons pass an empty string.
     */
    private void startPhoneVerify(String number) {
        if (!checkPrivacyAgreed()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("From", "手机号登录");
        UserBehaviorLog.onKVEvent(this, "Pageview_PhonePage", params);
        UserRouter.launchPhoneVerifyActivity(this, 1, 2, uniqueRequestId, requestPageCode, number);
    }

    /**
     * A missing intent or extra leaves the code at -999. Codes 105 and 203 go only to
     * showFreezeDialog and skip the logging, broadcast and error handling below.
     */
    private void onLoginFailed(Intent intent) {
        int errCode = -999;
        if (intent != null) {
            errCode = intent.getIntExtra("extra_login_cb_error_code", -999);
        }
        String uid = "";
        if (intent != null) {
            uid = intent.getStringExtra("auid");
        }
        if ((errCode == 105
                || errCode == 203)
        ) {
            showFreezeDialog(uid, errCode);
        } else {
            UserBehaviorUtils.recordUserLoginResult(this.getApplicationContext(), !isOverseas, false, false, loginFrom, currentSnsType);
            // Without an intent errMsg is "", but an intent lacking the extra gives null; both
            // leave eventErr as just the code.
            String errMsg = (intent != null) ? intent.getStringExtra("extra_login_cb_error_msg") : "";
            String eventErr = "errCode=" + errCode;
            if (!TextUtils.isEmpty(errMsg)) {
                eventErr = eventErr + " errMsg=" + errMsg;
            }
            int type = (intent != null) ? intent.getIntExtra("type", -1) : -1;
            // An intent with no type is labelled a server failure; onAuthFail always supplies a
            // type, so its failures are labelled sns failures.
            UserBehaviorUtils.recordUserLoginFail(this.getApplicationContext(), !isOverseas, (type == -1 && intent != null) ? "server fail" : "sns fail", errCode, eventErr, loginFrom, currentSnsType);
            MonitorBridge.log(errCode, errMsg);

            LoginErrorHandler.handleLoginError(this, type, errCode, errMsg, uid);

            // Tells broadcast listeners that the login failed, mirroring the success broadcast
            // sent from the handler.
            Intent stopIntent = new Intent("com.taltalia.myeditor.intent.action.LOGINRESULT");
            stopIntent.putExtra("login", false);

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(stopIntent);

            // After a failed login with type 52, a dialog offers phone verification as the next
            // step; its OK button calls startPhoneVerify with an empty number.
            if (currentSnsType == 52) {
                new MaterialDialog.Builder(this)
                        .content(R.string.viva_comm_dialog_shanyan_error)
                        .positiveText(R.string.xiaoying_str_com_ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startPhoneVerify("");
                            }
                        }).show();
            }
        }
    }

    /**
     * When the intent permits changes and the result reports an account, the account info editor
     * opens with request code 200 and mode 2. The 4097 message is then scheduled for one second
     * later either way, and its handler closes this screen.
     */
    private void onLoginSuccess(Intent intent) {
        boolean hasAccount = intent.getBooleanExtra("extra_login_cb_success_arg1", false);
        Bundle bundle = intent.getBundleExtra("extra_login_cb_success_bundle");
        UserBehaviorUtils.recordUserLoginResult(this.getApplicationContext(), !isOverseas, true, false, loginFrom, currentSnsType);
        MonitorBridge.start();
        if (loginNoModify && hasAccount) {
            Postcard builder = VivaRouter.getRouterBuilder("/biz_user/AccountInfoEditor");
            if (bundle != null) {
                builder.with(bundle);
            }
            builder.withInt("account_info_editor_mode", 2);
            builder.navigation(this, 200);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(4097, 1000);
        }
    }

    /**
     * Shows the huawei row with the same "continue" text format that setLoginButton gives main
     * slots, and makes this activity its click handler.
     */
    private void setupHuaweiLogin() {
        huaweiLoginLayout = findViewById(R.id.rl_login_huawei);
        TextView huweiLoginText = findViewById(R.id.tv_login_huawei_text);
        huaweiLoginLayout.setVisibility(View.VISIBLE);
        String snsShareName = getString(R.string.xiaoying_str_channel_name_huawei);
        huweiLoginText.setText(getString(R.string.xiaoying_str_com_intl_login_continue, snsShareName));
        ViewClickEffectMgr.addEffectForViews(SettingBindAccountV6Activity.class.getSimpleName(), huaweiLoginLayout);
        huaweiLoginLayout.setOnClickListener(this);
    }

    /**
     * Handles only results tagged with the id set in onAuthComplete, dispatching by the intent's
     * action; other actions are ignored.
     */
    @Override
    protected void onLoginResult(Intent intent, long requestCode) {
        if (intent != null && requestCode == uniqueRequestId) {
            if ("action_login_cb_cancel".equals(intent.getAction())) {
                onLoginCancel();
            } else if ("action_login_cb_failed".equals(intent.getAction())) {
                onLoginFailed(intent);
            } else if ("action_login_cb_success".equals(intent.getAction())) {
                onLoginSuccess(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("BindAccAc--Dev", "onActivityResult <------------- requestCode: " + requestCode);
        LogUtils.i("BindAccAc--Dev", "onActivityResult <------------- resultCode: " + resultCode);
        // Forwards every activity result, together with the option type in progress, so an auth
        // flow begun in startSnsLogin can complete.
        SnsAuthManager.getInstance().authorizeCallBack(this, currentSnsType, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending 4097 message keeps a success scheduled shortly before destruction
        // from broadcasting or toasting after the screen is gone.
        if (mHandler != null) {
            mHandler.removeMessages(4097);
            mHandler = null;
        }
        SnsAuthManager.getInstance().unregisterAuthListener();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A cancel is recorded only while the position differs from 100; resetting it keeps
            // repeated back presses from logging again.
            if (LoginCouplingConstant.mLoginPosition != 100) {
                UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
                LoginCouplingConstant.mLoginPosition = 100;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Checks privacy consent, then connectivity, before anything is recorded. currentSnsType is
     * set before auth starts because the listener callbacks and onActivityResult read it.
     */
    private void startSnsLogin(int snsType) {
        if (!checkPrivacyAgreed()) return;
        if (!NetworkUtils2.isNetworkConnected(this, true)) {
            ToastUtils.show(this, R.string.xiaoying_str_com_msg_network_inactive, Toast.LENGTH_LONG);
            return;
        }
        UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "login");
        LoginCouplingConstant.mLoginPosition = 100;
        currentSnsType = snsType;
        MiscManager.getInstance().clearCaches();
        SnsAuthTransData.Builder snsAuthTransData = new SnsAuthTransData.Builder()
                .snsType(currentSnsType)
                .snsAuthListener(this);
        SnsAuthManager.getInstance().auth(this, snsAuthTransData);

        String snsName = UserBehaviorUtils.getBehaviorSnsName(currentSnsType);
        UserBehaviorUtils.recordUserLoginEvent(this.getApplicationContext(), !isOverseas, snsName, loginFrom, currentSnsType + "");
        // Only in the "meast" zone is an extra diagnostic event logged with community support,
        // country, zone and locale.
        if ("meast".equals(AppStateModel.getInstance().getZoneCode())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("socialEnable", AppStateModel.getInstance().getSnsConfig().isCommunitySupport() ? "enable" : "disable");
            params.put("country", AppStateModel.getInstance().getCountryCode());
            params.put("zone", AppStateModel.getInstance().getZoneCode());
            params.put("localeinfo", Locale.getDefault().toString());
            UserBehaviorLog.onKVEvent("Dev_Event_Login_Error", params);
        }
    }

    @Override
    protected void onPause() {
        LogUtils.i("BindAccAc--Dev", "onPause <-------------");
        super.onPause();
        UserBehaviorLog.onPause(this);
    }

    @Override
    protected void onResume() {
        LogUtils.i("BindAccAc--Dev", "onResume <-------------");
        super.onResume();
        UserBehaviorLog.onResume(this);
    }

    /**
     * Logs the cancel and the cancel op event before the shared cancel path, then resets the login
     * position.
     */
    @Override
    public void onAuthCancel(int arg0) {
        LogUtils.i("BindAccAc--Dev", "<-------------- onAuthCancel arg0: " + arg0);
        String snsName = UserBehaviorUtils.getBehaviorSnsName(arg0);
        UserBehaviorUtils.recordUserLoginCancel(!isOverseas, snsName);
        UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
        onLoginCancel();
        LoginCouplingConstant.mLoginPosition = 100;
    }

    /**
     * Shared by auth cancellation and the cancel action in onLoginResult.
     */
    private void onLoginCancel() {
        UserBehaviorUtils.recordUserLoginResult(this.getApplicationContext(), !isOverseas, false, true, loginFrom, currentSnsType);

        MonitorBridge.stop();
    }

    @Override
    public void onAuthComplete(int typeSns, final Bundle params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("zone", AppStateModel.getInstance().getZoneCode());
        map.put("country", AppStateModel.getInstance().getCountryCode());
        UserBehaviorLog.onKVEvent("Dev_Login_Server_Start", map);
        // A fresh id per completed auth; results from earlier attempts no longer match in
        // onLoginResult.
        uniqueRequestId = System.currentTimeMillis();

        /*验证收到ins的log_id就请求接口，否则不管*/
        if (typeSns == 31 && !TextUtils.isEmpty(params.getString("ins_lg_id"))) {
            Log.e("ins_log_check", "ins登录 发现 log_id  请求接口");
            String ins_lg_id = params.getString("ins_lg_id");

            // The bind request runs on an io thread and delivers on the main thread; success and
            // error both start the same login, so the bind outcome never blocks sign-in.
            AccountRequests.replaceAccountBind(params.getString("uid"), ins_lg_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<CommonResponseResult<JsonObject>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(CommonResponseResult<JsonObject> o) {
                    Log.e("ins_log_check", "insAccountBind success");
                    SnsLoginManager mgr = new SnsLoginManager(SettingBindAccountV6Activity.this, uniqueRequestId, requestPageCode);
                    mgr.startLogin(params, typeSns, null);
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("ins_log_check", "insAccountBind faild");
                    SnsLoginManager mgr = new SnsLoginManager(SettingBindAccountV6Activity.this, uniqueRequestId, requestPageCode);
                    mgr.startLogin(params, typeSns, null);
                }
            });

        } else {
            Log.e("ins_log_check", "普通登录不请求接口");
            SnsLoginManager mgr = new SnsLoginManager(SettingBindAccountV6Activity.this, uniqueRequestId, requestPageCode);
            mgr.startLogin(params, typeSns, null);
        }
    }

    @Override
    public void onAuthFail(int typeSns, int arg1, String msg) {
        // Wraps the auth failure in an intent so it takes the same path as login failures; the
        // type extra makes it count as an sns failure.
        Intent intent = new Intent();
        intent.putExtra("extra_login_cb_error_code", arg1);
        intent.putExtra("type", typeSns);
        intent.putExtra("extra_login_cb_error_msg", msg);
        onLoginFailed(intent);
    }

    @Override
    public void onClick(View viewId) {
        // Taps within 500 ms of a previous one are ignored.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        // Option slots and the last-login start button carry their option code as an Integer tag;
        // views with no tag leave snsType at -1.
        Object object = viewId.getTag();
        int snsType = -1;
        if (object instanceof Integer) {
            snsType = (Integer) object;
        }
        if (viewId.equals(tvCancel)) {
            UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
            LoginCouplingConstant.mLoginPosition = 100;
            finish();
        } else if (viewId.equals(lastLoginOtherButton)) {
            updateLoginLayout(isOverseas, false);
        } else if (viewId.equals(weiboLoginButton)) {
            if (!SnsAuthManager.isSnsSDKAndApkInstalled(SettingBindAccountV6Activity.this, 1, true)) {
                return;
            }
            startSnsLogin(1);
        } else if (viewId.equals(huaweiLoginLayout) || viewId.equals(huaweiLoginButton)) {
            startSnsLogin(46);
        } else if (viewId.equals(qqLoginButton)) {
            startSnsLogin(10);
        } else if (viewId.equals(wechatLoginButton)) {
            if (!SnsAuthManager.isSnsSDKAndApkInstalled(SettingBindAccountV6Activity.this, 7, true)) {
                return;
            }
            startSnsLogin(7);
        } else if (viewId.equals(shanyanLoginLayout)) {
            startSnsLogin(52);
        } else if (viewId.equals(phoneMessageText) || viewId.equals(phoneLoginButton) || snsType == 48) {
            startPhoneVerify("");
        } else if (viewId.equals(phoneNextButton)) {
            // Strips the formatting and checks the number again, because the next button accepts
            // taps even while dimmed.
            if (phoneInput == null || phoneInput.getText() == null) return;
            String phoneNum = phoneInput.getText().toString().replaceAll(" ", "").replaceAll("-", "");
            if (!PhoneUtils.isPhoneNumber(phoneNum)) {
                ToastUtils.shortShow(SettingBindAccountV6Activity.this, R.string.xiaoying_str_verify_phone_page_result_error_phonenum);
                return;
            }
            startPhoneVerify(phoneNum);
        } else if (viewId.equals(termsTextView)) {
            // Outside India, a tap on the terms view opens the privacy terms.
            if (!isIndia) {
                IAppService appService = BizServiceManager.getService(IAppService.class);
                if (appService != null) {
                    appService.showPrivacyTerms(VivaBaseApplication.getInstance(), 0);
                }
            }
        } else {
            // Remaining tagged views start the option they carry, with code 3 opening phone
            // verification instead; an untagged, unmatched view does nothing.
            switch (snsType) {
                case 3: {
                    try {
                        startPhoneVerify("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default: {
                    if (snsType != -1) {
                        startSnsLogin(snsType);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Set in onCreate and used by both terms-text builders and onClick.
     */
    private SpannableTextView termsTextView;

    @Override
    protected void onStart() {
        super.onStart();
        // With the extra set, the wechat button is tapped on start; the extra is removed
        // afterwards so later starts do not repeat it. Overseas the button is null and the extra
        // is left in place.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_LOGIN_WECHAT", false)) {
            if (wechatLoginButton != null) {
                wechatLoginButton.performClick();
                getIntent().removeExtra("INTENT_EXTRA_LOGIN_WECHAT");
            }
        }
    }
}
