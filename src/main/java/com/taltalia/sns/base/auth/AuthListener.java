/*
 * Receives auth outcomes per platform type: success data, a failure code and message,
 * cancellation, or logout.
 */
package com.taltalia.sns.base.auth;

import android.os.Bundle;

public interface AuthListener {
  void onAuthComplete(int type, Bundle data);

  void onAuthFail(int type, int errCode, String errorMsg);

  void onAuthCancel(int type);

  void onAuthLogout(int type);
}
