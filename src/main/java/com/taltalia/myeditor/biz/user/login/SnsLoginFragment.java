/*
 * Runs one third-party or phone login inside a fragment that has no UI of its own. initLogin
 * stores the request, and launchSnsLogin starts it once the fragment is both configured and
 * attached, in whichever order those two happen. The SnsAuthListener methods receive the
 * authorization results; a completed authorization either starts SnsLoginManager directly or first
 * logs out and then resumes in handleLogoutSuccess with the saved bundle. Callbacks registered in
 * onAttach pass through dispatchLoginResult, which keeps only this request's id. Results are
 * posted as SnsLoginResultEvent with code 0, 1 or 2 for success, failure or cancel.
 */
package com.taltalia.myeditor.biz.user.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.biz.user.MonitorBridge;
import com.taltalia.myeditor.biz.user.auth.SnsAuthManager;
import com.taltalia.myeditor.biz.user.login2.LoginErrorHandler;
import com.taltalia.myeditor.biz.user.login2.SnsLoginManager;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IFreezeService;
import com.taltalia.myeditor.router.user.IUserService;
import com.taltalia.myeditor.router.user.LoginListenerWrapper;
import com.taltalia.myeditor.router.user.SnsAuthListener;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.model.SnsAuthTransData;
import com.taltalia.myeditor.sns.login.coupling.SnsLoginResultEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方登录Fragment，所有方法将分发到这里
 */
public class SnsLoginFragment extends Fragment implements SnsAuthListener {
    /**
     * Current loading dialog. showProgressDialog replaces it, and dismissProgressDialog clears it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Identifies this login request. dispatchLoginResult drops callbacks that carry a different
     * id, and every posted result event carries this one.
     */
    private long uniqueRequestId = -1;
    /**
     * -1 means there is no page code; in that case SnsLoginManager is built with the two-argument
     * constructor.
     */
    private long requestPageCode = -1;
    private int snsType = -1;
    /**
     * Authorization data saved by onAuthComplete. handleLogoutSuccess needs it to continue the
     * login after a logout; without it, that method only closes the dialog.
     */
    private Bundle authBundle;

    private Context appContext;
    private boolean isInChina;
    private boolean logoutOnAuth;//SNS授权后需要切换用户：先授权，然后退出，再走登录流程
    /**
     * attached, argsReady and launchedSns together decide when launchSnsLogin runs. initLogin
     * launches if the fragment is already attached, and onAttach launches if the arguments are
     * ready and no launch has happened yet.
     */
    private boolean attached = false;
    private boolean argsReady = false;
    private boolean launchedSns = false;
    private String fromSource; //来源，仅用于统计
    private String verifyExtra;

    private void handleLoginFailed(Intent intent) {
        dismissProgressDialog();
        // -999 is the fallback when there is no intent or the intent has no error extra.
        int errCode = -999;
        if (intent != null) {
            errCode = intent.getIntExtra("extra_login_cb_error_code", -999);
        }
        String errMsg = "";
        String auid = intent == null ? "" : intent.getStringExtra("auid");
        // Codes 105 and 203 show the freeze dialog instead, and in that case no result event is
        // posted.
        if (errCode == 105 || errCode == 203) {
            showFreezeDialog(auid, errCode);
        } else {
            Bundle mBundle = new Bundle();
            Context mContext = getAppContext();
            if (mContext != null) {
                UserBehaviorUtils.recordUserLoginResult(mContext, isInChina, false, false, fromSource, snsType);
                errMsg = intent == null ? "" : intent.getStringExtra("extra_login_cb_error_msg");
                String errLog = "errCode=" + errCode;
                if (!TextUtils.isEmpty(errMsg)) {
                    errLog += " errMsg=" + errMsg;
                }
                int failedType = intent == null ? -1 : intent.getIntExtra("type", -1);
                // onAuthFail always sets a type extra, so its failures are reported as "sns fail".
                // An intent without that extra gives "server fail", and a null intent also counts
                // as "sns fail".
                String reason = intent == null || failedType != -1 ? "sns fail" : "server fail";
                UserBehaviorUtils.recordUserLoginFail(mContext, isInChina, reason, errCode, errLog, fromSource, snsType);
                MonitorBridge.log(errCode, errLog);
                LoginErrorHandler.handleLoginError(getActivity() != null ? getActivity() : mContext, snsType, errCode, errMsg, auid);
                mBundle.putString("errorMsg", errMsg);
            }
            // The event is posted even when no context is available; the bundle then holds no
            // error message.
            EventBus.getDefault()
                    .post(new SnsLoginResultEvent(uniqueRequestId, requestPageCode, 1, false, mBundle));
        }
    }

