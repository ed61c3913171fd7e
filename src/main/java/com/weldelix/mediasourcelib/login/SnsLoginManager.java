/*
 * Creates one auth provider per account type on first use and keeps it (28 Facebook, 31 Instagram,
 * 25 Google), starts logins through those providers, and routes activity results back to them.
 * login builds AuthParams from a LoginConfig and wraps the caller's LoginListener in an
 * AuthListener, which forwards complete, fail and cancel events with the original account type.
 * onActivityResult only reaches a provider that login, isAuthed or initGoogle has already created,
 * so one of those must run first. The Google account queries read Google Sign-In's last signed-in
 * account directly, while getToken and logoutGoogle go through the SnsGoogle provider.
 */
package com.weldelix.mediasourcelib.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taltalia.auth.google.SnsGoogle;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.sns.base.auth.AuthListener;
import com.taltalia.sns.base.auth.AuthParams;
import com.taltalia.sns.base.auth.AuthProvider;
import com.weldelix.mediasourcelib.login2.LoginConfig;

import java.util.ArrayList;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class SnsLoginManager {
    private AuthProvider facebookAuth;
    private AuthProvider instagramAuth;
    private AuthProvider googleAuth;

    /**
     * Builds SnsGoogle once and sets its photo scope. A cached provider returns true at once,
     * without setting the scope again. Any Throwable from either step returns false.
     */
    private boolean initGoogle(Context context){
        boolean ret;

        if (googleAuth == null) {
            try {
                googleAuth = new SnsGoogle(context);
                ((SnsGoogle)googleAuth).setGooglePhotoScope(context);
                ret = true;
            } catch (Throwable e) {
                e.printStackTrace();
                // Clearing the field matters if setGooglePhotoScope throws after construction.
                // Otherwise a half-set provider would stay cached, every later call would return
                // true, and this call would retry.
                googleAuth = null;
                ret = false;
            }
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * An unknown login_type, or a provider not yet created, drops the result with no callback.
     */
    public void onActivityResult(int login_type, int requestCode, int resultCode, Intent data) {
        AuthProvider authProvider = null;
        if (28 == login_type && null != this.facebookAuth) {
            authProvider = this.facebookAuth;
        } else if (31 == login_type && null != this.instagramAuth) {
            authProvider = this.instagramAuth;
        } else if (25 == login_type && null != this.googleAuth) {
            authProvider = this.googleAuth;
        }

        if(null != authProvider) {
            authProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface LoginListener {
        void onCancel(int accountType);
        /** Success; by default handed to OnFbInsLoginSucc. */
        default void onComplete(int accountType, Bundle params) {
            // The account type lands in the requestCode parameter, so OnFbInsLoginSucc receives an
            // account type, not a request code.
            OnFbInsLoginSucc(accountType, params);
        }
        void onFail(int accountType, int errCode, String errMsg);
        /** Success, as the gallery's account tabs name it. */
        void OnFbInsLoginSucc(int requestCode, Bundle params);
    }

    public void login(Activity activity, int accountType, final LoginListener listener){
        // A null or finishing activity, or a null listener, makes the call do nothing, and no
        // listener method runs.
        if((null != activity) && !activity.isFinishing() && (null != listener)) {
            LoginConfig config =
                    new LoginConfig.Builder()
                            .withSnsType(accountType)
                            .build();

            AuthParams.Builder bundle = new AuthParams.Builder()
                    .setSnsType(config.snsType)
                    .setSpecialLogin(config.isSpecialLogin)
                    .setAuthListener(new AuthListener() {
                        @Override
                        public void onAuthComplete(int type, Bundle params) {

                            // Each callback reports the accountType captured from this call and
                            // ignores the type the provider passes back.
                            LogUtils.i("Sam FBIGInfo : ", "OnFbInsLoginSucc , snsType = " + accountType);
                            listener.onComplete(accountType, params);
                        }

                        @Override
                        public void onAuthFail(int type, int errCode, String errMsg) {

                            LogUtils.i("Sam FBIGInfo : ", "OnFbInsLoginFail , snsType = " + accountType + " , errorCode = " + errCode + " , msg = " + errMsg);
                            listener.onFail(accountType, errCode, errMsg);
                        }

                        @Override
                        public void onAuthCancel(int type) {
                            LogUtils.i("Sam FBIGInfo : ", "OnFbInsLoginCancel , snsType = " + accountType);
                            listener.onCancel(accountType);
                        }

                        @Override
                        public void onAuthLogout(int type) {

                        }
                    });

            // Only type 28 gets a permissions list. It is set on the builder's field, so it must
            // happen before build() below.
            if(config.snsType == 28){
                bundle.permissions = new ArrayList<>();
                bundle.permissions.add("user_videos");
                bundle.permissions.add("user_photos");
            }


            // If a provider constructor fails, the method returns without telling the listener.
            // Facebook and Instagram catch only Exception, while initGoogle catches Throwable. Any
            // other account type leaves authProvider null, so nothing is started.
            AuthProvider authProvider = null;
            if (28 == accountType) {
                try {
                    if (null == this.facebookAuth) {
                        this.facebookAuth = new com.taltalia.auth.facebook.FacebookAuthProvider(activity.getApplicationContext());
                    }
                } catch ( Exception ex ){
                    return;
                }
                authProvider = facebookAuth;
            } else if (31 == accountType) {
                if (null == this.instagramAuth) {
                    try {
                        this.instagramAuth = new com.taltalia.auth.instagram.InstagramAuthProvider(activity.getApplicationContext());
                    } catch ( Exception ex ){
                        return;
                    }
                }
                authProvider = instagramAuth;
            } else if (25 == accountType) {
                if(initGoogle(activity.getApplicationContext())){
                   authProvider = googleAuth;
                }
                else{
                    return;
                }
            }

            if (null != authProvider) {
                authProvider.auth(activity, bundle.build());
            }

        }
    }

    /**
     * Checking may create and cache the provider as a side effect. Type 31, unknown types, and a
     * failed construction all give false.
     */
    public boolean isAuthed(Context context, int accountType) {
        boolean ret = false;
        AuthProvider authProvider = null;
        if (28 == accountType) {
            if (null == this.facebookAuth) {
                try {
                    this.facebookAuth = new com.taltalia.auth.facebook.FacebookAuthProvider(context);
                }
                catch (Throwable e) {
                    return false;
                }
            }
            authProvider = this.facebookAuth;
        } else if (31 == accountType) {
            // Instagram is never reported as authed
        } else if (25 == accountType) {
            if(initGoogle(context)){
                authProvider = this.googleAuth;
            }
        }

        if(null != authProvider) {
            ret = authProvider.isAuthed();
        }
        return ret;
    }

    /*
    Google Photo Only!
     */
    public String getToken(Context context) {
        // Returns an empty string when the Google provider cannot be created. The cast holds
        // because googleAuth is only ever set to an SnsGoogle or null.
        String ret = "";
        if(initGoogle(context)) {
            ret = ((SnsGoogle)googleAuth).getToken(context);
        }
        return ret;
    }

    public boolean isGoogleSignedIn(Context context) {
        // Reads Google Sign-In's stored account without creating googleAuth, so this works even if
        // initGoogle has never run.
        boolean ret = false;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

        if(null!=account){
            ret = true;
        }

        return ret;
    }

    public String  getGoogleEmail(Context context) {
        String ret = null;
        // Gives null when no account is signed in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

        if(null!=account){
            // The accessor can itself return null even when an account exists.
            ret = account.getEmail();
        }

        return  ret;
    }

    public String getGoogleDisplayName(Context context) {
        String ret = null;
        // Like getGoogleEmail, this gives null when no account is signed in.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

        if(null!=account){
            ret = account.getDisplayName();
        }

        return  ret;
    }

    public Uri getGooglePhotoUrl(Context context) {
        Uri ret = null;
        // A signed-in account may still have no photo URL, so a null return has two possible
        // causes.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

        if(null!=account){
            ret = account.getPhotoUrl();
        }

        return ret;
    }

    public void logoutGoogle(Context context) {

        // Creates the Google provider if needed just to log out. The null listener means no
        // callback reports the logout, and a failed construction skips the logout silently.
        if(initGoogle(context)) {
            googleAuth.logout(context, 25, null);
        }
    }
}
