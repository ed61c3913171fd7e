/*
 * Base class for per-platform sign-in. initAuth stores the event callback and then runs the
 * initSnsAuth hook, which does nothing by default. auth records the request and takes its
 * listener, then dispatches to handleAuth or to handleAuthWithOutSignIn according to the request's
 * withoutSignIn flag. logout installs its own listener before calling handleUnAuth. Subclasses
 * read snsAuthData and snsAuthListener, as set by these calls, and get activity results through
 * onActivityResult.
 */
package com.taltalia.sns.base.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltalia.sns.base.SnsCallback;

public abstract class AuthProvider {

  protected NavigatorAdapter snsAuthData;
  protected AuthListener snsAuthListener;
  protected SnsCallback snsEventListener;
  protected Context mContext;

  public static final String SNS_UID = "uid";
  public static final String SNS_AVATAR = "avatar";
  public static final String SNS_NICKNAME = "nickname";
  public static final String SNS_ACCESSTOKEN = "accesstoken";
  public static final String SNS_REFRESHTOKEN = "refreshtoken";
  public static final String SNS_EXPIREDTIME = "expiredtime";
  public static final String SNS_UPDATETIME = "updatetime";
  public static final String SNS_GENDER = "gender";
  public static final String SNS_DESCRIPTION = "description";
  public static final String SNS_LOCATION = "location";
  public static final String SNS_INS_LG_ID = "ins_lg_id";
  public static final String SNS_EXTRA = "extra";
  public static final String SNS_NAME = "name";
  public static final String SNS_UNIONID = "unionid";

  public AuthProvider(Context context) {
    // The application context is kept instead of the argument, so a provider does not hold on to
    // an Activity passed in.
    mContext = context.getApplicationContext();
  }

  public final void initAuth(Context context, SnsCallback eventListener) {
    snsEventListener = eventListener;
    initSnsAuth(context);
  }

  public void initSnsAuth(Context context) {
  }

  public final void auth(Activity context, NavigatorAdapter sns) {
    snsAuthData = sns;
    // This replaces any listener left by an earlier logout, so callbacks go to whichever call ran
    // last.
    this.snsAuthListener = sns.snsAuthListener;
    if (sns.withoutSignIn) {
      handleAuthWithOutSignIn(context);
    } else {
      handleAuth(context);
    }
  }

  protected abstract void handleAuth(Activity context);

  /**
   * By default a provider reports that it is not authed; subclasses override this.
   */
  public boolean isAuthed() {
    return false;
  }

  protected void handleAuthWithOutSignIn(Activity context) {
  }

  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  protected abstract void handleUnAuth(Context context, int type);

  public final void logout(Context context, int type,
      AuthListener snsAuthListener) {
    // This overwrites the listener that auth also uses, so it is set before handleUnAuth can
    // report through it.
    this.snsAuthListener = snsAuthListener;
    handleUnAuth(context, type);
  }
}
