/*
 * Shows a login/bind chooser screen and drives a third-party sign-in from the user's tap to the
 * final result. A tap goes through startSnsLogin, which records the chosen type and starts
 * SnsAuthManager.auth with this activity as listener. onAuthComplete then shows a spinner, stamps
 * a fresh request id and hands the auth bundle to SnsLoginManager. Results come back through
 * onLoginResult, which drops any whose id does not match, and are routed to the cancel, failure or
 * success handler. Each handler logs the outcome and broadcasts a local LOGINRESULT intent;
 * success closes the screen after a short delay.
 */
package com.taltalia.myeditor.biz.user.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.Postcard;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.MiscManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.app.share.adapter.BaseRecyclerAdapter;
import com.taltalia.myeditor.biz.user.LastLoginManager;
import com.taltalia.myeditor.biz.user.MonitorBridge;
import com.taltalia.myeditor.biz.user.adapter.SnsLoginAdapter;
import com.taltalia.myeditor.biz.user.auth.SnsAuthManager;
import com.taltalia.myeditor.biz.user.base.BaseLoginActivity;
import com.taltalia.myeditor.biz.user.login2.LoginErrorHandler;
import com.taltalia.myeditor.biz.user.login2.SnsLoginManager;
import com.taltalia.myeditor.util2.NetworkUtils;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.common.SnsConfigMgr;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV7;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.VivaRouter;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.user.SnsAuthListener;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.model.LastLoginModel;
import com.taltalia.myeditor.router.user.model.SnsAuthTransData;
import com.taltalia.myeditor.sns.login.coupling.LoginCouplingConstant;
import com.taltalia.myeditor.ui.view.HotFixRecyclerView;
import com.taltalia.myeditor.util.SpanUtils;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.taltalia.myeditor.xyui.ripple.RippleDrawables;
import com.galtafen.framework.ServerUrls;
import com.galtafen.framework.VersionInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity is both the click listener for every tagged view and the auth listener passed to
 * SnsAuthManager, so auth callbacks and taps land on this one instance.
 */