    private void handleLoginSuccess(Intent intent) {
        // The intent is non-null here because dispatchLoginResult checks it before calling this
        // method.
        boolean isNewUser = intent.getBooleanExtra("extra_login_cb_success_arg1", false);
        Bundle bundle = intent.getBundleExtra("extra_login_cb_success_bundle");
        Context mContext = getAppContext();
        if (mContext != null) {
            ToastUtils.show(mContext, R.string.xiaoying_str_com_msg_register_sucess, Toast.LENGTH_SHORT);
            UserBehaviorUtils.recordUserLoginResult(mContext, isInChina, true, false, fromSource, snsType);
            MonitorBridge.start();
        }
        dismissProgressDialog();
        EventBus.getDefault()
                .post(new SnsLoginResultEvent(uniqueRequestId, requestPageCode, 0, isNewUser, bundle));
    }

    private void launchSnsLogin() {
        if (getActivity() == null) return;
        launchedSns = true;
        // Types 48 and 3 open the phone verify page instead of third-party auth. Type 48 also logs
        // a page view and passes verifyExtra along when one is set.
        if (snsType == 48) {
            HashMap<String, String> map = new HashMap<>();
            map.put("From", "手机号登录");
            UserBehaviorLog.onKVEvent(getActivity(), "Pageview_PhonePage", map);
            if (TextUtils.isEmpty(verifyExtra)) {
                UserRouter.launchPhoneVerifyActivity(getActivity(), 1, 2, uniqueRequestId, requestPageCode);

            } else {
                UserRouter.launchPhoneVerifyActivity(getActivity(), 1, 2, uniqueRequestId, requestPageCode, verifyExtra);

            }
        } else if (snsType == 3) {
            UserRouter.launchPhoneVerifyActivity(getActivity(), 1, 2, uniqueRequestId, requestPageCode);
        } else {
            try {
                // Registers this fragment as the listener for the authorization result. A
                // NullPointerException during the call is printed and swallowed.
                SnsAuthManager.getInstance().auth(getActivity(), new SnsAuthTransData.Builder().snsType(snsType).snsAuthListener(this));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

    }

    private void reportLoginStart() {
        if (getAppContext() == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("zone", AppStateModel.getInstance().getZoneCode());
        map.put("country", AppStateModel.getInstance().getCountryCode());
        UserBehaviorLog.onKVEvent(getAppContext(), "Dev_Login_Server_Start", map);
    }

    private void handleLogoutSuccess(Intent intent) {
        if (authBundle == null) {
            dismissProgressDialog();
            return;
        }
        reportLoginStart();
        Context mContext = getAppContext();
        if (mContext != null) {
            SnsLoginManager mSnsLoginManager;
            if (requestPageCode == -1) {
                mSnsLoginManager = new SnsLoginManager(mContext, uniqueRequestId);
            } else {
                mSnsLoginManager = new SnsLoginManager(mContext, uniqueRequestId, requestPageCode);
            }
            // This is the same login start as the non-logout path of onAuthComplete, reached here
            // after the previous user has been logged out.
            mSnsLoginManager.startLogin(authBundle, snsType, null);
        }
    }

    private void onLoginCancel() {
        Context mContext = getAppContext();
        if (mContext != null) {
            MonitorBridge.stop();
            UserBehaviorUtils.recordUserLoginResult(mContext, isInChina, false, true, fromSource, snsType);
        }
        dismissProgressDialog();
        // Cancel results carry no bundle.
        EventBus.getDefault()
                .post(new SnsLoginResultEvent(uniqueRequestId, requestPageCode, 2, false, null));
    }

    /**
     * 冻结Dialog
     */
    protected void showFreezeDialog(String auid, int errCode) {
        if (getActivity() == null) {
            return;
        }

        IFreezeService iFreezeService = BizServiceManager.getService(IFreezeService.class);
        if (iFreezeService == null) {
            return;
        }
        iFreezeService.showFreezeDialog(getActivity(), auid, errCode);
    }

    protected void showProgressDialog() {
        // Closes a dialog that is still on screen, so that two dialogs are never shown together.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
            // The no-title feature is requested before show(). The custom layout is set after
            // show() so that it replaces the content the dialog builds when it is first shown. Any
            // failure here is swallowed.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.show();
            progressDialog.setContentView(R.layout.xiaoying_com_simple_dialogue_content);
            progressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {

        }
    }

    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    public Context getAppContext() {
        // Prefers the application context saved by initLogin and falls back to the attached
        // context's application context. It returns null when neither exists, and the callers
        // check for that.
        return appContext != null ? appContext : (getContext() != null ? getContext().getApplicationContext() : null);
    }

    public void initLogin(FragmentActivity activity, long uniqueRequestId, long requestPageCode, int snsType, boolean removeUser, String fromSource, String verifyExtra) {
        this.appContext = activity.getApplicationContext();
        this.isInChina = AppStateModel.getInstance().isInChina();
        this.uniqueRequestId = uniqueRequestId;
        this.requestPageCode = requestPageCode;
        this.snsType = snsType;
        this.logoutOnAuth = removeUser;
        this.fromSource = TextUtils.isEmpty(fromSource) ? "unknow" : fromSource;
        this.verifyExtra = verifyExtra;
        argsReady = true;
        // When the fragment is not yet attached, the launch is left to onAttach.
        if (attached) {
            launchSnsLogin();
        }
    }

    protected void dispatchLoginResult(Intent intent, long srcRequestID) {
        //该Fragment不会作为与用户交互的Fragment，这里根据 uniqueRequestId 判断是否分发到对应的ui上
        if (intent != null && uniqueRequestId == srcRequestID) {
            // Only the four known actions are handled; any other action is ignored.
            if ("action_login_cb_cancel".equals(intent.getAction())) {
                onLoginCancel();
            } else if ("action_login_cb_failed".equals(intent.getAction())) {
                handleLoginFailed(intent);
            } else if ("action_login_cb_success".equals(intent.getAction())) {
                handleLoginSuccess(intent);
            } else if ("action_logout_success".equals(intent.getAction())) {
                handleLogoutSuccess(intent);
            }
        }
    }

    /**
     * Maps a type to the name used in cancel statistics. Types not listed here, 48 among them,
     * give an empty string.
     */
    protected String getSnsName(int snsType) {
        String snsName = "";
        if (snsType == 1) {
            snsName = "weibo";
        } else if (snsType == 10) {
            snsName = "qq";
        } else if (snsType == 7) {
            snsName = "wechat";
        } else if (snsType == 28) {
            snsName = "facebook";
        } else if (snsType == 25) {
            snsName = "google";
        } else if (snsType == 3) {
            snsName = "phone";
        } else if (snsType == 38) {
            snsName = "line";
        } else if (snsType == 29) {
            snsName = "twitter";
        } else if (snsType == 31) {
            snsName = "instagram";
        }
        return snsName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive after the activity is gone or finishing are dropped. Otherwise they
        // go to SnsAuthManager together with the stored snsType.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        SnsAuthManager.getInstance().authorizeCallBack(getActivity(), snsType, requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        //登录部分的代理回调替换
        try {
            // All four listeners route to dispatchLoginResult, which picks the handler from the
            // intent's action. Any exception while registering is swallowed.
            LoginListenerWrapper.with(this).setOnLoginSuccessListener(new LoginListenerWrapper.OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess(Intent info, long requestId) {
                    dispatchLoginResult(info, requestId);
                }
            }).setOnLoginFailedListener(new LoginListenerWrapper.OnLoginFailedListener() {
                @Override
                public void onLoginCancel(Intent info, long requestId) {
                    dispatchLoginResult(info, requestId);
                }

                @Override
                public void onLoginFailed(Intent info, long requestId) {
                    dispatchLoginResult(info, requestId);
                }
            }).setOnLogoutSuccessListener(new LoginListenerWrapper.OnLogoutCallbackListener() {
                @Override
                public void onLogoutSuccess(Intent info, long requestId) {
                    dispatchLoginResult(info, requestId);
                }
            });
        } catch (Exception e) {
        }

        // launchedSns keeps a second attach from starting a second login.
        if (argsReady && !launchedSns) {
            launchSnsLogin();
        }
    }

    @Override
    public void onAuthCancel(int type) {
        // Each auth callback ignores results for any type other than the one this fragment
        // started.
        if (type != snsType) {
            return;
        }
        String snsName = getSnsName(type);
        Context mContext = getAppContext();
        if (mContext != null) {
            // Statistics are recorded only when a context exists, but onLoginCancel still posts
            // the cancel event.
            UserBehaviorUtils.recordUserLoginCancel(isInChina, snsName);
        }
        onLoginCancel();
    }

    @Override
    public void onAuthComplete(int type, Bundle bundle) {
        if (type != snsType) {
            return;
        }
        showProgressDialog();
        // Stored before the logout so that handleLogoutSuccess can finish the login with it.
        authBundle = bundle;
        if (logoutOnAuth) {
            IUserService iUserService = BizServiceManager.getService(IUserService.class);
            if (iUserService != null) {
                // The logout runs under uniqueRequestId, so its success callback can pass the id
                // check in dispatchLoginResult and reach handleLogoutSuccess.
                iUserService.logout(VivaBaseApplication.getInstance(), uniqueRequestId);
            }
        } else {
            reportLoginStart();
            Context mContext = getAppContext();
            if (mContext != null) {
                SnsLoginManager mSnsLoginManager;
                if (requestPageCode == -1) {
                    mSnsLoginManager = new SnsLoginManager(mContext, uniqueRequestId);
                } else {
                    mSnsLoginManager = new SnsLoginManager(mContext, uniqueRequestId, requestPageCode);
                }
                mSnsLoginManager.startLogin(authBundle, snsType, null);
            }
        }
    }

    @Override
    public void onAuthFail(int type, int errorCode, String msg) {
        if (type != snsType) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_login_cb_error_code", errorCode);
        // The type extra marks this as an authorization failure, which sets the reason chosen in
        // handleLoginFailed.
        intent.putExtra("type", type);
        intent.putExtra("extra_login_cb_error_msg", msg);
        handleLoginFailed(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, initLogin no longer launches the login until the next onAttach.
        attached = false;
    }
}