public class SettingBindAccountDialog extends BaseLoginActivity
        implements View.OnClickListener, SnsAuthListener {
    private static final String TAG = "BindAccountDialog";
    private View cancelView;
    private TextView termsText;
    private HotFixRecyclerView snsRecyclerView;
    private SnsLoginAdapter snsAdapter;
    private ProgressDialog progressDialog;
    /**
     * Stays -1 until startSnsLogin sets it; onActivityResult, the failure handler's type-52 check
     * and every behavior log read it.
     */
    private int loginSnsType = -1;
    /**
     * Only assigned here, so every logging call below receives !isRegister as false.
     */
    private boolean isRegister = true;

    /**
     * Set by setupLoginView and passed to showLastLoginLayout to pick which of the two panels is
     * shown.
     */
    private boolean hasLastLogin = false;
    /**
     * Set in initView from the current country check; setupTermsText and the terms branch of
     * onClick both branch on it.
     */
    private boolean inIndia;
    private View hasLastLoginView;
    private View noLastLoginView;

    private DynamicLoadingImageView lastAvatar;
    private RoundedTextView lastStartLogin;

    private RelativeLayout fbLayout;
    private RelativeLayout phoneLayout;
    private ImageView googleIcon;
    private ImageView instagramIcon;
    private ImageView twitterIcon;
    private ImageView lineIcon;
    private ImageView wire1;
    private ImageView wire2;
    private ImageView moreArrow;
    private TextView otherText;
    private LinearLayout moreLoginLayout;

    /**
     * Holds -1 until onAuthComplete stamps it with the current time; onLoginResult accepts only
     * results carrying this exact id.
     */
    private long uniqueRequestId = -1;
    /**
     * Read from the launch intent, -1 when absent, and forwarded to SnsLoginManager and the phone
     * verify screen.
     */
    private long requestPageCode = -1;

    /**
     * Never empty after onCreate, because a missing or empty extra is replaced with "other".
     */
    private String fromPage;

    private RecyclerView noLastLoginList;
    private SnsLoginAdapter noLastLoginAdapter;
    private LinearLayout noLastLoginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch extras are read before any view setup so that the later steps can use them.
        requestPageCode = getIntent().getLongExtra("intent_extra_request_page_code", -1);
        fromPage = getIntent().getStringExtra("intent_extra_from");
        if (TextUtils.isEmpty(fromPage)) {
            fromPage = "other";
        }
        // The order matters: initView binds the views and sets inIndia, and the three calls after
        // it all depend on those fields.
        setContentView(R.layout.user_act_bind_account);
        initView();
        setupLoginView();
        setupTermsText();
        setListener();
    }

    /**
     * Handles every failure, whether it comes from onLoginResult or from onAuthFail. It logs and
     * broadcasts the failure, hands the user-facing message to LoginErrorHandler and, for type 52,
     * adds a retry dialog.
     */
    private void handleLoginFailed(Intent intent) {
                // The spinner is dismissed first so that it also closes on the early freeze-dialog
                // return below.
                dismissLoadingDialog();
        // -999 is the default when there is no intent or the extra is missing.
        int errCode = -999;
        if (intent != null) {
            errCode = intent.getIntExtra("extra_login_cb_error_code", -999);
        }
        String auid = intent == null ? "" :intent.getStringExtra("auid");
        // Codes 105 and 203 only show the freeze dialog and return, so no failure log, monitor
        // entry or LOGINRESULT broadcast is sent for them.
        if (errCode == 105
                || errCode == 203) {
            showFreezeDialog(auid, errCode);
            return;
        }

        UserBehaviorUtils.recordUserLoginResult(getApplicationContext(), !isRegister, false, false,
                fromPage, loginSnsType);
                // The extra can be missing; TextUtils.isEmpty below treats a null message like an
                // empty one.
                String errMsg = intent == null ? "" : intent.getStringExtra("extra_login_cb_error_msg");
        // For example, code 401 with message "x" gives "errCode=401 errMsg=x"; with no message it
        // stays "errCode=401".
        String errDetail = "errCode=" + errCode;
        if (!TextUtils.isEmpty(errMsg)) {
            errDetail += " errMsg=" + errMsg;
        }

        // The label is "server fail" only when an intent exists and has no "type" extra.
        // onAuthFail always stores snsType there, so its failures are labelled "sns fail" unless
        // snsType is itself -1.
        int type = intent == null ? -1 : intent.getIntExtra("type", -1);
        UserBehaviorUtils.recordUserLoginFail(getApplicationContext(), !isRegister,
                (intent != null && (type == -1)) ? "server fail" : "sns fail",
                errCode, errDetail, "setting", loginSnsType);
        MonitorBridge.log(errCode, errDetail);

        LoginErrorHandler.handleLoginError(SettingBindAccountDialog.this, type, errCode, errMsg, auid);

        // The local broadcast with login=false lets other in-process receivers react to the failed
        // attempt.
        Intent broadcastIntent = new Intent("com.taltalia.myeditor.intent.action.LOGINRESULT");
        broadcastIntent.putExtra("login", false);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
        // Only a failed type-52 attempt gets this dialog; its OK button starts a new login with
        // type 48 through the normal network-checked path.
        if (loginSnsType == 52) {
            new MaterialDialog.Builder(SettingBindAccountDialog.this)
                    .content(R.string.viva_comm_dialog_shanyan_error)
                    .positiveText(R.string.xiaoying_str_com_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                      DialogAction action) {
                            // 跳转到登录界面
                            startSnsLogin(48);
                        }
                    }).show();
        }
    }

    /**
     * Called only from onLoginResult, which has already rejected a null intent. When the birthday
     * flag is set it first opens the account editor with mode 2 and request code 200. It then
     * waits one second on the main thread before broadcasting, toasting and finishing.
     */
    private void handleLoginSuccess(Intent intent) {
        boolean birthday = intent.getBooleanExtra("extra_login_cb_success_arg1", false);
        Bundle nicknameBundle = intent.getBundleExtra("extra_login_cb_success_bundle");
        UserBehaviorUtils.recordUserLoginResult(getApplicationContext(), !isRegister, true, false,
                fromPage, loginSnsType);
        MonitorBridge.start();
        if (birthday) {
            Postcard router = VivaRouter.getRouterBuilder("/biz_user/AccountInfoEditor");
            if (nicknameBundle != null) {
                router.with(nicknameBundle);
            }
            router.withInt("account_info_editor_mode", 2);
            router.navigation(SettingBindAccountDialog.this, 200);
        }
        // The delayed task runs in both cases, so the activity finishes one second after success
        // whether or not the editor was opened.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent("com.taltalia.myeditor.intent.action.LOGINRESULT");
                intent.putExtra("login", true);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                ToastUtils.show(SettingBindAccountDialog.this, R.string.xiaoying_str_com_msg_register_sucess, 1);
                dismissLoadingDialog();
                finish();

            }
        }, 1, TimeUnit.SECONDS);
    }

    /**
     * Outside India the whole text is one plain spannable and a tap on the view goes to onClick.
     * In India two separate links are built instead, for the user agreement and for the privacy
     * page, joined by "&".
     */
    private void setupTermsText() {
        if (inIndia) {
            String prefix = getString(R.string.xiaoying_str_community_pre_terms_and_privacy);
            String agreementLabel = getString(R.string.xiaoying_str_setting_about_privacy_text4);
            String privacyLabel = getString(R.string.xiaoying_str_setting_about_privacy_text1);
            SpanUtils utils = new SpanUtils();
            utils.append(prefix).setForegroundColor(getResources().getColor(R.color.color_AAAAB3)).setFlag(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            utils.append(agreementLabel).setForegroundColor(getResources().getColor(R.color.color_006bdf)).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String termPrivacyUrl;
                    // Internal builds open a fixed page; other builds take the address from
                    // ServerUrls. The second link below repeats the same rule.
                    if (VersionInfo.getInstance().isInternalBuild()) {
                        termPrivacyUrl = "http://rc.appdocs.example/web/app/User_Agreement.html";
                    } else {
                        termPrivacyUrl = ServerUrls.getUserAgreementHttpUrl();
                    }
                    AppRouter.startWebPage(SettingBindAccountDialog.this, termPrivacyUrl, null);
                }
            }).setFlag(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            utils.append("&").setForegroundColor(getResources().getColor(R.color.color_AAAAB3)).setFlag(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            utils.append(privacyLabel).setForegroundColor(getResources().getColor(R.color.color_006bdf)).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String termPrivacyUrl;
                    if (VersionInfo.getInstance().isInternalBuild()) {
                        termPrivacyUrl = ("http://rc.appdocs.example/web/app/terms_privacy.html");
                    } else {
                        termPrivacyUrl = ServerUrls.getTermsPrivacyHttpUrl();
                    }
                    AppRouter.startWebPage(SettingBindAccountDialog.this, termPrivacyUrl, null);
                }
            }).setFlag(Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(utils.create());
            // Without a LinkMovementMethod the ClickableSpans would draw but never receive taps.
            termsText.setMovementMethod(new LinkMovementMethod());
        } else {
            termsText.setText(buildTermsSpannable());
            termsText.setOnClickListener(this);
        }
    }

    /**
     * Builds the non-India terms text. Only the first prefix.length() characters are tinted: with
     * a 10-character prefix the span covers 0 to 10, and the space plus label after it are left
     * untinted.
     */
    private CharSequence buildTermsSpannable() {
        String prefix = getString(R.string.xiaoying_str_community_pre_terms_and_privacy);
        String termsLabel = getString(R.string.xiaoying_str_community_setting_about_privacy_terms);
        // Only prefix is grayed. The space and termsLabel keep the view's own colour.
        SpannableString ss = new SpannableString(prefix + " " + termsLabel);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_AAAAB3)), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * A stored last login counts only when it exists, has a non-empty name and matches the current
     * China/non-China state. Otherwise the chooser without a shortcut is filled from the five-item
     * list; otherwise the shortcut avatar is loaded and the full list fills the grid.
     */
    private void setupLoginView() {
        LastLoginModel lastLoginModel = LastLoginManager.getInstance().getLastLogin(this);
        boolean isGoogleAuthOpened = AppStateModel.getInstance().canLoginGoogle(this);

        // A last login recorded under the other China state is ignored, so a user who has changed
        // regions sees the full chooser.
        if (lastLoginModel == null || TextUtils.isEmpty(lastLoginModel.name) || lastLoginModel.isChina != AppStateModel.getInstance().isInChina()) {
            hasLastLogin = false;
            if (!isGoogleAuthOpened) {
                googleIcon.setVisibility(View.GONE);
            } else {
                googleIcon.setVisibility(View.VISIBLE);
            }
            // Code 25 is the Google entry, matching googleIcon's tag, and is dropped when Google
            // login is off. The break stops after the first match, which also prevents reading
            // past the shrunken list, since the loop bound was cached before remove().
            List<SnsConfigMgr.SnsItemInfo> items = SnsConfigMgr.getMiddleEastSns5ItemList();
            if (!isGoogleAuthOpened) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    SnsConfigMgr.SnsItemInfo item = items.get(i);
                    if (item.mSnsCode == 25) {
                        items.remove(i);
                        break;
                    }
                }
            }
            // Setting new data does not redraw the grid on its own, so the adapter is notified
            // right after.
            noLastLoginAdapter.setDataList(items);
            noLastLoginAdapter.notifyDataSetChanged();
            UserBehaviorUtilsV7.eventPageviewOverseasLogin(this, "login_pop", TextUtils.isEmpty(fromPage) ? "other" : fromPage);
        } else {
            hasLastLogin = true;
            ImageLoader.loadImage(lastLoginModel.avatarUrl, R.drawable.xiaoying_com_default_avatar,
                    R.drawable.xiaoying_com_default_avatar,
                    getResources().getDrawable(R.drawable.vivabase_user_avatar_pressed),
                    lastAvatar);
            // The shortcut button carries the last sns type as its tag. When that value is an
            // Integer, onClick turns a tap into startSnsLogin for it.
            lastStartLogin.setTag(lastLoginModel.snsType);
            // init list
            List<SnsConfigMgr.SnsItemInfo> items = SnsConfigMgr.getMiddleEastSnsConfigItemList();
            if (!isGoogleAuthOpened) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    SnsConfigMgr.SnsItemInfo item = items.get(i);
                    if (item.mSnsCode == 25) {
                        items.remove(i);
                        break;
                    }
                }
                // Both branches bind the same list; the only difference is whether the Google
                // entry was removed first.
                snsAdapter.setDataList(items);
                snsAdapter.notifyDataSetChanged();
            } else {
                snsAdapter.setDataList(items);
                snsAdapter.notifyDataSetChanged();
            }
            UserBehaviorUtilsV7.eventPageviewOverseasLogin(this, "Continue_login", TextUtils.isEmpty(fromPage) ? "other" : fromPage);
        }
        // Called after both adapters have their data, so the panel made visible is already
        // populated.
        showLastLoginLayout(hasLastLogin);
    }

    /**
     * Does nothing if a spinner is already showing, so repeated onAuthComplete calls never stack
     * dialogs. The custom layout is set after show(); any exception is swallowed, and login
     * carries on without a spinner.
     */
    private void showLoadingDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                return;
            }
            progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.show();

            progressDialog.setContentView(R.layout.xiaoying_com_simple_dialogue_content);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

        } catch (Exception ex) {
        }
    }

    /**
     * Safe to call when no dialog was ever made or it is already closed; cancel() runs the empty
     * cancel listener and closes the dialog.
     */
    private void dismissLoadingDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With a last login, only the shortcut panel shows. Without one, the service's pop-style flag
     * decides: when true, the list, icon row and phone row are hidden, and a one-shot listener on
     * otherText expands the list on the first tap and then removes itself; when false, the icon
     * row and phone row show and the list stays hidden.
     */
    private void showLastLoginLayout(boolean hasLastLogin) {
        if (hasLastLogin) {
            hasLastLoginView.setVisibility(View.VISIBLE);
            noLastLoginView.setVisibility(View.GONE);
            applyRippleTo(lastStartLogin);
        } else {
            hasLastLoginView.setVisibility(View.GONE);
            noLastLoginView.setVisibility(View.VISIBLE);
            IAppService service = BizServiceManager.getService(IAppService.class);
            // A missing service is treated like a false flag, giving the expanded icon-row layout.
            if (service != null && service.getLoginPopUIStyle()) {
                noLastLoginList.setVisibility(View.GONE);
                noLastLoginLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                otherText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setMoreLoginVisible(true);
                        noLastLoginList.setVisibility(View.VISIBLE);
                        otherText.setOnClickListener(null);
                    }
                });
                setMoreLoginVisible(false);
            } else {
                noLastLoginList.setVisibility(View.GONE);
                noLastLoginLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.VISIBLE);
                setMoreLoginVisible(true);
                otherText.setOnClickListener(null);
            }
        }
    }

    /**
     * The expanded state shows both divider lines, hides the arrow and sets a zero bottom margin;
     * the collapsed state hides the lines, shows the arrow and sets a 10 dp margin. The margin is
     * changed on the existing layout params object.
     */
    private void setMoreLoginVisible(boolean moreVisible) {
        LinearLayout.LayoutParams layoutParams;
        if (moreVisible) {
            wire1.setVisibility(View.VISIBLE);
            wire2.setVisibility(View.VISIBLE);
            moreArrow.setVisibility(View.GONE);
            layoutParams = (LinearLayout.LayoutParams) moreLoginLayout.getLayoutParams();
            layoutParams.bottomMargin = DimenUtils.dpToPixel(0);
        } else {
            wire1.setVisibility(View.GONE);
            wire2.setVisibility(View.GONE);
            moreArrow.setVisibility(View.VISIBLE);
            layoutParams = (LinearLayout.LayoutParams) moreLoginLayout.getLayoutParams();
            layoutParams.bottomMargin = DimenUtils.dpToPixel(10);
        }
    }

    private void applyRippleTo(View view) {
        RippleDrawables.applyRipple(this, view);
    }

    /**
     * Binds every view the other setup steps use and builds two three-column vertical grids, each
     * with its own SnsLoginAdapter. inIndia is computed here, so setupTermsText must run after
     * this.
     */
    private void initView() {
        inIndia = AppStateModel.getInstance().isIn("IN");

        cancelView = findViewById(R.id.login_dialog_cancel);

        termsText = findViewById(R.id.text_terms_and_privacy);

        lastAvatar = findViewById(R.id.login_last_avatar);
        lastStartLogin = findViewById(R.id.login_last_start_login);

        lastAvatar.setOval(true);
        hasLastLoginView = findViewById(R.id.login_dialog_has_lastlogin);
        snsRecyclerView = findViewById(R.id.login_dialog_sns_recy);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        snsRecyclerView.setLayoutManager(gridLayoutManager);
        snsAdapter = new SnsLoginAdapter(this);
        snsRecyclerView.setAdapter(snsAdapter);
        noLastLoginView = findViewById(R.id.login_dialog_no_lastlogin);
        fbLayout = findViewById(R.id.login_dialog_fb_rl);
        phoneLayout = findViewById(R.id.login_dialog_phone_rl);
        googleIcon = findViewById(R.id.login_dialog_google);
        instagramIcon = findViewById(R.id.login_dialog_ins);
        twitterIcon = findViewById(R.id.login_dialog_twitter);
        lineIcon = findViewById(R.id.login_dialog_line);
        wire1 = findViewById(R.id.login_dialog_wire1);
        wire2 = findViewById(R.id.login_dialog_wire2);
        moreArrow = findViewById(R.id.login_dialog_more_arrow);
        otherText = findViewById(R.id.login_dialog_other_text);
        moreLoginLayout = findViewById(R.id.ll_login_more);
        noLastLoginLayout = findViewById(R.id.login_dialog_no_lastlogin_ll);

        noLastLoginList = findViewById(R.id.login_dialog_no_lastlogin_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        noLastLoginList.setLayoutManager(layoutManager);
        noLastLoginAdapter = new SnsLoginAdapter(this);
        noLastLoginList.setAdapter(noLastLoginAdapter);
    }

    /**
     * Shared by onLoginResult's cancel action and onAuthCancel: it closes the spinner, logs the
     * attempt as cancelled and stops the monitor.
     */
    private void onLoginCancel() {
        dismissLoadingDialog();
        UserBehaviorUtils.recordUserLoginResult(getApplicationContext(), !isRegister, false, true,
                fromPage, loginSnsType);
        MonitorBridge.stop();
    }

    /**
     * The integer tags map the fixed icons to sns codes that onClick reads back; tag 3 marks the
     * phone row, which onClick sends to phone verification instead of startSnsLogin. Both grid
     * adapters turn a tapped position into that item's sns code.
     */
    private void setListener() {
        cancelView.setOnClickListener(this);
        lastStartLogin.setOnClickListener(this);

        fbLayout.setTag(28);
        fbLayout.setOnClickListener(this);
        phoneLayout.setTag(3);
        phoneLayout.setOnClickListener(this);
        googleIcon.setTag(25);
        googleIcon.setOnClickListener(this);
        instagramIcon.setTag(31);
        instagramIcon.setOnClickListener(this);
        twitterIcon.setTag(29);
        twitterIcon.setOnClickListener(this);
        lineIcon.setTag(38);
        lineIcon.setOnClickListener(this);
        snsAdapter.setItemListener(new BaseRecyclerAdapter.ShareItemListener() {
            @Override
            public void onItemClicked(int position) {
                SnsConfigMgr.SnsItemInfo info = (SnsConfigMgr.SnsItemInfo) snsAdapter.getListItem(position, true);
                startSnsLogin(info.mSnsCode);
            }
        });
        noLastLoginAdapter.setItemListener(new BaseRecyclerAdapter.ShareItemListener() {
            @Override
            public void onItemClicked(int position) {
                SnsConfigMgr.SnsItemInfo info = (SnsConfigMgr.SnsItemInfo) noLastLoginAdapter.getListItem(position, true);
                startSnsLogin(info.mSnsCode);
            }
        });
        moreArrow.setOnClickListener(this);
    }

    /**
     * Without a network it toasts and returns before anything is recorded. Otherwise it logs the
     * current login position, resets it to 100 and sets loginSnsType before calling auth, so that
     * onActivityResult later forwards the right type.
     */
    private void startSnsLogin(int snsType) {
        if (!NetworkUtils2.isNetworkAvailable(this, true)) {
            ToastUtils.show(this, R.string.xiaoying_str_com_msg_network_inactive, 1);
            dismissLoadingDialog();
            return;
        }

        UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "login");
        // 100 is the value onKeyUp treats as already handled, so a later back press logs no second
        // cancel for this entry.
        LoginCouplingConstant.mLoginPosition = 100;

        loginSnsType = snsType;
        MiscManager.getInstance().clearCaches();
        SnsAuthManager.getInstance().auth(this,
                new SnsAuthTransData.Builder().snsType(loginSnsType).snsAuthListener(this));
        String behaviorSns = UserBehaviorUtils.getBehaviorSnsName(loginSnsType);
        UserBehaviorUtils.recordUserLoginEvent(getApplicationContext(), !isRegister, behaviorSns,
                fromPage, loginSnsType + "");
        // Only in the "meast" zone is an extra key-value event logged with the community flag,
        // country, zone and locale.
        if ("meast".equals(AppStateModel.getInstance().getZoneCode())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("socialEnable", AppStateModel.getInstance().getSnsConfig().isCommunitySupport() ? "enable" : "disable");
            params.put("country", AppStateModel.getInstance().getCountryCode());
            params.put("zone", AppStateModel.getInstance().getZoneCode());
            params.put("localeinfo", Locale.getDefault().toString());
            UserBehaviorLog.onKVEvent(getApplicationContext(), "Dev_Event_Login_Error", params);
        }
    }

    /**
     * Drops null intents and results for any other request. A fresh id is stamped on each
     * onAuthComplete, so results from an older attempt are ignored. The phone verify screen is
     * handed the current id, which is -1 before any onAuthComplete.
     */
    @Override
    protected void onLoginResult(Intent intent, long uniqueRequestID) {
        if (intent == null || uniqueRequestID != uniqueRequestId) {
            return;
        }
        if ("action_login_cb_cancel".equals(intent.getAction())) {
            onLoginCancel();
        } else if ("action_login_cb_failed".equals(intent.getAction())) {
            handleLoginFailed(intent);
        } else if ("action_login_cb_success".equals(intent.getAction())) {
            handleLoginSuccess(intent);
        }
    }

    /**
     * Every result is forwarded to SnsAuthManager with the last loginSnsType, so the type must
     * already have been set by startSnsLogin.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult <------------- requestCode: " + requestCode);
        LogUtils.i(TAG, "onActivityResult <------------- resultCode: " + resultCode);
        SnsAuthManager.getInstance().authorizeCallBack(this, loginSnsType, requestCode, resultCode, data);
    }

    /**
     * arg0 is the sns type whose auth was cancelled. The op event is logged before the position is
     * reset to 100, so it still carries the entry point.
     */
    @Override
    public void onAuthCancel(int arg0) {
        LogUtils.i(TAG, "<-------------- onAuthCancel arg0: " + arg0);
        String behaviorSnsName = UserBehaviorUtils.getBehaviorSnsName(arg0);
        UserBehaviorUtils.recordUserLoginCancel(!isRegister, behaviorSnsName);
        UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
        onLoginCancel();
        LoginCouplingConstant.mLoginPosition = 100;
    }

    /**
     * The new id is stamped before SnsLoginManager starts, so onLoginResult matches only this
     * attempt's results.
     */
    @Override
    public void onAuthComplete(int snsType, Bundle bundle) {
        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("zone", AppStateModel.getInstance().getZoneCode());
        params.put("country", AppStateModel.getInstance().getCountryCode());
        UserBehaviorLog.onKVEvent(getApplicationContext(), "Dev_Login_Server_Start", params);
        uniqueRequestId = System.currentTimeMillis();
        new SnsLoginManager(SettingBindAccountDialog.this, uniqueRequestId, requestPageCode)
                .startLogin(bundle, snsType, null);
    }

    /**
     * Wraps the auth failure in an intent with the same extras the login failure path reads, so
     * handleLoginFailed serves both sources.
     */
    @Override
    public void onAuthFail(int snsType, int errCode, String errMsg) {
        Intent intent = new Intent();
        intent.putExtra("extra_login_cb_error_code", errCode);
        intent.putExtra("type", snsType);
        intent.putExtra("extra_login_cb_error_msg", errMsg);
        handleLoginFailed(intent);
    }

    /**
     * Taps within 500 ms of the last one are ignored. The rest are matched in order against
     * cancel, the terms text and the more arrow, then dispatched by tag. A view with no Integer
     * tag gets -1 and does nothing.
     */
    @Override
    public void onClick(View view) {
        // ignore repeated clicks within 500 ms
        if (NetworkUtils.isFastClick(500)) {
            return;
        }
        Object tag = view.getTag();
        int snsType = -1;
        if (tag instanceof Integer) {
            snsType = (Integer) tag;
        }

        if (view.equals(cancelView)) {
            UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
            LoginCouplingConstant.mLoginPosition = 100;
            // Cancel logs the exit, resets the login position and closes the screen without
            // touching any auth in progress.
            finish();
        } else if (view.equals(termsText)) {
            // In India the terms are handled by the link spans, so a tap on the view itself does
            // nothing here.
            if (!inIndia) {
                IAppService service = BizServiceManager.getService(IAppService.class);
                if (service != null) {
                    service.showPrivacyTerms(VivaBaseApplication.getInstance(), 0);
                }
            }
        } else if (view.equals(moreArrow)) {
            // Expands the options the same way the one-shot otherText listener does, then clears
            // that listener so it cannot run again.
            setMoreLoginVisible(true);

            noLastLoginList.setVisibility(View.VISIBLE);
            otherText.setOnClickListener(null);
        } else if (snsType == 3) {
            try {
                // Phone login skips SnsAuthManager and opens the verify screen with the current
                // request id; a launch failure is only printed.
                UserRouter.launchPhoneVerifyActivity(this, 1, 2, uniqueRequestId, requestPageCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (snsType != -1) {
            // Covers the fixed icons, and the shortcut button when its tag is an Integer.
            startSnsLogin(snsType);
        }
    }

    /**
     * A back press logs a cancel only while the login position has not already been reset to 100,
     * then falls through to normal back handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (LoginCouplingConstant.mLoginPosition != 100) {
                UserBehaviorUtils.recordUserLoginOpEvent(LoginCouplingConstant.mLoginPosition, "cancel");
                LoginCouplingConstant.mLoginPosition = 100;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The pause and resume calls to UserBehaviorLog are kept paired so that time on this
        // screen is tracked.
        LogUtils.i(TAG, "onPause <-------------");
        super.onPause();
        UserBehaviorLog.onPause(this);
    }


    @Override
    protected void onResume() {
        LogUtils.i(TAG, "onResume <-------------");
        super.onResume();
        UserBehaviorLog.onResume(this);
    }

    /**
     * Closes any spinner still open and detaches this activity as auth listener before the
     * activity is torn down.
     */
    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        SnsAuthManager.getInstance().unregisterAuthListener();
        super.onDestroy();
    }
}
